/*
 * Shows the car feedback screen, whose title-bar back button closes the activity.
 */
package com.selvotor.geshang_and.activity.message;

import android.os.Bundle;
import android.view.View;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

public class CarFeedBackActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_feed_back);
        setTitle(getString(R.string.title_car_feedback));
        setNavBtn(R.mipmap.iv_back, "");
    }


    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, android.view.View v) {
        // Only the LEFT title button is handled, and other buttons do nothing; as the last case it
        // needs no break.
        switch (titleBar) {
            case LEFT:
                finish();
        }
    }
}
