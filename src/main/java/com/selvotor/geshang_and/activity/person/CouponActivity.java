/*
 * Shows the user's coupons on two tabs, car rental and ride booking, each backed by its own
 * fragment in a ViewPager. Each onResume fetches rental coupons first. Once that request ends in
 * success or error, it fetches order coupons, so both tabs refresh in a fixed sequence. Rental
 * coupons are mapped by Gson straight into TshareCoupon objects. Order coupons are built field by
 * field into CouponsInfo, with title, amount and validity text chosen by coupon type. Each result
 * is handed to its fragment through refView or setData.
 */
package com.selvotor.geshang_and.activity.person;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.adapter.MyPagerFragmentAdapter;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.domain.TshareCoupon;
import com.selvotor.geshang_and.fragment.OrderCouponsFragment;
import com.selvotor.geshang_and.fragment.RentalCouponsFragment;
import com.selvotor.geshang_and.travel.module.CouponsInfo;
import com.selvotor.geshang_and.travel.view.MyCheckTabLayout;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponActivity extends FragmentActivity {

    protected TextView header_right_btn;
    protected TextView header_left_btn;
    protected TextView header_title;

    protected ViewPager pager;
    protected MyCheckTabLayout tabLayout;
    /**
     * Page order is tab order: index 0 holds rental coupons and index 1 order coupons, matching
     * the labels set in setView.
     */
    protected ArrayList<Fragment> fragmentArrayList;
    protected RentalCouponsFragment rentalCouponsFragment;
    protected OrderCouponsFragment orderCouponsFragment;

    protected ArrayList<CouponsInfo> list_order_coupons;
    protected ArrayList<TshareCoupon> list_rental_coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager_coupon_fragments);
        tabLayout = (MyCheckTabLayout) findViewById(R.id.lay_tab);
        header_left_btn = (TextView) findViewById(R.id.header_left_btn);
        header_right_btn = (TextView) findViewById(R.id.header_right_btn);
        header_title = (TextView) findViewById(R.id.header_title);

        header_title.setText(getString(R.string.title_coupon));
        // setCompoundDrawables draws nothing unless bounds are set, so the icon's minimum size is
        // applied first; it goes in the right-hand slot of the left header button.
        Drawable drawable= getResources().getDrawable(R.mipmap.iv_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        header_left_btn.setCompoundDrawables(null, null,drawable, null);
        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setView();
    }

    private ArrayList<Fragment> setFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        // Kept in fields because the network callbacks later push data into these same instances.
        rentalCouponsFragment = RentalCouponsFragment.getInstance();
        orderCouponsFragment = OrderCouponsFragment.getInstance();
        fragmentArrayList.add(rentalCouponsFragment);
        fragmentArrayList.add(orderCouponsFragment);
        return fragmentArrayList;
    }

    private void setView() {
        pager.setAdapter(new MyPagerFragmentAdapter(getSupportFragmentManager(), setFragment()));
        tabLayout.setupWithViewPager(pager);

        // Labels tab 0 as rental and tab 1 as ride booking; any further tabs keep their default
        // text.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            switch (i) {
                case 0:
                    tabLayout.getTabAt(i).setText("租车");
                    break;
                case 1:
                    tabLayout.getTabAt(i).setText("约车");
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so both lists reload each time; getOrderCouponList
        // is started from this request's callbacks.
        getRentalCouponList();
    }

    /**
     * Overwritten for each coupon in the loop; afterwards it holds the last coupon's type.
     */
    protected String coupontype;
    private void getOrderCouponList()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", LocationApplication.uid);
        VolleyListenerInterface listener;

        String url = "http://203.0.113.20:8888/rest/api/travel/mobile/getAllCoupon";

        listener = new VolleyListenerInterface(CouponActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    int errorCode = result.getInt("errorCode");
                    if (errorCode == 0) {
                        JSONObject data = result.getJSONObject("data");
                        // A fresh list per response, so repeated loads replace the earlier coupons
                        // rather than append to them.
                        list_order_coupons = new ArrayList<>();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
                        JSONArray tabArr = data.getJSONArray("tabCouponList");
                        for (int i=0;i<tabArr.length();i++)
                        {
                            CouponsInfo item = new CouponsInfo();
                            // Example: coupon_type "1" with free_voucher 20 gives the cash-coupon
                            // title and price "20"; type "0" takes its price from discount
                            // instead. A type outside 0 to 2 gets no title or price but is still
                            // added.
                            JSONObject jsonArr = (JSONObject)tabArr.get(i);
                            //优惠券类型 0:打折券, 1:现金券, 2:新人券
                            coupontype = jsonArr.get("coupon_type").toString();
                            item.setCouponstype(coupontype);
                            item.setId(jsonArr.get("id").toString());
                            if(coupontype.equals("0"))
                            {
                                item.setTitle("折扣券");
                                item.setPrice(jsonArr.get("discount").toString());
                            }
                            else if (coupontype.equals("1"))
                            {
                                item.setTitle("现金券");
                                item.setPrice(jsonArr.get("free_voucher").toString());
                            }
                            else if (coupontype.equals("2"))
                            {
                                item.setTitle("新人券");
                                item.setPrice(jsonArr.get("free_voucher").toString());
                            }

                            // start_time and end_time are epoch milliseconds as text.
                            // Long.parseLong throws on anything else, and the catch then skips the
                            // remaining coupons and the setData call.
                            Date dayStart = new Date(Long.parseLong(jsonArr.get("start_time").toString()));
                            Date dayEnd = new Date(Long.parseLong(jsonArr.get("end_time").toString()));

                            item.setContext("有效期"+sdf.format(dayStart)+"至"+sdf.format(dayEnd));
                            list_order_coupons.add(item);
                        }
                    }
                    // Called even when errorCode is not 0, in which case it receives whatever
                    // list_order_coupons already held.
                    orderCouponsFragment.setData(list_order_coupons);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, leaving the order tab as it was.
            @Override
            public void onMyError(VolleyError error) {
            }
        };
        VolleyRequestUtil.RequestPost(CouponActivity.this,url,"",params, listener);
    }

    private void getRentalCouponList(){
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);

        VolleyListenerInterface listener;
        String url = "http://203.0.113.10:8888/rest/api" + Urls.GET_MYCOUPON;
        listener = new VolleyListenerInterface(CouponActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if(result.getInt("errorCode") == 0){
                        Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd hh:mm:SS")
                                .create();
                        // The tshareCoupons value is turned back into text so Gson can map it
                        // using the generic List<TshareCoupon> type from TypeToken.
                        String mycoupon = result.getJSONObject("data").get("tshareCoupons").toString();
                        list_rental_coupons = gson.fromJson(mycoupon, new TypeToken<List<TshareCoupon>>(){}.getType());
                    }
                    // As with order coupons, this runs even for a non-zero errorCode and passes
                    // the previous list.
                    rentalCouponsFragment.refView(list_rental_coupons);
                } catch (Exception e) {
                    e.printStackTrace();}
                // Sits outside the try, so the order fetch starts even when reading this response
                // throws.
                getOrderCouponList();
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse",error.toString());
                // The order fetch still runs after a rental failure, so one tab can load while the
                // other does not.
                getOrderCouponList();
            }
        };
        VolleyRequestUtil.RequestPost(CouponActivity.this,url,"",params, listener);
    }
}
