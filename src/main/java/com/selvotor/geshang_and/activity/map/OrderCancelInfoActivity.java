/*
 * Shows the details of a cancelled rental order. It reads the order bean and id from the launching
 * intent, posts the id to the cancel-order endpoint, fills in the car name, plate, start place and
 * start time, and centres the map on the order's store. It then uses the store position to ask the
 * main-init endpoint for stores, draws a small count marker only for the store whose id matches
 * the cancelled order, and labels it as the pick-up point. A location listener registered in
 * setMap places a person marker at one valid device fix and then stops the service, and the locate
 * button restarts it for one more fix. The navigation button posts a PreStopCarEvent that carries
 * the order, then closes the screen.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.message.FantasyActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CancelBean;
import com.selvotor.geshang_and.bean.MarkerInfo;
import com.selvotor.geshang_and.bean.StroeGroup;
import com.selvotor.geshang_and.bean.response.CarCancelResponse;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.bean.response.StoreBean;
import com.selvotor.geshang_and.eventbus.PreStopCarEvent;
import com.selvotor.geshang_and.service.LocationService;
import com.selvotor.geshang_and.util.AndroidID;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.ContactKefuDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @Intro: 已取消订单详情
 */
public class OrderCancelInfoActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, View.OnClickListener {
    /**
     * The left title button closes this screen, and the right one opens FantasyActivity on top of
     * it.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                startActivity(new Intent(OrderCancelInfoActivity.this, FantasyActivity.class));
                break;
        }
    }

    @BindView(R.id.orderCancel)
    FrameLayout orderCancel;

    @BindView(R.id.map_view)
    TextureMapView map_view;
    BaiduMap map_baiDu;
    String orderId;
    OrderBean orderBean;

    TextView item_name, item_license, tv_time, tv_time_detail, tv_startAddr;
    /**
     * Holds the start time that setData parsed from the cancel response.
     */
    private Date start_end;

    /*地图*/
    protected View marker_1, marker_2, marker_3;
    /**
     * The three marker layouts are inflated once in setMarkerBG and reused. getBitmap rewrites
     * their text and snapshots the view into an icon, so each icon keeps the text it had when it
     * was made.
     */
    protected TextView marker_small_text, marker_middle_text_1, marker_middle_text_2, marker_big_text;

    /**
     * This is static, so the latest device fix is shared by every instance. resetCurrentPoint
     * draws the person marker at this position, so it must be set before that call.
     */
    public static LatLng locationLatlng;
    private LocationService locService;
    private Overlay locOverlay;
    /**
     * Stores returned by the main-init request. It is replaced by a new empty list before each
     * request, then filled by the success callback.
     */
    private List<StoreBean> stroes = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rendal_car);
        // The bind must come after setContentView, because it looks up orderCancel, map_view and
        // iv_navigation in the inflated layout.
        ButterKnife.bind(this);

        setTitle(getString(R.string.title_using_car_info));
        setNavBtn(R.mipmap.iv_back, "", R.mipmap.main_right_message, "");
        findViewById(R.id.text_logo).setVisibility(View.GONE);
        findViewById(R.id.iv_location).setVisibility(View.GONE);

        // iv_kf and iv_dw get this activity as their click listener here, while iv_navigation
        // reaches onClick through the @OnClick binding.
        findViewById(R.id.iv_kf).setOnClickListener(this);
        findViewById(R.id.iv_dw).setOnClickListener(this);

        map_baiDu = map_view.getMap();

        Intent intent = getIntent();
        // orderBean is only passed on in the navigation event, and orderId is the key sent in the
        // cancel request.
        orderBean = (OrderBean) intent.getSerializableExtra("detailBean");
        orderId = intent.getStringExtra("orderId");

        orderCancel.setVisibility(View.VISIBLE);
        item_name = (TextView) orderCancel.findViewById(R.id.item_name);
        item_license = (TextView) orderCancel.findViewById(R.id.item_license);
        tv_time = (TextView) orderCancel.findViewById(R.id.tv_time);
        tv_time_detail = (TextView) orderCancel.findViewById(R.id.tv_time_detail);
        tv_startAddr = (TextView) orderCancel.findViewById(R.id.tv_startAddr);
        // setMarkerBG runs first because getBitmap reads those views once the store response
        // arrives. setMap creates locService, which onDestroy later uses. The network request
        // comes last.
        setMarkerBG();
        setMap();
        getCancelDate();
    }

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat simpleDateFormat_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private SimpleDateFormat simpleDateFormat_2 = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Every branch ends in a single action. The navigation branch sends the order and its id to
     * EventBus subscribers and closes this screen.
     */
    @OnClick({R.id.iv_navigation})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dw:
                returnCurrentPotion();
                break;
            case R.id.iv_kf:
                new ContactKefuDialog(this).builder();
                break;
            case R.id.iv_navigation:
                PreStopCarEvent event = new PreStopCarEvent();
                event.orderBean = orderBean;
                event.orderId = orderId;
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }

    private void returnCurrentPotion() {
        // Starting the service again gets exactly one new fix, because the listener stops the
        // service after each valid location and recentres the map on it at zoom 17.
        if (locService != null)
            locService.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is told about resume and pause so it follows the activity lifecycle.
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
        // 退出时销毁定位
        locService.unregisterListener(listener);
        locService.stop();

        map_view.onDestroy();
    }

    CancelBean cancelBean;

    /**
     * When errorCode is 0, the response is parsed into CarCancelResponse and its data fills the
     * screen. Any other code shows the server's message as a toast. Parse exceptions and network
     * errors are only logged, which leaves the fields empty.
     */
    private void getCancelDate() {
        stroes = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.ORDER_CANCEL, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        CarCancelResponse response = JsonUtils.fromJsonToO(result.toString(), CarCancelResponse.class);
                        cancelBean = response.getData();
                        setData(cancelBean);
                    } else {
                        ShowToast(result.getString("message"));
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

    CancelBean.StoreBean storeBean;

    /**
     * Fills the text fields, then uses the store's position both to move the camera and to start
     * the store lookup.
     */
    private void setData(CancelBean cancelBean) {
        try {
            // If startTime does not match "yyyy-MM-dd HH:mm:ss", parsing throws and both time
            // fields stay unchanged, while the name, plate and address below are still filled.
            start_end = simpleDateFormat.parse(cancelBean.getStartTime());
            tv_time.setText(simpleDateFormat_1.format(start_end));
            tv_time_detail.setText(simpleDateFormat_2.format(start_end));
        } catch (Exception e) {
            e.printStackTrace();
        }
        item_name.setText(cancelBean.getCarBrand());
        item_license.setText(cancelBean.getCarPlateNumber());
        tv_startAddr.setText(cancelBean.getStartPlace());

        // 切换地图
        storeBean = cancelBean.getStore();
        // The store location is a [longitude, latitude] list, so index 1 gives the latitude. For
        // example, [116.4, 39.9] becomes LatLng(39.9, 116.4). Zoom 16 here replaces the zoom of 19
        // set in setMap.
        map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(storeBean.getLocation().get(1), storeBean.getLocation().get(0)), 16));
        getNearCarStore(new LatLng(storeBean.getLocation().get(1), storeBean.getLocation().get(0)));
    }

    private void getNearCarStore(LatLng latLng) {
        // The list is cleared before the null check, so a null position leaves it empty and sends
        // no request.
        stroes = new ArrayList<>();

        if (latLng == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", LocationApplication.uid);
        params.put("longitude", latLng.longitude + "");
        params.put("latitude", latLng.latitude + "");
        // cityName comes from MainActivity's static field. Concatenating it with "" turns a null
        // value into the text "null".
        params.put("region", MainActivity.cityName + "");
        params.put("appType", "2");
        params.put("deviceId", AndroidID.getUniqueId(this));

        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.GET_MAININIT, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    // Unlike getCancelDate, a non-zero errorCode is ignored here without a toast.
                    if (result.getInt("errorCode") == 0) {
                        StroeGroup stroeGroup = new Gson().fromJson(result.toString(),
                                new TypeToken<StroeGroup>() {
                                }.getType());
                        if (stroeGroup.getTshareStores() != null){
                            stroes.addAll(stroeGroup.getTshareStores());
                            // Level 3 selects the small icon, which shows the store's car total.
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

    /*根据地图等级生成不同等级的 Marker ： 1/2/3*/
    private void addMarkerByZoom(int zoom) {
        // clear removes every overlay and the info window, including any person marker already
        // drawn.
        map_baiDu.clear();
        for (StoreBean bean : stroes) {
            int total = bean.getTotal();
            // Only the store whose id equals the cancelled order's store is drawn. This depends on
            // cancelBean having been set by getCancelDate before this response arrives.
            if( !bean.getId().equals(cancelBean.getStore().getId()) ){
                continue;
            }
            LatLng latLng = new LatLng(bean.getLocation().get(1), bean.getLocation().get(0));
            MarkerOptions options = new MarkerOptions().position(latLng).icon(getBitmap(zoom, String.valueOf(total))).zIndex(-1);
            Marker marker = (Marker) map_baiDu.addOverlay(options);
            Bundle bundle = new Bundle();
            MarkerInfo markerInfo = new MarkerInfo(zoom, bean.getId(), bean.getAddress(), bean.getStoreName(), String.valueOf(bean.getDistance()));
            markerInfo.setStoreBean(bean);
            // The MarkerInfo is stored under "info", which is the key onMarkerClick reads back.
            bundle.putSerializable("info", markerInfo);
            marker.setExtraInfo(bundle);

            showWindow(latLng);
            // The loop stops after the first match, so at most one store marker appears.
            break;
        }

    }

    /**
     * Reuses the map_item layout, hides its two default texts and shows a green pick-up label 70
     * pixels above the store position.
     */
    private void showWindow(LatLng latLng) {
        View view = LayoutInflater.from(this).inflate(R.layout.map_item, null);
        TextView textView = (TextView) view.findViewById(R.id.my_postion);
        view.findViewById(R.id.text_default_1).setVisibility(View.GONE);
        view.findViewById(R.id.text_default_2).setVisibility(View.GONE);
        textView.setTextColor(ContextCompat.getColor(this, R.color.green));
        textView.setText("取车点");
        InfoWindow infoWindow = new InfoWindow(view, latLng, -70);
        map_baiDu.showInfoWindow(infoWindow);
    }

    /*设置地图及定位*/
    private void setMap() {
        map_view.removeViewAt(1);
        // The second index is counted after the first removal, so this call removes what was
        // originally the fourth child.
        map_view.removeViewAt(2);
        map_view.showScaleControl(false);
        map_view.showZoomControls(false);

        map_baiDu = map_view.getMap();
        map_baiDu.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 设置为普通地图模式
        map_baiDu.setMapStatus(MapStatusUpdateFactory.zoomTo(19.0f)); // 设置缩放级别
        // 设置是否允许 旋转手势
        map_baiDu.getUiSettings().setRotateGesturesEnabled(false);
        map_baiDu.setOnMarkerClickListener(this);
        map_baiDu.setOnMapStatusChangeListener(this);
        map_view.getMap().getUiSettings().setRotateGesturesEnabled(false);
        // 设置是否允许俯视图手势
        map_view.getMap().getUiSettings().setOverlookingGesturesEnabled(false);

        // This service is used again by returnCurrentPotion and onDestroy.
        locService = LocationApplication.getLocationService(); // 获取可以直接使用的Service

        LocationClientOption option = locService.getDefaultLocationClientOption(); // 获取默认参数
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位的精度
        // Requests coordinates of type bd09ll, and the listener passes them straight to the map.
        option.setCoorType("bd09ll");
        option.setNeedDeviceDirect(true);
        locService.setLocationOption(option);

        // The listener is only registered here. Inside this class, only returnCurrentPotion calls
        // start.
        locService.registerListener(listener); // 注册监听
    }

    private void setMarkerBG() {
        // 初始化地图三种Maker
        marker_1 = LayoutInflater.from(this).inflate(R.layout.layout_map_icon_small, null);
        marker_2 = LayoutInflater.from(this).inflate(R.layout.layout_map_icon_middle, null);
        marker_3 = LayoutInflater.from(this).inflate(R.layout.layout_map_icon_big, null);

        marker_small_text = (TextView) marker_1.findViewById(R.id.icon_text);
        marker_middle_text_1 = (TextView) marker_2.findViewById(R.id.icon_middle_1);
        marker_middle_text_2 = (TextView) marker_2.findViewById(R.id.icon_middle_2);

        marker_big_text = (TextView) marker_3.findViewById(R.id.icon_text_big);
    }

    /**
     * Level 1 uses the big icon and contents[0]. Level 2 uses the middle icon and needs two
     * values. Level 3 uses the small icon. Any other level returns null.
     */
    private BitmapDescriptor getBitmap(int level, String... contents) {
        BitmapDescriptor descriptor = null;
        switch (level) {
            case 1:
                marker_big_text.setText(contents[0]);
                descriptor = BitmapDescriptorFactory.fromView(marker_3);
                break;
            case 2:
                marker_middle_text_1.setText(contents[0]);
                marker_middle_text_2.setText("" + contents[1]);
                descriptor = BitmapDescriptorFactory.fromView(marker_2);
                break;
            case 3:
                marker_small_text.setText("" + contents[0]);

                // The check is on the rendered text, so a total of 0 gets the no-car background
                // and a total of 5 gets the has-car background.
                if ("0".equals(marker_small_text.getText().toString())) {
                    marker_small_text.setBackgroundResource(R.drawable.rent_map_has_no_car);
                } else {
                    marker_small_text.setBackgroundResource(R.drawable.rent_map_has_car);
                }

                descriptor = BitmapDescriptorFactory.fromView(marker_1);

                break;
        }
        return descriptor;
    }

    BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS and network fixes are accepted. For any other type the method returns
            // before stop, so the service keeps running until a usable fix arrives.
            if (bdLocation == null ||
                    ((bdLocation.getLocType() != BDLocation.TypeGpsLocation) && (bdLocation.getLocType() != BDLocation.TypeNetWorkLocation))) {
                return;
            }

            // replace removes every "市" character in the city name, not just a trailing one. The
            // result is cached globally along with the position.
            ConstantCache.location_city = bdLocation.getCity().replace("市", "");
            ConstantCache.latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (bdLocation != null) {
                try {
                    LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    locationLatlng = latLng;
                    // Each accepted fix adds a new person marker, and earlier ones stay on the map
                    // until addMarkerByZoom clears it.
                    locOverlay = resetCurrentPoint();
                    ((Marker) locOverlay).setPosition(latLng);
                    map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17));
                } catch (Exception e) {

                }
            }
            // This runs even when the marker placement above throws, because that exception is
            // swallowed.
            locService.stop(); // 获取成功一次之后，停止定位监听
        }
    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without extras, such as the person marker, return false so the map's default
        // handling applies.
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            return false;
        }
        MarkerInfo info = (MarkerInfo) extraInfo.get("info");
        int type = info != null ? info.getType() : 0;

        // A store with no distance consumes the tap without showing a window.
        if (info.getDistance() == null) {
            return true;
        }

        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;

        // 创建InfoWindow展示的view
        View view = LayoutInflater.from(this).inflate(R.layout.map_item, null);
        TextView textView = (TextView) view.findViewById(R.id.my_postion);

        LatLng ll = new LatLng(latitude + 0, longitude + 0);
        textView.setText(String.valueOf(info.getDistance()));
        // 定义用于点击infoWindow后的反应
        InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                map_baiDu.hideInfoWindow();
            }
        };

        // 创建InfoWindow，传入view，地理坐标，y偏移量
        InfoWindow infoWindow = new InfoWindow(view, ll, -70);
        // The window shows the store's distance text 70 pixels above the tapped marker.
        map_baiDu.showInfoWindow(infoWindow);

        return true;
    }

    /**
     * locationLatlng must be set before this call, because the new marker is placed at that
     * position.
     */
    private Overlay resetCurrentPoint() {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ico_person_location);
        MarkerOptions options = new MarkerOptions().position(locationLatlng).icon(descriptor);
        Overlay overlay = map_baiDu.addOverlay(options);
        return overlay;
    }

    /**
     * These four map-status callbacks are empty, so camera movement triggers no work here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }
}
