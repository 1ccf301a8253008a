/*
 * Connects SelectPayWayActivity's annotated fields to views found under a root view and forwards
 * view events to its handlers. The constructor looks up each view and assigns it to the target
 * field. For the six checkboxes and the pay button it also attaches listeners that call check1 to
 * check6 and onClick, and keeps those views so unbind can detach them. unbind clears the target's
 * fields and listeners and may run only once.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class SelectPayWayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private SelectPayWayActivity target;

  /**
   * Views that received listeners, kept so unbind can remove the listeners after the target's
   * fields are cleared.
   */
  private View cbWxPayView;
  private View cbAlipayPayView;
  private View cbUnionpayPayView;
  private View cbCreditPayView;
  private View btnPayView;
  private View cbWalletPayView;
  private View cbAuthenticationPayView;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the activity's whole
   * view tree.
   */
  @UiThread
  public SelectPayWayActivity_ViewBinding(SelectPayWayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPayWayActivity_ViewBinding(final SelectPayWayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_give_price = Utils.findRequiredViewAsType(source, R.id.tv_give_price, "field 'tv_give_price'", TextView.class);
    // cb_wx_pay forwards to check3. Below, alipay maps to check4, unionpay to check5, credit to
    // check6, wallet to check1 and authentication to check2.
    view = Utils.findRequiredView(source, R.id.cb_wx_pay, "field 'cb_wx_pay' and method 'check3'");
    target.cb_wx_pay = Utils.castView(view, R.id.cb_wx_pay, "field 'cb_wx_pay'", CheckBox.class);
    cbWxPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The listener is live from here on, so the activity's later setChecked calls in onCreate
        // trigger these handlers.
        target.check3(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_alipay_pay, "field 'cb_alipay_pay' and method 'check4'");
    target.cb_alipay_pay = Utils.castView(view, R.id.cb_alipay_pay, "field 'cb_alipay_pay'", CheckBox.class);
    cbAlipayPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check4(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_unionpay_pay, "field 'cb_unionpay_pay' and method 'check5'");
    target.cb_unionpay_pay = Utils.castView(view, R.id.cb_unionpay_pay, "field 'cb_unionpay_pay'", CheckBox.class);
    cbUnionpayPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check5(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_credit_pay, "field 'cb_credit_pay' and method 'check6'");
    target.cb_credit_pay = Utils.castView(view, R.id.cb_credit_pay, "field 'cb_credit_pay'", CheckBox.class);
    cbCreditPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check6(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
    btnPayView = view;
    // ButterKnife's debouncing listener suppresses repeat clicks that arrive in quick succession
    // before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ll_meal = Utils.findRequiredViewAsType(source, R.id.ll_meal, "field 'll_meal'", LinearLayout.class);
    target.ll_total = Utils.findRequiredViewAsType(source, R.id.ll_total, "field 'll_total'", LinearLayout.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_wallet_pay, "field 'cb_wallet_pay' and method 'check1'");
    target.cb_wallet_pay = Utils.castView(view, R.id.cb_wallet_pay, "field 'cb_wallet_pay'", CheckBox.class);
    cbWalletPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check1(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_authentication_pay, "field 'cb_authentication_pay' and method 'check2'");
    target.cb_authentication_pay = Utils.castView(view, R.id.cb_authentication_pay, "field 'cb_authentication_pay'", CheckBox.class);
    cbAuthenticationPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check2(checked);
      }
    });
    target.ll_yue = Utils.findRequiredViewAsType(source, R.id.ll_yue, "field 'll_yue'", LinearLayout.class);
    // This id is bound as a plain View because no typed lookup is requested.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.ll_authentication_pay = Utils.findRequiredViewAsType(source, R.id.ll_authentication_pay, "field 'll_authentication_pay'", LinearLayout.class);
    target.lay_pay_package = Utils.findRequiredViewAsType(source, R.id.lay_pay_package, "field 'lay_pay_package'", LinearLayout.class);
    target.view_authentication_pay = Utils.findRequiredView(source, R.id.view_authentication_pay, "field 'view_authentication_pay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPayWayActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the target no longer refers to the bound views.
    target.tv_price = null;
    target.tv_give_price = null;
    target.cb_wx_pay = null;
    target.cb_alipay_pay = null;
    target.cb_unionpay_pay = null;
    target.cb_credit_pay = null;
    target.btn_pay = null;
    target.ll_meal = null;
    target.ll_total = null;
    target.tv_total_price = null;
    target.cb_wallet_pay = null;
    target.cb_authentication_pay = null;
    target.ll_yue = null;
    target.view = null;
    target.ll_authentication_pay = null;
    target.lay_pay_package = null;
    target.view_authentication_pay = null;

    ((CompoundButton) cbWxPayView).setOnCheckedChangeListener(null);
    // The listeners are removed before the references are dropped, so the checkboxes no longer
    // call into the activity.
    cbWxPayView = null;
    ((CompoundButton) cbAlipayPayView).setOnCheckedChangeListener(null);
    cbAlipayPayView = null;
    ((CompoundButton) cbUnionpayPayView).setOnCheckedChangeListener(null);
    cbUnionpayPayView = null;
    ((CompoundButton) cbCreditPayView).setOnCheckedChangeListener(null);
    cbCreditPayView = null;
    // The click listener is detached the same way, so taps no longer reach onClick.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    ((CompoundButton) cbWalletPayView).setOnCheckedChangeListener(null);
    cbWalletPayView = null;
    ((CompoundButton) cbAuthenticationPayView).setOnCheckedChangeListener(null);
    cbAuthenticationPayView = null;
  }
}
