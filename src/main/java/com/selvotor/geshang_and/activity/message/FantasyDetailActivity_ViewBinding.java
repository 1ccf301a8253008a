/*
 * Binds FantasyDetailActivity's three text fields to the views with matching ids, and nulls them
 * again on unbind. The one-argument constructor searches the activity's decor view.
 */
package com.selvotor.geshang_and.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class FantasyDetailActivity_ViewBinding implements Unbinder {
  private FantasyDetailActivity target;

  @UiThread
  public FantasyDetailActivity_ViewBinding(FantasyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FantasyDetailActivity_ViewBinding(FantasyDetailActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FantasyDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_time = null;
    target.tv_content = null;
  }
}
