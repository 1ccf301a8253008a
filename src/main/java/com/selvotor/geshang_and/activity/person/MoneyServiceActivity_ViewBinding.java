/*
 * Wires MoneyServiceActivity to its layout. The constructor finds each annotated view under source
 * and stores it in the activity's field. It gives the refund and continue-pay buttons debouncing
 * click listeners that both call onViewClicked. Those two buttons are also kept in view2131296353
 * and view2131296333 so unbind can detach their listeners before nulling every field; unbind works
 * only once.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class MoneyServiceActivity_ViewBinding implements Unbinder {
  private MoneyServiceActivity target;

  private View view2131296353;

  private View view2131296333;

  @UiThread
  public MoneyServiceActivity_ViewBinding(MoneyServiceActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyServiceActivity_ViewBinding(final MoneyServiceActivity target, View source) {
    this.target = target;

    View view;
    target.tv_price_now = Utils.findRequiredViewAsType(source, R.id.tv_price_now, "field 'tv_price_now'", TextView.class);
    target.tv_price_already = Utils.findRequiredViewAsType(source, R.id.tv_price_already, "field 'tv_price_already'", TextView.class);
    target.tv_price_needed = Utils.findRequiredViewAsType(source, R.id.tv_price_needed, "field 'tv_price_needed'", TextView.class);
    // The same view object becomes both the btn_refund field and the owner of the click listener
    // below.
    view = Utils.findRequiredView(source, R.id.btn_refund, "field 'btn_refund' and method 'onViewClicked'");
    target.btn_refund = Utils.castView(view, R.id.btn_refund, "field 'btn_refund'", Button.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue_pay, "field 'btn_continue_pay' and method 'onViewClicked'");
    target.btn_continue_pay = Utils.castView(view, R.id.btn_continue_pay, "field 'btn_continue_pay'", Button.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lay_pay_needed = Utils.findRequiredViewAsType(source, R.id.lay_pay_needed, "field 'lay_pay_needed'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyServiceActivity target = this.target;
    // target is cleared before the fields, so a second call fails here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_price_now = null;
    target.tv_price_already = null;
    target.tv_price_needed = null;
    target.btn_refund = null;
    target.btn_continue_pay = null;
    target.lay_pay_needed = null;

    // The anonymous listeners hold the activity, so removing them drops that reference from the
    // buttons.
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
