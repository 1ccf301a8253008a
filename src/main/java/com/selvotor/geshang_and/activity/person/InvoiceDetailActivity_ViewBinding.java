/*
 * Binds InvoiceDetailActivity's fields from its layout and routes clicks on the edit button to the
 * activity's onClick. Each id is looked up under the root view and cast to its field's type, and a
 * missing or wrongly typed view throws during construction. The edit button is wrapped in a
 * DebouncingOnClickListener, so a burst of quick taps reaches onClick once. The button is also
 * kept in btnEditView so unbind() can detach the listener after it has nulled the activity's
 * fields.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class InvoiceDetailActivity_ViewBinding implements Unbinder {
  private InvoiceDetailActivity target;

  /**
   * Kept separately because unbind() nulls target.btn_edit before it needs the button to remove
   * its listener.
   */
  private View btnEditView;

  @UiThread
  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceDetailActivity_ViewBinding(final InvoiceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_invoice_type = Utils.findRequiredViewAsType(source, R.id.tv_invoice_type, "field 'tv_invoice_type'", TextView.class);
    target.tv_invoice_top = Utils.findRequiredViewAsType(source, R.id.tv_invoice_top, "field 'tv_invoice_top'", TextView.class);
    target.tv_invoice_phone = Utils.findRequiredViewAsType(source, R.id.tv_invoice_phone, "field 'tv_invoice_phone'", TextView.class);
    target.tv_invoice_email = Utils.findRequiredViewAsType(source, R.id.tv_invoice_email, "field 'tv_invoice_email'", TextView.class);
    target.tv_invoice_address = Utils.findRequiredViewAsType(source, R.id.tv_invoice_address, "field 'tv_invoice_address'", TextView.class);
    target.tv_invoice_enterprise_address = Utils.findRequiredViewAsType(source, R.id.tv_invoice_enterprise_address, "field 'tv_invoice_enterprise_address'", TextView.class);
    target.tv_invoice_tax = Utils.findRequiredViewAsType(source, R.id.tv_invoice_tax, "field 'tv_invoice_tax'", TextView.class);
    target.tv_invoice_bank = Utils.findRequiredViewAsType(source, R.id.tv_invoice_bank, "field 'tv_invoice_bank'", TextView.class);
    target.tv_invoice_bank_number = Utils.findRequiredViewAsType(source, R.id.tv_invoice_bank_number, "field 'tv_invoice_bank_number'", TextView.class);
    // One lookup serves both the field and the click handler, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btn_edit' and method 'onClick'");
    // castView throws if the view found under R.id.btn_edit is not a Button.
    target.btn_edit = Utils.castView(view, R.id.btn_edit, "field 'btn_edit'", Button.class);
    btnEditView = view;
    // Clicks reach target.onClick only through this listener, which ignores further taps in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ll_enterprise = Utils.findRequiredViewAsType(source, R.id.ll_enterprise, "field 'll_enterprise'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceDetailActivity target = this.target;
    // Throws on a second call, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_invoice_type = null;
    target.tv_invoice_top = null;
    target.tv_invoice_phone = null;
    target.tv_invoice_email = null;
    target.tv_invoice_address = null;
    target.tv_invoice_enterprise_address = null;
    target.tv_invoice_tax = null;
    target.tv_invoice_bank = null;
    target.tv_invoice_bank_number = null;
    target.btn_edit = null;
    target.ll_enterprise = null;

    // Removing the listener drops its captured reference to the activity, which the nulled fields
    // alone would not release.
    btnEditView.setOnClickListener(null);
    btnEditView = null;
  }
}
