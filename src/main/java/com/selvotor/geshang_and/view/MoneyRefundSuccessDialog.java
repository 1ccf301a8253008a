/*
 * Shows a full-width notice with a single close control. builder() inflates the layout, binds the
 * @OnClick handler through ButterKnife and creates the dialog; show() displays it only if
 * builder() has run.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;

/**
 * 退押金申请已提交
 */
public class MoneyRefundSuccessDialog {
    private Context context;
    private Dialog dialog;

    public MoneyRefundSuccessDialog(Context context) {
        this.context = context;
    }

    public MoneyRefundSuccessDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.money_refund_success_dialog, null);
        // Binding wires the tv_close click to cancel(View) on this object.
        ButterKnife.bind(this, view);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return this;
    }

    @OnClick({R.id.tv_close})
    public void cancel(View view) {
        // The guard makes a click after dismissal, or before the dialog exists, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
