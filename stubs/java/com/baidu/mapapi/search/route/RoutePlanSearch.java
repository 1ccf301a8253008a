// Stand-in for the Baidu search SDK's RoutePlanSearch: a driving search computes the straight line between its two
// points (a place name is looked up in the place list stubs/places.tsv), its length and the time at 30 km/h, and
// hands the result to the listener on the main thread, as the SDK does. A point it cannot place is
// RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {

    static final double SPEED = 30 / 3.6;   // 米/秒

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        LatLng from = locate(option.from);
        LatLng to = locate(option.to);
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double metres = DistanceUtil.getDistance(from, to);
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(Arrays.asList(from, to));
            result.getRouteLines().add(new DrivingRouteLine((int) Math.round(metres), (int) Math.round(metres / SPEED),
                    Collections.singletonList(step)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    // 地点：坐标直接用；城市 + 名称在地点表里找名称或地址含该名称的第一个
    private static LatLng locate(PlanNode node) {
        if (node.location != null) {
            return node.location;
        }
        if (node.name == null || node.name.isEmpty()) {
            return null;
        }
        String city = node.city == null ? "" : node.city.replace("市", "");
        for (String[] p : SuggestionSearch.placeList()) {
            if ((city.isEmpty() || p[0].replace("市", "").equals(city)) && (p[2].contains(node.name) || node.name.contains(p[2]))) {
                return new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
            }
        }
        return null;
    }
}
