/*
 * Fluent builder for a confirm dialog with a title and two buttons, inflated from a layout.
 * builder must be called first: it inflates the view, finds the title and buttons, and creates the
 * Dialog that every other method uses, and before it those fields are null. Both buttons are wired
 * through AlertDialog.dismissingButton with the dialog, their text and the caller's listener.
 */
package com.selvotor.geshang_and.travel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.view.AlertDialog;

/**
 * 确认框：标题、确定和取消两个按钮（点哪个都关闭）
 */
public class AlertDialogUserDifine {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView btn_pos;
    private TextView btn_neg;

    public AlertDialogUserDifine(Context context) {
        this.context = context;
    }

    public AlertDialogUserDifine builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.travel_view_alertdialog_user, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        // Hidden by default, so a dialog that only calls setPositiveButton shows a single button.
        btn_neg.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialogUserDifine setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialogUserDifine setPositiveButton(String text, final View.OnClickListener listener) {
        AlertDialog.dismissingButton(dialog, btn_pos, text, listener);
        return this;
    }

    public AlertDialogUserDifine setNegativeButton(String text, final View.OnClickListener listener) {
        // Showing the negative button only here means setting its listener is what makes it
        // appear.
        btn_neg.setVisibility(View.VISIBLE);
        AlertDialog.dismissingButton(dialog, btn_neg, text, listener);
        return this;
    }

    public AlertDialogUserDifine setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
