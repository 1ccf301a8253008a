/*
 * Builds and updates the bottom card shown while a booked trip is under way. build inflates and
 * sizes the card exactly as the trip-finished card does, binds its views and adds it to the
 * parent; initData fills driver, car and the estimated fare. While the trip runs, setDataAmount
 * replaces the fare and resetTime replaces distance and elapsed time, each through a private
 * helper that styles part of the text. Every method except build uses fields assigned in build, so
 * build must come first.
 */
package com.selvotor.geshang_and.view.travel_appoint_dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointCarBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointDriverBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointOrderBean;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.view.CircleImageView;
import com.selvotor.geshang_and.view.StarBar;

/**
 * 预约行程中
 */
public class ViewAppointTravelIn extends BaseTravelView {

    private CircleImageView driver_head;
    private TextView text_driver_name, text_driver_car_number;
    private StarBar driver_stars;
    private TextView text_travel_meters, text_travel_time, text_estimate;//行驶的里程，时间，预估费用
    private LinearLayout lay_estimate_price;

    public ViewAppointTravelIn(Context context, ViewGroup frameLayout) {
        this.context = context;
        initView(context, frameLayout);
    }

    public ViewAppointTravelIn build() {
        // Inflated with no parent, so only a FrameLayout or RelativeLayout parent gets the
        // 96%-wide, bottom-pinned params set below; the null click listener still makes the card
        // clickable so taps stop here.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_view_trip_in, null);
        LinearLayout lay_appoint_trip_in = (LinearLayout) view.findViewById(R.id.lay_appoint_trip_in);
        lay_appoint_trip_in.setOnClickListener(null);
        if (frameLayout instanceof FrameLayout) {
            //设置宽高
            FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams_.bottomMargin = AppUtils.dip2px(context, 10);
            lay_appoint_trip_in.setLayoutParams(layoutParams_);
        }
        if (frameLayout instanceof RelativeLayout) {
            //设置宽高
            RelativeLayout.LayoutParams layoutParams_ = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams_.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams_.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams_.bottomMargin = AppUtils.dip2px(context, 10);
            lay_appoint_trip_in.setLayoutParams(layoutParams_);
        }

        text_travel_meters = (TextView) view.findViewById(R.id.text_travel_meters);
        text_travel_time = (TextView) view.findViewById(R.id.text_travel_time);
        text_estimate = (TextView) view.findViewById(R.id.text_estimate);
        driver_head = (CircleImageView) view.findViewById(R.id.driver_head);
        text_driver_name = (TextView) view.findViewById(R.id.text_driver_name);
        text_driver_car_number = (TextView) view.findViewById(R.id.text_driver_car_number);
        driver_stars = (StarBar) view.findViewById(R.id.driver_stars);
        lay_estimate_price = (LinearLayout) view.findViewById(R.id.lay_estimate_price);
        driver_stars.setEnabled(false);
        frameLayout.addView(view);
        return this;
    }

    /**
     * 设置数据
     */
    public void initData(NewAppointOrderBean data, NewAppointDriverBean driver, NewAppointCarBean car, int car_model) {
        // data must be non-null; a null driver or car leaves those views as they were. The fare
        // text is built the same way as in setDataAmount.
        if (driver != null) {
            driver_stars.setStarMark(driver.getLevel());
            text_driver_name.setText(driver.getNikeName());
            if (context != null) {
                Glide.with(context).load("https://media-bucket.example/" + driver.getUserHeader()).into(driver_head);
            }
        }
        if (car != null) {
            text_driver_car_number.setText(car.getCarPlateNumber());
        }

        // For an order amount of 35.5 this gives " ￥35.5"; the leading space is the prefix that
        // setDataMoney leaves unstyled.
        String estimate_money = "￥" + data.getOrderAmount();
        estimate_money = " " + estimate_money;
        setDataMoney(text_estimate, estimate_money, " ", estimate_money, R.color.yellow);

    }

    /**
     * Shows a new fare in the same form as initData: 42.0 becomes " ￥42.0", with everything after
     * the space yellow at 16 sp. The double is printed by plain string concatenation, so no
     * rounding is applied here.
     */
    public void setDataAmount(double amount) {
        String estimate_money = "￥" + amount;
        estimate_money = " " + estimate_money;
        setDataMoney(text_estimate, estimate_money, " ", estimate_money, R.color.yellow);
    }

    /**
     * 行驶时间和行驶里程
     */
    public void resetTime(String meters, String time) {
        // The distance number is formatted by AppUtils and followed by the unit string from
        // resources; only the number gets the blue 18 sp style. time is shown exactly as passed
        // in.
        String trip_meters = AppUtils.setMileDouble(meters, 2);
        String meters_=context.getString(R.string.appoint_travel_in_meters);
        setData(text_travel_meters, trip_meters + meters_, trip_meters,meters_, R.color.text_blue);
        text_travel_time.setText(time);
    }

    /**
     * Styles content from prev.length() to its end, so with a one-space prev only the first
     * character stays plain; prev must not be longer than content.
     */
    private void setDataMoney(TextView textView, String content, String prev, String money, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        builder.setSpan(span, prev.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(AppUtils.sp2px(context, 16));
        builder.setSpan(span_size, prev.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }


    /**
     * Styles the first money.length() characters blue at 18 sp; the rest of content, such as the
     * unit, keeps the view's own look.
     */
    private void setData(TextView textView, String content, String money, String meters, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        builder.setSpan(span, 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(AppUtils.sp2px(context, 18));
        builder.setSpan(span_size, 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 点击预估费用
     */
    public void getEstimate(View.OnClickListener listener) {
        // Forwards taps on the estimated-fare row to the caller's listener, replacing any earlier
        // one.
        lay_estimate_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Returns the id of the root layout that build sizes.
     */
    @Override
    public int getViewId() {
        return R.id.lay_appoint_trip_in;
    }
}
