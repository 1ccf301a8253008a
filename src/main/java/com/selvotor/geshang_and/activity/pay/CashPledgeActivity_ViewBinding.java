/*
 * Connects the views of a layout to fields of CashPledgeActivity and routes their events back to
 * it under ButterKnife's Unbinder contract. The constructor finds each view by id in the given
 * root and assigns it to the activity's field. It then attaches a listener that forwards check
 * changes to check2, check3, check4, check5 or check7, and clicks to onClick or onViewClicked.
 * Each view given a listener is also kept privately, so unbind can detach the listeners and clear
 * the activity's fields.
 */
package com.selvotor.geshang_and.activity.pay;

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

public class CashPledgeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private CashPledgeActivity target;

  /**
   * These seven fields hold the views that received listeners, kept here rather than read back
   * from the activity so unbind can still detach them after the activity's fields are nulled.
   */
  private View wxPayCheckView;

  private View alipayCheckView;

  private View unionpayCheckView;

  private View creditCheckView;

  private View readCheckView;

  private View submitAuthView;

  private View readCarStandardView;

  @UiThread
  public CashPledgeActivity_ViewBinding(CashPledgeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashPledgeActivity_ViewBinding(final CashPledgeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, quoting the given field and method text,
    // when the id is absent from source; castView does likewise when the view is not of the
    // requested class.
    target.tv_chargeValue = Utils.findRequiredViewAsType(source, R.id.tv_chargeValue, "field 'tv_chargeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_wx_pay, "field 'cb_wx_pay' and method 'check2'");
    target.cb_wx_pay = Utils.castView(view, R.id.cb_wx_pay, "field 'cb_wx_pay'", CheckBox.class);
    wxPayCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check2(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_alipay_pay, "field 'cb_alipay_pay' and method 'check3'");
    target.cb_alipay_pay = Utils.castView(view, R.id.cb_alipay_pay, "field 'cb_alipay_pay'", CheckBox.class);
    alipayCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check3(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_unionpay_pay, "field 'cb_unionpay_pay' and method 'check4'");
    target.cb_unionpay_pay = Utils.castView(view, R.id.cb_unionpay_pay, "field 'cb_unionpay_pay'", CheckBox.class);
    unionpayCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check4(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_credit_pay, "field 'cb_credit_pay' and method 'check5'");
    target.cb_credit_pay = Utils.castView(view, R.id.cb_credit_pay, "field 'cb_credit_pay'", CheckBox.class);
    creditCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check5(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_read, "field 'cb_read' and method 'check7'");
    target.cb_read = Utils.castView(view, R.id.cb_read, "field 'cb_read'", CheckBox.class);
    readCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.check7(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_auth, "field 'btn_submit_auth' and method 'onClick'");
    target.btn_submit_auth = Utils.castView(view, R.id.btn_submit_auth, "field 'btn_submit_auth'", TextView.class);
    submitAuthView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables clicks, so
    // a quick double tap on the submit view calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_car_standard, "field 'tv_read_car_standard' and method 'onViewClicked'");
    target.tv_read_car_standard = Utils.castView(view, R.id.tv_read_car_standard, "field 'tv_read_car_standard'", TextView.class);
    readCarStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike onClick, onViewClicked receives no view argument.
        target.onViewClicked();
      }
    });
  }

  /**
   * Because of CallSuper, any override must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    CashPledgeActivity target = this.target;
    // A second unbind throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views; the listener removals below
    // then stop the views holding callbacks into the activity.
    target.tv_chargeValue = null;
    target.cb_wx_pay = null;
    target.cb_alipay_pay = null;
    target.cb_unionpay_pay = null;
    target.cb_credit_pay = null;
    target.cb_read = null;
    target.btn_submit_auth = null;
    target.tv_read_car_standard = null;

    ((CompoundButton) wxPayCheckView).setOnCheckedChangeListener(null);
    wxPayCheckView = null;
    ((CompoundButton) alipayCheckView).setOnCheckedChangeListener(null);
    alipayCheckView = null;
    ((CompoundButton) unionpayCheckView).setOnCheckedChangeListener(null);
    unionpayCheckView = null;
    ((CompoundButton) creditCheckView).setOnCheckedChangeListener(null);
    creditCheckView = null;
    ((CompoundButton) readCheckView).setOnCheckedChangeListener(null);
    readCheckView = null;
    submitAuthView.setOnClickListener(null);
    submitAuthView = null;
    readCarStandardView.setOnClickListener(null);
    readCarStandardView = null;
  }
}
