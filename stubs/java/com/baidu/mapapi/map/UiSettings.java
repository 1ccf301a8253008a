// Stand-in for the Baidu map SDK's UiSettings: which gestures the map allows (no gestures are played here).
package com.baidu.mapapi.map;

public final class UiSettings {

    private boolean rotate = true;
    private boolean overlooking = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }
}
