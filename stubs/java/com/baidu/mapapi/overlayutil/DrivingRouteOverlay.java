// Stand-in for DrivingRouteOverlay of the Baidu map SDK samples (overlayutil): draws a driving route as a line
// with start and terminal markers; subclasses give the line colour and the markers' icons.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts every step's way points into one polyline with a start and an end marker. This stub never
 * calls getNodeMarker. A null marker icon falls back to fromBitmap(null).
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        if (points.size() >= 2) {
            int color = getLineColor();
            options.add(new PolylineOptions().width(10).color(color != 0 ? color : Color.argb(178, 0, 78, 255)).points(points));
            BitmapDescriptor start = getStartMarker();
            BitmapDescriptor end = getTerminalMarker();
            options.add(new MarkerOptions().position(points.get(0))
                    .icon(start != null ? start : BitmapDescriptorFactory.fromBitmap(null)).zIndex(10));
            options.add(new MarkerOptions().position(points.get(points.size() - 1))
                    .icon(end != null ? end : BitmapDescriptorFactory.fromBitmap(null)).zIndex(10));
        }
        return options;
    }

    public int getLineColor() {
        return 0;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public BitmapDescriptor getNodeMarker() {
        return null;
    }
}
