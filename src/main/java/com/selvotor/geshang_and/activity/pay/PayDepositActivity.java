/*
 * Shows a wallet top-up amount and payment method. Tapping pay creates a recharge order on the
 * server and, for payType 2, passes the returned order string to the Alipay SDK. The SDK call runs
 * on a worker thread, and its result map is sent as a message to mHandler. mHandler reads
 * resultStatus on the main thread: on success it posts GoodsPaySuccessEvent and closes the screen,
 * otherwise it shows a failure toast.
 */
package com.selvotor.geshang_and.activity.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.response.RePayInResponse;
import com.selvotor.geshang_and.eventbus.GoodsPaySuccessEvent;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.PayResult;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 钱包充值支付：金额 chargeValue，支付方式 payType（2 支付宝）
 */
public class PayDepositActivity extends BaseActivity {

    /**
     * Message what value that marks an SDK pay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private TextView tv_charge_value;
    private TextView tv_pay_type;
    private TextView tv_pay;

    private double chargeValue;
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit);
        setTitle(getString(R.string.title_pay_deposit));
        setNavBtn(R.mipmap.iv_back, "");

        // A missing amount becomes 0, and a missing pay type defaults to 2.
        chargeValue = getIntent().getDoubleExtra("chargeValue", 0);
        payType = getIntent().getIntExtra("payType", 2);

        tv_charge_value = (TextView) findViewById(R.id.tv_charge_value);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        // Shows the raw double string, so 50 displays as "50.0元".
        tv_charge_value.setText(chargeValue + "元");
        // Pay types other than 2 are shown only as their number.
        tv_pay_type.setText(payType == 2 ? getString(R.string.pay_deposit_alipay) : String.valueOf(payType));
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    /**
     * 下充值单，支付宝拿到订单串后调起支付
     */
    private void recharge() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LocationApplication.uid);
        // String.valueOf(double) always includes a decimal part, so an amount of 50 is sent as
        // "50.0".
        map.put("money", String.valueOf(chargeValue));
        map.put("payType", String.valueOf(payType));
        map.put("turePay", "1");
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/wallet/recharge", "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Any other payType, or a non-zero errorCode, only shows the server message
                    // and starts no payment.
                    if (result.getInt("errorCode") == 0 && payType == 2) {
                        // Parsed into RePayInResponse to reach data.aliPayInfo, the order string
                        // passed to payV2.
                        final RePayInResponse response = JsonUtils.fromJsonToO(result.toString(), RePayInResponse.class);
                        // 必须异步调用
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayDepositActivity.this);
                                // payV2 blocks this worker thread until payment ends; true asks
                                // the SDK to show its loading indicator.
                                Map<String, String> payResult = alipay.payV2(response.getData().getAliPayInfo(), true);
                                Log.i("msp", payResult.toString());
                                // The result map goes to the main thread through mHandler, so no
                                // view is touched from this thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = payResult;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        showShortToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                showShortToast("支付失败");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the raw map returned by payV2, and PayResult exposes its
                // resultStatus.
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 判断resultStatus 为9000则代表支付成功，到账以服务端的异步通知为准
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    showShortToast("支付成功");
                    // Subscribers to GoodsPaySuccessEvent are notified before this screen closes.
                    EventBus.getDefault().post(new GoodsPaySuccessEvent());
                    finish();
                } else {
                    // Every status other than 9000 is reported as a failure.
                    showShortToast("支付失败");
                }
            }
        }
    };

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar.equals(TitleBar.LEFT)) {
            finish();
        }
    }
}
