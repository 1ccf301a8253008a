// Stand-in for the CalendarView library's CalendarView: a plain view holding the month shown (starting at the
// current month); scrollToPre/scrollToNext change it and report the new month. No day grid is drawn, so no range
// is ever selected.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CalendarView extends FrameLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    private int year;
    private int month;   // 1..12
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarRangeSelectListener rangeSelectListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        // Kept but never called, as no day can be tapped here.
        rangeSelectListener = listener;
    }

    public void scrollToPre() {
        if (--month < 1) {
            month = 12;
            year--;
        }
        monthChanged();
    }

    public void scrollToNext() {
        if (++month > 12) {
            month = 1;
            year++;
        }
        monthChanged();
    }

    private void monthChanged() {
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }
}
