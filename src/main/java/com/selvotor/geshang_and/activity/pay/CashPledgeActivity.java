/*
 * Lets the user pay a security deposit or ask for it back. initView derives the amount still owed
 * from intent extras; onCreate then asks the server for the user's auth info and, on errorCode 0,
 * replaces that amount with the deposit limit minus the current deposit. Four checkboxes act as a
 * single choice that sets payWay, and another checkbox records agreement to the rental rules.
 * Submit checks amount, pay way and agreement before rechargeCashPledge posts the payment. Refund
 * goes through a confirm dialog to refundCashPledge.
 */
package com.selvotor.geshang_and.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.person.CarStandardActivity;
import com.selvotor.geshang_and.activity.person.MinePackageActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.response.AuthInfoDataBean;
import com.selvotor.geshang_and.bean.response.AuthInfoResponse;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.ViewBindUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.MSGDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CashPledgeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Checking this box unchecks the other three first, and their own listeners then set payWay to
     * 0. The assignment must therefore come after them so that 1 is left as the result. Unchecking
     * this box on its own also sets payWay to 0, which submit rejects.
     */
    @OnCheckedChanged(R.id.cb_wx_pay)
    public void check2(boolean isChecked) {
        if (isChecked) {
            cb_alipay_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            payWay = 1;
        } else {
            payWay = 0;
        }
    }

    /**
     * Same order of steps as check2, ending with payWay 2 for this box.
     */
    @OnCheckedChanged(R.id.cb_alipay_pay)
    public void check3(boolean isChecked) {
        if (isChecked) {
            cb_wx_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            payWay = 2;
        } else {
            payWay = 0;
        }
    }

    /**
     * Same order of steps; this box maps to 4, not 3, in line with the payWay field's note.
     */
    @OnCheckedChanged(R.id.cb_unionpay_pay)
    public void check4(boolean isChecked) {
        if (isChecked) {
            cb_wx_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_credit_pay.setChecked(false);
            payWay = 4;
        } else {
            payWay = 0;
        }
    }

    /**
     * Same order of steps, mapping this box to 3.
     */
    @OnCheckedChanged(R.id.cb_credit_pay)
    public void check5(boolean isChecked) {
        if (isChecked) {
            cb_wx_pay.setChecked(false);
            cb_alipay_pay.setChecked(false);
            cb_unionpay_pay.setChecked(false);
            payWay = 3;
        } else {
            payWay = 0;
        }
    }

    @OnCheckedChanged(R.id.cb_read)
    public void check7(boolean isChecked) {
        // read starts at 1 and only changes when this listener fires; submit refuses while it is
        // 0.
        if (isChecked) {
            read = 1;
        } else {
            read = 0;
        }
    }

    /**
     * Amount still owed. A value of 0 means nothing to pay and blocks submit.
     */
    private double payValue;//充值缴纳保证金

    @BindView(R.id.tv_read_car_standard)
    TextView tv_read_car_standard;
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
    @BindView(R.id.btn_submit_auth)
    TextView btn_submit_auth;
    @BindView(R.id.tv_chargeValue)
    TextView tv_chargeValue;


    /**
     * Set to 0 whenever a box is unchecked without another being checked; submit rejects that
     * value.
     */
    private int payWay = 1;//1微信；2支付宝；3信用卡；4银联
    private int read = 1;//是否同意《租车规范》
    private double minCashPledge;//最低缴纳保证金
    private double myCashPledge;//我当前缴纳保证金
    private AuthInfoDataBean authInfoDataBean;

    @OnClick({R.id.tv_read_car_standard})
    public void onViewClicked() {
        startActivity(new Intent(this, CarStandardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_pledge);
        ButterKnife.bind(this);
        setTitle(getString(R.string.package_deposit));
        setNavBtn(R.mipmap.iv_back, "");
        initView();
        Map m = new HashMap<>();
        m.put("userId", LocationApplication.uid);
        //请求服务器
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.GET_AUTHINFO, "yj", m, new VolleyListenerInterface(this) {
            // A failed request is ignored, leaving the amount that initView worked out.
            @Override
            public void onMyError(VolleyError error) {

            }

            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());

                AuthInfoResponse authInfoResponse = JsonUtils.fromJsonToO(result.toString(), AuthInfoResponse.class);
                // On errorCode 0 the owed amount is the limit minus the current deposit, replacing
                // initView's value. For example, a limit of 1000 and a deposit of 400 give 600.
                if (authInfoResponse.getErrorCode() == 0) {
                    authInfoDataBean = authInfoResponse.getData();
                    tv_chargeValue.setText(DoubleUtils.doubleToString(authInfoDataBean.getCashPledgeAuth().getDepositLimit() - authInfoDataBean.getCashPledgeAuth().getMyDeposit()));
                    payValue = authInfoDataBean.getCashPledgeAuth().getDepositLimit() - authInfoDataBean.getCashPledgeAuth().getMyDeposit();
                }
            }
        });

    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar.equals(TitleBar.LEFT)) {
            CashPledgeActivity.this.finish();
        }
    }

    private void initView() {
        ViewBindUtil.bindViews(this, getWindow().getDecorView());
        payValue = getIntent().getDoubleExtra("chargeValue", 0);//充值缴纳保证金
        minCashPledge = getIntent().getDoubleExtra("minCashPledge", 0);//最低缴纳保证金
        myCashPledge = getIntent().getDoubleExtra("myCashPledge", 0);//我当前缴纳保证金
        // The owed amount is the minimum minus what is already paid, or 0 when the paid amount is
        // at or above the minimum. For example, a minimum of 500 and 200 paid give 300.
        if (minCashPledge > myCashPledge) {
            tv_chargeValue.setText(String.valueOf(minCashPledge - myCashPledge));
            payValue = minCashPledge - myCashPledge;
        } else {
            tv_chargeValue.setText("0.0");
            payValue = 0;
        }

    }

    @OnClick(R.id.btn_submit_auth)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                // With nothing paid there is nothing to refund. Otherwise a confirm dialog runs
                // refundCashPledge on confirm and does nothing on cancel.
                if (myCashPledge == 0) {
                    ShowToast("您还未交纳押金");
                } else {
                    new MSGDialog(this).builder().setMsg("您确定要退还押金吗？").setSure("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refundCashPledge();
                        }
                    }).setCancel("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            case R.id.btn_submit_auth:
                // The checks run in order: nothing owed, no pay method, rules not accepted. The
                // first one that fails shows its toast and stops the payment.
                if (payValue == 0) {
                    ShowToast("无需重复交纳押金");
                    return;
                }
                if (payWay == 0) {
                    showShortToast("请选择支付方式");
                    return;
                }
                if (read == 0) {
                    showShortToast("同意《租车规范》才可缴纳押金哦");
                    return;
                }
                rechargeCashPledge();
                break;

        }

    }

    private void rechargeCashPledge() {
        Map m = new HashMap<>();
        m.put("userId", LocationApplication.uid);
        // payType carries the payWay code, 1 to 4.
        m.put("payType", payWay);
        //请求服务器
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/user/paydeposit", "", m, new VolleyListenerInterface(this) {
            @Override
            public void onMyError(VolleyError error) {

                Log.e("onErrorResponse", error.toString());
            }

            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    // The errorCode value is read but not compared, so any reply with that key
                    // closes the screen. A reply without it throws, is caught, and leaves the
                    // screen open.
                    result.getInt("errorCode");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void refundCashPledge() {
        Map m = new HashMap<>();
        // This request sends the user id under the key uid, where the other two requests use
        // userId.
        m.put("uid", LocationApplication.uid);

        //请求服务器
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.REFUND_CASH_PLEDGE, "", m, new VolleyListenerInterface(this) {
            @Override
            public void onMyError(VolleyError error) {

                Log.e("onErrorResponse", error.toString());
            }

            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    // A non-zero errorCode keeps the screen open with a failure toast; 0 closes
                    // it.
                    if (result.getInt("errorCode") != 0) {
                        ShowToast("退还押金失败");
                        return;
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Message what values index these constants by ordinal: 0 is success and 1 is failure.
     */
    private enum handler_key {
        PAYRESULT_SUCCESS,
        PAYRESULT_FAILD,
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            try {
                // A what outside 0 and 1 makes the values() lookup throw, and the catch only
                // prints it. Only success has a case, which opens the package screen.
                handler_key what = handler_key.values()[msg.what];
                switch (what) {
                    case PAYRESULT_SUCCESS: {
                        Intent intent = new Intent();
                        intent.setClass(CashPledgeActivity.this, MinePackageActivity.class);
                        startActivity(intent);
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
