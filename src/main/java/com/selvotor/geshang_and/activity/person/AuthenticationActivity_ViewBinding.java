/*
 * Connects AuthenticationActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id and assigns it to the matching field. The three clickable
 * views get listeners that all forward to onViewClicked, which tells them apart by id. unbind
 * reverses this and may run only once.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this is the only guard against a second unbind.
   */
  private AuthenticationActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View llSelectTypeView;
  private View ivBusinessLicenseView;
  private View tvEnterpriseSubmitView;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    // Binds against the window's decor view, so the layout must already be set; onCreate calls
    // ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field name in its message if the id is absent from
    // the layout or the view has a different type.
    target.et_company_name = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'et_company_name'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.tv_select_type = Utils.findRequiredViewAsType(source, R.id.tv_select_type, "field 'tv_select_type'", TextView.class);
    // The description names both the field and the method, so a missing view reports what depends
    // on it.
    view = Utils.findRequiredView(source, R.id.ll_select_type, "field 'll_select_type' and method 'onViewClicked'");
    target.ll_select_type = Utils.castView(view, R.id.ll_select_type, "field 'll_select_type'", LinearLayout.class);
    llSelectTypeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap on submit sends one registration request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_enterprise_phone = Utils.findRequiredViewAsType(source, R.id.et_enterprise_phone, "field 'et_enterprise_phone'", EditText.class);
    target.et_enterprise_person_name = Utils.findRequiredViewAsType(source, R.id.et_enterprise_person_name, "field 'et_enterprise_person_name'", EditText.class);
    target.et_maile = Utils.findRequiredViewAsType(source, R.id.et_maile, "field 'et_maile'", EditText.class);
    target.et_phone_one = Utils.findRequiredViewAsType(source, R.id.et_phone_one, "field 'et_phone_one'", EditText.class);
    target.et_phone_two = Utils.findRequiredViewAsType(source, R.id.et_phone_two, "field 'et_phone_two'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_business_license, "field 'iv_business_license' and method 'onViewClicked'");
    target.iv_business_license = Utils.castView(view, R.id.iv_business_license, "field 'iv_business_license'", ImageView.class);
    ivBusinessLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enterprise_submit, "field 'tv_enterprise_submit' and method 'onViewClicked'");
    target.tv_enterprise_submit = Utils.castView(view, R.id.tv_enterprise_submit, "field 'tv_enterprise_submit'", TextView.class);
    tvEnterpriseSubmitView = view;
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
    AuthenticationActivity target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_company_name = null;
    target.et_address = null;
    target.tv_select_type = null;
    target.ll_select_type = null;
    target.et_enterprise_phone = null;
    target.et_enterprise_person_name = null;
    target.et_maile = null;
    target.et_phone_one = null;
    target.et_phone_two = null;
    target.iv_business_license = null;
    target.tv_enterprise_submit = null;

    // Clearing the listeners stops the views from keeping a reference to the activity through the
    // target.
    llSelectTypeView.setOnClickListener(null);
    llSelectTypeView = null;
    ivBusinessLicenseView.setOnClickListener(null);
    ivBusinessLicenseView = null;
    tvEnterpriseSubmitView.setOnClickListener(null);
    tvEnterpriseSubmitView = null;
  }
}
