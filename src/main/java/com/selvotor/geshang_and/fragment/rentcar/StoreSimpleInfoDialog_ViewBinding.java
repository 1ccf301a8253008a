/*
 * Connects StoreSimpleInfoDialog's two text fields to views under the bound layout and sends taps
 * on iv_navigation to its onClick through a debouncing listener. unbind clears the fields and that
 * listener. It throws if called a second time, since the first call sets target to null.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class StoreSimpleInfoDialog_ViewBinding implements Unbinder {
  private StoreSimpleInfoDialog target;
  private View view;

  @UiThread
  public StoreSimpleInfoDialog_ViewBinding(StoreSimpleInfoDialog target, View source) {
    this.target = target;

    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_address = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'text_address'", TextView.class);
    // The icon has no field of its own, so it is kept here only so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_navigation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreSimpleInfoDialog target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_name = null;
    target.text_address = null;

    view.setOnClickListener(null);
    view = null;
  }
}
