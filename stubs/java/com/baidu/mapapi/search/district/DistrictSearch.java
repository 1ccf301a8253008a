// Stand-in for the Baidu search SDK's DistrictSearch over the place list stubs/places.tsv: a city's centre is the
// mean position of its places; an unknown city is RESULT_NOT_FOUND. The result reaches the listener on the main
// thread.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionSearch;

public class DistrictSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        String city = option.cityName == null ? "" : option.cityName.replace("市", "");
        double lat = 0, lng = 0;
        int n = 0;
        for (String[] p : SuggestionSearch.placeList()) {
            if (!city.isEmpty() && p[0].replace("市", "").equals(city)) {
                lat += Double.parseDouble(p[4]);
                lng += Double.parseDouble(p[5]);
                n++;
            }
        }
        final DistrictResult result = new DistrictResult(n == 0 ? null : new LatLng(lat / n, lng / n));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        });
        return true;
    }
}
