/*
 * Shows the cost breakdown and payment details of one order, whose id comes from the intent extra
 * "orderId". onCreate finds the views and wires two buttons: one opens the price rules, and the
 * other places a call to a fixed complaint number once the phone permission is held. initData then
 * posts orderId, parses the response's "tabPay" object into a PayInfo with Gson, and setData
 * writes it to the views. mayRequestContacts both checks the call permission and, when it is
 * missing, starts the request for it.
 */
package com.selvotor.geshang_and.travel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.module.PayInfo;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单明细
 */

public class OrderDetailActivity extends BaseActivity {

    private Button btnComplain;//投诉
    private Button btnRule;//规则说明
    private TextView tvTotalCost,//总计费用
            tvDistance,//总距离
            tvDistanceCost,//距离费用
            tvDuration,//总时间
            tvDurationCost,//时间费用
            tvNight,//夜间费用
            tvPayway,//支付方式
            tvPayAmount;//实际支付金额
    /**
     * Read from the intent in onCreate and sent unchanged as the only request parameter.
     */
    private String orderId;

    /**
     * Hidden by setData when the order's pay status is not 1.
     */
    protected AutoRelativeLayout lay_pay_way;

    /**
     * Matched in onRequestPermissionsResult to recognize the answer to the call permission
     * request.
     */
    private final static int REQUEST_CALL_PHONE_CONTACTS = 0;

    /**
     * Set in onCreate and updated by the permission result. The complaint click calls
     * mayRequestContacts again rather than reading this field.
     */
    private  boolean hasCall = false;   //是否有电话权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_order_detail);
        AppManager.getAppManager().addActivity(this);
        setNavBtn(R.mipmap.returnjiantou, 0);
        setTitle("查看明细");
        orderId = getIntent().getStringExtra("orderId");
        btnComplain = findViewById(R.id.btn_complain);
        btnComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above without the permission, this click shows the system prompt
                // plus a toast, and the user has to tap again after granting.
                if (!mayRequestContacts()) {
                    ShowToast("请开启电话权限");
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);     //系统拨号器
                    intent.setData(Uri.parse("tel:" + AppConstant.COMPLAIN_TEL));      //要拨打的电话
                    startActivity(intent);
                }
            }
        });
        btnRule = findViewById(R.id.btn_rule);
        btnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderDetailActivity.this, PriceRuleActivity.class);
                startActivity(intent);
            }
        });
        tvTotalCost = findViewById(R.id.tv_total_cost);
        tvDistance = findViewById(R.id.tv_total_distance);
        tvDistanceCost = findViewById(R.id.tv_cost_distance);
        tvDuration = findViewById(R.id.tv_total_duration);
        tvDurationCost = findViewById(R.id.tv_cost_duration);
        tvPayway = findViewById(R.id.tv_payway);
        tvPayAmount = findViewById(R.id.tv_pay_amount);
        tvNight = findViewById(R.id.tv_cost_night);

        lay_pay_way = findViewById(R.id.lay_pay_way);

        // Because this check runs at creation, the permission prompt can appear as soon as the
        // screen opens on API 23 and above.
        hasCall = mayRequestContacts();

        // The views are looked up first so that setData can write to them when the response
        // arrives.
        initData();
    }

    /**
     * 调获明细数据
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        String url = "http://203.0.113.11:8888/rest/api/travel/mobile/getOrderInfo";
        VolleyRequestUtil.RequestPost(this, url, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject response) {
                try {
                    if (response.getInt("errorCode") == 0) {
                        JSONObject dataJson = response.getJSONObject("data");
                        // tabPay is read as a plain object and turned back into JSON text with
                        // toString, which Gson then parses into PayInfo.
                        Object tabPay = dataJson.get("tabPay");
                        PayInfo payInfo;
                        Gson gson = new Gson();
                        payInfo = gson.fromJson(tabPay.toString(), PayInfo.class);
                        setData(payInfo);
                    }
                } catch (Exception ex) {
                    // Parse errors are only printed, so the views keep their layout defaults.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    private boolean mayRequestContacts() {
        // Below API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: false is returned right away, before the user answers.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE_CONTACTS);

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL_PHONE_CONTACTS) {
            // Only the first result is checked because a single permission was requested. An empty
            // array, as when the request is cancelled, counts as denied.
            hasCall = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 设置订单数据到页面
     */
    private void setData(PayInfo payInfo) {
        // Values are joined to unit text by string concatenation, so no number formatting is
        // applied; totalCost gets no suffix.
        Map<String, Object> orderInfo = payInfo.getInfo();
        tvTotalCost.setText(orderInfo.get("totalCost") + "");
        tvDistanceCost.setText(orderInfo.get("mileCost") + "元");
        tvDurationCost.setText(orderInfo.get("timeCost") + "元");
        tvNight.setText(orderInfo.get("nightCost") + "元");
        tvDistance.setText("里程（" + orderInfo.get("mileKM") + "公里）");
        tvDuration.setText("时长费（" + orderInfo.get("minute") + "分钟）");
        // At pay status 1, pay_way 0 selects the first label and any other value the second. For
        // every other status the whole payment-way row is hidden.
        if (payInfo.getPay_status() == 1){
            if (payInfo.getPay_way() == 0) {
                tvPayway.setText("微信支付");
            } else {
                tvPayway.setText("支付宝支付");
            }
        }else {
            lay_pay_way.setVisibility(View.GONE);
        }
        // The paid amount is shown whatever the pay status is.
        tvPayAmount.setText(payInfo.getPay_amount() + "元");
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // Only the left title button does anything; it closes the screen.
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            case RIGHT1:

                break;
            case RIGHT2:
                break;
            case MIDDLE:
                break;
        }
    }
}
