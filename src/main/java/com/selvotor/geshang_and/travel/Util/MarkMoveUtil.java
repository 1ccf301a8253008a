/*
 * One shared instance moves a marker on the main thread. moveLooper builds a path from from,
 * through the stored points lying between from and to, to to, then posts 10 steps per segment 80
 * ms apart, so each segment takes 800 ms. The marker turns to face each segment on its first step,
 * and each new call cancels every step still pending from the last one.
 */
package com.selvotor.geshang_and.travel.Util;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程页司机车辆标记的平滑移动：沿点列从一个位置分步移到下一个位置，车头转向行驶方向
 */
public class MarkMoveUtil {

    private static final int STEPS = 10;            // 每段分几步
    private static final long TIME_INTERVAL = 80;   // 每步间隔（毫秒）

    private static MarkMoveUtil markMoveUtil;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Marker mMoveMarker;
    private List<LatLng> points = new ArrayList<>();

    public static MarkMoveUtil getMarkMoveUtil() {
        if (markMoveUtil == null) {
            markMoveUtil = new MarkMoveUtil();
        }
        return markMoveUtil;
    }

    public void setmMoveMarker(Marker marker) {
        mMoveMarker = marker;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    /**
     * 从 from 移到 to：先走完点列里在这两点之间的各段，上一次没走完的移动作废
     */
    public void moveLooper(LatLng from, LatLng to) {
        // Done before the null checks, so even a call that returns early stops the previous move.
        handler.removeCallbacksAndMessages(null);
        if (mMoveMarker == null || from == null || to == null) {
            return;
        }
        List<LatLng> path = new ArrayList<>();
        path.add(from);
        if (points != null) {
            int first = -1;
            int last = -1;
            for (int i = 0; i < points.size(); i++) {
                // Points match only on exact coordinates, and to counts only if found after from;
                // if from is missing or to isn't found after it, no middle points are added.
                if (first < 0 && same(points.get(i), from)) {
                    first = i;
                } else if (first >= 0 && same(points.get(i), to)) {
                    last = i;
                    break;
                }
            }
            for (int i = first + 1; last > first && i < last; i++) {
                path.add(points.get(i));
            }
        }
        path.add(to);
        final Marker marker = mMoveMarker;
        long delay = 0;
        // Steps are scheduled back to back, so with two segments the 20 steps run at 80, 160 …
        // 1600 ms.
        for (int i = 0; i + 1 < path.size(); i++) {
            final LatLng start = path.get(i);
            final LatLng end = path.get(i + 1);
            for (int step = 1; step <= STEPS; step++) {
                final int s = step;
                delay += TIME_INTERVAL;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (s == 1) {
                            marker.setRotate(angle(start, end));
                        }
                        // At step s the marker sits s tenths of the way along the segment, and
                        // step 10 lands exactly on end.
                        marker.setPosition(new LatLng(start.latitude + (end.latitude - start.latitude) * s / STEPS,
                                start.longitude + (end.longitude - start.longitude) * s / STEPS));
                    }
                }, delay);
            }
        }
    }

    private static boolean same(LatLng a, LatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }

    /**
     * 从 a 到 b 的方向（度，正北为0，逆时针为正，与地图标记的旋转一致）
     */
    private static float angle(LatLng a, LatLng b) {
        double dx = b.longitude - a.longitude;
        double dy = b.latitude - a.latitude;
        // Due east gives atan2 of 90 degrees, returned as -90, and due north gives 0.
        return (float) -Math.toDegrees(Math.atan2(dx, dy));
    }
}
