/*
 * Turns TshareCoupon records into display Coupon rows and shows them through CouponAdapter.
 * refView needs listView, which is set in onCreateView, so it must be called after the view
 * exists.
 */
package com.selvotor.geshang_and.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.adapter.CouponAdapter;
import com.selvotor.geshang_and.bean.Coupon;
import com.selvotor.geshang_and.domain.TshareCoupon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RentalCouponsFragment extends Fragment{
    protected ListView couponList;
    protected ListView listView;
    /**
     * Formats only the date part of a coupon's end time. The instance is per fragment.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon, container, false);

        // The list that refView fills.
        listView = (ListView) rootView.findViewById(R.id.lv_coupons);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refView(List<TshareCoupon> couponsList){
        List<Coupon> itemList = new ArrayList<>();

        for (TshareCoupon c: couponsList) {
            Coupon cons = new Coupon();
            // Type "1" is shown as an amount-off coupon, and any other type, null included, is
            // shown as a discount coupon.
            cons.setTv_type("1".equals(c.getType()) ? "满减券" : "打折券");
            // Drops the first 14 characters of the id: a 20-character id shows its last 6. An id
            // shorter than 14 characters throws StringIndexOutOfBoundsException.
            cons.setTv_showId("编号:"+c.getId().substring(14));
            // For type "1" with rule1 100 and data 20 this gives 满100减20元. For another type, data
            // 85 divided by 10.0 gives 8.5折.
            cons.setTv_data("1".equals(c.getType()) ? "满"+c.getRule1()+"减"+c.getData()+"元" : c.getData()/10.0+"折");
            cons.setTv_condition("使用条件：单笔订单金额满"+c.getRule1()+"元");

            cons.setTv_money("1".equals(c.getType()) ? "优惠内容：立减"+c.getData()+"元" : "优惠内容：享"+c.getData()/10.0+"折优惠");

            // getEnd is passed to new Date, so it is read as epoch milliseconds.
            cons.setTv_vaDate("有效期:"+format.format(new Date(c.getEnd())));
            itemList.add(cons);
        }
        Log.e("","我的租车优惠券");
        // A fresh adapter with the item_coupons row layout is made per call, so each refresh
        // replaces the old rows.
        CouponAdapter couponAdapter = new CouponAdapter(getContext(),R.layout.item_coupons);
        couponAdapter.addAll(itemList);
        listView.setAdapter(couponAdapter);
    }


    public static RentalCouponsFragment getInstance() {
        return new RentalCouponsFragment();
    }
}
