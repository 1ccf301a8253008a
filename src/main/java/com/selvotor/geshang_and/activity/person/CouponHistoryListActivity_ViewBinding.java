/*
 * Butter Knife binding for CouponHistoryListActivity. ButterKnife.bind(this) creates it, and it
 * looks up three views by id under a root view. It then assigns them to the activity's
 * package-visible fields; unbind clears those fields again.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class CouponHistoryListActivity_ViewBinding implements Unbinder {
    private CouponHistoryListActivity target;

    @UiThread
    public CouponHistoryListActivity_ViewBinding(CouponHistoryListActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponHistoryListActivity_ViewBinding(CouponHistoryListActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name goes
        // into that error message.
        target.rv_coupon_history_list = Utils.findRequiredViewAsType(source, R.id.rv_coupon_history_list, "field 'rv_coupon_history_list'", PowerfulRecyclerView.class);
        target.ll_no_illegal = Utils.findRequiredViewAsType(source, R.id.ll_no_illegal, "field 'll_no_illegal'", LinearLayout.class);
        target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponHistoryListActivity target = this.target;
        // Unbinding is one-shot: target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_coupon_history_list = null;
        target.ll_no_illegal = null;
        target.swipe_refresh = null;
    }
}
