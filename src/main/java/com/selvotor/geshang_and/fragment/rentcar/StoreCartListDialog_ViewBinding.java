/*
 * Connects StoreCartListDialog's annotated view fields to views found under the bound layout and
 * sends taps on iv_map to its onClick. The constructor looks up each id under source and fails,
 * naming the quoted field, if a required view is missing or has the wrong type. unbind reverses
 * this by clearing the fields and the click listener, and it may run only once.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

public class StoreCartListDialog_ViewBinding implements Unbinder {
  private StoreCartListDialog target;
  private View view;

  @UiThread
  public StoreCartListDialog_ViewBinding(StoreCartListDialog target, View source) {
    this.target = target;

    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_address = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'text_address'", TextView.class);
    target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRvNews'", PowerfulRecyclerView.class);
    target.view = Utils.findRequiredView(source, R.id.carlist, "field 'view'");
    target.childFragment = Utils.findRequiredViewAsType(source, R.id.content, "field 'childFragment'", FrameLayout.class);
    target.tv_noMore = Utils.findRequiredViewAsType(source, R.id.tv_noMore, "field 'tv_noMore'", TextView.class);
    // The map view is also kept in the view field so that unbind can remove the listener set on
    // it.
    view = Utils.findRequiredView(source, R.id.iv_map, "field 'iv_map' and method 'onClick'");
    target.iv_map = Utils.castView(view, R.id.iv_map, "field 'iv_map'", ImageView.class);
    // DebouncingOnClickListener filters out rapid repeat taps before it forwards a tap to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreCartListDialog target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_name = null;
    target.text_address = null;
    target.mRvNews = null;
    target.view = null;
    target.childFragment = null;
    target.tv_noMore = null;
    target.iv_map = null;
    target.nsv = null;

    view.setOnClickListener(null);
    view = null;
  }
}
