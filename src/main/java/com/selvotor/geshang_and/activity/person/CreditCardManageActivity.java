/*
 * Opens the credit card screen: sets its layout and title, shows a back icon on the title bar, and
 * finishes when the left title-bar button is pressed.
 */
package com.selvotor.geshang_and.activity.person;

import android.os.Bundle;
import android.view.View;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

public class CreditCardManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_manage);
        setTitle(getString(R.string.title_credit_card));
        setNavBtn(R.mipmap.iv_back,"");
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar id, View v) {
        if (id.equals(TitleBar.LEFT)){
            finish();
        }
    }
}
