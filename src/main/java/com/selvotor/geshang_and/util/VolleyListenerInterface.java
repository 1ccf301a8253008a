package com.selvotor.geshang_and.util;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果回调：服务器的 JSON 交给 onMySuccess，失败交给 onMyError
 */
public abstract class VolleyListenerInterface {

    public Context mContext;

    public VolleyListenerInterface(Context context) {
        this.mContext = context;
    }

    public abstract void onMySuccess(JSONObject result);

    public abstract void onMyError(VolleyError error);

    public Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result;
                try {
                    result = new JSONObject(response);
                } catch (JSONException e) {
                    onMyError(new ParseError(e));
                    return;
                }
                onMySuccess(result);
            }
        };
    }

    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError(error);
            }
        };
    }
}
