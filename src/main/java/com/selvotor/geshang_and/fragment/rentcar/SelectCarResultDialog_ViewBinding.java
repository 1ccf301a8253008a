/*
 * Connects SelectCarResultDialog to its layout. The constructor looks up each annotated view by id
 * in the source view, stores it in the dialog's field, and attaches click listeners that call
 * onClick, pay or payRule. Each clicked view is also kept in a field here, so that unbind can
 * later null the dialog's view fields and detach those listeners. The constructor runs once before
 * unbind, and unbind may run only once.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class SelectCarResultDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound, held until unbind.
   */
  private SelectCarResultDialog target;

  /**
   * Views that received click listeners, kept only so that unbind can remove those listeners.
   */
  private View view2131296906;
  private View view2131296706;
  private View view2131296793;
  private View view2131296787;
  private View view2131297369;
  private View view2131297448;
  private View view2131297612;

  /**
   * Runs on the UI thread and is created by ButterKnife.bind in the dialog's builder.
   * findRequiredViewAsType throws if an id is missing from source or the view has another type, so
   * the layout must contain every listed id.
   */
  @UiThread
  public SelectCarResultDialog_ViewBinding(final SelectCarResultDialog target, View source) {
    this.target = target;

    View view;
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_address = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'text_address'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_ = Utils.findRequiredViewAsType(source, R.id.tv_time_, "field 'tv_time_'", TextView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.item_name_ = Utils.findRequiredViewAsType(source, R.id.item_name_, "field 'item_name_'", TextView.class);
    target.item_license = Utils.findRequiredViewAsType(source, R.id.item_license, "field 'item_license'", TextView.class);
    target.item_license_ = Utils.findRequiredViewAsType(source, R.id.item_license_, "field 'item_license_'", TextView.class);
    target.item_fee = Utils.findRequiredViewAsType(source, R.id.item_fee, "field 'item_fee'", TextView.class);
    target.item_fee_ = Utils.findRequiredViewAsType(source, R.id.item_fee_, "field 'item_fee_'", TextView.class);
    target.item_unit = Utils.findRequiredViewAsType(source, R.id.item_unit, "field 'item_unit'", TextView.class);
    target.item_unit_ = Utils.findRequiredViewAsType(source, R.id.item_unit_, "field 'item_unit_'", TextView.class);
    target.tv_xuhang = Utils.findRequiredViewAsType(source, R.id.tv_xuhang, "field 'tv_xuhang'", TextView.class);
    target.tv_car_color_ = Utils.findRequiredViewAsType(source, R.id.tv_car_color_, "field 'tv_car_color_'", TextView.class);
    target.tv_car_name_ = Utils.findRequiredViewAsType(source, R.id.tv_car_name_, "field 'tv_car_name_'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv1_ = Utils.findRequiredViewAsType(source, R.id.iv1_, "field 'iv1_'", ImageView.class);
    // These two are stored as plain View, so no cast is made.
    target.rent_car_result_1 = Utils.findRequiredView(source, R.id.rent_car_result_1, "field 'rent_car_result_1'");
    target.rent_car_result_2 = Utils.findRequiredView(source, R.id.rent_car_result_2, "field 'rent_car_result_2'");
    // ll_result is both a field and a click target: it is fetched once, cast to LinearLayout, and
    // the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_result, "field 'll_result' and method 'onClick'");
    target.ll_result = Utils.castView(view, R.id.ll_result, "field 'll_result'", LinearLayout.class);
    view2131296906 = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // re-enables them after the current click, so a double tap reaches the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map, "field 'iv_map' and method 'onClick'");
    target.iv_map = Utils.castView(view, R.id.iv_map, "field 'iv_map'", ImageView.class);
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pay-rule buttons are looked up only for their clicks and are not stored in the dialog.
    view = Utils.findRequiredView(source, R.id.lay_rent_pay_rule, "method 'payRule'");
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_pay_rule, "method 'pay'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    // tv_cancel, tv_find and tv_start all go to the same onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131297369 = view;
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
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'onClick'");
    view2131297612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every view field the constructor set on the dialog, then detaches and forgets each
   * click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectCarResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call hit the guard above and throw
    // IllegalStateException.
    this.target = null;

    target.text_name = null;
    target.text_address = null;
    target.tv_time = null;
    target.tv_time_ = null;
    target.item_name = null;
    target.item_name_ = null;
    target.item_license = null;
    target.item_license_ = null;
    target.item_fee = null;
    target.item_fee_ = null;
    target.item_unit = null;
    target.item_unit_ = null;
    target.tv_xuhang = null;
    target.tv_car_color_ = null;
    target.tv_car_name_ = null;
    target.iv1 = null;
    target.iv1_ = null;
    target.rent_car_result_1 = null;
    target.rent_car_result_2 = null;
    target.ll_result = null;
    target.iv_map = null;

    // Removing the listeners drops the references these views hold to the dialog through them.
    view2131296906.setOnClickListener(null);
    view2131296906 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131297369.setOnClickListener(null);
    view2131297369 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;
    view2131297612.setOnClickListener(null);
    view2131297612 = null;
  }
}
