/*
 * Connects UsingCarReturnPreDialog's annotated fields and click methods to the views under a
 * source view, and undoes this on unbind. The constructor finds each required view, casts the text
 * views into the target's fields and attaches a debouncing listener that forwards taps to onClick
 * or payRule. Each clickable view is also kept here so unbind can detach its listener. unbind
 * nulls the target and its fields, so it can succeed only once.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class UsingCarReturnPreDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private UsingCarReturnPreDialog target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131297498;

  private View view2131297654;

  private View view2131296792;

  private View view2131296826;

  private View view2131297596;

  private View view2131297448;

  private View view2131296710;

  @UiThread
  public UsingCarReturnPreDialog_ViewBinding(UsingCarReturnPreDialog target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has the wrong type, the lookup throws an exception whose
    // message uses the quoted description.
    target.item_license = Utils.findRequiredViewAsType(source, R.id.item_license, "field 'item_license'", TextView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.item_fee = Utils.findRequiredViewAsType(source, R.id.item_fee, "field 'item_fee'", TextView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_address = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'text_address'", TextView.class);
    // tv_locking is both a field and a click target, so it is found once, cast into the field and
    // given its listener on the same view.
    view = Utils.findRequiredView(source, R.id.tv_locking, "field 'tv_locking' and method 'onClick'");
    target.tv_locking = Utils.castView(view, R.id.tv_locking, "field 'tv_locking'", TextView.class);
    view2131297498 = view;
    // The debouncing listener drops a tap that arrives right after another, so a double tap does
    // not send two lock commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unlock, "field 'tv_unlock' and method 'onClick'");
    target.tv_unlock = Utils.castView(view, R.id.tv_unlock, "field 'tv_unlock'", TextView.class);
    view2131297654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lay_rent_car_rule has no field on the target; only its click is wired, to payRule.
    view = Utils.findRequiredView(source, R.id.lay_rent_car_rule, "method 'payRule'");
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_1, "method 'onClick'");
    view2131296826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_car, "method 'onClick'");
    view2131297596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find, "method 'onClick'");
    view2131297448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_navigation, "method 'onClick'");
    view2131296710 = view;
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
    UsingCarReturnPreDialog target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_license = null;
    target.item_name = null;
    target.item_fee = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.text_name = null;
    target.text_address = null;
    target.tv_locking = null;
    target.tv_unlock = null;

    // Detaching the listeners means the views no longer hold a reference to the target.
    view2131297498.setOnClickListener(null);
    view2131297498 = null;
    view2131297654.setOnClickListener(null);
    view2131297654 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131297596.setOnClickListener(null);
    view2131297596 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;
    view2131296710.setOnClickListener(null);
    view2131296710 = null;
  }
}
