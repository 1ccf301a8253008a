/*
 * Connects MyMoneyActivity to its layout. The constructor finds each annotated view under source
 * and assigns it to the activity's field. It attaches a debouncing click listener to six of those
 * views, each calling onViewClicked(View). The source view itself gets a listener calling the
 * no-argument onViewClicked. Each clicked view is kept in its own field so unbind can remove its
 * listener, and unbind also nulls the activity fields. A second unbind throws
 * IllegalStateException.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class MyMoneyActivity_ViewBinding implements Unbinder {
  private MyMoneyActivity target;

  private View view2131297366;

  private View view2131296452;

  private View view2131296453;

  private View view2131296451;

  private View view2131296455;

  private View view2131296454;

  /**
   * Holds the view passed in as source, which receives the no-argument click handler.
   */
  private View viewSource;

  @UiThread
  public MyMoneyActivity_ViewBinding(MyMoneyActivity target) {
    // Searches from the window's decor view, so setContentView must have run first, and the root
    // listener then sits on the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMoneyActivity_ViewBinding(final MyMoneyActivity target, View source) {
    this.target = target;

    View view;
    // tv_money_number only gets a field because it has no click handler.
    target.tv_money_number = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_group, "field 'tv_buy_group' and method 'onViewClicked'");
    target.tv_buy_group = Utils.castView(view, R.id.tv_buy_group, "field 'tv_buy_group'", TextView.class);
    view2131297366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_cash_pledge, "field 'cv_cash_pledge' and method 'onViewClicked'");
    target.cv_cash_pledge = Utils.castView(view, R.id.cv_cash_pledge, "field 'cv_cash_pledge'", CardView.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_discount_coupon, "field 'cv_discount_coupon' and method 'onViewClicked'");
    target.cv_discount_coupon = Utils.castView(view, R.id.cv_discount_coupon, "field 'cv_discount_coupon'", CardView.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_bill_detail, "field 'cv_bill_detail' and method 'onViewClicked'");
    target.cv_bill_detail = Utils.castView(view, R.id.cv_bill_detail, "field 'cv_bill_detail'", CardView.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_pay_password, "field 'cv_pay_password' and method 'onViewClicked'");
    target.cv_pay_password = Utils.castView(view, R.id.cv_pay_password, "field 'cv_pay_password'", CardView.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_oil_order, "field 'cv_oil_order' and method 'onViewClicked'");
    target.cv_oil_order = Utils.castView(view, R.id.cv_oil_order, "field 'cv_oil_order'", CardView.class);
    view2131296454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSource = source;
    // Taps on the root that no clickable child takes call the no-argument onViewClicked, whose
    // body is empty.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    target.tv_money_number = null;
    target.tv_buy_group = null;
    target.cv_cash_pledge = null;
    target.cv_discount_coupon = null;
    target.cv_bill_detail = null;
    target.cv_pay_password = null;
    target.cv_oil_order = null;

    view2131297366.setOnClickListener(null);
    view2131297366 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    // The root listener captures the activity too, so clearing it leaves no listener set here
    // pointing back at the activity after unbind.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
