/*
 * Shows one order's start and end points, fee lines, coupon, amount paid and payment status, and
 * lets an unpaid order go to the fee detail page to pay. onCreate binds the views and sets the pay
 * button from the type extra. onResume then queries order and payment info each time the screen is
 * shown, and the response overrides the button based on the server's payStatus. orderId is
 * refreshed from each response and is then used by the pay button.
 */
package com.selvotor.geshang_and.activity.pay;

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
import com.selvotor.geshang_and.activity.person.PayFeesDetailActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.domain.TshareOrder;
import com.selvotor.geshang_and.domain.TsharePay;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 行程费用记录：订单的费用明细与支付状态；type 1 待支付（可去支付），type 2 已支付
 */
public class PayForRecordActivity extends BaseActivity {

    /**
     * Starts from the intent extra and is replaced by the order id in each successful response;
     * the pay button sends whichever value is current.
     */
    private String orderId;
    private String payId;
    /**
     * Only decides the pay button's visibility before the first response arrives.
     */
    private int type;
    private TextView tv_record_start, tv_record_end, tv_record_mileage_money, tv_record_time_money,
            tv_record_total, tv_record_coupon, tv_record_pay, tv_record_status;
    private Button btn_record_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for_record);
        setTitle(getString(R.string.title_pay_record));
        setNavBtn(R.mipmap.iv_back, "");
        orderId = getIntent().getStringExtra("orderId");
        payId = getIntent().getStringExtra("payId");
        // The default of 1 keeps the button visible until the server says otherwise.
        type = getIntent().getIntExtra("type", 1);
        tv_record_start = (TextView) findViewById(R.id.tv_record_start);
        tv_record_end = (TextView) findViewById(R.id.tv_record_end);
        tv_record_mileage_money = (TextView) findViewById(R.id.tv_record_mileage_money);
        tv_record_time_money = (TextView) findViewById(R.id.tv_record_time_money);
        tv_record_total = (TextView) findViewById(R.id.tv_record_total);
        tv_record_coupon = (TextView) findViewById(R.id.tv_record_coupon);
        tv_record_pay = (TextView) findViewById(R.id.tv_record_pay);
        tv_record_status = (TextView) findViewById(R.id.tv_record_status);
        btn_record_pay = (Button) findViewById(R.id.btn_record_pay);
        // Provisional: getPayInfo resets this from the server's pay status.
        btn_record_pay.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        btn_record_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去支付：费用明细页选优惠、付款
                Intent intent = new Intent(PayForRecordActivity.this, PayFeesDetailActivity.class);
                // The id sent here may come from the latest response rather than from the extra.
                intent.putExtra("orderId", orderId);
                intent.putExtra("status", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching in onResume rather than only in onCreate means returning from the payment
        // page shows the updated status and amounts.
        getPayInfo();
    }

    private void getPayInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        params.put("orderId", orderId);
        params.put("payId", payId);
        // The request path is Urls.QUERY_ORDERINFO appended to the API base.
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.QUERY_ORDERINFO, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        Gson gson = new Gson();
                        JSONObject data = result.getJSONObject("data");
                        // data holds tshareOrder and tsharePay objects; each is turned back into a
                        // JSON string and mapped by Gson.
                        TshareOrder order = gson.fromJson(data.get("tshareOrder").toString(), TshareOrder.class);
                        TsharePay pay = gson.fromJson(data.get("tsharePay").toString(), TsharePay.class);
                        orderId = order.getId();
                        tv_record_start.setText(order.getStartPointName());
                        tv_record_end.setText(order.getEndPointName());
                        // If getInfo() returns null, the exception is caught and logged, and the
                        // views below keep their previous text.
                        tv_record_mileage_money.setText(DoubleUtils.doubleToString(pay.getInfo().getMileageMoney()) + "元");
                        tv_record_time_money.setText(DoubleUtils.doubleToString(pay.getInfo().getMinuteMoney()) + "元");
                        tv_record_total.setText(DoubleUtils.doubleToString(pay.getOrderAmount()) + "元");
                        // A null coupon shows as minus 0; otherwise the coupon amount gets a minus
                        // sign, so a coupon of 5 shows as "-" followed by the formatted 5 and 元.
                        tv_record_coupon.setText("-" + DoubleUtils.doubleToString(pay.getCouponMoney() == null ? 0 : pay.getCouponMoney()) + "元");
                        // When payAmount is null the order amount is shown as the paid amount, so
                        // an order of 30 with no payAmount shows 30.
                        tv_record_pay.setText(DoubleUtils.doubleToString(pay.getPayAmount() == null ? pay.getOrderAmount() : pay.getPayAmount()) + "元");
                        // Only payStatus "2" counts as paid; null or any other value shows unpaid
                        // and keeps the pay button visible.
                        boolean paid = "2".equals(pay.getPayStatus());
                        tv_record_status.setText(getString(paid ? R.string.pay_record_paid : R.string.pay_record_unpaid));
                        btn_record_pay.setVisibility(paid ? View.GONE : View.VISIBLE);
                    } else {
                        // A non-zero errorCode shows the server message, and all views keep their
                        // previous values.
                        ShowToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network errors are only logged; the screen keeps its last content and shows no
                // toast.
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
