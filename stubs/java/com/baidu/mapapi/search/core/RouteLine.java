// Stand-in for the Baidu search SDK's RouteLine: a planned route, its length (metres), time (seconds) and steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T> {

    private final int distance;
    private final int duration;
    private final List<T> steps = new ArrayList<>();

    protected RouteLine(int distance, int duration, List<T> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps.addAll(steps);
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
