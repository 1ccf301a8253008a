// Stand-in for the Alipay SDK's PayTask: the Alipay payment sheet is a billing service that is not rebuilt here.
// payV2 answers unpaid: resultStatus "6001" (用户中途取消), in the map form util.PayResult reads. Only a test's
// own call makes it answer paid: set PayTask.answerPaid = true (resultStatus "9000"); lastOrderInfo keeps the
// order string of the last payV2 call, so a test can see what was to be paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set by a test only: the next payments answer paid. */
    public static volatile boolean answerPaid;
    /** The order string of the last payV2 call. */
    public static volatile String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the signed order string; answers the result map (resultStatus, result, memo). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        // Fixed answer at once; the SDK blocks until the payment ends.
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
