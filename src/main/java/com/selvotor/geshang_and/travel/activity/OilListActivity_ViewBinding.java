/*
 * Finds the oil list screen's views under a root view, stores them in the activity's fields, and
 * forwards the three radio buttons' check changes to onRadioCheck. unbind nulls those fields and
 * removes the three listeners. The one-argument constructor searches the window's decor view. Each
 * radio button is also kept in a private field of this class, so unbind can reach it after the
 * activity's fields have been cleared.
 */
package com.selvotor.geshang_and.travel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class OilListActivity_ViewBinding implements Unbinder {
  private OilListActivity target;

  /**
   * Holds the rb_oil_check view so unbind can remove its listener.
   */
  private View view2131297077;

  /**
   * Holds the rb_oil_pay view so unbind can remove its listener.
   */
  private View view2131297079;

  /**
   * Holds the rb_oil_out view so unbind can remove its listener.
   */
  private View view2131297078;

  @UiThread
  public OilListActivity_ViewBinding(OilListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OilListActivity_ViewBinding(final OilListActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so the field and the listener use the same
    // instance. The message names both the field and the method in case the view is missing.
    view = Utils.findRequiredView(source, R.id.rb_oil_check, "field 'rb_oil_check' and method 'onRadioCheck'");
    target.rb_oil_check = Utils.castView(view, R.id.rb_oil_check, "field 'rb_oil_check'", RadioButton.class);
    view2131297077 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards every change, checked or unchecked; onRadioCheck filters on isChecked.
        target.onRadioCheck(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_oil_pay, "field 'rb_oil_pay' and method 'onRadioCheck'");
    target.rb_oil_pay = Utils.castView(view, R.id.rb_oil_pay, "field 'rb_oil_pay'", RadioButton.class);
    view2131297079 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioCheck(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_oil_out, "field 'rb_oil_out' and method 'onRadioCheck'");
    target.rb_oil_out = Utils.castView(view, R.id.rb_oil_out, "field 'rb_oil_out'", RadioButton.class);
    view2131297078 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioCheck(buttonView, isChecked);
      }
    });
    // These views only fill fields and get no listeners here.
    target.rg_oil_state = Utils.findRequiredViewAsType(source, R.id.rg_oil_state, "field 'rg_oil_state'", RadioGroup.class);
    target.rv_oil_list = Utils.findRequiredViewAsType(source, R.id.rv_oil_list, "field 'rv_oil_list'", PowerfulRecyclerView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.ll_no_illegal = Utils.findRequiredViewAsType(source, R.id.ll_no_illegal, "field 'll_no_illegal'", LinearLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OilListActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_oil_check = null;
    target.rb_oil_pay = null;
    target.rb_oil_out = null;
    target.rg_oil_state = null;
    target.rv_oil_list = null;
    target.tv_tip = null;
    target.ll_no_illegal = null;
    target.swipe_refresh = null;

    ((CompoundButton) view2131297077).setOnCheckedChangeListener(null);
    // The saved references are used here because the activity's radio fields were already set to
    // null above.
    view2131297077 = null;
    ((CompoundButton) view2131297079).setOnCheckedChangeListener(null);
    view2131297079 = null;
    ((CompoundButton) view2131297078).setOnCheckedChangeListener(null);
    view2131297078 = null;
  }
}
