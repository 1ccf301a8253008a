/*
 * Binds InvoiceSelectInfoActivity's views and click handlers to a view tree, and undoes that
 * binding. The constructor looks up three views into the activity's fields. It attaches a
 * debounced click listener to three more views, and each listener forwards to the activity's
 * onViewClicked. Those three views are kept in fields so unbind can detach their listeners. unbind
 * must follow construction, and a second call throws.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class InvoiceSelectInfoActivity_ViewBinding implements Unbinder {
  private InvoiceSelectInfoActivity target;

  private View view2131297400;
  private View view2131297072;
  private View view2131297080;

  @UiThread
  public InvoiceSelectInfoActivity_ViewBinding(InvoiceSelectInfoActivity target) {
    // Searches the window's decor view, so the activity must have set its content view before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceSelectInfoActivity_ViewBinding(final InvoiceSelectInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes this lookup throw instead of leaving the
    // field null.
    target.rv_invoice_info_list = Utils.findRequiredViewAsType(source, R.id.rv_invoice_info_list, "field 'rv_invoice_info_list'", PowerfulRecyclerView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_submit, "method 'onViewClicked'");
    view2131297400 = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All three views share onViewClicked, so that method must tell them apart by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.rb_electronic, "method 'onViewClicked'");
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_paper, "method 'onViewClicked'");
    view2131297080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceSelectInfoActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_invoice_info_list = null;
    target.fl_content = null;
    target.tv_tip = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    view2131297400.setOnClickListener(null);
    view2131297400 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
    view2131297080.setOnClickListener(null);
    view2131297080 = null;
  }
}
