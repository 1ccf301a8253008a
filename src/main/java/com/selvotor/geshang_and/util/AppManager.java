/*
 * Keeps a static stack of activities so the app can finish all of them, or all but the newest.
 * Entries that are finishing or destroyed are removed lazily, when an activity is added and in
 * finishOtherAtivity and isNone, not when an activity ends. The singleton holds no state of its
 * own, since the stack is static.
 */
package com.selvotor.geshang_and.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈（已结束的顺便移除）
     */
    public void addActivity(Activity activity) {
        removeFinished();
        activityStack.add(activity);
    }

    /**
     * 结束除当前（最后加入的）以外的Activity
     */
    public void finishOtherAtivity() {
        removeFinished();
        while (activityStack.size() > 1) {
            // remove(0) takes the oldest entry first, so only the last one added survives: [A, B,
            // C] finishes A, then B.
            activityStack.remove(0).finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Finishes every entry, including ones already finishing, then empties the stack, so no
        // pruning is needed first.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 除当前以外没有别的Activity
     */
    public boolean isNone() {
        removeFinished();
        // Also true when the stack is empty.
        return activityStack.size() <= 1;
    }

    private void removeFinished() {
        // Walks backwards so that removing one index does not shift the ones still to check.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing() || activityStack.get(i).isDestroyed()) {
                activityStack.remove(i);
            }
        }
    }
}
