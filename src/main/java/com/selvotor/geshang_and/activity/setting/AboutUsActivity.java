/*
 * Shows a static about page. Only the left title-bar button is handled, and it closes the page.
 */
package com.selvotor.geshang_and.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(getString(R.string.title_about_us));
        setNavBtn(R.mipmap.iv_back, "");
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar.equals(TitleBar.LEFT)) {
            finish();
        }
    }
}
