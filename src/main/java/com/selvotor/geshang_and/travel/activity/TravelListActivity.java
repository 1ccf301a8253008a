/*
 * Shows the user's travel orders in a list, reloading them from a server each time the screen
 * resumes and whenever an ORDER_PR_MISS broadcast arrives. onCreate registers the receiver and
 * onDestroy unregisters it. A successful response is parsed with Gson, filtered by order status
 * into orderList, and bound to a new adapter. That adapter's click handler opens a detail screen
 * chosen by status and saves the scroll position, so the next reload can restore it.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.travel.adapter.TravelItemAdapter;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.module.OrderInfo;
import com.selvotor.geshang_and.travel.netty.module.MsgType;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TravelListActivity extends BaseActivity {

    private ListView listView;
    private TravelItemAdapter adapter;
    private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
    private PassengerReceiver receiver;
    private int index;// 当前可见区域的第一条记录
    /**
     * Pixel offset of the first visible row's top edge, saved together with index on click and
     * passed to setSelectionFromTop when the list is rebuilt.
     */
    private int top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_travellist);
        AppManager.getAppManager().addActivity(this); // 添加Activity到堆栈
        setNavBtn(R.mipmap.returnjiantou, 0);
        setTitle(getText(R.string.my_travels));
        listView = (ListView) findViewById(R.id.lv_travels);
        receiver = new PassengerReceiver();
        IntentFilter filter = new IntentFilter(AppConstant.MAIN_RECEIVER);
        // Only senders holding AppConstant.RECEIVER_PERMISSION can deliver to this receiver, and
        // this registration must be balanced by the unregister call in onDestroy.
        registerReceiver(receiver, filter, AppConstant.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the user comes back
        // from a detail screen.
        initData();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
        switch (titlebar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
    }

    private void initData() {
        VolleyRequestUtil.RequestPost(TravelListActivity.this, "http://203.0.113.10:8888/rest/api/travel/mobile/getAllOrder", "", new HashMap<String, Object>(), new VolleyListenerInterface(this) {
            @Override
            public void onMyError(VolleyError error) {
            }

            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Any nonzero errorCode leaves the current list and adapter untouched.
                    if (result.getInt("errorCode") == 0) {
                        String data = result.getJSONObject("data").get("orderList").toString();
                        // The array is compared as text, so only an exactly empty JSON array takes
                        // the clearing branch, which notifies an existing adapter instead of
                        // creating one.
                        if (!"[]".equals(data)) {
                            orderList.clear();

                            List<OrderInfo> list = new Gson().fromJson(data,
                                    new TypeToken<ArrayList<OrderInfo>>() {
                                    }.getType());
                            for (OrderInfo orderInfo : list) {
                                // Statuses of 7 or more are dropped except 9, so orders with
                                // statuses 3, 7 and 9 keep only 3 and 9.
                                if ((orderInfo.getOrder_status() >= 7 && orderInfo.getOrder_status() != 9))
                                    continue;
                                orderList.add(orderInfo);
                            }
                            // A new adapter is built on every load, which resets the scroll
                            // position, so initAdapter restores it at the end.
                            initAdapter();
                        } else {
                            orderList.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // A malformed response or a failed Gson parse is only logged, and the list
                    // already shown stays as it is.
                    e.printStackTrace();
                }

            }
        });
    }

    private void initAdapter() {
        adapter = new TravelItemAdapter(TravelListActivity.this, orderList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = null;
                // Status 6 or 9 opens ReviewActivity and status 4 or below opens OnTravelActivity;
                // any other kept status, such as 5, leaves intent null, so the click does nothing.
                if (orderList.get(position).getOrder_status() == 6 || orderList.get(position).getOrder_status() == 9) {
                    intent = new Intent(TravelListActivity.this, ReviewActivity.class);
                } else if (orderList.get(position).getOrder_status() <= 4) {
                    intent = new Intent(TravelListActivity.this, OnTravelActivity.class);
                }
                if (intent != null) {
                    // Scroll state is saved only when a screen is actually opened, so the reload
                    // in onResume returns to the same spot.
                    index = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    top = (v == null) ? 0 : v.getTop();
                    intent.putExtra("orderId", orderList.get(position).getOrder_id());
                    startActivity(intent);
                }
            }
        });
        // Clamps the saved row to the new list's last index, so index 5 with three orders becomes
        // 2.
        index = index >= orderList.size() ? orderList.size() - 1 : index;
        // Restoring is skipped when both values are zero, which is already the list's default
        // position.
        if (index != 0 || top != 0)
            listView.setSelectionFromTop(index, top);
    }

    class PassengerReceiver extends BroadcastReceiver {
        private final static String TAG = "PassengerReceiver";

        public PassengerReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MsgType type = (MsgType) intent.getExtras().get("type");
            String message = intent.getStringExtra("baseMsg");

            // Only ORDER_PR_MISS triggers a reload; every other message type is ignored.
            switch (type) {
                case ORDER_PR_MISS:
                    initData();
                    break;
                default:
                    break;
            }
        }
    }
}
