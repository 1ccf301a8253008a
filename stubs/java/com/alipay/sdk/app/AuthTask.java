// Stand-in for the Alipay SDK's AuthTask: Alipay's account authorisation (the sign-in service behind Sesame credit)
// is not rebuilt here and refuses. authV2 answers resultStatus "6001" (用户中途取消) with an empty result, in the map
// form util.AuthResult reads: no auth_code, no result_code "200", so the caller sees "not authorised".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Asks Alipay to authorise the signed auth info string; answers the result map (resultStatus, result, memo). */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        // This always answers 6001, while the real SDK asks the user in Alipay.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
