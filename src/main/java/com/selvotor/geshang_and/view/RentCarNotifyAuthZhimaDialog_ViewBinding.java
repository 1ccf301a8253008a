/*
 * ButterKnife binding for RentCarNotifyAuthZhimaDialog. It finds the required tv_yes and tv_close
 * views in the given layout and sends their debounced clicks to the target's submit and cancel
 * methods. unbind clears the target, removes both listeners and releases the view references.
 */
package com.selvotor.geshang_and.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class RentCarNotifyAuthZhimaDialog_ViewBinding implements Unbinder {
  private RentCarNotifyAuthZhimaDialog target;

  private View tvYesView;
  private View tvCloseView;

  @UiThread
  public RentCarNotifyAuthZhimaDialog_ViewBinding(final RentCarNotifyAuthZhimaDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_yes, "method 'submit'");
    tvYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    // tv_close must also exist in the layout; a missing view fails here at bind time rather than
    // when it is clicked.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'cancel'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvYesView.setOnClickListener(null);
    tvYesView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
