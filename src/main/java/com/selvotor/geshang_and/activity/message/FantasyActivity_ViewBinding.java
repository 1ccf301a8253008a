/*
 * Binds FantasyActivity's three annotated view fields to the views with matching ids, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view.
 * ButterKnife's findRequiredViewAsType fails when an id is absent or its view has another type.
 */
package com.selvotor.geshang_and.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class FantasyActivity_ViewBinding implements Unbinder {
  private FantasyActivity target;

  @UiThread
  public FantasyActivity_ViewBinding(FantasyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FantasyActivity_ViewBinding(FantasyActivity target, View source) {
    this.target = target;

    target.rv_message_list = Utils.findRequiredViewAsType(source, R.id.rv_message_list, "field 'rv_message_list'", PowerfulRecyclerView.class);
    target.ll_no_illegal = Utils.findRequiredViewAsType(source, R.id.ll_no_illegal, "field 'll_no_illegal'", LinearLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FantasyActivity target = this.target;
    // unbind can run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding keeps no hold
    // on the activity afterwards.
    this.target = null;

    target.rv_message_list = null;
    target.ll_no_illegal = null;
    target.swipe_refresh = null;
  }
}
