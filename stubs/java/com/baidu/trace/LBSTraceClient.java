// Stand-in for the Baidu trace (Yingyan) SDK's LBSTraceClient and the trace service behind it (kept in memory).
// startTrace gathers the device's positions (the location SDK stand-in) for the trace's entity while its type is 2
// (upload), each point built by the SDK internal com.baidu.trace.c.g and carrying the attributes of the listener's
// onTrackAttrCallback; other devices (the driver's app) report theirs with record(). queryHistoryTrack answers the
// points of an entity between two times (seconds) as the service's JSON {status, size, total, entity_name,
// distance, points:[{location:[lng,lat], loc_time}]} on the main thread, the distance summed with c.g.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.trace.c.g;
import com.baidu.trace.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {

    public static final int GATHER_INTERVAL = 5;   // 秒

    /** 服务端记下的一个轨迹点 */
    private static class Point {
        final double latitude;
        final double longitude;
        final long time;                 // 秒
        final Map<String, String> attrs;

        Point(double latitude, double longitude, long time, Map<String, String> attrs) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.time = time;
            this.attrs = attrs;
        }
    }

    // 鹰眼服务：entity -> 按时间的轨迹点
    private static final Map<String, List<Point>> TRACKS = new HashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTrackListener trackListener;
    private LocationClient gatherer;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    public void setOnTrackListener(OnTrackListener listener) {
        trackListener = listener;
    }

    /** 开始采集本设备的位置（traceType 2 才上传） */
    public void startTrace(final Trace trace) {
        stopTrace(trace);
        if (trace.traceType != 2 || trace.entityName == null) {
            return;
        }
        gatherer = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(GATHER_INTERVAL * 1000);
        gatherer.setLocOption(option);
        gatherer.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                g.a(location.getLatitude(), location.getLongitude(), 0, location.getSatelliteNumber(),
                        location.getDirection(), 0);
                TraceLocation point = g.f();
                Map<String, String> attrs = trackListener == null ? null : trackListener.onTrackAttrCallback();
                add(trace.entityName, new Point(point.getLatitude(), point.getLongitude(), g.a(), attrs));
            }
        });
        gatherer.start();
    }

    public void stopTrace(Trace trace) {
        if (gatherer != null) {
            gatherer.stop();
            gatherer = null;
        }
    }

    /** 另一台设备（司机端）上传的一个位置：entity、坐标、时间（秒） */
    public static void record(String entityName, double latitude, double longitude, long time) {
        add(entityName, new Point(latitude, longitude, time, null));
    }

    private static synchronized void add(String entityName, Point point) {
        List<Point> track = TRACKS.get(entityName);
        if (track == null) {
            track = new ArrayList<>();
            TRACKS.put(entityName, track);
        }
        track.add(point);
    }

    private static synchronized List<Point> between(String entityName, long start, long end) {
        List<Point> list = new ArrayList<>();
        List<Point> track = TRACKS.get(entityName);
        if (track != null) {
            for (Point p : track) {
                if ((start == 0 || p.time >= start) && (end == 0 || p.time <= end)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** 历史轨迹：entity 在 [startTime, endTime]（秒，0 为不限）内的点，pageSize 一页，pageIndex 从 1 起 */
    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                  String processOption, int startTime, int endTime, int pageSize, int pageIndex,
                                  final OnTrackListener listener) {
        // Only entityName, startTime, endTime, pageSize and pageIndex are used here. serviceId,
        // simpleReturn, isProcessed and processOption are ignored, so points are looked up by
        // entity alone and come back raw. The Yingyan service uses these arguments to pick the
        // service and to correct or simplify the returned track.
        List<Point> all = between(entityName, startTime, endTime);
        final String answer;
        try {
            JSONObject json = new JSONObject();
            JSONArray points = new JSONArray();
            double distance = 0;
            for (int i = 0; i < all.size(); i++) {
                if (i > 0) {
                    distance += g.a(new LatLng(all.get(i - 1).latitude, all.get(i - 1).longitude),
                            new LatLng(all.get(i).latitude, all.get(i).longitude));
                }
                if (i >= (pageIndex - 1) * pageSize && i < pageIndex * pageSize) {
                    Point p = all.get(i);
                    JSONObject point = new JSONObject();
                    point.put("location", new JSONArray().put(p.longitude).put(p.latitude));
                    point.put("loc_time", p.time);
                    if (p.attrs != null) {
                        for (Map.Entry<String, String> e : p.attrs.entrySet()) {
                            point.put(e.getKey(), e.getValue());
                        }
                    }
                    points.put(point);
                }
            }
            json.put("status", 0);
            json.put("message", "成功");
            json.put("entity_name", entityName);
            json.put("total", all.size());
            json.put("size", points.length());
            json.put("distance", distance);
            json.put("points", points);
            answer = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQueryHistoryTrackCallback(answer);
                }
            }
        });
    }

    public void onDestroy() {
        stopTrace(null);
        trackListener = null;
    }
}
