/*
 * Shows a password entry dialog and hands the text to the DialogClick callback as soon as it
 * reaches six characters; the close icon only dismisses it. Nothing is reported while no callback
 * is set, so the callback can be set at any time before typing.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.selvotor.geshang_and.R;

/**
 * 支付密码：输入6位数字后交给 DialogClick.doConfirm
 */
public class PayPasswordDialog extends Dialog {

    private static final int PASSWORD_LENGTH = 6;

    private EditText et_pay_password;
    private DialogClick mDialogClick;

    public PayPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_password);
        // The views exist only once onCreate has run, which Dialog does when it is first shown.
        et_pay_password = (EditText) findViewById(R.id.et_pay_password);
        findViewById(R.id.iv_pay_password_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The length is checked after every edit, so the callback fires each time the text becomes
        // exactly 6 long. For example, deleting one of six characters and typing another fires it
        // again. The callback does not dismiss the dialog.
        et_pay_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输满6位即确认
                if (s.length() == PASSWORD_LENGTH && mDialogClick != null) {
                    mDialogClick.doConfirm(s.toString());
                }
            }
        });
    }

    public void setDialogClick(DialogClick dialogClick) {
        mDialogClick = dialogClick;
    }

    public interface DialogClick {
        void doConfirm(String mPayPassword);
    }
}
