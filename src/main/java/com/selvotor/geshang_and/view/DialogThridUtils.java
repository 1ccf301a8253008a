/*
 * Shows a blocking wait dialog built from the dialog_loading layout and closes it again:
 * showWaitDialog shows the Dialog and returns it, and the caller keeps it to pass to closeDialog
 * later.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

/**
 * 加载中对话框
 */
public class DialogThridUtils {

    public static Dialog showWaitDialog(Context context, String msg, boolean isTransBg, boolean isCancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
        Dialog loadingDialog = new Dialog(context);
        loadingDialog.setContentView(view);
        if (isTransBg) {
            // Replaces the default window background so that only the inflated layout is visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void closeDialog(Dialog mDialogUtils) {
        // A null dialog or one that is no longer showing is ignored, so calling this twice, or
        // before any dialog was shown, does nothing.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }
}
