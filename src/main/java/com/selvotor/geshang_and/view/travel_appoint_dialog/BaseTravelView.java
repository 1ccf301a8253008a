/*
 * Shared base for popup helpers that either wrap a Dialog or place a view inside a parent
 * ViewGroup. Subclasses first call initDialog or initView to record the context and screen
 * metrics, then fill the protected view and dialog fields. The show, dismiss and remove methods
 * act only on whichever of those fields is non-null.
 */
package com.selvotor.geshang_and.view.travel_appoint_dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selvotor.geshang_and.util.AppUtils;

public class BaseTravelView {
    protected View view;
    protected Dialog dialog;

    protected ViewGroup frameLayout;
    protected Context context;
    protected DisplayMetrics displayMetrics;

    protected void initView(Context context, ViewGroup frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;

        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The field holds the same object that getMetrics fills next; without a WindowManager the
        // metrics keep their default values.
        displayMetrics = outMetrics;
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
    }

    protected void initDialog(Context context) {
        this.context = context;

        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = outMetrics;
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
    }

    //移除视图
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //移除视图
    private void viewDismiss() {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return view;
    }

    public int getViewId() {
        return 0;
    }

    //显示视图
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showView() {
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides, detaches and drops the view; after this showView does nothing until a subclass sets
     * view again.
     */
    public void removeView() {
        if (frameLayout != null && view != null) {
            viewDismiss();
            frameLayout.removeView(view);
            view = null;
        }
    }

    //改变平铺布局位置(用于显示界面)
    public void resetRelativeViewPosition(View view, int id) {
        // Throws ClassCastException unless the view's layout parameters are
        // RelativeLayout.LayoutParams, that is, unless it sits inside a RelativeLayout.
        RelativeLayout.LayoutParams okRelativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Clears any earlier ABOVE anchor before the new one is set.
        okRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 0);
        okRelativeLayoutParams.addRule(RelativeLayout.ABOVE, id);
        okRelativeLayoutParams.bottomMargin = AppUtils.dip2px(context, 20.0F);
        view.setLayoutParams(okRelativeLayoutParams);
    }
}
