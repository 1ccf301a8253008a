/*
 * Wraps the view_msg_dialog layout in a Dialog. builder() must run first, because it creates the
 * dialog and looks up the message and button views that setMsg, setSure, setCancel and show() use.
 * Each button is set up through AlertDialog.dismissingButton, which receives this dialog, the
 * button view, its label and the listener.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

/**
 * 确认框：内容、确定和取消两个按钮，点哪个都关闭
 */
public class MSGDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_msg;
    private TextView btn_sure;
    private TextView btn_cancel;

    public MSGDialog(Context context) {
        this.context = context;
    }

    public MSGDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_msg_dialog, null);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Needs builder() to have run, since txt_msg is null until then.
     */
    public MSGDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public MSGDialog setSure(String text, final View.OnClickListener listener) {
        // The same helper serves both buttons; only the target view, label and listener differ.
        AlertDialog.dismissingButton(dialog, btn_sure, text, listener);
        return this;
    }

    public MSGDialog setCancel(String text, final View.OnClickListener listener) {
        AlertDialog.dismissingButton(dialog, btn_cancel, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
