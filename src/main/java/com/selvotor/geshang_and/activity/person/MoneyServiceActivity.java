/*
 * Shows the user's deposit account. Each time the screen resumes, getMoneyDate posts the user id,
 * turns a successful reply into a MoneyServiceBean and hands it to setData. setData fills three
 * amount labels and sets the look and enabled state of the refund and continue-pay buttons. It
 * also copies the refund state, refund flag and day into fields, and the click handler reads those
 * fields later, so taps act on the last successful load. A confirmed refund calls BackDeposit,
 * which reloads through getMoneyDate when the server reports success.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.MoneyServiceBean;
import com.selvotor.geshang_and.bean.response.MoneyServiceResponse;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.MoneyRefundFaildDialog;
import com.selvotor.geshang_and.view.MoneyRefundSuccessDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoneyServiceActivity extends BaseActivity {
    @BindView(R.id.tv_price_now)
    TextView tv_price_now;
    @BindView(R.id.tv_price_already)
    TextView tv_price_already;
    @BindView(R.id.tv_price_needed)
    TextView tv_price_needed;
    @BindView(R.id.btn_refund)
    Button btn_refund;
    @BindView(R.id.btn_continue_pay)
    Button btn_continue_pay;
    @BindView(R.id.lay_pay_needed)
    LinearLayout lay_pay_needed;

    /**
     * Holds the bean from the last successful load and stays null until a reply arrives. The
     * continue-pay branch of onViewClicked reads it, so that tap needs a load to have succeeded
     * first.
     */
    private MoneyServiceBean moneyServiceBean;
    /**
     * Both are copied from the bean in setData, and onViewClicked branches on these instead of the
     * bean. Both start at 0, so a refund tap before any load takes the first branch and shows the
     * no-deposit dialog.
     */
    private int RefundState,refundFlag;
    /**
     * Passed to MoneyRefundFaildDialog when refundFlag is 0.
     */
    private String day;
    /**
     * onActivityResult only forwards to super, so the continue-pay result itself triggers nothing
     * here. The amounts are refreshed by onResume when this screen comes back to the front.
     */
    public final int CONTINUE_PAY_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_service);
        // Must follow setContentView so the annotated views can be found in the inflated layout.
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.title_money_service));
        setNavBtn(R.mipmap.iv_back,"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the amounts after returning from
        // MoneyContinuePayActivity.
        getMoneyDate();
    }

    /**
     * errorCode 0 maps the whole reply to MoneyServiceResponse and passes its data to setData. Any
     * other code shows the server's message as a toast. Network errors are only logged and parsing
     * exceptions are printed, so in both cases the previous display and fields stay as they were.
     */
    private void getMoneyDate() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(MoneyServiceActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.MONEY_SERVICE, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode")==0){
                        MoneyServiceResponse response = JsonUtils.fromJsonToO(result.toString(), MoneyServiceResponse.class);
                        moneyServiceBean = response.getData();
                        setData(moneyServiceBean);
                    }else {
                        ShowToast(result.getString("message"));
                    }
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
     * need is clamped only for display: a need of -50 shows as 0 and, because the check is need <=
     * 0, also hides lay_pay_needed.
     */
    private void setData(MoneyServiceBean moneyServiceBean) {
        tv_price_now.setText(DoubleUtils.doubleToString(moneyServiceBean.getDeposit()));
        tv_price_already.setText(DoubleUtils.doubleToString(moneyServiceBean.getAlready()));
        tv_price_needed.setText(DoubleUtils.
                doubleToString(moneyServiceBean.getNeed()<0? 0:moneyServiceBean.getNeed()));
        if (moneyServiceBean.getNeed()<=0){
            lay_pay_needed.setVisibility(View.GONE);
        }else {
            lay_pay_needed.setVisibility(View.VISIBLE);
        }
        //0=交押金，1=退押金，2=退款审核中
        RefundState = moneyServiceBean.getRefundState();
        // States 0 and 2 share the gray background, but only state 2 disables the button and
        // replaces its text. A value other than 0, 1 or 2 leaves the button as it was.
        if (moneyServiceBean.getRefundState()==0){
            btn_refund.setEnabled(true);
            btn_refund.setTextColor(getResources().getColor(R.color.white));
            btn_refund.setBackgroundResource(R.drawable.no_radius_rectangle_gray);
        }else if (moneyServiceBean.getRefundState()==1){
            btn_refund.setEnabled(true);
            btn_refund.setTextColor(getResources().getColor(R.color.main_text_black));
            btn_refund.setBackgroundResource(R.drawable.no_radius_rectangle_white);
        }else if (moneyServiceBean.getRefundState()==2){
            btn_refund.setEnabled(false);
            btn_refund.setText("退款审核中...");
            btn_refund.setTextColor(getResources().getColor(R.color.color_main_blue));
            btn_refund.setBackgroundResource(R.drawable.no_radius_rectangle_gray);
        }
        // need is checked in the same condition, so renewal state 1 with need 0 still disables
        // continue-pay. Renewal values other than 0 and 1 leave the button unchanged when
        // something is owed.
        if (moneyServiceBean.getRenewalState()==0||moneyServiceBean.getNeed()<=0){
            btn_continue_pay.setEnabled(false);
            btn_continue_pay.setBackgroundResource(R.drawable.no_radius_rectangle_gray);
        }else if (moneyServiceBean.getRenewalState()==1){
            btn_continue_pay.setEnabled(true);
            btn_continue_pay.setBackgroundResource(R.drawable.no_radius_rectangle_green);
        }
        refundFlag = moneyServiceBean.getRefundFlag();//refundFlag=0 不可退 refundFlag=1 可退
        day = moneyServiceBean.getDay();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar button, View v) {
        switch (button){
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_refund, R.id.btn_continue_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_refund:
                // State 0 only shows an informational dialog. Any other state is decided by
                // refundFlag.
                if (RefundState==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("您未交押金");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else {
                    // Only the positive button of the confirmation dialog starts BackDeposit. Flag
                    // 0 shows MoneyRefundFaildDialog with day, and any other flag value does
                    // nothing.
                    if (refundFlag==1){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage("是否退押金？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BackDeposit();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }else if (refundFlag == 0){
                        new MoneyRefundFaildDialog(this,day).builder().show();
                    }
                }
                break;
            case R.id.btn_continue_pay:
                // Hands the three amounts from the last load to the payment screen as double
                // extras.
                Intent intent = new Intent(MoneyServiceActivity.this, MoneyContinuePayActivity.class);
                intent.putExtra("deposit",moneyServiceBean.getDeposit());
                intent.putExtra("already",moneyServiceBean.getAlready());
                intent.putExtra("need",moneyServiceBean.getNeed());
                startActivityForResult(intent,CONTINUE_PAY_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the refund request with the same user id. A non-zero errorCode shows the message as a
     * toast through the application context. Exceptions and network errors are only printed or
     * logged.
     */
    private void BackDeposit() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(this,"http://203.0.113.10:8888/rest/api" + Urls.MONEY_DEPOSIT, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode")==0){
                        JSONObject jdata = result.getJSONObject("data");
                        // jdata.get returns an Object, so this matches only the string "0". A
                        // numeric 0 or any other result falls through silently with no dialog and
                        // no reload.
                        if (jdata.get("result") != null && "0".equals(jdata.get("result"))) {
                            new MoneyRefundSuccessDialog(MoneyServiceActivity.this).builder().show();
                            // Reloading makes setData show the refund state reported after the
                            // request.
                            getMoneyDate();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                    }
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
}
