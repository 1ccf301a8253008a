// Stand-in for the Baidu navigation SDK's BaiduNaviManager: turn-by-turn navigation and its voice are not rebuilt.
// init: the engine starts (initStart, initSuccess); the key check is a licence service and refuses
// (onAuthResult with a non-zero status). launchNavigator plans the route between the nodes the app gives: with a
// start and an end that have coordinates it calls the app's RoutePlanListener.onJumpToNavigator() on the main
// thread (the app then opens its guide screen with the node), otherwise onRoutePlanFailed().
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface TTSPlayStateListener {
        void playEnd();

        void playStart();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static BaiduNaviManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized BaiduNaviManager getInstance() {
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    /** ttsCallback: the SDK's outer TTS player callback (the app passes null); ttsHandler gets no messages. */
    public void init(Activity activity, String sdcardPath, String appFolder, NaviInitListener listener,
                     Object ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsListener) {
        listener.initStart();
        listener.onAuthResult(1, "key check service not available here");
        listener.initSuccess();
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean realGps,
                                   final RoutePlanListener listener) {
        final boolean ok = nodes != null && nodes.size() >= 2 && located(nodes.get(0)) && located(nodes.get(nodes.size() - 1));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return ok;
    }

    private static boolean located(BNRoutePlanNode node) {
        return node != null && !Double.isNaN(node.getLatitude()) && !Double.isNaN(node.getLongitude())
                && (node.getLatitude() != 0 || node.getLongitude() != 0)
                && Math.abs(node.getLatitude()) <= 90 && Math.abs(node.getLongitude()) <= 180;
    }
}
