/*
 * Connects the views of the in-trip panel to UsingCarDialog. The constructor looks up each id
 * under source, stores the eight display views in the dialog's fields, and attaches debounced
 * click listeners that call onClick or pay. Every clickable view is also kept in this object's own
 * fields so that unbind can detach its listener. unbind may run once; it clears the dialog's view
 * fields and every listener it set.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class UsingCarDialog_ViewBinding implements Unbinder {
  private UsingCarDialog target;

  /**
   * References to every clickable view, held here so unbind can remove their listeners even after
   * the dialog's fields are nulled.
   */
  private View iv1ClickView;
  private View tvLockingView;
  private View tvUnlockView;
  private View layRentPayRuleView;
  private View llView;
  private View tvReturnCarView;
  private View tvFindView;

  @UiThread
  public UsingCarDialog_ViewBinding(final UsingCarDialog target, View source) {
    this.target = target;

    View view;
    // iv1 is both a field and a click target, so it is found once as a plain View and then cast to
    // ImageView. findRequiredView throws when the id is absent, and the quoted description goes
    // into that error.
    view = Utils.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'onClick'");
    target.iv1 = Utils.castView(view, R.id.iv1, "field 'iv1'", ImageView.class);
    iv1ClickView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has finished handling
    // the first one. A double tap on a command button therefore sends the request only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display data are found and cast in a single call.
    target.item_license = Utils.findRequiredViewAsType(source, R.id.item_license, "field 'item_license'", TextView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.item_fee = Utils.findRequiredViewAsType(source, R.id.item_fee, "field 'item_fee'", TextView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_locking, "field 'tv_locking' and method 'onClick'");
    target.tv_locking = Utils.castView(view, R.id.tv_locking, "field 'tv_locking'", TextView.class);
    tvLockingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unlock, "field 'tv_unlock' and method 'onClick'");
    target.tv_unlock = Utils.castView(view, R.id.tv_unlock, "field 'tv_unlock'", TextView.class);
    tvUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lay_rent_pay_rule has no field in the dialog; only its click is bound, to pay.
    view = Utils.findRequiredView(source, R.id.lay_rent_pay_rule, "method 'pay'");
    layRentPayRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_1, "method 'onClick'");
    llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_car, "method 'onClick'");
    tvReturnCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find, "method 'onClick'");
    tvFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling this.target first makes a second call fail with IllegalStateException instead of
   * touching listeners that are already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    UsingCarDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv1 = null;
    target.item_license = null;
    target.item_name = null;
    target.item_fee = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_locking = null;
    target.tv_unlock = null;

    // Each listener captures the dialog, so removing it stops the view tree from keeping the
    // dialog reachable.
    iv1ClickView.setOnClickListener(null);
    iv1ClickView = null;
    tvLockingView.setOnClickListener(null);
    tvLockingView = null;
    tvUnlockView.setOnClickListener(null);
    tvUnlockView = null;
    layRentPayRuleView.setOnClickListener(null);
    layRentPayRuleView = null;
    llView.setOnClickListener(null);
    llView = null;
    tvReturnCarView.setOnClickListener(null);
    tvReturnCarView = null;
    tvFindView.setOnClickListener(null);
    tvFindView = null;
  }
}
