/*
 * Shows a full-width date dialog at the bottom of the screen. Confirm turns the DatePicker's year,
 * month and day into a Date for the listener, and cancel only closes it. The dialog and its views
 * are built once in the constructor, so showing the same instance again finds the wheel where it
 * was left.
 */
package com.selvotor.geshang_and.pickerView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的年月日滚轮，点“确定”把选中的日期交给 OnTimeSelectListener
 */
public class TimePickerView {

    /**
     * 滚轮显示的内容
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    private final DatePicker wheel;
    private final TextView title;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.picker_date);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title = dialog.findViewById(R.id.picker_title);
        wheel = dialog.findViewById(R.id.picker_date);
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Calendar calendar = Calendar.getInstance();
                // Clearing first zeroes the hour, minute, second and millisecond, so the Date is
                // midnight of the chosen day in the default time zone.
                calendar.clear();
                // DatePicker and Calendar both count months from 0, so the third month arrives as
                // 2 and passes through unchanged.
                calendar.set(wheel.getYear(), wheel.getMonth(), wheel.getDayOfMonth());
                if (listener != null) {
                    // With no listener set, confirm just closes the dialog.
                    listener.onTimeSelect(calendar.getTime());
                }
            }
        });
    }

    /**
     * true 点滚轮外面关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
