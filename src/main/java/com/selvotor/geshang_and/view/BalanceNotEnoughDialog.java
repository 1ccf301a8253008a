/*
 * Shows a non-cancelable notice with the given balance highlighted in red, offering to open
 * MoneyBuyGroupActivity or to close. The balance string is stored by the constructor and used in
 * onCreate, which formats it into a string resource, colors it and sizes the card to 85% of
 * display width, e.g. 1080 px gives 918 px.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.person.MoneyBuyGroupActivity;

/**
 *
 * @Description: 余额不足的 提示dialog
 */
public class BalanceNotEnoughDialog extends Dialog implements View.OnClickListener {

    private TextView tv_balance_value;
    private TextView btn_confirm, btn_cancel;
    private LinearLayout lLayout_bg;
    private Display display;
    /**
     * Must be non-null, since onCreate both formats it and uses its length for the highlight
     * range.
     */
    private String mBalance;

    public BalanceNotEnoughDialog(Context context, String balance) {
        super(context, R.style.alert_dialog);
        mBalance = balance;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);
        //设置Dialog是否可被取消
        setCancelable(false);

        setContentView(R.layout.dialog_balance_not_enough);
        lLayout_bg = (LinearLayout) findViewById(R.id.lLayout_bg);

        tv_balance_value = (TextView) findViewById(R.id.tv_balance_value);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        String value = String.format(getContext().getString(R.string.balance_not_enough), mBalance);

        // The red span starts at the 8-character prefix length plus one and covers mBalance's
        // length. This assumes the formatted text begins with that prefix and one separator, e.g.
        // balance "12.50" colors characters 9 to 13.
        SpannableString spannableString = new SpannableString(value);
        int color = getContext().getResources().getColor(R.color.red);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        //去掉 "您的订单余额仅剩 "
        spannableString.setSpan(colorSpan, "您的订单余额仅剩".length() + 1, "您的订单余额仅剩".length() + mBalance.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_balance_value.setText(spannableString);

        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // 定义Dialog布局和参数
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled; confirm starts the activity and then dismisses.
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent(getContext(), MoneyBuyGroupActivity.class);
                getContext().startActivity(intent);
                dismiss();
                break;
        }
    }
}
