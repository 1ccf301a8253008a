/*
 * Serves one Fragment per ViewPager page from the given list, in list order; the page count is the
 * list size.
 */
package com.selvotor.geshang_and.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器：按给定顺序每页一个 Fragment（CouponActivity 的 租车 / 约车）。
 */
public class MyPagerFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public MyPagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating one, so each page uses the Fragment
        // object it was given.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
