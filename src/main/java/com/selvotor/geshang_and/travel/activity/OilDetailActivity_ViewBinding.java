/*
 * Finds the oil detail screen's views under a root view and stores them in the activity's fields,
 * then sets those fields back to null on unbind. The one-argument constructor searches the
 * window's decor view. The two-argument constructor does the lookups. unbind works once per
 * instance: it nulls the target and throws on a second call.
 */
package com.selvotor.geshang_and.travel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class OilDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private OilDetailActivity target;

  @UiThread
  public OilDetailActivity_ViewBinding(OilDetailActivity target) {
    // The decor view covers the whole window, so setContentView must already have run when this is
    // called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OilDetailActivity_ViewBinding(OilDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view has another class, it throws
    // instead of leaving the field null. The quoted string names the field in that error message.
    target.tv_oil_time = Utils.findRequiredViewAsType(source, R.id.tv_oil_time, "field 'tv_oil_time'", TextView.class);
    target.tv_oil_code = Utils.findRequiredViewAsType(source, R.id.tv_oil_code, "field 'tv_oil_code'", TextView.class);
    target.tv_oil_number = Utils.findRequiredViewAsType(source, R.id.tv_oil_number, "field 'tv_oil_number'", TextView.class);
    target.tv_oil_company = Utils.findRequiredViewAsType(source, R.id.tv_oil_company, "field 'tv_oil_company'", TextView.class);
    target.tv_oil_discern = Utils.findRequiredViewAsType(source, R.id.tv_oil_discern, "field 'tv_oil_discern'", TextView.class);
    target.tv_oil_price = Utils.findRequiredViewAsType(source, R.id.tv_oil_price, "field 'tv_oil_price'", TextView.class);
    target.tv_oil_state = Utils.findRequiredViewAsType(source, R.id.tv_oil_state, "field 'tv_oil_state'", TextView.class);
    target.tv_oil_reason = Utils.findRequiredViewAsType(source, R.id.tv_oil_reason, "field 'tv_oil_reason'", TextView.class);
    target.ll_oil_reason = Utils.findRequiredViewAsType(source, R.id.ll_oil_reason, "field 'll_oil_reason'", LinearLayout.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.view_oil_reason = Utils.findRequiredView(source, R.id.view_oil_reason, "field 'view_oil_reason'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OilDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind hits the exception above.
    this.target = null;

    target.tv_oil_time = null;
    target.tv_oil_code = null;
    target.tv_oil_number = null;
    target.tv_oil_company = null;
    target.tv_oil_discern = null;
    target.tv_oil_price = null;
    target.tv_oil_state = null;
    target.tv_oil_reason = null;
    target.ll_oil_reason = null;
    target.view_oil_reason = null;
  }
}
