/*
 * Loading dialog whose whole content is a ProgressBar created in code; a touch outside the dialog
 * does not dismiss it.
 */
package com.selvotor.geshang_and.travel.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中的转圈对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
