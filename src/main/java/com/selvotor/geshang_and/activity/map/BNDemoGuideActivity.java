/*
 * Shows where a planned route starts. It reads a BNRoutePlanNode from the intent extras under
 * DriverChargingActivity.ROUTE_PLAN_NODE and writes its name, latitude and longitude into a text
 * view. While the screen is alive it is listed in the shared DriverChargingActivity.activityList:
 * it is added in onCreate and removed in onDestroy.
 */
package com.selvotor.geshang_and.activity.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.pay.DriverChargingActivity;

/**
 * 导航页：算路成功后打开，显示导航起点（百度导航的诱导画面不在本应用里）；
 * 打开期间登记在 DriverChargingActivity.activityList，避免重复打开
 */
public class BNDemoGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriverChargingActivity.activityList.add(this);
        setContentView(R.layout.activity_bn_guide);
        setTitle(getString(R.string.title_navigation));
        setNavBtn(R.mipmap.iv_back, "");
        TextView tv_guide_start = (TextView) findViewById(R.id.tv_guide_start);
        Bundle bundle = getIntent().getExtras();
        // If there are no extras or no node, the start text keeps its layout default.
        BNRoutePlanNode node = bundle == null ? null : (BNRoutePlanNode) bundle.getSerializable(DriverChargingActivity.ROUTE_PLAN_NODE);
        if (node != null) {
            tv_guide_start.setText(getString(R.string.navigation_start, node.getName(), node.getLatitude(), node.getLongitude()));
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, the shared list would keep referring to a destroyed activity.
        DriverChargingActivity.activityList.remove(this);
    }
}
