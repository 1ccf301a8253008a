package com.selvotor.geshang_and.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.selvotor.geshang_and.application.LocationApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley POST 请求（表单参数）
 */
public class VolleyRequestUtil {

    public static void RequestPost(Context context, String url, String tag, final Map<String, ?> params, VolleyListenerInterface vif) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, vif.responseListener(), vif.errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return formParams(params);
            }
        };
        stringRequest.setTag(tag);
        LocationApplication.getRequestQueue().add(stringRequest);
    }

    public static void AddRequestPost(Context context, String url, String tag, Map<String, String> params, VolleyListenerInterface vif) {
        RequestPost(context, url, tag, params, vif);
    }

    /**
     * 参数值转成字符串，空值不发送
     */
    static Map<String, String> formParams(Map<String, ?> params) {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return form;
    }
}
