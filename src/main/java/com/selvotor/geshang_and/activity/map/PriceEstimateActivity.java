/*
 * Shows a price breakdown for one car type: its name and picture, expected distance and duration,
 * an optional use time, one row per fee item and a total. onCreate reads the extras and fills the
 * header. When status is 1, the fee items and total come straight from the intent. Otherwise
 * getEstimate posts mileage, time and order type, picks the group whose id matches the car type,
 * and passes its items to showItems. Both paths end in showItems, which rebuilds the item rows.
 * The title bar's right button opens the pricing rule screen for the same car type and order type.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.bean.CarType;
import com.selvotor.geshang_and.bean.appointTravel.PayList;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.GlideUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预估费用：车型、预计里程和时长、各项费用与合计。
 * extras: expMileage 米, expTime 秒, carType, type 订单类型(1即刻 2预约 3接机 4送机 5/6包车), time 用车时间;
 * status 1（行程中）另带 listItem 当前各项费用、orderAmount 当前合计，否则按车型向服务器要预估
 */
public class PriceEstimateActivity extends BaseActivity {

    private TextView tv_total;
    private LinearLayout ll_items;
    /**
     * Read once in onCreate. getEstimate later uses it to match the server group, and the title
     * bar uses it to pass the group id. onCreate dereferences it directly, so the carType extra
     * must be present.
     */
    private CarType carType;
    /**
     * Order type extra, sent as orderType in the estimate request and passed on to the rule
     * screen.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_estimate);
        setNavBtn(R.mipmap.iv_back, getString(R.string.price_rule));
        Intent intent = getIntent();
        carType = (CarType) intent.getSerializableExtra("carType");
        type = intent.getStringExtra("type");
        String mileage = intent.getStringExtra("expMileage");
        String time = intent.getStringExtra("expTime");
        int status = intent.getIntExtra("status", 0);
        setTitle(getString(status == 1 ? R.string.title_price_current : R.string.title_price_estimate));

        tv_total = (TextView) findViewById(R.id.tv_total);
        ll_items = (LinearLayout) findViewById(R.id.ll_items);
        ((TextView) findViewById(R.id.tv_car_name)).setText(carType.getName());
        GlideUtils.load(this, carType.getPic(), (ImageView) findViewById(R.id.iv_car_pic));
        ((TextView) findViewById(R.id.tv_mileage)).setText(getString(R.string.price_mileage, AppUtils.setMileDouble(mileage, 1)));
        ((TextView) findViewById(R.id.tv_time)).setText(getString(R.string.price_minutes, minutes(time)));
        // The use time row is hidden when the value is null or empty, but its text is still set,
        // so a null value only fills an invisible row.
        String useTime = intent.getStringExtra("time");
        TextView tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_use_time.setVisibility(useTime == null || useTime.isEmpty() ? View.GONE : View.VISIBLE);
        tv_use_time.setText(getString(R.string.price_use_time, useTime));

        // With status 1 no request is made and the caller's items are shown as they are; a missing
        // orderAmount extra shows a total of 0.
        if (status == 1) {
            @SuppressWarnings("unchecked")
            List<PayList> items = (List<PayList>) intent.getSerializableExtra("listItem");
            showItems(items, intent.getDoubleExtra("orderAmount", 0));
        } else {
            // The raw mileage and time strings go unchanged into the request parameters.
            getEstimate(mileage, time);
        }
    }

    // 秒 -> 分钟（向上取整）
    private static String minutes(String seconds) {
        try {
            // Example: "125" gives 125 / 60 = 2.08, ceil gives 3, so "3"; any part of a minute
            // counts as a whole minute.
            return String.valueOf((long) Math.ceil(Double.parseDouble(seconds) / 60));
        } catch (RuntimeException e) {
            // A null string throws NullPointerException and a non-numeric one throws
            // NumberFormatException; both are RuntimeException, so the row then shows 0 minutes.
            return "0";
        }
    }

    /**
     * 按该车型、里程、时长和订单类型估价（与车型列表同一接口）
     */
    private void getEstimate(String mileage, String time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("expMileage", mileage);
        map.put("expTime", time);
        map.put("orderType", type);
        // The response lists every car group for these parameters, so the group for the chosen car
        // type is filtered out below.
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/getCarGroupList", "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // A non-zero errorCode shows the server message and leaves the item rows and
                    // total unchanged.
                    if (result.getInt("errorCode") != 0) {
                        ShowToast(result.getString("message"));
                        return;
                    }
                    JSONArray groups = result.getJSONObject("data").getJSONArray("carGroupList");
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject group = groups.getJSONObject(i);
                        // Only a group whose id equals the chosen car type's id is shown; if none
                        // match, nothing on screen changes.
                        if (carType.getId().equals(group.getString("id"))) {
                            List<PayList> items = new ArrayList<>();
                            JSONArray array = group.getJSONArray("payItemList");
                            for (int j = 0; j < array.length(); j++) {
                                PayList item = new PayList();
                                item.setName(array.getJSONObject(j).getString("name"));
                                // Values stay strings here and are formatted with
                                // AppUtils.setDouble(…, 2) in showItems.
                                item.setValue(array.getJSONObject(j).getString("value"));
                                items.add(item);
                            }
                            showItems(items, group.getDouble("totalCost"));
                        }
                    }
                } catch (Exception e) {
                    // A missing key or malformed JSON is only logged; the screen keeps whatever it
                    // showed before.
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
     * Removes existing rows first, so a second call replaces the rows instead of appending to
     * them. A null list still updates the total, which goes through the same AppUtils.setDouble(…,
     * 2) formatting as each row value.
     */
    private void showItems(List<PayList> items, double total) {
        ll_items.removeAllViews();
        if (items != null) {
            for (PayList item : items) {
                // Inflated against the container so its layout params apply, but with attach false
                // so that addView below adds the row exactly once.
                View row = LayoutInflater.from(this).inflate(R.layout.item_appoint_order_cost, ll_items, false);
                ((TextView) row.findViewById(R.id.item_cost_name)).setText(item.getName());
                ((TextView) row.findViewById(R.id.item_cost_value)).setText(AppUtils.setDouble(item.getValue(), 2) + "元");
                ll_items.addView(row);
            }
        }
        tv_total.setText(getString(R.string.price_total, AppUtils.setDouble(String.valueOf(total), 2)));
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                // The rule screen gets the car type id as carGroupId, together with the same order
                // type.
                Intent intent = new Intent(this, PriceEstimateRuleActivity.class);
                intent.putExtra("carGroupId", carType.getId());
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
