/*
 * Static screen that shows the car grade layout under its title, with a back button that finishes
 * the activity and no other behavior.
 */
package com.selvotor.geshang_and.activity.person;

import android.os.Bundle;
import android.view.View;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

/**
 * 车品级标注
 */
public class CarStandardActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_standard);
        setTitle(getString(R.string.title_car_standard));
        setNavBtn(R.mipmap.iv_back,"");
    }

    /**
     * Only the left button acts; the right case does nothing.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                this.finish();
                break;
            case RIGHT:
                break;
        }
    }
}
