/*
 * Fills the six views of one ThisHolder row from the row's own item view, failing if any id is
 * missing or has the wrong type. Unlike the activity bindings, it has only the two-argument
 * constructor, because a holder has no window to search, and it registers no click listeners, so
 * unbind only nulls the fields.
 */
package com.selvotor.geshang_and.activity.person.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class SelectAppointReleaseActivity$ThisAdapter$ThisHolder_ViewBinding implements Unbinder {
  private SelectAppointReleaseActivity.ThisAdapter.ThisHolder target;

  /**
   * source is the inflated item view passed in by ThisHolder's constructor; every lookup is
   * confined to that row.
   */
  @UiThread
  public SelectAppointReleaseActivity$ThisAdapter$ThisHolder_ViewBinding(
      SelectAppointReleaseActivity.ThisAdapter.ThisHolder target, View source) {
    this.target = target;

    target.select_coupon = Utils.findRequiredViewAsType(source, R.id.select_coupon, "field 'select_coupon'", CheckBox.class);
    target.coupon_data = Utils.findRequiredViewAsType(source, R.id.coupon_data, "field 'coupon_data'", TextView.class);
    target.coupon_condition = Utils.findRequiredViewAsType(source, R.id.coupon_condition, "field 'coupon_condition'", TextView.class);
    target.text_coupon_type = Utils.findRequiredViewAsType(source, R.id.text_coupon_type, "field 'text_coupon_type'", TextView.class);
    target.text_coupon_validity = Utils.findRequiredViewAsType(source, R.id.text_coupon_validity, "field 'text_coupon_validity'", TextView.class);
    target.text_coupon_address = Utils.findRequiredViewAsType(source, R.id.text_coupon_address, "field 'text_coupon_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAppointReleaseActivity.ThisAdapter.ThisHolder target = this.target;
    // unbind may run only once per binding; a null target means it already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_coupon = null;
    target.coupon_data = null;
    target.coupon_condition = null;
    target.text_coupon_type = null;
    target.text_coupon_validity = null;
    target.text_coupon_address = null;
  }
}
