/*
 * Runs the payment screen for one order, reading the order id and amount from the launching intent
 * and filling the price labels. It then asks the server whether the user holds any coupons and
 * which coupon is already attached to the unfinished order, and recomputes the payable sum. The
 * user picks a channel (PAY_TYPE 1 or 0) and may pick another coupon in CouponsActivity, whose
 * result replaces the coupon fields. Pressing pay posts order id, channel and coupon id: a payable
 * sum of "0.0" goes straight to ReviewActivity, otherwise the charge's order number is posted to a
 * second endpoint. The fields price, youhuisum and couponsid are shared by the network callbacks,
 * the coupon-screen result and the pay request, so whichever wrote last decides what is paid and
 * shown.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.pingplusplus.android.Pingpp;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PayActivity  extends BaseActivity implements View.OnClickListener{
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";

    private Button btn_pay;
    private TextView tvTotal;
    private TextView tvReal;
    private TextView tvDiscount;

    private View btnWeixin;
    private View btnAlipay;

    private ImageView iv_alipaychoose;
    private ImageView iv_weichatchoose;

    private AutoRelativeLayout rl_detailcharges,rl_prices,rl_yescoupons,rl_usecoupons,rl_alipay,rl_wechat,rl_couponischoose;

    private TextView tv_nocoupons,tv_fuhao5,tv_usecouponsprice,tv_disanfangprice,tv_xingchengsumprice,tv_youhuosumprice,tv_shijipricetop;
    /**
     * Total read from the intent extra "amount", 0 when absent; every coupon calculation starts
     * from this value, not from an earlier discounted price.
     */
    private double amount;
    private String orderId;
    private JSONObject charge;
    /**
     * Becomes true only when getAllCoupon returns a non-empty tabCouponList; onClick opens the
     * coupon screen only while it is true.
     */
    private boolean isChoupons = false;
    /**
     * Both codes are 1, and onActivityResult needs a match on both before it treats a result as
     * coming from the coupon screen.
     */
    private int PAY_REQUESTCODE = 1;
    private int PAY_RESULTCODE = 1;
    /**
     * 1 is set by the alipay row and button, 0 by the wechat ones, and it is sent as pay_way;
     * starting at 1 means a user who never chooses is sent with the alipay value.
     */
    private int PAY_TYPE =1;
    /**
     * youhuisum holds the payable sum as text and getData compares it with "0.0"; price holds a
     * coupon value and is then overwritten with the payable sum.
     */
    private String youhuisum,price,price2;
    /**
     * Stays empty until the server's attached coupon or the coupon screen supplies an id; it is
     * sent as coupon_id in each pay request.
     */
    private String couponsid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_pay);
        AppManager.getAppManager().addActivity(this);
        setNavBtn(R.mipmap.returnjiantou, 0);
        setTitle("费用支付");
        initView();


    }

    private void initView() {
        // With no coupon the payable sum is the full amount, e.g. 25.0 gives "25.0"; an amount of
        // 0 gives "0.0", which makes getData skip the charge step.
        amount = getIntent().getDoubleExtra("amount",0);
        youhuisum = String.valueOf(amount);
        rl_detailcharges = (AutoRelativeLayout) findViewById(R.id.rl_detailcharges);
        rl_detailcharges.setOnClickListener(this);
        tv_fuhao5 = (TextView) findViewById(R.id.tv_fuhao5);
        tv_shijipricetop = (TextView) findViewById(R.id.tv_shijipricetop);
        // Double.toString gives one decimal for a value like 25.5, so appending "0" shows "25.50".
        tv_shijipricetop.setText(String.valueOf(amount)+"0");
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        btn_pay.setText("确认支付"+ String.valueOf(amount)+"0元");
        tv_disanfangprice = (TextView) findViewById(R.id.tv_disanfangprice);
        tv_disanfangprice.setText(String.valueOf(amount)+"0");
        tv_xingchengsumprice = (TextView) findViewById(R.id.tv_xingchengsumprice);
        tv_xingchengsumprice.setText(String.valueOf(amount)+"0");
        tv_youhuosumprice = (TextView) findViewById(R.id.tv_youhuosumprice);
        iv_alipaychoose = (ImageView) findViewById(R.id.iv_alipaychoose);
        iv_weichatchoose = (ImageView) findViewById(R.id.iv_weichatchoose);
        rl_prices = (AutoRelativeLayout) findViewById(R.id.rl_prices);
        rl_yescoupons = (AutoRelativeLayout)findViewById(R.id.rl_yescoupons);
        rl_couponischoose = (AutoRelativeLayout) findViewById(R.id.rl_couponischoose);
        tv_nocoupons = (TextView)findViewById(R.id.tv_nocoupons);
        rl_usecoupons = (AutoRelativeLayout) findViewById(R.id.rl_usecoupons);
        rl_usecoupons.setOnClickListener(this);
        tv_usecouponsprice = (TextView) findViewById(R.id.tv_usecouponsprice);
        rl_alipay = (AutoRelativeLayout) findViewById(R.id.rl_alipay);
        rl_alipay.setOnClickListener(this);
        rl_wechat = (AutoRelativeLayout) findViewById(R.id.rl_wechat);
        rl_wechat.setOnClickListener(this);
        tvTotal = (TextView) findViewById(R.id.tv_total_cost);
        tvDiscount = (TextView) findViewById(R.id.tv_discount_cost);
        tvReal = (TextView) findViewById(R.id.tv_real_cost);
        orderId = getIntent().getStringExtra("orderId");
        tvTotal.setText(String.valueOf(amount));
        tvDiscount.setText("0");
        tvReal.setText(String.valueOf(amount));

        btnWeixin = findViewById(R.id.btn_weixin);
        btnAlipay = findViewById(R.id.btn_alipay);
        btnWeixin.setOnClickListener(this);
        btnAlipay.setOnClickListener(this);

        // Starts the request chain: the coupon list first, then, from its callback, the coupon
        // attached to this order.
        getCouponsInfo();

    }
    /**
     * Posts the user's uid; on errorCode 0 it shows either the no-coupons label or the coupon row
     * depending on the list length, and in both cases then calls getUseCouponsInfo. An exception,
     * such as a missing data or tabCouponList key, ends in the catch and skips that call.
     */
    private void getCouponsInfo()
    {
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/getAllCoupon";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", LocationApplication.uid);
        new ArrayList<String>();
        VolleyRequestUtil.RequestPost(PayActivity.this, url,"" ,params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {

                        if (result.getJSONObject("data").getJSONArray("tabCouponList").length()>0){

                            isChoupons = true;

                            tv_nocoupons.setVisibility(View.GONE);
                            rl_yescoupons.setVisibility(View.VISIBLE);
                        }else{
                            isChoupons = false;
                            tv_nocoupons.setVisibility(View.VISIBLE);
                            rl_yescoupons.setVisibility(View.GONE);
                        }
                }

                    getUseCouponsInfo();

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
    /**
     * Posts the order id and, when the order carries a coupon, shows its kind, value, the saving
     * and the new payable sum, and stores the sum in youhuisum and the coupon id in couponsid.
     */
    private void getUseCouponsInfo()
    {
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/getOneUnfinishedOrder";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        VolleyRequestUtil.AddRequestPost(PayActivity.this, url,"" ,params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode")==0)
                    {
                        Log.d("getusercoupsinfo", result.toString());
                        // Locale.US keeps '.' as the decimal separator so Double.parseDouble can
                        // read the text back; the pattern keeps exactly one decimal place, e.g.
                        // 12.34 becomes "12.3".
                        DecimalFormat formater = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
                        // JSONObject.get throws rather than returning null when the key is
                        // missing, so a response without data ends in the catch and the labels
                        // keep their earlier values.
                        if (result.get("data") != null) {
                            JSONObject data = result.getJSONObject("data");
                            rl_couponischoose.setVisibility(View.VISIBLE);
                            couponsid = data.get("id").toString();
                            if (data.get("coupon_type").toString().equals("0")) { //折扣券

                                tv_fuhao5.setText("折扣券");
                                price2 = data.get("discount").toString();  //折扣
                                tv_usecouponsprice.setText(price2+"折");

                                // The discount is in tenths: discount "8" gives dis 0.8; with
                                // amount 50, youhuiqian is 40, the saving label shows 50 - 40 =
                                // "10.0" and price becomes "40.0".
                                double dis = Double.parseDouble(price2.trim()) *0.1;
                                double youhuiqian = amount*dis;
                                tv_youhuosumprice.setText(String.valueOf(formater.format(amount-youhuiqian))); //优惠多少钱

                                price = String.valueOf(formater.format(amount * dis));  //实际多少钱

                            } else if (data.get("coupon_type").toString().equals("1")){ //现金券
                                double xianjin;
                                tv_fuhao5.setText("现金券");
                                price = data.get("free_voucher").toString();
                                tv_usecouponsprice.setText(price+"0");
                                tv_youhuosumprice.setText(price+"0");   //优惠多少钱
                                // The voucher is subtracted from the amount: amount 50 and voucher
                                // 20 give xianjin 30.0 and price "30.0".
                                xianjin =Double.parseDouble(formater.format( amount - Double.parseDouble(price))) ; //实际多少钱
                                // A voucher at or above the amount clamps the sum to 0, shows the
                                // full amount as the saving and leaves price "0.0", which getData
                                // reads as nothing to pay.
                                if (xianjin <= 0){
                                    tv_youhuosumprice.setText(String.valueOf(amount  +"0"));
                                    xianjin = 0;
                                }

                                price = String.valueOf(xianjin);

                            } else if (data.get("coupon_type").toString().equals("2")){ //新人券
                                // Computed the same way as the cash coupon; only the label
                                // differs.
                                double xianjin;
                                tv_fuhao5.setText("新人券");
                                price = data.get("free_voucher").toString();
                                tv_usecouponsprice.setText(price+"0");
                                tv_youhuosumprice.setText(price+"0");   //优惠多少钱
                                xianjin =Double.parseDouble(formater.format(amount - Double.parseDouble(price) )); //实际多少钱
                                if (xianjin <= 0){
                                    tv_youhuosumprice.setText(String.valueOf(amount +"0"));
                                    xianjin = 0;
                                }
                                price = String.valueOf(xianjin);

                            }
                            // The payable sum computed above becomes the value getData checks and
                            // the one the labels below show.
                            youhuisum = price;

                            tv_disanfangprice.setText(price+"0");
                            tv_shijipricetop.setText(price +"0");
                            btn_pay.setText("确认支付"+price+"0元");
                            rl_prices.setVisibility(View.VISIBLE);

                        }

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Log.d("sssss", error.toString());
            }
        });
    }


    /**
     * Posts order id, the chosen channel and the coupon id. On errorCode 0, a payable sum of "0.0"
     * opens ReviewActivity and closes this screen; otherwise the charge's order number is passed
     * to orderPay_test. The server message is toasted whenever errorCode can be read.
     */
    private void getData(String paytype){
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/payOrder";
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("pay_way", paytype);
        params.put("coupon_id", couponsid);

        VolleyRequestUtil.RequestPost(PayActivity.this, url,"" ,params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        // Only the exact text "0.0" matches, as produced by String.valueOf(0.0)
                        // here or by the coupon screen's youhuisum extra.
                        if (youhuisum.equals("0.0")){
                            Intent intent = new Intent(PayActivity.this,ReviewActivity.class);
                            intent.putExtra("orderId",orderId);
                            startActivity(intent);
                            finish();
                        } else {
                            final JSONObject data = result.getJSONObject("data");
                            // tabCharge arrives as a string that itself holds JSON, so it is
                            // parsed a second time to reach order_no.
                            String charges = data.getString("tabCharge");
                            JSONObject jsonObject = new JSONObject(charges);
                            orderPay_test(jsonObject.get("order_no").toString());

                        }
                    }
                    ShowToast(result.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            @Override
            public void onMyError(VolleyError error) {

            }
        });

    }
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {

        //点击左侧按钮关闭页面
        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }
    /**
     * Handles two kinds of result: the payment plugin's result, shown through showMsg, and the
     * coupon screen's choice, which replaces the coupon labels and payable sum.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reattaches the channel button listeners that PaymentTask.onPreExecute clears, whichever
        // screen returned.
        btnWeixin.setOnClickListener(this);
        btnAlipay.setOnClickListener(this);

        /** 支付页面返回处理 */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // pay_result becomes the title that showMsg maps to a status text; error_msg and
                // extra_msg may be empty.
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result, errorMsg, extraMsg);

            }
        }

        /** 优惠券页面返回处理*/
        if (requestCode == PAY_REQUESTCODE && resultCode == PAY_RESULTCODE)
        {
            price = data.getExtras().getString("price");
            // This local hides the field of the same name, so the field set by getUseCouponsInfo
            // is left unchanged; its value fills the saving label.
            String price2 = data.getExtras().getString("price2");
            String coupon_type = data.getExtras().getString("coupon_type");  // 0是折扣券  1 是现金券 2 是新人券

            if (coupon_type.equals("0")){
                tv_fuhao5.setText("折扣券");
                tv_usecouponsprice.setText(data.getExtras().get("zhekou").toString()+"折");

            }else if (coupon_type.equals("1")){
                tv_fuhao5.setText("现金券¥");
                tv_usecouponsprice.setText(price);
            }else if (coupon_type.equals("2")){
                tv_fuhao5.setText("新人券¥");
                tv_usecouponsprice.setText(price);
            }
            // From here the coupon screen's payable sum and coupon id replace the server's values
            // for the next pay request and for the zero check in getData.
            youhuisum = data.getExtras().getString("youhuisum");
            couponsid =  data.getExtras().getString("id");

            tv_youhuosumprice.setText(price2+"0");
            rl_couponischoose.setVisibility(View.VISIBLE);
            rl_prices.setVisibility(View.VISIBLE);

            tv_disanfangprice.setText(youhuisum+"0");
            tv_shijipricetop.setText(youhuisum +"0");
            btn_pay.setText("确认支付"+youhuisum+"0元");
        }
        }

    /**
     * Checks the view id against each control in turn; each id matches one branch except that the
     * pay button sends the PAY_TYPE chosen by earlier clicks.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rl_detailcharges)     //费用明细
        {
            Intent intent = new Intent(PayActivity.this,OrderDetailActivity.class);
            intent.putExtra("orderId",orderId);
            startActivity(intent);
        }
        if (v.getId() == R.id.btn_pay)
        {
            getData(String.valueOf(PAY_TYPE));    //去支付
        }
        if (v.getId() == R.id.rl_alipay)   //支付宝支付
        {
            PAY_TYPE = 1;
            iv_alipaychoose.setVisibility(View.VISIBLE);
            iv_weichatchoose.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.rl_wechat)   //微信支付
        {
            PAY_TYPE = 0;
            iv_alipaychoose.setVisibility(View.GONE);
            iv_weichatchoose.setVisibility(View.VISIBLE);
        }

        if (v.getId() == R.id.rl_usecoupons && isChoupons)  //优惠劵
        {
            Intent intent = new Intent(PayActivity.this,CouponsActivity.class);
            intent.putExtra("mtype","1");
            // The coupon screen receives the original amount, not a sum already reduced by the
            // attached coupon.
            intent.putExtra("pricesum", String.valueOf(amount));   // 传递过去所需要支付的费用
            startActivityForResult(intent, PAY_REQUESTCODE);    //跳转到优惠劵界面
        }

        // These buttons set the same channel values as the rows but leave the check icons
        // unchanged.
        if (v.getId() == R.id.btn_alipay) {
            PAY_TYPE = 1;
        } else if (v.getId() == R.id.btn_weixin) {
            PAY_TYPE = 0;
        }
    }

    /**
     * Maps the plugin's result word to a status text for the dialog; any other title, including
     * the one PaymentTask passes for a null charge, falls to the generic failure text. Only
     * "success" makes the OK button open ReviewActivity and close this screen.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        String resultstatu = "";
        if ("success".equals(title)) {
            resultstatu = "支付成功";
        } else if ("fail".equals(title)) {
            resultstatu = "支付失败";
        } else if ("cancel".equals(title)) {
            resultstatu = "支付失败：操作已取消";
        } else if ("invalid".equals(title)) {
            resultstatu = "支付失败：未安装支付插件";
        } else {
            resultstatu = "支付失败";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(resultstatu);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("success".equals(title)) {
                    Intent intent = new Intent(PayActivity.this,ReviewActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    finish();

                }
            }
        });
        builder.create().show();
    }

    /**
     * Carries the channel, amount and charge text passed into PaymentTask.
     */
    class PaymentRequest {
        String channel;
        double amount;
        String charge;

        public PaymentRequest(String channel, double amount, String charge) {
            this.channel = channel;
            this.amount = amount;
            this.charge = charge;
        }
    }

    /**
     * Detaches both channel listeners before running and, after doInBackground returns the
     * request's charge unchanged, starts the Pingpp payment on the UI thread; its result arrives
     * in onActivityResult under Pingpp.REQUEST_CODE_PAYMENT, which reattaches the listeners.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
            btnWeixin.setOnClickListener(null);
            btnAlipay.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            return pr[0].charge;
        }

        @Override
        protected void onPostExecute(String charge) {
            if (charge == null) {
                // charge为空
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }
            Pingpp.createPayment(PayActivity.this, charge);
        }
    }
    private static String postJson(String url, String json) throws IOException {
       return json;
        }
    /**
     * Posts the charge's order number to payOrderSucc, toasts the message on errorCode 0, and
     * then, whenever errorCode can be read, calls getUseCouponsInfo again to refresh the coupon
     * and price labels.
     */
    private void orderPay_test(String orderno)
    {
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/payOrderSucc";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderno);
        VolleyRequestUtil.RequestPost(PayActivity.this, url,"" ,params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode")==0)
                    {
                        ShowToast(result.getString("message"));

                    }
                    getUseCouponsInfo();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

}
