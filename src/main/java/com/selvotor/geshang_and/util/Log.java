package com.selvotor.geshang_and.util;

/**
 * 日志：统一的 tag
 */
public class Log {

    private static final String TAG = "geshang";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
