/*
 * Binds DriverAuthActivity's views and clicks with ButterKnife. The constructor finds the name
 * input and three tappable text fields in the given root view, stores them in the activity's
 * fields, and sends their clicks to the activity's onClick. The three clickable views are also
 * kept here so that unbind can remove their listeners. unbind then clears the activity's fields
 * and listeners, and it may be called only once per binding.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

// ButterKnife 绑定（与注解处理器为 DriverAuthActivity 的 @BindView/@OnClick 生成的一样；没有签入，补上）
public class DriverAuthActivity_ViewBinding implements Unbinder {
  private DriverAuthActivity target;

  private View viewDriverUseTime;

  private View viewFirstTime;

  private View viewCarType;

  @UiThread
  public DriverAuthActivity_ViewBinding(DriverAuthActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverAuthActivity_ViewBinding(final DriverAuthActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is missing from the
    // layout, rather than leaving the field null.
    target.et_driver_name = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'et_driver_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_driver_use_time, "field 'tv_driver_use_time' and method 'onClick'");
    target.tv_driver_use_time = Utils.castView(view, R.id.tv_driver_use_time, "field 'tv_driver_use_time'", TextView.class);
    viewDriverUseTime = view;
    // The debouncing listener guards against rapid repeated taps on the same view reaching onClick
    // more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_time, "field 'tv_first_time' and method 'onClick'");
    target.tv_first_time = Utils.castView(view, R.id.tv_first_time, "field 'tv_first_time'", TextView.class);
    viewFirstTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type' and method 'onClick'");
    target.tv_car_type = Utils.castView(view, R.id.tv_car_type, "field 'tv_car_type'", TextView.class);
    viewCarType = view;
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
    DriverAuthActivity target = this.target;
    // target is cleared on the first call, so a second unbind is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_driver_name = null;
    target.tv_driver_use_time = null;
    target.tv_first_time = null;
    target.tv_car_type = null;

    // Removing the listeners stops these views from holding references back to the activity after
    // unbinding.
    viewDriverUseTime.setOnClickListener(null);
    viewDriverUseTime = null;
    viewFirstTime.setOnClickListener(null);
    viewFirstTime = null;
    viewCarType.setOnClickListener(null);
    viewCarType = null;
  }
}
