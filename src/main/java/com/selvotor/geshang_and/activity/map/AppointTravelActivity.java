/*
 * Runs one ride order on a Baidu map, from creation or loading through waiting, driver dispatch,
 * the trip, payment, and completion or cancellation. It either creates an order from the
 * CreateOrderDataBean extra (order_flag 1) or loads an existing order_id. Each server reply is
 * posted as a HandlerType message, and most of those call getOrderData again. setOrderData then
 * reads ORDER_STATUS, clears the other views through removeOtherView and shows the matching bottom
 * view. Push broadcasts reaching PassengerReceiver either trigger a reload or, for driver
 * positions, feed list_location and the listPoint queue, which CarMoveReceiver drains one point at
 * a time to animate the car marker. Driving searches draw the planned or remaining route, and a
 * track query draws the driver's history polyline for running and finished trips.
 */
package com.selvotor.geshang_and.activity.map;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.message.FantasyActivity;
import com.selvotor.geshang_and.activity.pay.AppointOrderDetailActivity;
import com.selvotor.geshang_and.activity.person.InvoiceIssueActivity;
import com.selvotor.geshang_and.activity.person.MyMoneyActivity;
import com.selvotor.geshang_and.activity.person.coupon.SelectAppointCouponActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarType;
import com.selvotor.geshang_and.bean.CreateOrderDataBean;
import com.selvotor.geshang_and.bean.DriverLocateResponseBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointCancelReason;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointCarBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointDriverBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointOrderBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointOrderPay;
import com.selvotor.geshang_and.bean.appointTravel.NewGetAvailableCoupon;
import com.selvotor.geshang_and.service.LocationService;
import com.selvotor.geshang_and.travel.Util.LocationUtils;
import com.selvotor.geshang_and.travel.Util.MarkMoveUtil2;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.module.HistoryTrackData;
import com.selvotor.geshang_and.travel.netty.PushClient;
import com.selvotor.geshang_and.travel.netty.module.LocationMsg;
import com.selvotor.geshang_and.travel.netty.module.MsgType;
import com.selvotor.geshang_and.travel.netty.module.OrderCancelMsg;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.MyDriverRouteOverlay;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.ContactKefuDialog;
import com.selvotor.geshang_and.view.InfoWindowPopView;
import com.selvotor.geshang_and.view.travel_appoint_dialog.DialogAppointPayMention;
import com.selvotor.geshang_and.view.travel_appoint_dialog.DialogAppointTravelCancel;
import com.selvotor.geshang_and.view.travel_appoint_dialog.ViewAppointFail;
import com.selvotor.geshang_and.view.travel_appoint_dialog.ViewAppointTravelCanceled;
import com.selvotor.geshang_and.view.travel_appoint_dialog.ViewAppointTravelEnd;
import com.selvotor.geshang_and.view.travel_appoint_dialog.ViewAppointTravelFinish;
import com.selvotor.geshang_and.view.travel_appoint_dialog.ViewAppointTravelIn;
import com.selvotor.geshang_and.view.travel_appoint_dialog.ViewAppointWait;
import com.selvotor.geshang_and.view.travel_appoint_dialog.ViewAppointWaitTravel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements OnGetRoutePlanResultListener for mSearch only. getmSearch_now gets its own anonymous
 * listener in dispatchTimeGet, so pickup ETA results never reach onGetDrivingRouteResult here.
 * OnMapLoadedCallback flips map_loading, which gates marker drawing and route searches.
 */
public class AppointTravelActivity extends BaseActivity implements OnGetRoutePlanResultListener, BaiduMap.OnMapLoadedCallback {

    //预约已取消标记
    private boolean mAppointCancelFlag;

    /**
     * Request code matched in onRequestPermissionsResult; a grant there runs populateAutoComplete
     * again, which then starts location updates.
     */
    private static final int REQUEST_GMS = 0;
    private static final String permission = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * setDriverOverLay queues points here, and dealCarMove polls one point per CarMoveReceiver
     * broadcast. It is built as a LinkedList so dealBroadcast can cast it and read getLast to
     * compare a new position with the newest queued point.
     */
    private Queue<LatLng> listPoint = new LinkedList<>();//车辆移动点队列
    private CarMoveReceiver carMoveReceiver;//车辆移动广播接收者
    /**
     * Created in onCreate on the main thread. Network callbacks post HandlerType ordinals to it,
     * and the UI work in ThisHandler runs on the main looper.
     */
    private ThisHandler handler;
    private DialogAppointTravelCancel appointTravelCancel;//订单取消对话框
    private ViewAppointWait appointWait;//等待订单确认界面
    private ViewAppointWaitTravel viewAppointWaitTravel;//订单派车成功界面
    private ViewAppointTravelIn viewAppointTravelIn;//订单行程中界面
    private ViewAppointTravelEnd viewAppointTravelEnd;//订单行程结束界面
    private ViewAppointTravelFinish viewAppointTravelFinish;//订单完成
    private ViewAppointTravelCanceled viewAppointTravelCanceled;//订单取消
    private ViewAppointFail appointFail;//派车失败
    @BindView(R.id.map_view)
    MapView map_view;
    @BindView(R.id.lay_view_system)
    LinearLayout lay_view_system;//弹出的view
    @BindView(R.id.lay_fragment_content)
    RelativeLayout lay_fragment_content;//页面内部块
    private BaiduMap baiduMap;
    private CreateOrderDataBean createOrderDataBean;//用于创建订单的实体类
    /**
     * Non-null only while the dispatch retry runs. thisFinish and onKeyDown test it to decide
     * whether leaving must first go through the cancel-reason dialog.
     */
    private Timer timer_dispatch;//不断创建实时调车timer对象
    private TimerTask timerTask;//实时调车任务
    /**
     * Set false after the first startCreateDisPatchTimer call and never set back to true here, so
     * only that first call schedules the task.
     */
    private boolean isFirst = true;//调车任务是否尚未启动过
    /**
     * Absolute time in milliseconds taken from the createDispatchOrder reply. The wait view
     * receives countdown minus System.currentTimeMillis() as its remaining time.
     */
    private Long countdown;//调车截止时间
    private LatLng current_locate;//当前位置
    /**
     * Last point the car marker was animated to, or the seed point from the first poll.
     * dealCarMove measures its 50 threshold against this point.
     */
    private LatLng location;//司机车辆上一个位置
    protected MyLocationData locData;
    private LocationService locService;
    /**
     * Stays true until onMapLoaded. While it is true, mapLoaded, initTrackTrace and
     * dispatchRouteGet skip their map-dependent work.
     */
    private boolean map_loading = true;//地图是否仍在加载
    /**
     * Read from the order_flag extra in initFlag. A value of 1 creates a new order; any other
     * value, default 0, loads order_id instead.
     */
    protected int FLAG_ORDER = 1;//当前是否是下单状态
    private String orderId = "";//订单id
    /**
     * Holds the server orderStatus after each getOrderData success, and 1 until then.
     * removeOtherView, setOrderData and dealBroadcast branch on it, and cancellation reasons are
     * requested with type 2 from 10 upward, otherwise 1.
     */
    private int ORDER_STATUS = 1;//订单的状态
    /**
     * Keeps createOrder from sending a second request while one is in flight; both request
     * callbacks reset it to false.
     */
    private boolean is_create_order = false;//是否正在创建订单
    /**
     * mSearch results come to this activity's onGetDrivingRouteResult, both the planned
     * start-to-end line and the driver-to-end line. getmSearch_now is used only by dispatchTimeGet
     * for the pickup ETA.
     */
    private RoutePlanSearch mSearch = null;
    private RoutePlanSearch getmSearch_now = null;
    protected MapStatusUpdate msUpdate = null;
    protected MyDriverRouteOverlay myDrivingRouteOverlay = null;
    public PolylineOptions polyline = null;
    private Overlay driver_overlay;//司机的标记覆盖物
    private Overlay start_overlay;//订单链牌标记覆盖物
    private Overlay end_overlay;//订单链牌标记覆盖物
    private LBSTraceClient traceClient;
    private OnTrackListener trackListener;
    /**
     * Set just before queryHistoryTrack sends and cleared in every OnTrackListener callback, so at
     * most one history query is outstanding.
     */
    private boolean is_query = false;//是否正在查询鹰眼
    private View linearLayout_marker;
    protected List<LatLng> latLngList;
    /**
     * Cleared in both callbacks of the travelEndTime request.
     */
    private boolean is_get_travel_data;//是否获取行程信息,防止反复获取多次
    /**
     * Emptied whenever status 15 data is loaded, so trip routing starts from a fresh list.
     */
    private List<DriverLocateResponseBean> list_location;//接收司机当前位置的集合
    /**
     * Newest list_location entry that dispatchRouteGet planned from. onGetDrivingRouteResult marks
     * it searched so the same point is not planned twice.
     */
    private DriverLocateResponseBean drivingRouteOverlay;//用于计算路程中司机车辆实时线路结构体
    private LatLng start_point;//订单开始的细节点
    private LatLng end_point;//订单结束的点
    protected PassengerReceiver receiver;//乘客接收数据广播
    private InfoWindowPopView infoWindowPopView = null;
    private InfoWindow mInfoWindow;//维护等待界面的等待图标窗口
    /**
     * When true, the dispatch TimerTask skips its createDispatchOrder call; onPause sets it and
     * onResume clears it.
     */
    private boolean isPause;//防止页面切换后仍然不断发送请求
    private List<NewAppointCancelReason> reasonList;//用于存储取消原因的集合
    private NewAppointOrderBean newAppointOrderBean;//订单基本信息有关实体类
    private NewAppointDriverBean newAppointDriverBean;//司机相关实体类
    private NewAppointCarBean newAppointCarBean;//车辆基本信息实体类
    /**
     * Taken from the order reply and subtracted from the discounted amount in resetDataPay to get
     * what remains to pay.
     */
    private double balance;//账户余额
    private NewAppointOrderPay newAppointPayBean;//订单费用有关实体类
    /**
     * True while MarkMoveUtil2 reports the marker is moving. setDriverOverLay sends no
     * CarMoveReceiver broadcast during that time.
     */
    private boolean isDrawDriverOverLay;
    /**
     * Request codes for SelectAppointCouponActivity. onActivityResult uses them to tell a coupon
     * pick from a release pick.
     */
    protected final int GET_SELECT_COUPON = 999;//优惠券
    protected final int GET_SELECT_RELEASE = 1000;//红包
    /**
     * Both selections are read through getMin() as the amount to deduct, and every price
     * calculation here counts a null selection as 0.
     */
    private NewGetAvailableCoupon select_coupon;//当前选择的优惠券或者红包
    private NewGetAvailableCoupon select_release;//选择的红包或者优惠券
    private DialogAppointPayMention dialogAppointPayMention;//账户余额不足，提醒用户充值对话框

    /**
     * LEFT leaves through thisFinish, so receivers, the socket and a running dispatch are handled;
     * RIGHT opens FantasyActivity.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                thisFinish();
                break;

            case RIGHT:
                startActivity(new Intent(this, FantasyActivity.class));
                break;
        }
    }

    /**
     * Back also goes through thisFinish. The key is reported as handled only when timer_dispatch
     * is null; while a dispatch timer exists the method returns false after thisFinish has run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            thisFinish();
            return timer_dispatch == null;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the location request code is handled. The CALL_PHONE request from mayRequestCall
        // uses code 100, so after granting it the user has to tap call again.
        if (requestCode == REQUEST_GMS) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户授予定位权限，开始定位
                this.populateAutoComplete();
            }
        }
    }

    /**
     * Tears down the socket and both receivers before deciding whether to close. The null checks
     * keep a second call from unregistering twice; the cancel dialog's ok button does call this
     * again.
     */
    private void thisFinish() {
        if (PushClient.isOpen()) {
            PushClient.close();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (carMoveReceiver != null) {
            unregisterReceiver(carMoveReceiver);
            carMoveReceiver = null;
        }
        // A dispatch that is still retrying without an order id is not closed directly.
        // getCancelReason loads the reasons and the handler shows the dialog. Its ok button stops
        // the timer and calls back here, and that call reaches finish.
        if (timer_dispatch != null) {
            if (orderId == null || orderId.equals("")) {
                getCancelReason(ORDER_STATUS >= 10 ? 2 : 1);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    //处理车辆移动
    private void dealCarMove() {
        // Consumes exactly one queued point per broadcast; an empty queue makes this a no-op.
        LatLng lng = listPoint.poll();
        if (lng == null) return;
        // The first point only seeds location; nothing is drawn until a second point arrives.
        if (location == null) {
            location = lng;
            return;
        }

        // The car marker is created lazily at the newest point and handed to MarkMoveUtil2, whose
        // listener keeps isDrawDriverOverLay in step with the animation.
        if (driver_overlay == null) {
            double latitude = lng.latitude;
            double longtitude = lng.longitude;
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.car_ico);
            OverlayOptions option = new MarkerOptions().position(new LatLng(latitude, longtitude))
                    .rotate((float) 2.0)
                    .icon(bitmap);
            driver_overlay = baiduMap.addOverlay(option);
            MarkMoveUtil2.getMarkMoveUtil().setInfo(100.0, map_view, (Marker) driver_overlay, this);
            MarkMoveUtil2.getMarkMoveUtil().setListener(new MarkMoveUtil2.moveListener() {
                @Override
                public void finish() {
                    isDrawDriverOverLay = false;
                }

                @Override
                public void isMoving() {
                    isDrawDriverOverLay = true;
                }
            });
        }
        // Moves under 50 are dropped without updating location, so small steps are measured
        // against the last animated point. Example: seed A; a point 30 from A is skipped; a later
        // point 60 from A animates from A to it.
        if (LocationUtils.getDistance(location.latitude, location.longitude, lng.latitude, lng.longitude) < 50) {
            return;
        }
        // setPoints has to come before moveLooper. location advances only after the animation has
        // been started.
        MarkMoveUtil2.getMarkMoveUtil().setPoints(location, lng);
        MarkMoveUtil2.getMarkMoveUtil().moveLooper();
        location = lng;
    }

    /**
     * Replaces the default my-location icon. inSampleSize 2 decodes the drawable at half width and
     * half height, a quarter of the pixels.
     */
    private void locateMarker() {
        this.baiduMap.setMyLocationEnabled(true);
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 2;
        bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ico_person_location, option);

        this.baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true, BitmapDescriptorFactory.fromBitmap(bitmap), 0, 0));

    }

    /**
     * Feeds each accepted position to the my-location layer. Accuracy is the position radius, and
     * direction is available because locate turns on setNeedDeviceDirect.
     */
    private void setLocationData(BDLocation bdLocation) {
        // 此处设置开发者获取到的方向信息，顺时针0-360
        locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
    }

    /**
     * resultCode is not checked, and null data keeps the earlier selection. The payment view is
     * refreshed only while it exists. Example: amount 30, coupon min 5, release min 3 and balance
     * 10 give resetCost 30 - 5 - 3 - 10 = 12.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_SELECT_COUPON:
                if (data != null)
                    select_coupon = (NewGetAvailableCoupon) data.getSerializableExtra("data");
                if (viewAppointTravelEnd != null && viewAppointTravelEnd.getView() != null) {
                    viewAppointTravelEnd.resetOrderAmount(select_coupon != null ? select_coupon.getMin() : 0,
                            select_release != null ? select_release.getMin() : 0);
                    viewAppointTravelEnd.resetCost(resetDataPay(select_coupon != null ? select_coupon.getMin() : 0, select_release != null ? select_release.getMin() : 0));
                    viewAppointTravelEnd.resetCoupon(select_coupon);
                }
                break;

            case GET_SELECT_RELEASE:
                if (data != null)
                    select_release = (NewGetAvailableCoupon) data.getSerializableExtra("data");
                if (viewAppointTravelEnd != null && viewAppointTravelEnd.getView() != null) {
                    viewAppointTravelEnd.resetCost(resetDataPay(select_coupon != null ? select_coupon.getMin() : 0, select_release != null ? select_release.getMin() : 0));
                    viewAppointTravelEnd.resetRelease(select_release);
                    viewAppointTravelEnd.resetOrderAmount(select_coupon != null ? select_coupon.getMin() : 0,
                            select_release != null ? select_release.getMin() : 0);
                }
                break;
        }
    }

    /**
     * Order matters. The handler exists before any request can post to it, baiduMap is set before
     * initMap, and initFlag runs last because createOrder callbacks touch the handler and views.
     * Both receivers accept only broadcasts from senders holding AppConstant.RECEIVER_PERMISSION.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appont_travel);
        this.setNavBtn(R.mipmap.ico_back, R.mipmap.main_right_message);
        ButterKnife.bind(this);
        this.setTitle(getString(R.string.appoint_order_detail));
        handler = new ThisHandler(this);
        baiduMap = map_view.getMap();
        initMap();
        populateAutoComplete();
        initSocket();
        receiver = new PassengerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstant.SERVICE_RECEIVER);
        this.registerReceiver(receiver, filter, AppConstant.RECEIVER_PERMISSION, null);

        isDrawDriverOverLay = false;
        carMoveReceiver = new CarMoveReceiver();
        IntentFilter filter1 = new IntentFilter(AppConstant.CARMOVE_RECEIVERINFO);
        this.registerReceiver(carMoveReceiver, filter1, AppConstant.RECEIVER_PERMISSION, null);
        map_loading = true;
        initFlag();
    }


    @Override
    protected void onResume() {
        super.onResume();
        map_view.onResume();
        // For an opened or already created order, every return to the screen reloads its state
        // from the server. During creation orderId is still empty, so nothing is fetched.
        if(orderId != null && !orderId.equals("")){
            getOrderData();
        }
        if(appointWait != null && appointWait.getView() != null){
            appointWait.resume();
        }
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_view.onPause();
        // Stops location updates and the wait countdown. isPause also makes the dispatch TimerTask
        // skip its runs.
        if (locService != null) {
            locService.stop();
        }
        if(appointWait != null && appointWait.getView() != null){
            appointWait.pause();
        }
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map_view.onDestroy();
        // Removes this activity's location listener and releases the trace client, dropping
        // trackListener before the client is destroyed.
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(listener);
        }
        if (traceClient != null) {
            trackListener = null;
            traceClient.onDestroy();
        }
    }

    private void initSocket() {
        // PushClient is reached through static calls; start is skipped when it is already open,
        // and thisFinish closes it.
        if (!PushClient.isOpen()) {
            PushClient.start();
        }
    }

    /**
     * 地图绘图完毕
     **/
    private void mapLoaded() {
        // Markers need a ready projection, so nothing is drawn before onMapLoaded. start_point is
        // set only by setOrderData, so newAppointOrderBean is non-null whenever it is read here.
        // drawHistoryTrack calls this again after clearing the map.
        if(map_loading){
            return;
        }
        if (start_point != null && newAppointOrderBean.getStartPoinit() != null) {
            setMarker(1, start_point, newAppointOrderBean.getStartPoinit());
        }
        if (end_point != null && newAppointOrderBean.getEndPoint() != null) {
            setMarker(2, end_point, newAppointOrderBean.getEndPoint());
        }
    }

    /**
     * Runs once the map has drawn, so the markers of an order loaded earlier appear now.
     */
    @Override
    public void onMapLoaded() {
        map_loading = false;
        mapLoaded();
    }

    /**
     * iv_kf opens the service contact dialog; iv_dw recentres on the last device position.
     */
    @OnClick({R.id.iv_kf, R.id.iv_dw})
    void clickView(View view) {
        switch (view.getId()) {
            case R.id.iv_kf:
                callService();
                break;

            case R.id.iv_dw:
                returnCurrentPotion();
                break;
        }
    }

    private void initFlag() {
        // With order_flag 1, the CreateOrderDataBean from the data extra is used and creation
        // starts at once. Otherwise only orderId is set, and onResume, which follows onCreate,
        // fetches the order.
        FLAG_ORDER = this.getIntent().getIntExtra("order_flag", 0);
        if (FLAG_ORDER == 1) {
            //来自下单界面
            createOrderDataBean = (CreateOrderDataBean) this.getIntent().getSerializableExtra("data");
            createOrder();
        } else {
            //直接去订单详情界面
            orderId = this.getIntent().getStringExtra("order_id");
        }
    }

    //初始化地图
    private void initMap() {
        // Removes two child views of the map view by index. After the first removal the indices
        // shift, so the second call removes the child that was originally at index 3.
        map_view.removeViewAt(1);
        map_view.removeViewAt(2);
        map_view.showScaleControl(false);
        map_view.showZoomControls(false);
        map_view.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom 19 with rotate and overlook gestures off; the baiduMap calls below repeat these
        // settings on the same map object.
        map_view.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(19));
        map_view.getMap().getUiSettings().setRotateGesturesEnabled(false);
        map_view.getMap().getUiSettings().setOverlookingGesturesEnabled(false);

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.setOnMapLoadedCallback(this);
        // mSearch gets this activity as its result listener; getmSearch_now gets its own listener
        // later, in dispatchTimeGet.
        mSearch = RoutePlanSearch.newInstance();
        getmSearch_now = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        locateMarker();
    }

    private void setAppointTravelCancel() {
        // The dialog is built once and later refreshed with resetData. Its ok handler reads
        // orderId when clicked, so it cancels whatever order exists at that moment.
        if (this.appointTravelCancel == null) {
            this.appointTravelCancel = new DialogAppointTravelCancel(this).build(this.reasonList);
            this.appointTravelCancel.ok(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopCreateDisPatchTimer();
                    if (orderId == null || orderId.equals("")) {
                        thisFinish();
                    } else {
                        cancelOrder(appointTravelCancel.getSelectedItem());
                    }
                }
            });
        } else {
            this.appointTravelCancel.resetData(this.reasonList);
        }
        this.appointTravelCancel.showDialog();
    }

    private void setAppointTravelPayMention(double needToPay, double needToBalance) {
        // Shown when the payment view reports canPay, and reused later with only its amounts
        // replaced. The ok button opens MyMoneyActivity.
        if (dialogAppointPayMention == null) {
            dialogAppointPayMention = new DialogAppointPayMention(this).build(needToPay, needToBalance);
            dialogAppointPayMention.ok(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AppointTravelActivity.this, MyMoneyActivity.class));
                }
            });
        } else {
            dialogAppointPayMention.resetContent(needToPay, needToBalance);
        }
        dialogAppointPayMention.showDialog();
    }

    /**
     * 初始化等待界面
     **/
    private void initWait() {
        // removeOtherView runs first. With status 1 it keeps the wait view; otherwise it removes
        // it and stops the dispatch timer. The view is rebuilt only when missing, but it is
        // repositioned and shown on every call.
        this.removeOtherView();
        if (appointWait == null || appointWait.getView() == null) {
            this.setTitle(this.getString(R.string.appoint_order_wait));
            this.appointWait = new ViewAppointWait(this, this.lay_fragment_content).build();
            this.appointWait.cancelWait(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCancelReason(ORDER_STATUS >= 10 ? 2 : 1);
                    stopCreateDisPatchTimer();
                }
            });
            // Without an order id the dispatch is still retrying, so this stops the timer and
            // offers cancellation. With an id, status 1 switches to the fail view and any other
            // status just reloads the order.
            this.appointWait.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderId == null || orderId.equals("")) {
                        stopCreateDisPatchTimer();
                        getCancelReason(ORDER_STATUS >= 10 ? 2 : 1);
                    } else {
                        if(ORDER_STATUS == 1){
                            initFail();
                        }else{
                            getOrderData();
                        }
                    }
                }
            });
        }
        this.appointWait.resetRelativeViewPosition(this.lay_view_system, this.appointWait.getViewId());
        this.appointWait.showView();
    }

    /**
     * 订单派车成功界面
     **/
    private void initWaitTravel() {
        // Expects the driver, car and order beans to be loaded. The call button dials the driver's
        // user name field, and the estimate button opens PriceEstimateActivity with status 0.
        this.removeOtherView();
        if (this.viewAppointWaitTravel == null || this.viewAppointWaitTravel.getView() == null) {
            this.setTitle(this.getString(R.string.appoint_order_wait_travel));
            viewAppointWaitTravel = new ViewAppointWaitTravel(this, this.lay_fragment_content).build();
            this.viewAppointWaitTravel.callDriver(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callDriver(newAppointDriverBean.getUserName());
                }
            });
            this.viewAppointWaitTravel.cancelOrder(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCancelReason(ORDER_STATUS >= 10 ? 2 : 1);
                }
            });
            this.viewAppointWaitTravel.getEstimated(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoEstimatePriceWait();
                }
            });
        }
        this.viewAppointWaitTravel.resetRelativeViewPosition(this.lay_view_system, this.viewAppointWaitTravel.getViewId());
        this.viewAppointWaitTravel.initData(this.newAppointOrderBean, this.newAppointDriverBean, this.newAppointCarBean);
        this.viewAppointWaitTravel.showView();
    }

    /**
     * 订单行程中界面
     **/
    private void initTravelIn() {
        // Passes 3 to initData, and also passes the order amount once a pay bean has been loaded.
        this.removeOtherView();
        if (this.viewAppointTravelIn == null || this.viewAppointTravelIn.getView() == null) {
            this.setTitle(this.getString(R.string.appoint_order_in));
            viewAppointTravelIn = new ViewAppointTravelIn(this, this.lay_fragment_content).build();
            this.viewAppointTravelIn.getEstimate(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoEstimatePriceIn();
                }
            });
        }
        this.viewAppointTravelIn.resetRelativeViewPosition(this.lay_view_system, this.viewAppointTravelIn.getViewId());
        this.viewAppointTravelIn.initData(this.newAppointOrderBean, this.newAppointDriverBean, this.newAppointCarBean, 3);
        if (this.newAppointPayBean != null) {
            this.viewAppointTravelIn.setDataAmount(this.newAppointPayBean.getOrderAmount());
        }
        this.viewAppointTravelIn.showView();
    }

    //定义行程种类
    private int getIndex() {
        // Maps the order type to the estimate screen's type. orderType 1 gives 1; otherwise
        // orderType2 values 0, 1, 2, 5 and 6 give 2, 3, 4, 5 and 6, and any other value stays 1.
        int index = 1;
        int orderType = this.newAppointOrderBean.getOrderType();
        if (orderType != 1) {
            switch (newAppointOrderBean.getOrderType2()) {
                case 0:
                    index = 2;
                    break;
                case 1:
                    index = 3;
                    break;
                case 2:
                    index = 4;
                    break;
                case 5:
                    index = 5;
                    break;
                case 6:
                    index = 6;
                    break;
            }
        }
        return index;
    }

    //跳转行中不同种的类预计费用界面
    private void gotoEstimatePriceIn() {
        // Needs the pay bean for the item list and amount, so it does nothing until getOrderData
        // has returned one. time is filled only for orderType 2, formatted as yyyy-MM-dd HH:mm.
        if (this.newAppointPayBean == null) {
            return;
        }
        CarType carType = new CarType(newAppointCarBean.getCarGroupId(), newAppointCarBean.getGroupName(), newAppointCarBean.getCarPic());
        SimpleDateFormat sdf_now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Intent intent = new Intent(this, PriceEstimateActivity.class);
        intent.putExtra("expMileage", newAppointOrderBean.getExpMileage());//公里
        intent.putExtra("expTime", newAppointOrderBean.getExpTime() + "");
        intent.putExtra("carType", carType);
        intent.putExtra("type", String.valueOf(this.getIndex()));
        intent.putExtra("listItem", (Serializable) this.newAppointPayBean.getOrderPayItemList());
        intent.putExtra("orderAmount", this.newAppointPayBean.getOrderAmount());
        intent.putExtra("status", 1);
        intent.putExtra("time", newAppointOrderBean.getOrderType() == 2 ? (sdf_now.format(Long.valueOf(newAppointOrderBean.getAppointmentTime()))) : "");
        startActivity(intent);
    }

    //跳转等待中预计费用界面
    private void gotoEstimatePriceWait() {
        // Same extras as gotoEstimatePriceIn but without the pay items and amount, and with status
        // 0; the car and order beans must be loaded.
        CarType carType = new CarType(newAppointCarBean.getCarGroupId(), newAppointCarBean.getGroupName(), newAppointCarBean.getCarPic());
        SimpleDateFormat sdf_now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Intent intent = new Intent(this, PriceEstimateActivity.class);
        intent.putExtra("expMileage", newAppointOrderBean.getExpMileage());//公里
        intent.putExtra("expTime", newAppointOrderBean.getExpTime() + "");
        intent.putExtra("carType", carType);
        intent.putExtra("type", String.valueOf(this.getIndex()));
        intent.putExtra("status", 0);
        intent.putExtra("time", newAppointOrderBean.getOrderType() == 2 ? (sdf_now.format(Long.valueOf(newAppointOrderBean.getAppointmentTime()))) : "");
        startActivity(intent);
    }

    /**
     * 订单行程结束支付界面
     **/
    private void initTravelEnd() {
        // Built once. The first resetCost, order amount minus balance, is replaced on every call
        // by resetDataPay further down, which also subtracts the selected coupon and release.
        this.removeOtherView();
        if (this.viewAppointTravelEnd == null || this.viewAppointTravelEnd.getView() == null) {
            this.setTitle(this.getString(R.string.appoint_order_pay));
            viewAppointTravelEnd = new ViewAppointTravelEnd(this, this.lay_fragment_content).build();
            this.viewAppointTravelEnd.resetCost(newAppointOrderBean.getOrderAmount() - this.balance);
            this.viewAppointTravelEnd.selectCoupon(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSelectRelease(1);
                }
            });
            this.viewAppointTravelEnd.seeOrderDetail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOrderDetail();
                }
            });
            this.viewAppointTravelEnd.selectRelease(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSelectRelease(2);
                }
            });
            this.viewAppointTravelEnd.commit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If canPay is false, payment goes straight to payOrder. If it is true, the
                    // top-up dialog gets the discounted amount and the absolute remainder.
                    // Example: amount 30, coupon 5 and balance 10 give 25 and |25 - 10| = 15.
                    if (!viewAppointTravelEnd.canPay()) {
                        payOrder();
                    } else {
                        setAppointTravelPayMention(needToPay(select_coupon != null ? select_coupon.getMin() : 0, select_release != null ? select_release.getMin() : 0), Math.abs(resetDataPay(select_coupon != null ? select_coupon.getMin() : 0, select_release != null ? select_release.getMin() : 0)));
                    }
                }
            });
        }
        this.viewAppointTravelEnd.initData(this.newAppointOrderBean, this.newAppointDriverBean, this.newAppointCarBean);
        this.viewAppointTravelEnd.resetOrderAmount(select_coupon != null ? select_coupon.getMin() : 0, select_release != null ? select_release.getMin() : 0);
        this.viewAppointTravelEnd.resetRelativeViewPosition(this.lay_view_system, this.viewAppointTravelEnd.getViewId());
        this.viewAppointTravelEnd.resetCost(resetDataPay(select_coupon != null ? select_coupon.getMin() : 0, select_release != null ? select_release.getMin() : 0));
        this.viewAppointTravelEnd.resetRelease(select_release);
        this.viewAppointTravelEnd.resetCoupon(select_coupon);
        this.viewAppointTravelEnd.showView();
    }

    //跳转订单详情界面
    private void goToOrderDetail() {
        Intent intent = new Intent(this, AppointOrderDetailActivity.class);
        intent.putExtra("order_id", this.orderId);
        // Coupon and release selections are passed only while status is 20, the status that shows
        // the payment view.
        if (this.ORDER_STATUS == 20) {
            if (select_coupon != null) {
                intent.putExtra("coupon", select_coupon);
            }
            if (select_release != null) {
                intent.putExtra("release", select_release);
            }
        }
        this.startActivity(intent);
    }

    //跳转优惠券界面
    private void goToSelectRelease(int type) {
        Intent intent = new Intent(this, SelectAppointCouponActivity.class);
        intent.putExtra("order_id", orderId);
        // Type 1 picks a coupon and type 2 a release. cost is the order amount minus the other
        // kind's selection, and a non-positive value is sent as 0.01. Example: amount 20 with a
        // release of 25 gives -5, so 0.01 is sent.
        double needToPay = (type == 1) ? (newAppointOrderBean.getOrderAmount() - (select_release != null ? select_release.getMin() : 0)) : (newAppointOrderBean.getOrderAmount() - (select_coupon != null ? select_coupon.getMin() : 0));
        intent.putExtra("cost", needToPay > 0 ? needToPay : 0.01);
        intent.putExtra("order_type", getOrderType());
        intent.putExtra("type", type);
        startActivityForResult(intent, type == 1 ? GET_SELECT_COUPON : GET_SELECT_RELEASE);
    }

    //获取当前订单类型
    private int getOrderType() {
        // Differs from getIndex in two ways: it returns 1 without a bean, and it maps orderType2 6
        // to 5 rather than 6. Example: orderType 2 with orderType2 1 gives 3.
        if (this.newAppointOrderBean == null) {
            return 1;
        }
        int orderType = 1;
        if (newAppointOrderBean.getOrderType() != 1) {
            int orderType2 = newAppointOrderBean.getOrderType2();
            orderType = (orderType2 == 2) ? 4 : (orderType2 == 1 ? 3 : (orderType2 == 0) ? 2 : 1);
            if (orderType2 == 5 || orderType2 == 6) {
                orderType = 5;
            }

        }
        return orderType;
    }

    /**
     * 订单行程结束完成支付界面
     **/
    private void initTravelFinish() {
        this.removeOtherView();
        if (this.viewAppointTravelFinish == null || this.viewAppointTravelFinish.getView() == null) {
            this.setTitle(this.getString(R.string.appoint_order_finish));
            viewAppointTravelFinish = new ViewAppointTravelFinish(this, this.lay_fragment_content).build();
            this.viewAppointTravelFinish.seeOrderDetail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOrderDetail();
                }
            });
            this.viewAppointTravelFinish.setInvoice(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invoice and blacklist buttons act only while the bean's flag is 0. A
                    // successful blacklist reloads the order, which refreshes that flag.
                    if (newAppointOrderBean.getInvoiceApplyFlg() == 0) {
                        startActivity(new Intent(AppointTravelActivity.this, InvoiceIssueActivity.class));
                    }
                }
            });
            this.viewAppointTravelFinish.setDriverBlack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newAppointOrderBean.getBlackDriverFlag() == 0) {
                        pushDriverBlack();
                    }
                }
            });
        }
        this.viewAppointTravelFinish.initData(this.newAppointOrderBean, this.newAppointDriverBean, this.newAppointCarBean);
        this.viewAppointTravelFinish.resetRelativeViewPosition(this.lay_view_system, this.viewAppointTravelFinish.getViewId());
        this.viewAppointTravelFinish.showView();
    }

    /**
     * 订单取消界面
     **/
    private void initTravelCanceled() {
        this.removeOtherView();
        // Shown for statuses 30, 40 and 45; built once and refilled with the latest beans on each
        // call.
        if (this.viewAppointTravelCanceled == null || this.viewAppointTravelCanceled.getView() == null) {
            this.setTitle(this.getString(R.string.appoint_order_canceled));
            viewAppointTravelCanceled = new ViewAppointTravelCanceled(this, this.lay_fragment_content).build();
        }
        this.viewAppointTravelCanceled.initData(this.newAppointOrderBean, this.newAppointDriverBean, this.newAppointCarBean);
        this.viewAppointTravelCanceled.resetRelativeViewPosition(this.lay_view_system, this.viewAppointTravelCanceled.getViewId());
        this.viewAppointTravelCanceled.showView();
    }

    /**
     * 移除其它界面
     **/
    private void removeOtherView() {
        // Each view is removed unless ORDER_STATUS equals the value tested for it: wait 1, fail
        // 40, cancel dialog 30, wait-travel 5, finish 35, payment 20, in-trip 15. Leaving status 1
        // also cancels the wait countdown and stops the dispatch timer.
        if (this.ORDER_STATUS != 1) {
            if (this.appointWait != null && this.appointWait.getView() != null) {
                this.appointWait.timerCancel();
                this.appointWait.removeView();
            }
            stopCreateDisPatchTimer();
        }
        if (this.ORDER_STATUS != 40) {
            if (this.appointFail != null && this.appointFail.getView() != null) {
                this.appointFail.removeView();
            }
        }
        if (this.ORDER_STATUS != 30) {
            if (this.appointTravelCancel != null && this.appointTravelCancel.getView() != null) {
                this.appointTravelCancel.removeView();
            }
        }
        if (this.ORDER_STATUS != 5) {
            if (this.viewAppointWaitTravel != null && this.viewAppointWaitTravel.getView() != null) {
                this.viewAppointWaitTravel.removeView();
            }
        }
        if (this.ORDER_STATUS != 35) {
            if (this.viewAppointTravelFinish != null && this.viewAppointTravelFinish.getView() != null) {
                this.viewAppointTravelFinish.removeView();
            }
        }
        if (this.ORDER_STATUS != 20) {
            if (this.viewAppointTravelEnd != null && this.viewAppointTravelEnd.getView() != null) {
                this.viewAppointTravelEnd.removeView();
            }
        }
        if (this.ORDER_STATUS != 15) {
            if (this.viewAppointTravelIn != null && this.viewAppointTravelIn.getView() != null) {
                this.viewAppointTravelIn.removeView();
            }
        }
    }

    /**
     * 初始化派车失败界面
     **/
    private void initFail() {
        this.removeOtherView();
        // A new fail view is built when none exists or the wait view is gone; otherwise the
        // existing one is only repositioned and shown again.
        if (this.appointFail == null || appointWait == null || appointWait.getView() == null) {
            // Set by a rejected waitContinue. The view built here gets the canceled title and
            // hidden buttons, and clearing the flag limits this to one build.
            if (mAppointCancelFlag) {
                mAppointCancelFlag = false;
                if (this.appointFail != null && this.appointFail.getView() != null) {
                    this.appointFail.removeView();
                }
                this.setTitle(this.getString(R.string.appoint_canceled));
                this.appointFail = new ViewAppointFail(this, this.lay_fragment_content).build();
                this.appointFail.hideBtn();
            } else {
                this.setTitle(this.getString(R.string.appoint_order_wait));
                this.appointFail = new ViewAppointFail(this, this.lay_fragment_content).build();
                // The retry button continues the same order with waitContinue when an id exists;
                // otherwise it starts a fresh createOrder.
                this.appointFail.again(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderId != null && !orderId.equals("")) {
                            waitContinue();
                        } else {
                            createOrder();
                        }
                    }
                });
                this.appointFail.cancelWait(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderId != null && !orderId.equals("")) {
                            getCancelReason(ORDER_STATUS >= 10 ? 2 : 1);
                        } else {
                            thisFinish();
                        }
                    }
                });
            }
        }

        this.appointFail.resetRelativeViewPosition(this.lay_view_system, this.appointFail.getViewId());
        this.appointFail.showView();
    }

    private void populateAutoComplete() {
        // Starts location only when the permission is already held. Otherwise a request is issued,
        // and onRequestPermissionsResult calls this again after a grant. Exceptions from locate
        // are printed and swallowed.
        if (!mayRequestContacts()) {
            return;
        }
        try {
            this.locate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean mayRequestCall() {
        // Below API 23 permissions are granted at install, so the result is true. Otherwise
        // CALL_PHONE is requested with code 100 and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
        return false;
    }

    //权限申请
    private boolean mayRequestContacts() {
        // Below API 23 the result is true without any check. For a target SDK below 23,
        // PermissionChecker is used, because it also accounts for the app-op state that the plain
        // check ignores for such apps.
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(targetSdkVersion >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                if (PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if(!result) {
                requestPermissions(new String[]{permission}, REQUEST_GMS);
            }
        }
        return result;
    }

    //当前定位
    protected void locate() {
        // Uses the application-wide LocationService. bd09ll matches the map's coordinate system,
        // so positions are drawn without conversion, and device direction feeds the location icon.
        locService = LocationApplication.getLocationService();
        LocationClientOption mOption = locService.getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setCoorType("bd09ll");
        mOption.setNeedDeviceDirect(true);
        locService.setLocationOption(mOption);
        locService.registerListener(listener);
        locService.start();// 定位SDK
    }


    /*
     *实现定位回调监听
     */
    BDLocationListener listener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network positions are used. Each one recentres the map on the device
            // and updates the my-location layer, and current_locate backs the recentre button.
            if (location == null) {
                return;
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                current_locate = new LatLng(location.getLatitude(), location.getLongitude());
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(current_locate));
                setLocationData(location);
            }
        }

    };

    private void setDispatchWindow(LatLng center, int time) {
        // One pop view is reused. Each call makes a new InfoWindow at center, lifted by 40 dp
        // converted to pixels, showing time followed by the minute string.
        if (this.infoWindowPopView == null) {
            this.infoWindowPopView = new InfoWindowPopView(this);
        }
        this.setTextContent(this.infoWindowPopView.getText_content(), 1, time + this.getString(R.string.minute));
        this.mInfoWindow = new InfoWindow(this.infoWindowPopView, center, -AppUtils.dip2px(this, 40));
        baiduMap.showInfoWindow(this.mInfoWindow);
    }

    /**
     * 设置字体颜色
     **/
    public void setTextContent(TextView textView, int type, String str) {
        // Types 1 and 2 append different suffix strings and type 3 appends none; str is placed
        // between msg_1 and the suffix.
        String str1 = getString(R.string.appoint_travel_window_info_msg_1);
        String str2 = "";
        switch (type) {
            case 1:
                str2 = getString(R.string.appoint_travel_window_info_msg_2);
                break;
            case 2:
                str2 = getString(R.string.appoint_travel_window_info_msg_3);
                break;
            case 3:
                break;
        }
        setTypeText(textView, str1, str, str2);
    }

    /**
     * 设置文字指定颜色
     **/
    private void setTypeText(TextView textView, String time, String time_now, String type) {
        // Only the middle part is coloured. Example: a prefix of length 4 and time_now "12min"
        // colour characters 4 to 9.
        String confirm_type = time + time_now + type;
        SpannableStringBuilder builder = new SpannableStringBuilder(confirm_type);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_blue));
        builder.setSpan(redSpan, time.length(), time.length() + time_now.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    private void returnCurrentPotion() {
        // Does nothing before the first accepted position.
        if (current_locate != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(current_locate));
        }
    }

    /**
     * 拨打司机电话
     **/
    private void callDriver(String uname) {
        // Returns without dialing while CALL_PHONE is not granted. ACTION_DIAL opens the dialer
        // with the number filled in; it does not place the call.
        if (!mayRequestCall()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + uname));
        startActivity(intent);
    }

    private void callService() {
        // No reference to the dialog is kept.
        new ContactKefuDialog(this).builder();
    }

    /**
     * Only driving searches are issued here, so this and the other non-driving route callbacks are
     * left empty.
     */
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
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    //驾车路线规划结果
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Handles both mSearch searches: the start-to-end line from initTrackTrace and the
        // driver-to-end line from dispatchRouteGet. The position that triggered the search is
        // marked searched. The old line is taken off the map and the first route is drawn, reusing
        // one overlay object.
        if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines().size() > 0) {
            if (list_location != null && drivingRouteOverlay != null && list_location.contains(drivingRouteOverlay)) {
                list_location.get(list_location.indexOf(drivingRouteOverlay)).setSearched(true);
            }
            if (myDrivingRouteOverlay != null) {
                myDrivingRouteOverlay.removeFromMap();
            }
            if (myDrivingRouteOverlay == null) {
                myDrivingRouteOverlay = new MyDriverRouteOverlay(baiduMap, this);
            }
            myDrivingRouteOverlay.setData(result.getRouteLines().get(0));
            myDrivingRouteOverlay.addToMap();
        }
    }

    /**
     * 处理通知
     **/
    private void dealBroadcast(Context context, Intent intent) {
        // Needs a MsgType under "type"; the raw JSON payload is in baseMsg. A null orderId falls
        // back to the launch intent's order_id.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        MsgType msg = (MsgType) bundle.get("type");
        String content = intent.getStringExtra("baseMsg");
        if (msg == null || context == null) {
            return;
        }
        if (orderId == null) {
            orderId = this.getIntent().getStringExtra("order_id");
        }
        Log.i("PassengerReceiver", "PassengerReceiver: " + content);
        switch (msg) {
            // Status messages are not applied directly; each one reloads the order and lets
            // setOrderData choose the view.
            case ORDER_START:
                //订单开始行程
                getOrderData();
                break;

            case ORDER_END:
                //订单完成
                getOrderData();
                break;

            case ORDER_DRIVER_ARRIVE:
                //司机到达
                getOrderData();
                break;

            case ORDER_RECIVE:
                //司机接单
                getOrderData();
                break;

            case ORDER_DRIVER_PICKUP:
                //司机点击接人
                getOrderData();
                break;

            case LOCATION:
                //获取司机发送的当前位置
                Gson gson = new Gson();
                LocationMsg location = gson.fromJson(content, new TypeToken<LocationMsg>() {
                }.getType());
                // Driver positions are ignored unless they carry this orderId, so every one is
                // dropped while orderId is still empty.
                if (orderId != null && !orderId.equals(location.getOrderId())) {
                    return;
                }
                LatLng locate = new LatLng(location.getLatitude(), location.getLongitude());

                // During the trip, a position is stored only if both latitude and longitude differ
                // from the last stored one and it is at least 50 m away. A point 80 m due north,
                // with the same longitude, is dropped. The same rule against the newest queued
                // point decides whether it is queued for animation.
                if (this.ORDER_STATUS == 15) {
                    if (list_location == null) {
                        list_location = new ArrayList<>();
                    }
                    if (list_location.size() == 0) {
                        list_location.add(new DriverLocateResponseBean(locate, location.getDirection()));
                    } else {
                        LatLng latLng = list_location.get(list_location.size() - 1).getLatLng();
                        if ((locate.latitude != latLng.latitude && locate.longitude != latLng.longitude) &&
                                DistanceUtil.getDistance(latLng, locate) >= 50.0) {
                            list_location.add(new DriverLocateResponseBean(locate, location.getDirection()));
                        }
                    }
                    if (listPoint.size() == 0) {
                        setDriverOverLay(locate);
                    } else {
                        // The Queue is built as a LinkedList, so this cast to reach getLast is
                        // valid.
                        LatLng latLng = ((LinkedList<LatLng>) listPoint).getLast();
                        if ((locate.latitude != latLng.latitude && locate.longitude != latLng.longitude) &&
                                DistanceUtil.getDistance(latLng, locate) >= 50.0) {
                            setDriverOverLay(locate);
                        }
                    }
                    // Afterwards the remaining route and the trip distance and time are refreshed.
                    dispatchRouteGet();
                    travelEndTime();
                }
                // Before pickup, only orders with gotoPickUp 1 are tracked. The pickup ETA is
                // requested, and positions are stored and queued without the 50 m rule, needing
                // only both coordinates to change.
                if (ORDER_STATUS == 5 || ORDER_STATUS == 10) {
                    if (newAppointOrderBean != null && newAppointOrderBean.getGotoPickUp() == 1) {
                        dispatchTimeGet(start_point, locate);
                        if (list_location == null) {
                            list_location = new ArrayList<>();
                        }
                        if (list_location.size() == 0) {
                            list_location.add(new DriverLocateResponseBean(locate, location.getDirection()));
                        } else {
                            LatLng latLng = list_location.get(list_location.size() - 1).getLatLng();
                            if ((locate.latitude != latLng.latitude && locate.longitude != latLng.longitude)) {
                                list_location.add(new DriverLocateResponseBean(locate, location.getDirection()));
                            }
                        }
                        if (listPoint.size() == 0) {
                            setDriverOverLay(locate);
                        } else {
                            LatLng latLng = ((LinkedList<LatLng>) listPoint).getLast();
                            if ((locate.latitude != latLng.latitude && locate.longitude != latLng.longitude)) {
                                setDriverOverLay(locate);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 设置起点终点链牌
     **/
    private void setMarker(int type, LatLng point, String label) {
        // Builds the marker bitmap from a layout. The label text is hidden, so only the start or
        // end icon shows.
        linearLayout_marker = LayoutInflater.from(this).inflate(R.layout.appoint_marker, null);
        ImageView img_marker = (ImageView) linearLayout_marker.findViewById(R.id.img_marker);
        TextView text_marker_text = (TextView) linearLayout_marker.findViewById(R.id.text_marker_text);
        if (type == 1) {
            img_marker.setImageResource(R.mipmap.icon_start);
        } else {
            img_marker.setImageResource(R.mipmap.icon_end);
        }
        text_marker_text.setVisibility(View.GONE);
        text_marker_text.setText(label);
        // measure(0, 0) uses unspecified specs so fromView gets a measured size. The screen-point
        // conversions decide whether to go on: when the projection cannot map the point, no marker
        // is added.
        linearLayout_marker.measure(0, 0);
        Point p = toPoint(point);
        if (p == null) return;
        p.x -= linearLayout_marker.getMeasuredWidth() / 2;
        if (toLatLng(p) == null) return;
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(linearLayout_marker);
        OverlayOptions overlayOptions = new MarkerOptions().position(point).icon(descriptor);
        // The previous marker of the same type is removed before adding, so each type has at most
        // one marker from this method.
        if (type == 1) {
            if (start_overlay == null) {
                start_overlay = baiduMap.addOverlay(overlayOptions);
            } else {
                start_overlay.remove();
                start_overlay = baiduMap.addOverlay(overlayOptions);
            }
        } else {
            if (end_overlay == null) {
                end_overlay = baiduMap.addOverlay(overlayOptions);
            } else {
                end_overlay.remove();
                end_overlay = baiduMap.addOverlay(overlayOptions);
            }
        }
    }

    private LatLng toLatLng(Point point) {
        // Both converters return null when the map or its projection is unavailable, which
        // setMarker treats as a reason to skip.
        if (null == baiduMap || point == null
                || baiduMap.getProjection() == null) {
            return null;
        }

        LatLng pos = baiduMap.getProjection().fromScreenLocation(point);

        return pos;
    }

    private Point toPoint(LatLng pos) {
        if (null == baiduMap || pos == null
                || baiduMap.getProjection() == null) {
            return null;
        }
        Point p = baiduMap.getProjection().toScreenLocation(pos);
        return p;
    }

    /**
     * 设置司机marker移动
     **/
    private void setDriverOverLay(LatLng latLng) {
        // offer on a LinkedList always succeeds. A broadcast is sent only while the marker is
        // idle. During an animation the point stays queued until a later position sends one, and
        // each broadcast consumes only one point.
        com.selvotor.geshang_and.util.Log.e("-------------offerResult = " + listPoint.offer(latLng) + "-------------");
        if (!listPoint.isEmpty()) {
            if (!isDrawDriverOverLay) {
                com.selvotor.geshang_and.util.Log.e("-------------开始发送广播-------------");
                Intent intent = new Intent();
                intent.setAction(AppConstant.CARMOVE_RECEIVERINFO);
                LocationApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

    /**
     * 启动轨迹追踪
     **/
    private void initTrackTrace() {
        // orderType2 5 and 6 get no end_point in setOrderData, so no route is planned for them. In
        // status 15 the start-to-end line is searched once the map has loaded and no line exists
        // yet. In other statuses the line is taken off the map, but the overlay object is kept for
        // reuse.
        if (newAppointOrderBean.getOrderType2() == 5 || newAppointOrderBean.getOrderType2() == 6) {
            return;
        }
        traceClient = LocationApplication.getInstance().getClient();
        initOnTrackListener();
        PlanNode stPN = PlanNode.withLocation(start_point);
        PlanNode enPN = PlanNode.withLocation(end_point);
        if (ORDER_STATUS == 15) {
            if (myDrivingRouteOverlay == null && !map_loading) {
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stPN).to(enPN).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            }
        } else {
            if (myDrivingRouteOverlay != null) {
                myDrivingRouteOverlay.removeFromMap();
            }
        }
    }

    //查询历史轨迹
    private void queryHistoryTrack(int processed, long start, long end, String uname) {
        // Track options are sent as a comma-separated string. The timestamps arrive in
        // milliseconds and are sent in seconds, with 0 passed through; for example, 1500000 ms
        // becomes 1500.
        String processOption = new StringBuffer()
                .append("need_denoise=1")
                .append(",need_vacuate=1")
                .append(",need_mapmatch=1")
                .append(",transport_mode=1")
                .append(",radius_threshold=").append(10).toString();
        int start_time = (start == 0) ? 0 : (int) (start / 1000);
        int end_time = (end == 0) ? 0 : (int) (end / 1000);
        if (traceClient == null)
            traceClient = LocationApplication.getInstance().getClient();
        // Skipped while a query is pending; the listener clears the flag when any callback
        // arrives.
        if (!is_query) {
            is_query = true;
            traceClient.queryHistoryTrack(LocationApplication.getInstance().getServiceId(), uname, 0, processed, processOption, start_time, end_time, 1000, 1, trackListener);
        }
    }

    private void initOnTrackListener() {
        if (trackListener == null) {
            // Every callback clears is_query so the next queryHistoryTrack can run; the attribute
            // callback returns orderId as the attribute map.
            trackListener = new OnTrackListener() {
                @Override
                public Map<String, String> onTrackAttrCallback() {
                    is_query = false;
                    Map<String, String> trackAttrsMap = new HashMap<>();
                    trackAttrsMap.put("orderId", orderId);
                    return trackAttrsMap;
                }

                @Override
                public void onRequestFailedCallback(String s) {
                    is_query = false;
                }

                @Override
                public void onQueryHistoryTrackCallback(String s) {
                    super.onQueryHistoryTrackCallback(s);
                    showHistoryTrack(s);
                    is_query = false;
                }

                @Override
                public void onQueryDistanceCallback(String s) {
                    is_query = false;
                }
            };
        }
    }

    //显示历史轨迹
    private void showHistoryTrack(String s) {
        // A null parse or a non-zero status draws nothing. A zero status with no points passes an
        // empty list, which drawHistoryTrack ignores.
        HistoryTrackData historyTrackData = new Gson().fromJson(s, HistoryTrackData.class);
        latLngList = new ArrayList<>();
        if (historyTrackData != null && historyTrackData.getStatus() == 0) {
            if (historyTrackData.getListPoints() != null) {
                latLngList.addAll(historyTrackData.getListPoints());
            }
            drawHistoryTrack(latLngList);
        }
    }

    //设置地图绘制位置
    private void setBound(LatLng startPoint, LatLng endPoint) {
        // Animates over 2000 ms to a box holding both points. setOrderData calls this only for
        // orderType2 0, 1 and 2, which always have an end_point.
        LatLngBounds latLngBound = new LatLngBounds.Builder()
                .include(startPoint)
                .include(endPoint).build();
        msUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBound);
        baiduMap.animateMapStatus(msUpdate, 2000);
    }

    //绘制轨迹
    private void drawHistoryTrack(final List<LatLng> points) {
        // A single point is doubled so a two-point polyline can be drawn. clear removes every
        // overlay, including markers and the route line, so mapLoaded redraws the start and end
        // markers before the track is added. The camera then animates to the first and last
        // points.
        if (points.size() == 1) {
            points.add(points.get(0));
        }
        if (points.size() > 1) {
            baiduMap.clear();
            mapLoaded();
            LatLng firstPoint = points.get(0);
            LatLng lastPoint = points.get(points.size() - 1);
            LatLngBounds latLngBound = new LatLngBounds.Builder().
                    include(firstPoint)
                    .include(lastPoint).build();
            msUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBound);
            polyline = new PolylineOptions().width(20).color(getResources().getColor(R.color.overlay_dark_blue)).points(points);
            baiduMap.addOverlay(this.polyline);
            baiduMap.animateMapStatus(msUpdate, 2000);

        }
    }

    private HashMap<String, String> setCreateOrderData() {
        // The order bean becomes a string map through a JSON round trip, then uid and a request
        // identifier are added. orderIdentification joins uid, current milliseconds and a random 0
        // to 99999 as text; u1, 1000 and 4242 give u110004242. Every call, including each retry,
        // gets a new one.
        Gson gson = new Gson();
        HashMap<String, String> data = gson.fromJson(gson.toJson(createOrderDataBean), new TypeToken<HashMap<String, String>>() {
        }.getType());
        data.put("uid", LocationApplication.uid);
        data.put("orderIdentification", LocationApplication.uid + System.currentTimeMillis() + (int) (Math.random() * 100000));
        return data;
    }

    //创建订单
    private void createOrder() {
        // Only one creation request runs at a time. orderType 0 goes to the dispatch endpoint and
        // any other value to the appointment endpoint.
        if (is_create_order) return;
        is_create_order = true;
        if (this.createOrderDataBean != null) {
            if (this.createOrderDataBean.getOrderType() == 0) {
                //创建派单的即刻出行
                this.createDispatchOrder(setCreateOrderData());
            } else {
                //创建预约的订单
                this.createAppointOrder(setCreateOrderData());
            }
        }
    }

    //下单的即刻出行尝试派单
    private void createDispatchOrder(HashMap<String, String> data) {
        // Called from the UI at creation and again from the retry TimerTask, which runs it on the
        // Timer's thread. errorCode 0 stores the id and countdown and reloads the order. 1 shows a
        // 2-minute wait and starts the 10 s retry. Anything else shows a toast and the fail view
        // while status is 1.
        if (data == null) {
            return;
        }
        for (String string : data.keySet()) {
            com.selvotor.geshang_and.util.Log.e(string + " : " + data.get(string));
        }
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/createDispatchOrder", "dispatchOrder", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                is_create_order = false;
                try {
                    if (object.getInt("errorCode") == 0) {
                        orderId = object.getJSONObject("data").getString("orderId");
                        countdown = Long.valueOf(object.getJSONObject("data").get("countdown").toString());
                        initWait();
                        appointWait.downTime(countdown - System.currentTimeMillis());
                        handler.sendEmptyMessage(HandlerType.CREATE_DISPATCH_ORDER_IN.ordinal());
                    } else if (object.getInt("errorCode") == 1) {
                        //收集中 继续进行对时间的轮询
                        initWait();
                        appointWait.downTime(2 * 60 * 1000);
                        startCreateDisPatchTimer();
                    } else {
                        handler.sendEmptyMessage(HandlerType.CREATE_DISPATCH_ORDER_FAIL.ordinal());
                        toastMsg(object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                is_create_order = false;
                handler.sendEmptyMessage(HandlerType.CREATE_DISPATCH_ORDER_FAIL.ordinal());
            }
        });
    }

    //下单排单预约订单
    private void createAppointOrder(HashMap<String, String> data) {
        if (data == null) {
            return;
        }
        // Success stores orderId and reloads it through CREATE_ORDER_SUCCESS. Any other errorCode
        // shows the message, and failures show the fail view while status is still 1.
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/createOrder", "appointOrder", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                is_create_order = false;
                try {
                    if (object.getInt("errorCode") == 0) {
                        orderId = object.getJSONObject("data").getString("orderId");
                        handler.sendEmptyMessage(HandlerType.CREATE_ORDER_SUCCESS.ordinal());
                    } else {
                        toastMsg(object.getString("message"));
                        handler.sendEmptyMessage(HandlerType.CREATE_ORDER_FAIL.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                is_create_order = false;
                handler.sendEmptyMessage(HandlerType.CREATE_ORDER_FAIL.ordinal());
            }
        });
    }

    //土司提醒
    private void toastMsg(String content) {
        // Uses the application context, so the toast does not hold the activity.
        if (this.getApplicationContext() != null) {
            Toast.makeText(this.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

    //查询当前订单相关情况
    private void getOrderData() {
        // Sent with whatever orderId holds. On success all three beans and balance are replaced,
        // and ORDER_STATUS is updated before GET_ORDER_DATA_SUCCESS runs setOrderData. A missing
        // key or parse error is only printed, so no message is sent and the screen keeps its
        // state.
        HashMap<String, String> data = new HashMap<>();
        data.put("orderId", orderId);
        System.out.println("default..........当前order的id"+orderId);
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/getOrderInfo", "getOrder", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                try {
                    if (object.getInt("errorCode") == 0) {
                        newAppointOrderBean = new Gson().fromJson(object.getJSONObject("data").getString("tabOrder"), NewAppointOrderBean.class);
                        newAppointCarBean = new Gson().fromJson(object.getJSONObject("data").getString("tabcar"), NewAppointCarBean.class);
                        newAppointDriverBean = new Gson().fromJson(object.getJSONObject("data").getString("driverTabUser"), NewAppointDriverBean.class);
                        // getString throws when tsharePay is absent, which lands in the catch; an
                        // empty value keeps the previous pay bean.
                        if (!(object.getJSONObject("data").getString("tsharePay") == null || object.getJSONObject("data").getString("tsharePay").equals(""))) {
                            newAppointPayBean = new Gson().fromJson(object.getJSONObject("data").getString("tsharePay"), NewAppointOrderPay.class);
                        }
                        balance = object.getJSONObject("data").getDouble("balance");
                        ORDER_STATUS = newAppointOrderBean.getOrderStatus();
                        handler.sendEmptyMessage(HandlerType.GET_ORDER_DATA_SUCCESS.ordinal());
                    } else {
                        handler.sendEmptyMessage(HandlerType.GET_ORDER_DATA_FAIL.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                handler.sendEmptyMessage(HandlerType.GET_ORDER_DATA_FAIL.ordinal());
            }
        });
    }

    private void getCancelReason(int type) {
        // Success shows the cancel dialog with the new reasons. The failure message has no case in
        // ThisHandler, so nothing follows it.
        HashMap<String, String> data = new HashMap<>();
        data.put("type", type + "");
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/getAllCancleReason", "getCancelReason", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                try {
                    if (object.getInt("errorCode") == 0) {
                        reasonList = new Gson().fromJson(object.getJSONObject("data").getString("cancelSelectors"), new TypeToken<List<NewAppointCancelReason>>() {
                        }.getType());
                        handler.sendEmptyMessage(HandlerType.GET_ORDER_CANCEL_REASON_SUCCESS.ordinal());
                    } else {
                        handler.sendEmptyMessage(HandlerType.GET_ORDER_CANCEL_REASON_FAIL.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                handler.sendEmptyMessage(HandlerType.GET_ORDER_CANCEL_REASON_FAIL.ordinal());
            }
        });
    }

    //取消订单接口
    private void cancelOrder(NewAppointCancelReason item) {
        // Cancels on the server with the chosen reason's value and label. On success the handler
        // pushes an OrderCancelMsg over the socket and leaves the screen.
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", LocationApplication.uid);
        data.put("orderId", orderId);
        data.put("value", item.getValue());
        data.put("label", item.getLabel());
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/setCancle", "cancelOrder", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                try {
                    if (object.getInt("errorCode") == 0) {
                        handler.sendEmptyMessage(HandlerType.ORDER_CANCEL_SUCCESS.ordinal());
                    } else {
                        handler.sendEmptyMessage(HandlerType.ORDER_CANCEL_FAIL.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                handler.sendEmptyMessage(HandlerType.ORDER_CANCEL_FAIL.ordinal());
            }
        });
    }

    //添加等待继续的接口
    private void waitContinue() {
        // Asks the server to keep waiting for a car. A rejection sets mAppointCancelFlag so the
        // next fail view shows the canceled state. Both outcomes reload the order.
        HashMap<String, String> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("uid", LocationApplication.uid);
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/orderContinueToWait", "waitContinue", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                try {
                    if(object.getInt("errorCode") == 0){
                        handler.sendEmptyMessage(HandlerType.WAIT_CONTINUE_SUCCESS.ordinal());
                    }else{
                        mAppointCancelFlag = true;
                        Toast.makeText(AppointTravelActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(HandlerType.WAIT_CONTINUE_FAIL.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                handler.sendEmptyMessage(HandlerType.WAIT_CONTINUE_FAIL.ordinal());
            }
        });
    }

    //获取有关行程时间
    private void travelEndTime(){
        HashMap<String, String> data = new HashMap<>();
        data.put("orderId", orderId);
        // At most one request is outstanding, because both callbacks clear is_get_travel_data. It
        // is called for each stored trip position, so repeated positions collapse into the single
        // pending request. The result only updates the in-trip view when it is on screen.
        if(is_get_travel_data)return;
        is_get_travel_data = true;
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/getTravelInfo", "getTravelInfo", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                is_get_travel_data = false;
                try {
                    if(object.getInt("errorCode") == 0){
                        String travel_distance = object.getJSONObject("data").getString("travelMile");
                        String travel_time = object.getJSONObject("data").getString("expTime2Text");
                        if(viewAppointTravelIn != null && viewAppointTravelIn.getView() != null){
                            viewAppointTravelIn.resetTime(travel_distance,travel_time);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                is_get_travel_data = false;
            }
        });
    }

    //支付订单接口
    private void payOrder(){
        // Sends the ratings from the payment view and the selected coupon and promotion ids, using
        // empty strings when none is chosen. Success reloads the order so the new status selects
        // the view; ORDER_PAY_FAIL has no case in ThisHandler.
        HashMap<String,String> data = new HashMap<>();
        data.put("uid",LocationApplication.uid);
        data.put("orderId",orderId);
        data.put("driverEvaluation",viewAppointTravelEnd.getDriverEvaluate() + "");
        data.put("carEvaluation",viewAppointTravelEnd.getCarEvaluate() + "");
        data.put("couponid",this.select_coupon != null ? select_coupon.getCouponid() : "");
        data.put("promotionid",this.select_release != null ? select_release.getPromotionid() : "");
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/payOrder", "payOrder", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                try {
                    if(object.getInt("errorCode") == 0){
                        handler.sendEmptyMessage(HandlerType.ORDER_PAY_SUCCESS.ordinal());
                    }else{
                        handler.sendEmptyMessage(HandlerType.ORDER_PAY_FAIL.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                handler.sendEmptyMessage(HandlerType.ORDER_PAY_FAIL.ordinal());
            }
        });
    }

    //司机拉入黑名单
    private void pushDriverBlack(){
        // Uses the id from the order bean. Success reloads the order, so the blacklist flag is
        // refreshed.
        HashMap<String,String> data = new HashMap<>();
        data.put("uid",LocationApplication.uid);
        data.put("orderId",newAppointOrderBean.getId());
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/addDriverBlackList", "pushBlack", data, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                try {
                    if(object.getInt("errorCode") == 0){
                        handler.sendEmptyMessage(HandlerType.PUSH_DRIVER_BLACK_SUCCESS.ordinal());
                    }else{
                        handler.sendEmptyMessage(HandlerType.PUSH_DRIVER_BLACK_FAIL.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                //服务器异常
                handler.sendEmptyMessage(HandlerType.PUSH_DRIVER_BLACK_FAIL.ordinal());
            }
        });
    }

    //扣除优惠和余额后还需支付的金额
    private double resetDataPay(double couponMin, double releaseMin) {
        // Amount left after discounts and balance; it is negative when the balance covers it.
        // Example: needToPay 22 with balance 30 gives -8.
        return needToPay(couponMin, releaseMin) - balance;
    }

    //扣除优惠后的订单金额
    private double needToPay(double couponMin, double releaseMin) {
        // Order amount minus both discount minimums, e.g. 30 - 5 - 3 = 22; the result can go
        // negative.
        return newAppointOrderBean.getOrderAmount() - couponMin - releaseMin;
    }

    //推送订单取消消息
    private void cancelOrder() {
        // Socket notice sent after a successful server cancel. If the order details never loaded,
        // an empty bean is used, so only orderId and the user fields are filled and the driver id
        // is an empty string.
        OrderCancelMsg msg = new OrderCancelMsg();
        NewAppointOrderBean order = newAppointOrderBean != null ? newAppointOrderBean : new NewAppointOrderBean();//订单详情没取到时只带订单id
        msg.setOrderId(orderId);
        msg.setReason("");
        msg.setFromUser(order.getDriverId() != null ? order.getDriverId() : "");
        msg.setCu_phone(LocationApplication.username);
        msg.setNickname(LocationApplication.nickname);
        msg.setStartAdd(order.getStartPoinit());
        msg.setEndAdd(order.getEndPoint());
        msg.setTime(System.currentTimeMillis());
        System.out.print("取消订单");
        PushClient.orderCancel(msg);
    }

    //每10秒重新尝试创建调车订单
    private void startCreateDisPatchTimer() {
        // The task checks isPause on each run, so no request goes out while paused, but the timer
        // keeps ticking. The first run is after 10 s and then every 10 s.
        if (timer_dispatch == null) {
            timer_dispatch = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isPause) {
                        createDispatchOrder(setCreateOrderData());
                    }
                }
            };
        }
        if (isFirst) {
            timer_dispatch.schedule(timerTask, 10000, 10000);
        }
        isFirst = false;
    }

    private void stopCreateDisPatchTimer() {
        // Cancels the task and the timer and clears both fields. timer_dispatch becomes null, so
        // thisFinish and onKeyDown then treat the dispatch as stopped.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer_dispatch != null) {
            timer_dispatch.purge();
            timer_dispatch.cancel();
            timer_dispatch = null;
        }
    }

    /**
     * Messages carry ordinal() in what, and ThisHandler maps back with values()[what], so both
     * sides agree as long as they go through this enum.
     */
    private enum HandlerType {
        CREATE_ORDER_SUCCESS, CREATE_ORDER_FAIL,//订单创建成功   订单创建失败
        CREATE_DISPATCH_ORDER_FAIL, CREATE_DISPATCH_ORDER_SUCCESS, CREATE_DISPATCH_ORDER_IN,//即刻出行创建订单尝试调车的三种状态
        WAIT_CONTINUE_SUCCESS,WAIT_CONTINUE_FAIL,//无车继续等待尝试
        GET_ORDER_DATA_SUCCESS, GET_ORDER_DATA_FAIL,//获取订单信息成功/失败
        ORDER_FINISH_TO_PAY_SUCCESS, ORDER_FINISH_TO_PAY_FAIL,//订单结束去支付成功/失败
        GET_ORDER_CANCEL_REASON_SUCCESS, GET_ORDER_CANCEL_REASON_FAIL,//获取订单取消原因数据成功/失败
        ORDER_CANCEL_SUCCESS, ORDER_CANCEL_FAIL,//取消订单成功/失败
        ORDER_PAY_SUCCESS, ORDER_PAY_FAIL,//支付订单成功/失败
        PUSH_DRIVER_BLACK_SUCCESS, PUSH_DRIVER_BLACK_FAIL,REMOVE_DRIVER_BLACK_SUCCESS, REMOVE_DRIVER_BLACK_FAIL//拉黑司机成功/失败     拉出黑名单成功/失败
    }

    /**
     * Static nested class that keeps the activity in a field; it handles messages on the main
     * looper it was created on.
     */
    private static class ThisHandler extends Handler {
        private AppointTravelActivity appointTravelActivity;

        private ThisHandler(AppointTravelActivity appointTravelActivity) {
            this.appointTravelActivity = appointTravelActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (appointTravelActivity == null) {
                return;
            }
            // Types without a case, such as the pay and reason failures, fall through with no
            // action. Creation, dispatch and cancellation failures show the fail view only while
            // status is still 1, and most successes reload the order.
            HandlerType type = HandlerType.values()[msg.what];
            switch (type) {
                case CREATE_ORDER_FAIL:
                    //订单创建失败
                    if (appointTravelActivity.ORDER_STATUS == 1) {
                        appointTravelActivity.initFail();
                    }
                    break;

                case CREATE_ORDER_SUCCESS:
                    appointTravelActivity.getOrderData();
                    break;

                case WAIT_CONTINUE_SUCCESS:
                    //重新开始调车
                    appointTravelActivity.getOrderData();
                    break;

                case WAIT_CONTINUE_FAIL:
                    appointTravelActivity.getOrderData();
                    break;

                case CREATE_DISPATCH_ORDER_IN:
                    //获取订单最新状态
                    appointTravelActivity.getOrderData();
                    break;

                case CREATE_DISPATCH_ORDER_FAIL:
                    if (appointTravelActivity.ORDER_STATUS == 1) {
                        appointTravelActivity.initFail();
                    }
                    break;

                case ORDER_FINISH_TO_PAY_SUCCESS:
                    break;

                case ORDER_FINISH_TO_PAY_FAIL:
                    break;

                case GET_ORDER_DATA_SUCCESS:
                    //获取最新订单数据
                    appointTravelActivity.setOrderData();
                    break;

                case ORDER_PAY_SUCCESS:
                    appointTravelActivity.getOrderData();
                    break;

                case GET_ORDER_CANCEL_REASON_SUCCESS:
                    appointTravelActivity.setAppointTravelCancel();
                    break;

                case ORDER_CANCEL_FAIL:
                    if (appointTravelActivity.ORDER_STATUS == 1) {
                        appointTravelActivity.initFail();
                    }
                    break;

                case ORDER_CANCEL_SUCCESS:
                    // Notifies over the socket first, then leaves. orderId is set at this point,
                    // so thisFinish closes the screen.
                    appointTravelActivity.cancelOrder();
                    appointTravelActivity.thisFinish();
                    break;

                case PUSH_DRIVER_BLACK_SUCCESS:
                    appointTravelActivity.getOrderData();
                    break;
            }
        }
    }

    /**
     * Each broadcast from setDriverOverLay moves the marker by at most one queued point.
     */
    public class CarMoveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dealCarMove();
        }
    }

    //乘客端接收司机端的服务
    class PassengerReceiver extends BroadcastReceiver {

        private static final String TAG = "PassengerReceiver";

        public PassengerReceiver() {
        }

        /**
         * Handles broadcasts with the AppConstant.SERVICE_RECEIVER action, which dealBroadcast
         * parses.
         */
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (mContext == null) {
                return;
            }
            dealBroadcast(mContext, intent);
        }
    }

    /**
     * Callers pass the pickup point as end and the driver position as start, so the route runs
     * from the driver to the pickup. The search runs only while infoWindowPopView is null.
     * setDispatchWindow creates that view, so once the first ETA window appears no further
     * searches are made.
     */
    private void dispatchTimeGet(LatLng end, LatLng start) {
        PlanNode stPN = PlanNode.withLocation(start);
        PlanNode enPN = PlanNode.withLocation(end);
        if ((this.ORDER_STATUS == 5 || this.ORDER_STATUS == 10) && infoWindowPopView == null) {
            getmSearch_now.drivingSearch((new DrivingRoutePlanOption())
                    .from(stPN).to(enPN).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            getmSearch_now.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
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
                    // Duration in seconds becomes whole minutes, with a minimum of 1: 90 s gives
                    // 1, 30 s gives 0 and is shown as 1, and 600 s gives 10.
                    if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines().size() > 0) {
                        int shiJianTotal = result.getRouteLines().get(0).getDuration();
                        int time = shiJianTotal / 60;
                        setDispatchWindow(start_point, time <= 0 ? 1 : time);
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
    }

    private void dispatchRouteGet() {
        // Needs a loaded map and an end point. list_location is non-null here because
        // dealBroadcast appends to it just before calling. The newest position is skipped if it
        // has already been planned.
        if (map_loading || end_point == null) {
            return;
        }
        drivingRouteOverlay = list_location.get(list_location.size() - 1);
        if (drivingRouteOverlay.isSearched()) {
            return;
        }
        PlanNode stPN = PlanNode.withLocation(drivingRouteOverlay.getLatLng());
        PlanNode enPN = PlanNode.withLocation(end_point);
        // With two or more positions, a new route is planned only when the last two are at least
        // 50 m apart. With one position, it is planned only when no line exists yet.
        if (list_location != null && list_location.size() >= 2) {
            if (DistanceUtil.getDistance(list_location.get(list_location.size() - 2).getLatLng(),
                    list_location.get(list_location.size() - 1).getLatLng()) >= 50) {
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stPN).to(enPN).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            }
        } else {
            if (myDrivingRouteOverlay == null) {
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stPN).to(enPN).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            }
        }
    }

    //设置订单数据相关界面
    private void setOrderData() {
        LatLng new_locate;
        // Location arrays hold [longitude, latitude], so index 1 feeds LatLng's latitude. Below
        // status 20 the planned points are used; from 20 on, the Real arrays are preferred when
        // present. orderType2 5 and 6 set no end point.
        if (this.ORDER_STATUS < 20) {
            this.start_point = new LatLng(this.newAppointOrderBean.getStartPoinitLocation()[1], this.newAppointOrderBean.getStartPoinitLocation()[0]);
            if (newAppointOrderBean.getOrderType2() != 5 && newAppointOrderBean.getOrderType2() != 6) {
                this.end_point = new LatLng(this.newAppointOrderBean.getEndPointLocation()[1], this.newAppointOrderBean.getEndPointLocation()[0]);
            }
        } else {
            if (this.newAppointOrderBean.getStartPoinitLocationReal() != null) {
                this.start_point = new LatLng(this.newAppointOrderBean.getStartPoinitLocationReal()[1], this.newAppointOrderBean.getStartPoinitLocationReal()[0]);
                if (newAppointOrderBean.getOrderType2() != 5 && newAppointOrderBean.getOrderType2() != 6) {
                    this.end_point = new LatLng(this.newAppointOrderBean.getEndPointLocationReal()[1], this.newAppointOrderBean.getEndPointLocationReal()[0]);
                }
            } else {
                this.start_point = new LatLng(this.newAppointOrderBean.getStartPoinitLocation()[1], this.newAppointOrderBean.getStartPoinitLocation()[0]);
                if (newAppointOrderBean.getOrderType2() != 5 && newAppointOrderBean.getOrderType2() != 6) {
                    this.end_point = new LatLng(this.newAppointOrderBean.getEndPointLocation()[1], this.newAppointOrderBean.getEndPointLocation()[0]);
                }
            }
        }
        // The pickup ETA window is hidden unless the status is 5.
        if (ORDER_STATUS != 5 && mInfoWindow != null) {
            this.baiduMap.hideInfoWindow();
        }
        if (this.ORDER_STATUS > 1) {
            //除去是等待界面其它都要隐藏计时器
            if (this.appointWait != null) {
                this.appointWait.timerCancel();
            }
        }
        // Markers are redrawn on every refresh. The camera then fits start and end for orderType2
        // 0, 1 and 2, or centres on the start otherwise.
        this.mapLoaded();
        if (newAppointOrderBean.getOrderType2() == 0 || newAppointOrderBean.getOrderType2() == 1 || newAppointOrderBean.getOrderType2() == 2) {
            this.setBound(this.start_point, end_point);
        } else {
            new_locate = new LatLng(this.start_point.latitude, this.start_point.longitude);
            this.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new_locate));
        }
        switch (this.ORDER_STATUS) {
            case 1:
                // The countdown is the order's absolute time. If the wait view's timer is at 0 and
                // that time has passed, the fail view replaces the wait view at once.
                this.initWait();
                this.appointWait.downTime(this.newAppointOrderBean.getCountdown() - System.currentTimeMillis());
                if (this.appointWait != null && this.appointWait.getView() != null) {
                    if (appointWait.now_timer == 0 && (this.newAppointOrderBean.getCountdown() - System.currentTimeMillis()) <= 0) {
                        this.initFail();
                    }
                }
                break;

            case 5:
                this.initWaitTravel();
                break;

            case 10:
                this.initWaitTravel();
                break;

            case 15:
                // Old positions are dropped so trip routing starts from fresh driver points; the
                // track query covers the trip start up to now.
                if (list_location != null) {
                    list_location.clear();
                }
                this.initTravelIn();
                this.travelEndTime();
                initTrackTrace();
                this.queryHistoryTrack(1, this.newAppointOrderBean.getStartTime(), System.currentTimeMillis(), this.newAppointOrderBean.getDriverId());
                break;

            case 20:
                // The track covers the start to end time, and the live car marker is removed
                // because the trip is over.
                this.initTravelEnd();
                this.viewAppointTravelEnd.initData(this.newAppointOrderBean, this.newAppointDriverBean, this.newAppointCarBean);
                initTrackTrace();
                this.queryHistoryTrack(1, this.newAppointOrderBean.getStartTime(), this.newAppointOrderBean.getEndTime(), this.newAppointOrderBean.getDriverId());
                if (driver_overlay != null) {
                    driver_overlay.remove();
                }
                break;

            case 30:
                //订单取消
                this.initTravelCanceled();
                break;

            case 35:
                //订单完成
                initTrackTrace();
                this.initTravelFinish();
                if (driver_overlay != null) {
                    driver_overlay.remove();
                }
                this.queryHistoryTrack(1, this.newAppointOrderBean.getStartTime(), this.newAppointOrderBean.getEndTime(), this.newAppointOrderBean.getDriverId());
                break;

            case 40:
                this.initTravelCanceled();
                break;

            case 45:
                this.initTravelCanceled();
                break;

        }
    }
}
