/*
 * Lets the user pay a further deposit. It shows three amounts passed in the Intent, tracks one
 * chosen payment method and a rules-read flag from checkboxes, and when pay is pressed it posts
 * the user id and method to the server. The reply decides the next step: for Alipay the payment
 * string goes to PayTask on a worker thread and the result returns through mHandler, for WeChat
 * the reply's fields go to WX_Pay, and for other methods a data result of "0" counts as paid.
 * Success posts GoodsPaySuccessEvent and closes the screen.
 */
package com.selvotor.geshang_and.activity.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.response.RePayInResponse;
import com.selvotor.geshang_and.bean.response.StringResponse;
import com.selvotor.geshang_and.eventbus.GoodsPaySuccessEvent;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.PayResult;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.util.WX_Pay;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MoneyContinuePayActivity extends BaseActivity {

    private Double deposit;
    private Double already;
    private Double need;
    private String userId;
    /**
     * Method code sent to the server: 1 WeChat, 2 Alipay, 4 UnionPay, 3 for the credit box, 0 when
     * none is chosen. It starts at 1, so paying works before any box is touched.
     */
    private int payType = 1;
    /**
     * Set to 1 when the rules box is ticked and 0 otherwise; it starts at 1, and onClick refuses
     * to pay while it is 0.
     */
    private int read = 1;
    /**
     * Tag for Alipay results posted to mHandler; messages with any other what are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;


    @BindView(R.id.cb_wx_pay)
    CheckBox cb_wx_pay;
    @BindView(R.id.cb_alipay_pay)
    CheckBox cb_alipay_pay;
    @BindView(R.id.cb_unionpay_pay)
    CheckBox cb_unionpay_pay;
    @BindView(R.id.cb_credit_pay)
    CheckBox cb_credit_pay;
    @BindView(R.id.cb_read)
    CheckBox cb_read;
    @BindView(R.id.tv_price_now)
    TextView tv_price_now;
    @BindView(R.id.tv_price_already)
    TextView tv_price_already;
    @BindView(R.id.tv_price_needed)
    TextView tv_price_needed;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_read_car_standard)
    TextView tv_read_car_standard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_continue_pay);
        ButterKnife.bind(this);

        setTitle(getString(R.string.title_money_continue_pay));
        setNavBtn(R.mipmap.iv_back, "");

        Intent intent=this.getIntent();
        // A missing extra falls back to 0, which the labels show as "0.0" once boxed into Double.
        deposit =intent.getDoubleExtra("deposit",0);
        already =intent.getDoubleExtra("already",0);
        need =intent.getDoubleExtra("need",0);

        tv_price_now.setText(String.valueOf(deposit));
        tv_price_already.setText(String.valueOf(already));
        tv_price_needed.setText(String.valueOf(need));
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.i("PayResult 支付Status：", resultStatus);
                    // Any other status is only logged, and the screen stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.i("PayResult 支付成功：", resultInfo);
                        EventBus.getDefault().post(new GoodsPaySuccessEvent());
                        MoneyContinuePayActivity.this.finish();
                    } else {

                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.i("PayResult 支付失败：", resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View view) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged(R.id.cb_wx_pay)
    public void check2(boolean checked){
        // Unchecking the other boxes fires their listeners with false, and each of those sets
        // payType to 0. payType is assigned after those calls, so the chosen code is the one kept.
        // Unchecking this box leaves no method chosen, so payType drops to 0.
        if(checked ==true){
            cb_alipay_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            payType = 1;//微信
        }else{
            payType = 0;
        }
    }
    @OnCheckedChanged(R.id.cb_alipay_pay)
    public void check3(boolean checked){
        if(checked ==true){
            cb_wx_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            payType = 2;//支付宝
        }else{
            payType = 0;
        }
    }
    @OnCheckedChanged(R.id.cb_unionpay_pay)
    public void check4(boolean checked){
        if(checked ==true){
            cb_wx_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            payType = 4;//银联
        }else{
            payType = 0;
        }
    }
    @OnCheckedChanged(R.id.cb_credit_pay)
    public void check5(boolean checked){
        if(checked ==true){
            cb_wx_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            payType = 3;
        }else{
            payType = 0;
        }
    }
    @OnCheckedChanged(R.id.cb_read)
    public void check7(boolean checked){
        if(checked ==true){
            read = 1;
        }else{
            read = 0;
        }
    }

    @OnClick({R.id.tv_pay, R.id.tv_read_car_standard})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_pay) {
            // The rules flag is checked first, so when both are unset the user sees only the rules
            // message.
            if(read ==0){
                showShortToast("请先阅读《租车规范》才能交纳押金");
                return ;
            }
            if(payType ==0){
                showShortToast("请选择支付方式");
                return ;
            }
            // The user id is read from the application's static uid when pay is pressed, not when
            // the activity is created.
            userId = LocationApplication.uid;
            payType(userId,String.valueOf(payType));
        }
        if (id == R.id.tv_read_car_standard) {
            startActivity(new Intent(this, CarStandardActivity.class));
        }
    }

    /**
     * Builds the form parameters, posts them, and branches on the reply. The String parameter
     * payType hides the int field, so the branches below read the field through
     * MoneyContinuePayActivity.this.
     */
    private  void payType(String userId, String payType){
        String url = null;
        HashMap<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("userId", userId);
        paraMap.put("payType", payType);
        paraMap.put("turePay", "1");
        // The endpoint is a fixed server base joined with Urls.PAY_DEPOSIT.
        url =  "http://203.0.113.10:8888/rest/api" + Urls.PAY_DEPOSIT;
        VolleyRequestUtil.RequestPost(MoneyContinuePayActivity.this, url, "", paraMap, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject object) {
                try {
                    // Parsed first so its message can be shown on both failure branches; the
                    // Alipay and WeChat branches parse the same JSON again as RePayInResponse to
                    // reach their payment data.
                    StringResponse response = JsonUtils.fromJsonToO(object.toString(), StringResponse.class);
                    if (object.getInt("errorCode") == 0) {
                        // Compares the field's decimal text, so payType 2 matches "2". The field
                        // is read when the reply arrives, so a checkbox change made during the
                        // request decides which branch runs.
                        if("2".equals(""+MoneyContinuePayActivity.this.payType) ){
                            RePayInResponse response1 = JsonUtils.fromJsonToO(object.toString(), RePayInResponse.class);
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow ends, which is why it
                                    // runs on its own thread; true asks the SDK to show its
                                    // loading UI.
                                    PayTask alipay = new PayTask(MoneyContinuePayActivity.this);
                                    Map<String, String> result = alipay.payV2(response1.getData().getAliPayInfo(), true);
                                    Log.i("msp", result.toString());
                                    // The result map goes back to the main thread as msg.obj,
                                    // tagged with SDK_PAY_FLAG.
                                    Message msg = new Message();
                                    msg.what =SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }else if ("1".equals(""+MoneyContinuePayActivity.this.payType)){
                            RePayInResponse response1= JsonUtils.fromJsonToO(object.toString(), RePayInResponse.class);
                            WX_Pay wxPay = new WX_Pay(MoneyContinuePayActivity.this);
                            // Hands all eight WeChat fields from the reply to WX_Pay. This branch
                            // neither posts the success event nor finishes the activity.
                            wxPay.pay(response1.getData().getWxPayInfo().getAppid(), response1.getData().getWxPayInfo().getPartnerid(), response1.getData().getWxPayInfo().getPrepayid(), response1.getData().getWxPayInfo().getPackageValue(),
                                    response1.getData().getWxPayInfo().getNoncestr(),response1.getData().getWxPayInfo().getTimestamp(),response1.getData().getWxPayInfo().getSign(),response1.getData().getWxPayInfo().getExtdata());
                        }else    if("0".equals(response.getData().getResult())){
                            EventBus.getDefault().post(new GoodsPaySuccessEvent());
                            finish();
                        } else{
                            showShortToast( response.getMessage());
                        }
                    }else{
                        // A non-zero errorCode shows the server's message.
                        showShortToast( response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // Network errors are only logged, so nothing reaches the user.
                Log.e("onErrorResponse",error.toString());
            }
        });
    }
}
