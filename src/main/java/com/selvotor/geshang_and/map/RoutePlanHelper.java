/*
 * Keeps the BaiduMap of the given view and, on clean(), removes the route overlay from it if one
 * is held.
 */
package com.selvotor.geshang_and.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.overlayutil.OverlayManager;

/**
 * 地图上的路线：持有画在地图上的路线覆盖物，clean() 清除
 */
public class RoutePlanHelper {

    private final BaiduMap baiduMap;
    private OverlayManager routeOverlay;

    public RoutePlanHelper(Context context, TextureMapView mapView) {
        this.baiduMap = mapView.getMap();
    }

    /**
     * 清除已画的路线
     */
    public void clean() {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            // Cleared so a second clean() call does nothing.
            routeOverlay = null;
        }
    }
}
