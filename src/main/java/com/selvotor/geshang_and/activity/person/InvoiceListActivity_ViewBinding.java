/*
 * Binds InvoiceListActivity's two view fields: it finds them by id under a root view, casts them
 * to the declared types, and nulls them again on unbind.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class InvoiceListActivity_ViewBinding implements Unbinder {
  private InvoiceListActivity target;

  @UiThread
  public InvoiceListActivity_ViewBinding(InvoiceListActivity target) {
    // Uses the window's decor view as the root, so the ids are searched through the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceListActivity_ViewBinding(InvoiceListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.rv_invoice_list = Utils.findRequiredViewAsType(source, R.id.rv_invoice_list, "field 'rv_invoice_list'", PowerfulRecyclerView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_invoice_list = null;
    target.fl_content = null;
  }
}
