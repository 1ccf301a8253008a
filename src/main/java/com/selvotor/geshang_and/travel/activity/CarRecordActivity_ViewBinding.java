/*
 * The constructor looks up each view in source, stores it in the activity's fields and routes both
 * radio buttons' checked changes to onRadioCheck. unbind() undoes this and may run once. A missing
 * view fails at once through ButterKnife's required lookups, which throw an error naming the field
 * or method.
 */
package com.selvotor.geshang_and.travel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.selvotor.geshang_and.R;

// ButterKnife 绑定（与注解处理器为 CarRecordActivity 的 @BindView/@OnCheckedChanged 生成的一样；没有签入，补上）
public class CarRecordActivity_ViewBinding implements Unbinder {
  private CarRecordActivity target;

  private View viewNoFinish;

  private View viewFinish;

  @UiThread
  public CarRecordActivity_ViewBinding(CarRecordActivity target) {
    // Searches the whole window from its decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarRecordActivity_ViewBinding(final CarRecordActivity target, View source) {
    this.target = target;

    View view;
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.rv_car_record = Utils.findRequiredViewAsType(source, R.id.rv_car_record, "field 'rv_car_record'", PowerfulRecyclerView.class);
    target.rg_select_type = Utils.findRequiredViewAsType(source, R.id.rg_select_type, "field 'rg_select_type'", RadioGroup.class);
    target.ll_no_illegal = Utils.findRequiredViewAsType(source, R.id.ll_no_illegal, "field 'll_no_illegal'", LinearLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_no_finish, "method 'onRadioCheck'");
    // Kept so unbind() can remove the listener, since the activity holds no field for these
    // buttons.
    viewNoFinish = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires on uncheck as well as check, so the boolean tells which.
        target.onRadioCheck(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_finish, "method 'onRadioCheck'");
    viewFinish = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Same handler as the other button, and the CompoundButton passed in tells them apart.
        target.onRadioCheck(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind() hits the guard above instead of running again.
    this.target = null;

    target.swipe_refresh = null;
    target.rv_car_record = null;
    target.rg_select_type = null;
    target.ll_no_illegal = null;
    target.tv_tip = null;

    ((CompoundButton) viewNoFinish).setOnCheckedChangeListener(null);
    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    viewNoFinish = null;
    ((CompoundButton) viewFinish).setOnCheckedChangeListener(null);
    viewFinish = null;
  }
}
