/*
 * Builds and fills the bottom card shown when a booked trip has ended. build inflates the layout,
 * sizes it for a FrameLayout or RelativeLayout parent, binds the child views, adds the card to the
 * parent and returns this for chaining. initData then writes the order, driver and car beans into
 * those views, using two private helpers that enlarge the leading number of a text. The click
 * setters forward taps on the order-detail, invoice and blacklist rows to caller listeners. The
 * view fields are assigned only in build, so build must run before initData or any setter.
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
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 预约出行行程结束
 */
public class ViewAppointTravelFinish extends BaseTravelView {

    private CircleImageView driver_head;
    private TextView text_driver_name, text_driver_car_number;
    private StarBar driver_stars;
    private TextView text_travel_day, text_travel_day_detail, text_trip_start, text_trip_end;//日期、星期、出发地、目的地
    private TextView text_travel_end_meters, text_trip_end_cost;//总里程、总费用
    private ImageView img_black_track;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private SimpleDateFormat simpleDateFormat_ = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private TextView text_money_pay;
    private LinearLayout lay_order_detail, lay_driver_black, lay_bg_invoice;
    private TextView tv_invoice_content;

    public ViewAppointTravelFinish(Context context, ViewGroup frameLayout) {
        this.context = context;
        initView(context, frameLayout);
    }

    public ViewAppointTravelFinish build() {
        // Inflated with no parent, so the card's layout params come only from the branches below;
        // for any other parent type none are set here.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_view_trip_finish, null);
        LinearLayout lay_appoint_trip_finish = (LinearLayout) view.findViewById(R.id.lay_appoint_trip_finish);
        // Setting even a null listener makes the card clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        lay_appoint_trip_finish.setOnClickListener(null);

        // The card is 96% of the screen width truncated to int (1080 px gives 1036), centered and
        // pinned to the bottom with a 10 dp gap; the RelativeLayout branch does the same with
        // rules.
        if (frameLayout instanceof FrameLayout) {
            //设置宽高
            FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams_.bottomMargin = AppUtils.dip2px(context, 10);
            lay_appoint_trip_finish.setLayoutParams(layoutParams_);
        }
        if (frameLayout instanceof RelativeLayout) {
            //设置宽高
            RelativeLayout.LayoutParams layoutParams_ = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams_.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams_.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams_.bottomMargin = AppUtils.dip2px(context, 10);
            lay_appoint_trip_finish.setLayoutParams(layoutParams_);
        }

        driver_head = (CircleImageView) view.findViewById(R.id.driver_head);
        text_driver_name = (TextView) view.findViewById(R.id.text_driver_name);
        text_driver_car_number = (TextView) view.findViewById(R.id.text_driver_car_number);
        driver_stars = (StarBar) view.findViewById(R.id.driver_stars);
        text_travel_day = (TextView) view.findViewById(R.id.text_travel_day);
        text_travel_day_detail = (TextView) view.findViewById(R.id.text_travel_day_detail);
        text_trip_start = (TextView) view.findViewById(R.id.text_trip_start);
        text_trip_end = (TextView) view.findViewById(R.id.text_trip_end);
        text_travel_end_meters = (TextView) view.findViewById(R.id.text_travel_end_meters);
        lay_order_detail = (LinearLayout) view.findViewById(R.id.lay_order_detail);
        lay_driver_black = (LinearLayout) view.findViewById(R.id.lay_driver_black);
        lay_bg_invoice = (LinearLayout) view.findViewById(R.id.lay_bg_invoice);
        tv_invoice_content = (TextView) view.findViewById(R.id.tv_invoice_content);
        text_trip_end_cost = (TextView) view.findViewById(R.id.text_trip_end_cost);
        text_money_pay = (TextView) view.findViewById(R.id.text_money_pay);
        img_black_track = (ImageView) view.findViewById(R.id.img_black_track);
        driver_stars.setEnabled(false);
        // Each call of build adds another card to the parent and rebinds the fields to the newest
        // one.
        frameLayout.addView(view);
        return this;
    }

    /**
     * 初始化view的数据
     */
    public void initData(NewAppointOrderBean data, NewAppointDriverBean driver, NewAppointCarBean car) {
        // data must be non-null; a null driver or car leaves those views unchanged. getStartTime
        // is read as epoch milliseconds and the calendar serves only to find the weekday.
        Calendar car_ = Calendar.getInstance();

        car_.setTime(new Date(data.getStartTime()));
        String time = simpleDateFormat.format(new Date(data.getStartTime()));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so getWeek receives 0 to 6; a space
        // and the HH:mm time follow it.
        String time_week = AppUtils.getWeek(car_.get(Calendar.DAY_OF_WEEK) - 1) + " " + simpleDateFormat_.format(new Date(data.getStartTime()));
        text_travel_day.setText(time);
        text_travel_day_detail.setText(time_week);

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
        text_trip_start.setText(data.getStartPoinit());
        text_trip_end.setText(data.getEndPoint());
        // setData styles only the leading number, so the unit string must come after it.
        String trip_end_meters = AppUtils.setMileDouble(data.getTotalDistance() + "", 2);
        String meters=context.getString(R.string.appoint_travel_in_meters);

        setData(text_travel_end_meters, trip_end_meters + meters, trip_end_meters, R.color.text_blue);

        String trip_end_price = AppUtils.setDouble(data.getPayAmount() + "", 2);
        setMoney(text_trip_end_cost, trip_end_price + "元", trip_end_price);

        // For an order amount of 30 and a paid amount of 25 the difference 5 is shown as 已优惠, the
        // formatted 5 and 元; zero or less hides the label.
        double money = data.getOrderAmount() - data.getPayAmount();
        if (money > 0) {
            String money_ = "已优惠" + AppUtils.setDouble(money + "", 2) + "元";
            text_money_pay.setText(money_);
            text_money_pay.setVisibility(View.VISIBLE);
        } else {
            text_money_pay.setVisibility(View.GONE);
        }

        //黑名单追踪标志
        if (data.getBlackDriverFlag() == 0) {
            // Only a flag of 0 shows the unchecked icon; any other value shows the checked one.
            img_black_track.setImageResource(R.mipmap.check_black_none);
        } else {
            img_black_track.setImageResource(R.mipmap.check_black);
        }

        /**发票选择状态**/
        if (data.getInvoiceApplyFlg() == 0) {
            // A flag of 0 shows the apply prompt; any other value shows the finished text.
            tv_invoice_content.setText(context.getString(R.string.appoint_end_invoice));
        } else {
            tv_invoice_content.setText(context.getString(R.string.appoint_end_invoice_finish));
        }

    }

    /**
     * Colors and sets to 16 sp the first money.length() characters of content, e.g. just "12.35"
     * in "12.35" plus a unit; money must not be longer than content or setSpan throws.
     */
    private void setData(TextView textView, String content, String money, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        builder.setSpan(span, 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(AppUtils.sp2px(context, 16));
        builder.setSpan(span_size, 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Same idea without color: only the leading number is set to 18 sp, so a suffix such as 元
     * keeps the TextView's own size.
     */
    private void setMoney(TextView textView, String content, String money) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(AppUtils.sp2px(context, 18));
        builder.setSpan(span_size, 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 查看订单详情
     */
    public void seeOrderDetail(View.OnClickListener listener) {
        // A later call replaces the earlier listener; lay_order_detail is assigned in build, so
        // this must follow it.
        lay_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * 开发票入口
     */
    public void setInvoice(View.OnClickListener listener) {
        lay_bg_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * 加入黑名单的方式
     */
    public void setDriverBlack(View.OnClickListener listener) {
        // initData sets only the blacklist icon; taps on this row are handled by the listener
        // given here.
        lay_driver_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Returns the id of the root layout that build sizes and makes clickable.
     */
    @Override
    public int getViewId() {
        return R.id.lay_appoint_trip_finish;
    }
}
