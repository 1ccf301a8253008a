/*
 * Shows a finished ride order on a Baidu map and lets the passenger rate it with one to five
 * stars. onCreate sets up the map, views and a track listener on the application's shared trace
 * client, then posts the order id to fetch order, payment, driver and car records. setData fills
 * the views, places endpoint markers, and asks the trace service for the driver's processed track
 * over the order's time window. The track callback draws a red polyline when the track has
 * distance; with zero distance it falls back to a distance-first driving route search, whose first
 * route is drawn by a custom overlay. The star rating is held in five check boxes, which
 * saveReview reads back and posts.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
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
import com.baidu.trace.OnTrackListener;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.travel.module.CarInfo;
import com.selvotor.geshang_and.travel.module.HistoryTrackData;
import com.selvotor.geshang_and.travel.module.OrderInfo;
import com.selvotor.geshang_and.travel.module.PayInfo;
import com.selvotor.geshang_and.travel.module.UserInfo;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.StatusBarCompatUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends BActivity implements View.OnClickListener, OnGetRoutePlanResultListener {
    /**
     * Map and view are static, so each new instance's onCreate overwrites them, and every method
     * draws on whichever instance assigned them last.
     */
    private static BaiduMap mBaiduMap = null;
    private static MapView mMapView = null;

    /**
     * Application singleton that supplies the trace client, the service id and the handler used to
     * post status text.
     */
    private LocationApplication trackApp = null;
    /**
     * Built once per instance by initOnTrackListener and registered on the shared trace client, so
     * history-track replies reach this activity.
     */
    protected OnTrackListener trackListener = null;

    /**
     * Camera update fitted to the drawn track; drawHistoryTrack sets it and addMarker animates to
     * it.
     */
    private MapStatusUpdate msUpdate = null;

    private static BitmapDescriptor bmStart;
    private static BitmapDescriptor bmEnd;

    /**
     * Overlay options rebuilt for each drawn track; addMarker adds whichever are non-null, and
     * resetMarker nulls them when a query returns no points.
     */
    private static MarkerOptions startMarker = null;
    private static MarkerOptions endMarker = null;
    private static MarkerOptions markerOptions = null;

    public static PolylineOptions polyline = null;


    private TextView tvDriver, tvCar, tvCost, tvDetail;
    private TextView header_left_btn, header_right_btn;

    private CheckBox chk1, chk2, chk3, chk4, chk5;

    private RoutePlanSearch mSearch = null;

    /**
     * Set by setData from the order's real endpoints; the driving-route fallback in
     * drawHistoryTrack needs them, so setData must run before any track reply.
     */
    private PlanNode sNode = null;
    private PlanNode eNode = null;

    private String orderId, driverId;

    private ImageView ivAvatar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_review);
        AppManager.getAppManager().addActivity(this);

        StatusBarCompatUtils.compat(this, getResources().getColor(R.color.yellow));

        Intent intent = getIntent();
        // The same order id is used for the detail request, the detail screen and the review
        // submission.
        orderId = intent.getStringExtra("orderId");

        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Zoom controls are hidden and the map starts at zoom 15 until setData refits it to the
        // order's endpoints.
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .zoomTo(15.0f));

        tvDriver = (TextView) findViewById(R.id.tv_driver_name);
        tvCar = (TextView) findViewById(R.id.tv_car_info);
        tvCost = (TextView) findViewById(R.id.tv_total_cost);
        ivAvatar = (ImageView) findViewById(R.id.iv_driver_logo);

        chk1 = (CheckBox) findViewById(R.id.chk_1);
        chk2 = (CheckBox) findViewById(R.id.chk_2);
        chk3 = (CheckBox) findViewById(R.id.chk_3);
        chk4 = (CheckBox) findViewById(R.id.chk_4);
        chk5 = (CheckBox) findViewById(R.id.chk_5);

        chk1.setOnClickListener(this);
        chk2.setOnClickListener(this);
        chk3.setOnClickListener(this);
        chk4.setOnClickListener(this);
        chk5.setOnClickListener(this);

        trackApp = LocationApplication.getInstance();

        // The field starts out null for each new instance, so the listener is built here once and
        // then handed to the trace client.
        if (trackListener == null) {
            initOnTrackListener();
        }
        trackApp.getClient().setOnTrackListener(trackListener);

        // setData touches header_right_btn and the trace client, which are assigned and registered
        // elsewhere in onCreate, so this relies on the detail response arriving after onCreate
        // finishes.
        initData();

        tvDetail = (TextView) findViewById(R.id.tv_detail_label) ;
        // Opens OrderDetailActivity for the same order id.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ReviewActivity.this,OrderDetailActivity.class);
                intent.putExtra("orderId",orderId);
                startActivity(intent);

            }
        });

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        initView();


    }

    /**
     * Both header buttons go through onClick: the left one closes the screen and the right one
     * submits the rating.
     */
    private void initView() {
        //标题栏
        header_left_btn = (TextView) findViewById(R.id.header_left_btn);
        header_left_btn.setOnClickListener(this);

        header_right_btn = (TextView) findViewById(R.id.header_right_btn);
        header_right_btn.setOnClickListener(this);
    }

    private void initData() {
        getOrderDetail();
    }

    /**
     * Posts the order id and, on errorCode 0, parses tabOrder, tabPay, driverTabUser and tabcar
     * under data and passes them to setData. A nonzero errorCode, a missing key or a parse failure
     * leaves the screen unfilled, because setData is then never called; a network error is
     * ignored.
     */
    private void getOrderDetail() {

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("orderId", orderId);

        VolleyRequestUtil.AddRequestPost(ReviewActivity.this, "http://203.0.113.10:8888/rest/api/travel/mobile/getOrderInfo"
                , "", paramMap, new VolleyListenerInterface(ReviewActivity.this) {
                    @Override
                    public void onMySuccess(JSONObject result) {

                        try {
                            int errorcode = result.getInt("errorCode");
                            if (errorcode == 0) {

                                // A JSON null member becomes the text "null", which Gson turns
                                // into a null object; setData checks pay, user and car for null
                                // before using them.
                                String payinfo = result.getJSONObject("data").get("tabPay").toString();
                                String orderinfo1 = result.getJSONObject("data").get("tabOrder").toString();
                                OrderInfo orderInfo = new Gson().fromJson(orderinfo1, OrderInfo.class);
                                PayInfo payInfo1 = new Gson().fromJson(payinfo, PayInfo.class);

                                UserInfo userInfo = new Gson().fromJson(result.getJSONObject("data").get("driverTabUser").toString(), UserInfo.class);
                                CarInfo carInfo = new Gson().fromJson(result.getJSONObject("data").get("tabcar").toString(), CarInfo.class);

                                setData(orderInfo, payInfo1, userInfo, carInfo);

                            }
                        }  catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override

                    public void onMyError(VolleyError error) {
                    }
                });
    }


    /**
     * Fills the driver, car and cost views, marks both endpoints, fits the camera to them, and
     * starts the history-track query for the order's time span.
     */
    private void setData(OrderInfo orderInfo, PayInfo payInfo, UserInfo userInfo, CarInfo carInfo) {
        // For status 6 the submit button is hidden, the stored evaluation is shown as stars, and
        // the boxes are locked so the rating cannot be changed.
        if (orderInfo.getOrder_status() == 6) {
            header_right_btn.setVisibility(View.GONE);
            int star = orderInfo.getEvaluation();
            setStar(star);
            chk1.setClickable(false);
            chk2.setClickable(false);
            chk3.setClickable(false);
            chk4.setClickable(false);
            chk5.setClickable(false);
        }
        if (userInfo != null) {
            driverId = orderInfo.getDriver_id();
            tvDriver.setText(userInfo.getNikename());
            // The avatar is loaded only for a non-empty logo path; a failure to start the download
            // is printed and leaves the default image.
            if (userInfo.getUser_logo() != null && !userInfo.getUser_logo().isEmpty()) {
                try {
                    setIvAvatar(userInfo.getUser_logo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (carInfo != null) {
            // Car line reads as plate, color and model separated by single spaces.
            tvCar.setText(carInfo.getCar_plate_number() + " " + carInfo.getCar_color() + " " + carInfo.getCar_model());

        }
        if (payInfo != null) {
            tvCost.setText(String.valueOf(payInfo.getPay_amount()));
        }
        long startTime = orderInfo.getStart_time();
        long endTime = orderInfo.getEnd_time();

        // Millisecond timestamps become whole seconds for the trace query, e.g. 90,500 ms gives 90
        // s; a zero timestamp stays 0, and queryHistoryTrack replaces it with a default window.
        int start = (int) (startTime / 1000);
        int end = (int) (endTime / 1000);

        // Location arrays hold longitude at index 0 and latitude at index 1.
        double sLat = orderInfo.getStart_poinit_location_real()[1];
        double sLon = orderInfo.getStart_poinit_location_real()[0];
        double eLat = orderInfo.getEnd_point_location_real()[1];
        double eLon = orderInfo.getEnd_point_location_real()[0];

        LatLng sP = new LatLng(sLat, sLon);
        LatLng eP = new LatLng(eLat, eLon);


        // These plain endpoint markers stay under a driving-route fallback, but drawHistoryTrack
        // clears them when it draws a real track.
        setMap(sP, R.mipmap.icon_start);
        setMap(eP, R.mipmap.icon_end);

        sNode = PlanNode.withLocation(sP);
        eNode = PlanNode.withLocation(eP);

        LatLngBounds.Builder builder=new LatLngBounds.Builder().include(sP).include(eP);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

        // Asks for a processed track using the listed denoise, vacuate and map-match options, with
        // the driver id as the entity name, so the driver's path over the order window is
        // returned.
        queryHistoryTrack(1, "need_denoise=1,need_vacuate=1,need_mapmatch=1,transport_mode=1,radius_threshold=10", start, end, orderInfo.getDriver_id());
    }

    /**
     * Builds the listener that turns trace-service replies into map drawing or status text.
     * History replies go to showHistoryTrack; distance replies are formatted with one decimal,
     * e.g. 1234.56 becomes "1234.6", and text that is not JSON is posted as it came.
     */
    private void initOnTrackListener() {

        trackListener = new OnTrackListener() {

            @Override
            public Map<String, String> onTrackAttrCallback() {
                Map<String, String> mapInfo = new HashMap<String, String>();
                mapInfo.put("orderId", "1234");
                return mapInfo;

            }

            @Override
            public void onQueryHistoryTrackCallback(String arg0) {
                super.onQueryHistoryTrackCallback(arg0);

                showHistoryTrack(arg0);
            }

            @Override
            public void onRequestFailedCallback(String arg0) {
            }

            @Override
            public void onQueryDistanceCallback(String arg0) {
                try {
                    JSONObject dataJson = new JSONObject(arg0);
                    // Replies without status 0 post nothing.
                    if (dataJson.has("status") && dataJson.getInt("status") == 0) {
                        double distance = dataJson.getDouble("distance");
                        DecimalFormat decimalFormat = new DecimalFormat("#.0");
                        trackApp.getmHandler().obtainMessage(0, "里程 : " + decimalFormat.format(distance) + "米").sendToTarget();
                    }
                } catch (JSONException e) {
                    trackApp.getmHandler().obtainMessage(0, "queryDistance回调消息 : " + arg0).sendToTarget();
                }
            }
        };
    }

    /**
     * Queries one page of a history track. Zero start or end times default to a window ending now,
     * e.g. start = now in seconds minus 43,200 for the twelve hours. Only page 1 with a size of
     * 1000 is requested, so any points past that first page are not fetched.
     */
    private void queryHistoryTrack(int processed, String option, int startTime, int endTime, String entityName) {

        // 精简结果标志
        int simpleReturn = 0;
        // 是否对轨迹进行处理
        int isProcessed = processed;
        // 轨迹处理选项
        String processOption = option;

        // 未指定时间时，默认查询最近12小时
        if (startTime == 0) {
            startTime = (int) (System.currentTimeMillis() / 1000 - 12 * 60 * 60);
        }
        if (endTime == 0) {
            endTime = (int) (System.currentTimeMillis() / 1000);
        }
        // 设置分页大小
        int pageSize = 1000;
        // 设置分页索引
        int pageIndex = 1;

        trackApp.getClient().queryHistoryTrack(trackApp.getServiceId(),
                entityName, simpleReturn, isProcessed, processOption, startTime,
                endTime, pageSize, pageIndex, trackListener);
    }

    /**
     * Parses the reply with Gson and draws only when status is 0; a missing point list becomes an
     * empty list, so drawHistoryTrack always gets a non-null list.
     */
    private void showHistoryTrack(String arg0) {

        HistoryTrackData historyTrackData = new Gson().fromJson(arg0, HistoryTrackData.class);


        List<LatLng> listPoints = new ArrayList<LatLng>();

        if (historyTrackData != null && historyTrackData.getStatus() == 0) {
            if (historyTrackData.getListPoints() != null) {
                listPoints.addAll(historyTrackData.getListPoints());
            }
            drawHistoryTrack(listPoints, historyTrackData.distance);
        }
    }

    private void drawHistoryTrack(List<LatLng> points,
                                  double distance) {

        // Distance is truncated, so anything under one metre, e.g. 0.9, counts as zero and
        // triggers route planning even if points exist.
        int intDistance = (int) distance;

        // 无轨迹里程时改用驾车路线规划
        if (intDistance == 0) {
            // Distance-first driving route between the order endpoints; the result is drawn in
            // onGetDrivingRouteResult.
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(sNode)
                    .to(eNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            return;
        }

        // A single point is duplicated so the polyline below still gets two points.
        if (points.size() == 1) {
            points.add(points.get(0));
        }

        // 绘制历史轨迹、运动物体轨迹
        if (null == points || points.size() == 0) {
            // Empty track: a status message is posted and the overlay fields are nulled, but the
            // map is not cleared, so earlier markers stay visible.
            trackApp.getmHandler().obtainMessage(0, "当前查询无轨迹点").sendToTarget();
            resetMarker();
        } else if (points.size() > 1) {
            // Clearing removes the endpoint markers from setData, which the track-based markers
            // then replace.
            mBaiduMap.clear();

            // The camera is fitted to the first and last points only, not to every point of the
            // track.
            LatLng llC = points.get(0);
            LatLng llD = points.get(points.size() - 1);
            LatLngBounds bounds = new LatLngBounds.Builder().include(llC)
                    .include(llD).build();
            msUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);

            bmStart = BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_start);
            bmEnd = BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_end);

            // 添加起终点图标
            startMarker = new MarkerOptions()
                    .position(points.get(points.size() - 1)).icon(bmStart)
                    .zIndex(9).draggable(true);
            endMarker = new MarkerOptions().position(points.get(0))
                    .icon(bmEnd).zIndex(9).draggable(true);

            // 添加路线（轨迹）
            polyline = new PolylineOptions().width(10)
                    .color(Color.RED).points(points);


            // 添加运动图标
            markerOptions = new MarkerOptions();
            markerOptions.flat(true);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_gcoding));
            markerOptions.position(points.get(points.size() - 1));


            // Animates to the track bounds and adds the markers and polyline built above.
            addMarker();

            trackApp.getmHandler()
                    .obtainMessage(
                            0,
                            "当前轨迹里程为 : "
                                    + intDistance
                                    + "米").sendToTarget();
        }
    }


    /**
     * Animates the camera over 2000 ms to msUpdate when it is set, then adds each non-null
     * overlay. resetMarker does not clear msUpdate, so after an empty query the camera can still
     * move to an earlier track.
     */
    protected void addMarker() {
        // 移动视野至轨迹范围
        if (null != msUpdate) {
            mBaiduMap.animateMapStatus(msUpdate, 2000);
        }

        // 起终点图标覆盖物
        if (null != startMarker) {
            mBaiduMap.addOverlay(startMarker);
        }
        if (null != endMarker) {
            mBaiduMap.addOverlay(endMarker);
        }
        if (null != polyline) {
            mBaiduMap.addOverlay(polyline);
        }
    }

    private void resetMarker() {
        startMarker = null;
        endMarker = null;
        polyline = null;
    }

    /**
     * Adds one plain marker at the point using the given drawable resource.
     */
    private void setMap(LatLng point, int c) {

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(c);
        MarkerOptions ooA = new MarkerOptions().position(point).icon(bitmap);

        mBaiduMap.addOverlay(ooA);
    }

    /**
     * One handler serves the header buttons and all five boxes; each id is tested on its own.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.header_left_btn) {
            finish();
        }
        if (v.getId() == R.id.header_right_btn) {
            saveReview();
        }
        if (v.getId() == R.id.chk_1) {
            setStar(1);
        }
        if (v.getId() == R.id.chk_2) {
            setStar(2);
        }
        if (v.getId() == R.id.chk_3) {
            setStar(3);
        }
        if (v.getId() == R.id.chk_4) {
            setStar(4);
        }
        if (v.getId() == R.id.chk_5) {
            setStar(5);
        }
    }

    /**
     * Unchecks every box so setStar can rebuild the rating from scratch.
     */
    private void clearStars() {
        chk1.setChecked(false);
        chk2.setChecked(false);
        chk3.setChecked(false);
        chk4.setChecked(false);
        chk5.setChecked(false);
    }

    /**
     * Checks the first i boxes after clearing them all. A CheckBox toggles itself before its click
     * listener runs, so this call overrides that toggle: tapping an already-checked third box
     * still leaves three stars. Values outside 1 to 5, e.g. an evaluation of 0, leave every box
     * unchecked.
     */
    private void setStar(int i) {
        clearStars();
        if (i == 1) {
            chk1.setChecked(true);
        } else if (i == 2) {
            chk1.setChecked(true);
            chk2.setChecked(true);
        } else if (i == 3) {
            chk1.setChecked(true);
            chk2.setChecked(true);
            chk3.setChecked(true);
        } else if (i == 4) {
            chk1.setChecked(true);
            chk2.setChecked(true);
            chk3.setChecked(true);
            chk4.setChecked(true);
        } else if (i == 5) {
            chk1.setChecked(true);
            chk2.setChecked(true);
            chk3.setChecked(true);
            chk4.setChecked(true);
            chk5.setChecked(true);
        }
    }

    /**
     * The rating is the highest checked box, and 0 when none is checked. On errorCode 0 the server
     * message is toasted and the screen closes; other codes keep the screen open with no message,
     * and a network error shows a failure toast.
     */
    private void saveReview() {
        int evaluation = 0;
        if (chk5.isChecked()) {
            evaluation = 5;
        } else if (chk4.isChecked()) {
            evaluation = 4;
        } else if (chk3.isChecked()) {
            evaluation = 3;
        } else if (chk2.isChecked()) {
            evaluation = 2;
        } else if (chk1.isChecked()) {
            evaluation = 1;
        }


        Map<String, String> paramMap = new HashMap<String, String>();
        // User id comes from the static field on LocationApplication.
        paramMap.put("uid", LocationApplication.uid);
        paramMap.put("order_id", orderId);
        paramMap.put("evaluation", String.valueOf(evaluation));

        VolleyRequestUtil.RequestPost(ReviewActivity.this, "http://203.0.113.10:8888/rest/api/travel/mobile/setUserEvaluation"
                , "", paramMap, new VolleyListenerInterface(ReviewActivity.this) {


                    @Override
                    public void onMySuccess(JSONObject result) {

                        try {
                            int errorcode = result.getInt("errorCode");
                            if (errorcode == 0) {
                                String rsp = result.getString("message");
                                Toast.makeText(mContext, rsp, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }  catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private String headerUrl = "";

    /**
     * Downloads the avatar on a worker thread, since Android does not allow network calls on the
     * main thread. The path is appended to the API base and passed through
     * LocationApplication.rewriteUrl. The decoded bitmap goes to the handler, which sets it on the
     * main thread; any failure is printed and nothing is sent.
     */
    private void setIvAvatar(String src) throws Exception {
        headerUrl = src;
        new Thread() {
            public void run() {
                try {


                    Bitmap bitmap = BitmapFactory.decodeStream(new URL(LocationApplication.rewriteUrl("http://203.0.113.10:8888/rest/api" + src)).openStream());
                    myBitmap = bitmap;
                    handler.sendEmptyMessage(handler_key.SET_IVATAR.ordinal());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Hands the bitmap from the download thread to handleMessage; the message is sent only after
     * this field is assigned.
     */
    private Bitmap myBitmap;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so
     * handleMessage can touch views. msg.what is read as an enum ordinal, and an unknown code
     * throws inside the try and is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    case SET_IVATAR:
                        ivAvatar.setImageBitmap(myBitmap);
                        break;
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Ordinals serve as message codes for the handler.
     */
    private enum handler_key {
        SET_IVATAR;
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
     * Draws only the first route line, and only when the result has at least one. The overlay also
     * becomes the map's marker-click listener, and zoomToSpan fits the camera to the route.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null
                && drivingRouteResult.getRouteLines().size() > 0) {
            MyDrivingRouteOverlay drivingRouteOverlay = new MyDrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData(drivingRouteResult.getRouteLines().get(0));
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.zoomToSpan();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Route overlay that uses the null_trans resource for the start and terminal icons and
     * up_white for intermediate node icons.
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
        public BitmapDescriptor getNodeMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.up_white);
        }
    }
}
