// Stand-in for the Baidu search SDK's GeoCoder over the place list stubs/places.tsv: geocode finds the first place
// of the city whose name or address contains the address (or is contained in it); reverse geocoding answers the
// address of the nearest place and the places within 2 km, nearest first. Results reach the listener on the main
// thread, as with the SDK.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers from the local place list instead of the SDK's online geocoding service, but still posts
 * to the main thread, so the listener is called later.
 */
public class GeoCoder {

    static final double NEAR = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        String city = option.city == null ? "" : option.city.replace("市", "");
        String address = option.address == null ? "" : option.address.trim();
        LatLng found = null;
        for (String[] p : SuggestionSearch.placeList()) {
            if (!address.isEmpty() && (city.isEmpty() || p[0].replace("市", "").equals(city))
                    && (p[2].contains(address) || p[3].contains(address) || address.contains(p[2]))) {
                found = new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
                break;
            }
        }
        final GeoCodeResult result = new GeoCodeResult(found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        List<PoiInfo> near = new ArrayList<>();
        String[] nearest = null;
        // The nearest place wins at any distance, so an address is missing only when the place
        // list is empty; NEAR bounds only the POI list.
        double best = Double.MAX_VALUE;
        for (String[] p : SuggestionSearch.placeList()) {
            LatLng pt = new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
            double d = DistanceUtil.getDistance(at, pt);
            if (d < best) {
                best = d;
                nearest = p;
            }
            if (d <= NEAR) {
                PoiInfo poi = new PoiInfo();
                poi.name = p[2];
                poi.address = p[3];
                poi.city = p[0];
                poi.location = pt;
                near.add(poi);
            }
        }
        Collections.sort(near, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(at, a.location), DistanceUtil.getDistance(at, b.location));
            }
        });
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(at,
                nearest == null ? null : nearest[0] + nearest[1] + nearest[3], near);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
