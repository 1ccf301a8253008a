/*
 * Drives a car-booking screen built on a Baidu map. The map's centre pin picks the pickup point,
 * and five booking tabs (immediate, appointment, airport pickup, airport drop-off, chartered) each
 * keep their own start and end. Location fixes pass from the location service through locHander
 * into the start fields; map drags, address pickers and reverse geocoding rewrite that start too.
 * makeOrder plans a driving route, and the route result fetches car groups. The call button checks
 * the balance, builds a CreateOrderDataBean and opens the trip screen. The state field (select or
 * confirm) gates most map and panel updates.
 */
package com.selvotor.geshang_and.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.AppointTravelActivity;
import com.selvotor.geshang_and.activity.map.PriceEstimateActivity;
import com.selvotor.geshang_and.activity.map.SelectTerminalActivity;
import com.selvotor.geshang_and.adapter.SelectCarTypeAdapter;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarType;
import com.selvotor.geshang_and.bean.CreateOrderDataBean;
import com.selvotor.geshang_and.bean.response.GetCarGroupListResponse;
import com.selvotor.geshang_and.eventbus.SpecialCarEvent;
import com.selvotor.geshang_and.service.LocationService;
import com.selvotor.geshang_and.travel.Util.CircleFlowIndicator;
import com.selvotor.geshang_and.travel.Util.ViewFlow;
import com.selvotor.geshang_and.travel.activity.SelectAddressActivity;
import com.selvotor.geshang_and.travel.adapter.EnumerateWheelAdapter;
import com.selvotor.geshang_and.travel.adapter.ImagePagerAdapter;
import com.selvotor.geshang_and.travel.adapter.NumbericTenWheelAdapter;
import com.selvotor.geshang_and.travel.adapter.NumericWheelAdapter;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.module.CarPointInfo;
import com.selvotor.geshang_and.travel.module.DriverInfo;
import com.selvotor.geshang_and.travel.netty.PushClient;
import com.selvotor.geshang_and.travel.netty.module.OrderCancelMsg;
import com.selvotor.geshang_and.travel.service.TrackService;
import com.selvotor.geshang_and.travel.view.AlertDialogUserDifine;
import com.selvotor.geshang_and.travel.view.DynamicHintView;
import com.selvotor.geshang_and.travel.view.OnWheelChangedListener;
import com.selvotor.geshang_and.travel.view.VerificationCodeInput;
import com.selvotor.geshang_and.travel.view.WheelView;
import com.selvotor.geshang_and.util.MyDriverRouteOverlay;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.BalanceNotEnoughDialog;
import com.selvotor.geshang_and.view.CharteredCarPackageDialog;
import com.selvotor.geshang_and.view.ContactKefuDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SpecialCarFragment extends Fragment implements View.OnClickListener, OnGetRoutePlanResultListener,
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    /**
     * Labels for the three entries of the day wheel, indexed by day.getCurrentItem(): item 0 is
     * today, 1 tomorrow, 2 the day after. The tv_ok handler joins them onto the month-day part of
     * days[].
     */
    private final String[] DAY_CONSTANT = new String[]{"今天", "明天", "后天"};
    /**
     * Values of the state field. STATE_SELECT lets map drags and location fixes move the start
     * point. STATE_CONFIRM freezes it while the confirmation panel and route are shown.
     * locHander's check "state < 1" means the same as state == STATE_SELECT.
     */
    private final int STATE_SELECT = 0; //选择起始地
    private final int STATE_CONFIRM = 1; //订单确认
    protected final int STATE_SEARCH = 2; //查询司机
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap;
    private Toast mToast;
    private RelativeLayout layout;
    protected ImageView iv_close;
    private ImageView relocMarker;
    private ImageView ivKeFu;
    private View centerMarker;//中心坐标点maker
    private LinearLayout llParams;//下单区域
    private LinearLayout llRemark;//下单备注区域
    private LinearLayout llTime;//时间选择区域
    private LinearLayout llEndBtn;//结束按钮区域
    private LinearLayout llConfirm;//订单确认区域
    private String mEndPos;//结束地点
    private String mStartPos;//开始地点
    /**
     * Sent as accountType to checkBalance and as the last account argument of CreateOrderDataBean.
     * initView sets it to 1, and only the personal-account click writes it again, also to 1.
     */
    private int mAccountType;//支付账户类型：1个人
    private Overlay locOverlay;
    private Overlay startOverlay;
    /**
     * Decides which per-tab field every get/set start and end helper reads or writes. Change it
     * only through the showXxx methods, or the tab highlight and the visible input panel fall out
     * of step with it.
     */
    private int mTabIndex;//预定方式：1即刻 2预约 3接机 4送机 5包车
    /**
     * Request codes passed to startActivityForResult. onActivityResult dispatches on them, and the
     * four picker codes also control whether hasResult is cleared on cancel.
     */
    private final int REQUEST_CODE_START = 1234;
    private final int REQUEST_CODE_END = 1235;
    private final int REQUEST_CODE_TIME = 1236;
    protected final int REQUEST_CODE_CANCEL = 1237;
    protected final int REQUEST_CODE_CALL = 1238;
    private final int REQUEST_CODE_CALL_IMMEDIATE = 1239;
    private final int REQUEST_CODE_MEET_TERMINAL = 1240;
    private final int REQUEST_CODE_SEND_TERMINAL = 1241;
    private int mTabSelectColor;
    private int mTabNoSelectColor;
    protected boolean isStarted = false;
    private RoutePlanSearch mSearch = null; // 搜索模块
    private RoutePlanSearch mSearchCar = null; // 搜索模块
    private DrivingRouteResult nowResultdrive = null;
    private RouteLine route = null;
    private OverlayManager routeOverlay = null;
    private InfoWindow mInfoWindow;

    /**
     * Together with isSelected, this decides whether locHander may still overwrite the start
     * point. After the first fix sets it, later fixes are ignored once the user has chosen a start
     * by dragging or picking.
     */
    private boolean isFirstLocation = false;
    private boolean isSelected = false;
    private String centerAddress;
    /**
     * Starts in select mode. makeOrder and the remark and commit clicks move it to confirm;
     * resetMap, the cancel branch and the call-immediate result move it back.
     */
    private int state = STATE_SELECT;
    private LatLng locationLatlng; //定位坐标
    /**
     * Cars returned by the last getNearCar call. Each entry holds its own map overlay, so
     * clearCarPoints can remove the markers before the list is refilled.
     */
    private List<CarPointInfo> carPoints = new ArrayList<>();
    private boolean isClientStart = false;
    private DynamicHintView dynamicHintView;
    /**
     * Cached instance returned by getInstance. Once created, the same fragment object is handed
     * out on every call.
     */
    private static SpecialCarFragment specialCarFragment;
    private LocationService locService;
    private DriverInfo driver;
    private TextView tvConfirmTime;
    private TextView tvCancelTime;
    TextView btnCall;
    private TextView tvTitleTime;

    private ProgressBar pb_progressbarload;
    protected TextView tv_getcodemiao;
    private Button btn_loginnext;
    protected TextView tv_loginalertagreement;

    protected int screenheight;
    protected GeoCoder geoCoder; //经纬度反解析地址
    private EditText et_userphonenum; //输入手机号码。
    private String phonenumber;
    int isconsent = 1;
    private VerificationCodeInput verificationCodeInput;
    private Dialog dialog2;
    private Dialog dialogaa;
    private DistrictSearch mdistrictsearch; //根据城市名搜索城市经纬度。
    private AlertDialogUserDifine dialog; //未完成订单的提示控件
    /**
     * Filled by initOrder from the server. While it is above zero, tapping an end-address field or
     * returning from any activity sends the user to AppointTravelActivity for unpaidTabOrderID
     * instead of continuing.
     */
    private int orderCount = 0; //获取的未完成的订单数。默认是0
    private String unpaidTabOrderID;//获取未完成订单的id号
    private String orderId;

    private Intent traceSerIntent; //轨迹服务开启的意图

    private Dialog dialogs;
    protected LayoutInflater inflater;
    
    private ViewFlow mViewFlow;//主页轮播view
    
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	private ArrayList<String> linkUrlArray = new ArrayList<String>();
    private CircleFlowIndicator mFlowIndicator;

    /**
     * Accepts only GPS, network and offline fixes; other location types and null are dropped. An
     * accepted fix records its city in AppConstant.CURRENT_CITY, then travels as a Parcelable in a
     * Bundle to locHander, whose handleMessage does the map and view work.
     */
    BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                AppConstant.CURRENT_CITY = location.getCity();
                Message msg = locHander.obtainMessage();
                Bundle b = new Bundle();
                b.putParcelable("loc", location);
                msg.setData(b);
                locHander.sendMessage(msg);
            }
        }
    };

    /**
     * Lazily creates the single cached fragment. This check-then-assign is not synchronized, so it
     * relies on callers using one thread.
     */
    public static SpecialCarFragment getInstance() {
        if (specialCarFragment == null) {
            specialCarFragment = new SpecialCarFragment();
        }
        return specialCarFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab highlight colours, read once here and reused by every showXxx method to colour the
        // selected and unselected tab labels.
        mTabSelectColor = getResources().getColor(R.color.guid_blue);
        mTabNoSelectColor = getResources().getColor(R.color.dark_gray);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches the user record once the host activity exists and stores enterpriseFlag in
        // mUserEnterpriseFlag. Nothing in between waits for that response.
        getUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_car, container, false);
        // Starts a background thread named "count" at priority 5 and keeps a Handler on its looper
        // in mHandler.
        HandlerThread handlerThread = new HandlerThread("count", 5);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        // 获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        // Screen height must be read before initView, because initView calls initDatepicker, which
        // sizes WheelView.TEXT_SIZE from screenheight.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenheight = dm.heightPixels;
        // The order below matters. initView creates every view and the banner layout.
        // initViewListener attaches to those views. initMap sets up the map, the location service
        // and both route searches. The tracking service is started here and stopped again in
        // onDestroy.
        initView(view);
        initViewListener();
        initMap(view);
        traceSerIntent = new Intent(getActivity(), TrackService.class);
        getActivity().startService(traceSerIntent);
    	
        imageUrlList.add("http://b.hiphotos.baidu.com/image/pic/item/d01373f082025aaf95bdf7e4f8edab64034f1a15.jpg");
        imageUrlList.add("http://g.hiphotos.baidu.com/image/pic/item/6159252dd42a2834da6660c459b5c9ea14cebf39.jpg");
        imageUrlList.add("http://d.hiphotos.baidu.com/image/pic/item/adaf2edda3cc7cd976427f6c3901213fb80e911c.jpg");
        imageUrlList.add("http://g.hiphotos.baidu.com/image/pic/item/b3119313b07eca80131de3e6932397dda1448393.jpg");
        imageUrlList.add("http://d.hiphotos.baidu.com/image/pic/item/adaf2edda3cc7cd976427f6c3901213fb80e911c.jpg");
        imageUrlList.add("http://g.hiphotos.baidu.com/image/pic/item/b3119313b07eca80131de3e6932397dda1448393.jpg");
         linkUrlArray.add("http://www.baidu.com");
         linkUrlArray.add("http://blog.example/article/details/43486527");
         linkUrlArray.add("http://blog.example/article/details/44648121");
         linkUrlArray.add("http://blog.example/article/details/44619589");
         linkUrlArray.add("http://blog.example/article/details/44648121");
         linkUrlArray.add("http://blog.example/article/details/44619589");
        // Needs mViewFlow and mFlowIndicator from initView. showDialog then wraps the banner
        // layout in a dialog that is built but not shown here.
        initBanner(imageUrlList);
        showDialog();
		
        // The reverse geocoder backs setLatingToAddress. Its results come back through
        // onGetReverseGeoCodeResult on this fragment.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        return view;
    }

    RelativeLayout btnImmediate;
    TextView tvImmediate;
    View vImmediateUnderline;
    RelativeLayout btnAppointment;
    TextView tvAppointment;
    View vAppointmentUnderline;
    RelativeLayout btnMeetAtAirport;
    TextView tvMeetAtAirport;
    View vMeetAtAirportUnderline;
    RelativeLayout btnSendToAirport;
    TextView tvSendToAirport;
    View vSendToAirportUnderline;
    RelativeLayout btnCharteredCar;
    TextView tvCharteredCar;
    View vCharteredCarUnderline;
    LinearLayout llImmediately;
    LinearLayout llAppointment;
    LinearLayout llMeetAtAirport;
    LinearLayout llSendToAirport;
    LinearLayout llCharteredCar;
    EditText etImmediatelyStartPosition;
    EditText etImmediatelyEndPosition;
    LinearLayout llSelectTime;
    TextView tvSelectTime;
    EditText etAppointmentStartPosition;
    EditText etAppointmentEndPosition;
    LinearLayout llSelectMeetTerminal;
    TextView tvSelectMeetTerminal;
    LinearLayout llSelectMeetRidingTime;
    TextView tvSelectMeetRidingTime;
    EditText etFlightNumber;
    EditText etMeetAtAirportEndPosition;
    LinearLayout llSelectSendTerminal;
    LinearLayout llSelectSendRidingTime;
    TextView tvSelectSendTerminal;
    TextView tvSelectSendRidingTime;
    EditText etSendToAirportStartPoint;
    LinearLayout llCharteredCarSelectTime;
    TextView tvSelectCharteredCarTime;
    LinearLayout llSelectCharteredCarPackage;
    TextView tvSelectCharteredCarPackage;
    EditText etCharteredCarStartPoint;
    ImageView ivCloseRemark;
    EditText etOtherPhone;
    EditText etRemark;
    CheckBox cbPlacardsService;
    TextView btnCommit;
    LinearLayout llDatetimeOption;
    TextView tvDatetimeValue;
    RecyclerView rvCarType;
    private SelectCarTypeAdapter adapter;
    private List<CarType> mCarTypeDataList;
    TextView tvPersonalAccount;
    TextView tvCompanyAccount;

    /**
     * Binds every tab, input, panel and picker view. It wires the horizontal car-type list to an
     * adapter over mCarTypeDataList, sets tab 1 and account 1 as defaults, builds the time wheels,
     * and inflates the banner layout used by the dialog.
     */
    private void initView(View view) {
        btnImmediate = (RelativeLayout) view.findViewById(R.id.btn_immediately);
        tvImmediate = (TextView) view.findViewById(R.id.tv_immediately);
        vImmediateUnderline = view.findViewById(R.id.view_line1);

        btnAppointment = (RelativeLayout) view.findViewById(R.id.btn_appointment);
        tvAppointment = (TextView) view.findViewById(R.id.tv_appointment);
        vAppointmentUnderline = view.findViewById(R.id.view_line2);


        btnMeetAtAirport = (RelativeLayout) view.findViewById(R.id.btn_meet_at_airport);
        tvMeetAtAirport = (TextView) view.findViewById(R.id.tv_meet_at_airport);
        vMeetAtAirportUnderline = view.findViewById(R.id.view_line3);

        btnSendToAirport = (RelativeLayout) view.findViewById(R.id.btn_send_to_airport);
        tvSendToAirport = (TextView) view.findViewById(R.id.tv_send_to_airport);
        vSendToAirportUnderline = view.findViewById(R.id.view_line4);

        btnCharteredCar = (RelativeLayout) view.findViewById(R.id.btn_chartered_car);
        tvCharteredCar = (TextView) view.findViewById(R.id.tv_chartered_car);
        vCharteredCarUnderline = view.findViewById(R.id.view_line5);

        llImmediately = (LinearLayout) view.findViewById(R.id.layout_immediately);
        etImmediatelyStartPosition = (EditText) view.findViewById(R.id.et_immediately_start_position);
        etImmediatelyEndPosition = (EditText) view.findViewById(R.id.et_immediately_end_position);

        llAppointment = (LinearLayout) view.findViewById(R.id.layout_appointment);
        llSelectTime = (LinearLayout) view.findViewById(R.id.ll_select_time);
        etAppointmentStartPosition = (EditText) view.findViewById(R.id.et_appointment_start_position);
        etAppointmentEndPosition = (EditText) view.findViewById(R.id.et_appointment_end_position);

        llMeetAtAirport = (LinearLayout) view.findViewById(R.id.layout_meet_at_airport);
        etFlightNumber = (EditText) view.findViewById(R.id.et_flight_number);
        llSelectMeetTerminal = (LinearLayout) view.findViewById(R.id.ll_select_meet_terminal);
        tvSelectMeetTerminal = (TextView) view.findViewById(R.id.tv_select_meet_terminal);
        llSelectMeetRidingTime = (LinearLayout) view.findViewById(R.id.ll_select_meet_riding_time);
        tvSelectMeetRidingTime = (TextView) view.findViewById(R.id.tv_select_meet_riding_time);
        etMeetAtAirportEndPosition = (EditText) view.findViewById(R.id.et_meet_at_airport_end_position);

        llSendToAirport = (LinearLayout) view.findViewById(R.id.layout_send_to_airport);
        llSelectSendTerminal = (LinearLayout) view.findViewById(R.id.ll_select_send_terminal);
        llSelectSendRidingTime = (LinearLayout) view.findViewById(R.id.ll_select_send_riding_time);
        tvSelectSendTerminal = (TextView) view.findViewById(R.id.tv_select_send_terminal);
        tvSelectSendRidingTime = (TextView) view.findViewById(R.id.tv_select_send_riding_time);
        etSendToAirportStartPoint = (EditText) view.findViewById(R.id.et_send_to_airport_start_point);

        llCharteredCar = (LinearLayout) view.findViewById(R.id.layout_chartered_car);
        llCharteredCarSelectTime = (LinearLayout) view.findViewById(R.id.ll_chartered_car_select_time);
        tvSelectCharteredCarTime = (TextView) view.findViewById(R.id.tv_select_chartered_car_time);
        llSelectCharteredCarPackage = (LinearLayout) view.findViewById(R.id.ll_select_chartered_car_package);
        tvSelectCharteredCarPackage = (TextView) view.findViewById(R.id.tv_select_chartered_car_package);
        etCharteredCarStartPoint = (EditText) view.findViewById(R.id.et_chartered_car_start_point);

        ivCloseRemark = (ImageView) view.findViewById(R.id.iv_close_remark);
        etOtherPhone = (EditText) view.findViewById(R.id.et_other_phone);
        etRemark = (EditText) view.findViewById(R.id.et_remark);
        cbPlacardsService = (CheckBox) view.findViewById(R.id.cb_placards_service);
        btnCommit = (TextView) view.findViewById(R.id.btn_commit);

        llDatetimeOption = (LinearLayout) view.findViewById(R.id.ll_datetime_option);
        tvDatetimeValue = (TextView) view.findViewById(R.id.tv_datetime_value);

        rvCarType = (RecyclerView) view.findViewById(R.id.list_type);

        tvPersonalAccount = (TextView) view.findViewById(R.id.tv_personal_account);
        tvCompanyAccount = (TextView) view.findViewById(R.id.tv_company_account);

        centerMarker = view.findViewById(R.id.iv_center_marker);
        ivKeFu = (ImageView) view.findViewById(R.id.iv_kf);
        relocMarker = (ImageView) view.findViewById(R.id.iv_reloc);
        btnCall = (TextView) view.findViewById(R.id.btn_call);
        tvSelectTime = (TextView) view.findViewById(R.id.tv_select_time);
        tvConfirmTime = (TextView) view.findViewById(R.id.tv_ok);
        tvTitleTime = (TextView) view.findViewById(R.id.tv_title);
        tvCancelTime = (TextView) view.findViewById(R.id.tv_cancel);

        llParams = (LinearLayout) view.findViewById(R.id.ll_params_options);
        llTime = (LinearLayout) view.findViewById(R.id.ll_timerchoose_options);
        llRemark = (LinearLayout) view.findViewById(R.id.ll_order_remark);
        llConfirm = (LinearLayout) view.findViewById(R.id.ll_order_confirm);
        llEndBtn = (LinearLayout) view.findViewById(R.id.ll_end_button);

        // Turns off nested scrolling on the horizontal car-type list.
        rvCarType.setNestedScrollingEnabled(false);
        rvCarType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The same list object is given to the adapter. getCarGroupList later clears and refills
        // it before calling notifyDataSetChanged.
        mCarTypeDataList = new ArrayList<>();
        adapter = new SelectCarTypeAdapter(getContext(), mCarTypeDataList, new SelectCarTypeAdapter.OnPriceCallback() {
            @Override
            public void showPriceDetail(CarType carType) {
                Intent intent = new Intent(SpecialCarFragment.this.getContext(), PriceEstimateActivity.class);
                // The price screen gets the planned route's distance and duration. Chartered trips
                // (tab 5) and the case with no planned route send "0" for both.
                if (mTabIndex != 5) {
                    if (route != null) {
                        intent.putExtra("expMileage", String.valueOf(route.getDistance()));
                        intent.putExtra("expTime", String.valueOf(route.getDuration()));
                    } else {
                        intent.putExtra("expMileage", "0");
                        intent.putExtra("expTime", "0");
                    }
                } else {
                    intent.putExtra("expMileage", "0");
                    intent.putExtra("expTime", "0");
                }
                intent.putExtra("carType", carType);
                intent.putExtra("type", String.valueOf(mTabIndex));
                // Immediate rides send an empty time. Every other tab sends the wheel selection
                // formatted as yyyy-MM-dd HH:mm.
                if (mTabIndex == 1) {//即刻用车传空字符串
                    intent.putExtra("time", "");
                } else {
                    // Wheel labels carry a unit suffix, so it is stripped before parsing. For
                    // example, "9点" becomes 9. A label left without digits would throw
                    // NumberFormatException here.
                    int hourTime = Integer.valueOf(hour.getAdapter().getItem(hour.getCurrentItem()).replace("点", ""));
                    int minuteTime = Integer.valueOf(mins.getAdapter().getItem(mins.getCurrentItem()).replace("分", ""));
                    Calendar calendar = Calendar.getInstance();
                    // The day wheel index is a day offset from today: item 0 adds nothing, item 2
                    // adds two days. It is applied before the hour and minute are overwritten.
                    calendar.add(Calendar.DATE, day.getCurrentItem());
                    calendar.set(Calendar.HOUR_OF_DAY, hourTime);
                    calendar.set(Calendar.MINUTE, minuteTime);
                    Date date = calendar.getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    intent.putExtra("time", format.format(date));
                }
                startActivity(intent);
            }
        });
        rvCarType.setAdapter(adapter);

        // Defaults: the immediate tab and the personal account (1). showImmediately is not called
        // here, so the layout's own initial tab state must match.
        mTabIndex = 1;
        mAccountType = 1;
        
        Date date = new Date();
        // The current hour and minute are passed into initDatepicker's parameters named month and
        // day, which it hands on to dealTimepicker to limit today's wheels.
        initDatepicker(0, date.getHours(), date.getMinutes(), view);
        inflater = LayoutInflater.from(getContext());
        // The banner layout is inflated without a parent. showDialog puts it into the dialog
        // window, and iv_close dismisses that dialog.
        layout = (RelativeLayout) inflater.inflate(R.layout.travel_activity_main_advertising, null);
        iv_close = (ImageView) layout.findViewById(R.id.iv_close);
        mViewFlow = (ViewFlow) layout.findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) layout.findViewById(R.id.viewflowindic);
        iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
    }

    /**
     * Makes tab 1 current: its label gets the select colour, its underline and input panel are
     * shown, and the other four tabs are greyed and hidden. Unlike the other tabs, it does not
     * seed an empty start field.
     */
    private void showImmediately() {
        mTabIndex = 1;
        tvImmediate.setTextColor(mTabSelectColor);
        vImmediateUnderline.setVisibility(View.VISIBLE);
        tvAppointment.setTextColor(mTabNoSelectColor);
        vAppointmentUnderline.setVisibility(View.GONE);
        tvMeetAtAirport.setTextColor(mTabNoSelectColor);
        vMeetAtAirportUnderline.setVisibility(View.GONE);
        tvSendToAirport.setTextColor(mTabNoSelectColor);
        vSendToAirportUnderline.setVisibility(View.GONE);
        tvCharteredCar.setTextColor(mTabNoSelectColor);
        vCharteredCarUnderline.setVisibility(View.GONE);

        llImmediately.setVisibility(View.VISIBLE);
        llAppointment.setVisibility(View.GONE);
        llMeetAtAirport.setVisibility(View.GONE);
        llSendToAirport.setVisibility(View.GONE);
        llCharteredCar.setVisibility(View.GONE);
    }

    /**
     * Switches to tab 2. mTabIndex is set first, so the setStartPosition and setStartLatlng calls
     * below write into the appointment fields.
     */
    private void showAppointment() {
        mTabIndex = 2;
        tvImmediate.setTextColor(mTabNoSelectColor);
        vImmediateUnderline.setVisibility(View.GONE);
        tvAppointment.setTextColor(mTabSelectColor);
        vAppointmentUnderline.setVisibility(View.VISIBLE);
        tvMeetAtAirport.setTextColor(mTabNoSelectColor);
        vMeetAtAirportUnderline.setVisibility(View.GONE);
        tvSendToAirport.setTextColor(mTabNoSelectColor);
        vSendToAirportUnderline.setVisibility(View.GONE);
        tvCharteredCar.setTextColor(mTabNoSelectColor);
        vCharteredCarUnderline.setVisibility(View.GONE);

        llImmediately.setVisibility(View.GONE);
        llAppointment.setVisibility(View.VISIBLE);
        llMeetAtAirport.setVisibility(View.GONE);
        llSendToAirport.setVisibility(View.GONE);
        llCharteredCar.setVisibility(View.GONE);
        // Seeds an empty start with the last located address and coordinates. Before the first fix
        // both are still null, so the field gets no text and the tab's start stays null.
        if (TextUtils.isEmpty(etAppointmentStartPosition.getText().toString())) {
            setStartPosition(centerAddress);
            setStartLatlng(locationLatlng);
        }
    }

    /**
     * Switches to tab 3 without seeding a start: the airport-pickup start comes only from the
     * terminal picker (REQUEST_CODE_MEET_TERMINAL).
     */
    private void showMeetAtAirport() {
        mTabIndex = 3;
        tvImmediate.setTextColor(mTabNoSelectColor);
        vImmediateUnderline.setVisibility(View.GONE);
        tvAppointment.setTextColor(mTabNoSelectColor);
        vAppointmentUnderline.setVisibility(View.GONE);
        tvMeetAtAirport.setTextColor(mTabSelectColor);
        vMeetAtAirportUnderline.setVisibility(View.VISIBLE);
        tvSendToAirport.setTextColor(mTabNoSelectColor);
        vSendToAirportUnderline.setVisibility(View.GONE);
        tvCharteredCar.setTextColor(mTabNoSelectColor);
        vCharteredCarUnderline.setVisibility(View.GONE);

        llImmediately.setVisibility(View.GONE);
        llAppointment.setVisibility(View.GONE);
        llMeetAtAirport.setVisibility(View.VISIBLE);
        llSendToAirport.setVisibility(View.GONE);
        llCharteredCar.setVisibility(View.GONE);
    }

    /**
     * Switches to tab 4. Its start is seeded from the located position when empty; its end is the
     * terminal chosen through REQUEST_CODE_SEND_TERMINAL.
     */
    private void showSendToAirport() {
        mTabIndex = 4;
        tvImmediate.setTextColor(mTabNoSelectColor);
        vImmediateUnderline.setVisibility(View.GONE);
        tvAppointment.setTextColor(mTabNoSelectColor);
        vAppointmentUnderline.setVisibility(View.GONE);
        tvMeetAtAirport.setTextColor(mTabNoSelectColor);
        vMeetAtAirportUnderline.setVisibility(View.GONE);
        tvSendToAirport.setTextColor(mTabSelectColor);
        vSendToAirportUnderline.setVisibility(View.VISIBLE);
        tvCharteredCar.setTextColor(mTabNoSelectColor);
        vCharteredCarUnderline.setVisibility(View.GONE);

        llImmediately.setVisibility(View.GONE);
        llAppointment.setVisibility(View.GONE);
        llMeetAtAirport.setVisibility(View.GONE);
        llSendToAirport.setVisibility(View.VISIBLE);
        llCharteredCar.setVisibility(View.GONE);
        if (TextUtils.isEmpty(etSendToAirportStartPoint.getText().toString())) {
            setStartPosition(centerAddress);
            setStartLatlng(locationLatlng);
        }
    }

    /**
     * Switches to tab 5. A chartered trip has a start only; editOrderData reuses the start as the
     * end.
     */
    private void showCharteredCar() {
        mTabIndex = 5;
        tvImmediate.setTextColor(mTabNoSelectColor);
        vImmediateUnderline.setVisibility(View.GONE);
        tvAppointment.setTextColor(mTabNoSelectColor);
        vAppointmentUnderline.setVisibility(View.GONE);
        tvMeetAtAirport.setTextColor(mTabNoSelectColor);
        vMeetAtAirportUnderline.setVisibility(View.GONE);
        tvSendToAirport.setTextColor(mTabNoSelectColor);
        vSendToAirportUnderline.setVisibility(View.GONE);
        tvCharteredCar.setTextColor(mTabSelectColor);
        vCharteredCarUnderline.setVisibility(View.VISIBLE);

        llImmediately.setVisibility(View.GONE);
        llAppointment.setVisibility(View.GONE);
        llMeetAtAirport.setVisibility(View.GONE);
        llSendToAirport.setVisibility(View.GONE);
        llCharteredCar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(etCharteredCarStartPoint.getText().toString())) {
            setStartPosition(centerAddress);
            setStartLatlng(locationLatlng);
        }
    }

    /**
     * Stores the text in mStartPos and shows it in the current tab's start field. For tab 3 only
     * mStartPos changes, because that tab shows its start in tvSelectMeetTerminal.
     */
    private void setStartPosition(String startPositionStr) {
        mStartPos = startPositionStr;
        if (mTabIndex == 1) {
            etImmediatelyStartPosition.setText(startPositionStr);
        } else if (mTabIndex == 2) {
            etAppointmentStartPosition.setText(startPositionStr);
        } else if (mTabIndex == 3) {
            // 接机的起点为航站楼，不在此设置
        } else if (mTabIndex == 4) {
            etSendToAirportStartPoint.setText(startPositionStr);
        } else if (mTabIndex == 5) {
            etCharteredCarStartPoint.setText(startPositionStr);
        }
    }

    /**
     * Reads the start from the current tab's view. For tab 3 this is the terminal text view, so it
     * may still hold the select_terminal prompt. An unknown tab gives "".
     */
    private String getStartPosition() {
        if (mTabIndex == 1) {
            return etImmediatelyStartPosition.getText().toString();
        } else if (mTabIndex == 2) {
            return etAppointmentStartPosition.getText().toString();
        } else if (mTabIndex == 3) {
            return tvSelectMeetTerminal.getText().toString();
        } else if (mTabIndex == 4) {
            return etSendToAirportStartPoint.getText().toString();
        } else if (mTabIndex == 5) {
            return etCharteredCarStartPoint.getText().toString();
        }
        return "";
    }

    /**
     * Writes the end text for tabs 1 to 3 only. Tab 4's end is the terminal view, and tab 5 has no
     * end field, so both are left untouched apart from mEndPos.
     */
    private void setEndPosition(String endPositionStr) {
        mEndPos = endPositionStr;
        if (mTabIndex == 1) {
            etImmediatelyEndPosition.setText(endPositionStr);
        } else if (mTabIndex == 2) {
            etAppointmentEndPosition.setText(endPositionStr);
        } else if (mTabIndex == 3) {
            etMeetAtAirportEndPosition.setText(endPositionStr);
        }
    }

    /**
     * Tab 4 returns the chosen terminal text; tab 5 and unknown tabs return "".
     */
    private String getEndPosition() {
        if (mTabIndex == 1) {
            return etImmediatelyEndPosition.getText().toString();
        } else if (mTabIndex == 2) {
            return etAppointmentEndPosition.getText().toString();
        } else if (mTabIndex == 3) {
            return etMeetAtAirportEndPosition.getText().toString();
        } else if (mTabIndex == 4) {
            return tvSelectSendTerminal.getText().toString();
        }
        return "";
    }

    /**
     * One start coordinate per tab, so switching tabs keeps each tab's chosen start.
     * getStartLatlng and setStartLatlng pick the slot by mTabIndex.
     */
    private LatLng startImmediatelyLatlng;
    private LatLng startAppointmentLatlng;
    private LatLng startMeetAtAirportLatlng;
    private LatLng startSendToAirportLatlng;
    private LatLng startCharteredCarLatlng;

    /**
     * Stores the coordinate in the current tab's slot. A value outside 1 to 5 stores nothing.
     */
    private void setStartLatlng(LatLng startPositionLatlng) {
        if (mTabIndex == 1) {
            startImmediatelyLatlng = startPositionLatlng;
        } else if (mTabIndex == 2) {
            startAppointmentLatlng = startPositionLatlng;
        } else if (mTabIndex == 3) {
            startMeetAtAirportLatlng = startPositionLatlng;
        } else if (mTabIndex == 4) {
            startSendToAirportLatlng = startPositionLatlng;
        } else if (mTabIndex == 5) {
            startCharteredCarLatlng = startPositionLatlng;
        }
    }

    /**
     * Returns null until the tab's start is set. getNearCar retries while this is null, and
     * makeOrder and the marker helpers return early on null.
     */
    private LatLng getStartLatlng() {
        if (mTabIndex == 1) {
            return startImmediatelyLatlng;
        } else if (mTabIndex == 2) {
            return startAppointmentLatlng;
        } else if (mTabIndex == 3) {
            return startMeetAtAirportLatlng;
        } else if (mTabIndex == 4) {
            return startSendToAirportLatlng;
        } else if (mTabIndex == 5) {
            return startCharteredCarLatlng;
        }
        return null;
    }

    /**
     * End coordinates exist for tabs 1 to 4; tab 5 has no slot, so getEndLatlng returns null
     * there.
     */
    private LatLng endImmediatelyLatlng;
    private LatLng endAppointmentLatlng;
    private LatLng endMeetAtAirportLatlng;
    private LatLng endSendToAirportLatlng;

    private void setEndLatlng(LatLng endPositionLatlng) {
        if (mTabIndex == 1) {
            endImmediatelyLatlng = endPositionLatlng;
        } else if (mTabIndex == 2) {
            endAppointmentLatlng = endPositionLatlng;
        } else if (mTabIndex == 3) {
            endMeetAtAirportLatlng = endPositionLatlng;
        } else if (mTabIndex == 4) {
            endSendToAirportLatlng = endPositionLatlng;
        }
    }

    /**
     * When null, makeOrder falls back to a place-name route node built from the end text.
     */
    private LatLng getEndLatlng() {
        if (mTabIndex == 1) {
            return endImmediatelyLatlng;
        } else if (mTabIndex == 2) {
            return endAppointmentLatlng;
        } else if (mTabIndex == 3) {
            return endMeetAtAirportLatlng;
        } else if (mTabIndex == 4) {
            return endSendToAirportLatlng;
        }
        return null;
    }

    /**
     * Enables the my-location layer with a custom person icon. Clearing the map removes this
     * layer's configuration, so resetMap and onMapStatusChangeFinish call this again after
     * mBaiduMap.clear().
     */
    private void locateMarker() {
        mBaiduMap.setMyLocationEnabled(true);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inSampleSize 2 decodes the icon at half its width and half its height, a quarter of the
        // pixels.
        opt.inSampleSize = 2;
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.ico_person_location, opt));
        // NORMAL mode leaves the camera alone on location updates; true enables the direction
        // arrow; the two zeros are passed as the accuracy circle colours.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0, 0);
        mBaiduMap.setMyLocationConfiguration(config);
    }
    
    /**
     * Builds the banner dialog around the layout inflated in initView, with a transparent window
     * background and no dismissal by touching outside. The dismiss call leaves it closed; it is
     * not shown in this method.
     */
    private void showDialog() {
        dialogs = new AlertDialog.Builder(getContext()).create();
        dialogs.setCanceledOnTouchOutside(false); 
        dialogs.dismiss(); 
        dialogs.getWindow().setContentView(layout);
        dialogs.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    
	/**
	 * Feeds the image URLs and the matching link list to an infinitely looping pager adapter, with
	 * a 3.5 second auto-advance.
	 */
	private void initBanner(ArrayList<String> imageUrlList) {
    	mViewFlow.setAdapter(new ImagePagerAdapter(getContext(), imageUrlList,linkUrlArray).setInfiniteLoop(true));
    	mViewFlow.setmSideBuffer(imageUrlList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(3500);
        // Starts at list size × 1000, with six images index 6000. That is a multiple of the list
        // size, far from index zero.
        mViewFlow.setSelection(imageUrlList.size() * 1000);
        mViewFlow.startAutoFlowTimer();
	}
    
    /**
     * The three time-selection wheels. day holds the three labels in days[], and hour and mins get
     * new adapters whenever the allowed range changes.
     */
    private WheelView hour;
    private WheelView mins;
    private WheelView day;
    private String[] days;
    /**
     * Despite the names, month and day receive the current hour and minute. Only the View argument
     * and those two values are used; year is ignored.
     */
    private void initDatepicker(int year, int month, int day, View view) {
		hour = (WheelView) view.findViewById(R.id.hour);
        hour.setCyclic(false);
        
        mins = (WheelView) view.findViewById(R.id.mins);
        mins.setCyclic(false);
        
        this.day = (WheelView) view.findViewById(R.id.day);
        // Builds three labels such as "MM月dd日 星期X", each month and day padded to two digits, for
        // today and the next two days.
        days = new String[3];
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 3; i++) {
            String sMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            if (sMonth.length() == 1) {
                sMonth = "0" + sMonth;
            }
            String sDay = String.valueOf(calendar.get(Calendar.DATE));
            if (sDay.length() == 1) {
                sDay = "0" + sDay;
            }
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            days[i] = sMonth + "月" + sDay + "日 " + getWeek(weekDay);
            // Setting DATE to day+1 lets Calendar roll over month and year ends, so the third
            // label after the last day of a month shows the next month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
		}
		
		// Indices 0 to 2 of this adapter line up with DAY_CONSTANT and with the day offset used
		// when an order time is built.
		this.day.setAdapter(new EnumerateWheelAdapter(0, 2, days));
		// Limits today's hour and minute wheels to the current time; see dealTimepicker for the
		// numbers.
		dealTimepicker(month, day);

        // Choosing today limits the wheels by the current clock through dealTimepicker2. Choosing
        // a later day restores the full range, hours 0 to 23 and minute adapter 0 to 5, and resets
        // both wheels to their first item.
        OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView selwv, int oldValue, int newValue) {
            	Date date = new Date();
            	mins.getCurrentItem();
            	if (newValue == 0) {
            		dealTimepicker2(date.getHours(), date.getMinutes());
            	} else {
                    hour.setAdapter(new NumericWheelAdapter(0, 23, "%d点"));
                    mins.setAdapter(new NumbericTenWheelAdapter(0, 5, "%d分"));
                    hour.setCurrentItem(0);
                    mins.setCurrentItem(0);
            	}
            }
        };
        // Only acts while today is selected. Hour item 0 is the earliest hour allowed, so the
        // minute range is limited again by the clock; any later hour gets the full minute range.
        OnWheelChangedListener hourChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView selwv, int oldValue, int newValue) {
            	Date date = new Date();
            	mins.getCurrentItem();
            	if (SpecialCarFragment.this.day.getCurrentItem() == 0) {
                	if (newValue == 0) {
                		dealTimepicker2(date.getHours(), date.getMinutes());
                	} else {
                        mins.setAdapter(new NumbericTenWheelAdapter(0, 5, "%d分"));
                	}
                }
            }
        };
        // Listeners are added after the first adapters are set, so the setup above does not
        // trigger them.
        this.day.addChangingListener(dayChangedListener);
        hour.addChangingListener(hourChangedListener);
        
        // Wheel text size scales with screen height using integer division: a 1920-pixel screen
        // gives (1920 / 140) × 4 = 13 × 4 = 52.
        WheelView.TEXT_SIZE = (screenheight / 140) * 4;
    }
    
	/**
	 * Called with the current hour and minute. It changes nothing unless the day wheel shows
	 * today. i is the first minute index offered, two tens past the current ten. At 14:37, i = 3 +
	 * 2 = 5, so minutes start at index 5 and hours at 14. At 14:45, i = 6 > 5, so minutes start at
	 * 6 % 6 = 0 and hours at 15.
	 */
	private void dealTimepicker(int month, int day) {
		if (this.day.getCurrentItem() == 0 ) {
            int i = day / 10 + 2;
        	if (i > 5) {
                mins.setAdapter(new NumbericTenWheelAdapter(i % 6, 5, "%d分"));
                int j = month + 1;
                // At 23:50, i = 7 and j = 24. No hour is left today, so the wheels move to
                // tomorrow from hour 0, with minutes starting at index 7 % 6 = 1.
                if (j > 23) {
                    hour.setAdapter(new NumericWheelAdapter(0, 23, "%d点"));
                    this.day.setCurrentItem(1);
                    hour.setCurrentItem(0);
                } else {
                    hour.setAdapter(new NumericWheelAdapter(j, 23, "%d点"));
                }
        	} else {
                mins.setAdapter(new NumbericTenWheelAdapter(i, 5, "%d分"));
                hour.setAdapter(new NumericWheelAdapter(month, 23, "%d点"));
        	}
        }
	}
	
	/**
	 * Same range rule as dealTimepicker, but it does not check which day is selected and does not
	 * reset the hour item when it rolls to tomorrow. The day and hour listeners use it while today
	 * is already selected.
	 */
	private void dealTimepicker2(int month, int day) {
        int i = day / 10 + 2;
    	if (i > 5) {
            mins.setAdapter(new NumbericTenWheelAdapter(i % 6, 5, "%d分"));
            int j = month + 1;
            if (j > 23) {
                hour.setAdapter(new NumericWheelAdapter(0, 23, "%d点"));
                this.day.setCurrentItem(1);
            } else {
                hour.setAdapter(new NumericWheelAdapter(j, 23, "%d点"));
            }
    	} else {
            mins.setAdapter(new NumbericTenWheelAdapter(i, 5, "%d分"));
            hour.setAdapter(new NumericWheelAdapter(month, 23, "%d点"));
    	}
	}

    /**
     * Makes an address EditText act as a button. Returning true on ACTION_DOWN skips the view's
     * own touch handling, so it never gains focus or opens the keyboard. locationType is sent as
     * the "type" extra: 0 for start, 1 for end.
     */
    private void setSelectPositionListener(EditText editText, final int locationType, final int requestCode) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only end-address taps are blocked by an unfinished order. The user is sent
                    // to that order's trip screen instead of the address picker.
                    if (locationType == 1 && orderCount > 0) {
                        Toast.makeText(getContext(), "您存在未支付订单", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), AppointTravelActivity.class);
                        intent.putExtra("order_id", unpaidTabOrderID);
                        startActivity(intent);
                        return true;
                    }
                    Intent intent = new Intent(getActivity(), SelectAddressActivity.class);
                    intent.putExtra("type", locationType);
                    startActivityForResult(intent, requestCode);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Start fields use REQUEST_CODE_START and end fields REQUEST_CODE_END, whatever the tab.
     * onActivityResult writes the returned place into the tab that is current when the result
     * arrives.
     */
    private void initViewListener() {
        //设置请求点击事件
        setSelectPositionListener(etImmediatelyStartPosition, 0, REQUEST_CODE_START);
        setSelectPositionListener(etImmediatelyEndPosition, 1, REQUEST_CODE_END);
        setSelectPositionListener(etAppointmentStartPosition, 0, REQUEST_CODE_START);
        setSelectPositionListener(etAppointmentEndPosition, 1, REQUEST_CODE_END);
        setSelectPositionListener(etMeetAtAirportEndPosition, 1, REQUEST_CODE_END);
        setSelectPositionListener(etSendToAirportStartPoint, 0, REQUEST_CODE_START);
        setSelectPositionListener(etCharteredCarStartPoint, 0, REQUEST_CODE_START);

        btnImmediate.setOnClickListener(this);
        btnAppointment.setOnClickListener(this);
        btnMeetAtAirport.setOnClickListener(this);
        btnSendToAirport.setOnClickListener(this);
        btnCharteredCar.setOnClickListener(this);
        llSelectTime.setOnClickListener(this);
        llSelectMeetTerminal.setOnClickListener(this);
        llSelectMeetRidingTime.setOnClickListener(this);
        llSelectSendTerminal.setOnClickListener(this);
        llSelectSendRidingTime.setOnClickListener(this);
        llCharteredCarSelectTime.setOnClickListener(this);
        llSelectCharteredCarPackage.setOnClickListener(this);
        ivCloseRemark.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        llDatetimeOption.setOnClickListener(this);
        tvPersonalAccount.setOnClickListener(this);
        tvCompanyAccount.setOnClickListener(this);

        //设置其他的点击事件
        btnCall.setOnClickListener(this);
        ivKeFu.setOnClickListener(this);
        relocMarker.setOnClickListener(this);

        tvConfirmTime.setOnClickListener(this);
        tvCancelTime.setOnClickListener(this);
    }

    /**
     * Starts the push client once. The local flag and LocationApplication.isClientStart are both
     * set, and PushClient.isOpen() also prevents a second start.
     */
    private void initMsgClient() {
        if (!PushClient.isOpen() && !isClientStart) {
            PushClient.start();//netty客户端初始化
            isClientStart = true;
            LocationApplication.isClientStart = true;
        }
    }

    /**
     * Opens the trip screen for the first entry of LocationApplication.runningOrders. It does
     * nothing when that list is null or empty.
     */
    private void gotoTravel() {
        if (LocationApplication.runningOrders != null && LocationApplication.runningOrders.size() > 0) {
            Intent intent = new Intent(getActivity(), AppointTravelActivity.class);
            intent.putExtra("order_id", LocationApplication.runningOrders.get(0));
            startActivity(intent);
        }
    }

    /**
     * Handler on the background "count" thread created in onCreateView.
     */
    private Handler mHandler;

    /**
     * Runs on every resume while the rental fragment is not shown. The previous dialog is
     * dismissed first, so repeated resumes do not stack prompts.
     */
    private void initOrder() {
        if (dialog != null) {
            dialog.dismiss();
        }

        VolleyRequestUtil.RequestPost(getActivity(), "http://203.0.113.10:8888/rest/api/travel/mobile/getUnfinishedOrderCount", "", new HashMap<String, String>(), new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        orderCount = result.getJSONObject("data").getInt("unfinishedOrderCount");
                        // A positive count disables the call button and stores the order id used
                        // by the redirects elsewhere. The prompt cannot be cancelled; its negative
                        // button only closes it.
                        if (orderCount > 0) {
                            btnCall.setEnabled(false);
                            unpaidTabOrderID = result.getJSONObject("data").getString("unfinishedOrderId");
                            dialog = new AlertDialogUserDifine(getActivity()).builder().
                                    setTitle("当前用户存在未完成的订单，是否查看行程详情").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getActivity() != null) {
                                        Intent intent = new Intent(getActivity(), AppointTravelActivity.class);
                                        intent.putExtra("order_id", unpaidTabOrderID);
                                        getActivity().startActivity(intent);
                                    }
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setCancelable(false);
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ShowToast("当前网络不可用，请检查网络连接");
            }
        });
    }

    /**
     * 获取附近的车
     */
    private void getNearCar() {
        // No start yet, for example before the first fix: retry every 2 seconds on the calling
        // thread's looper until one exists. Nothing stops this loop other than a start coordinate
        // appearing.
        if (getStartLatlng() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNearCar();
                }
            }, 2000);
            return;
        }
        // Queries cars around the current tab's start. The radius is sent as "2" and the order
        // type as "0", with zero expected mileage and time.
        Map<String, String> map = new HashMap<String, String>();
        map.put("longitude", String.valueOf(getStartLatlng().longitude));
        map.put("latitude", String.valueOf(getStartLatlng().latitude));
        map.put("distance", "2");
        map.put("expMileage", "0");
        map.put("expTime", "0");
        map.put("orderType", "0");

        VolleyRequestUtil.RequestPost(getActivity(), "http://203.0.113.10:8888/rest/api/travel/mobile/getNearCar", "", map, new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.i("/getNearCar", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        if (dynamicHintView == null) {
                            dynamicHintView = new DynamicHintView(getContext());
                        }
                        centerMarker.setVisibility(View.GONE);
                        // The server key is "carLIst" with that capitalisation. "[]" is how an
                        // empty list looks once converted to text, and it skips parsing.
                        String data = result.getJSONObject("data").get("carLIst").toString();
                        clearCarPoints();
                        // Old markers are cleared before the check, so an empty answer also
                        // removes the previous cars from the map.
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            // Gson parses untyped JSON numbers as Double, hence the Double casts
                            // below. direction is narrowed to float for the marker rotation.
                            List<Map<String,Object>> carList = gson.fromJson(data, new TypeToken<ArrayList<Map>>(){}.getType());
                            if (carList.size() > 0) {
                                for (Map<String, Object> map : carList) {
                                    CarPointInfo carPointInfo = new CarPointInfo();
                                    carPointInfo.setDirection((float) ((Double) map.get("direction")).doubleValue());
                                    carPointInfo.setLongitude((Double) map.get("longitude"));
                                    carPointInfo.setLatitude((Double) map.get("latitude"));
                                    carPointInfo.setNikename((String) map.get("nikename"));
                                    carPointInfo.setUsername((String) map.get("username"));
                                    carPoints.add(carPointInfo);
                                }
                                // The ETA shown is for the first car only. A driving route from
                                // that car to the start is planned through mSearchCar, whose
                                // listener puts the duration into dynamicHintView.
                                PlanNode car = PlanNode.withLocation(new LatLng(carPoints.get(0).getLatitude(), carPoints.get(0).getLongitude()));
                                sNode = PlanNode.withLocation(getStartLatlng());
                                mSearchCar.drivingSearch(new DrivingRoutePlanOption().from(car).to(sNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
                            } else {
                                // With no cars, setTime(-1) is shown at the start, except in
                                // confirm mode, where the info window would cover the confirmation
                                // view.
                                if (state != STATE_CONFIRM) {
                                    dynamicHintView.setTime(-1);
                                    mInfoWindow = new InfoWindow(dynamicHintView, getStartLatlng(), 0);
                                    mBaiduMap.showInfoWindow(mInfoWindow);
                                }
                            }
                            // Runs after the list branch, so it is also reached with an empty list
                            // and then draws nothing.
                            drawCarTrack();
                        } else {
                            if (state != STATE_CONFIRM) {
                                dynamicHintView.setTime(-1);
                                mInfoWindow = new InfoWindow(dynamicHintView, getStartLatlng(), 0);
                                mBaiduMap.showInfoWindow(mInfoWindow);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ShowToast("当前网络不可用，请检查网络连接");
            }
        });
    }

    /**
     * Sets up the map (zoom 19, no zoom buttons, no scale bar, no rotation) and the location
     * service with bd09ll coordinates and device direction. It also creates a district search that
     * reverse-geocodes a city's centre, plus two route searches: mSearch for the order route and
     * mSearchCar for the car-to-start ETA.
     */
    private void initMap(View view) {
        // 地图初始化
        mMapView = (TextureMapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19f));//默认地图显示的级别
        mMapView.showZoomControls(false);//隐藏缩放按钮
        // removeViewAt shifts the later children down, so this second call removes the child that
        // was originally at index 3, not index 2.
        mMapView.removeViewAt(1);//隐藏百度logo
        mMapView.removeViewAt(2);//隐藏百度logo
        mMapView.showScaleControl(false);//隐藏百度地图比例尺
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//地图不可旋转
        mBaiduMap.setOnMapStatusChangeListener(this);

        locService = LocationApplication.getLocationService();
        LocationClientOption option = locService.getDefaultLocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");

        //需要设备方向
        option.setNeedDeviceDirect(true);
        locService.setLocationOption(option);
        // The listener is registered before start() so the first fix reaches locHander. onDestroy
        // unregisters it and stops the service.
        locService.registerListener(listener);
        locService.start();
        // A successful district result only triggers a reverse geocode of the district centre,
        // which then rewrites the start address through onGetReverseGeoCodeResult.
        mdistrictsearch = DistrictSearch.newInstance();
        mdistrictsearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult result) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    LatLng centerPoint = result.getCenterPt();
                    Log.d("districtresout", centerPoint.toString());
                    setLatingToAddress(centerPoint);
                } else {
                    Log.d("districtresout", "no resout");
                }
            }
        });

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // Separate searcher, so car ETA results never reach this fragment's own
        // onGetDrivingRouteResult, which draws the order route.
        mSearchCar = RoutePlanSearch.newInstance();
        mSearchCar.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }


            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    //result.getSuggestAddrInfo()
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines().size() > 0) {
                        RouteLine<DrivingRouteLine.DrivingStep> route = result.getRouteLines().get(0);
                        // The ETA is shown only in select mode; a late result after the user moved
                        // to confirmation is dropped.
                        if (state == STATE_SELECT) {
                            dynamicHintView.setTime(route.getDuration());
                        }
                    } else {
                        return;
                    }
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {

            }
        });
        // Configures the my-location layer after the map object exists.
        locateMarker();
    }

    /**
     * 根据城市名字设置定位到该城市
     *
     * @param cityname
     */
    public void setCityName(String cityname) {
        // Only two city names move the map, each to fixed coordinates at zoom 17; any other name
        // leaves the map unchanged. A null name throws NullPointerException, since a switch on a
        // String dereferences it.
        switch (cityname) {
            case "天津":
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(39.11916806960476, 117.12205600614587), 17f));
                break;
            case "杭州":
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.242564, 120.173694), 17f));
                break;
            default:
                break;
        }
    }

    /**
     * Feeds a fix into the my-location layer with its accuracy radius and direction. locHander
     * calls it only in select mode.
     */
    private void setLocationData(BDLocation location) {
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).
                direction(location.getDirection()).
                latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
    }

    /**
     * Removes each car's old marker before adding a new one rotated to the car's direction, so
     * calling it twice does not duplicate markers.
     */
    private void drawCarTrack() {
        for (int i = 0; i < carPoints.size(); i++) {
            CarPointInfo carPointInfo = carPoints.get(i);
            if (carPointInfo.getOverlay() != null) {
                carPointInfo.getOverlay().remove();
            }
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.car_ico);
            MarkerOptions options = new MarkerOptions().
                    position(new LatLng(carPointInfo.getLatitude(), carPointInfo.getLongitude())).
                    rotate(carPointInfo.getDirection()).
                    icon(bitmap);
            carPointInfo.setOverlay(mBaiduMap.addOverlay(options));
            //把地图显示中心设置到车辆位置
            if (!firstGetDriver) {
                // firstGetDriver is only ever set to true, so the map recentres on a car once for
                // the lifetime of this fragment, on the first car drawn.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(carPointInfo.getLatitude(), carPointInfo.getLongitude())));
                firstGetDriver = true;
            }
        }
    }

    /**
     * Removes every car marker, nulls its reference and empties the list. getNearCar calls it
     * before adding the new response's cars.
     */
    private void clearCarPoints() {
        for (int i = 0; i < carPoints.size(); i++) {
            CarPointInfo carPointInfo = carPoints.get(i);
            if (carPointInfo.getOverlay() != null) {
                carPointInfo.getOverlay().remove();
                carPointInfo.setOverlay(null);
            }
        }
        carPoints.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the setup in initMap and onCreateView: the location listener, the location
        // service, the map view and the tracking service.
        locService.unregisterListener(listener); //注销掉监听
        locService.stop(); //停止定位服务
        mMapView.onDestroy();

        getActivity().stopService(traceSerIntent);//停止服务
    }

    /**
     * Re-enables the call button, which checkBalance and onActivityResult may have disabled. While
     * the rental fragment is hidden, the map is reset only if hasResult is still true, and the
     * unfinished-order check runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            btnCall.setOnClickListener(this);//恢复按钮功能
            btnCall.setEnabled(true);
            mMapView.onResume();
            // onActivityResult runs before onResume on Android. A completed address or terminal
            // pick clears hasResult there, so the reset here does not erase the pick.
            if (!ConstantCache.isRentalFragmentShow) {
                if (hasResult) {
                    resetMap();
                }
                initOrder();
            }
        }
        Log.e("isRentalFragmentShow", "isRentalFragmentShow!~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }

    /**
     * Returns the screen to select mode: the button is enabled, the failed-driver list emptied,
     * every overlay cleared and its reference nulled, the zoom set to 19 and the centre pin shown.
     */
    private void resetMap() {
        btnCall.setEnabled(true);//恢复按钮功能
        failDriverIds = "";//清除失败id
        state = STATE_SELECT;
        // clear() removes every overlay, so the references below are nulled to keep them from
        // pointing at removed markers.
        mBaiduMap.clear();
        locOverlay = null;
        routeOverlay = null;
        startOverlay = null;
        dynamicHintView = null;
        mInfoWindow = null;
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19f));//默认地图显示的级别
        centerMarker.setVisibility(View.VISIBLE);
        // Without a located position the map is not recentred and no cars are fetched; only the
        // panels below are reset.
        if (centerAddress != null && locationLatlng != null) {
            // These writes go to whichever tab is current at this point; showImmediately switches
            // to tab 1 only at the end.
            setStartPosition(centerAddress);
            setStartLatlng(locationLatlng);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(locationLatlng));
            locateMarker();
          
            if (dynamicHintView == null) {
                dynamicHintView = new DynamicHintView(getContext());
            }
            dynamicHintView.setCurrentaddresstext(centerAddress);
            mInfoWindow = new InfoWindow(dynamicHintView, locationLatlng, 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBaiduMap.showInfoWindow(mInfoWindow);//延迟1秒显示，弹窗文字显示在地图中央位置
                }
            }, 1000);
            getNearCar();
        }
        // The bottom area goes back to the input panel, the current tab's end is cleared, and the
        // immediate tab is selected.
        hideAllView();
        llParams.setVisibility(View.VISIBLE);
        setEndPosition("");
        showImmediately();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
            // Cleared on every pause so that only a result from onActivityResult can ask the next
            // resume to reset the map.
            hasResult = false;
        }
    }

    /**
     * Dispatches every registered click. Tab buttons switch tabs. Time rows open the wheel panel
     * limited to now. Terminal rows open the picker. The package row opens a dialog that re-checks
     * the input. The remark close and commit buttons go to confirmation. tv_ok and tv_cancel close
     * the wheel panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_immediately) {
            showImmediately();
        } else if (v.getId() == R.id.btn_appointment) {
            showAppointment();
        } else if (v.getId() == R.id.btn_meet_at_airport) {
            showMeetAtAirport();
        } else if (v.getId() == R.id.btn_send_to_airport) {
            showSendToAirport();
        } else if (v.getId() == R.id.btn_chartered_car) {
            showCharteredCar();
        } else if (v.getId() == R.id.ll_select_time) {
            // Each time row hides every panel, limits the wheels to the current time, sets a title
            // and shows the wheel panel. tv_ok and tv_cancel later restore the panel that state
            // calls for.
            hideAllView();
            Date date = new Date();
            dealTimepicker(date.getHours(), date.getMinutes());
            tvTitleTime.setText(getString(R.string.select_appointment_time));
            llTime.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_select_meet_terminal) {
            // The terminal result arrives with REQUEST_CODE_MEET_TERMINAL and becomes this tab's
            // start; the drop-off picker below becomes tab 4's end.
            startActivityForResult(new Intent(getActivity(), SelectTerminalActivity.class), REQUEST_CODE_MEET_TERMINAL);
        } else if (v.getId() == R.id.ll_select_meet_riding_time) {
            hideAllView();
            Date date = new Date();
            dealTimepicker(date.getHours(), date.getMinutes());
            tvTitleTime.setText(getString(R.string.select_riding_time));
            llTime.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_select_send_terminal) {
            startActivityForResult(new Intent(getActivity(), SelectTerminalActivity.class), REQUEST_CODE_SEND_TERMINAL);
        } else if (v.getId() == R.id.ll_select_send_riding_time) {
            hideAllView();
            Date date = new Date();
            dealTimepicker(date.getHours(), date.getMinutes());
            tvTitleTime.setText(getString(R.string.select_riding_time));
            llTime.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_chartered_car_select_time) {
            hideAllView();
            Date date = new Date();
            dealTimepicker(date.getHours(), date.getMinutes());
            tvTitleTime.setText(getString(R.string.select_riding_time));
            llTime.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_select_chartered_car_package) {
            // Picking a package sets the row's text and runs checkInputData, which goes on to
            // makeOrder once a time has also been chosen.
            CharteredCarPackageDialog dialog = new CharteredCarPackageDialog(getActivity(), new CharteredCarPackageDialog.OnSelectPackageListener() {
                @Override
                public void onSelectPackage(String selectPackage) {
                    tvSelectCharteredCarPackage.setText(selectPackage);
                    checkInputData();
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.iv_close_remark) {
            // Closing the remark panel drops the extras entered there: other phone, remark and
            // placard service. It then confirms the order as it stands.
            state = STATE_CONFIRM;
            etOtherPhone.setText("");
            etRemark.setText("");
            cbPlacardsService.setChecked(false);
            makeOrder();
        } else if (v.getId() == R.id.btn_commit) {
            state = STATE_CONFIRM;
            makeOrder();
        } else if (v.getId() == R.id.ll_datetime_option) {
            hideAllView();
            Date date = new Date();
            dealTimepicker(date.getHours(), date.getMinutes());
            tvTitleTime.setText(getString(R.string.select_riding_time));
            llTime.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_personal_account) {
            // Only the personal account has a branch here: it sets account type 1 and styles its
            // button as selected.
            mAccountType = 1;
            tvPersonalAccount.setTextColor(getResources().getColor(R.color.guid_blue));
            tvPersonalAccount.setBackgroundResource(R.drawable.btn_account_selected_bg);
        } else if (v.getId() == R.id.btn_call_cancel) {
            // Leaving confirmation: the route is removed, the map recentred on the device and
            // zoomed back to 19, then the input panel is restored with the end cleared.
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
                returnCurrentPotion();
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19f));//默认地图显示的级别
                routeOverlay = null; //清除上次显示的路线
            }
            state = STATE_SELECT;
            hideAllView();
            setEndPosition("");
            llParams.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_call) {
            // Needs a logged-in user and a chosen car type. Without a user id only the keyboard
            // mode changes.
            if (LocationApplication.uid != null) {
                if (adapter.getSelectedBean() == null) {
                    Toast.makeText(getContext(), "请选择车型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled while the balance request is pending; both checkBalance callbacks
                // enable it again.
                btnCall.setEnabled(false);//按钮点击后，长时间等待服务器完成时，将其设置为不可用。

                checkBalance(String.valueOf(adapter.getSelectedBean().getTotalCost()));
            } else {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        else if (v.getId() == R.id.iv_kf) {
            new ContactKefuDialog(getContext()).builder();
        } else if (v.getId() == R.id.iv_reloc) {
            returnCurrentPotion();
        } else if (v.getId() == R.id.tv_ok) {
            // Rebuilds the chosen time on today's date. The wheel labels lose their 点 and 分
            // suffixes before parsing.
            String hourStr = hour.getAdapter().getItem(hour.getCurrentItem()).replace("点", "");
            String minStr = mins.getAdapter().getItem(mins.getCurrentItem()).replace("分", "");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourStr));
            calendar.set(Calendar.MINUTE, Integer.valueOf(minStr));
            // Today's choice must be more than 10 minutes (600000 ms) ahead. At 14:05, picking
            // 14:10 gives 14:10 ≤ 14:15 and is refused, while 14:20 passes. Later days skip the
            // check.
            if (day.getCurrentItem() == 0 && calendar.getTime().getTime() <= (System.currentTimeMillis() + 10 * 60 * 1000)) {
                ShowToast("预约时间应晚于当前时间10分钟后");
                return;
            }
            // Joins the month-day part of days[] (the text before its space), the word for that
            // day, and the zero-padded hour and minute. Hour "9" becomes "09".
            String year = days[day.getCurrentItem()].split(" ")[0];
            String time = year + " " + DAY_CONSTANT[day.getCurrentItem()] + " "
                    + (hourStr.length() == 1 ? "0" + hourStr : hourStr) + ":" + (minStr.length() == 1 ? "0" + minStr : minStr);
            // The text goes to the current tab's time row; tab 1 has none.
            if (mTabIndex == 2) {
                tvSelectTime.setText(time);
            } else if (mTabIndex == 3) {
                tvSelectMeetRidingTime.setText(time);
            } else if (mTabIndex == 4) {
                tvSelectSendRidingTime.setText(time);
            } else if (mTabIndex == 5) {
                tvSelectCharteredCarTime.setText(time);
            }
            // With a time set, checkInputData may go straight on to makeOrder, which switches to
            // the confirmation panel.
            checkInputData();

            hideAllView();
            // In confirm mode the new time is also copied to the confirmation row and that panel
            // comes back; otherwise the input panel returns.
            if (state == STATE_CONFIRM) {
                tvDatetimeValue.setText(time);
                llConfirm.setVisibility(View.VISIBLE);
            } else {
                llParams.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancelling the wheel panel changes no value and only restores the panel that state
            // calls for.
            hideAllView();
            if (state == STATE_CONFIRM) {
                llConfirm.setVisibility(View.VISIBLE);
            } else {
                llParams.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the order for the current tab. The route, both coordinates and a selected car type
     * must exist. A null among them throws inside checkBalance's try block, which only prints it,
     * so no order screen opens. It returns null when the time check fails.
     */
    private CreateOrderDataBean editOrderData() {
        CreateOrderDataBean data = null;
        // Immediate orders start with kind 0 and carry no time. Every other tab passes 1 and the
        // chosen time in epoch milliseconds.
        if (mTabIndex == 1) {
            data = new CreateOrderDataBean(0, getStartPosition(), getEndPosition(),
                    getStartLatlng().longitude, getStartLatlng().latitude,
                    getEndLatlng().longitude, getEndLatlng().latitude,
                    route.getDistance(), route.getDuration(),
                    0, "", "", adapter.getSelectedBean().getId(), ConstantCache.location_city, mAccountType);
        } else if (mTabIndex == 2) {
            // Same 10-minute rule as tv_ok. The button is enabled again and null is returned, so
            // checkBalance does not open the order screen.
            int hourTime = Integer.valueOf(hour.getAdapter().getItem(hour.getCurrentItem()).replace("点", ""));
            int minuteTime = Integer.valueOf(mins.getAdapter().getItem(mins.getCurrentItem()).replace("分", ""));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourTime);
            calendar.set(Calendar.MINUTE, minuteTime);
            if (day.getCurrentItem() == 0 && calendar.getTime().getTime() <= (System.currentTimeMillis() + 10 * 60 * 1000)) {
                btnCall.setEnabled(true);//不能设为false
                ShowToast("预约时间应晚于当前时间10分钟后");
                return null;
            }
            // The day offset is added only after the check, so a later day is never compared
            // against today's clock. Day item 2 at 08:00 gives today's date plus two days at
            // 08:00.
            calendar.add(Calendar.DATE, day.getCurrentItem());
            data = new CreateOrderDataBean(1, getStartPosition(), getEndPosition(),
                    getStartLatlng().longitude, getStartLatlng().latitude,
                    getEndLatlng().longitude, getEndLatlng().latitude,
                    route.getDistance(), route.getDuration(),
                    0, "", "", adapter.getSelectedBean().getId(), ConstantCache.location_city, mAccountType, calendar.getTime().getTime(), 0);
        } else if (mTabIndex == 3) {
            int hourTime = Integer.valueOf(hour.getAdapter().getItem(hour.getCurrentItem()).replace("点", ""));
            int minuteTime = Integer.valueOf(mins.getAdapter().getItem(mins.getCurrentItem()).replace("分", ""));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourTime);
            calendar.set(Calendar.MINUTE, minuteTime);
            if (day.getCurrentItem() == 0 && calendar.getTime().getTime() <= (System.currentTimeMillis() + 10 * 60 * 1000)) {
                btnCall.setEnabled(true);//不能设为false
                ShowToast("预约时间应晚于当前时间10分钟后");
                return null;
            }
            calendar.add(Calendar.DATE, day.getCurrentItem());
            // The airport-pickup order alone carries the extras from the remark panel (placard
            // flag, other phone, remark), plus the flight number and the terminal text.
            data = new CreateOrderDataBean(1, getStartPosition(), getEndPosition(),
                    getStartLatlng().longitude, getStartLatlng().latitude,
                    getEndLatlng().longitude, getEndLatlng().latitude,
                    route.getDistance(), route.getDuration(),
                    cbPlacardsService.isChecked() ? 1 : 0, etOtherPhone.getText().toString(), etRemark.getText().toString(), adapter.getSelectedBean().getId(), ConstantCache.location_city, mAccountType, calendar.getTime().getTime(), 1, etFlightNumber.getText().toString(), tvSelectMeetTerminal.getText().toString());
        } else if (mTabIndex == 4) {
            int hourTime = Integer.valueOf(hour.getAdapter().getItem(hour.getCurrentItem()).replace("点", ""));
            int minuteTime = Integer.valueOf(mins.getAdapter().getItem(mins.getCurrentItem()).replace("分", ""));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourTime);
            calendar.set(Calendar.MINUTE, minuteTime);
            if (day.getCurrentItem() == 0 && calendar.getTime().getTime() <= (System.currentTimeMillis() + 10 * 60 * 1000)) {
                btnCall.setEnabled(true);//不能设为false
                ShowToast("预约时间应晚于当前时间10分钟后");
                return null;
            }
            calendar.add(Calendar.DATE, day.getCurrentItem());
            // The drop-off order passes an empty flight number and the chosen terminal.
            data = new CreateOrderDataBean(1, getStartPosition(), getEndPosition(),
                    getStartLatlng().longitude, getStartLatlng().latitude,
                    getEndLatlng().longitude, getEndLatlng().latitude,
                    route.getDistance(), route.getDuration(),
                    0, "", "", adapter.getSelectedBean().getId(), ConstantCache.location_city, mAccountType, calendar.getTime().getTime(), 2, "", tvSelectSendTerminal.getText().toString());
        } else if (mTabIndex == 5) {
            // The package label maps to the order type: "8小时" gives 6, and "4小时" or any other text
            // gives 5.
            String selectPackage = tvSelectCharteredCarPackage.getText().toString();
            int orderType = 5;
            if (TextUtils.equals("4小时", selectPackage)) {
                orderType = 5;
            } else if (TextUtils.equals("8小时", selectPackage)) {
                orderType = 6;
            }
            int hourTime = Integer.valueOf(hour.getAdapter().getItem(hour.getCurrentItem()).replace("点", ""));
            int minuteTime = Integer.valueOf(mins.getAdapter().getItem(mins.getCurrentItem()).replace("分", ""));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourTime);
            calendar.set(Calendar.MINUTE, minuteTime);
            if (day.getCurrentItem() == 0 && calendar.getTime().getTime() <= (System.currentTimeMillis() + 10 * 60 * 1000)) {
                btnCall.setEnabled(true);//不能设为false
                ShowToast("预约时间应晚于当前时间10分钟后");
                return null;
            }
            calendar.add(Calendar.DATE, day.getCurrentItem());
            // The chartered order reuses the start as its end, with zero distance and zero
            // duration, because tab 5 has no end or route.
            data = new CreateOrderDataBean(1, getStartPosition(), getStartPosition(),
                    getStartLatlng().longitude, getStartLatlng().latitude,
                    getStartLatlng().longitude, getStartLatlng().latitude, 0, 0L,
                    0, "", "", adapter.getSelectedBean().getId(), ConstantCache.location_city, mAccountType, calendar.getTime().getTime(), orderType);
        }
        return data;
    }

    /**
     * Public hook for the host's back button; it drops any confirmation and returns to select mode
     * through resetMap.
     */
    public void onBackBtnClick() {
        resetMap();
    }

    /**
     * Lets the host ask whether the screen is in confirmation, for example before deciding what
     * back should do.
     */
    public boolean isConfirmState() {
        return state == STATE_CONFIRM;
    }

    /**
     * Fetches the car groups priced for the given mileage and time in seconds, then refreshes the
     * list with the first group selected. An empty answer leaves the list empty, so btn_call then
     * reports that no car type is selected.
     */
    private void getCarGroupList(String mileage, String interval) {
        HashMap<String, String> map = new HashMap<>();
        map.put("expMileage", mileage);
        map.put("expTime", interval);
        // Order type is the tab number, except an 8-hour chartered package, which sends "6" to
        // match editOrderData.
        if (mTabIndex == 5 && TextUtils.equals(tvSelectCharteredCarPackage.getText().toString(), "8小时")) {
            map.put("orderType", "6");
        } else {
            map.put("orderType", String.valueOf(mTabIndex));
        }
        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api/travel/mobile/getCarGroupList", "", map, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        String data = result.getJSONObject("data").toString();
                        GetCarGroupListResponse response = new Gson().fromJson(data, GetCarGroupListResponse.class);
                        // Cleared even when the new answer is empty, so a stale list from an
                        // earlier route never stays.
                        mCarTypeDataList.clear();
                        if (response.getCarTypeList() != null && response.getCarTypeList().length > 0) {
                            mCarTypeDataList.addAll(Arrays.asList(response.getCarTypeList()));
                            // The first group is preselected so the call button has a car type
                            // without a tap.
                            mCarTypeDataList.get(0).setIs_selected(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(getContext(), "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Enterprise flag read from the user record; it is stored only as text.
     */
    private String mUserEnterpriseFlag;

    /**
     * Posts the logged-in user id; a failure is only logged.
     */
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api" + Urls.GET_USER_INFO, "", map, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        //从网络返回的数据中，得到企业标识。
                        mUserEnterpriseFlag = result.getJSONObject("data").get("enterpriseFlag").toString();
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
     * Asks the server whether the chosen account can cover the amount. If not, a balance dialog
     * opens. If yes, the order is built and AppointTravelActivity opens with order_flag 1 and the
     * order bean.
     */
    private void checkBalance(final String orderAmount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accountType", String.valueOf(mAccountType));
        map.put("orderAmount", orderAmount);
        VolleyRequestUtil.RequestPost(getContext(), "http://203.0.113.10:8888/rest/api/travel/mobile/checkBalance", "", map, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Enabled first so the button recovers on every outcome, including a failed
                    // check or a parse error below.
                    btnCall.setEnabled(true);//恢复按钮功能
                    if (result.getInt("errorCode") == 0) {
                        boolean check = result.getJSONObject("data").getBoolean("check");
                        if (!check) {
                            new BalanceNotEnoughDialog(getContext(), orderAmount).show();
                        } else {
                            // A null order means the time check failed and already showed its
                            // toast, so nothing is posted or opened.
                            CreateOrderDataBean data = editOrderData();
                            if (data != null) {
                                // Event type 2 is posted just before the trip screen opens;
                                // makeOrder posts type 1 on entering confirmation.
                                SpecialCarEvent event = new SpecialCarEvent();
                                event.setType(2);
                                EventBus.getDefault().post(event);

                                Intent intent = new Intent(getContext(), AppointTravelActivity.class);
                                intent.putExtra("order_flag", 1);
                                intent.putExtra("data", data);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                btnCall.setEnabled(true);//恢复按钮功能
                Toast.makeText(getContext(), "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 回到当前定位位置
     */
    public void returnCurrentPotion() {
        // Does nothing before the first fix. Otherwise the current tab's start returns to the
        // device position and address, the map recentres and nearby cars are fetched again.
        if (locationLatlng != null) {
            setStartPosition(centerAddress);
            if (dynamicHintView == null) {
                dynamicHintView = new DynamicHintView(getContext());
            }
            dynamicHintView.setCurrentaddresstext(centerAddress);
            setStartLatlng(locationLatlng);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(locationLatlng));
            if (mInfoWindow != null) {
                mBaiduMap.hideInfoWindow();
            }
            mInfoWindow = new InfoWindow(dynamicHintView, locationLatlng, 0);
            mBaiduMap.showInfoWindow(mInfoWindow);
            getNearCar();
        }
    }

    /**
     * True asks the next onResume to reset the map. It starts true, onPause clears it, and
     * onActivityResult sets it by request and result.
     */
    private boolean hasResult = true;

    /**
     * Handles every activity result. An unfinished order takes priority. Then the call-immediate
     * result resets to select mode, and finally picked addresses and terminals are stored in the
     * current tab and validated. Any exception is printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The call button stays disabled after any result for a logged-in user until onResume
            // enables it again.
            if (LocationApplication.uid != null) {
                btnCall.setEnabled(false);
                if (orderCount > 0) {
                    Toast.makeText(getContext(), "您存在未完成的订单", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), AppointTravelActivity.class);
                    intent.putExtra("order_id", unpaidTabOrderID);
                    startActivity(intent);
                    return;
                }
            }
            // -1 is Activity.RESULT_OK. That result returns the screen to select mode, as the
            // cancel branch of onClick does.
            if (requestCode == REQUEST_CODE_CALL_IMMEDIATE && resultCode == -1) {
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                    returnCurrentPotion();
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19f));//默认地图显示的级别
                    routeOverlay = null; //清除上次显示的路线
                }
                state = STATE_SELECT;
                hideAllView();
                setEndPosition("");
                llParams.setVisibility(View.VISIBLE);
            }
            hasResult = true;
            // Cancelling one of the four pickers keeps the screen as it was; any other cancelled
            // request leaves hasResult true and the map is reset on resume.
            if (resultCode == Activity.RESULT_CANCELED) {
                switch (requestCode) {
                    case REQUEST_CODE_SEND_TERMINAL:
                    case REQUEST_CODE_MEET_TERMINAL:
                    case REQUEST_CODE_START:
                    case REQUEST_CODE_END:
                        hasResult = false;
                        break;
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // hasInput marks results that change an address or terminal. Those clear hasResult
                // so resume keeps them, and they run the input check.
                boolean hasInput = true;
                // The picker returns "position", "latitude" and "longitude". The start is stored
                // for the current tab and the map moves there.
                if (requestCode == REQUEST_CODE_START) {
                    String startString = data.getExtras().getString("position");
                    LatLng temp = new LatLng(data.getExtras().getDouble("latitude"), data.getExtras().getDouble("longitude"));
                    setStartLatlng(temp);
                    setStartPosition(startString);
                    dynamicHintView.setCurrentaddresstext(startString);
                    reSelectStart();
                } else if (requestCode == REQUEST_CODE_END) {
                    LatLng temp = new LatLng(data.getExtras().getDouble("latitude"), data.getExtras().getDouble("longitude"));
                    setEndLatlng(temp);
                    setEndPosition(data.getExtras().getString("position"));
                } else if (REQUEST_CODE_CANCEL == requestCode) {
                    hasInput = false;
                    OrderCancelMsg orderCancelMsg = new OrderCancelMsg();
                    orderCancelMsg.setFromUser(driver.getUsername());
                    orderCancelMsg.setReason(data.getExtras().getString("reason"));
                    orderCancelMsg.setCu_phone(LocationApplication.username);
                    orderCancelMsg.setNickname(LocationApplication.nickname);
                    orderCancelMsg.setStartAdd(getStartPosition());
                    orderCancelMsg.setEndAdd(getEndPosition());
                    orderCancelMsg.setTime(System.currentTimeMillis());
                    PushClient.orderCancel(orderCancelMsg);
                } else if (requestCode == REQUEST_CODE_MEET_TERMINAL) {
                    String startString = data.getExtras().getString("position");
                    LatLng temp = new LatLng(data.getExtras().getDouble("latitude"), data.getExtras().getDouble("longitude"));
                    setStartLatlng(temp);
                    tvSelectMeetTerminal.setText(startString);
                    dynamicHintView.setCurrentaddresstext(startString);
                    reSelectStart();
                } else if (requestCode == REQUEST_CODE_SEND_TERMINAL) {
                    LatLng temp = new LatLng(data.getExtras().getDouble("latitude"), data.getExtras().getDouble("longitude"));
                    setEndLatlng(temp);
                    String terminal = data.getExtras().getString("position");
                    tvSelectSendTerminal.setText(terminal);
                } else {
                    hasInput = false;
                }
                // For example, a successful end pick gives hasInput true and hasResult false, so
                // the next resume keeps the pick.
                hasResult = !hasInput;
                if (hasInput) {
                    checkInputData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that the current tab has what it needs and then confirms the order. A field still
     * showing its prompt text counts as unset, and the first missing item is named in a toast.
     */
    private void checkInputData() {
        if (mTabIndex == 1) {
            if (TextUtils.isEmpty(etImmediatelyEndPosition.getText().toString())) {
                ShowToast(getString(R.string.input_where_to_go));
                return;
            }
            makeOrder();
        } else if (mTabIndex == 2) {
            // Tab 2 is unset while its time row still shows the select_appointment_time prompt.
            if (tvSelectTime.getText().toString().equals(getString(R.string.select_appointment_time))) {
                ShowToast(getString(R.string.select_appointment_time));
                return;
            }
            if (TextUtils.isEmpty(etAppointmentEndPosition.getText().toString())) {
                ShowToast(getString(R.string.input_where_to_go));
                return;
            }
            makeOrder();
        } else if (mTabIndex == 3) {
            if (TextUtils.isEmpty(etFlightNumber.getText().toString())) {
                ShowToast(getString(R.string.input_flight_number));
                return;
            }
            if (TextUtils.equals(tvSelectMeetTerminal.getText().toString(), getString(R.string.select_terminal))) {
                ShowToast(getString(R.string.select_terminal));
                return;
            }
            if (TextUtils.equals(tvSelectMeetRidingTime.getText().toString(), getString(R.string.select_riding_time))) {
                ShowToast(getString(R.string.select_riding_time));
                return;
            }
            if (TextUtils.isEmpty(etMeetAtAirportEndPosition.getText().toString())) {
                ShowToast(getString(R.string.input_where_to_go));
                return;
            }
            // Airport pickup does not confirm at once. It opens the remark panel, whose commit or
            // close button then calls makeOrder.
            hideAllView();
            llRemark.setVisibility(View.VISIBLE);
        } else if (mTabIndex == 4) {
            if (TextUtils.equals(tvSelectSendTerminal.getText().toString(), getString(R.string.select_terminal))) {
                ShowToast(getString(R.string.select_terminal));
                return;
            }
            if (TextUtils.equals(tvSelectSendRidingTime.getText().toString(), getString(R.string.select_riding_time))) {
                ShowToast(getString(R.string.select_riding_time));
                return;
            }
            // Drop-off needs only terminal and time; its start comes from the located or picked
            // address.
            makeOrder();
        } else if (mTabIndex == 5) {
            // Chartered needs a time and a package; its start may be empty, and then makeOrder
            // returns without confirming.
            if (tvSelectCharteredCarTime.getText().toString().equals(getString(R.string.select_appointment_time))) {
                ShowToast(getString(R.string.select_appointment_time));
                return;
            }
            if (tvSelectCharteredCarPackage.getText().toString().equals(getString(R.string.select_chartered_car_package))) {
                ShowToast(getString(R.string.select_chartered_car_package));
                return;
            }
            makeOrder();
        }
    }

    /**
     * Draws the start icon after a route is drawn. The overlay is not kept, so only
     * mBaiduMap.clear() removes it.
     */
    private void addStartMarker() {
        if (getStartLatlng() == null) {
            return;
        }
        MarkerOptions option = new MarkerOptions().
                position(getStartLatlng()).
                icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_start));
        mBaiduMap.addOverlay(option);
    }

    /**
     * Same for the end icon; it is skipped for tab 5, whose end coordinate is null.
     */
    private void addEndMarker() {
        if (getEndLatlng() == null) {
            return;
        }
        MarkerOptions option = new MarkerOptions().
                position(getEndLatlng()).
                icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end));
        mBaiduMap.addOverlay(option);
    }

    /**
     * Emptied by resetMap.
     */
    private String failDriverIds="";

    /**
     * Called after a start is picked or a terminal chosen. isSelected set to true keeps later
     * location fixes from overwriting the pick.
     */
    private void reSelectStart() {
        //重新选择起始点以后，再去搜索起点附近的车
        isSelected = true;
        centerMarker.setVisibility(View.GONE);
        // The start marker is made once and moved after that; with no start coordinate the method
        // stops before touching the map.
        if (startOverlay == null) {
            if (getStartLatlng() == null) {
                return;
            }
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark);
            MarkerOptions oopmarker = new MarkerOptions().
                    position(getStartLatlng()).icon(bitmap);
            startOverlay = mBaiduMap.addOverlay(oopmarker);
        } else {
            if (getStartLatlng() == null) {
                return;
            }
            ((Marker) startOverlay).setPosition(getStartLatlng());
        }

        //地图中心移到起点位置
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(getStartLatlng()));
        // The hint view is reused if it exists; the info window is replaced so only one is shown
        // at the new start.
        if (dynamicHintView == null) {
            dynamicHintView = new DynamicHintView(getContext());
        }
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        mInfoWindow = new InfoWindow(dynamicHintView, getStartLatlng(), 0);
        mBaiduMap.showInfoWindow(mInfoWindow);
        getNearCar();
    }

    /**
     * Hides all five bottom panels and the info window; each caller then shows the one panel it
     * wants.
     */
    private void hideAllView() {
        llTime.setVisibility(View.GONE);
        llRemark.setVisibility(View.GONE);
        llConfirm.setVisibility(View.GONE);
        llParams.setVisibility(View.GONE);
        llEndBtn.setVisibility(View.GONE);
        mBaiduMap.hideInfoWindow();
    }

    //显示订单确认区域，并规划起终点之间的路线
    private void makeOrder() {
        // Enters confirmation for the current tab. It places or moves the start marker, fills the
        // confirmation time row, and posts event type 1. Then it either fetches chartered car
        // groups directly or plans the driving route, whose result loads the car groups.
        centerMarker.setVisibility(View.GONE);
        if (startOverlay == null) {
            if (getStartLatlng() == null) {
                return;
            }
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark);
            MarkerOptions oopmarker = new MarkerOptions().
                    position(getStartLatlng()).icon(bitmap);
            startOverlay = mBaiduMap.addOverlay(oopmarker);
        } else {
            if (getStartLatlng() == null) {
                return;
            }
            ((Marker) startOverlay).setPosition(getStartLatlng());
        }
        // Confirm mode stops map drags and location fixes from moving the start while the route is
        // shown.
        state = STATE_CONFIRM;
        mBaiduMap.hideInfoWindow();
        hideAllView();
        // Immediate rides have no time, so the time row is hidden; other tabs copy their chosen
        // time into it.
        if (mTabIndex == 1) {
            llDatetimeOption.setVisibility(View.GONE);
        } else {
            llDatetimeOption.setVisibility(View.VISIBLE);
            if (mTabIndex == 2) {
                tvDatetimeValue.setText(tvSelectTime.getText());
            } else if (mTabIndex == 3) {
                tvDatetimeValue.setText(tvSelectMeetRidingTime.getText());
            } else if (mTabIndex == 4) {
                tvDatetimeValue.setText(tvSelectSendRidingTime.getText());
            } else if (mTabIndex == 5) {
                tvDatetimeValue.setText(tvSelectCharteredCarTime.getText());
            }
        }
        llConfirm.setVisibility(View.VISIBLE);
        SpecialCarEvent event = new SpecialCarEvent();
        event.setType(1);
        EventBus.getDefault().post(event);
        // Chartered trips plan no route. Car groups are priced on a fixed duration of 4 × 3600 =
        // 14400 or 8 × 3600 = 28800 seconds.
        if (mTabIndex == 5) {
            if (TextUtils.equals(tvSelectCharteredCarPackage.getText().toString(), "4小时")) {
                getCarGroupList("0", "14400");
            } else if (TextUtils.equals(tvSelectCharteredCarPackage.getText().toString(), "8小时")) {
                getCarGroupList("0", "28800");
            }
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
            MarkerOptions startCar = new MarkerOptions().
                    position(getStartLatlng()).icon(bitmap);
            mBaiduMap.addOverlay(startCar);
            mBaiduMap.hideInfoWindow();
            return;
        }
        String startAdd = getStartPosition();
        String endAdd = getEndPosition();
        // Coordinates are preferred. Without them, place-name nodes are built from the field text
        // in the city fixed in this code. The result arrives in onGetDrivingRouteResult.
        sNode = (getStartLatlng() != null) ? PlanNode.withLocation(getStartLatlng()) :
                PlanNode.withCityNameAndPlaceName("天津", startAdd);
        eNode = (getEndLatlng() != null) ? PlanNode.withLocation(getEndLatlng()) :
                PlanNode.withCityNameAndPlaceName("天津", endAdd);
        mSearch.drivingSearch(new
                DrivingRoutePlanOption().from(sNode).to(eNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
    }

    /**
     * Endpoints of the last route request. getNearCar also reuses sNode as the destination of its
     * car ETA search.
     */
    private PlanNode sNode = null;
    private PlanNode eNode = null;

    // 计算出来路径后，在地图上绘制相应路线
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // On failure the input panel comes back, so the user can change the addresses; state is
        // left as confirm.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            hideAllView();
            llParams.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        // Ambiguous addresses end here without drawing anything.
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            //result.getSuggestAddrInfo()
            return;
        }
        // Skipped once the fragment is detached, since the overlay needs the activity. The first
        // route becomes route, which editOrderData and the price screen read for distance and
        // duration.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines().size() > 0 && getActivity() != null) {
            nowResultdrive = result;
            route = result.getRouteLines().get(0);
            MyDriverRouteOverlay overlay = new MyDriverRouteOverlay(mBaiduMap, getActivity());
            // Only one route overlay is kept; the previous one is removed before the new one is
            // drawn and zoomed to fit.
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
                routeOverlay = null; //清除上次显示的路线
            }
            routeOverlay = overlay;
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            // Car groups are priced on this route's distance and duration, then the start and end
            // icons are drawn over it.
            getCarGroupList(String.valueOf(route.getDistance()), String.valueOf(route.getDuration()));
            addStartMarker();
            addEndMarker();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    	
        // A drag in select mode shows the centre pin and hides the info window and start marker,
        // so the pin marks the candidate start while moving.
        if (state == STATE_SELECT) {
            centerMarker.setVisibility(View.VISIBLE);
            if (mInfoWindow != null) {
                mBaiduMap.hideInfoWindow();
            }
            if (startOverlay != null) {
                startOverlay.remove();
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    /**
     * When a drag ends in select mode, the point under the pin becomes the new start. Cars are
     * refetched, the map is cleared and a start marker placed, and the address is resolved by
     * reverse geocoding.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (state != STATE_SELECT) {
            return;
        }
        isSelected = true;
        // 以中心标记的位置作为新的起点
        int top = centerMarker.getBottom() - (centerMarker.getHeight() / 2);
        // The pin is measured at its horizontal centre and halfway between its top and bottom. A
        // pin with left 500, width 80, bottom 1000 and height 120 gives screen point (540, 940).
        int left = centerMarker.getLeft() + (centerMarker.getWidth() / 2);
        centerMarker.setVisibility(View.GONE);
        Point pos = new Point(left, top);
        LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(pos);
        setStartLatlng(latLng);

        // getNearCar answers later, so its car markers land after the clear below and survive it.
        getNearCar();
        // clear() also removes the my-location layer setup, which locateMarker restores at the
        // end.
        mBaiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark);
        MarkerOptions oopmarker = new MarkerOptions().
                position(latLng).icon(bitmap);
        startOverlay = mBaiduMap.addOverlay(oopmarker);

        setLatingToAddress(getStartLatlng());
        locateMarker();
    }

    /**
     * 根据经纬度搜索地址
     */
    private void setLatingToAddress(LatLng latlng) {
        // Starts a reverse geocode; the address arrives in onGetReverseGeoCodeResult and becomes
        // the current tab's start text.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Prefers the name of the first nearby place of interest, falling back to the full address
     * when there is none or its name is empty. The text becomes the start, and the hint window is
     * shown at the point the geocoder returns.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        String address = reverseGeoCodeResult.getAddress();//当前地址
        if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
            if (reverseGeoCodeResult.getPoiList().get(0).name != null && !"".equals(reverseGeoCodeResult.getPoiList().get(0).name)) {
                address = reverseGeoCodeResult.getPoiList().get(0).name; //当前详细地址
            } else {
                address = reverseGeoCodeResult.getAddress();//当前地址
            }
        } else {
            address = reverseGeoCodeResult.getAddress();//当前地址
        }
        Log.e("address=", "" + address);
        // Only the text changes here; the start coordinate was already set by the caller that
        // asked for the geocode.
        setStartPosition(address);
        LatLng mCenterLatLng = reverseGeoCodeResult.getLocation();
        if (mCenterLatLng == null) {
            return;
        }
        if (dynamicHintView == null) {
            dynamicHintView = new DynamicHintView(getActivity());
        }
        dynamicHintView.setCurrentaddresstext(address);
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        if (dynamicHintView == null) {
            dynamicHintView = new DynamicHintView(getContext());
        }
        // Shown at the geocoder's location rather than the dragged point; a result without a
        // location leaves the address set but shows no window.
        mInfoWindow = new InfoWindow(dynamicHintView, mCenterLatLng, 0);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 将距离格式化为显示文字
     *
     * @param distanceday 距离（米）
     * @return
     */

    public static String getDistance(int distanceday) {
        // Formats metres for display. 0 shows "100米", 850 shows "850米", and 2500 shows "2公里"
        // because the integer division drops the remainder.
        String returnstring;
        if (distanceday == 0) {
            returnstring = "100米";
        } else if (distanceday < 1000) {
            returnstring = distanceday + "米";
        } else {
            returnstring = distanceday / 1000 + "公里";
        }
        return returnstring;
    }

    /**
     * Reuses one Toast, so messages in quick succession replace its text instead of queueing.
     * Empty or null text is ignored, and any error is printed.
     */
    public void ShowToast(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                if (mToast == null) {
                    mToast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取星期
     *
     * @param weekday
     * @return
     */
    private String getWeek(int weekday) {
        // Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 Saturday, to the weekday label;
        // anything else gives "".
        switch (weekday) {
            case 1:
                return "星期日";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";
            default:
                break;
        }
        return "";
    }

    /**
     * Set once by drawCarTrack after the first recentre on a car.
     */
    private boolean firstGetDriver = false;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. It applies fixes posted by the location listener and is ignored while
     * isStarted is true.
     */
    private Handler locHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // While isStarted is true every fix is dropped, so even the stored position stops
                // updating.
                if (isStarted) {
                    return;
                }
                BDLocation location = msg.getData().getParcelable("loc");
                if (location != null) {
                    LatLng cuLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    locationLatlng = cuLatLng;
                    centerAddress = location.getAddrStr();
                    // The position and address are always stored. The start is updated on the
                    // first fix, and afterwards only until the user has selected a start.
                    if (!isFirstLocation || !isSelected) {
                        // state < 1 is select mode, the only mode in which fixes recentre the map.
                        if (state < 1) {
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(cuLatLng));
                        }
                        // A fix identical to the current start is not redrawn, which avoids
                        // re-showing the hint and refetching cars for a device that has not moved.
                        if (!(getStartLatlng() != null && cuLatLng.latitude == getStartLatlng().latitude && cuLatLng.longitude == getStartLatlng().longitude)) {
                            if (state == STATE_SELECT) {
                                setLocationData(location);
                                if (dynamicHintView == null) {
                                    dynamicHintView = new DynamicHintView(getContext());
                                }
                                if (mInfoWindow != null) {
                                    mBaiduMap.hideInfoWindow();
                                }
                                mInfoWindow = new InfoWindow(dynamicHintView, cuLatLng, 0);
                                mBaiduMap.showInfoWindow(mInfoWindow);
                                getNearCar();
                            }
                        }
                        // The fix becomes the current tab's start address, hint text and
                        // coordinate. Setting isFirstLocation afterwards lets a later drag or pick
                        // stop these updates.
                        setStartPosition(location.getAddrStr());
                        dynamicHintView.setCurrentaddresstext(location.getAddrStr());
                        setStartLatlng(locationLatlng);

                        isFirstLocation = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

}
