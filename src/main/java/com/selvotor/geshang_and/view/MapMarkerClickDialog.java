/*
 * Builds a booking dialog that sits at the bottom of the screen when a car marker on the map is
 * tapped. Callers chain builder(), then setEndPoi and btnPositive, then show(). builder() has to
 * run first because it inflates the layout and creates the Dialog that those chained methods use.
 * The pickup and return ids arrive through setStartId and setEndId and are checked when the book
 * button is pressed. Only then does the order listener receive the selected car, both ids and the
 * policy flag. A pager adapter renders one page per car, and a helper draws a matching row of
 * indicator dots.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.CarBean;
import com.selvotor.geshang_and.domain.TshareCar;
import com.selvotor.geshang_and.util.AppUtils;

import java.util.List;

public class MapMarkerClickDialog {
    private Context context;
    private TshareCar selectedCar;
    private OrderCheckListener orderCheckListener;
    private PolicyListener policyListener;
    private Dialog dialog;
    private ViewPager pager;
    private List<TshareCar> carList;

    private LinearLayout ll_has_car, ll_no_car;
    private LinearLayout lay_points;
    private LinearLayout lay_end_address, lay_end_address_select;

    private Button book_car;
    private TextView tv_battery;
    private TextView text_address, text_address_end;
    private TextView tv_policy;
    private ToggleButton btn_toggle;

    /**
     * An empty string means no point has been chosen yet, and btnPositive refuses to book while
     * either id is still empty.
     */
    private String endId = "";
    private String startId = "";
    /**
     * Policy flag passed to the order listener, recomputed on each book press: "1" when the toggle
     * is checked, "2" otherwise.
     */
    private String isPolicy = "1";

    public MapMarkerClickDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout, caches its views and creates the dialog. Of the three arguments, only
     * amount is read here. It is shown with a yuan suffix, so a double such as 10 appears as
     * "10.0元".
     */
    public MapMarkerClickDialog builder(List<CarBean> data, String policy, double amount) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_marker_click, null);
        text_address = (TextView) view.findViewById(R.id.text_address);
        text_address_end = (TextView) view.findViewById(R.id.text_address_end);
        tv_policy = (TextView) view.findViewById(R.id.tv_policy);
        book_car = (Button) view.findViewById(R.id.book_car);
        lay_end_address = (LinearLayout) view.findViewById(R.id.lay_end_address);
        lay_end_address_select = (LinearLayout) view.findViewById(R.id.lay_end_address_select);
        dialog = new Dialog(context, R.style.AlertMsgDialog);
        dialog.setContentView(view);
        tv_policy.setText(amount + "元");
        // Gravity.BOTTOM docks the dialog window at the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    /**
     * Rebuilds the indicator row from scratch. It draws one 6dp dot per car, green at choosedItem
     * and gray elsewhere. A choosedItem outside 0..size-1 leaves every dot gray.
     */
    private void setPoints(List<TshareCar> carList, int choosedItem) {
        lay_points.removeAllViews();
        for (int i = 0; i < carList.size(); i++) {
            View point = new View(context);
            if (i == choosedItem) {
                point.setBackground(
                        context.getResources().getDrawable(R.drawable.shape_circle_green));
            } else {
                point.setBackground(
                        context.getResources().getDrawable(R.drawable.shape_circle_gray));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    AppUtils.dip2px(context, 6), AppUtils.dip2px(context, 6));
            if (i > 0)
                layoutParams.leftMargin = 20;
            point.setLayoutParams(layoutParams);

            lay_points.addView(point);
        }
    }

    /**
     * Checks run in a fixed order: a missing pickup id is reported before a missing return id.
     * Either toast returns without dismissing, so the user can choose a point and press again.
     * With a null or empty car list, the button only closes the dialog.
     */
    public MapMarkerClickDialog btnPositive(final OrderCheckListener listener) {
        book_car.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (carList != null && carList.size() > 0) {
                    if ("".equals(startId)) {
                        Toast.makeText(context, "请选择取车点", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(endId)) {
                        Toast.makeText(context, "请选择还车点", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isPolicy = btn_toggle.isChecked() ? "1":"2";
                    listener.onClick(selectedCar, startId, endId, isPolicy);
                }
                // Reached after the listener has been called, or when there is no car list.
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Plain setters. Callers pass the ids once the user picks points, and validation waits until
     * the book press.
     */
    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    /**
     * Hides the "choose" row and shows the filled row with the chosen return address.
     */
    public MapMarkerClickDialog setEndPoi(String address) {
        lay_end_address.setVisibility(View.VISIBLE);
        lay_end_address_select.setVisibility(View.GONE);
        text_address_end.setText(address);
        return this;
    }

    /**
     * Sends taps on both the empty selector row and the filled address row to one listener, so the
     * return point can still be changed after it is set.
     */
    public MapMarkerClickDialog setEndPoi(final View.OnClickListener listener){
        lay_end_address_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        lay_end_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Each page is a freshly inflated view that instantiateItem also returns as its key, which is
     * why isViewFromObject can compare by identity.
     */
    private class ThisPagerAdapter extends PagerAdapter {
        private List<TshareCar> list;
        private ImageView car_header;
        private TextView text_1;
        private TextView text_2;

        public ThisPagerAdapter(List<TshareCar> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (list.size() < position)
                return null;
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_pager, null);
            tv_battery.setText(list.get(position).getAvailable() + "公里");
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view of a page the pager has released, so the container's children stay
            // in step with the pages in use.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void setOrderCheckListener(OrderCheckListener listener) {
        this.orderCheckListener = listener;
    }

    public void setPolicyListener(PolicyListener policyListener) {
        this.policyListener = policyListener;
    }

    public interface OrderCheckListener {
        void onClick(TshareCar tshareCar, String startId, String endId, String isPolicy);
    }

    public interface PolicyListener {
        void onClick();
    }
}
