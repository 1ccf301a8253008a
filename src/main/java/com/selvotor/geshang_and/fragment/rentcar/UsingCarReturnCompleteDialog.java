/*
 * Drives the panel shown once a trip is over. setData stores the order id and fills car, fee,
 * start point, end point, mileage and duration from a PayDetailBean. It also splits the start time
 * into a date and a clock time, then slides the panel in. The buttons open the pay rules for the
 * car id given through setCarId, the invoice screen, or the fee detail for the stored order id.
 * Unlike UsingCarDialog, show and close are guarded by the isShow flag rather than by the panel's
 * visibility.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.message.RentCarPayRulesActivity;
import com.selvotor.geshang_and.activity.person.InvoiceIssueActivity;
import com.selvotor.geshang_and.activity.person.PayFeesDetailActivity;
import com.selvotor.geshang_and.bean.response.PayDetailBean;
import com.selvotor.geshang_and.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsingCarReturnCompleteDialog {
    /**
     * Set at the start of show and cleared at the start of close, not when the animation ends. It
     * therefore reflects the last slide requested.
     */
    private boolean isShow;
    private PayDetailBean bean;
    /**
     * Order id from the last setData. It is null before that call and is passed to the fee detail
     * screen.
     */
    String orderId;

    @BindView(R.id.item_license)
    TextView item_license;
    @BindView(R.id.item_name)
    TextView item_name;
    @BindView(R.id.item_fee)
    TextView item_fee;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_startAddr)
    TextView tv_startAddr;
    @BindView(R.id.tv_endAddr)
    TextView tv_endAddr;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_detail)
    TextView tv_time_detail;

    /**
     * setData reads the start time with this format and writes it back out through dateFormat and
     * timeFormat; no other method uses the three formats.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Empty until setCarId is called; pay opens nothing while it is null or empty.
     */
    private String car_id = "";

    @OnClick(R.id.lay_pay_rent_rule)
    void pay() {

        if (car_id != null && !car_id.equals("")) {

            Intent intent = new Intent(context, RentCarPayRulesActivity.class);
            intent.putExtra("car_id", car_id);
            context.startActivity(intent);
        }
    }


    private Context context;
    private FrameLayout content;

    /**
     * The FrameLayout must hold every bound id, or ButterKnife.bind throws. Without this call the
     * text view fields stay null.
     */
    public UsingCarReturnCompleteDialog(Context context, FrameLayout content) {
        this.context = context;
        this.content = content;
        ButterKnife.bind(this, content);
    }

    public void setCarId(String car_id) {
        this.car_id = car_id;
    }

    /**
     * Calling this while the panel is shown refreshes the text but does not animate, because show
     * returns early when isShow is set.
     */
    public void setData(PayDetailBean bean, String orderId) {

        this.orderId = orderId;
        this.bean = bean;
        item_name.setText(bean.getCarBrand());
        item_license.setText(bean.getCarPlateNumber());
        item_fee.setText(AppUtils.setDouble(bean.getTripMoney(), 2));
        //精确到年月日
        tv_startAddr.setText(bean.getStartPointName());
        try {
            // The start time must match "yyyy-MM-dd HH:mm". tv_time gets its date part and
            // tv_time_detail its "HH:mm" part, so a time of day of 14:05 shows as "14:05". A value
            // that fails to parse is caught below and leaves both views with their previous text,
            // while the lines after still run.
            Date startTime = dateTimeFormat.parse(bean.getStartTime());
            tv_time.setText(dateFormat.format(startTime));
            tv_time_detail.setText(timeFormat.format(startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_endAddr.setText(bean.getEndPointRealName());
        // String.valueOf keeps setText on its CharSequence overload; TextView.setText(int) would
        // treat a number as a string resource id.
        tv_1.setText(String.valueOf(bean.getTripMileage()));
        tv_2.setText(bean.getTripTime());
        show();
    }

    /**
     * tv_make opens the invoice screen with no extras. tv_order_detail opens the fee detail with
     * "status" 0 and the stored orderId.
     */
    @OnClick({R.id.tv_make, R.id.tv_order_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_make: {
                Intent intent = new Intent(context, InvoiceIssueActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.tv_order_detail: {
                Intent intent = new Intent(context, PayFeesDetailActivity.class);
                intent.putExtra("status", 0);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            }
            break;
            default:
                break;

        }
    }

    /**
     * Slides in from 1000 pixels below over 500 ms and becomes visible when the slide starts. The
     * isShow check turns repeated calls into no-ops until close runs.
     */
    public void show() {
        if (isShow)
            return;
        isShow = true;
        content.setFocusable(true);
        content.requestFocus();

        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 1000f, 0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        content.startAnimation(animation);
    }

    /**
     * Slides 1000 pixels down over 500 ms and sets GONE only at the end of the slide. It returns
     * at once if isShow is already false.
     */
    public void close() {
        if (!isShow)
            return;
        isShow = false;
        content.setFocusable(false);
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, 1000f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                content.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        content.startAnimation(animation);
    }

    public boolean isShow() {
        return isShow;
    }
}
