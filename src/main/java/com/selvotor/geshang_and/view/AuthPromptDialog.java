/*
 * Shows a bottom-anchored dialog listing three verification steps, each with a status text and an
 * action text. builder() inflates the layout, creates the Dialog and wires the close icon and the
 * three rows. It must run before setData() and show(), which use the views and dialog it assigns.
 * setData() turns two string codes and one boolean into texts and colors. The rows report a tap as
 * positions 0, 1 and 2 through OnItemObjectClickListener, passing null as the item, and leave the
 * dialog open, so the caller decides when to call close().
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.listener.OnItemObjectClickListener;

/**
 *
 * @Description:订单出车前的 身份认证的提示 dialog
 */
public class AuthPromptDialog {
    private Context context;
    private Display display;
    private Dialog dialog;
    private TextView tv1;
    private TextView tv1_;
    private TextView tv2;
    private TextView tv2_;
    private TextView tv3;
    private TextView tv3_;
    private ImageView iv_close;
    private View ll_1;
    private View ll_2;
    private View ll_3;

    /**
     * Set by setmItemObjectClickListener and may stay null, in which case row taps are ignored.
     */
    private OnItemObjectClickListener mItemObjectClickListener;

    public AuthPromptDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AuthPromptDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.order_car_dialog_msg, null);
        // 获取自定义Dialog布局中的控件
        LinearLayout lLayout_bg = (LinearLayout) view
                .findViewById(R.id.dialog_layout);
        tv1 = (TextView) view.findViewById(R.id.tv_1);
        tv1_ = (TextView) view.findViewById(R.id.tv_1_);
        tv2 = (TextView) view.findViewById(R.id.tv_2);
        tv2_ = (TextView) view.findViewById(R.id.tv_2_);
        tv3 = (TextView) view.findViewById(R.id.tv_3);
        tv3_ = (TextView) view.findViewById(R.id.tv_3_);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertMsgDialog);
        dialog.setContentView(view);

        // The window is anchored to the bottom edge, spanning the full width and sized to its
        // content.
        Window window = dialog.getWindow();
        // 设置窗口位于底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Row taps do not dismiss the dialog, and with no listener set they do nothing.
        view.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemObjectClickListener != null)
                    mItemObjectClickListener.onItemClick(null, 0);
            }
        });
        view.findViewById(R.id.ll_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemObjectClickListener != null)
                    mItemObjectClickListener.onItemClick(null, 1);
            }
        });
        view.findViewById(R.id.ll_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemObjectClickListener != null)
                    mItemObjectClickListener.onItemClick(null, 2);
            }
        });

        return this;
    }

    /**
     * Each code maps as follows: "0" gives 未完成 and 去认证 in the error color. "1" changes only the
     * action text, to 审核中 in gray, and keeps the status text as it was. "2" gives 已完成 and 已认证 in
     * yellow. Any other value leaves both views untouched. Both strings must be non-null, since
     * equals is called on them.
     */
    public AuthPromptDialog setData(String confirm_cust_client_auth,
                                    String confirm_d_l, boolean confirm_photo) {

        if (confirm_cust_client_auth.equals("0")) {
            tv1.setText("未完成");
            tv1_.setText("去认证");
            tv1_.setTextColor(ContextCompat.getColor(context, R.color.color_main_error_color));
        } else if (confirm_cust_client_auth.equals("1")) {
            tv1_.setText("审核中");
            tv1_.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else if (confirm_cust_client_auth.equals("2")) {
            tv1.setText("已完成");
            tv1_.setText("已认证");
            tv1_.setTextColor(ContextCompat.getColor(context, R.color.color_main_yellow));
        }

        if (confirm_d_l.equals("0")) {
            tv2.setText("未完成");
            tv2_.setText("去认证");
            tv2_.setTextColor(ContextCompat.getColor(context, R.color.color_main_error_color));
        } else if (confirm_d_l.equals("1")) {
            tv2_.setText("审核中");
            tv2_.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else if (confirm_d_l.equals("2")) {
            tv2.setText("已完成");
            tv2_.setText("已认证");
            tv2_.setTextColor(ContextCompat.getColor(context, R.color.color_main_yellow));
        }
        // The third row uses a boolean: true shows 已完成 in both views with a yellow action text,
        // and false shows 未完成 and 去完成 with the action text in the error color.
        tv3.setText(confirm_photo ? "已完成" : "未完成");
        tv3_.setText(confirm_photo ? "已完成" : "去完成");
        tv3_.setTextColor(confirm_photo ? ContextCompat.getColor(context, R.color.color_main_yellow) : ContextCompat.getColor(context, R.color.color_main_error_color));
        return this;
    }

    /**
     * Does nothing when builder() has not run or the dialog is not showing.
     */
    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * May be set before or after builder(), since the row handlers read the field at click time.
     */
    public AuthPromptDialog setmItemObjectClickListener(OnItemObjectClickListener mItemObjectClickListener) {
        this.mItemObjectClickListener = mItemObjectClickListener;
        return this;
    }

    /**
     * Does nothing if builder() has not been called, because dialog is still null.
     */
    public void show() {
        if (dialog != null) dialog.show();
    }
}
