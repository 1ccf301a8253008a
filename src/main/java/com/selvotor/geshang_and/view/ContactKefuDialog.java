package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.travel.config.AppConstant;

/**
 * 联系客服：显示客服电话，“呼叫”打开拨号盘
 */
public class ContactKefuDialog {

    private Context context;
    private Dialog dialog;

    public ContactKefuDialog(Context context) {
        this.context = context;
    }

    /**
     * 建好并显示对话框
     */
    public ContactKefuDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_kefu, null);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_kefu_phone);
        tvPhone.setText(AppConstant.COMPLAIN_TEL);
        view.findViewById(R.id.tv_kefu_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstant.COMPLAIN_TEL));
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_kefu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.show();
        return this;
    }
}
