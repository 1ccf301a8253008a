/*
 * Runs a ride-booking screen on a Baidu map: it follows the device location, lets the user set a
 * start point by dragging the map or through a picker activity, plans a driving route, shows a
 * price estimate, and places either an immediate or a scheduled order by Volley POSTs. Location
 * fixes go from the location listener to locHander, map drags turn the pin's pixel position into
 * coordinates and reverse-geocode them, and the integer `state` (select, confirm, search) decides
 * which callbacks may still move the start point. Each resume rechecks the server for unfinished
 * or unpaid orders before nearby cars are fetched. onCreateView must run before anything else,
 * because it measures the screen, binds every view, creates the map and searches, and builds the
 * background handler used by the login countdown.
 */
package com.selvotor.geshang_and.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.service.LocationService;
import com.selvotor.geshang_and.travel.Util.AES;
import com.selvotor.geshang_and.travel.Util.CircleFlowIndicator;
import com.selvotor.geshang_and.travel.Util.ViewFlow;
import com.selvotor.geshang_and.travel.activity.OnTravelActivity;
import com.selvotor.geshang_and.travel.activity.SelectPositionActivity;
import com.selvotor.geshang_and.travel.adapter.EnumerateWheelAdapter;
import com.selvotor.geshang_and.travel.adapter.ImagePagerAdapter;
import com.selvotor.geshang_and.travel.adapter.NumbericTenWheelAdapter;
import com.selvotor.geshang_and.travel.adapter.NumericWheelAdapter;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.module.CarPointInfo;
import com.selvotor.geshang_and.travel.module.DriverInfo;
import com.selvotor.geshang_and.travel.module.OrderInfo;
import com.selvotor.geshang_and.travel.module.UserInfo;
import com.selvotor.geshang_and.travel.netty.PushClient;
import com.selvotor.geshang_and.travel.netty.module.MsgType;
import com.selvotor.geshang_and.travel.netty.module.OrderAssignMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderCancelMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderMsg;
import com.selvotor.geshang_and.travel.service.TrackService;
import com.selvotor.geshang_and.travel.view.AlertDialogUserDifine;
import com.selvotor.geshang_and.travel.view.DynamicHintView;
import com.selvotor.geshang_and.travel.view.OnWheelChangedListener;
import com.selvotor.geshang_and.travel.view.VerificationCodeInput;
import com.selvotor.geshang_and.travel.view.WheelView;
import com.selvotor.geshang_and.util.StringUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The fragment is its own listener for route-plan results (mSearch), map status changes and
 * reverse geocoding, so those results all land in this instance. mSearchCar gets a separate
 * anonymous listener, so the car-to-start travel time never replaces the trip route held in
 * `route`.
 */
public class OrderCarFragment extends Fragment implements View.OnClickListener, OnGetRoutePlanResultListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {
    /**
     * Holds the single shared instance that getInstance hands out. Because it is static, the same
     * fragment object and all of its fields are reused every time a caller asks for the screen.
     */
    private static OrderCarFragment orderCarFragment;
    /**
     * Unfinished-order count from the last initOrder response. The destination field,
     * onActivityResult and initOrder read it to send the user to existing orders instead of
     * booking a new one.
     */
    private int orderCount = 0;
    /**
     * Unpaid-order count from the same response. The unpaid redirect needs both this and
     * orderCount above zero. unpaidTabOrderList is only filled when this is positive, so the
     * redirect code reads its first entry only under that condition.
     */
    private int unpaidOrderCount = 0;
    private List<OrderInfo> unpaidTabOrderList;
    /**
     * Banner image addresses and click targets. onCreateView fills both lists in the same order
     * before passing them to ImagePagerAdapter, so an entry in one list goes with the entry at the
     * same index in the other.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    private ArrayList<String> linkUrlArray = new ArrayList<>();
    private ViewFlow mViewFlow;
    /**
     * Pin drawn over the middle of the map. It is visible only while the user is choosing a start
     * point. onMapStatusChangeFinish turns its on-screen position into the new start coordinate.
     */
    private View centerMarker;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call. There is no synchronization, so this relies on being called from a single thread.
     */
    public static OrderCarFragment getInstance() {
        if (orderCarFragment == null) {
            orderCarFragment = new OrderCarFragment();
        }
        return orderCarFragment;
    }

    /**
     * Binds every view field from the inflated fragment layout. initViewListener and initMap
     * dereference these fields, so this method has to run before both. It also seeds the
     * day/hour/minute wheels from the current time and inflates the advertising layout that
     * showDialog later uses as a dialog's content.
     */
    private void initView(View view) {
        iv_clock = (ImageView) view.findViewById(R.id.iv_clock);

        tv_jishi = (TextView) view.findViewById(R.id.tv_jishi);
        tv_yuyue = (TextView) view.findViewById(R.id.tv_yuyue);

        view_line1 = (View) view.findViewById(R.id.view_line1);
        view_line2 = (View) view.findViewById(R.id.view_line2);

        etStartPos = (EditText) view.findViewById(R.id.et_start_position);
        etEndPos = (EditText) view.findViewById(R.id.et_end_position);
        centerMarker = view.findViewById(R.id.iv_center_marker);
        relocMarker = (ImageView) view.findViewById(R.id.iv_reloc);
        btnImmediate = (RelativeLayout) view.findViewById(R.id.btn_immediately);
        btnAppointment = (RelativeLayout) view.findViewById(R.id.btn_appointment);
        btnCancel = (Button) view.findViewById(R.id.btn_call_cancel);
        btnCall = (Button) view.findViewById(R.id.btn_call);
        tvSelectTime = (TextView) view.findViewById(R.id.tv_select_time);
        tvDistance = (TextView) view.findViewById(R.id.tv_total_distance);
        tvCost = (TextView) view.findViewById(R.id.tv_total_cost);
        tvConfirmTime = (TextView) view.findViewById(R.id.tv_ok);
        tvCancelTime = (TextView) view.findViewById(R.id.tv_cancel);
        llParams = (LinearLayout) view.findViewById(R.id.ll_params_options);
        llTime = (LinearLayout) view.findViewById(R.id.ll_timerchoose_options);
        llConfirm = (LinearLayout) view.findViewById(R.id.ll_order_confirm);
        llSelectTime = view.findViewById(R.id.ll_select_time);
        llEndBtn = (LinearLayout) view.findViewById(R.id.ll_end_button);
        Date date = new Date();
        // The wheels start from the current hour and minute, so today's first selectable slot is
        // computed from "now" (see dealTimepicker).
        initDatepicker(0, date.getHours(), date.getMinutes(), view);

        inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because the layout is not added to the fragment's view.
        // showDialog installs it as a dialog window's content instead.
        layout = (RelativeLayout) inflater.inflate(
                R.layout.travel_activity_main_advertising, null);
        iv_close = (ImageView) this.layout.findViewById(R.id.iv_close);
        mViewFlow = (ViewFlow) layout.findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) layout
                .findViewById(R.id.viewflowindic);
        // The close button dismisses `dialogs`, which showDialog creates later in onCreateView.
        // The listener is attached before that field is set, but a click can only arrive after the
        // dialog exists and is on screen.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
    }

    /**
     * Builds the advertising dialog around the pre-inflated layout and gives it a transparent
     * background, so only the layout's own drawables show. It calls dismiss instead of show, so
     * the dialog is only prepared here. A tap outside the dialog does not close it, which leaves
     * iv_close as the way out.
     */
    private void showDialog() {

        dialogs = new AlertDialog.Builder(getContext()).create();
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.dismiss();
        dialogs.getWindow().setContentView(layout);
        dialogs.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * 轮播
     */
    private void initBanner(ArrayList<String> imgList) {
        // The adapter wraps the image list with setInfiniteLoop(true). The side buffer equals the
        // image count.
        mViewFlow.setAdapter(new ImagePagerAdapter(getContext(), imgList,
                linkUrlArray).setInfiniteLoop(true));
        mViewFlow.setmSideBuffer(imgList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(3500);
        // The banner starts far into the looping range so it can scroll backwards as well as
        // forwards. With the six images added in onCreateView, the first selection is 6 × 1000 =
        // 6000, and an index that is a multiple of the list size maps to the first image. The
        // timer then flips a page every 3500 ms.
        mViewFlow.setSelection(imgList.size() * 1000);
        mViewFlow.startAutoFlowTimer();
    }

    /**
     * Day-wheel labels for today, tomorrow and the day after. The selected index does two jobs: it
     * is the wheel position, and createOrder adds it as a day count to the appointment date. Index
     * 0 is the only one that triggers the "at least ten minutes from now" checks.
     */
    private String[] days = new String[]{"今天", "明天", "后天"};

    /**
     * Sets up the three wheels and wires them together. Moving the day wheel back to today
     * re-applies the earliest-time limits, and moving it to another day opens the full ranges
     * (hours 0–23, minute adapter 0–5). The hour wheel only matters when today is selected: its
     * first item narrows minutes again, and any other hour opens the full minute range.
     */
    private void initDatepicker(int dayIndex, int hourOfDay, int minute, View view) {
        hour = (WheelView) view.findViewById(R.id.hour);
        hour.setLabel("点");
        hour.setCyclic(false);
        mins = (WheelView) view.findViewById(R.id.mins);
        mins.setLabel("分");
        mins.setCyclic(false);
        this.day = (WheelView) view.findViewById(R.id.day);
        this.day.setAdapter(new EnumerateWheelAdapter(0, 2, days));


        dealTimepicker(hourOfDay, minute);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            int minVal = mins.getCurrentItem();
            // This Date is captured once, when the listener is created. Switching back to today
            // therefore re-derives limits from the time initDatepicker ran, not from the moment of
            // the change. listener1 below creates a fresh Date on each change instead.
            Date d = new Date();

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue == 0) {
                    dealTimepicker2(d.getHours(), d.getMinutes());
                } else {
                    hour.setAdapter(new NumericWheelAdapter(0, 23));
                    mins.setAdapter(new NumbericTenWheelAdapter(0, 5));
                }

            }
        };
        OnWheelChangedListener listener1 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Date date = new Date();
                int minVal = mins.getCurrentItem();
                // Hour changes only matter for today, because other days already have unrestricted
                // minutes. Item 0 is the earliest allowed hour, which is the one the partial
                // minute range belongs to.
                if (day.getCurrentItem() == 0) {
                    if (newValue == 0) {
                        dealTimepicker2(date.getHours(), date.getMinutes());
                    } else {
                        mins.setAdapter(new NumbericTenWheelAdapter(0, 5));
                    }
                }

            }
        };
        this.day.addChangingListener(listener);
        hour.addChangingListener(listener1);

        // TEXT_SIZE is a static shared by every WheelView, set from the screen height with integer
        // division. For a 1920-pixel-high screen, 1920 / 140 = 13, and 13 × 3 = 39. screenheight
        // must already be measured, which onCreateView does before calling initView.
        WheelView.TEXT_SIZE = screenheight / 140 * 3;
        WheelView.TEXT_SIZE = screenheight / 140 * 3;
        WheelView.TEXT_SIZE = screenheight / 140 * 3;
    }

    /**
     * The first parameter is an hour of day, even though it is named `day`. Minutes are turned
     * into tens (min / 10), and the minute adapter starts two steps later. Example at 14:20: val =
     * 2, so the start is 4 and hours run 14–23. At 14:45: val = 4, and 6 > 5, so the minute start
     * wraps to 6 % 6 = 0 and hours begin at 15. At 23:45 the hour would pass 23, so hours reset to
     * 0–23 and the day wheel moves to tomorrow with hour item 0.
     */
    private void dealTimepicker(int day, int min) {
        int val = min / 10;
        if (val + 2 > 5) {
            mins.setAdapter(new NumbericTenWheelAdapter((val + 2) % 6, 5));

            if (day + 1 > 23) {
                hour.setAdapter(new NumericWheelAdapter(0, 23));
                this.day.setCurrentItem(1);
                hour.setCurrentItem(0);
            } else {
                hour.setAdapter(new NumericWheelAdapter(day + 1, 23));
            }

        } else {
            mins.setAdapter(new NumbericTenWheelAdapter(val + 2, 5));
            hour.setAdapter(new NumericWheelAdapter(day, 23));
        }
    }

    /**
     * The same derivation as dealTimepicker, used by the wheel listeners. When the minute start
     * passes 5 it wraps with % 5 instead, so at 14:45 it begins at 6 % 5 = 1. In the midnight case
     * it moves the day wheel but leaves the hour wheel's current item alone.
     */
    private void dealTimepicker2(int day, int min) {
        int val = min / 10;
        if (val + 2 > 5) {
            mins.setAdapter(new NumbericTenWheelAdapter((val + 2) % 5, 5));
            if (day + 1 > 23) {
                hour.setAdapter(new NumericWheelAdapter(0, 23));
                this.day.setCurrentItem(1);
            } else {
                hour.setAdapter(new NumericWheelAdapter(day + 1, 23));
            }

        } else {
            mins.setAdapter(new NumbericTenWheelAdapter(val + 2, 5));
            hour.setAdapter(new NumericWheelAdapter(day, 23));
        }
    }

    /**
     * Makes both address fields behave as buttons that open a picker. Both touch handlers return
     * false, so the EditText still gets the touch as well. The picker launches on ACTION_DOWN
     * only; ACTION_UP returns early, and other actions fall through to false.
     */
    private void initViewListener() {

        etStartPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(getActivity(), SelectPositionActivity.class);
                    intent.putExtra("type", 0);
                    // Type 0 asks SelectPositionActivity for a start point. The reply comes back
                    // in onActivityResult under REQUEST_CODE_START.
                    startActivityForResult(intent, REQUEST_CODE_START);
                }
                return false;
            }
        });
        etEndPos.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only when both counters are positive is the user sent to their first unpaid
                    // order instead of choosing a destination. That list is filled in initOrder
                    // under the same condition.
                    if (unpaidOrderCount > 0 && orderCount > 0) {
                        Toast.makeText(getContext(), "您存在未支付订单", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), OnTravelActivity.class);
                        intent.putExtra("orderId", unpaidTabOrderList.get(0).getOrder_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SelectPositionActivity.class);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, REQUEST_CODE_END);
                    }
                }
                return false;
            }
        });

        // The fragment's own onClick routes all of these views by id.
        btnImmediate.setOnClickListener(this);
        btnAppointment.setOnClickListener(this);
        llSelectTime.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        relocMarker.setOnClickListener(this);

        tvConfirmTime.setOnClickListener(this);
        tvCancelTime.setOnClickListener(this);

    }

    /**
     * Starts the push client once. The local flag stops this fragment from starting it again even
     * if PushClient later reports it is closed. The global flag mirrors the state for other
     * screens.
     */
    private void initMsgClient() {
        if (!PushClient.isOpen() && !isClientStart) {
            PushClient.start();
            isClientStart = true;
            LocationApplication.isClientStart = true;
        }
    }

    /**
     * Opens only the first running order id stored by initOrder. Nothing happens if that list is
     * null or empty.
     */
    private void gotoTravel() {
        if (LocationApplication.runningOrders != null && LocationApplication.runningOrders.size() > 0) {
            Intent intent = new Intent(getActivity(), OnTravelActivity.class);
            intent.putExtra("orderId", LocationApplication.runningOrders.get(0));
            startActivity(intent);
        }
    }

    private AlertDialogUserDifine dialog;

    /**
     * Asks the server for the user's unfinished and unpaid orders. Dismissing the previous unpaid
     * prompt first stops prompts from stacking, since this runs on every resume and reset. When
     * errorCode is 0 there are three outcomes: unpaid orders disable the call button, show the pay
     * prompt, and return without loading nearby cars; unfinished orders store their ids globally,
     * start the push client and offer trip details; in every case that reaches the end, getNearCar
     * runs.
     */
    private void initOrder() {
        if (dialog != null) {
            dialog.dismiss();
        }

        String path = "http://203.0.113.10:8888/rest/api/travel/mobile/getUnfinishedOrderCount";
        Map<String, String> map = new HashMap<>();
        VolleyRequestUtil.AddRequestPost(getActivity(), path, "", map, new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    if (code == 0) {
                        orderCount = result.getJSONObject("data").getInt("UnfinishedOrderCount");
                        unpaidOrderCount = result.getJSONObject("data").getInt("unpaidOrderCount");
                        // A positive unpaid count blocks calling. onResume and resetMap re-enable
                        // the button, and initOrder disables it again while the count stays
                        // positive.
                        if (unpaidOrderCount > 0) {
                            btnCall.setEnabled(false);
                            String array = result.getJSONObject("data").getString("unpaidTabOrderList");
                            unpaidTabOrderList = new Gson().fromJson(array, new TypeToken<ArrayList<OrderInfo>>() {
                            }.getType());
                            dialog = new AlertDialogUserDifine(getActivity()).builder()
                                    .setTitle("当前用户存在未支付订单，现在去支付")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), OnTravelActivity.class);
                                            intent.putExtra("orderId", unpaidTabOrderList.get(0).getOrder_id());
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).setCancelable(false);
                            dialog.show();
                            // Returning here skips getNearCar, so cars are not drawn while an
                            // unpaid order is outstanding.
                            return;
                        }
                        if (orderCount > 0) {
                            String array2 = result.getJSONObject("data").getString("tabOrderIdList");
                            // These ids feed gotoTravel, which opens the first one, and they are
                            // also visible to other screens through LocationApplication.
                            LocationApplication.runningOrders = new Gson().fromJson(array2, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            initMsgClient();
                            new AlertDialogUserDifine(getActivity()).builder()
                                    .setTitle("当前用户存在未完成的订单，是否查看行程详情")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gotoTravel();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        }
                        getNearCar();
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
     * Requests cars near the start point and draws them. If no start point exists yet (no fix and
     * no pick), it posts itself again every 2000 ms on a Handler bound to the calling thread's
     * looper, retrying until startLatlng is set. The search radius is sent as the string "2".
     */
    private void getNearCar() {
        if (startLatlng == null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNearCar();
                }
            }, 2000);
            return;
        } else {
            String path = "http://203.0.113.10:8888/rest/api/travel/mobile/getNearCar";
            Map<String, String> map = new HashMap<>();
            map.put("longitude", String.valueOf(startLatlng.longitude));
            map.put("latitude", String.valueOf(startLatlng.latitude));
            map.put("distance", "2");
            VolleyRequestUtil.RequestPost(getActivity(), path, "", map, new VolleyListenerInterface(getActivity()) {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        int code = result.getInt("errorCode");
                        if (code == 0) {
                            if (dynamicHintView == null) {
                                dynamicHintView = new DynamicHintView(getContext());
                            }
                            String json = result.getJSONObject("data").get("carLIst").toString();
                            // Old car markers are removed before parsing, so an empty or failed
                            // list never leaves stale cars on the map.
                            clearCarPoints();

                            // An empty JSON array still shows the hint bubble over the start
                            // point. setTime(-1) is the value passed when no car can be timed. The
                            // -97 passed to every InfoWindow here is its vertical offset from the
                            // anchor point.
                            if ("[]".equals(json)) {
                                dynamicHintView.setTime(-1);
                                mInfoWindow = new InfoWindow(dynamicHintView, startLatlng, -97);
                                mBaiduMap.showInfoWindow(mInfoWindow);
                            } else {
                                List<Map> list = new Gson().fromJson(json, new TypeToken<ArrayList<Map>>() {
                                }.getType());
                                if (list.size() > 0) {
                                    for (Map m : list) {
                                        CarPointInfo cp = new CarPointInfo();
                                        // Gson decodes numbers inside an untyped Map as Double.
                                        // The direction therefore has to be unboxed as Double
                                        // before it can be narrowed to float for marker rotation.
                                        cp.setDirection((float) ((double) ((Double) m.get("direction"))));
                                        cp.setLongitude((Double) m.get("longitude"));
                                        cp.setLatitude((Double) m.get("latitude"));
                                        cp.setNikename((String) m.get("nikename"));
                                        cp.setUsername((String) m.get("username"));
                                        carPoints.add(cp);
                                    }
                                    // Only the first returned car is routed to the start point.
                                    // The result arrives in mSearchCar's listener, which puts that
                                    // drive's duration into the hint bubble.
                                    PlanNode stNode = PlanNode
                                            .withLocation(new LatLng(carPoints.get(0).getLatitude(), carPoints.get(0).getLongitude()));
                                    sNode = PlanNode.withLocation(startLatlng);
                                    mSearchCar.drivingSearch((new DrivingRoutePlanOption())
                                            .from(stNode).to(sNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
                                } else {
                                    dynamicHintView.setTime(-1);
                                    mInfoWindow = new InfoWindow(dynamicHintView, startLatlng, -97);
                                    mBaiduMap.showInfoWindow(mInfoWindow);
                                }
                                drawCarTrack();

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
    }

    /**
     * 初始化地图
     */
    private void initMap(View view) {

        mMapView = (TextureMapView) view.findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
        mMapView.showZoomControls(false);
        mMapView.removeViewAt(1);
        mMapView.removeViewAt(2);
        //地图缩放尺
        mMapView.showScaleControl(false);

        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setOnMapStatusChangeListener(this);
        locService = LocationApplication.getLocationService();

        // The bd09ll coordinate type matches the coordinates the Baidu map draws in, so fixes can
        // be used as map positions without conversion. The listener is registered before start()
        // so the first fix reaches it.
        LocationClientOption option = locService.getDefaultLocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setNeedDeviceDirect(true);
        locService.setLocationOption(option);
        locService.registerListener(listener);
        locService.start();

        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        mSearchCar = RoutePlanSearch.newInstance();
        mSearchCar.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

            }

            // Shows an error toast for a null or failed result. It does nothing more for an
            // ambiguous address. On success it reads only the first route's duration, and only
            // while the screen is still in the select state, so a late answer cannot change the
            // hint after the user has moved on to confirming a trip.
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {

                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines().size() <= 0) {
                        return;
                    }
                    RouteLine route = result
                            .getRouteLines().get(0);
                    if (state == STATE_SELECT) {
                        dynamicHintView.setTime(route.getDuration());
                    }


                }


            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }
        });
    }

    /**
     * Accepts only GPS, network and offline fix types and updates the global current city. It then
     * passes the BDLocation to locHander inside a Bundle, so all map and view work happens on that
     * handler's looper.
     */
    BDLocationListener listener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation loc) {

            if (loc != null
                    && (loc.getLocType() == BDLocation.TypeGpsLocation
                    || loc.getLocType() == BDLocation.TypeNetWorkLocation || loc
                    .getLocType() == BDLocation.TypeOffLineLocation)) {

                AppConstant.CURRENT_CITY = loc.getCity();

                Message msg_set_loc = locHander.obtainMessage();

                Bundle data = new Bundle();
                data.putParcelable("loc", loc);
                msg_set_loc.setData(data);

                locHander.sendMessage(msg_set_loc);
            }
        }
    };

    /**
     * Handles each accepted fix. It always records the last fix position and address, which
     * returnCurrentPotion and resetMap reuse. After the first fix, if the user has already chosen
     * a start by dragging or picking (isSelected), it stops there so their choice is not
     * overwritten. While selecting, it recenters the map, and when the fix differs from the
     * current start it rebuilds the hint bubble and refreshes nearby cars.
     */
    private Handler locHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (isStarted) {
                    return;
                }
                Parcelable parcelable = msg.getData().getParcelable("loc");
                BDLocation loc = (BDLocation) parcelable;
                if (loc != null) {
                    LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    locationLatlng = latLng;
                    centerAddress = loc.getAddrStr();
                    System.out.println("BDLocationListener onReceiveLocation: Direction =" + loc.getDirection());
                    if (isFirstLocation && isSelected) {
                        return;
                    }
                    // state < 1 means STATE_SELECT. The map stops following the device once a
                    // route is being confirmed or a car requested.
                    if (state < 1) {
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                    }

                    if ((startLatlng == null || latLng.latitude != startLatlng.latitude
                            || latLng.longitude != startLatlng.longitude) && state == STATE_SELECT) {
                        if (dynamicHintView == null) {
                            dynamicHintView = new DynamicHintView(getContext());
                        }
                        if (mInfoWindow != null) {
                            mBaiduMap.hideInfoWindow();
                        }
                        mInfoWindow = new InfoWindow(dynamicHintView, latLng, -97);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        getNearCar();
                    }

                    // Every fix that gets this far overwrites the start field, the bubble text and
                    // startLatlng. isFirstLocation is then set, so together with isSelected it
                    // decides whether later fixes are ignored.
                    etStartPos.setText(loc.getAddrStr());
                    dynamicHintView.setCurrentaddresstext(loc.getAddrStr());
                    startLatlng = locationLatlng;
                    isFirstLocation = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    /**
     * Draws one rotated car icon per car in carPoints and keeps each overlay on its CarPointInfo,
     * so clearCarPoints can remove it later. The map is centered on a car only the first time any
     * car is drawn. firstGetDriver is never cleared, so later refreshes leave the camera alone.
     */
    private void drawCarTrack() {
        for (int i = 0; i <carPoints.size() ; i++) {
            CarPointInfo cp = carPoints.get(i);
            if(cp.getOverlay()!=null){
                cp.getOverlay().remove();
            }
            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_ico);
            MarkerOptions mOption = new MarkerOptions().position(new LatLng(cp.getLatitude(), cp.getLongitude())).rotate(cp.getDirection()).icon(bd);
            Overlay overlay = mBaiduMap.addOverlay(mOption);
            carPoints.get(i).setOverlay(overlay);
            if(!firstGetDriver){
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(cp.getLatitude(), cp.getLongitude())));
                firstGetDriver = true;
            }
        }
    }

    /**
     * Removes every car marker and clears the list. It runs before a new car response is parsed,
     * so each marker lives only until the next refresh.
     */
    private void clearCarPoints(){
        for (int i = 0; i <carPoints.size() ; i++) {
            CarPointInfo cp = carPoints.get(i);
            if(cp.getOverlay()!=null){
                cp.getOverlay().remove();
                cp.setOverlay(null);
            }
        }
        carPoints.clear();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        locService.unregisterListener(listener); // 注销掉监听
        locService.stop(); // 停止定位服务
        mMapView.onDestroy();
        getActivity().stopService(traceSerIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        btnCall.setEnabled(true);
        mMapView.onResume();
        if (!ConstantCache.isRentalFragmentShow) {
            if (hasResult) {
                resetMap();
            } else {
                initOrder();
            }
        }
        Log.e("isRentalFragmentShow", "isRentalFragmentShow!~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }

    /**
     * Puts the screen back into start-point selection. mBaiduMap.clear removes every overlay,
     * including the route, the start marker and the info window, so the fields pointing at them
     * are nulled rather than left pointing at removed objects. If a fix is known, the start is
     * reset to it and cars are fetched, with the bubble shown 1000 ms later through a posted
     * Runnable. It ends with initOrder, which can call getNearCar again.
     */
    private void resetMap() {
        btnCall.setEnabled(true);
        failDriverIds = "";
        state = STATE_SELECT;
        mBaiduMap.clear();
        locOverlay = null;
        routeOverlay = null;
        startOverlay = null;
        dynamicHintView = null;
        mInfoWindow = null;
        centerMarker.setVisibility(View.VISIBLE);
        if (centerAddress != null && locationLatlng != null) {
            etStartPos.setText(centerAddress);
            startLatlng = locationLatlng;
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(startLatlng));

            if (dynamicHintView == null) {
                dynamicHintView = new DynamicHintView(getContext());
            }
            dynamicHintView.setCurrentaddresstext(centerAddress);
            mInfoWindow = new InfoWindow(dynamicHintView, locationLatlng, -97);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
            }, 1000);
            getNearCar();
        }
        // Returns the bottom panel to the trip options with the immediate tab selected, the
        // destination cleared and the appointment time row hidden.
        hideAllView();
        llParams.setVisibility(View.VISIBLE);
        etEndPos.setText("");
        isAppoint = false;
        tv_jishi.setTextColor(getResources().getColor(R.color.black));
        view_line1.setVisibility(View.VISIBLE);
        tv_yuyue.setTextColor(getResources().getColor(R.color.dark_gray));
        view_line2.setVisibility(View.GONE);
        llSelectTime.setVisibility(View.GONE);
        initOrder();
    }

    @Override
    public void onPause() {
        // Clearing hasResult here means that a pause with no later activity result makes onResume
        // run only initOrder, not resetMap.
        super.onPause();
        mMapView.onPause();
        hasResult = false;
    }

    /**
     * Separate if-blocks keyed by view id, so each click runs exactly the block whose id matches.
     * The immediate and appointment tabs toggle isAppoint, which searchCar and onActivityResult
     * read, and the time row is shown only for appointments. Opening the time panel recomputes the
     * earliest slot from the current time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_immediately) {
            isAppoint = false;
            tv_yuyue.setTextColor(getResources().getColor(R.color.dark_gray));
            tv_jishi.setTextColor(getResources().getColor(R.color.black));
            view_line1.setVisibility(View.VISIBLE);
            view_line2.setVisibility(View.GONE);
            llSelectTime.setVisibility(View.GONE);

        }
        if (v.getId() == R.id.btn_appointment) {
            isAppoint = true;
            tv_yuyue.setTextColor(getResources().getColor(R.color.black));
            tv_jishi.setTextColor(getResources().getColor(R.color.dark_gray));
            view_line1.setVisibility(View.GONE);
            view_line2.setVisibility(View.VISIBLE);
            llSelectTime.setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.ll_select_time) {
            hideAllView();
            Date date = new Date();
            dealTimepicker(date.getHours(), date.getMinutes());
            llTime.setVisibility(View.VISIBLE);

        }

        if (v.getId() == R.id.btn_call_cancel) {
            // Cancelling a confirmed route removes its overlay, moves back to the current location
            // at zoom 19 and returns to the select state. This lets map drags move the start point
            // again.
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
                returnCurrentPotion();
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
                routeOverlay = null;
            }
            state = STATE_SELECT;
            hideAllView();
            etEndPos.setText("");
            llParams.setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.btn_call) {
            // A non-null uid means the user is logged in. The button is disabled before searchCar
            // so repeated taps cannot send several requests; searchCar and the request callbacks
            // re-enable it on failure. Users who are not logged in get the phone dialog, with the
            // window switched to adjust-resize so the keyboard does not cover it.
            if (LocationApplication.uid != null) {
                btnCall.setEnabled(false);
                searchCar();
            } else {
                this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                showAlertdialog();
            }

        }
        if (v.getId() == R.id.iv_reloc) {
            returnCurrentPotion();
        }
        if (v.getId() == R.id.tv_ok) {
            // Reads the hour and minute from the labels the adapters show, so the chosen numbers
            // do not depend on where each adapter's range starts.
            int hourVal = Integer.valueOf(hour.getAdapter().getItem(hour.getCurrentItem()));
            int minsval = Integer.valueOf(mins.getAdapter().getItem(mins.getCurrentItem()));
            // The Calendar keeps today's date plus the current seconds and milliseconds, with only
            // hour and minute replaced. Example: at 14:05, choosing 14:10 gives about now + 5
            // minutes, which is not later than now + 10 minutes, so it is rejected; 14:20 passes.
            // Tomorrow and later are not checked here.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hourVal);
            cal.set(Calendar.MINUTE, minsval);
            long m = cal.getTime().getTime();
            if (this.day.getCurrentItem() == 0 && m <= System.currentTimeMillis() + (10 * 60 * 1000)) {
                ShowToast("预约时间应晚于当前时间10分钟后");
                return;
            }
            // Builds the label as day, space, two-digit hour, colon, two-digit minute. Hour 9 with
            // minute 5 gives "<day> 09:05", and 14 with 30 gives "<day> 14:30". searchCar
            // recognises an unchosen time by comparing this label with the select_time string.
            String str = days[this.day.getCurrentItem()] + " " + hourVal;
            if (hourVal < 10) {
                str = days[this.day.getCurrentItem()] + " 0" + hourVal;
            }
            str += ":";
            if (minsval < 10) {
                str = str + "0" + minsval;
            } else {
                str += minsval;
            }
            iv_clock.setVisibility(View.VISIBLE);
            tvSelectTime.setText(str);
            hideAllView();
            llParams.setVisibility(View.VISIBLE);
            // Once a time is confirmed and both addresses are filled, the route is planned right
            // away.
            if (!etStartPos.getText().toString().equals("") && !etEndPos.getText().toString().equals("")) {
                makeOrder();
            }

        }
        if (v.getId() == R.id.tv_cancel) {
            hideAllView();
            llParams.setVisibility(View.VISIBLE);
        }
    }

    protected TextView tv_getcodemiao;
    protected TextView tv_loginalertagreement;
    private Button btn_loginnext;
    private Dialog dialogaa;
    private String phonenumber;
    protected ImageView iv_close;


    private VerificationCodeInput verificationCodeInput;

    private ProgressBar pb_progressbarload;
    String Vcode;
    /**
     * 1 while the agreement icon is checked, 0 while it is unchecked. It is only toggled by the
     * icon and mirrors the enabled state of the login button.
     */
    int isconsent = 1;
    /**
     * Seconds left before the code can be requested again. It counts down from 60 and is reset to
     * 60 when it runs out. Setting terminateCount stops the countdown chain.
     */
    int time = 60;
    boolean terminateCount = false;

    /**
     * This Thread object is only used as a Runnable: each time it is posted to mHandler, its run()
     * executes on the background "count" looper. One pass decrements time, sleeps one second so
     * the UI thread is not blocked, and sends the new value to uiHandler, which posts it again.
     * The chain therefore ticks once a second until time reaches 0 or terminateCount is set.
     */
    Thread oneSecondThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                if (time > 0 && !terminateCount) {
                    time--;
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.arg1 = time;
                    uiHandler.sendMessage(message);
                }
            } catch (Exception e) {
            }
        }
    });

    /**
     * Shows each countdown tick and keeps the chain going. From 1: run() sets time to 0 and sends
     * 0, so this branch sees time == 0, resets it to 60, shows the "resend again" text and
     * re-enables the label. If terminateCount is set, run() sends nothing and the label stays as
     * it was.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (time > 0 && !terminateCount) {
                    tv_getcodemiao.setText(msg.arg1 + getString(R.string.code_resend));
                    mHandler.post(oneSecondThread);
                } else {
                    time = 60;
                    tv_getcodemiao.setText(getString(R.string.code_resendagain));
                    tv_getcodemiao.setEnabled(true);
                }

            } catch (Exception E) {
                E.printStackTrace();
            }
        }
    };

    protected LayoutInflater inflater;

    /**
     * Builds and shows the phone-number dialog. Unchecking the agreement disables the next button
     * and greys it. The clear icon is visible only while the field has text. Next validates the
     * number in attemptLogin.
     */
    private void showAlertdialog() {
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                getContext()).inflate(R.layout.travel_view_loginalertdialog,
                null);
        btn_loginnext = (Button) layout.findViewById(R.id.btn_loginnext);
        btn_loginnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        final ImageView iv_agreement = (ImageView) layout.findViewById(R.id.iv_agreement);
        iv_agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isconsent == 1) {
                    iv_agreement.setImageResource(R.mipmap.unagreement);
                    btn_loginnext.setEnabled(false);
                    btn_loginnext.setBackgroundResource(R.drawable.radius_light_gray_bg);
                    isconsent = 0;

                } else {
                    iv_agreement.setImageResource(R.mipmap.paychoose);
                    btn_loginnext.setEnabled(true);
                    btn_loginnext.setBackgroundResource(R.drawable.radius_light_blue_bg);
                    isconsent = 1;

                }
            }
        });
        final ImageView iv_deletephonenum = (ImageView) layout.findViewById(R.id.iv_deletephonenum);
        iv_deletephonenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_userphonenum.setText("");
            }
        });
        et_userphonenum = (EditText) layout.findViewById(R.id.et_userphonenum);
        et_userphonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_userphonenum.getText().toString().length() > 0) {
                    iv_deletephonenum.setVisibility(View.VISIBLE);
                } else {
                    iv_deletephonenum.setVisibility(View.GONE);
                }
            }
        });
        tv_loginalertagreement = (TextView) layout.findViewById(R.id.tv_loginalertagreement);
        tv_loginalertagreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        final ImageView iv_closelogin = (ImageView) layout.findViewById(R.id.iv_closelogin);
        iv_closelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialogaa.dismiss();
            }
        });
        // The dialog is shown before its window content is replaced. Clearing
        // FLAG_ALT_FOCUSABLE_IM is what lets the EditText inside a custom AlertDialog window open
        // the soft keyboard.
        dialogaa = new AlertDialog.Builder(getContext()).create();
        dialogaa.setCanceledOnTouchOutside(true);
        dialogaa.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialogaa.show();

        dialogaa.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogaa.getWindow().setContentView(layout);
        dialogaa.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /*获取验证码弹窗*/
    private void showGetCodeAlertdialog() {

        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                getContext()).inflate(R.layout.travel_view_getcodealertdialog,
                null);
        verificationCodeInput = (VerificationCodeInput) layout.findViewById(R.id.verificationCodeInput);
        pb_progressbarload = (ProgressBar) layout.findViewById(R.id.pb_progressbarload);


        TextView tv_userphonenum=(TextView) layout.findViewById(R.id.tv_userphonenum);
        tv_userphonenum.setText(phonenumber);
        tv_getcodemiao = (TextView) layout.findViewById(R.id.tv_getcodemiao);
        // Disabled so the user cannot ask for another code while the countdown is still running.
        tv_getcodemiao.setEnabled(false);
        tv_getcodemiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
                tv_getcodemiao.setEnabled(false);
            }
        });
        final ImageView iv_closealert = (ImageView) layout.findViewById(R.id.iv_closealert);
        iv_closealert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialog2.dismiss();
            }
        });

        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                if (content != null || !content.contains("")) {
                    Vcode = content;
                    verificationCodeInput.setVisibility(View.GONE);
                    pb_progressbarload.setVisibility(View.VISIBLE);
                    Login();

                }
            }


        });
        dialog2 = new AlertDialog.Builder(getContext(), R.style.NoExitAnimDialog).create();
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
        dialog2.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        );
        dialog2.getWindow().setContentView(layout);
        dialog2.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialogaa.dismiss();
        getCode();
    }

    /* 校验输入的手机号 */
    private void attemptLogin() {
        if (et_userphonenum != null) {
            if (TextUtils.isEmpty(et_userphonenum.getText().toString())) {
                ShowToast(getString(R.string.input_phone));
            } else if (!StringUtil.isNumeric(et_userphonenum.getText().toString())) {
                ShowToast(getString(R.string.error_invalid_tel));

            } else {
                phonenumber = et_userphonenum.getText().toString();
                showGetCodeAlertdialog();
            }
        }
    }

    /**
     * Handler on the "count" HandlerThread created in onCreateView. It is null until then, so the
     * countdown can only start after the view exists.
     */
    private Handler mHandler;

    /*获取验证码*/
    private void getCode() {
        String username = phonenumber;
        mHandler.post(oneSecondThread);
        String path = "http://203.0.113.10:8888/rest/api/travel/mobileUser/getVCode";
        Map<String, String> map = new HashMap<String, String>();
        try {
            String username1 = URLEncoder.encode(new AES().encrypt(username.getBytes("UTF-8")), "UTF-8");
            map.put("username", username1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        terminateCount = false;
        VolleyRequestUtil.RequestPost(getContext(), path, "", map, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    if (code != 0) {
                        ShowToast("验证码取得失败");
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
     * Sends the phone number and the entered code, each encrypted and URL-encoded the same way as
     * in getCode. On errorCode 0 it stores the token, phone and uid globally and closes the
     * dialog; the uid is what lets the next call press reach searchCar. Any other result, a parse
     * exception or a network error brings the code input back in place of the progress bar.
     */
    private void Login() {
        Map<String, String> map = new HashMap<>();
        try {
            AES aes = new AES();
            String username1 = URLEncoder.encode(aes.encrypt(phonenumber.getBytes("UTF-8")), "UTF-8");
            String vcode1 = URLEncoder.encode(aes.encrypt(Vcode.getBytes("UTF-8")), "UTF-8");
            map.put("username", username1);
            map.put("vcode", vcode1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String path = "http://203.0.113.10:8888/rest/api/travel/mobileUser/login";
        VolleyRequestUtil.RequestPost(getContext(), path, "", map, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    if (code == 0) {
                        String mobileToken = result.getString("mobileToken");
                        String uid = result.getJSONObject("data").getString("uid");
                        LocationApplication.setUserInfo(mobileToken, phonenumber, uid, "");
                        dialog2.dismiss();
                    } else {
                        verificationCodeInput.setVisibility(View.VISIBLE);
                        pb_progressbarload.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    verificationCodeInput.setVisibility(View.VISIBLE);
                    pb_progressbarload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                verificationCodeInput.setVisibility(View.VISIBLE);
                pb_progressbarload.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }


    /**
     * Moves the start point back to the last device fix: address text, startLatlng, camera, hint
     * bubble and nearby cars. It does nothing until at least one fix has been stored.
     */
    private void returnCurrentPotion() {
        if (locationLatlng != null) {
            etStartPos.setText(centerAddress);
            startLatlng = locationLatlng;
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(startLatlng));
            if (dynamicHintView == null) {
                dynamicHintView = new DynamicHintView(getContext());
            }
            dynamicHintView.setCurrentaddresstext(centerAddress);
            if (mInfoWindow != null) {
                mBaiduMap.hideInfoWindow();
            }
            mInfoWindow = new InfoWindow(dynamicHintView, locationLatlng, -97);
            mBaiduMap.showInfoWindow(mInfoWindow);
            getNearCar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (LocationApplication.uid != null) {
                btnCall.setEnabled(false);
                if (unpaidOrderCount > 0 && orderCount > 0) {
                    Toast.makeText(getContext(), "您存在未支付订单", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), OnTravelActivity.class);
                    intent.putExtra("orderId", unpaidTabOrderList.get(0).getOrder_id());
                    startActivity(intent);
                    return;
                }
                if (orderCount > 0) {
                    Toast.makeText(getContext(), "您存在未完成的订单", Toast.LENGTH_SHORT).show();
                    gotoTravel();
                    return;
                }
            }
            // A successful return from the immediate-call screen behaves like the cancel button:
            // the route is removed, the screen returns to the current location and the select
            // state, and the destination is cleared.
            if (requestCode == REQUEST_CODE_CALL_IMMEDIATE && resultCode == Activity.RESULT_OK) {
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                    returnCurrentPotion();
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
                    routeOverlay = null;
                }
                state = STATE_SELECT;
                hideAllView();
                etEndPos.setText("");
                llParams.setVisibility(View.VISIBLE);
            }
            hasResult = true;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_START) {
                    String position = data.getExtras().getString("position");
                    hasResult = false;
                    // Both picks read latitude, longitude and position from the returned extras. A
                    // start pick also redraws the start marker and refreshes cars through
                    // reSelectStart. An end pick only stores the destination, and route planning
                    // happens below.
                    startLatlng = new LatLng(data.getExtras().getDouble("latitude"), data.getExtras().getDouble("longitude"));
                    etStartPos.setText(position);
                    dynamicHintView.setCurrentaddresstext(position);
                    reSelectStart();
                } else if (requestCode == REQUEST_CODE_END) {
                    hasResult = false;
                    endLatlng = new LatLng(data.getExtras().getDouble("latitude"), data.getExtras().getDouble("longitude"));
                    String position = data.getExtras().getString("position");
                    etEndPos.setText(position);

                }
                // Sends a push cancellation carrying the reason from the returned extras and the
                // current addresses. It uses the `driver` field as the sender.
                if (REQUEST_CODE_CANCEL == requestCode) {
                    OrderCancelMsg msg = new OrderCancelMsg();
                    msg.setFromUser(driver.getUsername());
                    msg.setReason(data.getExtras().getString("reason"));
                    msg.setCu_phone(LocationApplication.username);
                    msg.setNickname(LocationApplication.nickname);
                    msg.setStartAdd(etStartPos.getText().toString());
                    msg.setEndAdd(etEndPos.getText().toString());
                    msg.setTime(System.currentTimeMillis());
                    PushClient.orderCancel(msg);
                }
                if (REQUEST_CODE_CALL_IMMEDIATE == requestCode) {
                    // These flags are read from the host activity's own intent, not from `data`. A
                    // non-zero SetFlg keeps hasResult true so onResume resets the map.
                    if (getActivity().getIntent().getIntExtra("SetFlg", 0) != 0) {
                        hasResult = true;
                    } else {
                        if (getActivity().getIntent().getStringExtra("failDriverId") != null) {
                            hideAllView();
                            // Each busy driver's id is appended with a trailing comma. "a,"
                            // followed by "b" gives "a,b,". createDispatchOrder sends the whole
                            // list as banDriverId, and resetMap clears it.
                            failDriverIds = failDriverIds + getActivity().getIntent().getStringExtra("failDriverId") + ",";
                            new AlertDialogUserDifine(this.getContext()).builder()
                                    .setTitle("司机当前正忙，是否重新发单")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            searchCar();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetMap();
                                }
                            }).show();

                        }
                    }
                }

                // hasResult is false only after a start or end position was picked
                if (!hasResult && !etStartPos.getText().toString().equals("") && !etEndPos.getText().toString().equals("")) {
                    if (isAppoint) {
                        // An appointment whose time label still shows the placeholder is not
                        // planned, because searchCar and createOrder need a real chosen time.
                        if (tvSelectTime.getText().toString().equals(getString(R.string.select_time))) {
                            ShowToast(getString(R.string.select_time));
                            return;
                        }
                    }
                    makeOrder();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*重新选择起点*/
    private void reSelectStart() {
        isSelected = true;
        centerMarker.setVisibility(View.GONE);
        if (startOverlay == null) {
            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.ico_loc3);
            MarkerOptions mOption = new MarkerOptions().position(startLatlng).icon(bd);
            startOverlay = mBaiduMap.addOverlay(mOption);
        } else {
            ((Marker) startOverlay).setPosition(startLatlng);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(startLatlng));
        if (dynamicHintView == null) {
            dynamicHintView = new DynamicHintView(getContext());
        }
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        mInfoWindow = new InfoWindow(dynamicHintView, startLatlng, -97);
        mBaiduMap.showInfoWindow(mInfoWindow);
        getNearCar();
    }

    /**
     * Hides the four bottom panels and the map info window. Callers then make exactly the panel
     * they want visible.
     */
    private void hideAllView() {

        llTime.setVisibility(View.GONE);
        llConfirm.setVisibility(View.GONE);
        llParams.setVisibility(View.GONE);
        llEndBtn.setVisibility(View.GONE);
        mBaiduMap.hideInfoWindow();
    }

    /*路径规划*/
    private void makeOrder() {
        centerMarker.setVisibility(View.GONE);
        if (startOverlay == null) {
            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.ico_loc3);
            MarkerOptions mOption = new MarkerOptions().position(startLatlng).icon(bd);
            startOverlay = mBaiduMap.addOverlay(mOption);
        } else {
            ((Marker) startOverlay).setPosition(startLatlng);
        }

        state = STATE_CONFIRM;
        mBaiduMap.hideInfoWindow();
        hideAllView();
        llConfirm.setVisibility(View.VISIBLE);
        String startTop = etStartPos.getText().toString();
        String endTop = etEndPos.getText().toString();
        if (startLatlng != null) {
            sNode = PlanNode.withLocation(startLatlng);
        } else {
            sNode = PlanNode.withCityNameAndPlaceName("天津", startTop);
        }
        if (endLatlng != null) {
            eNode = PlanNode.withLocation(endLatlng);
        } else {
            eNode = PlanNode.withCityNameAndPlaceName("天津", endTop);
        }
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(sNode).to(eNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
    }

    private void searchCar() {

        // Sets the static trace type read by TrackService before any order request.
        TrackService.traceType = 0;

        String targetTime = tvSelectTime.getText().toString();
        // An appointment without a chosen time stops here and re-enables the call button that
        // onClick disabled.
        if (isAppoint && targetTime.equals(getString(R.string.select_time))) {
            btnCall.setEnabled(true);
            ShowToast(getString(R.string.select_time));
            return;
        }
        // Immediate calls are not created here. The trip screen gets both addresses, both
        // coordinates and the planned route's distance and duration, and reports back under
        // REQUEST_CODE_CALL_IMMEDIATE. This needs endLatlng and `route` to be set, which the end
        // pick and a successful route plan provide. startTimestamp marks when the request began;
        // createDispatchOrder measures its 6-second limit from it.
        if (!isAppoint) {
            startTimestamp = System.currentTimeMillis();
            String start_poinit = etStartPos.getText().toString();
            String end_point = etEndPos.getText().toString();

            Intent intent = new Intent(getActivity(), OnTravelActivity.class);
            intent.putExtra("start_poinit", start_poinit);
            intent.putExtra("end_point", end_point);
            intent.putExtra("start_poinit_location_lat", startLatlng.latitude);
            intent.putExtra("start_poinit_location_lon", startLatlng.longitude);
            intent.putExtra("end_point_location_lat", endLatlng.latitude);
            intent.putExtra("end_point_location_lon", endLatlng.longitude);
            intent.putExtra("exp_mileage", String.valueOf(route.getDistance()));
            String time = String.valueOf(route.getDuration());
            intent.putExtra("exp_time", String.valueOf(route.getDuration()));
            intent.putExtra("nickName", LocationApplication.nickname);
            startActivityForResult(intent, REQUEST_CODE_CALL_IMMEDIATE);
        } else {
            int hourVal = Integer.valueOf(hour.getAdapter().getItem(hour.getCurrentItem()));
            int minsval = Integer.valueOf(mins.getAdapter().getItem(mins.getCurrentItem()));
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hourVal);
            cal.set(Calendar.MINUTE, minsval);
            long m = cal.getTime().getTime();

            if (this.day.getCurrentItem() == 0 && m <= System.currentTimeMillis() + (10 * 60 * 1000)) {
                btnCall.setEnabled(true);

                ShowToast("预约时间应晚于当前时间10分钟后");
                return;
            }
            createOrder();
        }
        // STATE_SEARCH is set only when a request actually went out; the early returns above leave
        // the state alone.
        state = STATE_SEARCH;
    }

    private PlanNode sNode = null;
    private PlanNode eNode = null;

    private RoutePlanSearch mSearch = null;
    private RoutePlanSearch mSearchCar = null;
    /**
     * Last successful driving result from mSearch. `route` is its first line, which searchCar,
     * getExpPrice and createOrder read for distance and duration.
     */
    private DrivingRouteResult nowResultdrive = null;
    private RouteLine route = null;
    /**
     * Current trip route drawn on the map. It is replaced on each new plan and nulled when the
     * route is cancelled or the map is cleared.
     */
    private OverlayManager routeOverlay = null;

    /**
     * Handles the trip route from makeOrder. Any failure returns to the options panel with a
     * toast. An ambiguous address stops after that. On success it keeps the first route line,
     * swaps out the previous overlay, lets the overlay handle marker clicks, draws and zooms to
     * the whole route, shows the distance and asks for a price.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            hideAllView();
            llParams.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result != null) {
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                return;
            }
        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() <= 0) {
                return;
            }
            nowResultdrive = result;
            route = result
                    .getRouteLines().get(0);
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
                routeOverlay = null;
            }
            routeOverlay = overlay;
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            tvDistance.setText("共计" + getDistance(route.getDistance()));

            getExpPrice();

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

    /**
     * Route overlay with the app's line colour and start, end and node icons. getLineColor uses
     * the fragment's resources, so it needs the fragment to be attached while the overlay is
     * drawn.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.blue_title);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);

        }

        @Override
        public BitmapDescriptor getNodeMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.up_white);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {

    }

    /**
     * While selecting, a drag shows the center pin and removes the fixed start marker, so only the
     * pin marks the point being chosen.
     */
    @Override
    public void onMapStatusChange(MapStatus status) {
        if (state == STATE_SELECT) {
            centerMarker.setVisibility(View.VISIBLE);
            if(startOverlay != null) {
                startOverlay.remove();
            }
        }
    }

    /**
     * 地图移动
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (state != STATE_SELECT) {
            return;
        }

        isSelected = true;
        int bottom = centerMarker.getBottom();
        int halfH = centerMarker.getHeight() / 2;
        int selH = bottom - halfH;
        int left = centerMarker.getLeft();
        int halfW = centerMarker.getWidth() / 2;
        int selW = left + halfW;
        centerMarker.setVisibility(View.GONE);
        android.graphics.Point point = new android.graphics.Point(selW,
                selH);

        startLatlng = mBaiduMap.getProjection().fromScreenLocation(point);
        // getNearCar answers asynchronously, so the clear() below does not wipe the new car
        // markers. It does remove the route, the old marker and the info window before the new
        // start marker is added, and the reverse geocode then fills in the address.
        getNearCar();
        mBaiduMap.clear();
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.ico_loc3);
        MarkerOptions mOption = new MarkerOptions().position(startLatlng).icon(bd);
        startOverlay = mBaiduMap.addOverlay(mOption);
        setLatingToAddress(startLatlng);
    }

    /**
     * 将经纬度转化成文本地址
     */
    private void setLatingToAddress(LatLng p) {
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(p);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                || result.getAddress() == null || result.getLocation() == null) {
            return;
        }
        String address = result.getAddress();
        if (result.getPoiList() != null && result.getPoiList().size() > 0 && result.getPoiList().get(0).name != null && !"".equals(result.getPoiList().get(0).name)) {
            address = result.getPoiList().get(0).name;
        }
        System.out.println("address=" + address);
        Log.e("address=", address);
        etStartPos.setText(address);

        LatLng p = result.getLocation();
        if (dynamicHintView == null) {
            dynamicHintView = new DynamicHintView(getActivity());
        }
        dynamicHintView.setCurrentaddresstext(address);
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        mInfoWindow = new InfoWindow(dynamicHintView, p,
                -97);
        mBaiduMap.showInfoWindow(mInfoWindow);


    }

    /**
     * Posts the current route's distance and duration and shows totalCost with at most one
     * fraction digit in the default locale. For example, 23.456 is shown as 23.5. Non-zero error
     * codes leave the previous cost on screen.
     */
    private void getExpPrice() {

        String path = "http://203.0.113.10:8888/rest/api/travel/mobile/getCost";
        Map<String, String> map = new HashMap<String, String>();
        map.put("exp_mileage", String.valueOf(route.getDistance()));
        map.put("exp_time", String.valueOf(route.getDuration()));
        VolleyRequestUtil.RequestPost(getContext(), path, "", map, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    if (code == 0) {
                        double totalCost = result.getJSONObject("data").getDouble("totalCost");
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setMaximumFractionDigits(1);
                        tvCost.setText("￥" + nf.format(totalCost) + "元");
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
     * Formats a distance in metres. 0 becomes a fixed 100-metre label, 850 becomes 850 metres, and
     * from 1000 up integer division truncates to whole kilometres, so 2750 shows 2 km.
     */
    public static String getDistance(int dist) {
        String distStr = "";
        if (dist == 0) {
            distStr = "100米";
        } else if (dist < 1000) {
            distStr = dist + "米";
        } else {
            distStr = (int) dist / 1000 + "公里";
        }
        return distStr;
    }

    /**
     * Formats seconds. 0 becomes a fixed 20-second label, and under 60 the seconds are shown as
     * they are. From 60 up, integer division happens before Math.round, so minutes are truncated:
     * 179 becomes 2 and 7200 becomes 120. Both of the last two branches give the same minute
     * format.
     */
    public static String getDuration(int duration) {
        String durationStr = "";
        if (duration == 0) {
            durationStr = "20秒";
        } else if (duration < 60) {
            durationStr = duration + "秒";
        } else if (duration < 3600) {
            duration = Math.round(duration / 60);
            durationStr = duration + "分";
        } else {
            duration = Math.round(duration / 60);
            durationStr = duration + "分";
        }
        return durationStr;
    }

    /**
     * Finishes a scheduled order. It starts the push client before sending, then announces the
     * order with the appointment time taken from `calendar`, so createOrder must already have set
     * that field. End coordinates are added only when known. The local broadcast carries type
     * ORDER and an empty OrderMsg, and the trip screen opens under REQUEST_CODE_CALL.
     */
    private void getOrderSucess(JSONObject result) throws Exception {
        orderId = result.getString("orderId");
        double exp_amount = result.getDouble("exp_amount");
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(1);
        String start_poinit = etStartPos.getText().toString();
        String end_point = etEndPos.getText().toString();

        initMsgClient();
        tvCost.setText("￥" + nf.format(exp_amount) + "元");

        OrderMsg msg = new OrderMsg();
        msg.setStartAdd(start_poinit);
        msg.setEndAdd(end_point);
        msg.setOrderId(orderId);
        msg.setCu_phone(LocationApplication.username);
        msg.setNickname(LocationApplication.nickname);
        msg.setTime(calendar.getTime().getTime());
        msg.setAmount(result.getDouble("exp_amount"));
        if(startLatlng != null){
            msg.setStartLatitude(startLatlng.latitude);
            msg.setStartLongitude(startLatlng.longitude);
        }
        if(endLatlng != null){
            msg.setEndLatitude(endLatlng.latitude);
            msg.setEndLongitude(endLatlng.longitude);
        }
        PushClient.orderSend(msg);

        Intent intent = new Intent(getActivity(), OnTravelActivity.class);
        intent.putExtra("orderId", orderId);

        Intent intent1 = new Intent(AppConstant.SERVICE_RECEIVER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", MsgType.ORDER);
        intent1.putExtras(bundle);
        intent1.putExtra("baseMsg", new Gson().toJson(new OrderMsg()));
        getActivity().sendBroadcast(intent1);
        startActivityForResult(intent, REQUEST_CODE_CALL);
    }

    /**
     * Finishes a dispatched order. It parses the assigned driver, sends an OrderAssignMsg
     * addressed to that driver's uid with the current time and the start coordinates only, and
     * opens the trip screen under REQUEST_CODE_CALL_IMMEDIATE, so the busy-driver and reset
     * handling in onActivityResult apply.
     */
    private void getDriverSucess(JSONObject result) throws Exception {
        orderId = result.getString("orderId");
        double exp_amount = result.getDouble("exp_amount");
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(1);
        UserInfo driverInfo = new Gson().fromJson(result.getString("driverInfo"), UserInfo.class);

        String start_poinit = etStartPos.getText().toString();
        String end_point = etEndPos.getText().toString();

        initMsgClient();
        tvCost.setText("￥" + nf.format(exp_amount) + "元");

        OrderAssignMsg msg = new OrderAssignMsg();
        msg.setConnectUser(driverInfo.getUid());
        msg.setStartAdd(start_poinit);
        msg.setEndAdd(end_point);
        msg.setOrderId(orderId);
        msg.setCu_phone(LocationApplication.username);
        msg.setNickname(LocationApplication.nickname);
        msg.setTime(new Date().getTime());
        if(startLatlng != null){
            msg.setStartLatitude(startLatlng.latitude);
            msg.setStartLongitude(startLatlng.longitude);
        }

        PushClient.orderSend(msg);

        Intent intent = new Intent(getActivity(), OnTravelActivity.class);
        intent.putExtra("orderId", orderId);

        Intent intent1 = new Intent(AppConstant.SERVICE_RECEIVER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", MsgType.ORDER);
        intent1.putExtras(bundle);
        intent1.putExtra("baseMsg", new Gson().toJson(new OrderMsg()));
        getActivity().sendBroadcast(intent1);
        startActivityForResult(intent, REQUEST_CODE_CALL_IMMEDIATE);
    }

    /**
     * Appointment date and time built by createOrder, including the day offset. getOrderSucess
     * reads it after the server confirms the order.
     */
    Calendar calendar;

    /**
     * Creates a scheduled order. The identification string is the uid, the current milliseconds
     * and a random number from 0 to 99999 joined together, so repeated taps get different ids.
     * Addresses and coordinates come from the fields, so endLatlng must be set. Route figures are
     * sent only when a route exists.
     */
    private void createOrder() {
        String path = "http://203.0.113.10:8888/rest/api/travel/mobile/createOrder";
        String start_poinit = etStartPos.getText().toString();
        String end_point = etEndPos.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_identification", LocationApplication.uid + System.currentTimeMillis() + (int) (Math.random() * 100000));
        map.put("start_poinit", start_poinit);
        map.put("end_point", end_point);
        map.put("start_poinit_location_lat", String.valueOf(startLatlng.latitude));
        map.put("start_poinit_location_lon", String.valueOf(startLatlng.longitude));
        map.put("end_point_location_lat", String.valueOf(endLatlng.latitude));
        map.put("end_point_location_lon", String.valueOf(endLatlng.longitude));
        int hourVal = Integer.valueOf(hour.getAdapter().getItem(hour.getCurrentItem()));
        int minsval = Integer.valueOf(mins.getAdapter().getItem(mins.getCurrentItem()));
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourVal);
        calendar.set(Calendar.MINUTE, minsval);
        long m = calendar.getTime().getTime();
        // A last check against the current time (with no ten-minute margin) before the day offset
        // is added. If the chosen time is already past today, the method returns without sending
        // anything.
        if (this.day.getCurrentItem() == 0 && m <= System.currentTimeMillis()) {
            return;
        }
        // The day wheel index is the number of days to add. Index 2 moves the appointment two
        // calendar days ahead, at the chosen hour and minute.
        calendar.add(Calendar.DATE, this.day.getCurrentItem());

        map.put("appointment_time", String.valueOf(calendar.getTime().getTime()));
        if (route != null) {
            map.put("exp_mileage", String.valueOf(route.getDistance()));
            map.put("exp_time", String.valueOf(route.getDuration()));
        }

        VolleyRequestUtil.RequestPost(getContext(), path, "", map, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    // Only errorCode 0 creates the order. Any other code, including 102, just
                    // re-enables the call button.
                    if (code == 0) {
                        getOrderSucess(result.getJSONObject("data"));
                    } else if (code == 102) {
                        btnCall.setEnabled(true);
                    } else {
                        btnCall.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                btnCall.setEnabled(true);
                ShowToast("当前网络不可用，请检查网络连接");
            }
        });

    }

    /**
     * Comma-terminated ids of drivers who reported busy. It is sent as banDriverId while not empty
     * and cleared by resetMap.
     */
    private String failDriverIds = "";

    /**
     * Asks the server to assign a driver to an immediate order. Error code 0 stops the repeat
     * timer and opens the assigned trip. Code 1 means no driver yet: the timer keeps repeating
     * until more than 6 seconds have passed since startTimestamp. With the 3000 ms timer period,
     * the first call is at about 3 s and the next at about 6 s, and a code-1 reply arriving after
     * 6 s stops it.
     */
    private void createDispatchOrder() {
        String path = "http://203.0.113.10:8888/rest/api/travel/mobile/createDispatchOrder";
        String start_poinit = etStartPos.getText().toString();
        String end_point = etEndPos.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_identification", LocationApplication.uid + System.currentTimeMillis() + (int) (Math.random() * 100000));
        map.put("start_poinit", start_poinit);
        map.put("end_point", end_point);
        map.put("start_poinit_location_lat", String.valueOf(startLatlng.latitude));
        map.put("start_poinit_location_lon", String.valueOf(startLatlng.longitude));
        map.put("end_point_location_lat", String.valueOf(endLatlng.latitude));
        map.put("end_point_location_lon", String.valueOf(endLatlng.longitude));
        if (!failDriverIds.isEmpty()) {
            map.put("banDriverId", failDriverIds);
        }
        if (route != null) {
            map.put("exp_mileage", String.valueOf(route.getDistance()));
            map.put("exp_time", String.valueOf(route.getDuration()));
        }

        VolleyRequestUtil.RequestPost(getContext(), path, "", map, new VolleyListenerInterface(getContext()) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    if (code == 0) {
                        stopTimer();
                        getDriverSucess(result.getJSONObject("data"));
                    } else if (code == 1) {
                        if(System.currentTimeMillis() - startTimestamp > 1000 * 6){
                            stopTimer();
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

    private long startTimestamp;
    /**
     * Static, so the repeat timer is shared by every instance and survives the view being
     * recreated. stopTimer nulls it so the next start builds a fresh one.
     */
    private static Timer mTimer;
    private TimerTask mTimerTask;
    private Boolean timerDisable = false;
    protected boolean isTimerNull;

    /**
     * Schedules createDispatchOrder every 3000 ms after an initial 3000 ms, but only if both the
     * timer and the task were null on entry. A second call while a timer is running therefore does
     * not schedule a second task.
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

            if (isTimerNull && mTimer != null && mTimerTask != null) {
                mTimer.schedule(mTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels and nulls both the timer and the task. A cancelled java.util.Timer cannot accept new
     * tasks, so startTimer must create a new one.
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
     * Reuses one Toast, so a burst of messages replaces the text shown instead of queueing several
     * toasts. Null or empty text is ignored.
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

    private Toast mToast;

    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap;
    protected boolean isStarted = false;
    protected boolean isAppoint = false;

    /**
     * Values of `state`: 0 while choosing the start, 1 while a planned route is shown, 2 after a
     * call or order request was sent. Map drags only act in 0, and location fixes only move the
     * camera while state < 1.
     */
    private final int STATE_SELECT = 0, STATE_CONFIRM = 1;
    protected final int STATE_SEARCH = 2;

    private LatLng startLatlng, endLatlng, locationLatlng;
    private String centerAddress;

    protected GeoCoder geoCoder;
    private RelativeLayout btnImmediate;
    private RelativeLayout btnAppointment;
    private EditText et_userphonenum;
    private EditText etStartPos;
    private EditText etEndPos;
    private Button btnCall;
    private Button btnCancel;
    private LinearLayout llTime;
    private LinearLayout llConfirm;
    private LinearLayout llParams;
    private TextView tvSelectTime;
    private TextView tvDistance;
    private TextView tvCost;
    private WheelView hour;
    private WheelView mins;
    private WheelView day;
    private TextView tvConfirmTime;
    private TextView tvCancelTime;
    private LocationService locService;
    private ImageView relocMarker;
    private InfoWindow mInfoWindow;
    private DynamicHintView dynamicHintView;
    private Overlay startOverlay, locOverlay;
    private Intent traceSerIntent;
    private DriverInfo driver;
    private String orderId;
    private boolean firstGetDriver = false;
    /**
     * Starts true, so the first onResume runs resetMap. Before any fix arrives, that only resets
     * the panels and runs initOrder.
     */
    private boolean hasResult = true;
    private boolean isFirstLocation = false;
    /**
     * Set once the user drags the map or picks a start. After the first fix, location updates then
     * stop overwriting the start. It is never cleared in this fragment.
     */
    private boolean isSelected = false;
    private int state = 0;

    /**
     * Request codes for the activities this fragment starts. onActivityResult tells the results
     * apart by these values.
     */
    private final int REQUEST_CODE_START = 1234;//出发地址选择
    private final int REQUEST_CODE_END = 1235;//目的地址选择
    private final int REQUEST_CODE_TIME = 1236;//时间选择
    protected final int REQUEST_CODE_CANCEL = 1237;//取消订单
    protected final int REQUEST_CODE_CALL = 1238;//预约下单
    private final int REQUEST_CODE_CALL_IMMEDIATE = 1239;//即时叫车

    private View llSelectTime;
    protected int screenheight;
    private Dialog dialogs;
    private RelativeLayout layout;
    private ImageView iv_clock;
    private TextView tv_jishi;
    private TextView tv_yuyue;
    private View view_line1;
    private View view_line2;
    private LinearLayout llEndBtn;
    private CircleFlowIndicator mFlowIndicator;
    private Dialog dialog2;
    private List<CarPointInfo> carPoints = new ArrayList<CarPointInfo>();


    private boolean isClientStart = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_car, container, false);

        // Background looper that hosts the verification-code countdown, so its one-second sleep
        // never blocks the UI thread.
        HandlerThread handlerThread1 = new HandlerThread("count", 5);
        handlerThread1.start();
        mHandler = new Handler(handlerThread1.getLooper());

        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Measured before initView, because initDatepicker derives the wheel text size from this
        // height.
        screenheight = dm.heightPixels;
        initView(view);
        initViewListener();
        initMap(view);
        // TrackService runs while this view exists; onDestroy stops it with the same intent.
        traceSerIntent = new Intent(this.getActivity(), TrackService.class);
        this.getActivity().startService(traceSerIntent);

        /*图片轮播*/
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
        initBanner(imageUrlList);
        showDialog();
        // The geocoder is created last, so any reverse geocode from a map drag only works after
        // onCreateView has returned.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        return view;
    }
}
