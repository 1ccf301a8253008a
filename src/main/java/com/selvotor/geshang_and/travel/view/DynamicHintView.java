/*
 * Bubble view inflated from a layout into itself. It shows the pickup address and how many minutes
 * the nearest car needs to arrive.
 */
package com.selvotor.geshang_and.travel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

/**
 * 上车点上方的气泡：上车地址，和最近的车几分钟能到（-1 为附近没有车）
 */
public class DynamicHintView extends LinearLayout {

    private TextView tv_time;
    private TextView tv_address;

    public DynamicHintView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.travel_view_dynamic_hint, this, true);
        tv_time = (TextView) findViewById(R.id.tv_hint_time);
        tv_address = (TextView) findViewById(R.id.tv_hint_address);
    }

    /**
     * 最近车辆到达上车点要的时间（秒），-1 为附近暂无车辆
     */
    public void setTime(int seconds) {
        // Any negative value, not just -1, shows the no-car text.
        if (seconds < 0) {
            tv_time.setText(getContext().getString(R.string.hint_no_car_nearby));
        } else {
            // Rounds seconds up to whole minutes, with a minimum of 1: 0 s gives 1, 60 gives 1, 61
            // gives 2 and 125 gives 3.
            tv_time.setText(getContext().getString(R.string.hint_car_arrive_minutes, Math.max(1, (seconds + 59) / 60)));
        }
    }

    public void setCurrentaddresstext(String address) {
        tv_address.setText(address);
    }
}
