/*
 * ButterKnife binding for RentSelectCarDialog, created by ButterKnife.bind inside its builder. The
 * constructor first fills the dialog's nine view fields and fails at once if any id is missing or
 * has the wrong widget type. It then attaches debounced click listeners that call payRule, submit
 * and cancel. unbind nulls those fields, detaches the three listeners and drops the view
 * references it kept for that.
 */
package com.selvotor.geshang_and.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class RentSelectCarDialog_ViewBinding implements Unbinder {
  private RentSelectCarDialog target;

  private View layPayRulesView;
  private View tvSubmitView;
  private View tvCancelView;

  @UiThread
  public RentSelectCarDialog_ViewBinding(final RentSelectCarDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type cast together, and throws with the field
    // name in the message if either fails.
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_distance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'text_distance'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.tv_color = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tv_color'", TextView.class);
    target.tv_power = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tv_power'", TextView.class);
    target.item_license = Utils.findRequiredViewAsType(source, R.id.item_license, "field 'item_license'", TextView.class);
    target.item_fee = Utils.findRequiredViewAsType(source, R.id.item_fee, "field 'item_fee'", TextView.class);
    target.item_unit = Utils.findRequiredViewAsType(source, R.id.item_unit, "field 'item_unit'", TextView.class);
    // These three views are only click targets, so they are kept here; the dialog has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.lay_pay_rules, "method 'payRule'");
    layPayRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // payRule takes no view argument, so the clicked view is not passed on.
        target.payRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    tvCancelView = view;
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
    // The local copy lets the dialog's fields be cleared after this.target is nulled; calling
    // unbind again throws.
    RentSelectCarDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_name = null;
    target.text_distance = null;
    target.iv1 = null;
    target.item_name = null;
    target.tv_color = null;
    target.tv_power = null;
    target.item_license = null;
    target.item_fee = null;
    target.item_unit = null;

    // Detaching the listeners stops later clicks on a view that is still around from calling into
    // the dialog.
    layPayRulesView.setOnClickListener(null);
    layPayRulesView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
