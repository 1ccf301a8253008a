/*
 * Looks up list_coupons and swipe_refresh in a view tree and stores them on the activity, and
 * routes btn_ok clicks to select through a debouncing listener. The one-argument constructor takes
 * the window's decor view, so the layout must already be set. unbind clears the two fields and the
 * listener; calling it again throws IllegalStateException.
 */
package com.selvotor.geshang_and.activity.person.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class SelectAppointCouponActivity_ViewBinding implements Unbinder {
  private SelectAppointCouponActivity target;

  /**
   * Holds btn_ok so unbind can remove its listener after the activity's fields are cleared.
   */
  private View view2131296346;

  @UiThread
  public SelectAppointCouponActivity_ViewBinding(SelectAppointCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAppointCouponActivity_ViewBinding(final SelectAppointCouponActivity target,
      View source) {
    this.target = target;

    View view;
    target.list_coupons = Utils.findRequiredViewAsType(source, R.id.list_coupons, "field 'list_coupons'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'select'");
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAppointCouponActivity target = this.target;
    // The target is nulled first, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_coupons = null;
    target.swipe_refresh = null;

    view2131296346.setOnClickListener(null);
    view2131296346 = null;
  }
}
