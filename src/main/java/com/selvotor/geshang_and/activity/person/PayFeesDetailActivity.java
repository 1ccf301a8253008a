/*
 * Shows the fee breakdown of one order, whose id arrives in the intent, and lets the user pick a
 * coupon and a promotion before paying. After layout, getData fetches the order, stores it in
 * orderbean and fills the views through setData; the click handlers check orderbean and do nothing
 * until it is loaded. Each selector opens CouponListActivity with request code 111 and records in
 * type which selector it was. onActivityResult uses type to update the matching id, amount and
 * label, then recomputes the payable amount. toPay submits the chosen ids and opens the pay-way
 * screen, and a PaySuccess event on the EventBus closes this screen.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.message.RentCarPayRulesActivity;
import com.selvotor.geshang_and.bean.CouponListBean;
import com.selvotor.geshang_and.bean.response.CheckOrderResponse;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.eventbus.PaySuccess;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFeesDetailActivity extends BaseActivity {

    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.tv_first_time)
    TextView tv_first_time;
    @BindView(R.id.tv_first_address)
    TextView tv_first_address;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_distance_num)
    TextView tv_distance_num;
    @BindView(R.id.tv_distance_price)
    TextView tv_distance_price;
    @BindView(R.id.tv_time_num)
    TextView tv_time_num;
    @BindView(R.id.tv_time_price)
    TextView tv_time_price;
    @BindView(R.id.tv_sum_price)
    TextView tv_sum_price;
    @BindView(R.id.tv_subtract_price)
    TextView tv_subtract_price;
    @BindView(R.id.tv_subtract_promotion)
    TextView tv_subtract_promotion;
    @BindView(R.id.tv_real_price)
    TextView tv_real_price;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.iv_subtract)
    ImageView iv_subtract;
    @BindView(R.id.iv_subtract_promotion)
    ImageView iv_subtract_promotion;
    @BindView(R.id.tv_total_fee)
    TextView tv_total_fee;
    /**
     * Order id from the intent; used for the detail request, the pay request and as a fallback
     * when the loaded order has no id.
     */
    String orderid;
    /**
     * Intent extra, 0 by default; 0 hides the bottom bar and selector arrows and disables both
     * selectors.
     */
    int status;
    OrderBean orderbean;
    CouponListBean bean;
    /**
     * Which selector was opened last: 1 for coupon, 2 for promotion. Set in onClick and read in
     * onActivityResult to route the result.
     */
    private int type;
    /**
     * Amounts returned with the chosen coupon and promotion, as numeric strings. Each is null when
     * nothing is chosen, and onActivityResult subtracts them from the order sum.
     */
    String couponmin;
    String promotionmin;
    /**
     * Chosen coupon and promotion ids sent with the pay request; null means none is chosen.
     */
    String CouponId;
    String PromotionId;
    /**
     * Balance returned by the pay request and passed on to the pay-way screen.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_pay_fees_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        status = intent.getIntExtra("status", 0);
        // Initial visibility and title depend on status; setData later sets ll_bottom and
        // iv_subtract again from the order's own status.
        if(status == 0){
            ll_bottom.setVisibility(View.GONE);
            iv_subtract.setVisibility(View.GONE);
            iv_subtract_promotion.setVisibility(View.GONE);
            setTitle(getResources().getString(R.string.title_pay_fees_detail),
                    getResources().getColor(R.color.main_text_black),null);

        }else{
            ll_bottom.setVisibility(View.VISIBLE);
            iv_subtract.setVisibility(View.VISIBLE);
            iv_subtract_promotion.setVisibility(View.VISIBLE);
            setTitle(getResources().getString(R.string.pay_record),
                    getResources().getColor(R.color.main_text_black),null);
        }
        orderid = intent.getStringExtra("orderId");
        setTitleBarColor(getResources().getColor(R.color.color_white));
        setNavBtn(R.mipmap.left_black, "",R.mipmap.tip,"");


        // Posting defers the request until the current message has finished, after onCreate has
        // returned and the views are bound.
        ll_bottom.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        // Registered here and unregistered in onDestroy, so PaySuccess events reach this screen
        // only while it is alive.
        EventBus.getDefault().register(this);

    }


    /**
     * The three total fields all parse getSum as a double. A null or non-numeric sum therefore
     * throws, and the catch skips every field after that point, including the coupon and promotion
     * labels.
     */
    private void setData(OrderBean bean) {
        try {

            //设置车牌号
            tv_car_number.setText(bean.getCarPlateNumber());
            //开始时间
            tv_first_time.setText(bean.getStartTime());
            //开始地点
            tv_first_address.setText(bean.getStartPlace());
            //结束时间
            tv_end_time.setText(bean.getEndTime());
            //结束地点
            tv_end_address.setText(bean.getEndPlace());
            //行驶里程
            tv_distance_num.setText("(" + bean.getMileageNum() + "公里)");
            tv_distance_price.setText(bean.getMileageMoney() + "元");
            tv_time_num.setText("(" + bean.getTimeNum() + "分钟)");
            tv_time_price.setText(bean.getTimeMoney() + "元");
            tv_sum_price.setText(DoubleUtils.doubleToString(Double.parseDouble(bean.getSum())) + "元");
            tv_real_price.setText(DoubleUtils.doubleToString(Double.parseDouble(bean.getSum())));
            tv_total_fee.setText(DoubleUtils.doubleToString(Double.parseDouble(bean.getSum())));

            // Order status "3" is the only status that shows the pay bar and coupon arrow and
            // prompts for both choices. For any other status, the applied coupon and sale amounts
            // are shown, or "无" when empty or "0", and the real price is replaced by the server's
            // total.
            if ("3".equals(bean.getOrderStatus())) {
                ll_bottom.setVisibility(View.VISIBLE);
                iv_subtract.setVisibility(View.VISIBLE);
                tv_subtract_price.setText("请选择优惠券");
                tv_subtract_promotion.setText("请选择促销活动");
            } else {
                ll_bottom.setVisibility(View.GONE);
                iv_subtract.setVisibility(View.GONE);
                if(TextUtils.isEmpty(bean.getCoupon()) || bean.getCoupon().equals("0")){
                    tv_subtract_price.setText("无");
                }else {
                    tv_subtract_price.setText("-" + bean.getCoupon() + "元");
                }
                if(TextUtils.isEmpty(bean.getSale()) || bean.getSale().equals("0")){
                    tv_subtract_promotion.setText("无");
                }else {
                    tv_subtract_promotion.setText("-" + bean.getSale() + "元");
                }

                if(!TextUtils.isEmpty(bean.getTotal())){
                    tv_real_price.setText(bean.getTotal());
                }else {
                    tv_real_price.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.tv_subtract_price, R.id.tv_subtract_promotion, R.id.tv_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both selectors open only when status is not 0 and the order has loaded.
            case R.id.tv_subtract_price:

                //选择优惠券
                if (status != 0 && orderbean != null) {
                    Intent intent1 = new Intent(PayFeesDetailActivity.this, CouponListActivity.class);
                    intent1.putExtra("status", 1);
                    // If the loaded order lacks an id, the intent's id is copied into it, so the
                    // selector and the later pay request both receive one.
                    if(orderbean.getOrderid()== null && orderid != null){
                        orderbean.setOrderid(orderid);
                    }
                    intent1.putExtra("orderid", orderbean.getOrderid());
                    intent1.putExtra("money", orderbean.getSum());
                    intent1.putExtra("type","1");
                    // The current choice is passed along only when one exists.
                    if(CouponId != null){
                        intent1.putExtra("couponId",CouponId);
                    }
                    startActivityForResult(intent1, 111);
                    // type is set after launching, but the result arrives later, so
                    // onActivityResult still sees the right value.
                    type = 1;
                }


                break;
            case R.id.tv_subtract_promotion:
                if (status != 0 && orderbean != null) {
                    Intent intent = new Intent(PayFeesDetailActivity.this, CouponListActivity.class);
                    intent.putExtra("status", 1);
                    if (orderbean.getOrderid() == null && orderid != null) {
                        orderbean.setOrderid(orderid);
                    }
                    intent.putExtra("orderid", orderbean.getOrderid());
                    intent.putExtra("money", orderbean.getSum());
                    if(PromotionId != null){
                        intent.putExtra("promotionId",PromotionId);
                    }
                    intent.putExtra("type","2");
                    startActivityForResult(intent, 111);
                    type = 2;
                }


                break;
            case R.id.tv_pay:
                // Sends the order's full sum with the chosen ids; the payable total shown
                // afterwards comes from the server's reply.
                if (orderbean != null)
                    toPay(orderid, orderbean.getSum(), CouponId, PromotionId);
                break;
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar button, View view) {
        switch (button){
            case LEFT:
                finish();
                break;
            // The right button opens the pricing rules for the order's car, once the order and its
            // car id are known.
            case RIGHT:
                if (orderbean != null && orderbean.getCarid() != null) {
                    Intent intent = new Intent(PayFeesDetailActivity.this, RentCarPayRulesActivity.class);
                    intent.putExtra("car_id", orderbean.getCarid());
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 获取订单详情
     */
    private void getData() {
        HashMap<String, String> params = new HashMap();
        params.put("orderid", orderid);
        VolleyRequestUtil.RequestPost(PayFeesDetailActivity.this, "http://203.0.113.10:8888/rest/api/order/orderDetails", "", params,
                new VolleyListenerInterface(PayFeesDetailActivity.this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            // The whole response is parsed into CheckOrderResponse and its data
                            // becomes orderbean. Failures are only logged, so orderbean stays null
                            // and the selectors and pay button do nothing.
                            CheckOrderResponse response = JsonUtils.fromJsonToO(result.toString(), CheckOrderResponse.class);
                            orderbean = response.getData();
                            // setData is posted to the UI queue through a view rather than called
                            // directly.
                            ll_bottom.post(new Runnable() {
                                @Override
                                public void run() {
                                    setData(orderbean);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                    }
                });
    }

    private void toPay(final String orderId, String total, String couponId, String PromotionId) {
        HashMap<String, String> params = new HashMap();
        params.put("orderid", orderId);
        params.put("total", total);
        // A missing choice is sent as "0" rather than left out, for both the coupon and the
        // promotion.
        if (couponId != null) {
            params.put("couponid", couponId);
        } else {
            params.put("couponid", "0");

        }
        if (PromotionId != null) {
            params.put("promotionid", PromotionId);
        } else {
            params.put("promotionid", "0");

        }
        VolleyRequestUtil.RequestPost(PayFeesDetailActivity.this, "http://203.0.113.10:8888/rest/api/order/goPay", "", params, new VolleyListenerInterface(PayFeesDetailActivity.this)

        {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int i = result.getInt("errorCode");

                    // On errorCode 0, the server's total replaces the displayed amounts and is
                    // passed on as money, together with company and balance from the same data
                    // object. Otherwise the server's message is shown.
                    if (i == 0) {
                        tv_real_price.setText(DoubleUtils.doubleToString(Double.parseDouble(result.getJSONObject("data").getString("total"))));
                        tv_total_fee.setText(DoubleUtils.doubleToString(Double.parseDouble(result.getJSONObject("data").getString("total"))));
                        balance = result.getJSONObject("data").getString("balance");
                        tv_total_fee.getText().toString();
                        String company = result.getJSONObject("data").getString("company");
                        Intent intent = new Intent(PayFeesDetailActivity.this, SelectPayWayActivity.class);
                        intent.putExtra("status", 1);
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("company", company);
                        intent.putExtra("money", result.getJSONObject("data").getString("total"));
                        intent.putExtra("balance", balance);
                        // The order id is written into the bean before the bean is attached, so
                        // the next screen gets an id even if the loaded order had none.
                        orderbean.setOrderid(orderId);
                        intent.putExtra("orderbean", orderbean);
                        startActivity(intent);

                    } else {
                        ShowToast(result.getString("message"));
                    }
                } catch (JSONException e) {
                    // Only JSON errors are caught here; a missing key in data ends up here and
                    // nothing is shown to the user.
                    e.printStackTrace();
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the selector launched with request code 111 and confirmed with
        // RESULT_OK; the chosen item arrives under the extra "ben".
        if (resultCode == RESULT_OK && requestCode == 111) {
            bean = (CouponListBean) data.getSerializableExtra("ben");
            // A returned item sets the id and amount for the selector named by type. A null item
            // clears that selector's choice and restores its prompt.
            if(bean != null) {
                  if(type == 1){
                      CouponId = bean.getCouponid();
                      couponmin = data.getStringExtra("couponmin");
                  }else if(type == 2){
                      PromotionId = bean.getPromotionid();
                      promotionmin = data.getStringExtra("promotionmin");
                  }

                if (type == 1) {
                    // Item type 2 is labelled with its discount alone, and type 1 with its
                    // threshold and discount; for example, max 50 and discount 5 give 满50减5.
                    if (bean.getType() == 2) {
                        tv_subtract_price.setText("减" + bean.getDiscountMoney());
                    } else if (bean.getType() == 1) {
                        tv_subtract_price.setText("满" + bean.getMax() + "减" + bean.getDiscountMoney());
                    }
                } else if (type == 2) {
                    if (bean.getType() == 2) {
                        tv_subtract_promotion.setText("减" + bean.getDiscountMoney());
                    } else if (bean.getType() == 1) {
                        tv_subtract_promotion.setText("满" + bean.getMax() + "减" + bean.getDiscountMoney());
                    }
                }
            }else{
                if(type == 1){
                    CouponId = null;
                    couponmin = null;
                    tv_subtract_price.setText("请选择优惠券");
                }else if(type == 2){
                    PromotionId = null;
                    promotionmin = null;
                    tv_subtract_promotion.setText("请选择促销活动");
                }
            }
            // Payable amount is the order sum minus each chosen amount, floored at 0.01. For
            // example, sum 30 with coupon 5 and promotion 10 gives 15, while sum 30 with coupon 20
            // and promotion 15 gives -5, shown as 0.01. When neither is chosen, no branch runs and
            // the amount fields keep their current text.
            float sum;
            if(couponmin != null && promotionmin !=null) {

                sum = Float.valueOf(orderbean.getSum()) - Float.valueOf(couponmin) - Float.valueOf(promotionmin);
                if(sum <= 0){
                    sum = (float) 0.01;
                }

                tv_real_price.setText(DoubleUtils.doubleToString(sum));
                tv_total_fee.setText(DoubleUtils.doubleToString(sum));
            }else if(couponmin == null && promotionmin !=null){

                sum = Float.valueOf(orderbean.getSum()) - Float.valueOf(promotionmin);
                if(sum <= 0){
                    sum = (float) 0.01;
                }

                tv_real_price.setText(DoubleUtils.doubleToString(sum));
                tv_total_fee.setText(DoubleUtils.doubleToString(sum));

            }else if(couponmin != null && promotionmin ==null) {

                sum = Float.valueOf(orderbean.getSum()) - Float.valueOf(couponmin);
                if(sum <= 0){
                    sum = (float) 0.01;
                }
                tv_real_price.setText(DoubleUtils.doubleToString(sum));
                tv_total_fee.setText(DoubleUtils.doubleToString(sum));
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the finishing activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收支付成功消息
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccess success) {
        // Any PaySuccess posted while this screen is registered closes it; ThreadMode.MAIN
        // delivers the event on the main thread.
        finish();
    }



}
