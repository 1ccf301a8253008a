/*
 * Shows a Baidu map of parking stores near a chosen store, so the user can pick where to return a
 * car, and passes that choice back over EventBus. onCreate reads the store, order and order id
 * from the Intent, centres the map on the store, prepares the marker views, starts location
 * updates and requests nearby stores. Each finished change of map status then requests stores
 * around the new centre. Server results fill stroes, which addMarkerByZoom turns into one marker
 * per store; each marker carries its StoreBean in a Bundle, so onMarkerClick can update the info
 * panel and storeBean. Leaving by the back button or the store panel posts the current storeBean,
 * orderBean and orderId before finishing.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.message.FantasyActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.MarkerInfo;
import com.selvotor.geshang_and.bean.StroeGroup;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.bean.response.StoreBean;
import com.selvotor.geshang_and.eventbus.PreStopCarEventData;
import com.selvotor.geshang_and.service.LocationService;
import com.selvotor.geshang_and.util.AndroidID;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.ContactKefuDialog;
import com.selvotor.geshang_and.view.RentNtifyNavigationDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own map-status, marker-click and view-click listener, so every handler registered in
 * onCreate and setMap calls back into this instance.
 */
public class ShowBackCarStoreActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, View.OnClickListener {

    /**
     * Overlay for the user's position, set from resetCurrentPoint each time the location listener
     * accepts a fix.
     */
    private Overlay locOverlay;// 定位
    @BindView(R.id.map_view)
    TextureMapView map_view;
    BaiduMap map_baiDu;
    private LocationService locService;
    protected TextView marker_small_text;
    protected View marker_1;
    /**
     * Stores from the latest nearby query; getNearCarStore replaces it with an empty list at the
     * start of every call and refills it only when the server answers with errorCode 0.
     */
    private List<StoreBean> stroes = new ArrayList<>();
    @BindView(R.id.store_info)
    FrameLayout store_info;

    @BindView(R.id.lay_iv_navigation)
    LinearLayout lay_iv_navigation;
    @BindView(R.id.iv_kf)
    ImageView iv_kf;
    @BindView(R.id.iv_dw)
    ImageView iv_dw;

    /**
     * The left button hands the selection back through postStore before closing; the right button
     * opens FantasyActivity without posting anything.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                postStore();
                finish();
                break;
            case RIGHT:
                Intent intent = new Intent(ShowBackCarStoreActivity.this, FantasyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rendal_car);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_near_stop_Store));
        setNavBtn(R.mipmap.iv_back, "", R.mipmap.main_right_message, "");
        findViewById(R.id.text_logo).setVisibility(View.GONE);
        findViewById(R.id.iv_location).setVisibility(View.GONE);
        // map_view is only set once ButterKnife.bind has run, so the map must be taken after
        // binding.
        map_baiDu = map_view.getMap();
        Intent intent = getIntent();
        // storeBean, orderBean and orderId are carried through to PreStopCarEventData; storeBean
        // also sets the initial centre and the panel text.
        storeBean = (StoreBean) intent.getSerializableExtra("storeBean");
        orderBean = (OrderBean) intent.getSerializableExtra("detailBean");
        orderId = intent.getStringExtra("orderId");
        lat = intent.getParcelableExtra("location");
        store_info.setVisibility(View.VISIBLE);
        text_name = (TextView) store_info.findViewById(R.id.text_name);
        text_address = (TextView) store_info.findViewById(R.id.text_address);
        // Without a store extra, an empty StoreBean is used so later code has an object to read
        // and to post.
        if (storeBean != null) {
            text_name.setText(storeBean.getStoreName());
            text_address.setText(storeBean.getAddress());
        } else {
            storeBean = new StoreBean();
        }

        text_name.setOnClickListener(this);
        text_address.setOnClickListener(this);
        lay_iv_navigation.setOnClickListener(this);
        iv_kf.setOnClickListener(this);
        iv_dw.setOnClickListener(this);
        lay_bg_store.setOnClickListener(this);

        // Store locations are lists with longitude at index 0 and latitude at index 1, hence
        // get(1) is passed first to LatLng.
        map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((Double) storeBean.getLocation().get(1), (Double) storeBean.getLocation().get(0)), 16));
        // setMarkerBG must run before any marker drawing, because getBitmap writes into the views
        // it inflates; setMap then registers listeners and starts locating, and the first nearby
        // query uses the store's own position.
        setMarkerBG();
        setMap();
        getNearCarStore(new LatLng((Double) storeBean.getLocation().get(1), (Double) storeBean.getLocation().get(0)));
    }

    /**
     * Posts on the default EventBus; storeBean is the store of the last clicked marker, or the
     * Intent's store if no marker was clicked.
     */
    private void postStore() {
        PreStopCarEventData preStopCarEventData = new PreStopCarEventData();
        preStopCarEventData.storeBean = storeBean;
        preStopCarEventData.orderBean = orderBean;
        preStopCarEventData.orderId = orderId;
        EventBus.getDefault().post(preStopCarEventData);
    }

    /**
     * Recentres on the last known fix and redraws the person marker at once, then restarts the
     * location service, which stops itself after one accepted fix; with no fix yet, only the
     * restart happens.
     */
    private void returnCurrentPotion() {
        if (locationLatlng != null) {
            map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLng(locationLatlng));
            resetCurrentPoint();
        }
        if (locService != null) {
            locService.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The TextureMapView lifecycle is forwarded from the activity, since the map view does not
        // follow it on its own.
        map_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map_view.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed and the service stopped before the map view is destroyed, so no
        // fix is delivered to a destroyed map.
        locService.unregisterListener(listener); // 注销掉监听
        locService.stop(); // 关闭定位服务
        map_view.onDestroy();

    }


    /**
     * 附近车库
     *
     * @param latLng
     */
    private void getNearCarStore(final LatLng latLng) {
        // The reset happens before the null check, so a null centre leaves an empty list while the
        // markers already on the map stay.
        stroes = new ArrayList<>();
        if (latLng == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The query is by the given centre, not the user's position; region comes from
        // MainActivity's static city name.
        params.put("userid", LocationApplication.uid);
        params.put("longitude", latLng.longitude + "");
        params.put("latitude", latLng.latitude + "");
        params.put("region", MainActivity.cityName + "");
        params.put("appType", "2");
        params.put("deviceId", AndroidID.getUniqueId(ShowBackCarStoreActivity.this));


        // The response is parsed with Gson into StroeGroup. Markers are redrawn only when
        // errorCode is 0 and the store list is non-null; any exception while parsing is logged and
        // leaves the map as it was.
        VolleyRequestUtil.RequestPost(ShowBackCarStoreActivity.this, "http://203.0.113.1:8888/rest/api" + Urls.GET_MAININIT, "", params, new VolleyListenerInterface(ShowBackCarStoreActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        StroeGroup stroeGroup = new Gson().fromJson(result.toString(), new TypeToken<StroeGroup>() {
                        }.getType());
                        if (stroeGroup.getTshareStores() != null) {
                            stroes.clear();
                            stroes.addAll(stroeGroup.getTshareStores());
                            addMarkerByZoom(3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("onErrorResponse", "没拿到东西");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });

    }

    /**
     * Clears every overlay on the map, including the person marker, before drawing. The switch
     * tests the literal 3 rather than type, so each call takes the store-marker branch whatever is
     * passed.
     */
    private void addMarkerByZoom(int type) {
        map_baiDu.clear();
        BitmapDescriptor bitmapDescriptor;
        OverlayOptions option;
        MarkerOptions markerOptions;
        Bundle bundle;
        switch (3) {
            case 1:
                bitmapDescriptor = getBitmap(3, ConstantCache.location_city);
                option = new MarkerOptions()
                        .position(ConstantCache.latLng)
                        .icon(bitmapDescriptor)
                        .zIndex(-1);
                Marker maker_0 = (Marker) map_baiDu.addOverlay(option);
                bundle = new Bundle();
                bundle.putSerializable("info", new MarkerInfo(1, "sdfsdfsdfsdfsdfsd", ConstantCache.location_city, 0d, "", ""));
                maker_0.setExtraInfo(bundle);
                break;
            case 3:
                for (StoreBean cache : stroes) {
                    int availableSeat = cache.getTotal();
                    // The label is maxSeat minus total, floored at zero. For example, maxSeat 20
                    // and total 5 give 15, while total 25 gives -5, which becomes 0 and is drawn
                    // with the no-car background.
                    int lastParkNum = cache.getMaxSeat() - availableSeat;
                    if (lastParkNum <= 0) {
                        lastParkNum = 0;
                    }
                    bitmapDescriptor = getBitmap(3, String.valueOf(lastParkNum));
                    option = new MarkerOptions()
                            .position(new LatLng((Double) cache.getLocation().get(1), (Double) cache.getLocation().get(0)))
                            .icon(bitmapDescriptor)
                            .zIndex(-1);
                    markerOptions = (MarkerOptions) option;
                    bundle = new Bundle();
                    // Type 3 is what onMarkerClick checks; attaching the StoreBean lets a click
                    // make this store the one that is posted later.
                    MarkerInfo markerInfo3 = new MarkerInfo(3, cache.getId(), cache.getAddress(), cache.getStoreName(), String.valueOf(cache.getDistance()));
                    markerInfo3.setStoreBean(cache);
                    bundle.putSerializable("info", markerInfo3);
                    Marker maker0 = (Marker) map_baiDu.addOverlay(markerOptions);
                    maker0.setExtraInfo(bundle);
                }
                break;
        }
    }


    /**
     * Hides the scale and zoom controls, disables rotation, registers this activity for marker
     * clicks and status changes, then configures and starts the location service.
     */
    private void setMap() {
        map_view.removeViewAt(1);
        map_view.removeViewAt(2);
        map_view.showScaleControl(false);
        map_view.showZoomControls(false);
        map_baiDu = map_view.getMap();
        map_baiDu.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // zoomTo changes only the level, so the store centre set in onCreate stays while the level
        // becomes 19.
        map_baiDu.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
        UiSettings uiSettings = map_baiDu.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        map_baiDu.setOnMarkerClickListener(this);
        map_baiDu.setOnMapStatusChangeListener(this);

        // The service comes from the application and is shared, so this activity registers its own
        // listener and removes it in onDestroy.
        locService = LocationApplication.getLocationService();
        LocationClientOption mOption = locService.getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll fixes are in the same coordinate system as the Baidu map, so they can be placed
        // directly as a LatLng.
        mOption.setCoorType("bd09ll");
        mOption.setNeedDeviceDirect(true);

        locService.setLocationOption(mOption);
        // 注册监听函数
        locService.registerListener(listener);

        locService.start();


    }

    /**
     * Inflates the three marker layouts once, with no parent, and keeps their text views;
     * getBitmap reuses these same views for every marker.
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

    protected TextView marker_middle_text_1;
    protected TextView marker_middle_text_2;
    protected TextView marker_big_text;
    protected View marker_2;
    protected View marker_3;

    /**
     * Writes the text into the chosen template and snapshots it with fromView, so each bitmap
     * keeps the text set just before the call even though the view is reused. sum 1 and 3 read
     * a[0], sum 2 reads a[0] and a[1], and any other sum returns null.
     */
    private BitmapDescriptor getBitmap(int sum, String... a) {
        BitmapDescriptor bitmapDescriptor = null;
        switch (sum) {
            case 1://大图标
                marker_big_text.setText(a[0]);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(marker_3);
                break;
            case 2://中图标
                marker_middle_text_1.setText(a[0]);
                marker_middle_text_2.setText("" + a[1]);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(marker_2);
                break;
            case 3://小图标  marker图标
                marker_small_text.setText("" + a[0]);
                // The background is picked from the text as shown: exactly "0" gets the no-car
                // drawable, and anything else gets the has-car one.
                String ml = marker_small_text.getText().toString();
                if ("0".equals(ml)) {
                    marker_small_text.setBackgroundResource(R.drawable.rent_map_has_no_car);
                } else {
                    marker_small_text.setBackgroundResource(R.drawable.rent_map_has_car);
                }
                bitmapDescriptor = BitmapDescriptorFactory.fromView(marker_1);
                break;
        }
        return bitmapDescriptor;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }


    /**
     * Each finished change of map status queries stores around the new centre and hides the store
     * panel until a marker is clicked.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //获取附近停车场
        getNearCarStore(mapStatus.target);

        store_info.setVisibility(View.GONE);

    }

    /**
     * Markers without extra info, such as the person marker, return false so the map handles the
     * click itself. Type 3 markers fill the panel, replace storeBean and show an InfoWindow with
     * the distance at a y offset of -70. Other markers are consumed with no effect.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            return false;
        }
        MarkerInfo info = (MarkerInfo) extraInfo.get("info");
        int type = 0;
        String name = "";
        String address = "";
        if (info != null) {
            type = info.getType();
        }
        if (info != null && type == 3) {
            if (info.getStoreName() != null) {
                name = info.getStoreName();
            }
            if (info.getAddress() != null) {
                address = info.getAddress();
            }

            text_address.setText(address);
            text_name.setText(name);
            store_info.setVisibility(View.VISIBLE);
            storeBean = info.getStoreBean();
            // When the distance is missing, the panel is still updated but no InfoWindow opens.
            if (info.getDistance() == null) {
                return true;
            }

            //创建InfoWindow展示的view
            double latitude = marker.getPosition().latitude;
            double longitude = marker.getPosition().longitude;
            View inflate = LayoutInflater.from(this).inflate(R.layout.map_item, null);
            TextView button = (TextView) inflate.findViewById(R.id.my_postion);
            final LatLng latLng = new LatLng(latitude + 0.0, longitude + 0.0);
            button.setText(String.valueOf(info.getDistance()));
            //创建InfoWindow的点击事件监听者
            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    //隐藏InfoWindow
                    map_baiDu.hideInfoWindow();
                }
            };
            //创建InfoWindow
            InfoWindow mInfoWindow = new InfoWindow(inflate, latLng, -70);
            //显示InfoWindow
            map_baiDu.showInfoWindow(mInfoWindow);

        }


        return true;
    }


    /**
     * Adds a new person marker at locationLatlng on each call; earlier ones are removed only by a
     * later map clear. This needs locationLatlng to be non-null, which both callers ensure.
     */
    private Overlay resetCurrentPoint() {
        BitmapDescriptor currentPoint = BitmapDescriptorFactory.fromResource(R.drawable.ico_person_location);
        //定义Maker坐标点
        MarkerOptions option = new MarkerOptions()
                .position(locationLatlng)
                .icon(currentPoint);
        //在地图上添加Marker，并显示
        Overlay overlay = map_baiDu.addOverlay(option);
        return overlay;
    }

    /**
     * Accepts only GPS or network fixes; null and other result types are ignored and leave the
     * service running.
     */
    BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation)) {
                //更新城市
                String city = bdLocation.getCity().replace("市", "");
                ConstantCache.location_city = city;
                ConstantCache.latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

                try {
                    // Errors while placing the marker or moving the map are swallowed, so the
                    // service is still stopped below.
                    locationLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    locOverlay = resetCurrentPoint();
                    ((Marker) locOverlay).setPosition(locationLatlng);
                    map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(locationLatlng, 17));
                } catch (Exception e) {

                }
                // Stopping after the first accepted fix gives one fix per start;
                // returnCurrentPotion starts the service again.
                locService.stop();
            }
        }
    };
    TextView text_name;
    TextView text_address;
    StoreBean storeBean;
    @BindView(R.id.lay_bg_store)
    LinearLayout lay_bg_store;
    /**
     * Static, so the last fix outlives this activity; the navigation button and
     * returnCurrentPotion read it even before a new fix arrives.
     */
    public static LatLng locationLatlng;
    LatLng lat;
    OrderBean orderBean;
    String orderId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the store panel returns the current selection the same way the back button
            // does.
            case R.id.lay_bg_store:
                postStore();
                finish();
                break;
            case R.id.lay_iv_navigation:
                // Navigation needs both a fix and a store; it routes from the fix to the store's
                // location and passes the panel's address text.
                if (storeBean != null && locationLatlng != null) {
                    //点击导航按钮调用导航dialog
                    new RentNtifyNavigationDialog(ShowBackCarStoreActivity.this, locationLatlng.latitude, locationLatlng.longitude, (Double) storeBean.getLocation().get(1), (Double) storeBean.getLocation().get(0), text_address.getText().toString().trim()).builder().show();
                }
                break;
            //联系客服
            case R.id.iv_kf:
                ContactKefuDialog contactKefuDialog = new ContactKefuDialog(ShowBackCarStoreActivity.this);
                contactKefuDialog.builder();
                break;
            //定位
            case R.id.iv_dw:
                returnCurrentPotion();
                break;
        }
    }
}
