/*
 * Shows the running cost, car and destination of an order in progress, and lets the driver lock or
 * unlock the car, make it sound or signal, return it, change the destination or start turn-by-turn
 * navigation. On every resume, getOrderInfo fetches the order, car and real-time car data and
 * parses them with Gson into fields. It then signals the main-thread handler, which either fills
 * the views or, when isReturnCar is set, moves on to the car-state upload screen. Car commands and
 * destination changes are POSTed through VolleyRequestUtil, and a successful destination change
 * triggers another order fetch. Navigation needs the engine initialised from onCreate, after
 * storage and location permission, before routeplanToNavi builds a start-to-end route from the
 * order's stored coordinates.
 */
package com.selvotor.geshang_and.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.baidu.mapapi.BMapManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.BNDemoGuideActivity;
import com.selvotor.geshang_and.activity.map.CarStateUploadActivity;
import com.selvotor.geshang_and.activity.map.EndLocationActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarCommond;
import com.selvotor.geshang_and.bean.MarkerInfo;
import com.selvotor.geshang_and.domain.TshareCar;
import com.selvotor.geshang_and.domain.TshareCarRealtime;
import com.selvotor.geshang_and.domain.TshareOrder;
import com.selvotor.geshang_and.domain.TsharePay;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.ViewBindUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用车中费用详情
 */
public class DriverChargingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_navigation;
    protected TextView tv_carNo;
    protected TextView tv_endPoint;
    protected TextView tv_navigation;
    protected Button btn_return;
    protected TextView tv_buttey;
    protected TextView tv_exppay;
    protected TextView tv_guide;
    private CheckBox cb_lock;
    private CheckBox cb_unlock;
    private LinearLayout ll_lock;
    private LinearLayout ll_unlock;
    protected ToggleButton tb_charge;
    protected ToggleButton tb_sound;
    protected ToggleButton tb_find_cars;
    protected ToggleButton tb_contact;
    protected TextView tv_toEndPoint;
    private LinearLayout ll_change_endPoint;
    /**
     * Read from the launching intent's "orderId" extra and sent with every order query and
     * destination change.
     */
    private String orderId;
    /**
     * Stays null until the first successful order fetch, so the end-point change and navigation
     * paths check it before use.
     */
    private TshareOrder order;
    private TshareCarRealtime carRealTime;
    /**
     * Null until fetched; carLock and searchCar return early without sending anything while it is
     * null.
     */
    private TshareCar car;
    private TsharePay payInfo;
    /**
     * Picks what the next successful order fetch does: false refreshes the views, true continues
     * the return-car flow. Only the return button sets it, and onCreate and onResume clear it.
     */
    private boolean isReturnCar = false;
    /**
     * The constants' ordinal() values travel as Message.what, and handleMessage maps them back
     * through values(), so both sides stay in step as long as they use this enum.
     */
    private enum handler_key {
        GETORDERINFO_SUCCESS, GETORDERINFO_FAILD, ORDEREND_SUCCESS, ORDEREND_FAILD, CHANGE_ENDPOINT
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * view and intent work below runs on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                // A what value outside the enum's range throws here and is swallowed by the catch
                // below, so the message is ignored.
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    case GETORDERINFO_SUCCESS:
                        if (isReturnCar) {
                            // Door status "1" is the same value setOrderView shows as locked. The
                            // return only proceeds in that state; any other value, including null,
                            // shows the lock-the-door toast.
                            if ("1".equals(car.getCarDoorStatus())) {
                                Intent carstateIntent = new Intent(DriverChargingActivity.this, CarStateUploadActivity.class);
                                carstateIntent.putExtra("orderId", orderId);
                                carstateIntent.putExtra("carId", car.getId());
                                // Hands the order id, the car id and a fixed status of 2 to the
                                // upload screen.
                                carstateIntent.putExtra("status", 2);
                                startActivity(carstateIntent);
                                AppManager.getAppManager().addActivity(DriverChargingActivity.this);
                            } else {
                                ShowToast("车门未锁定，请锁定车门后重试");
                            }
                        }else {
                            setOrderView();
                        }
                        break;
                    case ORDEREND_SUCCESS:
                        Intent endIntent = new Intent();
                        endIntent.putExtra("payId", payInfo.getId());
                        endIntent.setClass(DriverChargingActivity.this, PayForRecordActivity.class);
                        startActivity(endIntent);
                        AppManager.getAppManager().addActivity(DriverChargingActivity.this);
                        break;
                    case CHANGE_ENDPOINT:
                        // The end point is the marker id that onActivityResult wrote into the
                        // order just before sending this message.
                        changeEndPoint(order.getEndPoint());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setOrderView() {
        // Rounds the order amount half-up to one decimal for display. For example, 12.36 becomes
        // 12.4, shown as "12.4元".
        BigDecimal b = new BigDecimal(order.getOrderAmount().doubleValue());
        double value = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_exppay.setText(String.valueOf(value)+"元");
        tv_endPoint.setText(order.getEndPointName());
        tv_carNo.setText(car.getCarPlateNumber());
        tv_buttey.setText(carRealTime.getAvailable()+"公里");
        // Charging and door state both use "1" as the true value. The unlock box is always set to
        // the opposite of the lock box, so exactly one of the two is checked.
        tb_charge.setChecked("1".equals(carRealTime.getCharging()));
        cb_lock.setChecked("1".equals(carRealTime.getCarDoorStatus()));
        cb_unlock.setChecked(!cb_lock.isChecked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_charging);
        setTitle(getString(R.string.title_driver_cost));
        setNavBtn(R.mipmap.iv_back, "");
        initView();
        // Cleared again in onResume; onResume always runs after onCreate, so that call does the
        // real reset before the first fetch.
        isReturnCar = false;
        // The navigation engine is only initialised when external storage is mounted and its
        // folder can be made; otherwise routeplanToNavi later just shows the not-initialised
        // toast.
        if(initDirs()){
            initNavi();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar.equals(TitleBar.LEFT)) {
            // Title-bar back finishes this screen and also asks AppManager to finish its other
            // tracked activities, the same as the hardware back key.
            finish();
            AppManager.getAppManager().finishOtherAtivity();
        }
    }

    private void initView() {
        // The protected view fields used below (btn_return, tb_sound, tv_exppay and so on) are
        // never assigned elsewhere in this class, so they depend on this binding call. The private
        // ones are looked up explicitly after it.
        ViewBindUtil.bindViews(this, getWindow().getDecorView());
        orderId = getIntent().getStringExtra("orderId");
        cb_unlock = (CheckBox) findViewById(R.id.cb_unlock);
        cb_lock = (CheckBox) findViewById(R.id.cb_lock);
        ll_lock = (LinearLayout) findViewById(R.id.ll_lock);
        ll_unlock = (LinearLayout) findViewById(R.id.ll_unlock);
        ll_change_endPoint = (LinearLayout) findViewById(R.id.ll_change_endPoint);
        ll_navigation = (LinearLayout) findViewById(R.id.ll_navigation);//导航
        ll_lock.setOnClickListener(this);
        ll_unlock.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        tb_sound.setOnClickListener(this);
        tb_find_cars.setOnClickListener(this);
        tb_contact.setOnClickListener(this);
        ll_change_endPoint.setOnClickListener(this);
        ll_navigation.setOnClickListener(this);
        cb_unlock.setOnClickListener(this);
        cb_lock.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReturnCar = false;
        // Refetches on every return to the screen, including after the end-point chooser or the
        // navigation screen, so the cost and car state stay current.
        getOrderInfo();
    }

    private void getOrderInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        params.put("orderId", orderId);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.QUERY_ORDERINFO, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    int errorCode = result.getInt("errorCode");
                    // Any non-zero errorCode leaves the cached objects as they were and sends no
                    // message, so the screen keeps its last data.
                    if(errorCode == 0){
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:SS").create();
                        order = gson.fromJson(result.getJSONObject("data").get("tshareOrder").toString(),TshareOrder.class);
                        carRealTime = gson.fromJson(result.getJSONObject("data").get("tshareCarRealtime").toString(),TshareCarRealtime.class);
                        car = gson.fromJson(result.getJSONObject("data").get("tshareCar").toString(),TshareCar.class);
                        // The handler decides between refreshing the views and the return-car path
                        // by reading isReturnCar when the message arrives.
                        handler.sendEmptyMessage(handler_key.GETORDERINFO_SUCCESS.ordinal());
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
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_return:
                // The return is gated on fresh data: the door status is checked against a new
                // fetch rather than the cached car.
                isReturnCar = true;
                getOrderInfo();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_lock:
            case R.id.cb_lock:
                // Both boxes change immediately, before the server answers; carLock rolls them
                // back if the command fails.
                cb_lock.setChecked(true);
                cb_unlock.setChecked(false);
                carLock("1");
                break;
            case R.id.ll_unlock:
            case R.id.cb_unlock:
                cb_unlock.setChecked(true);
                cb_lock.setChecked(false);
                carLock("0");
                break;
            case R.id.tb_sound:
                // The sound and find-car buttons send the same "search" command, with values "1"
                // and "2" respectively.
                searchCar("1");
                break;
            case R.id.tb_find_cars:
                searchCar("2");
                break;
            case R.id.tb_contact:
                Intent dialIntent = new Intent();
                dialIntent.setAction("android.intent.action.DIAL");//设置Action为 android.intent.action.DIAL
                dialIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.service_tel_no)));
                startActivity(dialIntent);
                break;
            case R.id.ll_change_endPoint:
                // Without a fetched order there is no start point to pass to the chooser, so the
                // click does nothing.
                if (order == null) {
                    break;
                }
                Intent endPointIntent = new Intent(this,EndLocationActivity.class);
                endPointIntent.putExtra("startId",order.getStartPointName());
                endPointIntent.putExtra("type",2);
                // Started with request code 102, but onActivityResult branches on the result code,
                // so the chooser must finish with result code 102 for the new end point to be
                // applied.
                startActivityForResult(endPointIntent,102);
                break;
            case R.id.ll_navigation:
                //导航
                startNavigation();
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // A null data intent, for example after backing out of the chooser, skips all updates.
            switch (resultCode) {
                case 102:
                    //返回终点
                    MarkerInfo endMarketInfo = (MarkerInfo) data.getSerializableExtra("endStroe");
                    tv_endPoint.setText(endMarketInfo.getAddress());
                    List<Double> endPointLocation = new ArrayList<Double>();
                    // The coordinates are stored as [longitude, latitude], and routeplanToNavi
                    // reads index 0 and then index 1 in that same order. A missing extra becomes
                    // 0.0.
                    endPointLocation.add(data.getDoubleExtra("longitude", 0.0));
                    endPointLocation.add(data.getDoubleExtra("latitude", 0.0));
                    order.setEndPointLocation(endPointLocation);
                    order.setEndPoint(endMarketInfo.getM_id());
                    order.setEndPointName(endMarketInfo.getAddress());
                    // Only the local order is changed here; the server update happens in
                    // changeEndPoint, which the handler calls with the new marker id.
                    handler.sendEmptyMessage(handler_key.CHANGE_ENDPOINT.ordinal());
                    break;

            }
        }
    }

    //锁车
    private void carLock(final String value) {
        if (car == null) {
            return;
        }
        List<CarCommond> carCommonds = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        params.put("carId",car.getId());
        CarCommond carCommond = new CarCommond();
        carCommond.setCommond("lock");
        carCommond.setValue(value);
        carCommonds.add(carCommond);
        // The command goes out as a JSON array holding a single command object, carried in the
        // "commonds" form field.
        String json = new Gson().toJson(carCommonds);
        params.put("commonds",json);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.CAR_CONTROLL, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") != 0) {
                        ShowToast(result.getString("message"));
                        // Rolls back the optimistic checkbox state. For example, a failed lock
                        // (value "1") sets the lock box to false and the unlock box to true.
                        cb_lock.setChecked(!"1".equals(value));//没锁上（没开锁）
                        cb_unlock.setChecked(!cb_lock.isChecked());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                // A network error rolls back the same way as a server-side refusal.
                cb_lock.setChecked(!"1".equals(value));
                cb_unlock.setChecked(!cb_lock.isChecked());
            }
        });
    }

    //寻车
    private void searchCar(String value) {
        if (car == null) {
            return;
        }
        List<CarCommond> carCommonds = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        params.put("carId",car.getId());
        CarCommond carCommond = new CarCommond();
        carCommond.setCommond("search");
        carCommond.setValue(value);
        carCommonds.add(carCommond);
        String json = new Gson().toJson(carCommonds);
        params.put("commonds",json);
        // Responses are only logged, because a search command has no checkbox state to confirm or
        // undo.
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.CAR_CONTROLL, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    private void changeEndPoint(String newEndPoint) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        params.put("orderId", orderId);
        params.put("newEndPoint", newEndPoint);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.CHANGE_END_POINT, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    // On success the order is fetched again so that the displayed end point and
                    // amount come from the server.
                    if (result.getInt("errorCode") == 0) {
                        getOrderInfo();//回来时 onResume 已查过订单（改之前），再查一次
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

    private void startNavigation() {
        MutliThread mThread = new MutliThread();
        // Calling run() directly executes routeplanToNavi on the click's own thread before this
        // method returns.
        mThread.run();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and the others AppManager tracks, then still passes the key to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                finish();
                AppManager.getAppManager().finishOtherAtivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /*****
     *
     * 导航相关
     *
     */
    public static List<Activity> activityList = new LinkedList<Activity>();

    // 基础权限申请
    private static final int authBaseRequestCode = 1;
    /**
     * Must all be granted before initNavi hands the storage path to the navigation engine.
     */
    private static final String[] authBaseArr = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION};
    // 算路前申请的权限
    private static final int authComRequestCode = 2;
    /**
     * Asked for only once per activity instance, just before the first route plan.
     */
    private static final String[] authComArr = {android.Manifest.permission.READ_PHONE_STATE};


    protected BMapManager mBMapMan;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    protected String mSDCardPath = null;
    /**
     * Set only by the engine's initSuccess callback; once true, initNavi returns at once.
     */
    private boolean hasInitSuccess = false;
    /**
     * Records that the phone-state request was already made, so a later refusal shows a toast
     * instead of asking again.
     */
    private boolean hasRequestComAuth = false;
    String authinfo = null;
    protected BNRoutePlanNode.CoordinateType coTyp = null;

    /**
     * Passed to the engine during init; every message it receives is ignored.
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                }
                break;

                default:
                    break;

            }
        }
    };
    /**
     * Passed to the engine during init; both play callbacks do nothing.
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {
        @Override
        public void playEnd() {
        }

        @Override
        public void playStart() {
        }
    };





    /**
     * 获取sdcard的目录如果有SDCARD则返回sdcard目录，没有则返回null
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


    /**
     * A Runnable that only starts route planning.
     */
    private class MutliThread implements Runnable {

        @Override
        public void run() {
            routeplanToNavi(true);
        }

    }





    /**
     * Receives the route-plan outcome and, on success, opens the guide screen carrying the start
     * node it was built with.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // If any activity in the static list has a class name ending in "BNDemoGuideActivity",
            // no second guide screen is opened.
            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

                    return;
                }
            }
            Toast.makeText(DriverChargingActivity.this, "算路成功", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(DriverChargingActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            // The start node goes into the bundle under ROUTE_PLAN_NODE, the key the guide screen
            // is given.
            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(DriverChargingActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns false when external storage is not mounted or when creating the folder throws; an
     * existing folder is accepted as it is.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * True only if every permission in authBaseArr is granted; one missing permission is enough to
     * return false.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void initNavi() {
        // Repeated calls, such as the one made after the permission result, are skipped once init
        // has succeeded.
        if (hasInitSuccess) {
            return;
        }
        // 申请权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                // Stops here until the user answers; onRequestPermissionsResult calls initNavi
                // again if every permission was granted.
                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        // The engine gets the storage path and folder prepared by initDirs, plus the TTS handler
        // and listener declared above.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // An auth status of 0 means the key check passed; any other value toasts and
                // records the message in authinfo.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                    Toast.makeText(DriverChargingActivity.this, "key校验失败", Toast.LENGTH_SHORT).show();
                }
                DriverChargingActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }

            public void initSuccess() {
                // Marks success before applying settings, so routeplanToNavi stops warning about
                // missing initialisation.
                hasInitSuccess = true;
                initSetting();
            }

            public void initStart() {
            }

            public void initFailed() {
                Toast.makeText(DriverChargingActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
            }


        }, null, ttsHandler, ttsPlayStateListener);

    }

    /**
     * Applied once, right after the engine reports successful init, with fixed display, voice,
     * power and traffic modes.
     */
    private void initSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");


        BNaviSettingManager.setDayNightMode(2);
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setPowerSaveMode(2);
        BNaviSettingManager.setRealRoadCondition(1);

        BNaviSettingManager.setNaviSdkParam(bundle);
    }

    /**
     * 检测是否有权限
     */
    private boolean hasCompletePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authComArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Plans a route from the order's start point to its end point and hands the result to
     * DemoRoutePlanListener.
     */
    private void routeplanToNavi(boolean scl) {
        coTyp = BNRoutePlanNode.CoordinateType.BD09LL;

        // Only warns; execution continues into the permission check and the launch attempt.
        if (!hasInitSuccess) {
            Toast.makeText(this, "还未初始化!", Toast.LENGTH_SHORT).show();
        }

        // 申请权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!hasCompletePhoneAuth()) {
                // The first time, this requests READ_PHONE_STATE and returns;
                // onRequestPermissionsResult re-enters this method when the permission is granted.
                // Later calls without it toast and carry on.
                if (!hasRequestComAuth) {
                    hasRequestComAuth = true;
                    this.requestPermissions(authComArr, authComRequestCode);
                    return;
                } else {
                    Toast.makeText(this, "没有完备的权限!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Without a fetched order there are no coordinates to plan with.
        if (order == null) {
            return;
        }
        //系统起点
        BNRoutePlanNode sNode = new BNRoutePlanNode(order.getStartPointLocation().get(0), order.getStartPointLocation().get(1), order.getStartPoint(), null, coTyp);
        //系统终点
        BNRoutePlanNode eNode = new BNRoutePlanNode(order.getEndPointLocation().get(0), order.getEndPointLocation().get(1), order.getEndPoint(), null, coTyp);

        // The first node in the list is the start and the second is the end.
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);

        // Only the start node is kept by the listener, to forward to the guide screen.
        BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code resumes the step that asked for it: base permissions go back to
        // initNavi, and phone state goes back to route planning.
        if (requestCode == authBaseRequestCode) {
            for (int ret : grantResults) {
                // 0 is PackageManager.PERMISSION_GRANTED; the first denied permission shows a
                // toast and abandons the step.
                if (ret == 0) {
                    continue;
                } else {
                    Toast.makeText(this, "缺少导航基本的权限!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            initNavi();
        } else if (requestCode == authComRequestCode) {
            for (int ret : grantResults) {
                if (ret == 0) {
                    continue;
                } else {
                    Toast.makeText(this, "缺少导航基本的权限!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Resumes route planning once phone state is granted; hasRequestComAuth is already
            // true, so the request is not repeated.
            routeplanToNavi(true);
        }

    }

}
