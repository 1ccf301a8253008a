// Stand-in for the Baidu map SDK's Projection: screen point <-> coordinate for the current map status, with the
// map centre in the middle of the view and 256 pixels spanning 360/2^zoom degrees of longitude (Mercator scale).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, status.zoom));
    }

    private double cosLat() {
        return Math.cos(Math.toRadians(status.target.latitude));
    }

    public LatLng fromScreenLocation(Point point) {
        double d = degreesPerPixel();
        return new LatLng(status.target.latitude - (point.y - height / 2.0) * d * cosLat(),
                status.target.longitude + (point.x - width / 2.0) * d);
    }

    public Point toScreenLocation(LatLng latLng) {
        double d = degreesPerPixel();
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) / d),
                (int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) / (d * cosLat())));
    }
}
