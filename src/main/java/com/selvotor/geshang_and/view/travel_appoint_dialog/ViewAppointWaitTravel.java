/*
 * Builds a bottom card for an appointment order that is waiting for travel, fills it with order,
 * car and driver data, and lets a caller attach handlers to the cancel, call-driver and
 * estimated-price areas. The constructor stores the context and calls the inherited initView.
 * build() inflates the layout, sizes the card to fit the container, adds it, looks up the child
 * views and sizes the car image. initData() and the three listener methods use the fields that
 * build() sets, so build() must run first or they throw NullPointerException.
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

public class ViewAppointWaitTravel extends BaseTravelView {

    //--------------  等待订单选项ui控件 ---------------//
    private LinearLayout lay_appoint_time;
    private LinearLayout lay_estimated_price;
    private TextView text_order_cancel, text_call_driver;

    //--------------  顶部 ---------------//
    private TextView text_appoint_time, text_estimate, car_brand, car_group_name, text_order_type;
    private StarBar car_star,driver_stars;
    private ImageView img_car;

    //--------------  底部 ---------------//
    private CircleImageView driver_head;
    private TextView text_driver_name, text_driver_car_number;

    //-------------- 日期 ---------------//
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public ViewAppointWaitTravel(Context context, ViewGroup parentView) {
        this.context = context;
        initView(context, parentView);
    }

    /**
     * Returns this so it can be chained from the constructor; call it once, because each call
     * inflates and adds another card to the container.
     */
    public ViewAppointWaitTravel build() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_view_trip_wait, null);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.lay_appoint_trip_wait);
        // Setting even a null listener makes the card clickable, so taps on it are consumed
        // instead of reaching the views behind it.
        mainLayout.setOnClickListener(null);

        // The LayoutParams class must match the container's class, so each branch builds its own
        // kind; any other container type gets no params here.
        if (frameLayout instanceof FrameLayout) {
            // The card takes 96% of the screen width, truncated to int; for example, a 1080 px
            // screen gives (int) 1036.8 = 1036 px.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = AppUtils.dip2px(context, 10);
            mainLayout.setLayoutParams(params);
        }
        if (frameLayout instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = AppUtils.dip2px(context, 10);
            mainLayout.setLayoutParams(params);
        }

        // The view is added after its params are set, so the first layout pass already uses the
        // computed size and position.
        frameLayout.addView(view);

        //--------------  选项 ---------------//
        lay_appoint_time = (LinearLayout) view.findViewById(R.id.lay_appoint_time);
        lay_estimated_price = (LinearLayout) view.findViewById(R.id.lay_estimated_price);
        text_order_cancel = (TextView) view.findViewById(R.id.text_order_cancel);
        text_call_driver = (TextView) view.findViewById(R.id.text_call_driver);

        //--------------  顶部ui控件 ---------------//
        text_appoint_time = (TextView) view.findViewById(R.id.text_appoint_time);
        text_estimate = (TextView) view.findViewById(R.id.text_estimate);
        car_brand = (TextView) view.findViewById(R.id.car_brand);
        car_group_name = (TextView) view.findViewById(R.id.car_group_name);
        text_order_type = (TextView) view.findViewById(R.id.text_order_type);
        car_star = (StarBar) view.findViewById(R.id.car_star);
        driver_stars = (StarBar) view.findViewById(R.id.driver_stars);
        img_car = (ImageView) view.findViewById(R.id.img_car);

        //-------------- 底部ui控件 ---------------//
        driver_head = (CircleImageView) view.findViewById(R.id.driver_head);
        text_driver_name = (TextView) view.findViewById(R.id.text_driver_name);
        text_driver_car_number = (TextView) view.findViewById(R.id.text_driver_car_number);

        //星级不可点击
        car_star.setEnabled(false);
        driver_stars.setEnabled(false);

        //设置车辆图片尺寸
        int img_car_width = (int) (displayMetrics.widthPixels * 0.320) - AppUtils.dip2px(context, 20);
        int img_car_height = img_car_width * 6 / 10;

        // This cast needs img_car to sit directly inside a LinearLayout in the layout file,
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) img_car.getLayoutParams();
        imgParams.height = img_car_height;
        imgParams.width = img_car_width;
        img_car.setLayoutParams(imgParams);

        return this;
    }


    /**
     * 初始化Appoint 等待页面数据
     */
    public void initData(NewAppointOrderBean order, NewAppointDriverBean driver, NewAppointCarBean car) {

        // Only order type 2 shows the appointment-time row; every other type hides it.
        if(order.getOrderType() == 2){
            //获取周
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(order.getAppointmentTime()));

            //时间
            String current_time = "用车时间: " + simpleDateFormat.format(new Date(order.getAppointmentTime())) + " " + AppUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1) + " "
                    + timeFormat.format(new Date(order.getAppointmentTime()));

            text_appoint_time.setText(current_time);
            text_appoint_time.setVisibility(View.VISIBLE);
        }else {
            text_appoint_time.setVisibility(View.GONE);
        }

        //订单预估价
        String strPrice = "￥" + order.getExpAmount();
        // The leading space is the unstyled prefix; setData styles only the characters after it,
        // so for " ￥30" the span covers offsets 1 to 4.
        String strTargetText = " " + strPrice;
        setData(text_estimate,strTargetText," ",strPrice,R.color.yellow);

        //订单类型
        text_order_type.setText(order.getOrderTypeText());

        // With a null car, the car fields, the plate number and the image keep whatever they
        // showed before.
        if(car != null){
            //设置车型品牌
            String carModel = car.getCarColor() + "-" + car.getCarBrand();
            car_brand.setText(carModel);//颜色-品牌

            //设置车组（品牌系列）
            car_group_name.setText(car.getGroupName());

            //设置车辆星级
            car_star.setStarMark(car.getLevel());

            //车牌号
            text_driver_car_number.setText(car.getCarPlateNumber());

            //设置车辆图片
            Glide.with(context).load("https://assets.example/" + car.getCarPic()).into(img_car);
        }

        // With a null driver, the driver rating, name and avatar keep their previous content.
        if(driver != null){
            //设置司机星级
            driver_stars.setStarMark(driver.getLevel());

            //设置司机姓名
            text_driver_name.setText(driver.getNikeName());

            //头像
            Glide.with(context).load("https://assets.example/" + driver.getUserHeader()).into(driver_head);
        }

    }

    //设置颜色和尺寸
    private void setData(TextView textView, String text, String text2, String text3, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //设置颜色
        ForegroundColorSpan greenColor = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        builder.setSpan(greenColor, text2.length(), text2.length() + text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置大小（sp转px）
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(AppUtils.sp2px(context, 18));
        builder.setSpan(textSize, text2.length(), text2.length() + text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }



    //--------------  操作事件 ---------------//

    //取消订单
    public void cancelOrder(View.OnClickListener listener) {
        // Each call replaces any listener already on this view; the wrapper only forwards the
        // click to the caller's listener.
        text_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    //联系司机
    public void callDriver(View.OnClickListener listener){
        // As with cancelOrder, this overwrites any earlier handler and needs build() to have run.
        text_call_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    //点击预估价
    public void getEstimated(View.OnClickListener listener){
        // The whole estimated-price row, not just the price text, receives the click.
        lay_estimated_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }



    /**
     * This is the same id build() uses to find the card's root layout.
     */
    public int getViewId() {
        return R.id.lay_appoint_trip_wait;
    }

}
