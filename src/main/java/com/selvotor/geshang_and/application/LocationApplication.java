/*
 * Holds process-wide state. onCreate reloads the signed-in user from the "userInfo" preferences
 * into static fields, and setUserInfo updates the fields and the preferences together. One Volley
 * queue, one LocationService, one trace client and one main-thread Toast Handler are created on
 * first use and then shared. Every static getter that relies on instance needs onCreate to have
 * run first.
 */
package com.selvotor.geshang_and.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.selvotor.geshang_and.service.LocationService;

/**
 * 应用：登录用户信息、请求队列
 */
public class LocationApplication extends Application {

    /**
     * Set in onCreate and used as the Context by the static getters, so they cannot be called
     * before the application starts.
     */
    private static LocationApplication instance;
    private static RequestQueue requestQueue;
    private static LocationService locationService;

    public static String uid;
    public static String username;
    public static String nickname;
    public static String userHeader;
    /**
     * 登录凭证：登录接口不发令牌，服务器给的 uid 即为本机会话的凭证
     */
    public static String userToken;
    /**
     * 推送长连接是否已开启；未完成的订单号（旧的叫车页用）
     */
    public static boolean isClientStart;
    public static java.util.List<String> runningOrders;
    /**
     * 鹰眼轨迹服务的 id 与客户端（全应用共用一个）
     */
    private static final long TRACE_SERVICE_ID = 150001;
    private com.baidu.trace.LBSTraceClient traceClient;
    private android.os.Handler mHandler;
    private com.baidu.mapapi.map.MapView bmapView;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Clearing these makes the lazy getters build new objects bound to this instance.
        requestQueue = null;
        locationService = null;
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        username = sp.getString("username", null);
        uid = sp.getString("uid", null);
        nickname = sp.getString("nickname", null);
        userHeader = sp.getString("userHeader", null);
        // The token mirrors uid, so it is null whenever no user is saved.
        userToken = uid;
    }

    public static LocationApplication getInstance() {
        return instance;
    }

    public com.baidu.trace.LBSTraceClient getClient() {
        // Created on first call and reused after that; the null check is not synchronized.
        if (traceClient == null) {
            traceClient = new com.baidu.trace.LBSTraceClient(this);
        }
        return traceClient;
    }

    public long getServiceId() {
        return TRACE_SERVICE_ID;
    }

    /**
     * 提示消息的 Handler：obtainMessage(0, 文字) 发来的文字以 Toast 显示
     */
    public android.os.Handler getmHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so Toasts appear on the UI thread whichever thread sends
            // the message.
            mHandler = new android.os.Handler(android.os.Looper.getMainLooper()) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // Messages without obj are ignored; any other obj is shown through toString.
                    if (msg.obj != null) {
                        android.widget.Toast.makeText(instance, msg.obj.toString(), android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
        return mHandler;
    }

    /**
     * 记下当前显示轨迹的地图
     */
    public void initBmap(com.baidu.mapapi.map.MapView bmapView) {
        this.bmapView = bmapView;
    }

    /**
     * 保存登录用户信息，全为 null 即退出登录
     */
    public static void setUserInfo(String username, String uid, String nickname, String userHeader) {
        // Fields change before the preferences are written, so code in this process sees the new
        // user at once.
        LocationApplication.username = username;
        LocationApplication.uid = uid;
        LocationApplication.nickname = nickname;
        LocationApplication.userHeader = userHeader;
        LocationApplication.userToken = uid;
        // apply writes in the background. putString with null removes the key, so passing all
        // nulls clears the saved login and the next onCreate reads nulls.
        instance.getSharedPreferences("userInfo", MODE_PRIVATE).edit()
                .putString("username", username)
                .putString("uid", uid)
                .putString("nickname", nickname)
                .putString("userHeader", userHeader)
                .apply();
    }

    /**
     * 定位服务（百度定位），全应用共用一个
     */
    public static LocationService getLocationService() {
        if (locationService == null) {
            // Built with the application instance as its Context and shared by all callers.
            locationService = new LocationService(instance);
        }
        return locationService;
    }

    /**
     * 设置了 geshang.server（如 http://127.0.0.1:18888）时，地址的 scheme://host:port 换成它
     */
    public static String rewriteUrl(String url) {
        // Read from a JVM system property, not from app preferences; if it is unset or empty, the
        // URL is returned unchanged.
        String server = System.getProperty("geshang.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    /**
     * 请求队列；请求地址经 rewriteUrl
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // HurlStack applies the rewriter to each request, so the property is read again for
            // every request, not once.
            requestQueue = Volley.newRequestQueue(instance, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return LocationApplication.rewriteUrl(originalUrl);
                }
            }));
        }
        return requestQueue;
    }
}
