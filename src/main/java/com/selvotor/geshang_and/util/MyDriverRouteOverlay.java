package com.selvotor.geshang_and.util;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.selvotor.geshang_and.R;

/**
 * 驾车路线：App 自己的起点、终点图标和线的颜色
 */
public class MyDriverRouteOverlay extends DrivingRouteOverlay {

    private final Context context;

    public MyDriverRouteOverlay(BaiduMap baiduMap, Context context) {
        super(baiduMap);
        this.context = context;
    }

    @Override
    public int getLineColor() {
        return context.getResources().getColor(R.color.color_main_blue);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ico_person_location);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.rent_map_has_car);
    }
}
