/*
 * Inflates a failed-appointment card, attaches it to the bottom of the given container, and
 * exposes its two buttons (order again and cancel) through listener setters and a hide call. The
 * constructor stores the context and passes the container to initView. build() must run before
 * hideBtn, cancelWait or again, because only build() fills the button fields they read.
 */
package com.selvotor.geshang_and.view.travel_appoint_dialog;

import android.content.Context;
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
 * "预约用车阶段:乘客-下单失败"
 */

public class ViewAppointFail extends BaseTravelView {

    private TextView btn_order_again;
    private TextView  btn_order_cancel;


    public ViewAppointFail(Context context, ViewGroup frameLayout) {
        this.context = context;
        initView(context, frameLayout);
    }

    public ViewAppointFail build() {
        // The layout is inflated with no parent, so the params set below are the only layout
        // params the card gets before addView.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_view_fail, null);
        LinearLayout travel_view_fail = (LinearLayout) view.findViewById(R.id.lay_appoint_fail);
        // Setting even a null click listener makes the card clickable, so taps on it are consumed
        // and do not reach views behind it.
        travel_view_fail.setOnClickListener(null);
        if (frameLayout instanceof FrameLayout) {
            // The card spans 96% of the screen width, truncated to int; a 1080-pixel-wide display
            // gives 1036 pixels.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.bottomMargin = AppUtils.dip2px(context, 10);
            travel_view_fail.setLayoutParams(layoutParams);
        }
        // A container that is neither a FrameLayout nor a RelativeLayout gets no custom params, so
        // the card keeps whatever addView assigns by default.
        if (frameLayout instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(12);
            layoutParams.addRule(14);
            layoutParams.bottomMargin = AppUtils.dip2px(context, 10);
            travel_view_fail.setLayoutParams(layoutParams);
        }

        btn_order_again = (TextView) view.findViewById(R.id.btn_order_again);
        btn_order_cancel = (TextView) view.findViewById(R.id.btn_order_cancel);
        frameLayout.addView(view);
        return this;
    }

    public void hideBtn() {
        btn_order_again.setVisibility(View.GONE);
        btn_order_cancel.setVisibility(View.GONE);
    }

    /**
     * The wrapped listener runs only when the cancel button is clicked, so a null listener fails
     * at click time rather than here.
     */
    public void cancelWait(final View.OnClickListener listener) {
        btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void again(final View.OnClickListener listener) {
        btn_order_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    @Override
    public int getViewId() {
        return R.id.lay_appoint_fail;
    }
}
