/*
 * Builds a centered dialog telling the user that the wallet balance falls short and how much is
 * still due, with both figures colored and bolded. Calls must go constructor, then build, then ok
 * and showDialog, because build creates the dialog and binds the views that ok and resetContent
 * use. The cancel button and the confirm click both close the dialog through dialogDismiss.
 */
package com.selvotor.geshang_and.view.travel_appoint_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.util.AppUtils;

/**
 *   钱包支付提醒Dialog
 * */
public class DialogAppointPayMention extends BaseTravelView {
    private TextView btn_order_again;
    private TextView text_msg_content;

    public DialogAppointPayMention(Context context) {
        this.context = context;
        initDialog(context);

    }

    public DialogAppointPayMention build(double userMoney, double orderMoney) {
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_money, null);
        dialog.setContentView(view);

        btn_order_again = (TextView) view.findViewById(R.id.btn_order_again);
        TextView btn_order_cancel = (TextView) view.findViewById(R.id.btn_order_cancel);

        btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
            }
        });



        // 装载容器
        LinearLayout lay_appoint_money = (LinearLayout) view.findViewById(R.id.lay_appoint_money);
        text_msg_content = (TextView) view.findViewById(R.id.text_msg_content);

        // The container is 96% of the screen width; on a 1080 px wide screen that is 1036 px,
        // since the int cast truncates 1036.8.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = AppUtils.dip2px(context, 10.0F);

        lay_appoint_money.setLayoutParams(params);

        setData(text_msg_content,userMoney,orderMoney);

        return this;
    }

    public void ok(View.OnClickListener listener) {
        btn_order_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first, and the dialog closes after it.
                listener.onClick(view);

                dialogDismiss();
            }
        });
    }

    /**
     * Only valid after build, since text_msg_content is assigned there.
     */
    public void resetContent(double userMoney, double orderMoney){
        setData(text_msg_content,userMoney,orderMoney);
    }

    private void setData(TextView textView,double userMoney, double orderMoney){
        // Both amounts pass through AppUtils.setDouble with 2, and the span offsets below are
        // taken from the lengths of the returned strings.
        String user = AppUtils.setDouble(userMoney+"",2);
        String order = AppUtils.setDouble(orderMoney+"",2);
        String msg = "您的钱包余额不足"+user+",还需支付"+order;

        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow));

        // Offsets depend on the fixed text: 8 prefix characters come before the balance and 5
        // separator characters come before the amount. With user "12.50" (length 5) the balance
        // span covers 8 to 13, and the amount span runs from 18 to the end.
        builder.setSpan(foregroundColorSpan1, 8, 8+user.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 8, 8+user.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan2, 8+user.length()+5, msg.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 8+user.length()+5, msg.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(builder);
    }

}
