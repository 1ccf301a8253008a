/*
 * Binds the price-rule screen's views into a PriceRuleActivity. The constructor looks up each
 * required view in the given root, casts it and stores it in the activity's fields. It also routes
 * clicks on the two images iv_left and iv_right to onViewClicked. unbind reverses all of this by
 * nulling the fields and removing the listeners, and it may run only once per binding.
 */
package com.selvotor.geshang_and.travel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.selvotor.geshang_and.R;

public class PriceRuleActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it and later treats null as proof that bindings were already
   * released.
   */
  private PriceRuleActivity target;

  /**
   * Kept so unbind can still reach these views to detach their listeners after the activity's own
   * fields are nulled.
   */
  private View viewIvLeft;
  private View viewIvRight;

  @UiThread
  public PriceRuleActivity_ViewBinding(PriceRuleActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceRuleActivity_ViewBinding(final PriceRuleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so a layout
    // missing one of these views fails here instead of leaving a null field.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'onViewClicked'");
    target.iv_left = Utils.castView(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
    viewIvLeft = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both images call the same onViewClicked, each passing the view that was clicked.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'onViewClicked'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fl_banner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'fl_banner'", FrameLayout.class);
    target.tv_price_distance = Utils.findRequiredViewAsType(source, R.id.tv_price_distance, "field 'tv_price_distance'", TextView.class);
    target.tv_time_price = Utils.findRequiredViewAsType(source, R.id.tv_time_price, "field 'tv_time_price'", TextView.class);
    target.tv_other_price1 = Utils.findRequiredViewAsType(source, R.id.tv_other_price1, "field 'tv_other_price1'", TextView.class);
    target.tv_other_price2 = Utils.findRequiredViewAsType(source, R.id.tv_other_price2, "field 'tv_other_price2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceRuleActivity target = this.target;
    // A second unbind fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.iv_left = null;
    target.iv_right = null;
    target.fl_banner = null;
    target.tv_price_distance = null;
    target.tv_time_price = null;
    target.tv_other_price1 = null;
    target.tv_other_price2 = null;

    // Removing the listeners drops the references they hold to the activity through the captured
    // target.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
  }
}
