/*
 * Binds the after-trip panel to UsingCarReturnCompleteDialog. The nine text views are looked up
 * under source and written into the dialog's fields. The pay rule, invoice and order detail views
 * get debounced listeners that call pay or onClick. unbind, allowed once, nulls those fields and
 * removes the three listeners.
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

public class UsingCarReturnCompleteDialog_ViewBinding implements Unbinder {
  private UsingCarReturnCompleteDialog target;

  /**
   * Click-only views, kept here because the dialog has no field for them and unbind must reach
   * them to clear their listeners.
   */
  private View layPayRentRuleView;
  private View tvMakeView;
  private View tvOrderDetailView;

  @UiThread
  public UsingCarReturnCompleteDialog_ViewBinding(final UsingCarReturnCompleteDialog target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException when the id is missing or the view
    // is not a TextView, and the quoted description goes into the message.
    target.item_license = Utils.findRequiredViewAsType(source, R.id.item_license, "field 'item_license'", TextView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.item_fee = Utils.findRequiredViewAsType(source, R.id.item_fee, "field 'item_fee'", TextView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_startAddr = Utils.findRequiredViewAsType(source, R.id.tv_startAddr, "field 'tv_startAddr'", TextView.class);
    target.tv_endAddr = Utils.findRequiredViewAsType(source, R.id.tv_endAddr, "field 'tv_endAddr'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_detail = Utils.findRequiredViewAsType(source, R.id.tv_time_detail, "field 'tv_time_detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_pay_rent_rule, "method 'pay'");
    layPayRentRuleView = view;
    // Debounced listener: a quick second tap is dropped until the first has been handled, so one
    // tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_make, "method 'onClick'");
    tvMakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_detail, "method 'onClick'");
    tvOrderDetailView = view;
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
    UsingCarReturnCompleteDialog target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_license = null;
    target.item_name = null;
    target.item_fee = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_startAddr = null;
    target.tv_endAddr = null;
    target.tv_time = null;
    target.tv_time_detail = null;

    // Each listener captures the dialog, so removing them lets the views drop their reference to
    // it.
    layPayRentRuleView.setOnClickListener(null);
    layPayRentRuleView = null;
    tvMakeView.setOnClickListener(null);
    tvMakeView = null;
    tvOrderDetailView.setOnClickListener(null);
    tvOrderDetailView = null;
  }
}
