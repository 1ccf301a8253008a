/*
 * Reads an order id, an OrderBean and a LatLng from the intent and fills the trip card from the
 * bean. The return-car button opens ShowBackCarStoreActivity with the pickup store, order and
 * location. The page listens on the default EventBus from onCreate to onDestroy and finishes when
 * a PreStopCarEventData arrives.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.map.ShowBackCarStoreActivity;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.eventbus.PreStopCarEventData;
import com.selvotor.geshang_and.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用车中：本次行程，选择还车网点（选好后网点随 PreStopCarEventData 交给租车页，本页关闭）
 */
public class CarUsingActivity extends BaseActivity implements View.OnClickListener {

    private String orderId;
    private OrderBean bean;
    private LatLng location;

    /**
     * Only the left title button acts; others are ignored.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar component, View v) {
        if (component == TitleBar.LEFT) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_using);
        setTitle(getString(R.string.title_car_using));
        setNavBtn(R.mipmap.iv_back, "");
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        bean = (OrderBean) intent.getSerializableExtra("bean");
        location = intent.getParcelableExtra("location");
        // Without a bean the card keeps its layout text, but the page still opens and the button
        // still works.
        if (bean != null) {
            ((TextView) findViewById(R.id.item_name)).setText(bean.getCarBrand());
            ((TextView) findViewById(R.id.item_license)).setText(bean.getCarPlateNumber());
            ((TextView) findViewById(R.id.item_fee)).setText(AppUtils.setDouble(bean.getTripMoney(), 2));
            ((TextView) findViewById(R.id.tv_1)).setText(bean.getTripMileage());
            ((TextView) findViewById(R.id.tv_2)).setText(bean.getTripTime());
            // The start address is filled only when the order carries a store.
            if (bean.getStore() != null) {
                ((TextView) findViewById(R.id.tv_startAddr)).setText(bean.getStore().getStoreName());
            }
        }
        findViewById(R.id.tv_return_car).setOnClickListener(this);
        // Registration needs the @Subscribe method below, and onDestroy unregisters so the bus
        // drops its reference to the closed page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_return_car) {
            //选择还车网点，从取车网点附近开始找
            Intent intent = new Intent(this, ShowBackCarStoreActivity.class);
            // A missing bean sends null for both the store and the detail extras.
            intent.putExtra("storeBean", bean == null ? null : bean.getStore());
            intent.putExtra("detailBean", bean);
            intent.putExtra("orderId", orderId);
            // Passed on unchanged, so it is null when the caller sent no location.
            intent.putExtra("location", location);
            startActivity(intent);
        }
    }

    /**
     * 选好了还车网点：租车页（订阅 PreStopCarEvent）已收到，本页关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStoreChosen(PreStopCarEventData event) {
        // Delivered on the main thread, so finish() runs there; because PreStopCarEventData
        // extends PreStopCarEvent, subscribers to the parent type get the same event.
        finish();
    }
}
