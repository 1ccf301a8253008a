/*
 * Asks in a full-width dialog whether to continue with another navigation route. builder() must
 * run first, and show() does nothing until the dialog exists. The submit button dismisses the
 * dialog and then reports position 1 to the optional OnSubmitClick; cancel only dismisses.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvotor.geshang_and.R;

/**
 * 没有安装高德地图：询问是否改用网页导航
 */
public class GaoDeMapTipDialog {

    private Context context;
    private Dialog dialog;
    private OnSubmitClick mOnSubmitClick;

    public GaoDeMapTipDialog(Context context) {
        this.context = context;
    }

    public GaoDeMapTipDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gaode_map_tip, null);
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The callback is read at click time, so it may be set before or after builder().
                if (mOnSubmitClick != null) {
                    mOnSubmitClick.onSubmitClick(1);
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The size is set after setContentView so that the window spans the screen width and wraps
        // the layout's height.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }

    public GaoDeMapTipDialog setOnSubmitClick(OnSubmitClick onSubmitClick) {
        mOnSubmitClick = onSubmitClick;
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Only the value 1 is ever passed, and only from the submit button.
     */
    public interface OnSubmitClick {
        void onSubmitClick(int position);
    }
}
