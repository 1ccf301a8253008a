/*
 * Shows the user's wallet balance and routes taps to related screens. onCreate binds the views,
 * registers with EventBus and loads the balance once. A GoodsPaySuccessEvent received while
 * registered loads it again, and onDestroy unregisters. Each card opens its own activity, except
 * the pay-password card, which shows a PayPasswordDialog in place.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.message.FantasyActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.eventbus.GoodsPaySuccessEvent;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;
import com.selvotor.geshang_and.travel.activity.OilListActivity;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.PayPasswordDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyMoneyActivity extends BaseActivity {

    @BindView(R.id.tv_money_number)
    TextView tv_money_number;
    @BindView(R.id.tv_buy_group)
    TextView tv_buy_group;
    @BindView(R.id.cv_cash_pledge)
    CardView cv_cash_pledge;
    @BindView(R.id.cv_discount_coupon)
    CardView cv_discount_coupon;
    @BindView(R.id.cv_bill_detail)
    CardView cv_bill_detail;
    @BindView(R.id.cv_pay_password)
    CardView cv_pay_password;
    @BindView(R.id.cv_oil_order)
    CardView cv_oil_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        ButterKnife.bind(this);
        // Pairs with the guarded unregister in onDestroy, and from here on Event can receive
        // GoodsPaySuccessEvent posts.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.title_my_money));
        // The two title buttons set here are handled in HandleTitleBarEvent.
        setNavBtn(R.mipmap.iv_back, "", R.mipmap.main_right_message, "");
        getMoney();
    }

    /**
     * Shows data.balance, formatted by DoubleUtils, only when errorCode is 0. Unlike the deposit
     * screen, a non-zero code shows no message and errors are only logged, so the earlier balance
     * stays on screen. It runs only from onCreate and Event, not on resume.
     */
    private void getMoney() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(MyMoneyActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.MY_MONEY, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject jData = result.getJSONObject("data");
                        double balance = jData.getDouble("balance");
                        tv_money_number.setText(DoubleUtils.doubleToString(balance));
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

    @Override
    protected void HandleTitleBarEvent(TitleBar button, View v) {
        // Left closes the screen and right opens FantasyActivity. Other buttons are ignored.
        if (button.equals(TitleBar.LEFT)) {
            finish();
        } else if (button.equals(TitleBar.RIGHT)) {
            startActivity(new Intent(MyMoneyActivity.this, FantasyActivity.class));
        }
    }

    // Bound to the root view
    @OnClick
    public void onViewClicked() {
    }

    /**
     * One handler serves six views, and MyMoneyActivity_ViewBinding attaches the matching
     * listeners.
     */
    @OnClick({R.id.tv_buy_group, R.id.cv_cash_pledge, R.id.cv_discount_coupon,
            R.id.cv_bill_detail, R.id.cv_oil_order, R.id.cv_pay_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy_group:
                startActivity(new Intent(MyMoneyActivity.this, MoneyBuyGroupActivity.class));
                break;
            case R.id.cv_cash_pledge:
                startActivity(new Intent(MyMoneyActivity.this, MoneyServiceActivity.class));
                break;
            case R.id.cv_discount_coupon:
                startActivity(new Intent(MyMoneyActivity.this, CouponListActivity.class));
                break;
            case R.id.cv_bill_detail:
                startActivity(new Intent(MyMoneyActivity.this, PayDetailActivity.class));
                break;
            case R.id.cv_oil_order:
                startActivity(new Intent(MyMoneyActivity.this, OilListActivity.class));
                break;
            case R.id.cv_pay_password:
                // dialog is final so the anonymous listener can reach it. doConfirm receives the
                // entered password and only closes the dialog.
                final PayPasswordDialog dialog = new PayPasswordDialog(this, R.style.mydialog);
                dialog.setDialogClick(new PayPasswordDialog.DialogClick() {
                    @Override
                    public void doConfirm(String mPayPassword) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so getMoney's callback can update tv_money_number from here.
     * It reloads the balance after a goods payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(GoodsPaySuccessEvent event) {
        getMoney();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an object EventBus does not
        // hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
