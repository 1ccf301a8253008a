// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout, no map tiles are drawn. Like the SDK's view it
// holds four child views (map surface, logo, zoom controls, scale), which the app removes by index, and one BaiduMap
// that keeps what the app puts on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 4; i++) {
            addView(new View(context));
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * No controls exist here; the SDK shows or hides them.
     */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }
}
