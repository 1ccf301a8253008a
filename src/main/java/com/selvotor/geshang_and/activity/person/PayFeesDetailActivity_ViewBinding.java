/*
 * Connects the views of the pay-fees detail screen to the fields of a PayFeesDetailActivity and
 * sends clicks on three of them to its onClick method. The constructor looks up each view by id
 * under a root view and stores it in the activity's matching field. It also attaches click
 * listeners to the subtract-price text, the subtract-promotion text and the pay button, and keeps
 * those three views here. unbind must run once after binding: it clears the activity's fields and
 * detaches the three listeners, so the views no longer reach the activity.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class PayFeesDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private PayFeesDetailActivity target;

  /**
   * The three views that received click listeners, kept so unbind can remove those listeners; the
   * pay view has no matching field on the activity.
   */
  private View view2131297625;

  private View view2131297626;

  private View view2131297546;

  @UiThread
  public PayFeesDetailActivity_ViewBinding(PayFeesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayFeesDetailActivity_ViewBinding(final PayFeesDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found under source or the view is not of the
    // given class, so a layout missing any of these ids fails here rather than leaving a null
    // field.
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.tv_first_time = Utils.findRequiredViewAsType(source, R.id.tv_first_time, "field 'tv_first_time'", TextView.class);
    target.tv_first_address = Utils.findRequiredViewAsType(source, R.id.tv_first_address, "field 'tv_first_address'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
    target.tv_distance_num = Utils.findRequiredViewAsType(source, R.id.tv_distance_num, "field 'tv_distance_num'", TextView.class);
    target.tv_distance_price = Utils.findRequiredViewAsType(source, R.id.tv_distance_price, "field 'tv_distance_price'", TextView.class);
    target.tv_time_num = Utils.findRequiredViewAsType(source, R.id.tv_time_num, "field 'tv_time_num'", TextView.class);
    target.tv_time_price = Utils.findRequiredViewAsType(source, R.id.tv_time_price, "field 'tv_time_price'", TextView.class);
    target.tv_sum_price = Utils.findRequiredViewAsType(source, R.id.tv_sum_price, "field 'tv_sum_price'", TextView.class);
    // This view is both stored in a field and clickable, so it is found as a plain View first,
    // cast for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_subtract_price, "field 'tv_subtract_price' and method 'onClick'");
    target.tv_subtract_price = Utils.castView(view, R.id.tv_subtract_price, "field 'tv_subtract_price'", TextView.class);
    view2131297625 = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables
    // clicking, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_real_price = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tv_real_price'", TextView.class);
    target.tv_total_fee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tv_total_fee'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.iv_subtract = Utils.findRequiredViewAsType(source, R.id.iv_subtract, "field 'iv_subtract'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_subtract_promotion, "field 'tv_subtract_promotion' and method 'onClick'");
    target.tv_subtract_promotion = Utils.castView(view, R.id.tv_subtract_promotion, "field 'tv_subtract_promotion'", TextView.class);
    view2131297626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_subtract_promotion = Utils.findRequiredViewAsType(source, R.id.iv_subtract_promotion, "field 'iv_subtract_promotion'", ImageView.class);
    // The pay view gets only a listener and no field, so target.onClick must tell the three views
    // apart by their ids.
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    view2131297546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayFeesDetailActivity target = this.target;
    // Because target is cleared before the fields, a repeated call stops here instead of clearing
    // an already released activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_car_number = null;
    target.tv_first_time = null;
    target.tv_first_address = null;
    target.tv_end_time = null;
    target.tv_end_address = null;
    target.tv_distance_num = null;
    target.tv_distance_price = null;
    target.tv_time_num = null;
    target.tv_time_price = null;
    target.tv_sum_price = null;
    target.tv_subtract_price = null;
    target.tv_real_price = null;
    target.tv_total_fee = null;
    target.ll_bottom = null;
    target.iv_subtract = null;
    target.tv_subtract_promotion = null;
    target.iv_subtract_promotion = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity, which each
    // of them captured as target.
    view2131297625.setOnClickListener(null);
    view2131297625 = null;
    view2131297626.setOnClickListener(null);
    view2131297626 = null;
    view2131297546.setOnClickListener(null);
    view2131297546 = null;
  }
}
