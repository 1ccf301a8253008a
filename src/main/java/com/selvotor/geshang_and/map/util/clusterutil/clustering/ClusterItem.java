package com.selvotor.geshang_and.map.util.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可聚合显示在地图上的点
 */
public interface ClusterItem {

    /**
     * 点的位置
     */
    LatLng getPosition();

    /**
     * 点的图标
     */
    BitmapDescriptor getBitmapDescriptor();
}
