package com.selvotor.geshang_and.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * 应用：登录用户信息、请求队列
 */
public class LocationApplication extends Application {

    private static LocationApplication instance;
    private static RequestQueue requestQueue;

    public static String uid;
    public static String username;
    public static String nickname;
    public static String userHeader;
    /**
     * 登录凭证：登录接口不发令牌，服务器给的 uid 即为本机会话的凭证
     */
    public static String userToken;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = null;
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        username = sp.getString("username", null);
        uid = sp.getString("uid", null);
        nickname = sp.getString("nickname", null);
        userHeader = sp.getString("userHeader", null);
        userToken = uid;
    }

    public static LocationApplication getInstance() {
        return instance;
    }

    /**
     * 保存登录用户信息，全为 null 即退出登录
     */
    public static void setUserInfo(String username, String uid, String nickname, String userHeader) {
        LocationApplication.username = username;
        LocationApplication.uid = uid;
        LocationApplication.nickname = nickname;
        LocationApplication.userHeader = userHeader;
        LocationApplication.userToken = uid;
        instance.getSharedPreferences("userInfo", MODE_PRIVATE).edit()
                .putString("username", username)
                .putString("uid", uid)
                .putString("nickname", nickname)
                .putString("userHeader", userHeader)
                .apply();
    }

    /**
     * 请求队列；设置了 geshang.server（如 http://127.0.0.1:18888）时，请求地址的 scheme://host:port 换成它
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String server = System.getProperty("geshang.server");
                    if (server == null || server.isEmpty()) {
                        return originalUrl;
                    }
                    return originalUrl.replaceFirst("^[a-zA-Z]+://[^/]+", server);
                }
            }));
        }
        return requestQueue;
    }
}
