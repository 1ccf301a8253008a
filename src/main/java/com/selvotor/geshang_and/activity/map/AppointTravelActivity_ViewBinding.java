/*
 * Wires AppointTravelActivity to its layout. The constructor looks up the map view and two layouts
 * by id and stores them in the activity's fields, then attaches debounced click listeners to the
 * two icon views that forward to the activity's clickView. unbind undoes all of this and may run
 * only once per binding. Every lookup is required, so the activity's layout must contain all five
 * ids.
 */
package com.selvotor.geshang_and.activity.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.selvotor.geshang_and.R;

// ButterKnife 绑定（与注解处理器为 AppointTravelActivity 的 @BindView/@OnClick 生成的一样；没有签入，补上）
public class AppointTravelActivity_ViewBinding implements Unbinder {
  private AppointTravelActivity target;

  /**
   * Kept only so that unbind can detach the listener again; viewDw serves the same purpose.
   */
  private View viewKf;

  private View viewDw;

  @UiThread
  public AppointTravelActivity_ViewBinding(AppointTravelActivity target) {
    // Searches the window's decor view, so setContentView must already have run or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointTravelActivity_ViewBinding(final AppointTravelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception that names the field when the id is missing or
    // the view has the wrong type.
    target.map_view = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'map_view'", MapView.class);
    target.lay_view_system = Utils.findRequiredViewAsType(source, R.id.lay_view_system, "field 'lay_view_system'", LinearLayout.class);
    target.lay_fragment_content = Utils.findRequiredViewAsType(source, R.id.lay_fragment_content, "field 'lay_fragment_content'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_kf, "method 'clickView'");
    viewKf = view;
    // The debouncing listener ignores rapid repeat taps, so clickView runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dw, "method 'clickView'");
    viewDw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointTravelActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map_view = null;
    target.lay_view_system = null;
    target.lay_fragment_content = null;

    // Removing the listeners drops their references to the activity, so the view tree no longer
    // holds the activity alive.
    viewKf.setOnClickListener(null);
    viewKf = null;
    viewDw.setOnClickListener(null);
    viewDw = null;
  }
}
