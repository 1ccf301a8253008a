/*
 * Shows a static cash-pledge screen with a title and a back icon, and closes itself when the left
 * title-bar button is pressed.
 */
package com.selvotor.geshang_and.activity.person;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

public class MoneyCashPledgeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_cash_pledge);
        ButterKnife.bind(this);

        setTitle(getString(R.string.title__money_cash_pledge));
        setNavBtn(R.mipmap.iv_back, "");
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View view) {
        // Only LEFT is handled; every other title-bar button does nothing on this screen.
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }
}
