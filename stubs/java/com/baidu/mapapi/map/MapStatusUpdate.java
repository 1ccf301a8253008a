// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status (new centre and/or zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng target;   // null: centre unchanged
    private final float zoom;      // < 0: zoom unchanged

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus old) {
        return new MapStatus(target != null ? target : old.target, zoom >= 0 ? Math.min(21, Math.max(3, zoom)) : old.zoom);
    }
}
