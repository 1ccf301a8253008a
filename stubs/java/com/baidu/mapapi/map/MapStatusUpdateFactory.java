// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: builds map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, -1);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom);
    }

    /** 以范围中心为中心，缩放级别按范围大小（每级跨度减半，约 15 级跨 0.02 度） */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        // Zoom is taken from the span alone, not fitted to the view size as in the SDK: span 0.04
        // gives 15 - 1 = 14.
        float zoom = span <= 0 ? 19 : (float) Math.floor(15 - Math.log(span / 0.02) / Math.log(2));
        return new MapStatusUpdate(bounds.getCenter(), zoom);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }
}
