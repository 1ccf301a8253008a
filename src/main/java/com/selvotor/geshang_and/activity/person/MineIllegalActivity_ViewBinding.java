/*
 * Binds three views from a view tree into MineIllegalActivity's fields and clears them again in
 * unbind. No click listeners are attached here, so unbind only nulls the fields and the stored
 * target. unbind must follow construction, and a second call throws.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class MineIllegalActivity_ViewBinding implements Unbinder {
  private MineIllegalActivity target;

  @UiThread
  public MineIllegalActivity_ViewBinding(MineIllegalActivity target) {
    // Searches the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineIllegalActivity_ViewBinding(MineIllegalActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws here instead of leaving a null field.
    target.ll_no_illegal = Utils.findRequiredViewAsType(source, R.id.ll_no_illegal, "field 'll_no_illegal'", LinearLayout.class);
    target.rv_illegal_list = Utils.findRequiredViewAsType(source, R.id.rv_illegal_list, "field 'rv_illegal_list'", PowerfulRecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineIllegalActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_no_illegal = null;
    target.rv_illegal_list = null;
    target.swipe_refresh = null;
  }
}
