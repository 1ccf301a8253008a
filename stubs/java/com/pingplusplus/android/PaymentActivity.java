// Stand-in for the Ping++ SDK's PaymentActivity (the payment sheet, declared in the manifest as the SDK asks):
// no payment channel is reached here, so it finishes at once with RESULT_OK and pay_result "cancel" (unpaid), or
// "success" when a test set Pingpp.answerPaid; error_msg / extra_msg as the SDK gives them.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (Pingpp.answerPaid) {
            result.putExtra("pay_result", "success");
            result.putExtra("error_msg", "");
        } else {
            result.putExtra("pay_result", "cancel");
            result.putExtra("error_msg", "user_cancelled");
        }
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
