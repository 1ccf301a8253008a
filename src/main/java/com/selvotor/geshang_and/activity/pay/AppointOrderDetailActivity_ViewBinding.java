/*
 * Binds the nine view fields of AppointOrderDetailActivity by id and clears them again on unbind.
 * The single-argument constructor looks the views up in the activity window's decor view, so it
 * must run after setContentView. Each lookup goes through Utils.findRequiredViewAsType, which
 * needs the view to be present and of the named type.
 */
package com.selvotor.geshang_and.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class AppointOrderDetailActivity_ViewBinding implements Unbinder {
    private AppointOrderDetailActivity target;

    @UiThread
    public AppointOrderDetailActivity_ViewBinding(AppointOrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointOrderDetailActivity_ViewBinding(AppointOrderDetailActivity target, View source) {
        this.target = target;

        target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
        target.start_point = Utils.findRequiredViewAsType(source, R.id.start_point, "field 'start_point'", TextView.class);
        target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
        target.end_point = Utils.findRequiredViewAsType(source, R.id.end_point, "field 'end_point'", TextView.class);
        target.list_show_cost = Utils.findRequiredViewAsType(source, R.id.list_show_cost, "field 'list_show_cost'", RecyclerView.class);
        target.text_cost = Utils.findRequiredViewAsType(source, R.id.text_cost, "field 'text_cost'", TextView.class);
        target.text_coupon = Utils.findRequiredViewAsType(source, R.id.text_coupon, "field 'text_coupon'", TextView.class);
        target.text_vip_release = Utils.findRequiredViewAsType(source, R.id.text_vip_release, "field 'text_vip_release'", TextView.class);
        target.text_pay = Utils.findRequiredViewAsType(source, R.id.text_pay, "field 'text_pay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointOrderDetailActivity target = this.target;
        // unbind may run only once: target is cleared just below, so a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views once unbinding is done.
        target.start_time = null;
        target.start_point = null;
        target.end_time = null;
        target.end_point = null;
        target.list_show_cost = null;
        target.text_cost = null;
        target.text_coupon = null;
        target.text_vip_release = null;
        target.text_pay = null;
    }
}
