// Stand-in for the Baidu search SDK's SuggestionSearch: searches the small place list stubs/places.tsv (places in
// 天津 and 杭州) for the places of the given city whose name or address contains the keyword, and hands the
// result to the listener on the main thread, as the SDK does. No city searches every city.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the place list once from the working directory instead of querying the SDK's online
 * service; a missing file throws IllegalStateException on first use.
 */
public class SuggestionSearch {

    private static List<String[]> places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        // A blank keyword returns false and posts nothing, so the listener is never called.
        if (option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        String keyword = option.keyword.trim();
        String city = cityName(option.city);
        final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (String[] p : places()) {
            if (!city.isEmpty() && !cityName(p[0]).equals(city)) {
                continue;
            }
            if (p[2].contains(keyword) || p[3].contains(keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.city = p[0];
                info.district = p[1];
                info.key = p[2];
                info.pt = new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
                found.add(info);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(found));
                }
            }
        });
        return true;
    }

    // “天津市”与“天津”是同一城市
    private static String cityName(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** 地点表（stubs/places.tsv）：每行 城市、区县、名称、地址、纬度、经度；地理编码、行政区检索、定位替身也用它 */
    public static List<String[]> placeList() {
        return places();
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            File file = new File(System.getProperty("user.dir"), "stubs/places.tsv");
            List<String[]> list = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    // Empty lines and lines starting with # are skipped.
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    list.add(line.split("\t"));
                }
            } catch (IOException e) {
                throw new IllegalStateException("place list not found: " + file, e);
            }
            places = list;
        }
        return places;
    }
}
