/*
 * Finds list_coupons in a view tree and stores it on the activity, and routes btn_ok clicks to
 * select through a debouncing listener. The one-argument constructor uses the window's decor view,
 * so the content view must be set first. unbind clears the field and the listener and may run only
 * once.
 */
package com.selvotor.geshang_and.activity.person.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class SelectAppointReleaseActivity_ViewBinding implements Unbinder {
  private SelectAppointReleaseActivity target;

  /**
   * Kept so unbind can remove the listener from the same btn_ok view.
   */
  private View view2131296346;

  @UiThread
  public SelectAppointReleaseActivity_ViewBinding(SelectAppointReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAppointReleaseActivity_ViewBinding(final SelectAppointReleaseActivity target,
      View source) {
    this.target = target;

    View view;
    target.list_coupons = Utils.findRequiredViewAsType(source, R.id.list_coupons, "field 'list_coupons'", RecyclerView.class);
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
    SelectAppointReleaseActivity target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_coupons = null;

    view2131296346.setOnClickListener(null);
    view2131296346 = null;
  }
}
