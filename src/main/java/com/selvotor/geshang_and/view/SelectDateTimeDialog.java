/*
 * Wraps a bottom-anchored, full-width dialog that holds a month calendar, previous and next
 * arrows, a title that follows the shown month, and cancel and submit buttons. builder() must be
 * called before show(), because it inflates the layout, lets ButterKnife fill the annotated fields
 * and hook up the @OnClick methods, and creates the dialog. Each button dismisses the dialog if it
 * is showing, then notifies the optional callback registered through the chained setters.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.CarBean;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public class SelectDateTimeDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_next)
    ImageView ivNext;

    private OnSubmitClick mOnSubmitClick;
    private OnCancelClick mOnCancelClick;

    public SelectDateTimeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SelectDateTimeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_time, null);
        // 获取控件
        ButterKnife.bind(this, view);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog span the
        // screen width and sit against the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // The title shows the year and month the calendar reports after it changes month.
                tvTitle.setText(year + "年" + month + "月");
            }
        });
        calendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {
            }

            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {
            }

            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                // isEnd tells the first date of a range apart from the last; each branch formats
                // that date as month and day into a local string.
                if (!isEnd) {
                    String startStr = calendar.getMonth() + "月" + calendar.getDay() + "日";
                } else {
                    String endStr = calendar.getMonth() + "月" + calendar.getDay() + "日";
                }
            }
        });
        return this;
    }

    //设置 提交事件的 监听函数
    @OnClick(R.id.tv_submit)
    public void submit(View v) {
        // The dialog is dismissed first and the callback notified afterwards; the callback
        // receives a null bean and position 0.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mOnSubmitClick != null) {
            mOnSubmitClick.onSubmitClick(null, 0);
        }
    }

    //取消按钮被单击事件
    @OnClick(R.id.tv_cancel)
    public void cancel(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancel follows the same order and reports position 1 to its callback.
        if (mOnCancelClick != null) {
            mOnCancelClick.onCancelClick(1);
        }
    }

    public void show() {
        // Does nothing until builder() has created the dialog.
        if (dialog != null) {
            dialog.show();
        }
    }

    public SelectDateTimeDialog setOnSubmitClick(OnSubmitClick onSubmitClick) {
        mOnSubmitClick = onSubmitClick;
        return this;
    }

    public SelectDateTimeDialog setOnCancelClick(OnCancelClick onCancelClick) {
        mOnCancelClick = onCancelClick;
        return this;
    }

    public interface OnSubmitClick {
        void onSubmitClick(CarBean bean, int position);
    }

    public interface OnCancelClick {
        void onCancelClick(int position);
    }

    @OnClick({R.id.iv_back, R.id.iv_next})
    public void onViewClicked(View view) {
        // The arrows page the calendar one step back or forward; other ids are ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                calendarView.scrollToPre();
                break;
            case R.id.iv_next:
                calendarView.scrollToNext();
                break;
            default:
                break;
        }
    }
}
