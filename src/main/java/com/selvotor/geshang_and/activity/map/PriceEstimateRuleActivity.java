/*
 * Fetches and shows the pricing rule for one car group and order type, both read from the intent
 * extras. onCreate sets up the title bar and immediately posts the request. On success the group
 * name is shown, and then either a package line or four unit-price lines are filled, depending on
 * whether the response contains packagePrice.
 */
package com.selvotor.geshang_and.activity.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 计价规则：一个车型、一种订单类型的计价（起步价、里程费、时长费、夜间费；包车为套餐价）。
 * extras: carGroupId 车型, type 订单类型
 */
public class PriceEstimateRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_estimate_rule);
        setNavBtn(R.mipmap.iv_back, "");
        setTitle(getString(R.string.price_rule));
        getRule();
    }

    private void getRule() {
        HashMap<String, String> map = new HashMap<>();
        // Extras are read at request time; a missing extra is put into the map as null.
        map.put("carGroupId", getIntent().getStringExtra("carGroupId"));
        map.put("orderType", getIntent().getStringExtra("type"));
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/getValuationRule", "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // On a non-zero errorCode only the server message is shown, and the price
                    // views keep their layout defaults.
                    if (result.getInt("errorCode") != 0) {
                        ShowToast(result.getString("message"));
                        return;
                    }
                    JSONObject data = result.getJSONObject("data");
                    ((TextView) findViewById(R.id.tv_group_name)).setText(data.getString("groupName"));
                    // The mere presence of packagePrice picks the layout; its value is not
                    // checked. A response with packagePrice and packageHours shows only the
                    // package line, and one without packagePrice shows the four unit prices.
                    boolean charter = data.has("packagePrice");
                    // The two blocks always get opposite visibilities, so exactly one of them is
                    // shown.
                    findViewById(R.id.ll_package).setVisibility(charter ? View.VISIBLE : View.GONE);
                    findViewById(R.id.ll_unit_prices).setVisibility(charter ? View.GONE : View.VISIBLE);
                    // In the unit-price branch all four keys are required. If one is missing,
                    // getString throws after the earlier lines have already been set, and the
                    // exception is only logged.
                    if (charter) {
                        ((TextView) findViewById(R.id.tv_package_price)).setText(getString(R.string.rule_package_price,
                                data.getString("packageHours"), data.getString("packagePrice")));
                    } else {
                        ((TextView) findViewById(R.id.tv_mini_price)).setText(getString(R.string.rule_mini_price, data.getString("miniPrice")));
                        ((TextView) findViewById(R.id.tv_mile_price)).setText(getString(R.string.rule_mile_price, data.getString("mileUnitPrice")));
                        ((TextView) findViewById(R.id.tv_time_price)).setText(getString(R.string.rule_time_price, data.getString("timeUnitPrice")));
                        ((TextView) findViewById(R.id.tv_night_price)).setText(getString(R.string.rule_night_price, data.getString("nightUnitPrice")));
                    }
                } catch (Exception e) {
                    // Parsing failures leave any views already filled in place and show no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ShowToast("当前网络不可用，请检查网络连接");
            }
        });
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // Only the left button is handled; the right label was set to an empty string in onCreate.
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }
}
