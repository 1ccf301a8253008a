/*
 * Shows the invoice layout under a yellow title bar whose back button closes the screen.
 */
package com.selvotor.geshang_and.activity.person;

import android.os.Bundle;
import android.view.View;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

public class MineInvoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invoice);
        setTitleBarColor(getResources().getColor(R.color.yellow));
        setNavBtn(R.mipmap.iv_back, "");
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // Only the left button is handled, and any other title bar event is ignored.
        if (titleBar.equals(TitleBar.LEFT)) {
            finish();
        }
    }
}
