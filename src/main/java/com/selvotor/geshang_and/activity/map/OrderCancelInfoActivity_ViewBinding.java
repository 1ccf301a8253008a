/*
 * Connects the activity's views. It looks up orderCancel and map_view by id in the source view,
 * failing if either is absent or of the wrong type, and sends iv_navigation clicks through a
 * debouncing listener to onClick. unbind clears those fields, removes the click listener and can
 * run only once.
 */
package com.selvotor.geshang_and.activity.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.selvotor.geshang_and.R;

public class OrderCancelInfoActivity_ViewBinding implements Unbinder {
  private OrderCancelInfoActivity target;

  private View view2131296710;

  @UiThread
  public OrderCancelInfoActivity_ViewBinding(OrderCancelInfoActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCancelInfoActivity_ViewBinding(final OrderCancelInfoActivity target, View source) {
    this.target = target;

    View view;
    target.orderCancel = Utils.findRequiredViewAsType(source, R.id.orderCancel, "field 'orderCancel'", FrameLayout.class);
    target.map_view = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'map_view'", TextureMapView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation, "method 'onClick'");
    // A reference to the navigation view is kept so that unbind can remove its listener.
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
    OrderCancelInfoActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCancel = null;
    target.map_view = null;

    view2131296710.setOnClickListener(null);
    view2131296710 = null;
  }
}
