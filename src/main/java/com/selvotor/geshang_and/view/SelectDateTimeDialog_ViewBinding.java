/*
 * Connects a SelectDateTimeDialog to its inflated layout. The constructor looks up each required
 * view by id, casts it into the matching field of the target, and attaches debouncing click
 * listeners that call the target's cancel, submit and onViewClicked methods. Each clickable view
 * is also kept in a field here so unbind() can later detach its listener. unbind() clears the
 * target's view fields and those listeners, and may run only once.
 */
package com.selvotor.geshang_and.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.haibin.calendarview.CalendarView;

public class SelectDateTimeDialog_ViewBinding implements Unbinder {
  private SelectDateTimeDialog target;

  /**
   * There is one field per clickable view, kept so unbind() can remove its listener. tvTitle and
   * calendarView get no listener, so they are not kept.
   */
  private View view2131297623;

  private View view2131297369;

  private View view2131296711;

  private View view2131296660;

  @UiThread
  public SelectDateTimeDialog_ViewBinding(SelectDateTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description names the
    // field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131297369 = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap calls cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131297623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296660 = view;
    // Both arrows route to onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDateTimeDialog target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSubmit = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivNext = null;
    target.calendarView = null;

    // Removing the listeners means the views can no longer call into the dialog after unbinding.
    view2131297369.setOnClickListener(null);
    view2131297369 = null;
    view2131297623.setOnClickListener(null);
    view2131297623 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
  }
}
