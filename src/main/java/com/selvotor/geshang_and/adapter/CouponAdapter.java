/*
 * Fills each coupon row by copying six text fields of a Coupon into the matching TextViews of the
 * given layout. A new row is inflated only when no recycled one is offered. Items come from the
 * ArrayAdapter's own list, filled through its add methods.
 */
package com.selvotor.geshang_and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.Coupon;

/**
 * 租车优惠券列表（RentalCouponsFragment）：每行用 resource 布局，填 Coupon 的六段文字（控件 id 与字段同名）。
 */
public class CouponAdapter extends ArrayAdapter<Coupon> {

    private final int resource;

    public CouponAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every text below is overwritten, so no earlier
        // coupon's text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Coupon coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(coupon.getTv_type());
        ((TextView) convertView.findViewById(R.id.tv_showId)).setText(coupon.getTv_showId());
        ((TextView) convertView.findViewById(R.id.tv_data)).setText(coupon.getTv_data());
        ((TextView) convertView.findViewById(R.id.tv_condition)).setText(coupon.getTv_condition());
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(coupon.getTv_money());
        ((TextView) convertView.findViewById(R.id.tv_vaDate)).setText(coupon.getTv_vaDate());
        return convertView;
    }
}
