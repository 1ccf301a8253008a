/*
 * Lets the user choose a payment method and pay either an existing order or a package purchase,
 * depending on the intent's status extra. onCreate reads the intent, shows the matching price rows
 * and preselects a method. The six checkbox handlers leave at most one box checked and store the
 * choice as a numeric code in type. onClick sends status 1 to pay() and any other status to
 * payGroup(). payGroup hands returned data to the Alipay SDK on a worker thread, whose result
 * returns through mHandler, hands it to WX_Pay, or treats the server result as final; on success
 * it posts an EventBus event and closes the screen.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.selvotor.geshang_and.bean.GoodsListBean;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.bean.response.PayInfoResponse;
import com.selvotor.geshang_and.bean.response.RePayInResponse;
import com.selvotor.geshang_and.bean.response.StringResponse;
import com.selvotor.geshang_and.eventbus.GoodsPaySuccessEvent;
import com.selvotor.geshang_and.eventbus.PaySuccess;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.PayResult;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.util.WX_Pay;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 选择支付
 *
 */


public class SelectPayWayActivity extends BaseActivity {

    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.tv_give_price)
    TextView tv_give_price;

    @BindView(R.id.cb_wx_pay)
    CheckBox cb_wx_pay;
    @BindView(R.id.cb_alipay_pay)
    CheckBox cb_alipay_pay;

    @BindView(R.id.cb_unionpay_pay)
    CheckBox cb_unionpay_pay;
    @BindView(R.id.cb_credit_pay)
    CheckBox cb_credit_pay;



    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.ll_meal)
    LinearLayout ll_meal;


    @BindView(R.id.ll_total)
    LinearLayout ll_total;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.cb_wallet_pay)
    CheckBox cb_wallet_pay;
    @BindView(R.id.cb_authentication_pay)
    CheckBox cb_authentication_pay;

    @BindView(R.id.ll_yue)
    LinearLayout ll_yue;
    @BindView(R.id.view)
    View view;

    @BindView(R.id.ll_authentication_pay)
    LinearLayout ll_authentication_pay;

    @BindView(R.id.lay_pay_package)
    LinearLayout lay_pay_package;

    @BindView(R.id.view_authentication_pay)
    View view_authentication_pay;

    /**
     * Order being paid; read only when status is 1 and sent by pay().
     */
    String orderid;
    /**
     * Amount as a decimal string, shown as the total and parsed as a float for the wallet balance
     * check.
     */
    String money;
    OrderBean orderbean;
    /**
     * 1 selects the order-payment flow; any other value, including the default 0 when the extra is
     * absent, selects the package flow.
     */
    int status;
    /**
     * Only "0" and "1" are recognised; null or any other value leaves the authentication row
     * hidden.
     */
    String company;
    /**
     * Balance string, compared with money only when type is 6.
     */
    String balance;

    /**
     * goodsid comes from the package bean and stays null if none was passed; userid is read from
     * LocationApplication.uid at click time.
     */
    private String goodsid, userid;

    /**
     * Message code that marks a PayTask result sent to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    GoodsListBean goodsListBean;

    /**
     * Selected method: 1 cb_wx_pay, 2 cb_alipay_pay, 3 cb_credit_pay, 4 cb_unionpay_pay, 6
     * cb_wallet_pay, 7 cb_authentication_pay, 0 none. The same number is sent to the server as the
     * type parameter.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_way);
        // Binding attaches the checkbox listeners, so the setChecked calls below already run
        // check1 to check6 and change type.
        ButterKnife.bind(this);
        setNavBtn(R.mipmap.left_black, 0);
        setTitle(getString(R.string.title_pay_way), getResources().getColor(R.color.main_text_black), null);
        setTitleBarColor(getResources().getColor(R.color.white));
        Intent intent = getIntent();
        status = intent.getIntExtra("status", 0);
        company = intent.getStringExtra("company");
        balance = intent.getStringExtra("balance");

        // Order flow: shows the total row and hides both package rows, whatever the tag.
        if (status == 1) {
            orderid = intent.getStringExtra("orderid");
            money = intent.getStringExtra("money");
            orderbean = (OrderBean) intent.getSerializableExtra("orderbean");
            tv_total_price.setText("￥" + money);//总价格
            ll_total.setVisibility(View.VISIBLE);
            ll_meal.setVisibility(View.GONE);
            lay_pay_package.setVisibility(View.GONE);

        } else {
            ll_total.setVisibility(View.GONE);
            ll_meal.setVisibility(View.VISIBLE);
        }
        goodsListBean = (GoodsListBean) intent.getSerializableExtra("moneyGroupBean");

        String tag = intent.getStringExtra("tag");
        // Wallet row hidden here. Checking cb_authentication_pay runs check2, so type becomes 7
        // even when company is null. Company "0" then switches to cb_wx_pay, whose handler
        // unchecks the authentication box, leaving type 1. Company "1" shows the authentication
        // row and keeps 7.
        if ("MoneyBuyGroupActivity".equals(tag)) {
            ll_yue.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            ll_authentication_pay.setVisibility(View.GONE);
            view_authentication_pay.setVisibility(View.GONE);

            cb_authentication_pay.setChecked(true);
            if (company != null) {
                if ("0".equals(company)) {
                    ll_authentication_pay.setVisibility(View.GONE);
                    view_authentication_pay.setVisibility(View.GONE);
                    type = 1;
                    cb_wx_pay.setChecked(true);
                } else if ("1".equals(company)) {
                    ll_authentication_pay.setVisibility(View.VISIBLE);
                    view_authentication_pay.setVisibility(View.VISIBLE);
                    cb_authentication_pay.setChecked(true);
                    type = 7;
                }
            }
        } else {
            ll_yue.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            ll_authentication_pay.setVisibility(View.GONE);
            view_authentication_pay.setVisibility(View.GONE);

            // Set directly and again by check1 when the wallet box becomes checked.
            type = 6;
            cb_wallet_pay.setChecked(true);
            if (company != null) {
                if ("0".equals(company)) {
                    ll_authentication_pay.setVisibility(View.GONE);
                    view_authentication_pay.setVisibility(View.GONE);
                } else if ("1".equals(company)) {
                    ll_authentication_pay.setVisibility(View.VISIBLE);
                    view_authentication_pay.setVisibility(View.VISIBLE);
                }
            }
        }
        // Without a package bean the price labels keep their layout text and goodsid stays null,
        // which payGroup still sends.
        if (goodsListBean!=null){
            tv_price.setText("¥"+ DoubleUtils.doubleToString(goodsListBean.getMax()));
           tv_give_price.setText("¥"+DoubleUtils.doubleToString(goodsListBean.getMin()));
            goodsid=goodsListBean.getPackageid();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        // Only the left button is handled; it closes the screen without paying.
        switch (bar) {
            case LEFT:
                finish();
                break;
        }
    }

    /**
     * Checking this box unchecks the other five. Each uncheck fires that box's handler, which sets
     * type to 0, so type is assigned last to end with this box's code. Unchecking this box
     * directly leaves type 0, which onClick rejects. check2 to check6 follow the same pattern.
     */
    @OnCheckedChanged(R.id.cb_wallet_pay)
    public void check1(boolean checked) {
        if (checked) {
            cb_wallet_pay.setChecked(true);
            cb_authentication_pay.setChecked(false);
            cb_wx_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            type = 6;
        } else {
            type = 0;
        }
    }

    /**
     * Same pattern with code 7.
     */
    @OnCheckedChanged(R.id.cb_authentication_pay)
    public void check2(boolean checked) {
        if (checked) {
            cb_authentication_pay.setChecked(true);
            cb_wallet_pay.setChecked(false);
            cb_wx_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            type = 7;
        } else {
            type = 0;
        }
    }

    /**
     * Code 1, the code payGroup passes to WX_Pay.
     */
    @OnCheckedChanged(R.id.cb_wx_pay)
    public void check3(boolean checked) {
        if (checked) {
            cb_wx_pay.setChecked(true);
            cb_wallet_pay.setChecked(false);
            cb_authentication_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            type = 1;
        } else {
            type = 0;
        }
    }

    /**
     * Code 2, the code payGroup passes to PayTask.
     */
    @OnCheckedChanged(R.id.cb_alipay_pay)
    public void check4(boolean checked) {
        if (checked) {
            cb_alipay_pay.setChecked(true);
            cb_wallet_pay.setChecked(false);
            cb_authentication_pay.setChecked(false);
            cb_wx_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            type = 2;
        } else {
            type = 0;
        }
    }

    /**
     * Same pattern with code 4.
     */
    @OnCheckedChanged(R.id.cb_unionpay_pay)
    public void check5(boolean checked) {
        if (checked) {
            cb_unionpay_pay.setChecked(true);
            cb_wallet_pay.setChecked(false);
            cb_authentication_pay.setChecked(false);
            cb_wx_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            type = 4;
        } else {
            type = 0;
        }
    }

    /**
     * Same pattern with code 3.
     */
    @OnCheckedChanged(R.id.cb_credit_pay)
    public void check6(boolean checked) {
        if (checked) {
            cb_credit_pay.setChecked(true);
            cb_wallet_pay.setChecked(false);
            cb_authentication_pay.setChecked(false);
            cb_wx_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            type = 3;
        } else {
            type = 0;
        }
    }

    @OnClick(R.id.btn_pay)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay://点击支付
                // type 0 means no box is checked, for example after the user unchecks the selected
                // one.
                if (type != 0) { //支付方式选择
                    if (status == 1) {
                        if (type == 6) { //钱包支付
                            // If balance or money is null, no request is sent and no message
                            // appears. Example: balance "20.5" and money "30" give 20.5 < 30, so
                            // the low-balance toast shows and pay() is skipped; equal amounts go
                            // through.
                            if (balance != null && money != null) {
                                if (Float.parseFloat(balance) < Float.parseFloat(money)) { //比较
                                    ShowToast("余额不足,请充值");
                                } else {
                                    pay(orderid, money, "" + type);
                                }
                            }
                        } else {
                            // Methods other than the wallet skip the balance check.
                            pay(orderid, money, "" + type);
                        }
                    } else {
                        // The package flow ignores orderid and money and sends the user and
                        // package ids instead.
                        userid = LocationApplication.uid;
                        payGroup(userid, goodsid, "" + type);
                    }
                } else {
                    showShortToast("请选择支付方式");
                }
        }
    }


    /**
     * Posts the package purchase with turePay fixed at "1". The reply is dispatched on the
     * activity's type field, read when the response arrives; the parameter of the same name
     * shadows it, hence the qualified reference.
     */
    private void payGroup(String userid,String goodsid,String type) {
        Map<String, String> map = new HashMap();
        map.put("userid", userid);
        map.put("goodsid", goodsid);
        map.put("type",type);
        map.put("turePay","1");
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.1:8888/rest/api" + Urls.CONFIRM_GOODS, "", map, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(JSONObject result) {

                try {
                    // A nonzero errorCode shows the server's message and starts no payment.
                    if (result.getInt("errorCode") == 0) {
                        // Parsed for every successful reply but read only in the final branch.
                        StringResponse res = JsonUtils.fromJsonToO(result.toString(), StringResponse.class);
                        if ("2".equals(""+SelectPayWayActivity.this.type)){
                            RePayInResponse rePayInResponse = JsonUtils.fromJsonToO(result.toString(), RePayInResponse.class);

                            final RePayInResponse finalRePayInResponse = rePayInResponse;
                            // payV2 returns only when the payment flow ends, so it runs on its own
                            // thread and hands the result map to mHandler instead of handling it
                            // here.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(SelectPayWayActivity.this);
                                    Map<String, String> result = alipay.payV2(finalRePayInResponse.getData().getAliPayInfo(),
                                            true);
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if ("1".equals(""+SelectPayWayActivity.this.type)) {
                            RePayInResponse rePayInResponse = JsonUtils.fromJsonToO(result.toString(), RePayInResponse.class);
                            // Every argument is taken unchanged from getWxPayInfo.
                            WX_Pay wx_pay = new WX_Pay(SelectPayWayActivity.this);
                            wx_pay.pay(rePayInResponse.getData().getWxPayInfo().getAppid(),
                                    rePayInResponse.getData().getWxPayInfo().getPartnerid(),
                                    rePayInResponse.getData().getWxPayInfo().getPrepayid(),
                                    rePayInResponse.getData().getWxPayInfo().getPackageValue(),
                                    rePayInResponse.getData().getWxPayInfo().getNoncestr(),
                                    rePayInResponse.getData().getWxPayInfo().getTimestamp(),
                                    rePayInResponse.getData().getWxPayInfo().getSign(),
                                    rePayInResponse.getData().getWxPayInfo().getExtdata());
                        } else {
                            // For codes other than 1 and 2 the server settles payment itself; a
                            // result of "0" counts as paid, so GoodsPaySuccessEvent is posted and
                            // the screen closes.
                            if ("0".equals(res.getData().getResult())) {
                                EventBus.getDefault().post(new GoodsPaySuccessEvent());
                                finish();
                            } else {
                                showShortToast(result.getString("message"));
                            }
                        }
                    } else {
                        showShortToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the user sees no message.
                    e.printStackTrace();
                }
            }


            @Override
            public void onMyError(VolleyError error) {
                // Network errors are only logged, with no toast, unlike in pay().
                Log.e("onErrorResponse", error.toString());
            }
        });

    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can call
     * finish(); the worker thread in payGroup only sends messages to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.i("PayResult 支付Status：", resultStatus);

                    // Only status "9000" counts as success; any other status is logged and the
                    // screen stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.i("PayResult 支付成功：", resultInfo);
                        EventBus.getDefault().post(new GoodsPaySuccessEvent());
                        finish();
                    } else {
                        Log.i("PayResult 支付失败：", resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Confirms payment of an order with the chosen code. A zero errorCode is taken as paid: the
     * parsed data and order id go out in a PaySuccess event and the screen closes. A nonzero code,
     * a parse exception and a network error all show the same failure toast.
     */
    private void pay(String orderid, String money, String paytype) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        map.put("money", money);
        map.put("type", paytype);

        VolleyRequestUtil.RequestPost(this, "http://203.0.113.1:8888/rest/api/order/confirmPay", "", map, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(JSONObject result) {
                try {

                    if (result.getInt("errorCode") == 0) {
                        PayInfoResponse response = JsonUtils.fromJsonToO(result.toString(), PayInfoResponse.class);
                        showShortToast("支付成功");
                        PaySuccess paySuccess = new PaySuccess();
                        paySuccess.detailBean = response.getData();
                        // orderid here is the parameter, which shadows the field; onClick passes
                        // the field, so both hold the same value.
                        paySuccess.orderId = orderid;
                        EventBus.getDefault().post(paySuccess);
                        finish();
                    } else {
                        showShortToast("支付失败");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("支付失败");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                showShortToast("支付失败");

            }
        });
    }
}
