// Stand-in for the Baidu trace (Yingyan) SDK's OnTrackListener: the callbacks of the trace client (custom attributes
// of each gathered point, failed requests, history-track and distance answers as the service's JSON).
package com.baidu.trace;

import java.util.Map;

public abstract class OnTrackListener {

    /** 采集一个轨迹点时调用：返回附在该点上的自定义属性（可为 null） */
    public Map<String, String> onTrackAttrCallback() {
        return null;
    }

    public abstract void onRequestFailedCallback(String message);

    public void onQueryHistoryTrackCallback(String json) {
    }

    public void onQueryDistanceCallback(String json) {
    }
}
