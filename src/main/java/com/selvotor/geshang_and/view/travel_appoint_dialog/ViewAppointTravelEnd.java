/*
 * Shows the end-of-trip card where the passenger sees the trip summary, picks a coupon and a red
 * packet, sees the recalculated amount, rates the car and the driver, and submits. build()
 * inflates and positions the card and links each of the two rating bars to its score label.
 * initData fills the summary, keeps the order bean and resets both ratings to five stars. Callers
 * then update the money display through resetCoupon, resetRelease, resetOrderAmount and resetCost,
 * and read the ratings with getCarEvaluate and getDriverEvaluate. canPay reports whether a
 * remaining amount is shown. Button actions are supplied from outside through the listener
 * setters.
 */
package com.selvotor.geshang_and.view.travel_appoint_dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.selvotor.geshang_and.bean.appointTravel.NewGetAvailableCoupon;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.view.CircleImageView;
import com.selvotor.geshang_and.view.StarBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 司机完成行程
 */
public class ViewAppointTravelEnd extends BaseTravelView {

    private CircleImageView driver_head;
    private TextView text_driver_name;
    private StarBar driver_stars;
    private StarBar end_driver_stars;
    private TextView text_driver_car_number;
    private TextView text_travel_day;
    private TextView text_travel_day_detail;
    private TextView text_trip_start;
    private TextView text_trip_end;

    private TextView text_travel_end_meters;//里程
    private LinearLayout lay_order_detail;
    private TextView text_trip_end_cost;//订单费用
    private TextView text_money_pay;
    private TextView text_order_coupon;//优惠券
    private TextView text_order_release;//红包

    private StarBar end_car_stars;
    private TextView text_car_stars;//车辆评价
    private TextView text_driver_stars;//司机评价
    private TextView text_appoint_end_submit;

    //格式化时间
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private SimpleDateFormat simpleDateFormat_ = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Set by initData so that resetOrderAmount can read the order amount; it stays null until
     * initData runs.
     */
    private NewAppointOrderBean newAppointOrderBean;

    public ViewAppointTravelEnd(Context context, ViewGroup frameLayout) {
        this.context = context;
        initView(context, frameLayout);
    }

    public ViewAppointTravelEnd build() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_view_trip_end, null);
        LinearLayout travel_view_driver_arrived = (LinearLayout) view.findViewById(R.id.lay_appoint_trip_end);
        travel_view_driver_arrived.setOnClickListener(null);
        if (frameLayout instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.bottomMargin = AppUtils.dip2px(context, 10);
            travel_view_driver_arrived.setLayoutParams(layoutParams);
        }
        if (frameLayout instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.bottomMargin = AppUtils.dip2px(context, 10);
            travel_view_driver_arrived.setLayoutParams(layoutParams);
        }

        driver_head = (CircleImageView) view.findViewById(R.id.driver_head);
        text_driver_name = (TextView) view.findViewById(R.id.text_driver_name);
        text_driver_car_number = (TextView) view.findViewById(R.id.text_driver_car_number);
        driver_stars = (StarBar) view.findViewById(R.id.driver_stars);
        // The driver's summary rating is display-only, unlike end_driver_stars, which the
        // passenger sets.
        driver_stars.setEnabled(false);
        text_travel_day = (TextView) view.findViewById(R.id.text_travel_day);
        text_travel_day_detail = (TextView) view.findViewById(R.id.text_travel_day_detail);
        text_trip_start = (TextView) view.findViewById(R.id.text_trip_start);
        text_trip_end = (TextView) view.findViewById(R.id.text_trip_end);

        text_travel_end_meters = (TextView) view.findViewById(R.id.text_travel_end_meters);
        lay_order_detail = (LinearLayout) view.findViewById(R.id.lay_order_detail);
        text_trip_end_cost = (TextView) view.findViewById(R.id.text_trip_end_cost);
        text_money_pay = (TextView) view.findViewById(R.id.text_money_pay);

        text_order_coupon = (TextView) view.findViewById(R.id.text_order_coupon);
        text_order_release = (TextView) view.findViewById(R.id.text_order_release);

        text_car_stars = (TextView) view.findViewById(R.id.text_car_stars);
        text_driver_stars = (TextView) view.findViewById(R.id.text_driver_stars);
        end_driver_stars = (StarBar) view.findViewById(R.id.end_driver_stars);
        text_appoint_end_submit = (TextView) view.findViewById(R.id.text_appoint_end_submit);

        end_car_stars = (StarBar) view.findViewById(R.id.end_car_stars);
        end_driver_stars.setIntegerMark(true);
        end_car_stars.setIntegerMark(true);

        // Each change on a rating bar rewrites its label through AppUtils.setDouble with precision
        // argument 1, so the label follows the bar as the user drags it.
        end_car_stars.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                text_car_stars.setText(AppUtils.setDouble(mark + "", 1));
            }
        });
        end_driver_stars.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                text_driver_stars.setText(AppUtils.setDouble(mark + "", 1));
            }
        });

        frameLayout.addView(view);
        return this;
    }

    public void initData(NewAppointOrderBean newAppointOrderBean, NewAppointDriverBean driverBean, NewAppointCarBean carBean) {
        this.newAppointOrderBean = newAppointOrderBean;
        //时间处理
        Calendar calendar = Calendar.getInstance();
        // Unlike the cancelled card, this card takes its date from startTime. n again maps Sunday
        // to 0 through Saturday to 6.
        calendar.setTime(new Date(newAppointOrderBean.getStartTime()));
        String day = simpleDateFormat.format(new Date(newAppointOrderBean.getStartTime()));
        int n = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        String time = AppUtils.getWeek(n) + " " + simpleDateFormat_.format(new Date(newAppointOrderBean.getStartTime()));
        text_travel_day.setText(day);
        text_travel_day_detail.setText(time);
        //司机评价
        if (driverBean != null) {
            driver_stars.setStarMark(driverBean.getLevel());
            text_driver_name.setText(driverBean.getNikeName());

            //司机头像
            if (context != null) {
                String url_driver = "https://media-storage.example/" + driverBean.getUserHeader();
                Glide.with(context).load(url_driver).into(driver_head);
            }
        }
        //司机车牌号
        if (carBean != null) {
            text_driver_car_number.setText(carBean.getCarPlateNumber());
        }
        //起始地
        text_trip_start.setText(newAppointOrderBean.getStartPoinit());
        //目的地
        text_trip_end.setText(newAppointOrderBean.getEndPoint());

        // setData colours only the distance number, the first distance.length() characters, blue
        // and enlarges it to 18sp. The unit suffix keeps the TextView's own style.
        String distance = AppUtils.setMileDouble(newAppointOrderBean.getTotalDistance() + "", 2);
        String unit = context.getString(R.string.appoint_travel_in_meters);
        setData(text_travel_end_meters, distance + unit, distance, unit, R.color.text_blue);

        // Both rating bars start at the full five stars, so submitting without touching them
        // reports 5 for the car and 5 for the driver.
        end_car_stars.setStarMark(5f);
        end_driver_stars.setStarMark(5f);
    }

    /**
     * 重新计算订单金额
     */
    public void resetOrderAmount(double n, double m) {
        // Subtracts both deductions from the stored order amount, so initData must have run first
        // or this throws NullPointerException.
        double n1 = this.newAppointOrderBean.getOrderAmount() - n - m;
        // Any result that is not positive, including NaN, is floored to 0.01. An amount of 20 with
        // deductions of 15 and 8 gives -3, so 0.01 is shown.
        if (!(n1 > 0)) {
            n1 = 0.01;
        }
        String pay = AppUtils.setDouble(n1 + "", 2);
        // setMoney enlarges only the number to 18sp; the trailing 元 keeps the default size.
        setMoney(text_trip_end_cost, pay + "元", pay, "元");
    }

    public void resetCost(double n) {
        // A positive n shows "还需支付<amount>元". A zero or negative n hides the line, and canPay then
        // reports false.
        if (n > 0) {
            String cost = "还需支付" + AppUtils.setDouble(n + "", 2) + "元";
            text_money_pay.setVisibility(View.VISIBLE);
            text_money_pay.setText(cost);
        } else {
            text_money_pay.setVisibility(View.GONE);
        }
    }

    public void resetCoupon(NewGetAvailableCoupon bean) {
        // A null bean means no coupon is chosen, so the label prompts the user to choose.
        // Otherwise the label reads "满<max>减<min>" from the bean.
        if (bean == null) {
            text_order_coupon.setText("去选择");
        } else {
            String cost = "满" + bean.getMax() + "减" + bean.getMin();
            text_order_coupon.setText(cost);
        }
    }

    public void resetRelease(NewGetAvailableCoupon bean) {
        // Uses the same labelling as resetCoupon, applied to the red-packet row.
        if (bean == null) {
            text_order_release.setText("去选择");
        } else {
            String cost = "满" + bean.getMax() + "减" + bean.getMin();
            text_order_release.setText(cost);
        }
    }

    /**
     * 获取车星级
     *
     * @return int
     */
    public int getCarEvaluate() {
        // The float mark is truncated toward zero, so 4.5 would return 4. getDriverEvaluate does
        // the same for the driver bar.
        float carStars = end_car_stars.getStarMark();
        return (int) carStars;
    }

    /**
     * 获取司机星级
     *
     * @return int
     */
    public int getDriverEvaluate() {
        float carStars = end_driver_stars.getStarMark();
        return (int) carStars;
    }

    private void setData(TextView textView, String string, String s, String s1, int color_id) {
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        // The spans cover indexes 0 to s.length() of string, so string must begin with s for the
        // styling to land on the number.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color_id)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(AppUtils.sp2px(context, 18)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    private void setMoney(TextView textView, String string, String s, String s1) {
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        style.setSpan(new AbsoluteSizeSpan(AppUtils.sp2px(context, 18)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    /**
     * A click on the submit text forwards to the given listener. The listener is only read at
     * click time, so a null one fails then.
     */
    public void commit(final View.OnClickListener listener) {
        text_appoint_end_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void selectCoupon(final View.OnClickListener listener) {
        text_order_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void selectRelease(final View.OnClickListener listener) {
        text_order_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void seeOrderDetail(final View.OnClickListener listener) {
        // The whole order-detail row, not just a text, is the click target here.
        lay_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public boolean canPay() {
        // Returns true exactly when text_money_pay is visible, which resetCost controls. Before
        // any resetCost call, the layout's initial visibility decides the result.
        return text_money_pay.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getViewId() {
        return R.id.lay_appoint_trip_end;
    }
}
