/*
 * Owns one Baidu LocationClient, set up with the default options when it is built. Start, stop and
 * option changes run under one lock, while listeners are added to and removed from the client
 * directly without it.
 */
package com.selvotor.geshang_and.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：全应用共用一个百度 LocationClient（由 LocationApplication 创建）
 */
public class LocationService {

    private final LocationClient client;
    private final Object lock = new Object();

    public LocationService(Context context) {
        synchronized (lock) {
            client = new LocationClient(context);
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    /**
     * 默认定位参数：高精度、bd09ll 坐标、需要地址
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        // A scan span of 0 asks for one fix per start() instead of periodic updates.
        option.setScanSpan(0);
        option.setOpenGps(true);
        return option;
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            // A null option is refused and the current one kept.
            return false;
        }
        synchronized (lock) {
            // The client is stopped before the new option is applied and stays stopped, so callers
            // must call start() again.
            client.stop();
            client.setLocOption(option);
        }
        return true;
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        synchronized (lock) {
            client.start();
        }
    }

    public void stop() {
        synchronized (lock) {
            client.stop();
        }
    }
}
