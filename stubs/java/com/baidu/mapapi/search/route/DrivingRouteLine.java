// Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route, one step with its way points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(int distance, int duration, List<DrivingStep> steps) {
        super(distance, duration, steps);
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints = new ArrayList<>();

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints.addAll(wayPoints);
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
