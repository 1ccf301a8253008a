/*
 * Binds the views of MoneyBuyGroupActivity's layout into its fields and sends recharge button
 * clicks to its onClick, then undoes both in unbind. The constructor looks up every view by id
 * under a root view and assigns it to the activity. unbind must then be called exactly once; it
 * clears those fields and removes the click listener so the views stop holding the activity.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class MoneyBuyGroupActivity_ViewBinding implements Unbinder {
  private MoneyBuyGroupActivity target;

  /**
   * Holds the recharge button so unbind can still remove its listener after the activity's own
   * field has been set to null.
   */
  private View view2131296344;

  @UiThread
  public MoneyBuyGroupActivity_ViewBinding(MoneyBuyGroupActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyBuyGroupActivity_ViewBinding(final MoneyBuyGroupActivity target, View source) {
    this.target = target;

    View view;
    target.tv_money_number = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
    target.tv_money_frozen = Utils.findRequiredViewAsType(source, R.id.tv_money_frozen, "field 'tv_money_frozen'", TextView.class);
    // The view is kept in a local because it is cast into a field, stored for unbind and given a
    // listener; a missing id throws with this description in the message.
    view = Utils.findRequiredView(source, R.id.btn_money_recharge, "field 'btn_money_recharge' and method 'onClick'");
    target.btn_money_recharge = Utils.castView(view, R.id.btn_money_recharge, "field 'btn_money_recharge'", Button.class);
    view2131296344 = view;
    // The debouncing wrapper ignores rapid repeat clicks, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_group_money = Utils.findRequiredViewAsType(source, R.id.rv_group_money, "field 'rv_group_money'", PowerfulRecyclerView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.tv_money_all = Utils.findRequiredViewAsType(source, R.id.tv_money_all, "field 'tv_money_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyBuyGroupActivity target = this.target;
    // A second unbind fails fast, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money_number = null;
    target.tv_money_frozen = null;
    target.btn_money_recharge = null;
    target.rv_group_money = null;
    target.flContent = null;
    target.tv_money_all = null;

    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}
