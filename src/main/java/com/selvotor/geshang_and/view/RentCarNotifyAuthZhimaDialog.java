/*
 * Offers two choices in a full-width dialog whose buttons ButterKnife wires to submit and cancel.
 * Each handler dismisses the dialog if it is showing, then calls its own optional listener.
 * builder() must run before show(), which otherwise does nothing. The listeners get fixed
 * arguments: a null CarBean and 0 from submit, and 0 from cancel.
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
import com.selvotor.geshang_and.bean.CarBean;

/**
 * 押金未交时的选择：芝麻信用授权免押金（submit）或直接缴纳押金（cancel）
 */
public class RentCarNotifyAuthZhimaDialog {
    private Context context;
    private Dialog dialog;

    private OnCancelClick mOnCancelClick;
    private OnSubmitClick mOnSubmitClick;

    public RentCarNotifyAuthZhimaDialog(Context context) {
        this.context = context;
    }

    public RentCarNotifyAuthZhimaDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rent_car_notify_auth_zhima, null);
        // Connects tv_yes to submit and tv_close to cancel on this object.
        ButterKnife.bind(this, view);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }

    @OnClick(R.id.tv_yes)
    public void submit(View view) {
        // The callback still fires even if the dialog was already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mOnSubmitClick != null) {
            // No car is passed from here, so an OnSubmitClick implementation must accept a null
            // bean; the position is always 0.
            mOnSubmitClick.onSubmitClick(null, 0);
        }
    }

    @OnClick(R.id.tv_close)
    public void cancel(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mOnCancelClick != null) {
            // The position from this dialog is always 0.
            mOnCancelClick.onCancelClick(0);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public RentCarNotifyAuthZhimaDialog setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.mOnSubmitClick = onSubmitClick;
        return this;
    }

    public interface OnSubmitClick {
        void onSubmitClick(CarBean bean, int position);
    }

    public RentCarNotifyAuthZhimaDialog setOnCancelClick(OnCancelClick onCancelClick) {
        this.mOnCancelClick = onCancelClick;
        return this;
    }

    public interface OnCancelClick {
        void onCancelClick(int position);
    }
}
