/*
 * Shows a reserved order and lets the user start the pickup check. Each onResume fetches the order
 * again, and the reply fills in the store, the car label and the booking time. The same reply
 * enables the start button only when the order status is "1". The button hands the order and car
 * ids to CarStateUploadActivity in pickup mode and closes this screen. The car field links the
 * fetch callback to the click handler.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.domain.TshareCar;
import com.selvotor.geshang_and.domain.TshareOrder;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 已预约的订单：取车网点、车辆、预约时间；去取车验车后开始用车
 */
public class InOrderActivity extends BaseActivity {

    private String orderId;
    private TshareCar car;
    private TextView tv_in_order_store;
    private TextView tv_in_order_car;
    private TextView tv_in_order_time;
    private Button btn_use_car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_order);
        setTitle(getString(R.string.title_in_order));
        setNavBtn(R.mipmap.iv_back, "");
        orderId = getIntent().getStringExtra("orderId");
        tv_in_order_store = (TextView) findViewById(R.id.tv_in_order_store);
        tv_in_order_car = (TextView) findViewById(R.id.tv_in_order_car);
        tv_in_order_time = (TextView) findViewById(R.id.tv_in_order_time);
        btn_use_car = (Button) findViewById(R.id.btn_use_car);
        // The button stays disabled until a successful fetch has filled car, which the click
        // handler reads.
        btn_use_car.setEnabled(false);
        btn_use_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取车前验车，拍照后开始用车
                Intent intent = new Intent(InOrderActivity.this, CarStateUploadActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("orderId", orderId);
                // Only the id is passed, so the photo screen shows this id as its car label.
                intent.putExtra("carId", car.getId());
                startActivity(intent);
                // Closing here means that leaving the photo screen does not return to the
                // reservation.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes the status each time the screen
        // comes back into view.
        getOrderInfo();
    }

    private void getOrderInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        params.put("orderId", orderId);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.QUERY_ORDERINFO, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        Gson gson = new Gson();
                        // Both objects are parsed with Gson. If either key is missing, the
                        // JSONException is caught and none of the views change.
                        TshareOrder order = gson.fromJson(result.getJSONObject("data").get("tshareOrder").toString(), TshareOrder.class);
                        car = gson.fromJson(result.getJSONObject("data").get("tshareCar").toString(), TshareCar.class);
                        tv_in_order_store.setText(order.getStartPointName());
                        tv_in_order_car.setText(car.getCarBrand() + "  " + car.getCarPlateNumber());
                        if (order.getTimestamp() != null) {
                            // The timestamp is read as epoch milliseconds and formatted in the
                            // device's default time zone; a null timestamp leaves the previous
                            // text.
                            tv_in_order_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.getTimestamp())));
                        }
                        // Only the exact string "1" enables the button. Putting the constant first
                        // means a null status just disables it instead of throwing.
                        btn_use_car.setEnabled("1".equals(order.getOrderStatus()));
                    } else {
                        ShowToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network errors are only logged, and the button keeps its current state.
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }
}
