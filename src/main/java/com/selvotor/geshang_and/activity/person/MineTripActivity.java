/*
 * Lists the current uid's trips. On each resume it posts the uid to the order-list endpoint,
 * parses tshareOrders with Gson into the orders field and switches between an empty-state image
 * and the list. It then signals a Handler, which builds one list row per order. Tapping a row
 * routes by the raw order status to a follow-up screen, passing the order id and, for payment
 * statuses, the pay id and a type flag. The callback, the row builder and the click listener all
 * share orders, so a row position indexes straight into it.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.InOrderActivity;
import com.selvotor.geshang_and.activity.pay.DriverChargingActivity;
import com.selvotor.geshang_and.activity.pay.PayForRecordActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.domain.TshareOrder;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.ViewBindUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行程
 *
 */

public class MineTripActivity extends BaseActivity {

    protected ListView list_trip;
    private ImageView iv_no_trip;

    /**
     * Null until the first successful response; the row builder and click listener both index into
     * it, so its order must match the adapter's rows.
     */
    private List<TshareOrder> orders;

    /**
     * Sent as ordinals through Message.what and read back with values()[what], so the constant
     * order fixes each key's number.
     */
    private enum handler_key {
        GETORDERLIST_SUCCESS, GETORDERLIST_FAILD
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_trip);

        setTitle(getString(R.string.person_trip));
        setNavBtn(R.mipmap.iv_back, "");


        initView();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
        if (titlebar.equals(TitleBar.LEFT)) {
            finish();
        }
    }


    private void initView() {
        //初始化注解，绑定控件
        ViewBindUtil.bindViews(this, this.getWindow().getDecorView());

        iv_no_trip = findViewById(R.id.iv_no_trip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so statuses change after the user returns from an order or
        // payment screen.
        getOrders();
    }


    //发送请求获取我的行程
    private void getOrders() {

        Map<String, Object> querySql = new HashMap<>();
        querySql.put("uid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(MineTripActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.QUERY_ORDERLIST, "", querySql, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:SS").create();

                        orders = gson.fromJson(
                                result.getJSONObject("data").get("tshareOrders").toString(),
                                new TypeToken<List<TshareOrder>>() {
                                }.getType());
                        // An empty or missing list shows the placeholder image and hides the list;
                        // the Handler message is still sent afterwards.
                        if (orders == null || orders.size() == 0) {
                            iv_no_trip.setVisibility(View.VISIBLE);
                            list_trip.setVisibility(View.GONE);
                        } else {
                            iv_no_trip.setVisibility(View.GONE);
                            list_trip.setVisibility(View.VISIBLE);

                        }
                        //请求成功后执行相关的handle回调函数

                        handler.sendEmptyMessage(handler_key.GETORDERLIST_SUCCESS.ordinal());
                    } else {
                        // On a nonzero errorCode the visibility follows the previous orders, so a
                        // list from an earlier success stays shown and a failure before any load
                        // shows the placeholder.
                        if (orders == null || orders.size() == 0) {
                            iv_no_trip.setVisibility(View.VISIBLE);
                            list_trip.setVisibility(View.GONE);
                        } else {
                            iv_no_trip.setVisibility(View.GONE);
                            list_trip.setVisibility(View.VISIBLE);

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

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // what holds the enum ordinal, so 0 decodes to GETORDERLIST_SUCCESS; any other
                // number outside the enum throws into the catch below.
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    case GETORDERLIST_SUCCESS:
                        setOrderView();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //设置行程界面
    private void setOrderView() {


        // A fresh formatter is built for each refresh, giving minute precision with 24-hour hours.
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Map<String, Object>> data = new ArrayList();

        for (TshareOrder order : orders) {
            Map<String, Object> show_data = new HashMap<>();
            // format accepts only a Date or a Number; anything else, null included, throws, and
            // handleMessage's catch then leaves the list without a new adapter.
            show_data.put("startTime", format.format(order.getStartTime()));
            // A null amount stores the Double 0.0, which shows as 0.0 with no 元; a set amount such
            // as 18.5 shows as 18.5元.
            show_data.put("orderAmount", order.getOrderAmount() == null ? Double.valueOf(0.0) : order.getOrderAmount() + "元");
            show_data.put("startPointName", order.getStartPointName());
            show_data.put("endPointName", order.getEndPointName());
            // The status column shows AppUtils.getStatus's text, while the click listener below
            // compares the raw status code.
            show_data.put("orderStatus", AppUtils.getStatus(order.getOrderStatus()));
            data.add(show_data);
        }

        SimpleAdapter mAdapter = null;

        try {
            // Keys pair with view ids by position: startTime to trip_time, orderAmount to
            // trip_cost, startPointName to text_start, endPointName to text_end and orderStatus to
            // record_type.
            mAdapter = new SimpleAdapter(this, data,
                    R.layout.item_person_trip, new String[]{"startTime", "orderAmount",
                    "startPointName", "endPointName", "orderStatus"},
                    new int[]{R.id.trip_time, R.id.trip_cost,
                            R.id.text_start, R.id.text_end, R.id.record_type});

        } catch (Exception e) {
            e.printStackTrace();
        }
        list_trip.setAdapter(mAdapter);
        ////监听事件
        list_trip.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Routing by raw status: 1 opens InOrderActivity, 5 opens DriverChargingActivity,
                // and 10 and 15 open PayForRecordActivity with payId and type 1 or 2. Statuses 20
                // and 25, and any other status, do nothing. position indexes orders because the
                // rows were built in the same order.
                if ("1".equals(orders.get(position).getOrderStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("orderId", orders.get(position).getId());
                    intent.setClass(MineTripActivity.this, InOrderActivity.class);
                    startActivity(intent);
                } else if ("5".equals(orders.get(position).getOrderStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("orderId", orders.get(position).getId());
                    intent.setClass(MineTripActivity.this, DriverChargingActivity.class);
                    startActivity(intent);
                } else if ("10".equals(orders.get(position).getOrderStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("orderId", orders.get(position).getId());
                    intent.putExtra("payId", orders.get(position).getPayId());
                    intent.putExtra("type", 1);
                    intent.setClass(MineTripActivity.this, PayForRecordActivity.class);
                    startActivity(intent);
                } else if ("15".equals(orders.get(position).getOrderStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("orderId", orders.get(position).getId());
                    intent.putExtra("payId", orders.get(position).getPayId());
                    intent.putExtra("type", 2);
                    intent.setClass(MineTripActivity.this, PayForRecordActivity.class);
                    startActivity(intent);

                } else if ("20".equals(orders.get(position).getOrderStatus())) {


                } else if ("25".equals(orders.get(position).getOrderStatus())) {
                }
            }
        });

    }


}
