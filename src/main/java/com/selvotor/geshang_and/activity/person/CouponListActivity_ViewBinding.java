/*
 * Butter Knife binding for CouponListActivity, created by ButterKnife.bind(this). It finds the
 * list, the submit button, the empty-state view and the refresh layout by id under a root view. It
 * writes them into the activity's package-visible fields, and unbind sets them back to null.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class CouponListActivity_ViewBinding implements Unbinder {
    private CouponListActivity target;

    @UiThread
    public CouponListActivity_ViewBinding(CouponListActivity target) {
        // With no root given, the lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponListActivity_ViewBinding(CouponListActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type. The quoted field
        // name appears in that error.
        target.rv_coupon_list = Utils.findRequiredViewAsType(source, R.id.rv_coupon_list, "field 'rv_coupon_list'", PowerfulRecyclerView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.ll_no_illegal = Utils.findRequiredViewAsType(source, R.id.ll_no_illegal, "field 'll_no_illegal'", LinearLayout.class);
        target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponListActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_coupon_list = null;
        target.tv_submit = null;
        target.ll_no_illegal = null;
        target.swipe_refresh = null;
    }
}
