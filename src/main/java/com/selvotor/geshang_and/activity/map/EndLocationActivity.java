/*
 * Lets the user pick a destination store on a Baidu map. On start it takes one location fix, posts
 * it to a server, and turns the returned store groups into two flat lists: groups and stores. The
 * map is then redrawn with markers that depend on the zoom band: a single city marker, one marker
 * per group, or one marker per store showing its count. Tapping a city or group marker zooms into
 * the next band, and each finished map move queries again around the screen centre. Tapping a
 * store opens a dialog whose confirm returns that store to the caller with a result code chosen by
 * the "type" extra.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BActivity;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.pay.DriverChargingActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.MarkerInfo;
import com.selvotor.geshang_and.bean.StroeGroup;
import com.selvotor.geshang_and.bean.response.StoreBean;
import com.selvotor.geshang_and.domain.TshareStoreGroup;
import com.selvotor.geshang_and.util.StatusBarCompatUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.EndAddressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own listener for map marker clicks, view clicks and map status changes,
 * registered in initView and setMap.
 */
public class EndLocationActivity extends BActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener, BaiduMap.OnMapStatusChangeListener {
    private MapView map_view;
    protected BaiduMap map_baiDu;
    protected MapStatus mapStatus;

    protected LocationClient locationClient;
    protected View marker_1;
    protected View marker_2;
    protected View marker_3;
    protected TextView marker_big_text;
    protected TextView marker_middle_text_1;
    protected TextView marker_middle_text_2;
    protected TextView marker_small_text;
    protected ImageView img_back;
    protected TextView text_select;

    /**
     * Holds the last fix from bdLocationListener; the handler reads it when it gets
     * GETLOCATION_SUCCESS.
     */
    private LatLng locationLatlng;
    /**
     * Read from the launching intent and passed unchanged to EndAddressDialog.setBackMoney.
     */
    private String startId;
    /**
     * Only 1 and 2 make the dialog's confirm button return a result; any other value, including
     * the default 0, makes it do nothing here.
     */
    private int type;
    private List<StroeGroup> stroeGroups;
    /**
     * Pixel centre of the display, computed once in getPoint and converted to map coordinates
     * after every finished map move.
     */
    private Point centerPoint;
    private List<TshareStoreGroup> groups;
    private List<StoreBean> stroes;

    /**
     * Messages carry a constant's ordinal in what, and the handler turns it back with values(), so
     * a what out of range throws and is caught there.
     */
    private enum handler_key {
        GETLOCATION_SUCCESS, GETLOCATION_FAILD, GETNEARCAR_SUCCESS, GETNEARCAR_FAILD
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_location);
        // initView sets up the map and starts location. getPoint then fills centerPoint, which
        // getLaLng reads when a map move finishes.
        StatusBarCompatUtils.compat(this, getResources().getColor(R.color.yellow));
        initView();
        getPoint();
    }

    private void initView() {
        map_view = (MapView) findViewById(R.id.end_map);
        img_back = (ImageView) findViewById(R.id.img_back);
        text_select = (TextView) findViewById(R.id.text_select);

        img_back.setOnClickListener(this);
        text_select.setOnClickListener(this);

        startId = getIntent().getStringExtra("startId");
        type = getIntent().getIntExtra("type", 0);
        setMap();
    }


    /**
     * 地图显示初始化
     */
    private void setMap() {

        // After the first removal the later children shift down one index, so the second call
        // removes the child that was at index 3 before these calls.
        map_view.removeViewAt(1);
        map_view.removeViewAt(2);
        // 地图上比例尺
        map_view.showScaleControl(false);
        // 地图上缩放控件
        map_view.showZoomControls(false);
        // Zoom 19 truncates to 19, which is at least 14, so the first redraw uses band 3, the
        // per-store markers.
        mapStatus = new MapStatus.Builder().target(ConstantCache.latLng).zoom(19f).build();
        map_baiDu = map_view.getMap();
        map_baiDu.getUiSettings().setRotateGesturesEnabled(false);

        map_baiDu.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(mapStatus));
        // 设置marker的点击事件
        map_baiDu.setOnMarkerClickListener(this);
        map_baiDu.setOnMapStatusChangeListener(this);
        // Must run before any getBitmap call, since it creates the marker views and text fields
        // that getBitmap writes into.
        setMarkerBG();
        startDriver();
    }


    /**
     * 定位开启
     */
    private void startDriver() {
        // 设置是否显示当前位置(可视化)
        map_baiDu.setMyLocationEnabled(true);
        // 定位客户端的实例（定位模式）
        locationClient = new LocationClient(this);
        // 注册定位监听
        locationClient.registerLocationListener(bdLocationListener);
        // The scan span asks for a fix every second, but the listener stops the client after the
        // first fix it handles.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity;
     * network results posted here are drawn on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    case GETLOCATION_SUCCESS:
                        try {
                            if (locationLatlng != null) {
                                // Starts the store query for the point just saved by the location
                                // listener.
                                getNearCars(locationLatlng);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case GETNEARCAR_SUCCESS:
                        // Redraws with the band for the current zoom, using the lists the network
                        // callback just filled.
                        addMarkerByZoom(getZoomLevel());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Clears the three shared lists before sending, so a failed or non-zero errorCode response
     * leaves them empty without redrawing. A success posts GETNEARCAR_SUCCESS to the handler,
     * which draws from the lists.
     */
    private void getNearCars(LatLng ll) {
        if (ll == null) {
            return;
        }

        if (stroeGroups == null) {
            stroeGroups = new ArrayList<>();
        } else {
            stroeGroups.clear();
        }
        if (groups == null) {
            groups = new ArrayList<>();
        } else {
            groups.clear();
        }
        if (stroes == null) {
            stroes = new ArrayList<>();
        } else {
            stroes.clear();
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        params.put("longitude", "" + ll.longitude);
        params.put("latitude", "" + ll.latitude);
        VolleyRequestUtil.RequestPost(EndLocationActivity.this, "http://203.0.113.80:8888/rest/api" + Urls.GET_MAININIT, "", params, new VolleyListenerInterface(EndLocationActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        Gson gson = new Gson();
                        // Replaces stroeGroups with the parsed data.tshareStoreInfoList array.
                        // groups and stroes are appended to the lists cleared before the request.
                        stroeGroups = gson.fromJson(result.getJSONObject("data").get("tshareStoreInfoList").toString(), new TypeToken<List<StroeGroup>>() {
                        }.getType());
                        if (stroeGroups != null && stroeGroups.size() > 0) {
                            for (StroeGroup stroeGroup : stroeGroups) {
                                groups.add(stroeGroup.getTshareStoreGroup());
                                if (stroeGroup.getTshareStores() != null && stroeGroup.getTshareStores().size() > 0) {
                                    stroes.addAll(stroeGroup.getTshareStores());
                                }
                            }
                        }
                        // Sent even when the response holds no groups, so in bands 2 and 3 the
                        // redraw clears the map and adds no markers.
                        handler.sendEmptyMessage(handler_key.GETNEARCAR_SUCCESS.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    /**
     * Clears all overlays, then adds markers for the given band. Each marker gets a Bundle with a
     * MarkerInfo under "info", and its first field (1, 2 or 3) is the type onMarkerClick switches
     * on. Any other zoom value only clears.
     */
    private void addMarkerByZoom(int zoom) {
        MarkerOptions markerOptions;
        MarkerInfo markerInfo;
        map_baiDu.clear();//清除地图上的标注
        switch (zoom) {
            case 1://城市内
                // Band 1 draws one marker at ConstantCache.latLng, labelled with
                // ConstantCache.location_city.
                markerOptions = new MarkerOptions().position(ConstantCache.latLng)
                        .icon(getBitmap(zoom, ConstantCache.location_city)).zIndex(5);
                Marker marker = (Marker) map_baiDu.addOverlay(markerOptions);
                Bundle bundle = new Bundle();
                markerInfo = new MarkerInfo(1, "sdfsdfsdfsdfsdfsd",
                        ConstantCache.location_city, 0D, "", "");
                bundle.putSerializable("info", markerInfo);
                marker.setExtraInfo(bundle);
                break;
            case 2://片区
                for (final TshareStoreGroup stroeGroup : groups) {
                    // Location lists hold longitude first, then latitude. For example, [lng, lat]
                    // becomes LatLng(lat, lng) through get(1) and get(0).
                    markerOptions = new MarkerOptions()
                            .position(new LatLng(stroeGroup.getLocation().get(1), stroeGroup.getLocation().get(0)))
                            .icon(getBitmap(zoom, stroeGroup.getStoreGroupName(), "")).zIndex(5);
                    Marker marker2 = (Marker) map_baiDu.addOverlay(markerOptions);
                    Bundle bundle2 = new Bundle();
                    markerInfo = new MarkerInfo(2, stroeGroup.getId(), stroeGroup.getAddress(),
                            0D, "", "");
                    bundle2.putSerializable("info", markerInfo);
                    marker2.setExtraInfo(bundle2);
                }
                break;
            case 3://门店
                for (final StoreBean store : stroes) {

                    // The store's total becomes the marker label in band 3.
                    int total = store.getTotal();
                    markerOptions = new MarkerOptions()
                            .position(new LatLng(store.getLocation().get(1), store.getLocation().get(0)))
                            .icon(getBitmap(zoom, String.valueOf(total))).zIndex(5);
                    Marker marker3 = (Marker) map_baiDu.addOverlay(markerOptions);
                    Bundle bundle3 = new Bundle();
                    markerInfo = new MarkerInfo(3, store.getId(),
                            store.getAddress(), store.getStoreName(), "");
                    markerInfo.setStoreName(store.getStoreName());
                    bundle3.putSerializable("info", markerInfo);
                    marker3.setExtraInfo(bundle3);
                }
                break;
        }
    }

    /**
     * Reuses the three shared inflated views. It sets the text and then snapshots the view with
     * fromView, so each descriptor keeps the label it had at call time, even inside the marker
     * loops. An unknown zoom returns null.
     */
    private BitmapDescriptor getBitmap(int zoom, String... texts) {
        BitmapDescriptor bitmapDescriptor = null;
        switch (zoom) {
            case 1:
                marker_big_text.setText(texts[0]);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(marker_3);
                break;
            case 2:
                marker_middle_text_1.setText("" + texts[0]);
                // The middle icon shows only its first line; the second text line is hidden each
                // time.
                marker_middle_text_2.setVisibility(View.GONE);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(marker_2);
                break;
            case 3:
                marker_small_text.setText("" + texts[0]);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(marker_1);
                break;
        }
        return bitmapDescriptor;
    }

    /**
     * Truncates the float zoom and maps it to a band. For example, 13.9 becomes 13 and band 2,
     * 14.0 becomes band 3, and 8.5 becomes 8 and band 1. It returns 0 when there is no map.
     */
    public int getZoomLevel() {
        if (map_baiDu != null) {
            int level = (int) map_baiDu.getMapStatus().zoom;
            Log.i("getZoomLevel", level + "");

            if (level >= 14) {
                return 3;
            } else if (level >= 9) {
                return 2;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Inflated with a null parent, so they are never attached to the screen and serve only as
     * bitmap sources for markers.
     */
    private void setMarkerBG() {
        marker_1 = LayoutInflater.from(this).inflate(R.layout.layout_map_icon_small, null);
        marker_2 = LayoutInflater.from(this).inflate(R.layout.layout_map_icon_middle, null);
        marker_3 = LayoutInflater.from(this).inflate(R.layout.layout_map_icon_big, null);

        marker_small_text = (TextView) marker_1.findViewById(R.id.icon_text);
        marker_middle_text_1 = (TextView) marker_2.findViewById(R.id.icon_middle_1);
        marker_middle_text_2 = (TextView) marker_2.findViewById(R.id.icon_middle_2);
        marker_big_text = (TextView) marker_3.findViewById(R.id.icon_text_big);
    }

    /**
     * 定位监听
     **/
    protected BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || map_baiDu == null) {
                return;
            }
            // The direction is fixed at 100 rather than taken from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .satellitesNum(location.getSatelliteNumber()).build();
            map_baiDu.setMyLocationData(locData);
            // Saves the fix and pans the map to it, then asks the handler to query stores there.
            // Stopping the client afterwards means only this first fix is used.
            locationLatlng = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(locationLatlng);
            map_baiDu.animateMapStatus(update);

            handler.sendEmptyMessage(handler_key.GETLOCATION_SUCCESS.ordinal());
            locationClient.stop();
        }
    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker added by addMarkerByZoom carries this bundle. If the info is null, state
        // stays 0 and the click is ignored.
        MarkerInfo markerInfo = (MarkerInfo) marker.getExtraInfo().get("info");
        int state = 0;
        if (markerInfo != null) {
            state = markerInfo.getType();
        }
        switch (state) {
            case 1:
                // City markers zoom to 9 and group markers to 14, the lower edges of bands 2 and
                // 3. When the move finishes, the query and redraw show the next level of detail.
                mapStatus = new MapStatus.Builder().target(marker.getPosition()).zoom(9f).build();
                map_baiDu.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(mapStatus));
                break;
            case 2:
                mapStatus = new MapStatus.Builder().target(marker.getPosition()).zoom(14f).build();
                map_baiDu.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(mapStatus));
                break;
            case 3:
                // Only store markers open the selection dialog.
                getStroeInfo(marker);
                break;
        }
        // Returning true consumes the click.
        return true;
    }


    /**
     * Shows the marker's address, or an empty string if it has none, together with its MarkerInfo
     * and startId. The cancel listener adds no behaviour.
     */
    private void getStroeInfo(final Marker info) {
        final MarkerInfo makerInfo = (MarkerInfo) info.getExtraInfo().get("info");

        new EndAddressDialog(this).setAddress(makerInfo != null && makerInfo.getAddress() != null ? makerInfo.getAddress() : "").setBackMoney(makerInfo, startId).setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 returns code 101 with the store's MarkerInfo under "endStroe". Type 2
                // returns code 102 with the same extra plus the marker's latitude and longitude,
                // and then the activity finishes.
                if (type == 1) {
                    Intent intent = new Intent(EndLocationActivity.this, MainActivity.class);
                    intent.putExtra("endStroe", makerInfo);
                    setResult(101, intent);
                    finish();
                } else if (type == 2) {
                    Intent intent = new Intent(EndLocationActivity.this, DriverChargingActivity.class);
                    intent.putExtra("endStroe", makerInfo);
                    intent.putExtra("latitude",info.getPosition().latitude);
                    intent.putExtra("longitude",info.getPosition().longitude);
                    setResult(102, intent);
                    finish();
                }
            }
        }).show();
    }

    @Override
    public void onClick(View view) {
        // Only the text_select branch uses this intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_select:
                intent.setClass(this, SearchActivity.class);
                // Request code 100 is the one onActivityResult checks for the search result.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Expects a parcelable LatLng under "locate". It jumps there at zoom 19 without
            // animation and queries stores around that point.
            if (requestCode == 100 && data.getParcelableExtra("locate") != null) {
                LatLng latLng = data.getParcelableExtra("locate");
                mapStatus = new MapStatus.Builder().target(latLng).zoom(19f).build();
                map_baiDu.setMapStatus(MapStatusUpdateFactory
                        .newMapStatus(mapStatus));
                getNearCars(latLng);
            }
        }
    }


    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * Every finished pan or zoom queries again around the coordinate under the screen centre,
     * which then triggers a redraw for the current band.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        getNearCars(getLaLng());
    }

    /**
     * Uses the whole display's size, not the map view's, so a 1080 by 1920 display gives (540,
     * 960).
     */
    private void getPoint() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;
        // 屏幕中心点（像素）
        int pointy = height / 2;

        int pointx = width / 2;
        centerPoint = new Point(pointx, pointy);
    }

    private LatLng getLaLng() {
        // Projects the stored pixel centre into map coordinates for the current map state.
        return map_baiDu.getProjection().fromScreenLocation(centerPoint);
    }

    @Override
    protected void onDestroy() {
        // The location listener is unregistered and the client stopped first, so no fix arrives
        // after the map is destroyed below.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationClient.stop();
        }
        if (map_baiDu != null) {
            map_baiDu.setMyLocationEnabled(false);
        }
        if (map_view != null) {
            map_view.onDestroy();
        }
        super.onDestroy();
    }
}
