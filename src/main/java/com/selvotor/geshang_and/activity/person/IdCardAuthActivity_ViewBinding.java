/*
 * Binds IdCardAuthActivity's tv_sex and tv_use_time fields to their views and sends clicks on both
 * to target.onClick(). The one-argument constructor looks the views up in the window's decor view.
 * unbind() clears the fields and listeners and may run only once.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class IdCardAuthActivity_ViewBinding implements Unbinder {
  private IdCardAuthActivity target;

  private View view2131297607;

  private View view2131297656;

  @UiThread
  public IdCardAuthActivity_ViewBinding(IdCardAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdCardAuthActivity_ViewBinding(final IdCardAuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'onClick'");
    target.tv_sex = Utils.castView(view, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    view2131297607 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_time, "field 'tv_use_time' and method 'onClick'");
    target.tv_use_time = Utils.castView(view, R.id.tv_use_time, "field 'tv_use_time'", TextView.class);
    view2131297656 = view;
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
    IdCardAuthActivity target = this.target;
    // A second unbind() throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sex = null;
    target.tv_use_time = null;

    view2131297607.setOnClickListener(null);
    view2131297607 = null;
    view2131297656.setOnClickListener(null);
    view2131297656 = null;
  }
}
