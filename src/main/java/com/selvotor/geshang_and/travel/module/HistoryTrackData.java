/*
 * Result of a history track query: status, counts, distance and raw points. getListPoints turns
 * the raw points into map coordinates and drops unusable ones.
 */
package com.selvotor.geshang_and.travel.module;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 鹰眼历史轨迹查询的结果（status 0 成功；points 的 location 为 [经度, 纬度]）
 */
public class HistoryTrackData {
    private int status;
    private int size;
    private int total;
    private String entity_name;
    private String message;
    /**
     * Public, unlike the other fields, and has no getter.
     */
    public double distance;
    private List<Points> points;

    /**
     * Nested and static; its private fields are still readable by the enclosing class's
     * getListPoints.
     */
    public static class Points {
        private List<Double> location;
        private long loc_time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 轨迹点转成地图坐标，跳过 (0,0)
     */
    public List<LatLng> getListPoints() {
        // Returns null when there were no points at all, but an empty list when every point was
        // skipped.
        if (points == null) {
            return null;
        }
        List<LatLng> list = new ArrayList<>();
        for (Points p : points) {
            if (p.location == null || p.location.size() < 2) {
                continue;
            }
            // The first entry is longitude and the second latitude, so they are swapped for the
            // LatLng constructor.
            double lng = p.location.get(0);
            double lat = p.location.get(1);
            // Both values within 1e-6 of zero count as (0,0), so a point at 0.0000005, 0.0000003
            // is skipped too.
            if (Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6) {
                continue;
            }
            list.add(new LatLng(lat, lng));
        }
        return list;
    }
}
