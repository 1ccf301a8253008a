/*
 * Lets the user edit an email address and save it to the server. The screen starts with the
 * "email" extra if one is given, and shows a delete icon that clears the field whenever it has
 * text. The right title-bar button sends the trimmed text with the current user id. On a confirmed
 * save it returns the email to the caller with RESULT_OK and closes.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_delete;
    private EditText et_bind_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        setTitle(getString(R.string.title_bind_email));
        setNavBtn(R.mipmap.iv_back, "", 0, "完成");
        initView();
    }

    private void initView() {
        et_bind_email = (EditText) findViewById(R.id.et_bind_email);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        // Icon visibility follows the text length on every change, including setText calls made in
        // code and by the clear button.
        et_bind_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Intent intent = getIntent();
        String email = intent.getStringExtra("email");
        // With no extra the field stays empty and the icon is hidden.
        if (email != null) {
            et_bind_email.setText(email);
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // The left button closes without saving; the right button, labelled through setNavBtn,
        // starts the save.
        if (titleBar.equals(TitleBar.LEFT)) {
            finish();
        } else if (titleBar.equals(TitleBar.RIGHT)) {
            saveEmail();
        }
    }

    private void saveEmail() {
        bindEmail();
    }

    private void bindEmail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", LocationApplication.uid);
        // The text is sent after trimming, exactly as the user left it.
        params.put("email", et_bind_email.getText().toString().trim());
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.1:8888/rest/api" + Urls.EDIT_EMAIL, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Success needs errorCode 0 and data.result 0; data.result 1 shows a failure
                    // toast; any other code shows nothing and the screen stays open.
                    int errorCode = result.getInt("errorCode");
                    if (errorCode == 0) {
                        result.getJSONObject("data");
                        int isSuccess=result.getJSONObject("data").getInt("result");
                        if(isSuccess==0){
                            showShortToast("添加成功");
                            Intent intent = new Intent();
                            // The field is read again when the response arrives, so it returns
                            // whatever the field holds at that moment.
                            intent.putExtra("email", et_bind_email.getText().toString().trim());
                            // -1 is Activity.RESULT_OK; the caller can read the new address from
                            // the "email" extra.
                            setResult(-1, intent);
                            finish();
                        }else if(isSuccess==1){
                            showShortToast("提交失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // Errors are only logged, so the user sees no message and the screen stays open.
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the text triggers the watcher, which hides this icon.
                et_bind_email.setText("");
                break;
        }
    }
}
