/*
 * Shows the fare rules for travel orders. After binding views with ButterKnife and styling a white
 * title bar, it posts an empty parameter map to the valuation-rule endpoint. On errorCode 0 it
 * writes the per-kilometre, per-minute, minimum and night prices into four labels with their unit
 * text. Request errors are ignored, so the labels keep the layout's default text.
 */
package com.selvotor.geshang_and.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PriceRuleActivity extends BaseActivity {

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.fl_banner)
    FrameLayout fl_banner;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_price_distance)
    TextView tv_price_distance;
    @BindView(R.id.tv_time_price)
    TextView tv_time_price;
    @BindView(R.id.tv_other_price1)
    TextView tv_other_price1;
    @BindView(R.id.tv_other_price2)
    TextView tv_other_price2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_price_rule);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        setNavBtn(R.mipmap.left_black, 0);
        setTitle(getString(R.string.rule),getResources().getColor(R.color.main_text_black),null);
        setTitleBarColor(getResources().getColor(R.color.white));

        initData();

    }

    /**
     * Sends no parameters; any exception while reading the response is printed, and the labels
     * stay as they were.
     */
    private void initData(){
        HashMap<String, String> params = new HashMap<>();
        VolleyRequestUtil.RequestPost(PriceRuleActivity.this, "http://203.0.113.10:8888/rest/api/travel/mobile/getValuationRule", "", params, new VolleyListenerInterface(PriceRuleActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode")==0){
                        JSONObject data = result.getJSONObject("data");
                        setData(data);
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


    /**
     * Each key is read separately, but JSONObject.get throws on a missing key, so the first absent
     * key stops the rest and the exception reaches initData's catch, keeping labels set before it.
     * For example, mileUnitPrice 2.5 shows "2.5元/公里".
     */
    private void setData(JSONObject data) throws Exception {
        if (data.get("mileUnitPrice") != null) {
            tv_price_distance.setText(data.get("mileUnitPrice").toString() + "元/公里");
        }
        if (data.get("timeUnitPrice") != null) {
            tv_time_price.setText(data.get("timeUnitPrice").toString() + "元/分钟");
        }
        if (data.get("miniPrice") != null) {
            tv_other_price1.setText("最低消费"+ data.get("miniPrice").toString()+"元");
        }
        if (data.get("nightUnitPrice") != null) {
            tv_other_price2.setText("夜间费"+ data.get("nightUnitPrice").toString()+"元/公里");
        }
    }
    /**
     * The left title button closes the screen; other title bar events do nothing.
     */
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
     * Neither branch does anything, yet ButterKnife.bind still needs both ids in the layout
     * because this binding is not marked optional.
     */
    @OnClick({R.id.iv_head, R.id.iv_id2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                break;
            case R.id.iv_id2:
                break;
        }
    }
}
