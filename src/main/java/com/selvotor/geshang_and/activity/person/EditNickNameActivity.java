/*
 * Lets the user type a nickname and hands it back to the calling activity when the title bar's
 * right "保存" button is pressed.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

public class EditNickNameActivity extends BaseActivity {

    private EditText etNickName;
    /**
     * Used as the result code in setResult, so the caller has to compare resultCode with 1459
     * rather than RESULT_OK.
     */
    private static final int REQUEST_NICKNAME = 1459;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        setTitleBarColor(getResources().getColor(R.color.yellow));
        setNavBtn(R.mipmap.iv_back, "", 0, "保存");
        setTitle(getString(R.string.modify_nick));
        initView();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBarEvent, View titleBarView) {
        // LEFT finishes without a result, so the caller gets RESULT_CANCELED.
        switch (titleBarEvent) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                String nickName = etNickName.getText().toString().trim();
                // After trimming, a blank or whitespace-only entry is rejected and the screen
                // stays open.
                if ("".equals(nickName)) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("nickName", nickName);
                setResult(REQUEST_NICKNAME, intent);
                finish();
                break;
        }

    }

    private void initView() {
        etNickName = (EditText) findViewById(R.id.et_nickname);
    }

}
