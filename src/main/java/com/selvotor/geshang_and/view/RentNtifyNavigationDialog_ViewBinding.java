/*
 * ButterKnife binding for RentNtifyNavigationDialog. The constructor finds ll_1, ll_2 and
 * tv_cancel and stores each in the dialog's matching field. It sends all three clicks through
 * debouncing listeners to the single onClick method, which tells them apart by id. unbind reverses
 * this: it nulls the dialog's fields, detaches the listeners and drops its own view references.
 */
package com.selvotor.geshang_and.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class RentNtifyNavigationDialog_ViewBinding implements Unbinder {
  private RentNtifyNavigationDialog target;

  private View ll1View;
  private View ll2View;
  private View tvCancelView;

  @UiThread
  public RentNtifyNavigationDialog_ViewBinding(final RentNtifyNavigationDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_1, "field 'll1' and method 'onClick'");
    // castView throws if the view found under ll_1 is not a LinearLayout, so the layout and the
    // field type must agree.
    target.ll1 = Utils.castView(view, R.id.ll_1, "field 'll1'", LinearLayout.class);
    ll1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_2, "field 'll2' and method 'onClick'");
    target.ll2 = Utils.castView(view, R.id.ll_2, "field 'll2'", LinearLayout.class);
    ll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    // Copies target into a local before clearing the field, so the dialog's view fields can still
    // be nulled below. A second unbind throws.
    RentNtifyNavigationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll1 = null;
    target.ll2 = null;
    target.tvCancel = null;

    // Removing the listeners stops later clicks from reaching the dialog after unbinding.
    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
