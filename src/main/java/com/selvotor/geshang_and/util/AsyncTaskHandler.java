package com.selvotor.geshang_and.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 在后台线程中执行耗时任务（如OCR网络请求），结果由任务自己切回UI线程
 */
public class AsyncTaskHandler {
    private static AsyncTaskHandler instance;

    private final Handler handler;

    private AsyncTaskHandler() {
        HandlerThread thread = new HandlerThread("AsyncTaskHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized AsyncTaskHandler getInstance() {
        if (instance == null) {
            instance = new AsyncTaskHandler();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
