// Stand-in for the Ping++ SDK's Pingpp: payment is a billing service that is not rebuilt here. createPayment starts
// the SDK's payment screen (PaymentActivity) for result with REQUEST_CODE_PAYMENT, as the SDK does; that screen
// answers at once through the app's own onActivityResult: pay_result "cancel" (unpaid). Only a test's own call
// makes it answer paid: set Pingpp.answerPaid = true ("success"). lastCharge keeps the charge of the last call.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1240;

    /** Set by a test only: the next payments answer paid. */
    public static volatile boolean answerPaid;
    /** The charge (JSON) of the last createPayment call. */
    public static volatile String lastCharge;

    public static void createPayment(Activity activity, String charge) {
        lastCharge = charge;
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
