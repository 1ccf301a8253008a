/*
 * Connects MoneyRefundFaildDialog to its layout. It looks up tv_day by id with a type check and
 * routes tv_close clicks through a debouncing listener to the dialog's cancel method. unbind()
 * clears both and may run only once.
 */
package com.selvotor.geshang_and.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class MoneyRefundFaildDialog_ViewBinding implements Unbinder {
  private MoneyRefundFaildDialog target;

  private View view2131297388;

  @UiThread
  public MoneyRefundFaildDialog_ViewBinding(MoneyRefundFaildDialog target, View source) {
    this.target = target;

    View view;
    // This is a required lookup, so it throws if the id is missing from the layout or belongs to a
    // different view type. The quoted text names the binding in that error.
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'cancel'");
    // Kept so that unbind() can detach the click listener later.
    view2131297388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyRefundFaildDialog target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_day = null;

    view2131297388.setOnClickListener(null);
    view2131297388 = null;
  }
}
