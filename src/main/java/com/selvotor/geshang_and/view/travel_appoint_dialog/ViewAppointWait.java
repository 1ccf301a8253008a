/*
 * Shows the waiting-for-booking card with a cancel button and an mm:ss countdown. build inflates,
 * sizes and attaches the card; downTime starts a CountDownTimer whose ticks update the text and
 * record the remaining time in now_timer. pause only stops the finish callback from firing, and
 * resume restarts the countdown from now_timer once the old timer has finished. The listener
 * stored by setListener is called with a null view when the countdown ends, and also decides
 * whether the cancel button reacts.
 */
package com.selvotor.geshang_and.view.travel_appoint_dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.util.AppUtils;

/**
 * 等待预约中
 */
public class ViewAppointWait extends BaseTravelView {

    private TextView btn_wait_cancel;
    private TextView text_time;
    private CountDownTimer timer;
    /**
     * Set by pause; while true, a finishing countdown neither calls the listener nor clears
     * now_timer.
     */
    private boolean isPause = false;
    /**
     * Milliseconds left at the last tick; resume uses it to start a new countdown.
     */
    public long now_timer = 0;
    /**
     * True from the first tick until onFinish or timerCancel; resume does nothing while it is
     * true.
     */
    public boolean is_loading = false;

    public ViewAppointWait(Context context, ViewGroup frameLayout) {
        this.context = context;
        initView(context, frameLayout);
    }

    public ViewAppointWait build() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_view_wait, null);
        LinearLayout lay_appoint_wait = (LinearLayout) view.findViewById(R.id.lay_appoint_wait);
        lay_appoint_wait.setOnClickListener(null);

        if (frameLayout instanceof FrameLayout) {
            //设置宽高
            FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams_.bottomMargin = AppUtils.dip2px(context, 10);
            lay_appoint_wait.setLayoutParams(layoutParams_);
        }
        if (frameLayout instanceof RelativeLayout) {
            //设置宽高
            RelativeLayout.LayoutParams layoutParams_ = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams_.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams_.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams_.bottomMargin = AppUtils.dip2px(context, 10);
            lay_appoint_wait.setLayoutParams(layoutParams_);
        }
        btn_wait_cancel = (TextView) view.findViewById(R.id.btn_wait_cancel);
        text_time = (TextView) view.findViewById(R.id.text_time);
        frameLayout.addView(view);
        return this;
    }

    public View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 取消等待
     */
    public void cancelWait(final View.OnClickListener listener) {
        // The argument listener runs only when setListener has stored a non-null listener;
        // otherwise taps on the cancel button do nothing.
        btn_wait_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewAppointWait.this.listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 计时
     */
    public void downTime(long show_time) {
        // Durations under one second start no timer and leave all state unchanged.
        if (show_time < 1000) {
            //时间太少了
            return;
        }
        timer = new CountDownTimer(show_time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 125000 ms left: 125 s gives min 2 and sec 5, shown as "02:05".
                long time = millisUntilFinished / 1000;
                long min = time / 60;
                long sec = time % 60;
                now_timer = millisUntilFinished;
                is_loading = true;
                String date = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
                text_time.setText(date);
            }

            @Override
            public void onFinish() {
                is_loading = false;
                // A countdown that ends while paused keeps now_timer at its last tick value, so
                // resume can start again from there.
                if (listener != null && !isPause) {
                    listener.onClick(null);
                    now_timer = 0;
                }
            }
        }.start();
    }

    public void resume() {
        isPause = false;
        // Restarts only after the previous countdown has ended; if now_timer is below 1000,
        // downTime returns without starting.
        if (timer != null && now_timer > 0 && !is_loading) {
            downTime(now_timer);
        }
    }

    public void pause() {
        isPause = true;
    }

    public void timerCancel() {
        // Stops the timer and clears the countdown state; with timer null afterwards, resume will
        // not restart it.
        if (timer != null) {
            timer.cancel();
            timer = null;
            now_timer = 0;
            is_loading = false;
        }
    }

    @Override
    public int getViewId() {
        return R.id.lay_appoint_wait;
    }
}
