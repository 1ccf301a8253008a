/*
 * Runs an account recharge: it loads recharge packages, shows each as a tappable tag, and pays for
 * the chosen package through Ping++ with WeChat or Alipay. A tag tap sets selectGood; the charge
 * button validates package and channel, posts them to the recharge endpoint, and passes the
 * returned charge through PaymentTask to Pingpp.createPayment. The button's listener is removed
 * when PaymentTask starts and restored in onActivityResult, which also shows the payment outcome
 * through showMsg. showMsg's dialog closes the screen only after a successful payment.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.travel.module.GoodsInfo;
import com.selvotor.geshang_and.travel.view.FlowLayout;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingplusplus.android.Pingpp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DepositActivity extends BaseActivity {

    /**
     * Channel names handed to Ping++ through PaymentRequest; way 0 maps to WeChat and 1 to Alipay.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    private CheckBox cbWeixin;
    private CheckBox cbAlipay;
    private Button btnCharge;
    private TextView tvReturn, tvBalance;
    private FlowLayout flowLayout;
    /**
     * Set in charge() from the checkboxes and read again in the response callback to pick the
     * channel.
     */
    private int way;
    /**
     * Null until a package tag is tapped; charge() refuses to send while it is null.
     */
    private GoodsInfo selectGood;
    private JSONObject charge = null;
    private DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Replaced by the server list on load; each tag stores its package's index here.
     */
    private List<GoodsInfo> goods = new ArrayList<GoodsInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_deposit);
        AppManager.getAppManager().addActivity(this);
        setNavBtn(R.mipmap.returnjiantou,0);
        setTitle(getString(R.string.deposit));

        cbWeixin = (CheckBox) findViewById(R.id.cb_weixin);
        cbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
        btnCharge = (Button) findViewById(R.id.btn_charge);
        tvReturn = (TextView) findViewById(R.id.tv_return);
        tvBalance = (TextView) findViewById(R.id.tv_curr_remaining);
        // The two boxes act as a radio pair: a click checks the tapped box and unchecks the other,
        // so tapping a checked box keeps it checked.
        cbWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbWeixin.setChecked(true);
                cbAlipay.setChecked(false);
            }
        });
        cbAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAlipay.setChecked(true);
                cbWeixin.setChecked(false);
            }
        });
        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                charge();
            }
        });
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);

        initView();
    }

    /**
     * Checks the package first, then the channel; each missing choice shows a toast and returns
     * before any request is sent.
     */
    private void charge() {

        if (selectGood == null) {
            ShowToast("请选择充值金额");
            return;
        } else {
            if (cbWeixin.isChecked()) {
                way = 0;
            } else if (cbAlipay.isChecked()) {
                way = 1;
            } else {
                ShowToast("请选择充值方式");
                return;
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pay_way", String.valueOf(way));
        // pay_money is the package's actual cost and recharge_money its recharge value; a tag tap
        // shows their difference as the return amount.
        params.put("pay_money", String.valueOf(selectGood.getActual_cost()));
        params.put("recharge_money", String.valueOf(selectGood.getRecharge_cost()));
        VolleyRequestUtil.RequestPost(DepositActivity.this,
                "http://203.0.113.10:8888/rest/api/travel/mobile/recharge", "",
                params, new VolleyListenerInterface(DepositActivity.this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            int errorCode = result.getInt("errorCode");
                            if (errorCode == 0) {
                                // The tabCharge string is the charge later handed to Ping++.
                                String chargeIfo = result.getJSONObject("data").getString("tabCharge");
                                if (way == 1 ) {
                                    new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, chargeIfo));
                                } else {
                                    new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, chargeIfo));
                                }
                            }
                            // The server message is toasted for every response, success or not,
                            // including after payment has started.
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
    protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
        switch (titlebar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {

        // The balance comes from the caller as text and is shown with a yuan suffix.
        String blance = getIntent().getStringExtra("balance");
        tvBalance.setText(blance + "元");
        VolleyRequestUtil.RequestPost(DepositActivity.this,
                "http://203.0.113.10:8888/rest/api/travel/mobile/getGoodsModel", "",
                new HashMap<String, String>(), new VolleyListenerInterface(DepositActivity.this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            int errorCode = result.getInt("errorCode");
                            if (errorCode == 0) {
                                // An empty list, sent as the literal "[]", adds no tags; a missing
                                // key makes get throw, which is caught below.
                                if (result.getJSONObject("data").get("tabGoodsModelList") != null && !"[]".equals(result.getJSONObject("data").getString("tabGoodsModelList"))) {
                                    goods = new Gson().fromJson(result.getJSONObject("data").getString("tabGoodsModelList"), new TypeToken<ArrayList<GoodsInfo>>() {
                                    }.getType());
                                    // goods is assigned before the tags are built so each tag's
                                    // indexOf lookup finds its package.
                                    for (GoodsInfo goodsInfo : goods) {
                                        addItem(goodsInfo);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    private void addItem(final GoodsInfo goodsInfo) {
        String goodName = String.valueOf(goodsInfo.getRecharge_cost());
        // Each tag is 75 by 30 dp with 10 dp margins, converted to pixels for the current density.
        int height = dip2px(this, 30);
        int width = dip2px(this, 75);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup
                .MarginLayoutParams(width, height);
        layoutParams.setMargins(dip2px(this, 10), dip2px(this, 10),
                dip2px(this, 10), dip2px(this, 10));

        TextView tv = new TextView(this);
        tv.setPadding(dip2px(this, 15), 0, dip2px(this, 15), 0);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(goodName);
        tv.setGravity(Gravity.CENTER);
        tv.setLines(2);
        // The tag holds the package's index in goods; the click reads it back to pick the package.
        tv.setTag(goods.indexOf(goodsInfo));
        tv.setBackgroundResource(R.drawable.btn_unchecked);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All tags are reset first so only the tapped one looks selected.
                clearSelections();
                view.setBackgroundResource(R.drawable.radius_blue_bg);
                ((TextView) view).setTextColor(Color.WHITE);
                selectGood = goods.get(Integer.valueOf(view.getTag().toString()));
                // Shows recharge value minus actual cost: recharge 100 and cost 90 show "10.0元".
                tvReturn.setText(df.format(selectGood.getRecharge_cost() - selectGood.getActual_cost()) + "元");
            }
        });

        flowLayout.addView(tv, layoutParams);
    }

    private void clearSelections() {
        // Every child of the flow layout is treated as a TextView tag and given the unchecked
        // look.
        int i = flowLayout.getChildCount();
        for (int j = 0; j < i; j++) {
            flowLayout.getChildAt(j).setBackgroundResource(R.drawable.btn_unchecked);
            ((TextView) flowLayout.getChildAt(j)).setTextColor(Color.GRAY);
        }
    }

    /**
     * Converts dp to pixels, adding 0.5 so the int cast rounds to nearest: 75 dp at density 1.5 is
     * 112.5 + 0.5, giving 113.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 113 px at density 1.5 is about 75.3, giving 75.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Pairs the chosen channel with the charge string returned by the recharge request.
     */
    class PaymentRequest {
        String channel;
        String charge;

        public PaymentRequest(String channel, String charge) {
            this.channel = channel;
            this.charge = charge;
        }
    }

    // ping++，返回 charge 并发起支付
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
            // Detaches the charge button so further taps do nothing until onActivityResult
            // attaches it again.
            btnCharge.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(DepositActivity.PaymentRequest... params) {
            PaymentRequest paymentRequest = params[0];
            return paymentRequest.charge;
        }

        @Override
        protected void onPostExecute(String charge) {
            // A null charge shows an error toast instead of opening payment.
            if (charge == null) {
                ShowToast("请求出错, 请检查URL, URL无法获取charge");
            } else {
                // Starts the Ping++ payment; its outcome returns to onActivityResult with
                // Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(DepositActivity.this, charge);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Re-enabled on any activity result, before the request code is checked.
        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                charge();
            }
        });

        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a RESULT_OK payment result is shown; pay_result becomes the title passed to
            // showMsg.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                showMsg(result, errorMsg, extraMsg);

            }
        }
    }

    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        // The dialog text depends only on title: success, fail, cancel and invalid each map to a
        // fixed message, and anything else to a general failure.
        String whichFont = "success".equals(title) ? "充值成功"
                : "fail".equals(title) ? "充值失败"
                : "cancel".equals(title) ? "充值失败：操作已取消"
                : "invalid".equals(title) ? "充值失败：未安装支付插件"
                : "充值失败";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(whichFont);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a success closes the screen; other outcomes leave it open to try again.
                if ("success".equals(title)) {
                    finish();
                }
            }
        });
        builder.create().show();
    }
}
