/*
 * Holds a Baidu map view, the map object taken from it and a host layout; the constructor leaves
 * the map status and route-search fields unset.
 */
package com.selvotor.geshang_and.activity.map.presenter;

import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.route.RoutePlanSearch;

public class RentCarControl {
    protected TextureMapView map_view;
    protected BaiduMap map_baiDu;
    protected MapStatus mapStatus;
    protected RoutePlanSearch routePlanSearch;

    private FrameLayout content;

    public RentCarControl(FrameLayout content, TextureMapView map_view) {
        this.content = content;
        this.map_view = map_view;
        // The BaiduMap is fetched once here so later map calls can use the field instead of the
        // view.
        map_baiDu = map_view.getMap();
    }
}
