/*
 * Runs the car-rental map screen: a Baidu TextureMapView shows the user's position from
 * LocationService, the compass heading from the orientation sensor, and nearby stores as count
 * markers loaded over Volley. Tapping the logo, a store marker or a looked-up car id first passes
 * an identity, driver-licence and deposit check held in authInfoDataBean. Only after that are
 * store car lists or orders requested. checkOrder asks the server for the current order, sets
 * order_status and switches between the overlay panels (store list, reservation, in use, return
 * pre-payment, return complete). Each phase is announced as a RentCarStateEvent on EventBus.
 * EventBus events from other screens drive the later phases and the return route drawing.
 */
package com.selvotor.geshang_and.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.MainActivity;
import com.selvotor.geshang_and.activity.pay.CashPledgeActivity;
import com.selvotor.geshang_and.activity.person.DriverAuthActivity;
import com.selvotor.geshang_and.activity.person.IdCardAuthActivity;
import com.selvotor.geshang_and.activity.person.PayFeesDetailActivity;
import com.selvotor.geshang_and.activity.person.ZhimaAuthorizationActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarBean;
import com.selvotor.geshang_and.bean.MarkerInfo;
import com.selvotor.geshang_and.bean.StroeGroup;
import com.selvotor.geshang_and.bean.response.AuthInfoDataBean;
import com.selvotor.geshang_and.bean.response.AuthInfoResponse;
import com.selvotor.geshang_and.bean.response.CancelResponse;
import com.selvotor.geshang_and.bean.response.CheckOrderResponse;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.bean.response.PayDetailBean;
import com.selvotor.geshang_and.bean.response.StoreBean;
import com.selvotor.geshang_and.bean.response.StoreCarListResponse;
import com.selvotor.geshang_and.eventbus.CancelSuccess;
import com.selvotor.geshang_and.eventbus.CarCheckEvent;
import com.selvotor.geshang_and.eventbus.CarRecordEvent;
import com.selvotor.geshang_and.eventbus.PaySuccess;
import com.selvotor.geshang_and.eventbus.PreStopCarEvent;
import com.selvotor.geshang_and.eventbus.RentCarStateEvent;
import com.selvotor.geshang_and.eventbus.UseCarEndEvent;
import com.selvotor.geshang_and.fragment.rentcar.SelectCarResultDialog;
import com.selvotor.geshang_and.fragment.rentcar.StoreCartListDialog;
import com.selvotor.geshang_and.fragment.rentcar.UsingCarDialog;
import com.selvotor.geshang_and.fragment.rentcar.UsingCarReturnCompleteDialog;
import com.selvotor.geshang_and.fragment.rentcar.UsingCarReturnPreDialog;
import com.selvotor.geshang_and.listener.OnItemObjectClickListener;
import com.selvotor.geshang_and.map.RoutePlanHelper;
import com.selvotor.geshang_and.service.LocationService;
import com.selvotor.geshang_and.travel.activity.CarUsingActivity;
import com.selvotor.geshang_and.util.AndroidID;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.MyDriverRouteOverlay;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.AuthPromptDialog;
import com.selvotor.geshang_and.view.ContactKefuDialog;
import com.selvotor.geshang_and.view.DialogThridUtils;
import com.selvotor.geshang_and.view.RentCarCancelDialog;
import com.selvotor.geshang_and.view.RentCarNotifyAuthZhimaDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租车页面
 */
public class RentalCarFragment extends Fragment implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener,
        OnItemObjectClickListener,
        SensorEventListener, BaiduMap.OnMapClickListener,
        BaiduMap.OnMapLoadedCallback {

    /**
     * Filled only by getInstance. The public constructor does not assign it, so an instance built
     * any other way is not held here.
     */
    public static RentalCarFragment mRentalFragment;
    protected TextView text_logo;
    protected TextureMapView map_view;
    protected BaiduMap map_baiDu;
    protected RoutePlanSearch routePlanSearch;
    protected StoreCartListDialog storeListView;
    /**
     * Read by the location listener. When true, a new position only moves the location dot; it
     * does not recenter the map or reload stores.
     */
    protected boolean isStarted = false;
    protected boolean isSelected = false;
    private MyLocationData locData;
    /**
     * The location listener recenters the map only while state is below STATE_CONFIRM. With the
     * starting value 0 (STATE_SELECT), every accepted position recenters.
     */
    private int state = 0;
    private final int STATE_SELECT = 0;
    protected final int STATE_CONFIRM = 1;
    protected MapStatus mapStatus;
    /**
     * Last position accepted by the location listener, shared as a static. It is null until the
     * first accepted position, and getNearStore, getStroeInfo and onSensorChanged return early
     * while it is null. It is also the start of the return route and is passed to
     * CarUsingActivity.
     */
    public static LatLng locationLatlng;
    protected View marker_1;
    protected View marker_2;
    protected View marker_3;
    protected TextView marker_small_text;
    protected TextView marker_middle_text_1;
    protected TextView marker_middle_text_2;
    protected TextView marker_big_text;
    protected LatLng startLatlng;
    protected ImageView iv_dw;
    private LocationService locService;
    //方向传感器需要
    private float mCurrentAccracy;
    private SensorManager mSensorManager;
    /**
     * Heading in whole degrees pushed into the location dot. lastX holds the previous raw sensor
     * reading so that small changes can be filtered out.
     */
    private int mCurrentDirection = 0;
    private Double lastX = 0.0;
    private Toast mToast;
    private List<Overlay> list;
    /**
     * Stores drawn by addMarkerByZoom. getNearCarStore replaces this with a new empty list before
     * each request, and the response appends to that new list.
     */
    private List<StoreBean> stroes = new ArrayList<StoreBean>();
    private int zoomLevel = 0;
    private LocationManager lm;
    /**
     * In-flight guards for checkOrder and sendOrder. Each is set before its request and cleared in
     * both the success and error callbacks, so a second call made while a request is pending is
     * dropped.
     */
    private boolean is_restore_order = false;
    private boolean is_send_order = false;
    protected UsingCarDialog usingCarDialog;
    protected UsingCarReturnPreDialog usingCarReturnPreDialog;
    private MyDriverRouteOverlay myDrivingRouteOverlay;
    protected SelectCarResultDialog selectCarResultDialog;

    /**
     * Null until the first successful getAuthInfo. Every gate method treats null as "start a
     * fetch, show a toast and stop".
     */
    AuthInfoDataBean authInfoDataBean;
    AuthPromptDialog authPromptDialog;
    private Dialog mDialog;

    /**
     * Location of the store in the last loaded car list, with latitude taken from index 1 and
     * longitude from index 0. sendOrder hands it to the reservation panel.
     */
    private double carLatitude;
    private double carLongitude;
    /**
     * Current order id. checkOrder sets it on every successful response, even when the server
     * reports no order; sendOrder sets it on a successful order.
     */
    String mOrderId;
    /**
     * 0 means no active order and 1 means an active one. It decides whether marker taps are
     * handled, what number each store marker shows, and whether onResume and onMapLoaded reload.
     */
    private int order_status = 0;
    protected UsingCarReturnCompleteDialog usingCarReturnCompleteDialog;
    /**
     * Shared with UsingCarReturnPreDialog, which gets this helper together with map_view.
     */
    RoutePlanHelper routePlanHelper;

    public RentalCarFragment() {

    }

    /**
     * Creates the fragment on the first call and returns the same object on later calls. There is
     * no synchronization, so callers are expected to be on the main thread.
     */
    public static RentalCarFragment getInstance() {
        if (mRentalFragment == null) {
            mRentalFragment = new RentalCarFragment();
        }
        return mRentalFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dw:
                //定位事件
                returnCurrentPotion();
                break;
            case R.id.iv_kf:
                //打开联系客服界面
                new ContactKefuDialog(getContext()).builder();
                break;
            case R.id.text_logo:
                //检查定位与认证后查询订单
                lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // 判断GPS模块是否开启，如果没有则开启
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    //判断定位权限
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // With no auth data yet, this starts a fetch and returns. The user must
                        // tap again once authInfoDataBean is filled.
                        if (authInfoDataBean == null) {
                            getAuthInfo(true);
                            ShowToast("正在获取认证信息");
                            return;
                        }
                        // If any of the three checks is missing, the prompt is shown. Taps on its
                        // rows come back through onItemClick because this fragment is set as the
                        // prompt's listener.
                        if (!authInfoDataBean.getCashPledgeAuth().isAuth() || !authInfoDataBean.getUserAuth().isAuth() || !authInfoDataBean.getUserDriverAuth().isAuth()) {
                            authPromptDialog = new AuthPromptDialog(getContext()).builder();
                            authPromptDialog.setmItemObjectClickListener(this);
                            authPromptDialog.setData(authInfoDataBean.getUserAuth().getAuth(), authInfoDataBean.getUserDriverAuth().getAuth(), authInfoDataBean.getCashPledgeAuth().isAuth());
                            authPromptDialog.show();
                            return;
                        }
                        // Type 1 means that if the server reports no order, checkOrder also calls
                        // getNearStore, which opens the nearest store's car list.
                        checkOrder(1);
                    }
                } else {
//                    GPS定位没打开
                    AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("请开启定位权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Opens the system location source settings. The user has to
                                    // tap the logo again after switching GPS on.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 1315);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();//关闭对话框
                        }
                    }).create();
                    dialog.show();
                    // Button colours are set after show(), because the dialog's buttons are
                    // created when it is shown.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_main_blue));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_text_gray));
                }
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate already runs on the main thread, so runOnUiThread runs this Runnable
        // immediately and auth info is requested as the fragment is created.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAuthInfo(true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rendal_car, container, false);
        // initView ends with setMap, so map_baiDu exists before onViewCreated calls initBaidumap.
        initView(view);
        // getPoint is called only for its side effect of setting isSelected; the Point it returns
        // is discarded.
        getPoint();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistering in onDestroyView, so the subscriber
        // methods run only while the fragment's views exist.
        EventBus.getDefault().register(this);
        // onResume registers the sensor listener with this manager, and the lifecycle runs
        // onResume after onViewCreated.
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        initBaidumap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckCarSuccess(CarCheckEvent event) {
        // The reservation panel is closed, and the order is re-checked with type 0, so no store
        // list opens if the server now reports no order.
        if (selectCarResultDialog != null) {
            selectCarResultDialog.close();
        }
        checkOrder(0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarRecordSuccess(CarRecordEvent event) {
        //通知用车中
        checkOrder(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopCarSuccess(PreStopCarEvent event) {
        // Without a store there is no return destination, so nothing changes.
        if (event.storeBean == null) {
            return;
        }
        if (usingCarDialog != null) {
            usingCarDialog.close();
        }
        if (usingCarReturnPreDialog != null) {
            // The store's location list holds longitude at index 0 and latitude at index 1, which
            // is why get(1) comes first. State 4 is posted only when the pre-return panel exists.
            usingCarReturnPreDialog.setData(event.orderId, event.storeBean, event.orderBean, event.storeBean.getLocation().get(1), event.storeBean.getLocation().get(0));
            RentCarStateEvent stateEvent = new RentCarStateEvent();
            stateEvent.setState(4);
            EventBus.getDefault().post(stateEvent);
        }
        // The previous route is removed and cleared before a new search, so only one route is on
        // the map; onGetDrivingRouteResult builds the new overlay.
        if (myDrivingRouteOverlay != null) {
            myDrivingRouteOverlay.removeFromMap();
            myDrivingRouteOverlay = null;
        }
        PlanNode stNode = PlanNode.withLocation(locationLatlng);
        PlanNode enNode = PlanNode.withLocation(new LatLng(event.storeBean.getLocation().get(1), event.storeBean.getLocation().get(0)));
        // Driving route from the last accepted position to the return store, searched with the
        // distance-first policy. The result arrives asynchronously in
        // onGetRoutePlanResultListener.
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseCarEnd(UseCarEndEvent event) {
        // After the trip ends, both return panels are closed so that no order overlay remains.
        if (usingCarReturnPreDialog != null) {
            usingCarReturnPreDialog.close();
        }
        if (usingCarReturnCompleteDialog != null) {
            usingCarReturnCompleteDialog.close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelSuccessEvent(CancelSuccess event) {
        //清楚所有操作
        cancelOrder();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccess event) {
        // The pre-payment panel is closed before the completion panel is filled, so the two never
        // show together.
        if (usingCarReturnPreDialog != null) {
            usingCarReturnPreDialog.close();
        }
        //支付成功打开支付成功界面
        PayDetailBean detailBean = event.detailBean;
        if (usingCarReturnCompleteDialog != null) {
            usingCarReturnCompleteDialog.setData(detailBean, event.orderId);
            RentCarStateEvent rentCarStateEvent = new RentCarStateEvent();
            //已完成订单
            rentCarStateEvent.setState(1);
            // The car id is copied from the pre-payment panel into the completion panel before
            // state 1 is announced.
            if (usingCarReturnPreDialog != null) {
                usingCarReturnCompleteDialog.setCarId(usingCarReturnPreDialog.getCarId());
            }
            EventBus.getDefault().post(rentCarStateEvent);
        }

        //添加终点和起点
        LatLng starLatLng = new LatLng(detailBean.getStartPointLocation().get(1), detailBean.getStartPointLocation().get(0));
        LatLng endLatLng = new LatLng(detailBean.getEndPointRealLocation().get(1), detailBean.getEndPointRealLocation().get(0));
        setBound(starLatLng, endLatLng);
        View contentView1 = LayoutInflater.from(getContext()).inflate(R.layout.map_get_car_point, null);
        // The -70 y offset places the window above its anchor point instead of over it.
        InfoWindow info1 = new InfoWindow(contentView1, starLatLng, -70);
        map_baiDu.showInfoWindow(info1);
        View contentView2 = LayoutInflater.from(getContext()).inflate(R.layout.map_set_car_point, null);
        InfoWindow info2 = new InfoWindow(contentView2, endLatLng, -70);
        map_baiDu.showInfoWindow(info2);
        // Both markers use the small store icon, labelled with the text "3" at the start point and
        // "5" at the end point.
        BitmapDescriptor bd = this.getBitmap(3, String.valueOf(3));
        MarkerOptions ooA = new MarkerOptions().position(starLatLng).icon(bd)
                .zIndex(-1);
        Marker marker1 = (Marker) (map_baiDu.addOverlay(ooA));
        bd = this.getBitmap(3, String.valueOf(5));
        ooA = new MarkerOptions().position(endLatLng).icon(bd)
                .zIndex(-1);
        Marker marker2 = (Marker) (map_baiDu.addOverlay(ooA));


    }

    @Override
    public void onResume() {
        super.onResume();
        // TextureMapView has to receive the fragment's resume and pause calls, so they are
        // forwarded when the view exists.
        if (map_view != null) {
            map_view.onResume();
        }
        // Only without an active order. The work is posted to the map view so it runs after the
        // current frame. Stores reload only while ConstantCache.isRentalFragmentShow is set, and
        // auth info is refreshed so that changes made in the auth activities are picked up.
        if (order_status == 0) {
            if (map_view != null) {
                map_view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ConstantCache.isRentalFragmentShow) {
                            getNearCarStore(locationLatlng);
                        }
                        getAuthInfo(true);
                    }
                });
            }
        }
        // Once the reservation countdown has finished, its content view is hidden when the screen
        // comes back.
        if (selectCarResultDialog != null && selectCarResultDialog.getIsFinish()) {
            selectCarResultDialog.getContent().setVisibility(View.GONE);
        }
        Log.e("isRentalFragmentShow", "isRentalFragmentShow!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // Orientation readings at UI rate feed onSensorChanged. onPause unregisters them so the
        // sensor is not read in the background.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts down what setMap started: the location listener and service, the map view, and the
        // route search object.
        locService.unregisterListener(listener); // 注销掉监听
        locService.stop(); // 停止定位服务
        map_view.onDestroy();
        routePlanSearch.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (map_view != null) {
            map_view.onPause();
        }
        mSensorManager.unregisterListener(this);
    }

    private void setStroeCarView(MarkerInfo markerInfo) {
        if (markerInfo == null) {
            return;
        }
        List<CarBean> list = new ArrayList<>();
        list.addAll(markerInfo.getList());
    }

    /**
     * Message codes are these constants' ordinals, and handleMessage turns msg.what back into a
     * constant with values(). Reordering the constants changes what every sender's code means.
     */
    private enum handler_key {
        GETLOCATION_FAILD, GET_NEAR_CAR_SUCCESS, GETNEARCAR_FAILD, GET_STROE_SUCCESS, GETSTROE_FAILD
    }

    /**
     * A no-argument Handler built in a field initializer uses the looper of the thread that
     * constructs the fragment, so network callbacks reach the map code through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // A what value outside the enum's range throws ArrayIndexOutOfBoundsException,
                // which the catch below prints.
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    case GET_NEAR_CAR_SUCCESS:
                        //更新附近车
                        addMarkerByZoom(getZoomLevel());
                        break;
                    case GET_STROE_SUCCESS:
                        //更新打开界面门店车辆信息
                        Object obj = msg.obj;
                        if (obj instanceof MarkerInfo) {
                            setStroeCarView((MarkerInfo) obj);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //恢复未完成的订单
    private void checkOrder(final int type) {
        // type 1 means "open the nearest store when there is no order" and type 0 means "only
        // reset the status". The parameters are built before the guard, so a dropped call costs
        // only this map.
        Map<String, String> params = new HashMap<>();
        params.put("userid", LocationApplication.uid);
        if (is_restore_order) {
            return;
        }
        is_restore_order = true;
        // The response's data.type string selects the branch: "0" no order, "1" reserved, "2" in
        // use, "3" unpaid. A non-zero errorCode shows the server message instead.
        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api/order/restoreOrder", "send-check", params, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                is_restore_order = false;
                try {
                    if (result.getInt("errorCode") == 0) {
                        final CheckOrderResponse checkOrderResponse = JsonUtils.fromJsonToO(result.toString(), CheckOrderResponse.class);
                        mOrderId = checkOrderResponse.getData().getOrderid();
                        if ("0".equals(checkOrderResponse.getData().getType())) {
                            //表示没有订单
                            if (type == 1) {
                                getNearStore();

                            }
                            // Back to status 0: store markers show stock totals again and marker
                            // taps are handled.
                            setOrderStatus(0);
                        } else {
                            // Any type other than "0" sets status 1. That stops marker taps and
                            // switches store markers to maxSeat minus total.
                            setOrderStatus(1);
                            if ("1".equals(checkOrderResponse.getData().getType())) {
                                // In this branch type is "1", so this check passes and any route
                                // overlay still on the map is removed.
                                if (!checkOrderResponse.getData().getType().equals("2")) {
                                    if (myDrivingRouteOverlay != null) {
                                        myDrivingRouteOverlay.removeFromMap();
                                    }
                                }
                                // OK restores the reservation panel with the server's end time,
                                // car and store and posts state 3. The second button asks the
                                // server to cancel.
                                new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("您有尚未完成的订单")
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        if (selectCarResultDialog != null) {
                                                            selectCarResultDialog.setData(mOrderId, checkOrderResponse.getData().getEndTime(), checkOrderResponse.getData().getCarBean(), checkOrderResponse.getData().getStore().getStoreName(), checkOrderResponse.getData().getStore().getAddress(), checkOrderResponse.getData().getStore().getLocation().get(1), checkOrderResponse.getData().getStore().getLocation().get(0));
                                                            carLatitude = checkOrderResponse.getData().getStore().getLocation().get(1);
                                                            carLongitude = checkOrderResponse.getData().getStore().getLocation().get(0);
                                                            RentCarStateEvent rentCarStateEvent = new RentCarStateEvent();
                                                            rentCarStateEvent.setState(3);
                                                            EventBus.getDefault().post(rentCarStateEvent);
                                                        }
                                                    }
                                                }).setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final Map<String, String> params = new HashMap<>();
                                        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api/order/gocancel", "cancel-order", params, new VolleyListenerInterface(getContext()) {
                                            @Override
                                            public void onMySuccess(JSONObject result) {
                                                Log.d("onResponse", result.toString());
                                                try {
                                                    if (result.getInt("errorCode") == 0) {
                                                        final CancelResponse cancelResponse = JsonUtils.fromJsonToO(result.toString(), CancelResponse.class);
                                                        if (cancelResponse.getErrorCode() == 0) {
                                                            // The cancel dialog shows the server's cancel
                                                            // response. Its cancel callback runs cancelOrder,
                                                            // which resets the panels and queries the order
                                                            // again.
                                                            new RentCarCancelDialog(getContext()).builder().setData(mOrderId, cancelResponse).setCancelListener(new RentCarCancelDialog.CancelListener() {
                                                                @Override
                                                                public void onCalcel() {
                                                                    cancelOrder();
                                                                }
                                                            }).show();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onMyError(VolleyError error) {
                                                Log.e("onErrorResponse", error.toString());
                                                Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }).show();

                            } else if ("2".equals(checkOrderResponse.getData().getType())) {
                                //表示用车中
                                //更新用车界面
                                if (usingCarDialog != null) {
                                    usingCarDialog.setData(checkOrderResponse.getData());
                                    RentCarStateEvent stateEvent = new RentCarStateEvent();
                                    stateEvent.setState(2);
                                    EventBus.getDefault().post(stateEvent);
                                }
                                //关闭预结束支付界面
                                if (usingCarReturnPreDialog != null && usingCarReturnPreDialog.isShow()) {
                                    usingCarReturnPreDialog.close();
                                }
                            } else if ("3".equals(checkOrderResponse.getData().getType())) {
                                if (!checkOrderResponse.getData().getType().equals("2")) {
                                    if (myDrivingRouteOverlay != null) {
                                        myDrivingRouteOverlay.removeFromMap();
                                    }
                                }
                                //表示未支付完成
                                //打开支付
                                Intent intent = new Intent(getContext(), PayFeesDetailActivity.class);
                                intent.putExtra("orderId", checkOrderResponse.getData().getOrderid());
                                intent.putExtra("status", 1);
                                startActivity(intent);
                            }
                        }
                    } else {
                        ShowToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Clearing the guard on error lets the next call retry; otherwise every later
                // checkOrder would be dropped.
                is_restore_order = false;
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    //预约车辆下单
    private void sendOrder(final CarBean car, final String storeName, final String storeAddress) {
        // All three checks are required again before ordering. If any is missing, the same prompt
        // as the other entry points is shown and no request is sent.
        if (!(authInfoDataBean.getCashPledgeAuth().isAuth() && authInfoDataBean.getUserAuth().isAuth() && authInfoDataBean.getUserDriverAuth().isAuth())) {
            authPromptDialog = new AuthPromptDialog(getContext()).builder();
            authPromptDialog.setmItemObjectClickListener(this);
            authPromptDialog.setData(authInfoDataBean.getUserAuth().getAuth(), authInfoDataBean.getUserDriverAuth().getAuth(), authInfoDataBean.getCashPledgeAuth().isAuth());
            authPromptDialog.show();
            return;
        }
        //请求网络下单
        if (is_send_order) {
            return;
        }
        is_send_order = true;
        Map<String, String> params = new HashMap<>();
        params.put("carid", car.getCarid());
        params.put("userid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api/order/checkOrder", "send-order", params, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                is_send_order = false;
                try {
                    if (result.getInt("errorCode") == 0) {
                        //下单成功
                        mOrderId = result.getJSONObject("data").get("orderId").toString();
                        int endTime = (int) result.getJSONObject("data").get("endTime");
                        if (selectCarResultDialog != null) {
                            // The store coordinates come from the last store list loaded by
                            // getStroeInfo, getNearStore or sqGetCarInfo.
                            selectCarResultDialog.setData(mOrderId, String.valueOf(endTime), car, storeName, storeAddress, carLatitude, carLongitude);
                            RentCarStateEvent carStateEvent = new RentCarStateEvent();
                            //已预约
                            carStateEvent.setState(3);
                            EventBus.getDefault().post(carStateEvent);
                        }
                    } else {
                        // Any non-zero errorCode triggers a type 0 order check, so the panels
                        // match whatever order the server holds.
                        checkOrder(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                is_send_order = false;
            }
        });
    }

    /**
     * The store list is emptied before the null check, so a null position clears it without
     * redrawing markers. The region parameter needs the host activity to be a MainActivity, or the
     * cast throws.
     */
    private void getNearCarStore(LatLng latlng) {
        stroes = new ArrayList<>();
        if (latlng == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", LocationApplication.uid);
        params.put("longitude", latlng.longitude + "");
        params.put("latitude", latlng.latitude + "");
        params.put("region", ((MainActivity) getActivity()).cityName + "");
        params.put("appType", 2 + "");
        params.put("deviceId", AndroidID.getUniqueId(getContext()));
        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api" + Urls.GET_MAININIT, "sfdhshd", params, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        // The whole response is parsed into StroeGroup. When it has stores they
                        // are appended, and a handler message then redraws the markers from
                        // stroes.
                        final Gson gson = new Gson();
                        StroeGroup storeGroup = gson.fromJson(result.toString(), new TypeToken<StroeGroup>() {
                        }.getType());
                        if (storeGroup.getTshareStores() != null) {
                            stroes.addAll(storeGroup.getTshareStores());
                        }
                        handler.sendEmptyMessage(handler_key.GET_NEAR_CAR_SUCCESS.ordinal());
                        DialogThridUtils.closeDialog(mDialog);
                    } else {
                        DialogThridUtils.closeDialog(mDialog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("onErrorResponse", "没拿到东西");
                    DialogThridUtils.closeDialog(mDialog);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                DialogThridUtils.closeDialog(mDialog);
            }
        });
    }

    /**
     * 获取门店详情
     */
    private void getStroeInfo(final MarkerInfo markerInfo, final int page) {
        // Gates are checked in order: missing auth data starts a fetch; incomplete auth shows the
        // prompt; a null marker or position returns silently. page is sent as pageNo.
        if (authInfoDataBean == null) {
            getAuthInfo(true);
            ShowToast("正在获取认证信息");
            return;
        }
        if (!(authInfoDataBean.getCashPledgeAuth().isAuth() && authInfoDataBean.getUserAuth().isAuth() && authInfoDataBean.getUserDriverAuth().isAuth())) {
            authPromptDialog = new AuthPromptDialog(getContext()).builder();
            authPromptDialog.setmItemObjectClickListener(this);
            authPromptDialog.setData(authInfoDataBean.getUserAuth().getAuth(), authInfoDataBean.getUserDriverAuth().getAuth(), authInfoDataBean.getCashPledgeAuth().isAuth());
            authPromptDialog.show();
            return;
        }
        if (markerInfo == null) {
            return;
        }
        if (locationLatlng == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("storeid", markerInfo.getM_id());
        params.put("longitude", locationLatlng.longitude + "");
        params.put("latitude", locationLatlng.latitude + "");
        params.put("pageNo", String.valueOf(page));
        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api" + Urls.GET_STOREDETAIL, "xcva", params, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        StoreCarListResponse response = JsonUtils.fromJsonToO(result.toString(), StoreCarListResponse.class);
                        if (storeListView != null) {
                            // The store list is filled and the store's location is kept for the
                            // order that may follow from it.
                            storeListView.setData(response.getData().getCarList(), response.getData().getStore().getId(), response.getData().getStore().getStoreName(), response.getData().getStore().getAddress(), response.getData().getDistance(), response.getData().isEnd(), response.getData().getStore().getLocation().get(1), response.getData().getStore().getLocation().get(0));
                            carLatitude = response.getData().getStore().getLocation().get(1);
                            carLongitude = response.getData().getStore().getLocation().get(0);
                        }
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
     * Asks for page 0 of the nearest store around the last position. It opens that store's car
     * list, zooms to level 17 on it, shows its distance and adds a count marker.
     */
    private void getNearStore() {
        if (locationLatlng == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", LocationApplication.uid);
        params.put("longitude", locationLatlng.longitude + "");
        params.put("latitude", locationLatlng.latitude + "");
        params.put("pageNo", "0");
        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api/trade/info/getnearstore", "asgzxgw", params, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        StoreCarListResponse response = JsonUtils.fromJsonToO(result.toString(), StoreCarListResponse.class);
                        // Without data there is nothing to show, so only an error toast appears.
                        if (response.getData() == null) {
                            ShowToast("获取错误");
                            return;
                        }
                        if (storeListView != null) {
                            storeListView.setData(response.getData().getCarList(), response.getData().getStore().getId(), response.getData().getStore().getStoreName(), response.getData().getStore().getAddress(), response.getData().getDistance(), response.getData().isEnd(), response.getData().getStore().getLocation().get(1), response.getData().getStore().getLocation().get(0));
                            carLatitude = response.getData().getStore().getLocation().get(1);
                            carLongitude = response.getData().getStore().getLocation().get(0);
                            storeListView.show();
                        }
                        LatLng latLng = new LatLng(response.getData().getStore().getLocation().get(1), response.getData().getStore().getLocation().get(0));
                        map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17));
                        //添加marker点
                        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.map_item, null);
                        TextView my_postion = (TextView) contentView.findViewById(R.id.my_postion);
                        my_postion.setText(String.valueOf(response.getData().getDistance()));
                        InfoWindow info = new InfoWindow(contentView, latLng, -70);
                        map_baiDu.showInfoWindow(info);
                        //获取总数

                        int total = response.getData().getTotal();
                        BitmapDescriptor bd = getBitmap(3, String.valueOf(total));
                        MarkerOptions ooA = new MarkerOptions()
                                .position(new LatLng(response.getData().getStore().getLocation().get(1), response.getData().getStore().getLocation().get(0))).icon(bd)
                                .zIndex(-1);
                        Marker marker = (Marker) (map_baiDu.addOverlay(ooA));
                        //添加extra信息
                        Bundle extrabundle = new Bundle();
                        // Type 3 in the MarkerInfo makes onMarkerClick treat this marker as a
                        // store and load its car list.
                        extrabundle.putSerializable("info", new MarkerInfo(3, response.getData().getStore().getId(), response.getData().getStore().getAddress(), Double.valueOf("0"), response.getData().getStore().getStoreName(), String.valueOf(response.getData().getStore().getDistance())));
                        // 将信息携带到marker中
                        marker.setExtraInfo(extrabundle);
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
     * The first success only stores the data. Later successes compare old and new data: moving
     * from incomplete to complete closes the prompt and, when jump is true, shows a toast and
     * opens the nearest store list.
     */
    public void getAuthInfo(final boolean jump) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://203.0.113.10:8888/rest/api/user/getAuthInfo", "authinfo", params, new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    Log.d("onResponse", result.toString());
                    if (result.getInt("errorCode") == 0) {
                        AuthInfoResponse response = JsonUtils.fromJsonToO(result.toString(), AuthInfoResponse.class);
                        if (response.getErrorCode() == 0) {
                            AuthInfoDataBean temp_data = response.getData();
                            if (authInfoDataBean == null) {
                                authInfoDataBean = temp_data;
                            } else {
                                //  之前认证未全部通过，现在身份、驾驶证、保证金认证都已通过时，进入预定
                                if (!(authInfoDataBean.getUserAuth().isAuth() && authInfoDataBean.getUserDriverAuth().isAuth() && authInfoDataBean.getCashPledgeAuth().isAuth())) {
                                    if (temp_data.getUserAuth().isAuth() && temp_data.getUserDriverAuth().isAuth() && temp_data.getCashPledgeAuth().isAuth()) {
                                        if (jump) {
                                            Toast toast = Toast.makeText(mContext, "完成用车资格认证！\n即将跳转至预定界面...", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            getNearStore();
                                        }
                                        if (authPromptDialog != null) {
                                            authPromptDialog.close();
                                        }
                                    }
                                }
                                authInfoDataBean = temp_data;
                            }
                            // The open prompt is refreshed with the latest flags. onResume calls
                            // getAuthInfo, so the prompt updates after the user returns from an
                            // auth screen.
                            if (authPromptDialog != null) {
                                authPromptDialog.setData(authInfoDataBean.getUserAuth().getAuth(), authInfoDataBean.getUserDriverAuth().getAuth(), authInfoDataBean.getCashPledgeAuth().isAuth());
                            }
                        }
                    } else {
                        ShowToast(result.getString("message"));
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

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * Every finished pan or zoom reloads stores around the new map center and closes the store
     * list panel.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //根据地图中心点重新获取附近门店
        getNearCarStore(mapStatus.target);
        if (storeListView != null) {
            storeListView.close();
        }
    }

    /**
     * 初始化地图，地图的显示方式等等布局
     */
    private void setMap() {
        // The second removal counts indexes after the first one, so it removes the map view's
        // child that was originally at index 3.
        map_view.removeViewAt(1);
        map_view.removeViewAt(2);
        map_view.showScaleControl(false);
        map_view.showZoomControls(false);
        // Created here and destroyed in onDestroy. Its listener draws driving routes for the
        // return trip.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);
        // 地图初始化
        map_baiDu = map_view.getMap();
        //设置为正常地图
        map_baiDu.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置地图缩放登记 zoom：1~19
        map_baiDu.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
        //关闭旋转手势
        map_baiDu.getUiSettings().setRotateGesturesEnabled(false);
        //设置marker点的点击事件
        map_baiDu.setOnMarkerClickListener(this);
        //setOnMapLoadedCallback
        map_baiDu.setOnMapLoadedCallback(this);
        //设置地图状态改变得监听
        map_baiDu.setOnMapStatusChangeListener(this);

        //开启地图的定位图标
        map_baiDu.setMyLocationEnabled(true);
        // High accuracy, bd09ll coordinates that match the Baidu map, and device direction. The
        // listener stops the service after the first accepted position; tapping iv_dw starts it
        // again.
        locService = LocationApplication.getLocationService();
        LocationClientOption mOption = locService.getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        mOption.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        mOption.setNeedDeviceDirect(true);
        locService.setLocationOption(mOption);
        //注册监听
        locService.registerListener(listener);
        locService.start();// 定位SDK
    }

    private void initView(View view) {
        //操作界面
        map_view = (TextureMapView) view.findViewById(R.id.map_view);
        text_logo = (TextView) view.findViewById(R.id.text_logo);
        iv_dw = (ImageView) view.findViewById(R.id.iv_dw);

        view.findViewById(R.id.iv_kf).setOnClickListener(this);
        selectCarResultDialog = new SelectCarResultDialog(getContext());
        selectCarResultDialog.builder(view.findViewById(R.id.ff_select_car));
        // When the reservation countdown ends while the panel is showing, the panel closes and
        // state 10 is posted.
        selectCarResultDialog.finishTime(new SelectCarResultDialog.OnTimerFinish() {
            @Override
            public void timeFinish() {
                //计时结束关闭预约界面
                if (selectCarResultDialog != null) {
                    if (selectCarResultDialog.isShow()) {
                        selectCarResultDialog.close();
                        RentCarStateEvent stateEvent = new RentCarStateEvent();
                        //重置为正常状态
                        stateEvent.setState(10);
                        EventBus.getDefault().post(stateEvent);
                    }
                }
            }
        });
        // Starting the return opens CarUsingActivity with the current order id, the order bean and
        // the last position.
        usingCarDialog = new UsingCarDialog(getContext(), (FrameLayout) view.findViewById(R.id.content_using)).setOnUsingCarReturn(new UsingCarDialog.OnUsingCarReturn() {
            @Override
            public void onUsingCarReturn(OrderBean orderBean) {
                Intent intent = new Intent(getContext(), CarUsingActivity.class);
                intent.putExtra("orderId", mOrderId);
                intent.putExtra("bean", orderBean);
                intent.putExtra("location", locationLatlng);
                startActivity(intent);
            }
        });
        storeListView = new StoreCartListDialog(getContext());
        storeListView.builder((CoordinatorLayout) view.findViewById(R.id.coor_content));
        // Picking a car in the store list goes straight to sendOrder with that store's name and
        // address.
        storeListView.setOnCarSelect(new StoreCartListDialog.OnCarSelect() {
            @Override
            public void onCarSelect(final CarBean carBean, final String storeName, final String storeAddress) {
                sendOrder(carBean, storeName, storeAddress);
            }
        });

        storeListView.close();
        routePlanHelper = new RoutePlanHelper(getContext(), map_view);
        usingCarReturnPreDialog = new UsingCarReturnPreDialog(getContext(), (FrameLayout) view.findViewById(R.id.user_car_return_pre), routePlanHelper);
        usingCarReturnCompleteDialog = new UsingCarReturnCompleteDialog(getContext(), (FrameLayout) view.findViewById(R.id.user_car_return_complete));
        iv_dw.setOnClickListener(this);
        text_logo.setOnClickListener(this);
        setMarkerBG();
        setMap();
    }

    /**
     * NORMAL mode moves the dot without following it. true enables the direction arrow, and the
     * two 0 colours leave the accuracy circle's fill and stroke fully transparent.
     */
    private void initBaidumap() {
        //定位图标设置
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.ico_person_location);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true, mCurrentMarker,
                0, 0);
        map_baiDu.setMyLocationConfiguration(config);
        map_baiDu.setOnMapClickListener(this);
    }

    /**
     * Removes every overlay drawn by the previous call, then adds one marker per entry in stroes
     * and keeps them in list for the next call. With order_status 0 and total 4 the label is "4".
     * With status 1, maxSeat 5 and total 2 it is "3"; with total 7 it is "0".
     */
    private void addMarkerByZoom(int zoomLevel) {
        if (list == null || list.size() <= 0) {
            list = new ArrayList<>();
        } else {
            for (Overlay overlay : list) {
                overlay.remove();
            }
        }
        // 始终按门店级别显示
        switch (3) {
            // City branch: one marker at ConstantCache.latLng labelled with the cached city name
            // and tagged type 1, so a tap zooms in to level 12.
            case 1:
                //zoom:0-9,添加城市中心点
                BitmapDescriptor bd = getBitmap(3, ConstantCache.location_city);
                MarkerOptions ooA = new MarkerOptions().position(ConstantCache.latLng)
                        .icon(bd).zIndex(-1);
                Marker marker = (Marker) (map_baiDu.addOverlay(ooA));
                //添加extra信息
                Bundle extrabundle = new Bundle();
                extrabundle.putSerializable("info", new MarkerInfo(1, "sdfsdfsdfsdfsdfsd", ConstantCache.location_city, Double.valueOf("0.00"), "", ""));
                // 将信息携带到marker中
                marker.setExtraInfo(extrabundle);
                list.add(marker);
                break;
            case 3:
                //门店添加所有点
                for (StoreBean storeBean : stroes) {
                    //按未签到企业预约样式展示 已签到需要显示可用车辆
                    MarkerOptions ooA1;
                    Marker marker1;
                    int total = storeBean.getTotal();
                    if (order_status == 0) {
                        BitmapDescriptor bd1 = getBitmap(3, String.valueOf(total));
                        ooA1 = new MarkerOptions()
                                .position(new LatLng(storeBean.getLocation().get(1), storeBean.getLocation().get(0))).icon(bd1)
                                .zIndex(-1);

                    } else {
                        //已签到企业预约状态样式 签到用车等等
                        int num = storeBean.getMaxSeat() - total;
                        BitmapDescriptor bd1 = getBitmap(3, String.valueOf(num > 0 ? num : 0));
                        ooA1 = new MarkerOptions()
                                .position(new LatLng(storeBean.getLocation().get(1), storeBean.getLocation().get(0))).icon(bd1)
                                .zIndex(-1);
                    }
                    marker1 = (Marker) (map_baiDu.addOverlay(ooA1));
                    list.add(marker1);
                    //添加extra信息
                    Bundle extrabundle1 = new Bundle();
                    // Each store marker carries its id, address, name and distance. onMarkerClick
                    // reads these back to load the store's car list and show the distance window.
                    extrabundle1.putSerializable("info", new MarkerInfo(3, storeBean.getId(), storeBean.getAddress(), storeBean.getStoreName(), String.valueOf(storeBean.getDistance())));
                    // 将信息携带到marker中
                    marker1.setExtraInfo(extrabundle1);
                }
                break;
        }
    }

    /**
     * Marker templates are reused views, so the text is set just before fromView takes the bitmap.
     * At level 3 a label of "0" switches to the no-car background. level 2 needs two strings and
     * the others need one. Any other level returns null.
     */
    private BitmapDescriptor getBitmap(int level, String... obj) {
        BitmapDescriptor bd = null;
        switch (level) {
            case 1:
                marker_big_text.setText(obj[0]);
                bd = BitmapDescriptorFactory.fromView(marker_3);
                break;
            case 2:
                marker_middle_text_1.setText(obj[0]);
                marker_middle_text_2.setText("" + obj[1]);
                bd = BitmapDescriptorFactory.fromView(marker_2);
                break;
            case 3:
                marker_small_text.setText(obj[0] + "");
                if ("0".equals(marker_small_text.getText().toString())) {
                    marker_small_text.setBackgroundResource(R.drawable.rent_map_has_no_car);
                } else {
                    marker_small_text.setBackgroundResource(R.drawable.rent_map_has_car);
                }
                bd = BitmapDescriptorFactory.fromView(marker_1);
                break;
        }
        return bd;
    }

    /**
     * map缩放比例
     */
    public int getZoomLevel() {
        if (map_baiDu != null) {
            int zoom = (int) map_baiDu.getMapStatus().zoom;
            Log.i("getZoomLevel", zoom + "");
            if (zoom >= 14) {
                zoomLevel = 3;
            } else if (zoom >= 9 && zoom < 14) {
                zoomLevel = 2;
            } else {
                zoomLevel = 1;
            }
            return zoomLevel;
        }
        return 0;

    }

    /**
     * Inflated without a parent and never attached. They exist only to be drawn into marker
     * bitmaps by getBitmap.
     */
    private void setMarkerBG() {
        marker_1 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_map_icon_small, null);
        marker_2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_map_icon_middle, null);
        marker_3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_map_icon_big, null);
        marker_small_text = (TextView) marker_1.findViewById(R.id.icon_text);
        marker_middle_text_1 = (TextView) marker_2.findViewById(R.id.icon_middle_1);
        marker_middle_text_2 = (TextView) marker_2.findViewById(R.id.icon_middle_2);
        marker_big_text = (TextView) marker_3.findViewById(R.id.icon_text_big);
    }

    BDLocationListener listener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 只处理GPS和网络定位成功的结果
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
                return;
            } else {
                mCurrentAccracy = location.getRadius();
                // The city name has every "市" character removed before it is cached. The cached
                // position is where the city marker in addMarkerByZoom goes.
                ConstantCache.location_city = location.getCity().replace("市", "");
                ConstantCache.latLng = new LatLng(location.getLatitude(), location.getLongitude());
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // The dot is updated before the isStarted check, so it moves even when the map is
                // not recentered.
                map_baiDu.setMyLocationData(locData);
                try {

                    if (isStarted) {
                        return;
                    }
                    isStarted = false;
                    LatLng selectLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    locationLatlng = selectLatLng;
                    if (state < STATE_CONFIRM) {
                        map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(selectLatLng, 17));
                    }
                    // Loads stores around the new position. The handler message from the response
                    // then draws the markers.
                    getNearCarStore(selectLatLng);
                } catch (Exception e) {

                }
                // Stops the service after one accepted position; returnCurrentPotion starts it
                // again.
                locService.stop();
            }
        }

    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        // While an order is active, returning false leaves the tap to the map's default handling,
        // and no store list opens.
        if (order_status != 0) {
            return false;
        }
        //获取extraInfo信息
        Bundle extratbundle = marker.getExtraInfo();
        if (extratbundle == null) {
            return false;
        }
        MarkerInfo info = (MarkerInfo) extratbundle.get("info");
        int type = 0;
        if (info != null) {
            type = info.getType();
        }
        switch (type) {
            // Type 1 zooms to level 12 and type 2 to level 15, both centered on the tapped marker.
            case 1:
                //级别大于9，放大展示
                mapStatus = new MapStatus.Builder().target(marker.getPosition()).zoom(12).build();
                map_baiDu.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                break;
            case 2:
                //级别大于14，放大，展示门店
                mapStatus = new MapStatus.Builder().target(marker.getPosition()).zoom(15).build();
                map_baiDu.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                break;
            case 3:
                //表示门店列表，打开该门店的列表
                // 获取信息
                getStroeInfo(info, 0);
                if (info.getDistance() == null) {
                    return true;
                }
                // 生成一个TextView用户在地图中显示InfoWindow
                double latitude = marker.getPosition().latitude;
                double longitude = marker.getPosition().longitude;
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.map_item, null);
                TextView my_postion = (TextView) contentView.findViewById(R.id.my_postion);
                LatLng ll = new LatLng(latitude + 0, longitude + 0);
                my_postion.setText(String.valueOf(info.getDistance()));
                InfoWindow info1 = new InfoWindow(contentView, ll, -70);
                map_baiDu.showInfoWindow(info1);
                break;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 101 && storeListView != null) {
                MarkerInfo markerInfo = (MarkerInfo) data.getSerializableExtra("endStroe");
            }
        }
    }

    /**
     * One Toast is reused, so quick messages replace each other instead of stacking. Empty or null
     * text is ignored. An exception such as a detached fragment is printed instead of thrown.
     */
    public void ShowToast(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (mToast == null) {
                    mToast = Toast.makeText(getActivity().getApplicationContext(), msg,
                            Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(msg);
                }
                mToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Restarting the service lets the next accepted position recenter the map and reload stores
     * before it stops again.
     */
    public void returnCurrentPotion() {
        if (locService != null) {
            locService.start();
        }
    }


    /**
     * Takes the pixel size, multiplies it by density and halves it. A 1080x1920 screen at density
     * 3.0 gives (1620, 2880).
     */
    private Point getPoint() {
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;   //屏幕高度（像素）
        int width = dm.widthPixels;         //屏幕宽度（像素）
        float density = dm.density;          //屏幕密度（像素比例：0.75/1.0/1.5）
        isSelected = true;
        //获取屏幕中心点坐标
        height = (int) (height * density);
        width = (int) (width * density);
        width = width / 2;
        height = height / 2;
        return new Point(width, height);
    }


    /**
     * Converts the point from getPoint into map coordinates through the map's current projection.
     */
    private LatLng getLaLng() {
        Projection projection = map_baiDu.getProjection();
        LatLng qqlatlng = projection.fromScreenLocation(getPoint());
        return qqlatlng;
    }

    /**
     * Rows 0, 1 and 2 are identity, driving licence and deposit. Steps already passed are ignored.
     * The licence needs identity first, and the deposit needs both. The prompt that calls this is
     * built only after authInfoDataBean is non-null.
     */
    @Override
    public void onItemClick(Object objects, int position) {
        switch (position) {
            case 0:
                //认证身份
                if (authInfoDataBean.getUserAuth().isAuth()) {
                    return;
                }
                //打开页面
                Intent intent = new Intent(getActivity(), IdCardAuthActivity.class);
                startActivity(intent);
                break;
            case 1:
                if (authInfoDataBean.getUserDriverAuth().isAuth()) {
                    return;
                }
                if (!authInfoDataBean.getUserAuth().isAuth()) {
                    //提示先进行身份验证
                    ShowToast("先进行身份验证吧");
                    return;
                }
                intent = new Intent(getActivity(), DriverAuthActivity.class);
                startActivity(intent);
                break;
            case 2:
                //认证保证金
                if (authInfoDataBean.getCashPledgeAuth().isAuth()) {
                    return;
                }
                if (!authInfoDataBean.getUserAuth().isAuth()) {
                    //提示先进行身份验证
                    ShowToast("先进行身份验证吧");
                    return;
                }
                if (!authInfoDataBean.getUserDriverAuth().isAuth()) {
                    //提示先进行驾驶证验证
                    ShowToast("先进行驾驶证验证吧");
                    return;
                }
                //界面跳转选择一个
                RentCarNotifyAuthZhimaDialog authZhimaDialog = new RentCarNotifyAuthZhimaDialog(getContext()).setOnSubmitClick(new RentCarNotifyAuthZhimaDialog.OnSubmitClick() {
                    @Override
                    public void onSubmitClick(CarBean carBean, int num) {
                        if (authPromptDialog != null) {
                            authPromptDialog.close();
                        }
                        Intent intent = new Intent(getContext(), ZhimaAuthorizationActivity.class);
                        startActivity(intent);
                    }
                }).setOnCancelClick(new RentCarNotifyAuthZhimaDialog.OnCancelClick() {
                    @Override
                    public void onCancelClick(int num) {
                        //关闭本页面
                        if (authPromptDialog != null) {
                            authPromptDialog.close();
                        }
                        //打开提交保证金页面
                        Intent intent1 = new Intent(getContext(), CashPledgeActivity.class);
                        startActivity(intent1);
                    }
                }).builder();
                authZhimaDialog.show();
                break;
        }
    }

    /**
     * Runs after 300 ms on the fragment view, or not at all if there is no view. contents is sent
     * as the car id after the same three auth gates.
     */
    public void sqGetCarInfo(final String contents) {
        if (getView() == null)
            return;
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (authInfoDataBean == null) {
                    getAuthInfo(true);
                    ShowToast("正在获取认证信息");
                    return;
                }
                if (!(authInfoDataBean.getCashPledgeAuth().isAuth() && authInfoDataBean.getUserAuth().isAuth() && authInfoDataBean.getUserDriverAuth().isAuth())) {
                    authPromptDialog = new AuthPromptDialog(getContext()).builder();
                    authPromptDialog.setmItemObjectClickListener(RentalCarFragment.this);
                    authPromptDialog.setData(authInfoDataBean.getUserAuth().getAuth(), authInfoDataBean.getUserDriverAuth().getAuth(), authInfoDataBean.getCashPledgeAuth().isAuth());
                    authPromptDialog.show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("carid", contents);
                params.put("userid", LocationApplication.uid);
                params.put("pageNo", String.valueOf(0));
                VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api/trade/info/getcarbyqrcode", "sqgetcar", params, new VolleyListenerInterface(getContext()) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        Log.d("onResponse", result.toString());
                        try {
                            // errorCode is compared as text, so a numeric or string 105 both
                            // match. That case runs a type 1 order check instead of reading a car
                            // list.
                            if ("105".equals(String.valueOf(result.get("errorCode")))) {
                                checkOrder(1);
                            } else {
                                StoreCarListResponse response = JsonUtils.fromJsonToO(result.toString(), StoreCarListResponse.class);
                                if (response != null && response.getData() != null && response.getData().getCarList() != null) {
                                    if (storeListView != null) {
                                        storeListView.setData(response.getData().getCarList(), response.getData().getStore().getId(), response.getData().getStore().getStoreName(), response.getData().getStore().getAddress(), response.getData().getDistance(), response.getData().isEnd(), response.getData().getStore().getLocation().get(1), response.getData().getStore().getLocation().get(0));
                                        carLatitude = response.getData().getStore().getLocation().get(1);
                                        carLongitude = response.getData().getStore().getLocation().get(0);
                                    }
                                    // Zooms to 17 on the car's store, reloads stores around it,
                                    // then animates to the same point.
                                    LatLng latLng = new LatLng(response.getData().getStore().getLocation().get(1), response.getData().getStore().getLocation().get(0));
                                    map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17));
                                    getNearCarStore(latLng);
                                    int total = response.getData().getStore().getTotal();
                                    map_baiDu.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(response.getData().getStore().getLocation().get(1), response.getData().getStore().getLocation().get(0))));
                                } else {
                                    ShowToast(result.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                    }
                });


            }
        }, 300);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (locationLatlng == null) {
            return;
        }
        // For the orientation sensor, index DATA_X holds the azimuth in degrees.
        double x = event.values[SensorManager.DATA_X];
        // Only changes of more than one degree redraw the dot, but lastX is updated on every
        // reading. Readings of 10.0, 10.6 and 11.2 therefore never redraw, because each step is
        // only 0.6.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder().accuracy(mCurrentAccracy).direction(mCurrentDirection).latitude(locationLatlng.latitude).longitude(locationLatlng.longitude).build();
            map_baiDu.setMyLocationData(locData);
        }
        lastX = x;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Uses the same gates as the other entry points, but with jump false, so finishing auth from
     * here does not open the nearest store list.
     */
    public boolean canShowMenu() {
        if (authInfoDataBean == null) {
            getAuthInfo(false);
            ShowToast("正在获取认证信息");
            return false;
        }
        if (!(authInfoDataBean.getCashPledgeAuth().isAuth() && authInfoDataBean.getUserAuth().isAuth() && authInfoDataBean.getUserDriverAuth().isAuth())) {
            authPromptDialog = new AuthPromptDialog(getContext()).builder();
            authPromptDialog.setmItemObjectClickListener(this);
            authPromptDialog.setData(authInfoDataBean.getUserAuth().getAuth(), authInfoDataBean.getUserDriverAuth().getAuth(), authInfoDataBean.getCashPledgeAuth().isAuth());
            authPromptDialog.show();
            return false;
        }
        return true;
    }

    public void setCityName(String cityName) {
        nearbyPoiSearch(cityName);
    }

    /**
     * Each of the two city names recenters the map on a fixed point at zoom 17. Any other name
     * leaves the map where it is.
     */
    public void nearbyPoiSearch(String cityName) {
        switch (cityName) {
            case "杭州":
                map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.242564, 120.173694), 17));
                break;
            case "天津":
                map_baiDu.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(39.11916806960476, 117.12205600614587), 17));
                break;
        }
    }

    public void resetData() {
        checkOrder(0);
    }

    /**
     * Removes the drawn route, hides the info window and marks that there is no active order, so
     * marker taps work again.
     */
    public void resetDriverOverlay() {
        if (myDrivingRouteOverlay != null) {
            myDrivingRouteOverlay.removeFromMap();
        }
        map_baiDu.hideInfoWindow();
        order_status = 0;
    }

    protected OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Only driving results are used. On error or when there are no route lines nothing is
            // drawn. If the fragment has no activity the result is dropped.
            if (result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines().size() <= 0) {
                return;
            }
            if (getActivity() != null) {
                // The first route line is drawn as the overlay that onStopCarSuccess and
                // resetDriverOverlay later remove.
                myDrivingRouteOverlay = new MyDriverRouteOverlay(map_baiDu, getActivity());
                myDrivingRouteOverlay.setData(result.getRouteLines().get(0));
                myDrivingRouteOverlay.addToMap();
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };


    public void setOrderStatus(int order_status) {
        this.order_status = order_status;
    }

    /**
     * Tapping empty map closes every panel and posts state 10. The order state itself is not
     * changed.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        hideAllView();
        postReturn();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapLoaded() {
        // Once the map has loaded and there is no active order, a type 0 check restores any order
        // the server still holds.
        if (order_status == 0) {
            checkOrder(0);
        }
    }

    /**
     * The panels are cleared and state 10 is posted before order_status is reset, and the server
     * is asked last, so its answer can set the status again.
     */
    private void cancelOrder() {
        //清除所有工作界面
        hideAllView();
        //重置为正常状态
        postReturn();
        order_status = 0;
        //服务器重新查询状态
        checkOrder(0);
    }

    /**
     * Closes each panel that exists. Only the completion panel is checked for being shown first.
     */
    public void hideAllView() {
        if (usingCarReturnCompleteDialog != null) {
            if (usingCarReturnCompleteDialog.isShow()) {
                usingCarReturnCompleteDialog.close();
            }
        }
        if (storeListView != null) {
            storeListView.close();
        }
        if (usingCarDialog != null) {
            usingCarDialog.close();
        }
        if (selectCarResultDialog != null) {
            selectCarResultDialog.close();
        }
        if (usingCarReturnPreDialog != null) {
            usingCarReturnPreDialog.close();
        }
    }

    /**
     * State 10 is what the countdown timeout, map taps and cancelOrder all post to reset
     * listeners.
     */
    private void postReturn() {
        RentCarStateEvent stateEvent = new RentCarStateEvent();
        //重置为正常状态
        stateEvent.setState(10);
        EventBus.getDefault().post(stateEvent);
    }


    /**
     * Builds bounds from exactly the two points and animates over 2000 ms.
     */
    private void setBound(LatLng latLngStart, LatLng latLngEnd) {
        //将任意两点显示在地图中
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //要移动的点组成的范围
        builder.include(latLngStart).include(latLngEnd);
        LatLngBounds latLngBounds = builder.build();
        //地图缩放比例范围
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
        // newLatLngBounds without padding fits the two points within the visible map area.
        map_baiDu.animateMapStatus(msUpdate, 2000);
    }

}
