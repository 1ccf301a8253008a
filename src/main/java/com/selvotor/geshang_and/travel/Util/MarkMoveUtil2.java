/*
 * One shared instance moves the marker given to setInfo from the start to the end given to
 * setPoints in 10 main-thread steps. setInfo and setPoints must come before moveLooper, which does
 * nothing while marker, from or to is null. The listener hears isMoving at once and finish on the
 * last step, which also sends the CARMOVE_RECEIVERINFO broadcast when a context is set.
 */
package com.selvotor.geshang_and.travel.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.selvotor.geshang_and.travel.config.AppConstant;

/**
 * 司机车辆标记的平滑移动：从上一个位置分步移到新位置，车头转向行驶方向；
 * 开始时回调 isMoving()，走完回调 finish() 并发出 CARMOVE 广播，让页面画队列里的下一个点
 */
public class MarkMoveUtil2 {

    private static final int STEPS = 10;

    private static MarkMoveUtil2 markMoveUtil;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeInterval = 100;      // 每一步的间隔（毫秒）
    private MapView mapView;
    private Marker marker;
    private Context context;
    private moveListener listener;
    private LatLng from;
    private LatLng to;

    public interface moveListener {
        void finish();

        void isMoving();
    }

    public static MarkMoveUtil2 getMarkMoveUtil() {
        if (markMoveUtil == null) {
            markMoveUtil = new MarkMoveUtil2();
        }
        return markMoveUtil;
    }

    /**
     * 每步间隔（毫秒）、所在地图、要移动的车辆标记
     */
    public void setInfo(double timeInterval, MapView mapView, Marker marker, Context context) {
        // The cast drops any fraction, so 99.9 becomes 99 ms per step.
        this.timeInterval = (long) timeInterval;
        this.mapView = mapView;
        this.marker = marker;
        this.context = context;
    }

    public void setListener(moveListener listener) {
        this.listener = listener;
    }

    public void setPoints(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    /**
     * 开始从 from 移到 to
     */
    public void moveLooper() {
        if (marker == null || from == null || to == null) {
            return;
        }
        // Copied so a later setPoints or setInfo call doesn't change a move already scheduled,
        // though the listener and context are still read when the last step runs.
        final LatLng start = from;
        final LatLng end = to;
        final Marker moving = marker;
        // The heading is set once, before any step moves the marker.
        moving.setRotate(angle(start, end));
        if (listener != null) {
            listener.isMoving();
        }
        for (int i = 1; i <= STEPS; i++) {
            final int step = i;
            // Step i runs at timeInterval times i, so at 100 ms per step the move ends after 1000
            // ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    double lat = start.latitude + (end.latitude - start.latitude) * step / STEPS;
                    double lng = start.longitude + (end.longitude - start.longitude) * step / STEPS;
                    moving.setPosition(new LatLng(lat, lng));
                    if (step == STEPS) {
                        if (listener != null) {
                            listener.finish();
                        }
                        if (context != null) {
                            context.sendBroadcast(new Intent(AppConstant.CARMOVE_RECEIVERINFO));
                        }
                    }
                }
            }, timeInterval * i);
        }
    }

    /**
     * 从 a 到 b 的方向（度，正北为0，逆时针为正，与地图标记的旋转一致）
     */
    private static float angle(LatLng a, LatLng b) {
        double dx = b.longitude - a.longitude;
        double dy = b.latitude - a.latitude;
        // Same heading rule as the point-list mover: due east returns -90 and due north 0.
        return (float) -Math.toDegrees(Math.atan2(dx, dy));
    }
}
