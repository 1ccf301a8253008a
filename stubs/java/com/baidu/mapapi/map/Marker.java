// Stand-in for the Baidu map SDK's Marker: a point on the map with its icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    private final BitmapDescriptor icon;
    final int zIndex;
    private float rotate;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** 旋转角度（车头朝向，地图不画，只记下） */
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }
}
