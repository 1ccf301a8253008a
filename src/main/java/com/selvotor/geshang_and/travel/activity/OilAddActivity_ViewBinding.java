/*
 * Connects the activity's annotated fields and click methods to the layout. The constructor looks
 * up each required view by id and casts it into the activity field. It also attaches debouncing
 * click listeners to the three clickable views and keeps those views so that unbind can detach
 * them. unbind clears every field and listener and may run only once.
 */
package com.selvotor.geshang_and.travel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class OilAddActivity_ViewBinding implements Unbinder {
  private OilAddActivity target;

  private View view2131296700;

  private View view2131296358;

  private View view2131297631;

  @UiThread
  public OilAddActivity_ViewBinding(OilAddActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OilAddActivity_ViewBinding(final OilAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_invoice_update, "field 'iv_invoice_update' and method 'onViewClicked'");
    target.iv_invoice_update = Utils.castView(view, R.id.iv_invoice_update, "field 'iv_invoice_update'", ImageView.class);
    view2131296700 = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
    target.tv_discern = Utils.findRequiredViewAsType(source, R.id.tv_discern, "field 'tv_discern'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time', method 'onViewClicked', and method 'onViewClicked'");
    target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    view2131297631 = view;
    // tv_time calls both of the activity's handlers in order: the switch handler that shows the
    // picker, then the no-arg one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OilAddActivity target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_invoice_update = null;
    target.et_code = null;
    target.et_number = null;
    target.et_company = null;
    target.tv_discern = null;
    target.et_price = null;
    target.btn_submit = null;
    target.tv_time = null;

    // Detaching the listeners drops their captured reference to the activity, so the views no
    // longer keep it alive.
    view2131296700.setOnClickListener(null);
    view2131296700 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131297631.setOnClickListener(null);
    view2131297631 = null;
  }
}
