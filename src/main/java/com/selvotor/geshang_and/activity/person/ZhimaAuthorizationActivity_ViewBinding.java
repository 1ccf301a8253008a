/*
 * Looks up tv_sesame and ll_go_authorization in a view tree, stores them on the activity, and
 * routes clicks on ll_go_authorization to the activity's onClick through a debouncing listener.
 * The one-argument constructor uses the window's decor view as that tree, so it only works after
 * the content view is set. unbind reverses the work once; a second call throws.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class ZhimaAuthorizationActivity_ViewBinding implements Unbinder {
  private ZhimaAuthorizationActivity target;

  /**
   * Holds the clicked view so unbind can detach the listener from that same view after the
   * activity's fields are nulled.
   */
  private View view2131296862;

  @UiThread
  public ZhimaAuthorizationActivity_ViewBinding(ZhimaAuthorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhimaAuthorizationActivity_ViewBinding(final ZhimaAuthorizationActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_sesame = Utils.findRequiredViewAsType(source, R.id.tv_sesame, "field 'tv_sesame'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_go_authorization, "field 'll_go_authorization' and method 'onClick'");
    target.ll_go_authorization = Utils.castView(view, R.id.ll_go_authorization, "field 'll_go_authorization'", LinearLayout.class);
    view2131296862 = view;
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
    ZhimaAuthorizationActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sesame = null;
    target.ll_go_authorization = null;

    view2131296862.setOnClickListener(null);
    view2131296862 = null;
  }
}
