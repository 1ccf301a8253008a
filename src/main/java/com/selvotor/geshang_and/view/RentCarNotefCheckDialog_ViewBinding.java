/*
 * ButterKnife binding for RentCarNotefCheckDialog. The constructor, run by ButterKnife.bind, finds
 * the two required views in the inflated layout and sends their debounced clicks to onCheck and
 * onClose. unbind detaches both listeners and drops the references.
 */
package com.selvotor.geshang_and.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class RentCarNotefCheckDialog_ViewBinding implements Unbinder {
  private RentCarNotefCheckDialog target;

  private View tvCheckView;
  private View tvCloseView;

  @UiThread
  public RentCarNotefCheckDialog_ViewBinding(final RentCarNotefCheckDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no tv_check, and the message names onCheck.
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onCheck'");
    tvCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClose'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind can run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
