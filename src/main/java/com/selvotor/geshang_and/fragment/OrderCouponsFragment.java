/*
 * Shows CouponsInfo items in a ListView through CouponItemAdapter, using the fragment_coupon
 * layout. setData needs lv_coupons, which is assigned only in onCreateView, so it must be called
 * after the view exists.
 */
package com.selvotor.geshang_and.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.travel.adapter.CouponItemAdapter;
import com.selvotor.geshang_and.travel.module.CouponsInfo;

import java.util.List;

public class OrderCouponsFragment extends Fragment {

    protected CouponItemAdapter adapter;
    protected ListView lv_coupons;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon, container, false);

        lv_coupons = (ListView) rootView.findViewById(R.id.lv_coupons);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setData(List<CouponsInfo> list) {
        // A new adapter is built on every call, replacing the previous list.
        adapter = new CouponItemAdapter(getContext(), list);
        lv_coupons.setAdapter(adapter);
    }

    public static OrderCouponsFragment getInstance() {
        // Plain construction with no arguments bundle.
        return new OrderCouponsFragment();
    }
}
