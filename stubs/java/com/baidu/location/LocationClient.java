// Stand-in for the Baidu location SDK's LocationClient: the device's location fix (a network fix, 161, as indoors). start() delivers one fix on the
// main thread to every registered listener (again every scanSpan ms when that is >= 1000, until stop()). The
// position is the system property geshang.location ("lat,lng", bd09ll), default a point in 天津 (和平区); the city
// and address are those of the nearest place of the place list stubs/places.tsv.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "geshang.location";
    public static final String DEFAULT_LOCATION = "39.126800,117.200600";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** 设备当前位置：geshang.location 设置的点，城市、地址取地点表里最近的地点 */
    static BDLocation currentLocation() {
        // The coordinate type set in the option is ignored: this point comes back as given,
        // whereas the SDK converts its fix to that type.
        String[] ll = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        double lat = Double.parseDouble(ll[0].trim());
        double lng = Double.parseDouble(ll[1].trim());
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] p : SuggestionSearch.placeList()) {
            double dLat = Double.parseDouble(p[4]) - lat;
            double dLng = Double.parseDouble(p[5]) - lng;
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        String city = nearest == null ? "" : nearest[0];
        String addr = nearest == null ? "" : nearest[0] + nearest[1] + nearest[3];
        return new BDLocation(lat, lng, 30f, BDLocation.TypeNetWorkLocation, city, addr, 8);
    }
}
