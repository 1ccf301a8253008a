/*
 * TabLayout subclass with only the two standard constructors, adding no behaviour of its own.
 */
package com.selvotor.geshang_and.travel.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 优惠券页（CouponActivity）顶部的 租车 / 约车 选项卡，与 ViewPager 联动。
 */
public class MyCheckTabLayout extends TabLayout {

    public MyCheckTabLayout(Context context) {
        super(context);
    }

    public MyCheckTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
