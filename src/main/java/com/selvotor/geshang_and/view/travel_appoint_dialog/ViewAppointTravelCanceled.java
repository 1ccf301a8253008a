/*
 * Shows a read-only card for a cancelled trip. It lists the appointment date and weekday time, the
 * driver's avatar, name and rating, the car plate, and the start and end points. build() inflates
 * the layout, sizes it like the other travel cards, caches the child views and adds the card to
 * the container. initData must come after build() because it writes into those cached views.
 * Missing driver or car data is shown as "--" instead of being left blank.
 */
package com.selvotor.geshang_and.view.travel_appoint_dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 行程已被取消(弹框)
 */
public class ViewAppointTravelCanceled extends BaseTravelView {
    private CircleImageView driver_head;
    private TextView text_driver_name;
    private StarBar driver_stars;
    private TextView text_driver_car_number;
    private TextView text_travel_day;
    private TextView text_travel_day_detail;
    private TextView text_trip_start;
    private TextView text_trip_end;

    //格式化时间
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private SimpleDateFormat simpleDateFormat_ = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public ViewAppointTravelCanceled(Context context, ViewGroup frameLayout) {
        this.context = context;
        initView(context, frameLayout);
    }

    public ViewAppointTravelCanceled build() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_view_trip_canceled, null);
        LinearLayout travel_view_driver_arrived = (LinearLayout) view.findViewById(R.id.lay_appoint_trip_canceled);
        // A null listener still makes the card clickable, so touches stop at the card instead of
        // reaching the container behind it.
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
        text_travel_day = (TextView) view.findViewById(R.id.text_travel_day);
        text_travel_day_detail = (TextView) view.findViewById(R.id.text_travel_day_detail);
        text_trip_start = (TextView) view.findViewById(R.id.text_trip_start);
        text_trip_end = (TextView) view.findViewById(R.id.text_trip_end);

        // The avatar's parent is cast to LinearLayout, so the layout must keep driver_head
        // directly inside a LinearLayout or this throws ClassCastException. That row is then
        // vertically centred with 10dp of left and right padding.
        LinearLayout layout_head = (LinearLayout) driver_head.getParent();
        layout_head.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dip2px(context, 10);
        layout_head.setPadding(padding, 0, padding, 0);

        frameLayout.addView(view);
        return this;
    }

    /**
     * newAppointOrderBean must be non-null because its calTime and its start and end points are
     * read unconditionally. driverBean and carBean may be null.
     */
    public void initData(NewAppointOrderBean newAppointOrderBean, NewAppointDriverBean driverBean, NewAppointCarBean carBean) {
        //时间处理
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(newAppointOrderBean.getCalTime()));
        String day = simpleDateFormat.format(new Date(newAppointOrderBean.getCalTime()));
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so n ranges from 0 to 6. A
        // Wednesday gives 4 - 1 = 3, which AppUtils.getWeek turns into the weekday label.
        int n = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        String time = AppUtils.getWeek(n) + " " + simpleDateFormat_.format(new Date(newAppointOrderBean.getCalTime()));
        text_travel_day.setText(day);
        text_travel_day_detail.setText(time);
        //司机评价
        driver_stars.setEnabled(false);
        if (driverBean != null) {
            driver_stars.setStarMark(driverBean.getLevel());
            text_driver_name.setText(driverBean.getNikeName());

            //司机头像
            if (context != null) {
                // The avatar URL is the driver's userHeader value appended to the fixed media
                // host.
                String url_driver = "https://media-storage.example/" + driverBean.getUserHeader();
                Glide.with(context).load(url_driver).into(driver_head);
            }
        } else {
            text_driver_name.setText("--");
        }

        //司机车牌号
        if (carBean != null) {
            String carPlateNumber;
            // A null plate and an empty plate both fall back to "--", the same text used when the
            // whole car record is absent.
            if (carBean.getCarPlateNumber() != null && !carBean.getCarPlateNumber().equals("")) {
                carPlateNumber = carBean.getCarPlateNumber();
            } else {
                carPlateNumber = "--";
            }
            text_driver_car_number.setText(carPlateNumber);
        } else {
            text_driver_car_number.setText("--");
        }
        //起始地
        text_trip_start.setText(newAppointOrderBean.getStartPoinit());

        //目的地
        text_trip_end.setText(newAppointOrderBean.getEndPoint());

    }

    @Override
    public int getViewId() {
        return R.id.lay_appoint_trip_canceled;
    }
}
