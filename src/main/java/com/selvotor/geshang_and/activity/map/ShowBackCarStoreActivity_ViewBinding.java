/*
 * Binds six of the activity's view fields by id from a view tree, by default the window's decor
 * view, and clears them again on unbind. findRequiredViewAsType looks up each id and casts the
 * view to the field's type.
 */
package com.selvotor.geshang_and.activity.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.selvotor.geshang_and.R;

public class ShowBackCarStoreActivity_ViewBinding implements Unbinder {
  private ShowBackCarStoreActivity target;

  @UiThread
  public ShowBackCarStoreActivity_ViewBinding(ShowBackCarStoreActivity target) {
    // The decor view is used so the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowBackCarStoreActivity_ViewBinding(ShowBackCarStoreActivity target, View source) {
    this.target = target;

    target.store_info = Utils.findRequiredViewAsType(source, R.id.store_info, "field 'store_info'", FrameLayout.class);
    target.lay_iv_navigation = Utils.findRequiredViewAsType(source, R.id.lay_iv_navigation, "field 'lay_iv_navigation'", LinearLayout.class);
    target.iv_kf = Utils.findRequiredViewAsType(source, R.id.iv_kf, "field 'iv_kf'", ImageView.class);
    target.iv_dw = Utils.findRequiredViewAsType(source, R.id.iv_dw, "field 'iv_dw'", ImageView.class);
    target.lay_bg_store = Utils.findRequiredViewAsType(source, R.id.lay_bg_store, "field 'lay_bg_store'", LinearLayout.class);
    target.map_view = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'map_view'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowBackCarStoreActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.store_info = null;
    target.lay_iv_navigation = null;
    target.iv_kf = null;
    target.iv_dw = null;
    target.lay_bg_store = null;
    target.map_view = null;
  }
}
