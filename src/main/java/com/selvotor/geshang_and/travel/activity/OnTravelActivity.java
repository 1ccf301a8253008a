/*
 * Runs a passenger's ride screen through four order stages: searching for a driver, waiting for
 * pickup, driving, and ended. Without an orderId it builds an immediate order from the intent and
 * posts a dispatch request every few seconds on a Timer until the server assigns a driver. With an
 * orderId, onResume reloads the order from the server and advances the shared state field. Push
 * messages arrive as broadcasts that dealBroadcast handles on the UI thread; it filters them by
 * orderId, switches panels, moves the car marker and starts route searches. The caller gets the
 * outcome through setResult extras such as SetFlg or failDriverId.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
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
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.login.LoginActivity;
import com.selvotor.geshang_and.activity.message.MessageCenterActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.crop.util.GraphicsUtil;
import com.selvotor.geshang_and.fragment.OrderCarFragment;
import com.selvotor.geshang_and.travel.Util.LocationUtils;
import com.selvotor.geshang_and.travel.Util.MarkMoveUtil;
import com.selvotor.geshang_and.travel.adapter.EnumerateWheelAdapter;
import com.selvotor.geshang_and.travel.adapter.NumericWheelAdapter;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.module.CarInfo;
import com.selvotor.geshang_and.travel.module.CarPointInfo;
import com.selvotor.geshang_and.travel.module.OrderInfo;
import com.selvotor.geshang_and.travel.module.PayInfo;
import com.selvotor.geshang_and.travel.module.UserInfo;
import com.selvotor.geshang_and.travel.netty.PushClient;
import com.selvotor.geshang_and.travel.netty.module.CustatusMsg;
import com.selvotor.geshang_and.travel.netty.module.CusubscribeMsg;
import com.selvotor.geshang_and.travel.netty.module.DriverMissMsg;
import com.selvotor.geshang_and.travel.netty.module.LocationMsg;
import com.selvotor.geshang_and.travel.netty.module.MsgType;
import com.selvotor.geshang_and.travel.netty.module.OrderAssignMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderCancelMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderEndMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderPrMissMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderRecMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderStartMsg;
import com.selvotor.geshang_and.travel.netty.module.UserTrackMsg;
import com.selvotor.geshang_and.travel.service.TrackService;
import com.selvotor.geshang_and.travel.view.AlertDialogUserDifine;
import com.selvotor.geshang_and.travel.view.CustomProgressDialog;
import com.selvotor.geshang_and.travel.view.WheelView;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Two route searchers report to different listeners: mSearch reports to this class's
 * onGetDrivingRouteResult (start-to-end route), while searchForCar reports to the anonymous
 * listener in initMap (car-to-pickup or car-to-destination).
 */
public class OnTravelActivity extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

    /**
     * Static, so one timer is shared by every instance of this screen; stopTimer nulls it, and
     * startTimer schedules only when both timer and task were absent on entry.
     */
    private static Timer mTimer;
    /**
     * Code compares these stages with <, <= and >=, so it relies on the AppConstant values rising
     * in the order search, wait, driving, end.
     */
    private final int  STATE_SEARCH = AppConstant.WAIT_ORDER;
    private final int  STATE_WAIT  = AppConstant.WAIT_DRIVER;
    private final int  STATE_DRIVING = AppConstant.ON_TRAVEL;
    private final int STATE_END = AppConstant.TRAVEL_END;

    private final int REQUEST_CODE_START = 1234;
    private final int REQUEST_CODE_END = 1235;
    private final int REQUEST_CODE_TIME = 1236;
    /**
     * Passed to startActivityForResult when an order is cancelled while waiting for the driver.
     */
    private final int REQUEST_CODE_CANCEL = 1237;

    private Button btnCancel;
    private Button btnContact;
    private Button btnPay;

    private ImageView ivAvatar;
    private ImageView ivAvatarLocal;
    private ImageView ivReminder;
    private LinearLayout llInfo;
    private LinearLayout llWait;
    private LinearLayout llEndInfo;
    private LinearLayout llEndBtn;
    private LinearLayout llDriver;
    private LinearLayout llOperation;

    private TextView tvDistance;
    private TextView tvCost;
    private TextView tvRealCost;
    private TextView tvWaitInfo;
    private TextView tvDriverName;
    private TextView tvDriverNameTravel;
    private TextView tvCarInfo;
    private TextView tvCarInfoTravel;

    //设置时间
    private WheelView hour;
    private WheelView mins;
    private WheelView day;
    /**
     * Labels for the day wheel, shown through an EnumerateWheelAdapter over indices 0 to 2.
     */
    private String[] days = new String[]{"今天","明天","后天"};

    //Map
    private MapView mMapView = null;

    /**
     * Pickup marker; setMap removes the old one before storing a new one, so repeated initData
     * calls leave a single start marker.
     */
    private Overlay startO;

    /**
     * Destination marker, replaced the same way as startO.
     */
    private Overlay endO;
    private LocationApplication trackApp = null;
    private RoutePlanSearch mSearch = null;
    /**
     * Route currently drawn; removed before searchForCar draws a new one while driving, and
     * cleared when the order ends.
     */
    private OverlayManager routeOverlay = null;
    /**
     * Current stage; initData only moves it forward, while push handlers set it directly.
     */
    private int state = STATE_SEARCH;
    private PassengerReceiver receiver;

    /**
     * Last drawn car position with its marker; LOCATION handling keeps at most one entry here.
     */
    private List<CarPointInfo> carPoints = new ArrayList<>();
    private String orderId;//订单Id

    /**
     * Set by initData from the order's driver record; used by the contact button and by onTravel()
     * for the driver name.
     */
    private UserInfo driverInfo;//用户信息
    private String driverId;//司机id
    private String startAddr = "";
    private  String endAddr = "";
    private LatLng startLatlng;
    private LatLng endLatlng;

    private BaiduMap mBaiduMap;
    private CustomProgressDialog progressDialog = null;
    private Toast mToast;
    private String identification;
    /**
     * Route endpoints set by createImmedateOrder or initData and reused by every later
     * start-to-end or car-to-target search.
     */
    private  PlanNode sNode = null;
    private  PlanNode eNode = null;
    /**
     * Formats an appointment time as month-day hour:minute for the reminder text.
     */
    private  SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private String exp_mileage;
    private String exp_time;
    private String nickName;
    /**
     * Static, so recorded driving locations outlive this activity instance; only LOCATION
     * broadcasts in the driving or ended stage append to it.
     */
    private static List<LatLng> pointList = new ArrayList<LatLng>();
    private static PolylineOptions polyline;
    private long startTimestamp;
    /**
     * Makes drawCarTrack center the map on the car only for the first car marker it draws.
     */
    private  boolean firstGetDriver = false;
    /**
     * Written by the download thread in setIvAvatar and read on the main thread by handler after
     * SET_IVATAR is posted.
     */
    private  Bitmap myBitmap;
    /**
     * Read from the order in initData; searchCar and updateCarInfoWaiting branch on it, and it
     * stays 0 until an order is loaded.
     */
    private  int orderType;
    private  long appointTime;

    /**
     * Message keys for handler; a key's ordinal is sent as Message.what and mapped back with
     * values().
     */
    private enum handler_key{
        SET_IVATAR
    };


    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper
     * and can touch views posted from the download thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                // A what value outside the enum's range throws here and is swallowed by the catch
                // below.
                handler_key what=handler_key.values()[msg.what];
                switch(what)
                {
                    case SET_IVATAR:
                        // Both avatar views, in the waiting panel and the driving panel, get the
                        // same circle-cropped bitmap.
                        ivAvatar.setImageBitmap(GraphicsUtil.getCircleBitmap(myBitmap));
                        ivAvatarLocal.setImageBitmap(GraphicsUtil.getCircleBitmap(myBitmap));
                        break;
                    default:
                        break;
                }
            }
            catch(Exception e){

            }
        }
    };

    private   TimerTask mTimerTask = null;
    /**
     * Set true by stopTimer and false at the start of each timer run.
     */
    private Boolean timerDisable =false;
    /**
     * Records whether both timer and task were missing when startTimer began; a TimerTask may be
     * scheduled only once, so a second schedule call would throw.
     */
    private  boolean isTimerNull;
    /**
     * Comma-separated uids of drivers already assigned, for example "d1,d2,"; sent as banDriverId
     * on each dispatch post, returned on search timeout, and reset when a driver accepts.
     */
    private  String failDriverIds ="";


    /**
     * Views and the map are set up before the receiver is registered, because dealBroadcast writes
     * to both as soon as a broadcast arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackApp = LocationApplication.getInstance();
        setContentView(R.layout.travel_activity_travel);
        setTitle(getResources().getText(R.string.app_name_cn));

        setNavBtn(R.mipmap.returnjiantou, null);
        this.orderId = getIntent().getStringExtra("orderId");
        initView();
        initViewListener();
        initMap();
        receiver = new PassengerReceiver(new Handler());
        IntentFilter filter = new IntentFilter(AppConstant.MAIN_RECEIVER);
        // Only senders holding AppConstant.RECEIVER_PERMISSION can deliver to this receiver.
        registerReceiver(receiver, filter, AppConstant.RECEIVER_PERMISSION, null);
        PushClient.start();
        AppManager.getAppManager().addActivity(this);
        //如果orderId为空,先创建立即派单
        if(orderId==null)
        {
            // No order yet: build one from the intent extras and start dispatch polling; onResume
            // skips initData until getDriverSucess stores an orderId.
            createImmedateOrder();
        }
        else
        {
            // An existing order is loaded by initData in onResume, which always runs after
            // onCreate.
            TrackService.orderId =orderId;
        }

    }

    /**
     * Back returns RESULT_OK with SetFlg 1 to the caller, the same result as the title bar's left
     * button.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try{
                Intent intent = new Intent();
                intent.putExtra("SetFlg", 1);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * LEFT mirrors the back key; RIGHT opens the message center without leaving this screen.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar commandId, View v) {
        switch (commandId) {
            case LEFT:
                Intent intent = new Intent();
                intent.putExtra("SetFlg", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case RIGHT:
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
        }
    }

    private void initView() {
        ivAvatar = (ImageView) findViewById(R.id.iv_driver);
        ivAvatarLocal = (ImageView) findViewById(R.id.iv_driver_local);
        ivReminder = (ImageView) findViewById(R.id.iv_reminder);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnContact = (Button) findViewById(R.id.btn_contact);
        btnPay = (Button) findViewById(R.id.btn_pay);
        tvDistance = (TextView) findViewById(R.id.tv_total_distance);
        tvCost = (TextView) findViewById(R.id.tv_total_cost);
        tvRealCost = (TextView) findViewById(R.id.tv_real_cost);
        tvWaitInfo = (TextView) findViewById(R.id.tv_wait_info);
        tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        tvCarInfo = (TextView) findViewById(R.id.tv_car_info);
        tvDriverNameTravel = (TextView) findViewById(R.id.tv_driver_name_travel);
        tvCarInfoTravel = (TextView) findViewById(R.id.tv_car_info_travel);
        llInfo = (LinearLayout) findViewById(R.id.ll_info_options);
        llOperation = (LinearLayout) findViewById(R.id.ll_order_options);
        llWait = (LinearLayout) findViewById(R.id.ll_wait_driver_response);
        llEndInfo = (LinearLayout) findViewById(R.id.ll_end_info);
        llEndBtn = (LinearLayout) findViewById(R.id.ll_end_button);
        llDriver = (LinearLayout) findViewById(R.id.ll_driver_info);

        // Hour wheel 0 to 23 and minute wheel 0 to 59 both wrap around; the day wheel below does
        // not.
        hour = (WheelView)findViewById(R.id.hour);
        hour.setAdapter(new NumericWheelAdapter(0, 23));
        hour.setLabel("点");
        hour.setCyclic(true);

        mins = (WheelView)findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59));
        mins.setLabel("分");
        mins.setCyclic(true);

        day = (WheelView)findViewById(R.id.day);
        day.setAdapter(new EnumerateWheelAdapter(0,2,days));
    }

    private void initViewListener() {
        btnCancel.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    /**
     * Loads the order with its pay, driver and car records, redraws the endpoints, moves the
     * screen to the server's stage and starts the route search that stage needs. It runs on every
     * resume and on ORDER_RECIVE, so everything it draws has to tolerate repeats.
     */
    private void initData() {

        Map map = new HashMap<String, String>();
        map.put("orderId", orderId);
        VolleyRequestUtil.AddRequestPost((Context) OnTravelActivity.this, "http://203.0.113.10:8888/rest/api/travel/mobile/getOrderInfo", "",map, (VolleyListenerInterface) new VolleyListenerInterface((Context) this) {
            @Override
            public void onMySuccess(JSONObject json) {
                try {
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        //交易信息
                        String pay =json.getJSONObject("data").get("tabPay").toString();
                        //订单信息
                        String order =json.getJSONObject("data").get("tabOrder").toString();
                        // Gson maps the order's JSON text onto OrderInfo; the pay, driver and car
                        // sections below are mapped the same way.
                        OrderInfo orderInfo = new Gson().fromJson(order, OrderInfo.class);
                        driverId = orderInfo.getDriver_id();
                        // TrackService reads the driver id from this static field, so it must be
                        // set before any trace broadcast.
                        TrackService.driverId = driverId;
                        PayInfo payInfo = null;
                        if(json.getJSONObject("data").get("tabPay")!=null)
                        {
                            payInfo = new Gson().fromJson(pay, PayInfo.class);
                        }
                        UserInfo userInfo = null;
                        if(json.getJSONObject("data").get("driverTabUser")!=null)
                        {
                            String user =json.getJSONObject("data").get("driverTabUser").toString();
                            userInfo = new Gson().fromJson(user, UserInfo.class);
                            driverInfo = userInfo;
                        }
                        CarInfo carInfo = null;
                        if(json.getJSONObject("data").get("tabcar")!=null)
                        {
                            String car =json.getJSONObject("data").get("tabcar").toString();
                            carInfo = new Gson().fromJson(car, CarInfo.class);
                        }
                        orderType = orderInfo.getOrder_type();
                        if (orderType == AppConstant.ORDER_APPOOINT){
                            appointTime = orderInfo.getAppointment_time();
                        }
                        // Location arrays hold longitude at index 0 and latitude at index 1.
                        double start_lat = orderInfo.getStart_poinit_location()[1];
                        double start_lon = orderInfo.getStart_poinit_location()[0];
                        double e_lat = orderInfo.getEnd_point_location()[1];
                        double e_lon = orderInfo.getEnd_point_location()[0];
                        if(orderInfo.getOrder_status()==STATE_END)
                        {
                            // For an ended order the recorded real points replace the planned
                            // ones, but only when the real start latitude is nonzero; otherwise
                            // the planned points stay.
                            if(orderInfo.getStart_poinit_location_real()[1]!=0)
                            {
                                start_lat = orderInfo.getStart_poinit_location_real()[1];
                                start_lon = orderInfo.getStart_poinit_location_real()[0];
                                e_lat = orderInfo.getEnd_point_location_real()[1];
                                e_lon = orderInfo.getEnd_point_location_real()[0];
                            }
                        }
                        startAddr = orderInfo.getStart_poinit();
                        endAddr = orderInfo.getEnd_point();
                        startLatlng = new LatLng(start_lat, start_lon);
                        endLatlng = new LatLng(e_lat, e_lon);
                        setMap(startLatlng,R.mipmap.icon_start);
                        setMap(endLatlng, R.mipmap.icon_end);

                        sNode = PlanNode.withLocation(startLatlng);
                        eNode = PlanNode.withLocation(endLatlng);
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(startLatlng);
                        // Before driving only the pickup point is framed; from the driving stage
                        // on the destination is framed too.
                        if (state >= STATE_DRIVING)
                            builder.include(endLatlng);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                                .newLatLngBounds(builder.build()));
                        // The state only moves forward: if a push already advanced the screen, say
                        // to driving, while the server still reports waiting, the panels are left
                        // alone and only the start-to-end route is requested again.
                        if (state <= orderInfo.getOrder_status()) {

                            state = orderInfo.getOrder_status();
                            if (state == STATE_SEARCH) {
                                searchCar();
                            } else if (state == STATE_WAIT) {
                                // Type 2 with a nonzero appointment time shows the reminder with
                                // the start time instead of a distance estimate.
                                if (orderInfo.getOrder_type() == 2 && appointTime !=0){
                                    ivReminder.setVisibility(View.VISIBLE);
                                    tvWaitInfo.setText("订单将于"+dateTimeFormat.format(new Date(appointTime))+"开始");
                                }
                                waitForDriver(userInfo, carInfo);
                            }
                            else if(state== STATE_DRIVING)
                            {
                                onTravel(orderInfo, userInfo, carInfo);
                            }
                            else if(state==STATE_END)
                            {
                                // An ended order is expected to carry a pay record; its amount is
                                // shown in the end panel.
                                onTravelEnd(payInfo.getPay_amount());
                            }
                            // At the end the route overlay is removed so only the endpoint markers
                            // stay; setTravelEnd then frames both points and notifies the track
                            // service.
                            if (state == STATE_END){
                                if (routeOverlay != null){
                                    routeOverlay.removeFromMap();
                                    routeOverlay = null;
                                }
                                setTravelEnd(orderInfo);
                            } else if (state<STATE_DRIVING){
                                mSearch.drivingSearch((new DrivingRoutePlanOption())
                                        .from(sNode)
                                        .to(eNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
                            }
                        } else {
                            mSearch.drivingSearch((new DrivingRoutePlanOption())
                                    .from(sNode)
                                    .to(eNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
                        }
                        // While the order is still open, subscribes to push messages tied to the
                        // driver's username so LOCATION and stage updates arrive.
                        if(state <STATE_END&& userInfo!=null)
                        {
                            CusubscribeMsg msg = new CusubscribeMsg();
                            List<String> list = new ArrayList<>();
                            list.add(userInfo.getUsername());
                            msg.setConnectUser(list);
                            PushClient.cusubscribeSend(msg);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {


            }
        });
    }

    /**
     * Adds a marker with the given icon; for the start and end icons the previous marker of that
     * kind is removed, so each endpoint has one marker, while other icons are not tracked.
     */
    private void setMap(LatLng laglng, int id)
    {
        BitmapDescriptor bitmap =BitmapDescriptorFactory
                .fromResource(id);//构建Marker图标
        MarkerOptions option = new MarkerOptions()
                .position(laglng)//设置位置
                .icon(bitmap);//设置图标样式
        Overlay o = (Overlay) mBaiduMap.addOverlay(option);//在地图上添加Marker，并显示
        if(id==R.mipmap.icon_start)
        {
            if(startO!=null)
                startO.remove();
            startO = o;
        }
        if(id== R.mipmap.icon_end)
        {
            if(endO!=null)
                endO.remove();
            endO = o;
        }
    }

    /**
     * Sends a status message with status and pay status both 0 and the current time; called from
     * getDriverSucess once a driver is assigned.
     */
    private void initMsgClient(){
        CustatusMsg msg = new CustatusMsg();
        msg.setStatus(0);
        msg.setPayStatus(0);
        msg.setTimestamp(System.currentTimeMillis());
        PushClient.custatusSend(msg);
    }
    /**
     * Sets the map to zoom 15 with zoom controls hidden and creates both route searchers; it must
     * run before createImmedateOrder and initData, which use mBaiduMap and mSearch.
     */
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);

        trackApp.initBmap(mMapView);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

        addMarker();


        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        searchForCar = RoutePlanSearch.newInstance();
        searchForCar.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            // Uses only the first route line: while waiting it writes the car's distance and
            // travel time to the pickup; while driving it replaces the drawn route with the
            // car-to-destination route.
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                //创建DrivingRouteOverlay实例
                DrivingRouteLine route = null;
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                }

                // Ambiguous start, end or waypoint addresses produce no route, so nothing is
                // drawn.
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines().size() <= 0) {
                        return;
                    } else {
                        route = result.getRouteLines().get(0);
                        if(state== STATE_WAIT) {
                            ivReminder.setVisibility(View.GONE);
                            tvWaitInfo.setText((("车辆距您" + OrderCarFragment.getDistance(route.getDistance()) + "，大约需要" + OrderCarFragment.getDuration(route.getDuration()))));
                        }
                        else if(state == STATE_DRIVING){

                            if (routeOverlay != null)
                                routeOverlay.removeFromMap();
                            // The marker click listener goes to the new overlay so clicks reach
                            // its markers.
                            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                            routeOverlay=overlay;
                            mBaiduMap.setOnMarkerClickListener(overlay);
                            overlay.setData(result.getRouteLines().get(0));
                            overlay.addToMap();
                        }
                    }

                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
    }
    /**
     * Stopping the timer here ends dispatch polling, so no dispatch post is sent after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        unregisterReceiver(receiver);
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // orderId is null while dispatch is still polling, so no order is loaded until a driver is
        // assigned.
        if (orderId != null)
            initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Each branch checks a view id; initViewListener registers this listener for the cancel,
     * contact and pay buttons.
     */
    @Override
    public void onClick(View v) {
        //取消订单
        if(v.getId() == R.id.btn_cancel){
            new AlertDialogUserDifine(this)
                    .builder()
                    .setTitle("是否确定取消订单")
                    .setPositiveButton("确定",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
        //联系司机
        if(v.getId() == R.id.btn_contact){
            // The driver's username is used as the phone number; ACTION_DIAL only opens the dialer
            // with it filled in and does not place the call.
            if (driverInfo!= null && driverInfo.getUsername()!=null){
                Intent intent=new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:"+ driverInfo.getUsername()));
                startActivity(intent);
            }
        }
        if (v.getId() == R.id.btn_call) {
            searchCar();
        }
        //支付
        if (v.getId() == R.id.btn_pay) {
            Intent intent = new Intent(OnTravelActivity.this, PayActivity.class);
            // The amount is parsed back from the text onTravelEnd wrote with String.valueOf, so
            // "23.5" becomes 23.5; any other text makes Double.valueOf throw
            // NumberFormatException.
            intent.putExtra("amount", Double.valueOf(tvRealCost.getText().toString()));
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            Intent intent1 = new Intent();
            intent1.putExtra("SetFlg", 1);
            // This screen closes as soon as the pay screen opens, so payment finishes in
            // PayActivity.
            setResult(RESULT_OK);
            finish();

        }
        if(v.getId() == R.id.btn_my_comment){

        }
        if(v.getId() == R.id.btn_my_appeal){

        }
        if(v.getId()==R.id.ll_travel){
            startActivity(new Intent(OnTravelActivity.this,TravelListActivity.class));
        }
        if(v.getId()==R.id.ll_comment){

        }
        if(v.getId()==R.id.ll_appeal){

        }
        if(v.getId()==R.id.ll_setting){

        }
        if(v.getId()==R.id.ll_help){

        }
        if(v.getId() == R.id.llBtn_logout){
            logout();

        }

    }

    /**
     * On errorCode 0 clears the stored user, opens the login screen and finishes every activity
     * AppManager tracks; other codes and network errors change nothing.
     */
    private void logout(){
        final Map map = new HashMap<String, String>();
        VolleyRequestUtil.RequestPost((Context) OnTravelActivity.this, "http://203.0.113.10:8888/rest/api/travel/mobile/logout", "",map, (VolleyListenerInterface) new VolleyListenerInterface((Context) this) {
            @Override
            public void onMySuccess(JSONObject json) {
                try {
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        Intent intent = new Intent(OnTravelActivity.this, LoginActivity.class);
                        LocationApplication.setUserInfo(null,null,null,null);
                        startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    /**
     * Reuses one Toast so a new message replaces the one on screen instead of queuing behind it;
     * empty or null text shows nothing.
     */
    @Override
    public void ShowToast(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                if (mToast == null) {
                    mToast = Toast.makeText(OnTravelActivity.this, text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Exceptions from the base handling are printed and swallowed; no request code gets
            // any handling of its own here.
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each stage method calls this first and then shows only its own panels, so panels from an
     * earlier stage never stay visible.
     */
    private void hideAllView() {
        llWait.setVisibility(View.GONE);
        llOperation.setVisibility(View.GONE);
        llInfo.setVisibility(View.GONE);
        llEndBtn.setVisibility(View.GONE);
        llEndInfo.setVisibility(View.GONE);
        llDriver.setVisibility(View.GONE);
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Without an orderId the order exists only as pending dispatch, so stopping the timer and
     * closing is enough; otherwise the server cancels it and the driver gets an OrderCancelMsg.
     */
    private void cancelOrder() {
        if(orderId == null){
            stopTimer();
            setResult(RESULT_OK, null);
            finish();
            return;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("orderId", orderId);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/setCancle", "", paramMap, (VolleyListenerInterface) new VolleyListenerInterface((Context) this) {
            @Override
            public void onMySuccess(JSONObject json) {
                try {
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        OrderCancelMsg msg = new OrderCancelMsg();
                        msg.setOrderId(orderId);
                        msg.setReason("");
                        msg.setFromUser(driverId);
                        msg.setCu_phone(LocationApplication.username);
                        msg.setNickname(LocationApplication.nickname);
                        msg.setStartAdd(startAddr);
                        msg.setEndAdd(endAddr);
                        msg.setTime(System.currentTimeMillis());
                        PushClient.orderCancel(msg);
                        // The cancel-reason screen is opened only when a driver had already
                        // accepted; this activity then finishes right away either way.
                        if (state == STATE_WAIT){
                            Intent intent = new Intent(OnTravelActivity.this, CancelOrderActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivityForResult(intent, REQUEST_CODE_CANCEL);
                        }
                        Intent intent1 = new Intent();
                        intent1.putExtra("SetFlg", 1);
                        setResult(RESULT_OK, null);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    /**
     * Shows the searching panel with the contact button disabled and arms a 1.5 * 60 * 1000 =
     * 90000 ms timeout. The runnable checks the state when it fires, so an immediate order still
     * searching after 90 s closes and returns failDriverIds, while any order that moved on stays
     * open.
     */
    private void searchCar() {

        // The stage is only forced back to searching from searching or below; a later stage keeps
        // its panels, though the timeout is still armed.
        if (state <= STATE_SEARCH) {
            state = STATE_SEARCH;
            hideAllView();
            llWait.setVisibility(View.VISIBLE);
            llOperation.setVisibility(View.VISIBLE);
            btnContact.setClickable(false);
            btnContact.setBackgroundResource(R.drawable.radius_dark_gray_bg);


        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state==STATE_SEARCH && orderType==AppConstant.ORDER_IMMEDIATE )
                {
                    Intent intent = new Intent();
                    intent.putExtra("failDriverId", failDriverIds);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

        }, (long) (1.5*60 * 1000));


    }

    /**
     * Shared by both waitForDriver overloads: switches to the waiting stage, dismisses any
     * progress dialog and enables the contact button.
     */
    private void waitForDriver() {
        state = STATE_WAIT;
        hideAllView();
        if(progressDialog!=null) {
            progressDialog.dismiss();

        }
        llOperation.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.VISIBLE);
        btnContact.setClickable(true);
        btnContact.setBackgroundResource(R.drawable.radius_light_blue_bg);
    }

    /**
     * Fills the driver and car labels in both the waiting and the driving panels, then starts a
     * trace from now; the avatar loads on a background thread, and a failure there leaves the
     * default image.
     */
    private void waitForDriver(UserInfo userInfo, CarInfo carInfo) {
        waitForDriver();
        driverId = userInfo.getUid();
        startTrace(System.currentTimeMillis());
        tvDriverName.setText(userInfo.getNikename());
        // The car line reads plate, space, color, dash, model, for example "A12345 white-sedan".
        tvCarInfo.setText(carInfo.getCar_plate_number() + " " + carInfo.getCar_color() + "-" + carInfo.getCar_model());
        tvDriverNameTravel.setText(userInfo.getNikename());
        tvCarInfoTravel.setText(carInfo.getCar_plate_number() + " " + carInfo.getCar_color() + "-" + carInfo.getCar_model());
        if (userInfo.getUser_logo() != null && !userInfo.getUser_logo().isEmpty()) {
            try {
                setIvAvatar(userInfo.getUser_logo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Entered from an ORDER_RECIVE push; the driver details come from the initData call made just
     * before it in dealBroadcast.
     */
    private void waitForDriver(OrderRecMsg msg){
        waitForDriver();
        updateCarInfoWaiting(null);
    }

    /**
     * Immediate orders, and appointments less than 30*60*1000 = 1800000 ms away, get a
     * car-to-pickup route whose result fills the distance text; an appointment 45 minutes out
     * shows the start-time reminder instead, one 20 minutes out gets the route.
     */
    private void updateCarInfoWaiting(LatLng location){
        if (orderType==AppConstant.ORDER_IMMEDIATE || appointTime - System.currentTimeMillis() < 30*60*1000) {
            PlanNode stNode = PlanNode.withLocation(location);
            searchForCar.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(sNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
        } else {
            ivReminder.setVisibility(View.VISIBLE);
            tvWaitInfo.setText("订单将于"+dateTimeFormat.format(new Date(appointTime))+"开始");
        }
    }

    /**
     * Skips the search when the two most recent stored points are closer than
     * AppConstant.MAX_DISTANCE; it runs before the new location is appended, so it compares the
     * previous two points.
     */
    private void updateCarInfoTravel(LatLng location){
        if (pointList.size() > 1 ){
            LatLng p1 = pointList.get(pointList.size()-2);
            LatLng p2 = pointList.get(pointList.size()-1);
            if (LocationUtils.getDistance(p1.latitude, p1.longitude, p2.latitude, p2.longitude) < AppConstant.MAX_DISTANCE){
                return;
            }
        }
        PlanNode stNode = PlanNode.withLocation(location);
        searchForCar.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(eNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
    }
    /**
     * Tells the track service through a broadcast to follow the trip from the given start time,
     * including the current stage; USER_TRACK broadcasts coming back make dealBroadcast redraw the
     * start-to-end route.
     */
    private void startTrace(long time){
        UserTrackMsg msg = new UserTrackMsg();
        msg.setStartTime(time);
        msg.setTime(System.currentTimeMillis());
        Intent baseIntent = new Intent(AppConstant.SERVICE_RECEIVER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", MsgType.USER_TRACK);
        baseIntent.putExtras(bundle);
        baseIntent.putExtra("baseMsg", new Gson().toJson(msg));
        baseIntent.putExtra("order_status", state);
        sendBroadcast(baseIntent);
    }

    /**
     * Server-driven entry into driving: fills the driving panel and starts the trace from the
     * order's real start time.
     */
    private void onTravel(OrderInfo orderInfo, UserInfo userInfo, CarInfo carInfo) {
        if (progressDialog!= null)
            progressDialog.dismiss();
        state = STATE_DRIVING;
        hideAllView();
        tvDriverNameTravel.setText(userInfo.getNikename());
        tvCarInfoTravel.setText(carInfo.getCar_plate_number() + " " + carInfo.getCar_color() + "-" + carInfo.getCar_model());
        llDriver.setVisibility(View.VISIBLE);
        setTitle("行程中");
        TrackService.driverId = orderInfo.getDriver_id();
        startTrace(orderInfo.getStart_time());
    }
    /**
     * Push-driven entry into driving: only the driver name is refreshed from driverInfo, and no
     * trace starts here.
     */
    private void onTravel(){
        if (progressDialog!= null)
            progressDialog.dismiss();
        state = STATE_DRIVING;
        hideAllView();
        if(driverInfo!=null)
            tvDriverNameTravel.setText(driverInfo.getNikename());
        llDriver.setVisibility(View.VISIBLE);
        setTitle("行程中");
    }

    /**
     * Shows the end panels with the amount as text; the pay button later parses that same text.
     */
    private void onTravelEnd(double amount) {
        state = STATE_END;
        hideAllView();
        setTitle(getText(R.string.travel_end_title));
        llEndInfo.setVisibility(View.VISIBLE);
        llEndBtn.setVisibility(View.VISIBLE);

        tvRealCost.setText(String.valueOf(amount));
    }

    /**
     * Frames both endpoints, switches TrackService to trace type 1 and broadcasts ORDER_END with
     * the order's start and end times so the service can act on the finished trip.
     */
    private void setTravelEnd(OrderInfo orderInfo){

        LatLngBounds.Builder builder0 = new LatLngBounds.Builder();
        builder0.include(startLatlng);
        builder0.include(endLatlng);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngBounds(builder0.build()));

        TrackService.driverId = orderInfo.getDriver_id();
        TrackService.traceType = 1;
        OrderEndMsg msg = new OrderEndMsg();
        msg.setStartTime(orderInfo.getStart_time());
        msg.setTime(orderInfo.getEnd_time());

        Intent baseIntent = new Intent(AppConstant.SERVICE_RECEIVER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", MsgType.ORDER_END);
        baseIntent.putExtras(bundle);
        baseIntent.putExtra("baseMsg", new Gson().toJson(msg));
        sendBroadcast(baseIntent);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Draws the first start-to-end route line; while waiting the camera is left where it is, and
     * in other stages it is zoomed to fit the route.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        //创建DrivingRouteOverlay实例
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
        }

        // An ambiguous address gives no usable route, so nothing is drawn.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() <= 0) {
                return;
            } else {
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                routeOverlay=overlay;
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                if (state != STATE_WAIT )
                    overlay.zoomToSpan();
            }

        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Removes every car marker from the map before emptying the list, so no stale marker stays
     * behind.
     */
    private void clearCarPoints(){
        for (int i = 0; i < carPoints.size(); i++) {
            CarPointInfo carPointInfo = carPoints.get(i);
            if (carPointInfo.getOverlay() != null)
                carPointInfo.getOverlay().remove();
        }
        carPoints.clear();
    }
    /**
     * Redraws each stored car point as a marker turned to its direction and stores the new overlay
     * on the point; the map centers on the car only the first time.
     */
    private void drawCarTrack() {
        for (int i = 0; i < carPoints.size(); i++) {
            CarPointInfo carPointInfo = carPoints.get(i);
            if (carPointInfo.getOverlay() != null)
                carPointInfo.getOverlay().remove();
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.car_ico);//构建Marker图标
            MarkerOptions option = new MarkerOptions()
                    .position(new LatLng(carPointInfo.getLatitude(), carPointInfo.getLongitude()))
                    .rotate(carPointInfo.getDirection())//设置位置
                    .icon(bitmap);//设置图标样式
            Overlay o = (Overlay) mBaiduMap.addOverlay(option);//在地图上添加Marker，并显示
            carPointInfo.setOverlay(o);
            if (!firstGetDriver){
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(carPointInfo.getLatitude(), carPointInfo.getLongitude())));
                firstGetDriver = true;
            }
        }

    }

    /**
     * A polyline is built only for 2 to 10000 points; a single point cannot form a line.
     */
    private void drawRealtimePoint()  {
        if (pointList.size() >= 2 && pointList.size() <= 10000) {
            polyline = new PolylineOptions().width(10).color(Color.RED).points(pointList);
        }
        addMarker();
    }

    protected void addMarker() {
        // the polyline is built but not drawn on the map
    }

    /**
     * The type extra names the message kind and baseMsg holds its JSON body; each case decodes
     * that body and ignores messages for other orders.
     */
    private void dealBroadcast(Context context, Intent intent) {
        MsgType msgType = (MsgType) intent.getExtras().get("type");
        String result = intent.getStringExtra("baseMsg");
        Log.i("PassengerReceiver", "PassengerReceiver: " + result);
        switch (msgType) {
            case ORDER_RECIVE:
                // A driver accepted, so earlier assignments no longer need banning.
                failDriverIds="";
                OrderRecMsg orderRecMsg = new Gson().fromJson(result, new TypeToken<OrderRecMsg>() {
                }.getType());
                if (!orderRecMsg.getOrderId().equals(orderId))
                    break;
                // Reloads the whole order; initData then fills the driver and car labels and moves
                // the state forward.
                initData();
                waitForDriver(orderRecMsg);
                clearCarPoints();
                Log.i("PassengerReceiver", "OrderRecMsg.getLatitude: " + orderRecMsg.getLatitude());
                break;
            case LOCATION:
                LocationMsg locationMsg = new Gson().fromJson(result, new TypeToken<LocationMsg>() {
                }.getType());
                // While orderId is still null any location is accepted; once it is set, locations
                // for other orders are dropped.
                if (orderId != null && !orderId.equals(locationMsg.getOrderId()))
                    break;
                LatLng location = new LatLng(locationMsg.getLatitude(), locationMsg.getLongitude());
                // Above waiting means driving or ended: the route to the destination is refreshed
                // and the point recorded; while waiting, the pickup estimate is refreshed instead.
                if (state > STATE_WAIT) {
                    updateCarInfoTravel(location);
                    pointList.add(location);
                    drawRealtimePoint();
                } else if (state == STATE_WAIT) {
                    updateCarInfoWaiting(location);
                }
                CarPointInfo carPointInfo = new CarPointInfo();
                carPointInfo.setLatitude(locationMsg.getLatitude());
                carPointInfo.setLongitude(locationMsg.getLongitude());
                carPointInfo.setDirection(locationMsg.getDirection());
                // A new point within AppConstant.MAX_LOC_DISTANCE of the drawn one returns from
                // the method, so the marker does not jitter. A farther point animates the existing
                // marker from the old spot to the new one, and the new entry takes over that
                // marker, keeping the list at one entry.
                if(carPoints.size()>0){
                    CarPointInfo carPointInfo_0 = carPoints.get(0);
                    double distance = LocationUtils.getDistance(carPointInfo_0.getLatitude(),carPointInfo_0.getLongitude(), locationMsg.getLatitude(), locationMsg.getLongitude());
                    if(distance<AppConstant.MAX_LOC_DISTANCE)
                        return;
                    else{
                        List<LatLng> laglng = new ArrayList<>();
                        laglng.add(new LatLng(carPointInfo_0.getLatitude(),carPointInfo_0.getLongitude()));
                        laglng.add(new LatLng( ((double) locationMsg.getLatitude()), ((double) locationMsg.getLongitude())));
                        MarkMoveUtil.getMarkMoveUtil().setmMoveMarker((Marker) carPointInfo_0.getOverlay());
                        carPointInfo.setOverlay(carPointInfo_0.getOverlay());
                        MarkMoveUtil.getMarkMoveUtil().setPoints(laglng);
                        MarkMoveUtil.getMarkMoveUtil().moveLooper(new LatLng(carPointInfo_0.getLatitude(),carPointInfo_0.getLongitude()),new LatLng( locationMsg.getLatitude(), locationMsg.getLongitude()));
                        carPoints.clear();
                        carPoints.add(carPointInfo);
                    }
                }
                else{
                    // The first location draws a fresh car marker.
                    carPoints.add(carPointInfo);
                    drawCarTrack();
                }
                break;
            case ORDER_START:
                OrderStartMsg orderStartMsg = new Gson().fromJson(result, new TypeToken<OrderStartMsg>() {
                }.getType());
                if (! orderStartMsg.getOrderId().equals(orderId))
                    break;
                // Driving starts on the push alone, without reloading the order.
                this.onTravel();
                break;
            case ORDER_END:
                OrderEndMsg orderEndMsg = new Gson().fromJson(result, new TypeToken<OrderEndMsg>() {
                }.getType());
                if (! orderEndMsg.getOrderId().equals(orderId))
                    break;
                // The cost in the end message is the amount shown, and it is what the pay button
                // sends on.
                double amount = orderEndMsg.getCost();
                this.onTravelEnd(amount);
                break;
            case DRIVER_MISS:
                DriverMissMsg driverMissMsg = new Gson().fromJson(result, new TypeToken<DriverMissMsg>() {
                }.getType());
                // A driver dropped the order: the screen closes and returns that driver's id so
                // the caller can exclude them.
                if (driverMissMsg.getOrderId() == null || !driverMissMsg.getOrderId().equals(orderId))
                    break;
                ShowToast("订单失败");
                Intent intent1 = new Intent();
                intent1.putExtra("failDriverId", driverMissMsg.getDriverId());
                setResult(RESULT_OK, intent1);
                finish();
                break;
            case ORDER_PR_MISS:
                OrderPrMissMsg orderPrMissMsg = new Gson().fromJson(result, new TypeToken<OrderPrMissMsg>() {
                }.getType());
                if (!orderPrMissMsg.getOrderId().equals(orderId))
                    break;
                // The order was dropped with no driver id to report, so the screen closes with a
                // plain RESULT_OK.
                setResult(RESULT_OK, null);
                finish();
                break;
            case USER_TRACK:
                // A track update from the service redraws the planned start-to-end route through
                // mSearch.
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(sNode)
                        .to(eNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
                break;
            default:
                break;
        }
    }
    /**
     * Broadcasts can arrive off the main thread, so onReceive hands each intent to dealBroadcast
     * on the UI thread.
     */
    class PassengerReceiver extends BroadcastReceiver {

        private final Handler handler;
        private final static String TAG = "PassengerReceiver";

        public PassengerReceiver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dealBroadcast(context, intent);
                }
            });
        }
    }
    /**
     * Route overlay that uses the null_trans image for the route's start and terminal markers and
     * up_white for intermediate nodes; setMap draws the endpoint markers separately.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.null_trans);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.null_trans);
        }

        @Override
        public  BitmapDescriptor getNodeMarker() {
            return  BitmapDescriptorFactory.fromResource(R.mipmap.up_white);
        }
    }
    /**
     * Downloads the avatar on a new thread, because network reads are not allowed on the main
     * thread; the path is appended to the API base and passed through
     * LocationApplication.rewriteUrl. The decoded bitmap is posted back through handler, and any
     * failure is printed and leaves the old image.
     */
    private void setIvAvatar(final String url) throws Exception{
        new Thread(){
            @Override
            public void run(){
                URL picUrl = null;
                try {
                    picUrl = new URL(LocationApplication.rewriteUrl("http://203.0.113.10:8888/rest/api"+url));

                    Bitmap img = BitmapFactory.decodeStream(picUrl.openStream());
                    myBitmap = img;
                    handler.sendEmptyMessage(handler_key.SET_IVATAR.ordinal());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Schedules createDispatchOrder to run after 3000 ms and then every 3000 ms on the Timer's own
     * thread, so each dispatch post starts off the main thread.
     */
    private void startTimer() {
        try {
            isTimerNull = mTimer == null && mTimerTask == null;
            if (mTimer == null) {
                mTimer = new Timer();

            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timerDisable = false;
                        createDispatchOrder();
                    }
                };
            }
            // Only a timer and task both created in this call get scheduled, which avoids
            // scheduling the same task twice.
            if (isTimerNull && mTimer != null && mTimerTask != null) {
                mTimer.schedule(mTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled and startTimer
     * can build fresh ones.
     */
    private void stopTimer() {
        try {
            timerDisable = true;
            if (mTimer != null) {
                mTimer.purge();
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the pending order from the intent extras, draws the endpoints and the planned route,
     * then starts dispatch polling and the 90 s search timeout.
     */
    private void createImmedateOrder(){
        long timeStamp = System.currentTimeMillis();
        int rand = (int) (100000*Math.random());
        // Computed once, so every dispatch retry sends the same identification; for example uid
        // "u7", timestamp 1000 and random 25 give "u7100025", with the random part between 0 and
        // 99999.
        identification = LocationApplication.uid+timeStamp+rand;
        // A missing coordinate extra defaults to 0.0.
        double start_lat = getIntent().getDoubleExtra("start_poinit_location_lat", 0d);
        double start_lon= getIntent().getDoubleExtra("start_poinit_location_lon", 0d);
        double e_lat = getIntent().getDoubleExtra("end_point_location_lat", 0d);
        double e_lon = getIntent().getDoubleExtra("end_point_location_lon", 0d);
        startAddr = getIntent().getStringExtra("start_poinit");
        endAddr = getIntent().getStringExtra("end_point");
        startLatlng = new LatLng(start_lat, start_lon);
        endLatlng = new LatLng(e_lat, e_lon);
        exp_mileage = getIntent().getStringExtra("exp_mileage");
        exp_time = getIntent().getStringExtra("exp_time");
        nickName = getIntent().getStringExtra("nickName");
        sNode = PlanNode.withLocation(startLatlng);
        eNode = PlanNode.withLocation(endLatlng);
        state=STATE_SEARCH;
        setMap(startLatlng,R.mipmap.icon_start);
        setMap(endLatlng, R.mipmap.icon_end);
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(sNode)
                .to(eNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
        // Starting point of the 6000 ms window createDispatchOrder gives errorCode 1 responses.
        startTimestamp = System.currentTimeMillis();
        startTimer();
        searchCar();

    }

    private RoutePlanSearch searchForCar;
    /**
     * Posts the dispatch with the trip and any banned drivers. errorCode 0 stops polling and takes
     * the assigned driver; errorCode 1 keeps polling until more than 6000 ms have passed since
     * startTimestamp, so with 3 s ticks the response to the post at about 9 s closes the screen.
     * 102 and 103 close it at once, and other codes or network errors leave polling running.
     */
    private void createDispatchOrder(){
        final Map map = new HashMap<String, String>();
        map.put("order_identification", identification);
        map.put("start_poinit", startAddr);
        map.put("end_point", endAddr);
        map.put("start_poinit_location_lat", String.valueOf(startLatlng.latitude));
        map.put("start_poinit_location_lon", String.valueOf(startLatlng.longitude));
        map.put("end_point_location_lat", String.valueOf(endLatlng.latitude));
        map.put("end_point_location_lon", String.valueOf(endLatlng.longitude));
        if(!failDriverIds.isEmpty())
            map.put("banDriverId", failDriverIds);
        map.put("exp_mileage", exp_mileage);
        map.put("exp_time", exp_time);
        VolleyRequestUtil.RequestPost((Context) OnTravelActivity.this, "http://203.0.113.10:8888/rest/api/travel/mobile/createDispatchOrder", "",map, (VolleyListenerInterface) new VolleyListenerInterface((Context) this) {
            @Override
            public void onMySuccess(JSONObject json) {
                try {
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        stopTimer();
                        getDriverSucess(json.getJSONObject("data"));
                    }
                    else if(errorCode == 1){
                        if(System.currentTimeMillis()-startTimestamp>6000){
                            stopTimer();
                            Intent intent = new Intent();
                            intent.putExtra("SetFlg", 1);
                            setResult(RESULT_OK, null);
                            finish();
                        }

                    }
                    else if(errorCode==102||errorCode==103)
                    {
                        stopTimer();
                        Intent intent = new Intent();
                        intent.putExtra("SetFlg", 1);
                        setResult(RESULT_OK, null);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    /**
     * Storing orderId here makes onResume load the order and makes the broadcast filters match it;
     * the driver is then sent an OrderAssignMsg with the trip, the passenger's phone, nickname and
     * access token through the push client.
     */
    private void getDriverSucess(JSONObject data) throws Exception{
        orderId = data.getString("orderId");
        TrackService.orderId = orderId;
        data.getDouble("exp_amount");
        NumberFormat.getInstance().setMaximumFractionDigits(1);
        UserInfo userInfo = new Gson().fromJson(data.getString("driverInfo"), UserInfo.class);
        // The assigned driver is added to the ban list right away, so a DRIVER_MISS or timeout
        // result still names drivers already tried.
        failDriverIds+=(userInfo.getUid()+",");
        String startADD= startAddr;
        String endAddress= endAddr;
        initMsgClient();
        TrackService.driverId = userInfo.getUid();
        OrderAssignMsg msg = new OrderAssignMsg();
        msg.setConnectUser(userInfo.getUid());
        msg.setStartAdd(startADD);
        msg.setEndAdd(endAddress);
        msg.setOrderId(orderId);
        msg.setCu_phone(LocationApplication.username);
        msg.setNickname(nickName);
        msg.setTime(new Date().getTime());
        if (startLatlng != null){
            msg.setStartLatitude(startLatlng.latitude);
            msg.setStartLongitude(startLatlng.longitude);
        }
        if (endLatlng != null){
            msg.setEndLatitude(endLatlng.latitude);
            msg.setEndLongitude(endLatlng.longitude);
        }
        msg.setAccessToken(LocationApplication.userToken);
        PushClient.orderSend(msg);


        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }

}
