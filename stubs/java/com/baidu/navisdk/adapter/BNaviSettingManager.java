// Stand-in for the Baidu navigation SDK's BNaviSettingManager: keeps the navigation settings the app makes
// (day/night mode, road-condition bar, voice, power saving, real-time traffic, SDK parameters); nothing is drawn
// or spoken, since navigation itself is not rebuilt.
package com.baidu.navisdk.adapter;

import android.os.Bundle;

public class BNaviSettingManager {

    static int dayNightMode;
    static int showTotalRoadConditionBar;
    static int voiceMode;
    static int powerSaveMode;
    static int realRoadCondition;
    static Bundle naviSdkParam;

    public static void setDayNightMode(int mode) {
        dayNightMode = mode;
    }

    public static void setShowTotalRoadConditionBar(int mode) {
        showTotalRoadConditionBar = mode;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static void setPowerSaveMode(int mode) {
        powerSaveMode = mode;
    }

    public static void setRealRoadCondition(int mode) {
        realRoadCondition = mode;
    }

    public static void setNaviSdkParam(Bundle param) {
        naviSdkParam = param;
    }
}
