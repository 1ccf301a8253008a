/*
 * Android service that starts and stops trace gathering according to the order state it reads from
 * push broadcasts. onCreate takes the trace client from the application, attaches a listener that
 * adds the current orderId to each uploaded point, and registers a receiver on SERVICE_RECEIVER.
 * Each broadcast updates the static orderId and driverId, then calls updateGather. updateGather,
 * also called from onStartCommand, starts tracing when gathering should begin and stops it when it
 * should end. onDestroy unregisters the receiver and stops any trace still running.
 */
package com.selvotor.geshang_and.travel.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.netty.module.MsgType;

import java.util.HashMap;
import java.util.Map;

/**
 * 轨迹服务：订单进行中（司机接单到行程结束）把乘客的位置上传到鹰眼（entity 为乘客 uid，每个点带 orderId）。
 * 订单状态从推送广播（SERVICE_RECEIVER）得知；traceType 2 上传，0/1 不上传
 */
public class TrackService extends Service {

    public static String driverId;      // 当前订单的司机
    public static String orderId;       // 进行中的订单
    public static int traceType = 2;    // 0 不上传 1 不上传只收报警 2 上传

    private LBSTraceClient client;
    private Trace trace;
    private boolean gathering;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no type extra change nothing and do not call updateGather.
            MsgType type = (MsgType) intent.getSerializableExtra("type");
            if (type == null) {
                return;
            }
            String msgOrderId = orderIdOf(intent.getStringExtra("baseMsg"));
            switch (type) {
                // These types set the current order only when their JSON carries an orderId;
                // otherwise the previous one stays.
                case ORDER_RECIVE:
                case ORDER_DRIVER_ARRIVE:
                case ORDER_DRIVER_PICKUP:
                case ORDER_START:
                case LOCATION:
                case USER_TRACK:
                    if (msgOrderId != null) {
                        orderId = msgOrderId;
                    }
                    break;
                // An end or cancel clears the order only if it names the current order or names
                // none; with orderId "A", a cancel for "B" keeps "A".
                case ORDER_END:
                case ORDER_CANCEL:
                    if (msgOrderId == null || msgOrderId.equals(orderId)) {
                        orderId = null;
                        driverId = null;
                    }
                    break;
                default:
                    break;
            }
            // Runs after every typed broadcast, including the default case, so a change to
            // traceType or uid also takes effect here.
            updateGather();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        client = LocationApplication.getInstance().getClient();
        client.setOnTrackListener(new OnTrackListener() {
            @Override
            public Map<String, String> onTrackAttrCallback() {
                Map<String, String> attrs = new HashMap<>();
                // With no current order the map is empty and points carry no orderId.
                if (orderId != null) {
                    attrs.put("orderId", orderId);
                }
                return attrs;
            }

            @Override
            public void onRequestFailedCallback(String message) {
            }
        });
        // Only senders holding RECEIVER_PERMISSION can reach this receiver.
        registerReceiver(receiver, new IntentFilter(AppConstant.SERVICE_RECEIVER), AppConstant.RECEIVER_PERMISSION, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateGather();
        // START_STICKY has the system recreate the service after it is killed, and this method
        // then re-checks whether to gather.
        return START_STICKY;
    }

    /**
     * 有进行中的订单且允许上传时采集，否则停止
     */
    private void updateGather() {
        // A new Trace is built on each start, with the uid as the entity and traceType as its
        // type; stopTrace later gets that same object.
        boolean gather = traceType == 2 && orderId != null && LocationApplication.uid != null;
        if (gather && !gathering) {
            trace = new Trace(getApplicationContext(), LocationApplication.getInstance().getServiceId(), LocationApplication.uid, traceType);
            client.startTrace(trace);
        } else if (!gather && gathering) {
            client.stopTrace(trace);
        }
        // Remembering the last decision means startTrace and stopTrace run only on a change, not
        // on every broadcast.
        gathering = gather;
    }

    /**
     * A null or non-object JSON string throws inside the try and gives null; a numeric id such as
     * 123 comes back as "123".
     */
    private static String orderIdOf(String json) {
        try {
            JsonElement id = JsonParser.parseString(json).getAsJsonObject().get("orderId");
            return id == null || id.isJsonNull() ? null : id.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        if (gathering) {
            client.stopTrace(trace);
            gathering = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service; it can only be started.
        return null;
    }
}
