/*
 * Shows a full-width refund-failure notice containing a day text. builder() inflates the layout
 * and binds its views with ButterKnife, and it must run before show(), which does nothing while
 * the dialog is null. Tapping close dismisses the dialog and notifies an optional listener with
 * type 1.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;

public class MoneyRefundFaildDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    @BindView(R.id.tv_day) TextView tv_day;
    private OnCancelClick mOnCancelClick;

    private String day;

    /**
     * The day text is kept here and written into tv_day in builder().
     */
    public MoneyRefundFaildDialog(Context context,String day) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.day = day;
    }

    public MoneyRefundFaildDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.money_refund_faild_dialog, null);
        // Binding has to follow inflation because it assigns tv_day and wires the tv_close click
        // from this view. tv_day stays null until then.
        ButterKnife.bind(this,view);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        Window window = dialog.getWindow();;
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height. These values take effect only when the params are passed
        // back through setAttributes below.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tv_day.setText(day);
        window.setAttributes(lp);

        return this;
    }

    @OnClick({R.id.tv_close})
    public void cancel(View view){
        // Dismisses only when showing, so a repeated tap does no harm. The listener is still
        // called with 1 even if the dialog had already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if(mOnCancelClick != null) {
            mOnCancelClick.onCancelClick(1);
        }
    }

    public void show() {
        if(dialog!=null) {
            dialog.show();
        }
    }

    public MoneyRefundFaildDialog setOnCancelClick(OnCancelClick onCancel){
        mOnCancelClick = onCancel;
        return this;
    }

    public interface OnCancelClick{
        void onCancelClick(int type);
    }

}
