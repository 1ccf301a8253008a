/*
 * Connects MoneyRefundSuccessDialog's close view to that dialog's cancel method, using a
 * debouncing click listener that passes the clicked view through. unbind() detaches the listener
 * and drops the references. It may run only once.
 */
package com.selvotor.geshang_and.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class MoneyRefundSuccessDialog_ViewBinding implements Unbinder {
  private MoneyRefundSuccessDialog target;

  private View view2131297388;

  @UiThread
  public MoneyRefundSuccessDialog_ViewBinding(MoneyRefundSuccessDialog target, View source) {
    this.target = target;

    View view;
    // This is a required lookup, so it throws if tv_close is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'cancel'");
    // Stored so that unbind() can remove the listener.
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
    MoneyRefundSuccessDialog target = this.target;
    // Target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297388.setOnClickListener(null);
    view2131297388 = null;
  }
}
