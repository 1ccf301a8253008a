/*
 * Connects MoneyContinuePayActivity's layout to its fields and handlers. The price labels are only
 * bound, the four payment boxes and the rules box pass their checked state to check2 through
 * check7, and the pay and rules labels send clicks to onClick. Each wired view is also kept in its
 * own field, so unbind can clear the activity's fields and then detach every listener; unbind may
 * be called only once.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class MoneyContinuePayActivity_ViewBinding implements Unbinder {
  private MoneyContinuePayActivity target;

  /**
   * Each view field below holds one wired view, so its listener can still be removed after the
   * matching activity field has been set to null.
   */
  private View view2131296396;

  private View view2131296381;

  private View view2131296392;

  private View view2131296384;

  private View view2131296388;

  private View view2131297546;

  private View view2131297589;

  @UiThread
  public MoneyContinuePayActivity_ViewBinding(MoneyContinuePayActivity target) {
    // Searches the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyContinuePayActivity_ViewBinding(final MoneyContinuePayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_price_now = Utils.findRequiredViewAsType(source, R.id.tv_price_now, "field 'tv_price_now'", TextView.class);
    target.tv_price_already = Utils.findRequiredViewAsType(source, R.id.tv_price_already, "field 'tv_price_already'", TextView.class);
    target.tv_price_needed = Utils.findRequiredViewAsType(source, R.id.tv_price_needed, "field 'tv_price_needed'", TextView.class);
    // findRequiredView throws an exception naming the field and method if the layout lacks this
    // id, so every bound id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.cb_wx_pay, "field 'cb_wx_pay' and method 'check2'");
    target.cb_wx_pay = Utils.castView(view, R.id.cb_wx_pay, "field 'cb_wx_pay'", CheckBox.class);
    view2131296396 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.check2(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_alipay_pay, "field 'cb_alipay_pay' and method 'check3'");
    target.cb_alipay_pay = Utils.castView(view, R.id.cb_alipay_pay, "field 'cb_alipay_pay'", CheckBox.class);
    view2131296381 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.check3(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_unionpay_pay, "field 'cb_unionpay_pay' and method 'check4'");
    target.cb_unionpay_pay = Utils.castView(view, R.id.cb_unionpay_pay, "field 'cb_unionpay_pay'", CheckBox.class);
    view2131296392 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.check4(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_credit_pay, "field 'cb_credit_pay' and method 'check5'");
    target.cb_credit_pay = Utils.castView(view, R.id.cb_credit_pay, "field 'cb_credit_pay'", CheckBox.class);
    view2131296384 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.check5(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_read, "field 'cb_read' and method 'check7'");
    target.cb_read = Utils.castView(view, R.id.cb_read, "field 'cb_read'", CheckBox.class);
    view2131296388 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.check7(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    view2131297546 = view;
    // Both click targets share onClick, which tells them apart by view id. The debouncing wrapper
    // ignores rapid repeat taps, so one tap sends one pay request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_car_standard, "field 'tv_read_car_standard' and method 'onClick'");
    target.tv_read_car_standard = Utils.castView(view, R.id.tv_read_car_standard, "field 'tv_read_car_standard'", TextView.class);
    view2131297589 = view;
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
    MoneyContinuePayActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_price_now = null;
    target.tv_price_already = null;
    target.tv_price_needed = null;
    target.cb_wx_pay = null;
    target.cb_alipay_pay = null;
    target.cb_unionpay_pay = null;
    target.cb_credit_pay = null;
    target.cb_read = null;
    target.tv_pay = null;
    target.tv_read_car_standard = null;

    ((CompoundButton) view2131296396).setOnCheckedChangeListener(null);
    view2131296396 = null;
    ((CompoundButton) view2131296381).setOnCheckedChangeListener(null);
    view2131296381 = null;
    ((CompoundButton) view2131296392).setOnCheckedChangeListener(null);
    view2131296392 = null;
    ((CompoundButton) view2131296384).setOnCheckedChangeListener(null);
    view2131296384 = null;
    ((CompoundButton) view2131296388).setOnCheckedChangeListener(null);
    view2131296388 = null;
    // Click listeners are removed too, so the views no longer reference the activity through the
    // anonymous handlers.
    view2131297546.setOnClickListener(null);
    view2131297546 = null;
    view2131297589.setOnClickListener(null);
    view2131297589 = null;
  }
}
