/*
 * Wires the views of the illegal-record detail layout into the fields of IllegalDetailActivity and
 * later clears them. The one-argument constructor searches the activity's window decor view, and
 * the two-argument one searches the given root. Each view is looked up by id and cast to its
 * field's type, and a missing or wrongly typed view throws during construction. unbind() clears
 * the stored target first and then nulls every bound field, so it may run only once per binding.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class IllegalDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; null means unbind() has already run.
   */
  private IllegalDetailActivity target;

  @UiThread
  public IllegalDetailActivity_ViewBinding(IllegalDetailActivity target) {
    // Uses the decor view as the search root, so the activity's content view must be set before
    // this runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IllegalDetailActivity_ViewBinding(IllegalDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is absent under
    // source or the view is not of the given class; fields bound before the failure stay set.
    target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'iv_car'", ImageView.class);
    target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.tv_car_color = Utils.findRequiredViewAsType(source, R.id.tv_car_color, "field 'tv_car_color'", TextView.class);
    target.tv_car_oil = Utils.findRequiredViewAsType(source, R.id.tv_car_oil, "field 'tv_car_oil'", TextView.class);
    target.tv_illegal_time = Utils.findRequiredViewAsType(source, R.id.tv_illegal_time, "field 'tv_illegal_time'", TextView.class);
    target.tv_illegal_address = Utils.findRequiredViewAsType(source, R.id.tv_illegal_address, "field 'tv_illegal_address'", TextView.class);
    target.tv_illegal_behavior = Utils.findRequiredViewAsType(source, R.id.tv_illegal_behavior, "field 'tv_illegal_behavior'", TextView.class);
    target.tv_illegal_money = Utils.findRequiredViewAsType(source, R.id.tv_illegal_money, "field 'tv_illegal_money'", TextView.class);
    target.tv_illegal_score = Utils.findRequiredViewAsType(source, R.id.tv_illegal_score, "field 'tv_illegal_score'", TextView.class);
    target.tv_illegal_state = Utils.findRequiredViewAsType(source, R.id.tv_illegal_state, "field 'tv_illegal_state'", TextView.class);
    target.tv_illegal_person = Utils.findRequiredViewAsType(source, R.id.tv_illegal_person, "field 'tv_illegal_person'", TextView.class);
    target.tv_illegal_get = Utils.findRequiredViewAsType(source, R.id.tv_illegal_get, "field 'tv_illegal_get'", TextView.class);
    target.tv_illegal_repay = Utils.findRequiredViewAsType(source, R.id.tv_illegal_repay, "field 'tv_illegal_repay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalDetailActivity target = this.target;
    // A second unbind() call finds target null here and throws instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity, even if a later step
    // fails.
    this.target = null;

    target.iv_car = null;
    target.tv_car_name = null;
    target.tv_car_number = null;
    target.tv_car_color = null;
    target.tv_car_oil = null;
    target.tv_illegal_time = null;
    target.tv_illegal_address = null;
    target.tv_illegal_behavior = null;
    target.tv_illegal_money = null;
    target.tv_illegal_score = null;
    target.tv_illegal_state = null;
    target.tv_illegal_person = null;
    target.tv_illegal_get = null;
    target.tv_illegal_repay = null;
  }
}
