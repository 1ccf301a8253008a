/*
 * Shows a bottom-anchored dialog with no title that holds a DatePicker, and records the chosen
 * date as a "year/month/day" string in a static field that TimeCount() reads. builder() must run
 * first; it also stores the picker's starting date, so TimeCount() has a value even if the user
 * never confirms. selectDone updates the stored date before the caller's listener runs, while
 * selectCancel leaves it unchanged.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

import java.util.Locale;

/**
 * 底部弹出的日期滚轮（选生日）；点“确定”后 TimeCount() 返回选中的日期 "年/月/日"
 */
public class MyDataPickerViewDialog {

    /**
     * Static, so every instance shares it and it keeps the last value after the dialog is gone;
     * the latest builder() call or confirmed choice wins.
     */
    private static String timeCount;

    private final Context context;
    private Dialog dialog;
    private DatePicker wheel;
    private TextView title;

    public MyDataPickerViewDialog(Context context) {
        this.context = context;
    }

    public MyDataPickerViewDialog builder() {
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, which is why this call
        // comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.picker_date);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title = dialog.findViewById(R.id.picker_title);
        wheel = dialog.findViewById(R.id.picker_date);
        timeCount = format(wheel);
        return this;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void selectCancel(final View.OnClickListener listener) {
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    public void selectDone(final View.OnClickListener listener) {
        dialog.findViewById(R.id.picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog, reads the picker, then runs the listener, so the listener
                // already sees the new value.
                dialog.dismiss();
                timeCount = format(wheel);
                listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * 最近一次选中的日期，"年/月/日"，月日两位
     */
    public static String TimeCount() {
        return timeCount;
    }

    private static String format(DatePicker picker) {
        // DatePicker months start at zero, hence the +1; month 0 and day 5 come out as "01" and
        // "05".
        return String.format(Locale.CHINA, "%d/%02d/%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
