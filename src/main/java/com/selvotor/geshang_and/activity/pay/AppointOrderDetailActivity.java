/*
 * Shows the detail of a booked trip order. onCreate posts the order id from the launching intent
 * to the getOrderInfo endpoint, and a successful reply is parsed into order, car, driver and
 * payment beans before message 0 is posted to ThisHandler. The handler is built on the main thread
 * in onCreate; it calls setData, which fills the time and place labels, the cost item list and the
 * amounts, and subtracts any coupon or release passed in the intent from the payable total. The
 * title bar's right button reuses the parsed order and car to open the price rule screen, so it
 * does nothing until that reply has been parsed.
 */
package com.selvotor.geshang_and.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.map.PriceEstimateRuleActivity;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointCarBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointDriverBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointOrderBean;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointOrderPay;
import com.selvotor.geshang_and.bean.appointTravel.NewGetAvailableCoupon;
import com.selvotor.geshang_and.bean.appointTravel.PayList;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AppointOrderDetailActivity extends BaseActivity {
    @BindView(R.id.start_time)
    TextView start_time;
    @BindView(R.id.start_point)
    TextView start_point;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.end_point)
    TextView end_point;
    @BindView(R.id.list_show_cost)
    RecyclerView list_show_cost;
    @BindView(R.id.text_cost)
    TextView text_cost;
    @BindView(R.id.text_coupon)
    TextView text_coupon;
    @BindView(R.id.text_vip_release)
    TextView text_vip_release;
    @BindView(R.id.text_pay)
    TextView text_pay;

    private NewAppointOrderBean newAppointOrderBean;
    private NewAppointCarBean newAppointCarBean;
    private NewAppointDriverBean newAppointDriverBean;
    private NewAppointOrderPay newAppointOrderPay;
    /**
     * Shared by both time labels in setData and gives year-month-day hour:minute text; it is only
     * used from the handler callback on the main thread.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private double balance;
    /**
     * Starts at 1 and is overwritten with the order's status once the reply parses.
     */
    private int ORDER_STATUS = 1;

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v1) {
        // Left closes the screen and right opens the price rule page; any other title bar value
        // falls through the switch with no action.
        switch (titleBar) {
            case LEFT:
                this.finish();
                break;
            case RIGHT:
                goToPriceRule();
                break;
        }
    }

    private ThisHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_appoint_order_detail);
        ButterKnife.bind(this);
        // The handler must exist before getOrderData runs, because the request callbacks post to
        // it. Created with no Looper argument on the main thread, it runs setData there, where
        // views may be touched.
        handler = new ThisHandler(this);
        getOrderData();
        setNavBtn(R.mipmap.iv_back, R.mipmap.icon_i);
        setTitleBarBG(R.drawable.bg_white);
        setTitleColor(ContextCompat.getColor(this, R.color.white));
        setTitle(getString(R.string.appoint_order_detail));


        // setData only attaches the adapter and relies on this layout manager. Nested scrolling is
        // turned off so the list does not take nested scroll events on its own.
        list_show_cost.setLayoutManager(new LinearLayoutManager(this));
        list_show_cost.setNestedScrollingEnabled(false);
    }

    /**
     * Maps the order to the type code sent to the price rule page. An orderType of 1 gives 1;
     * otherwise orderType2 values 0, 1, 2, 5 and 6 give 2, 3, 4, 5 and 6, and any other orderType2
     * keeps the default 1. For example, orderType 2 with orderType2 1 yields 3.
     */
    private int getIndex() {
        int type = 1;
        if (newAppointOrderBean.getOrderType() == 1) {
            type = 1;
        } else {
            switch (newAppointOrderBean.getOrderType2()) {
                case 0:
                    type = 2;
                    break;
                case 1:
                    type = 3;
                    break;
                case 2:
                    type = 4;
                    break;
                case 5:
                    type = 5;
                    break;
                case 6:
                    type = 6;
                    break;
            }
        }
        return type;
    }

    private void goToPriceRule() {
        // Guards against a tap before the order reply has been parsed, since both extras read the
        // beans filled in the success branch.
        if (newAppointOrderBean != null) {
            Intent switchIntent = new Intent(this, PriceEstimateRuleActivity.class);
            // Both extras are sent as strings by concatenating them onto an empty string.
            switchIntent.putExtra("carGroupId", "" + newAppointCarBean.getCarGroupId());
            switchIntent.putExtra("type", "" + getIndex());
            startActivity(switchIntent);
        }

    }

    private void setData() {
        // The adapter is built once from a copy of the payment's item list, so a later setData
        // call keeps showing the first list.
        if (adapter == null) {
            adapter = new ThisAdapter(this, newAppointOrderPay.getOrderPayItemList());
        }
        list_show_cost.setAdapter(adapter);
        start_time.setText(simpleDateFormat.format(newAppointOrderBean.getStartTime()));
        end_time.setText(simpleDateFormat.format(newAppointOrderBean.getEndTime()));
        start_point.setText("" + newAppointOrderBean.getStartPoinit());
        end_point.setText("" + newAppointOrderBean.getEndPoint());
        String text_cost_info = "合计 " + AppUtils.setDouble("" + newAppointOrderBean.getOrderAmount(), 2) + "元";
        text_cost.setText(text_cost_info);
        // Coupon and release selections come from the launching intent, not from the server reply.
        // Either may be absent, and then the server's coupon or activity text is shown in its
        // place.
        select_coupon = (NewGetAvailableCoupon) getIntent().getSerializableExtra("coupon");
        select_release = (NewGetAvailableCoupon) getIntent().getSerializableExtra("release");



        if (select_coupon == null) {
            text_coupon.setText(newAppointOrderPay.getCouponText());
        } else {
            // The label is built from the selected coupon's max and min values.
            String text_coupon_info = "满" + select_coupon.getMax() + "减" + select_coupon.getMin();
            text_coupon.setText(text_coupon_info);
        }
        if (select_release == null) {
            text_vip_release.setText(newAppointOrderPay.getActivityText());
        } else {
            String text_coupon_info = "满" + select_release.getMax() + "减" + select_release.getMin();
            text_vip_release.setText(text_coupon_info);
        }
        //计算支付金额
        if (select_coupon == null && select_release == null) {
            setPay(newAppointOrderPay.getPayAmount());
        } else {
            // Each selected discount subtracts its min from the server's payable amount, and a
            // missing selection counts as 0. For example, payAmount 50 with a coupon min of 10 and
            // a release min of 5 gives 35.
            setPay(newAppointOrderPay.getPayAmount() - ((select_coupon == null ? 0 : select_coupon.getMin())) - (select_release == null ? 0 : select_release.getMin()));

        }

    }

    private void setPay(double pay) {
        // The negated comparison turns NaN, zero and negatives all into 0. For example, 8 minus a
        // coupon min of 10 gives -2, which is shown as 0.
        if (!(pay > 0.0)) {
            pay = 0;
        }
        String accountValue = AppUtils.setDouble("" + pay, 2);
        String cost = "小计 " + accountValue + "元";
        setMoney(text_pay, cost, "小计 ", accountValue, "元");
    }

    /**
     * Enlarges only the money part of the text. The span starts after the prefix and covers
     * moneyText's length, so totalText must begin with splitRegex followed directly by moneyText.
     * For example, for 小计 35.00元 it covers characters 3 to 8.
     */
    private void setMoney(TextView textView, String totalText, String splitRegex, String moneyText, String unitText) {
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder(totalText);
        AbsoluteSizeSpan sizeSpan2;
        sizeSpan2 = new AbsoluteSizeSpan(AppUtils.sp2px(this, 18));
        builder.setSpan(sizeSpan2, splitRegex.length(), splitRegex.length() + moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(builder);
    }

    private ThisAdapter adapter;

    /**
     * Shows one row per cost item, with its name and its value passed through AppUtils.setDouble
     * with argument 2, followed by 元.
     */
    private class ThisAdapter extends RecyclerView.Adapter<ThisAdapter.ThisHolder> {
        private Context context;
        private List<PayList> payLists;

        private ThisAdapter(Context context, List<PayList> payLists) {
            super();
            this.context = context;
            // Copies the items into a list the adapter owns, so later changes to the payment
            // bean's list don't reach it. The source list must be non-null, since addAll iterates
            // it.
            this.payLists = new ArrayList<>();
            this.payLists.addAll(payLists);
        }

        @Override
        public ThisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThisHolder(LayoutInflater.from(context).inflate(R.layout.item_appoint_order_cost, parent, false));
        }

        @Override
        public void onBindViewHolder(ThisHolder holder, int position) {
            PayList payList = payLists.get(position);
            holder.item_cost_name.setText(payList.getName());
            holder.item_cost_value.setText(AppUtils.setDouble(payList.getValue(), 2) + "元");

        }

        @Override
        public int getItemCount() {
            return payLists != null ? payLists.size() : 0;
        }

        protected class ThisHolder extends RecyclerView.ViewHolder {
            TextView item_cost_name;
            TextView item_cost_value;

            public ThisHolder(View itemView) {
                super(itemView);
                item_cost_name = (TextView) itemView.findViewById(R.id.item_cost_name);
                item_cost_value = (TextView) itemView.findViewById(R.id.item_cost_value);
            }
        }

    }

    protected NewGetAvailableCoupon select_coupon;//选中的优惠券
    protected NewGetAvailableCoupon select_release;

    /**
     * Static, so it reaches the activity only through its field. Message 0 fills the screen; any
     * other what value, including the 1 sent on failure, matches no case and does nothing.
     */
    private static class ThisHandler extends Handler {
        private ThisHandler(AppointOrderDetailActivity appointOrderDetailActivity) {
            super();
            this.appointOrderDetailActivity = appointOrderDetailActivity;
        }

        private AppointOrderDetailActivity appointOrderDetailActivity;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (appointOrderDetailActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    appointOrderDetailActivity.setData();
                    break;
            }

        }
    }


    /**
     * Posts the order id from the order_id intent extra under the request tag getOrder. The
     * callbacks never touch views directly: they post message 0 on success, and 1 on a network
     * error or a non-zero errorCode.
     */
    private void getOrderData() {
        Map<String, String> m = new HashMap<>();

        m.put("orderId", getIntent().getStringExtra("order_id"));
        //请求服务器
        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/getOrderInfo",
                "getOrder", m, new VolleyListenerInterface(this) {
                    @Override
                    public void onMyError(VolleyError error) {
                        handler.sendEmptyMessage(1);

                    }

                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            int errorCode = result.getInt("errorCode");
                            if (errorCode == 0) {
                                // Each part of the data object is a JSON string that Gson parses
                                // again: tabOrder, tabcar, driverTabUser and tsharePay become the
                                // four beans, and balance is read as a number. If a key is
                                // missing, the JSON call throws and the catch only prints the
                                // trace, so no message is sent.
                                newAppointOrderBean = new Gson().fromJson(result.getJSONObject("data").getString("tabOrder"), NewAppointOrderBean.class);
                                newAppointCarBean = new Gson().fromJson(result.getJSONObject("data").getString("tabcar"), NewAppointCarBean.class);
                                newAppointDriverBean = new Gson().fromJson(result.getJSONObject("data").getString("driverTabUser"), NewAppointDriverBean.class);
                                balance = result.getJSONObject("data").getDouble("balance");
                                newAppointOrderPay = new Gson().fromJson(result.getJSONObject("data").getString("tsharePay"), NewAppointOrderPay.class);
                                ORDER_STATUS = newAppointOrderBean.getOrderStatus();
                                // Sent only after every field above is assigned, so setData sees
                                // the order and payment beans together.
                                handler.sendEmptyMessage(0);
                            } else {

                                handler.sendEmptyMessage(1);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                });
    }


}
