/*
 * Shows a centered share sheet with three target views; each one reports the choice through
 * OnShareListener and then closes the dialog, while the bottom view only closes it. The
 * constructor only gets the default display. builder() inflates the layout, creates the Dialog and
 * wires every click, so it must run before show(). A listener must be set before any target view
 * is clicked, because those handlers call it with no null check.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvotor.geshang_and.R;

/**
 *
 * @Description:分享相关的 dialog
 */
public class AlertDialogShare {
    private Context context;
    private Dialog dialog;
    private RelativeLayout lLayout_bg;
    private ImageView iv_cancle;
    private Display display;
    private View weixin;
    private View xinlang;
    private View pengyou;
    private View ll_bottom;
    private OnShareListener listener;
    public AlertDialogShare(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept for builder(), whose last step sizes the background to this display's full width.
        display = windowManager.getDefaultDisplay();
    }
    public AlertDialogShare builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_share, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);

        weixin = view.findViewById(R.id.weixin);
        pengyou = view.findViewById(R.id.pengyouquan);
        xinlang = view.findViewById(R.id.xinlang);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        // Sets the background to 85% of screen width, e.g. 1080 px gives 918 px; the end of
        // builder() then replaces these params with full display width and match-parent height.
        lLayout_bg.getLayoutParams().width = (int) (0.85*screenW);
        // iv_cancle is never looked up from the layout
        if (iv_cancle != null) {
            iv_cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Tapping this view only dismisses the dialog and calls no listener method.
        ll_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The callback runs before dismiss, so the listener is notified while the dialog is still
        // showing.
        weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.WeiXin();
                dialog.dismiss();
            }
        });

        xinlang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.Sina();
                dialog.dismiss();
            }
        });

        pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.PengYou();
                dialog.dismiss();
            }
        });

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth()), FrameLayout.LayoutParams.MATCH_PARENT));
        return this;
    }
    /**
     * The listener is read at click time, so this may be called before or after builder().
     */
    public AlertDialogShare setListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnShareListener {
        void WeiXin();
        void Sina();
        void PengYou();
    }
}
