/*
 * Connects the person-center screen's views to the activity's fields and routes ten clickable
 * views to the activity's single onViewClicked handler, then undoes all of it in unbind. The
 * constructor finds each view by id under the source view and casts it to the field's type. For
 * each clickable view it keeps a private reference so unbind can later detach the listener. Every
 * click goes through ButterKnife's DebouncingOnClickListener, which passes the clicked view on, so
 * onViewClicked must tell sources apart by id. unbind may run only once after construction; a
 * second call throws.
 */
package com.selvotor.geshang_and.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.view.CircleImageView;

public class PersonCenterActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null from construction until unbind, which clears it so
   * repeated unbinding is detected.
   */
  private PersonCenterActivity target;

  /**
   * These references exist only so unbind can remove click listeners after the activity's own
   * fields have been set to null.
   */
  private View imgPersonViewRef;
  private View ivPersonEditNameViewRef;
  private View llPersonIdCardViewRef;
  private View llPersonCarCardViewRef;
  private View llPersonEmailViewRef;
  private View tvPersonIllegalViewRef;
  private View tvPersonInvoiceViewRef;
  private View tvPersonAuthorizationViewRef;
  private View tvPersonAddressViewRef;
  private View tvPersonBlackViewRef;

  @UiThread
  public PersonCenterActivity_ViewBinding(PersonCenterActivity target) {
    // Searches from the window's decor view, so this must be called after setContentView, or the
    // lookups below fail because the ids do not exist yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonCenterActivity_ViewBinding(final PersonCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message if the id is absent, so a
    // layout change that drops a view fails right here instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.img_person, "field 'img_person' and method 'onViewClicked'");
    // castView throws if the view in the layout is not a CircleImageView, for example if the
    // layout changes the widget type.
    target.img_person = Utils.castView(view, R.id.img_person, "field 'img_person'", CircleImageView.class);
    imgPersonViewRef = view;
    // Each clickable view gets its own listener instance, but all of them forward to the same
    // method with the clicked view as argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which does the lookup and the cast
    // in one call and keeps no extra reference.
    target.tv_person_name = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tv_person_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_person_edit_name, "field 'iv_person_edit_name' and method 'onViewClicked'");
    target.iv_person_edit_name = Utils.castView(view, R.id.iv_person_edit_name, "field 'iv_person_edit_name'", ImageView.class);
    ivPersonEditNameViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_person_sex = Utils.findRequiredViewAsType(source, R.id.tv_person_sex, "field 'tv_person_sex'", TextView.class);
    target.tv_person_birthday = Utils.findRequiredViewAsType(source, R.id.tv_person_birthday, "field 'tv_person_birthday'", TextView.class);
    target.tv_person_enterprise = Utils.findRequiredViewAsType(source, R.id.tv_person_enterprise, "field 'tv_person_enterprise'", TextView.class);
    target.tv_person_department = Utils.findRequiredViewAsType(source, R.id.tv_person_department, "field 'tv_person_department'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_person_id_card, "field 'll_person_id_card' and method 'onViewClicked'");
    target.ll_person_id_card = Utils.castView(view, R.id.ll_person_id_card, "field 'll_person_id_card'", LinearLayout.class);
    llPersonIdCardViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_person_car_card, "field 'll_person_car_card' and method 'onViewClicked'");
    target.ll_person_car_card = Utils.castView(view, R.id.ll_person_car_card, "field 'll_person_car_card'", LinearLayout.class);
    llPersonCarCardViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_person_email = Utils.findRequiredViewAsType(source, R.id.tv_person_email, "field 'tv_person_email'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_person_email, "field 'll_person_email' and method 'onViewClicked'");
    target.ll_person_email = Utils.castView(view, R.id.ll_person_email, "field 'll_person_email'", LinearLayout.class);
    llPersonEmailViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_person_phone = Utils.findRequiredViewAsType(source, R.id.tv_person_phone, "field 'tv_person_phone'", TextView.class);
    // The phone row is only bound and not clickable, unlike the email row above it, so taps on it
    // never reach onViewClicked.
    target.ll_person_phone = Utils.findRequiredViewAsType(source, R.id.ll_person_phone, "field 'll_person_phone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_person_illegal, "field 'tv_person_illegal' and method 'onViewClicked'");
    target.tv_person_illegal = Utils.castView(view, R.id.tv_person_illegal, "field 'tv_person_illegal'", TextView.class);
    tvPersonIllegalViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_person_invoice, "field 'tv_person_invoice' and method 'onViewClicked'");
    target.tv_person_invoice = Utils.castView(view, R.id.tv_person_invoice, "field 'tv_person_invoice'", TextView.class);
    tvPersonInvoiceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_person_authorization, "field 'tv_person_authorization' and method 'onViewClicked'");
    target.tv_person_authorization = Utils.castView(view, R.id.tv_person_authorization, "field 'tv_person_authorization'", TextView.class);
    tvPersonAuthorizationViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_person_address, "field 'tv_person_address' and method 'onViewClicked'");
    target.tv_person_address = Utils.castView(view, R.id.tv_person_address, "field 'tv_person_address'", TextView.class);
    tvPersonAddressViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_person_black, "field 'tv_person_black' and method 'onViewClicked'");
    target.tv_person_black = Utils.castView(view, R.id.tv_person_black, "field 'tv_person_black'", TextView.class);
    tvPersonBlackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups are independent of each other, so their position after the clickable views has
    // no effect on the result.
    target.tv_person_id_card = Utils.findRequiredViewAsType(source, R.id.tv_person_id_card, "field 'tv_person_id_card'", TextView.class);
    target.tv_person_car_card = Utils.findRequiredViewAsType(source, R.id.tv_person_car_card, "field 'tv_person_car_card'", TextView.class);
    target.ll_enterprise = Utils.findRequiredViewAsType(source, R.id.ll_enterprise, "field 'll_enterprise'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonCenterActivity target = this.target;
    // Reached when unbind is called a second time; the exception message states that the bindings
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the other cleanup, so the guard above already holds if cleanup
    // fails partway.
    this.target = null;

    // Releases the activity's references to its views; after this point any activity code that
    // reads these fields gets null.
    target.img_person = null;
    target.tv_person_name = null;
    target.iv_person_edit_name = null;
    target.tv_person_sex = null;
    target.tv_person_birthday = null;
    target.tv_person_enterprise = null;
    target.tv_person_department = null;
    target.ll_person_id_card = null;
    target.ll_person_car_card = null;
    target.tv_person_email = null;
    target.ll_person_email = null;
    target.tv_person_phone = null;
    target.ll_person_phone = null;
    target.tv_person_illegal = null;
    target.tv_person_invoice = null;
    target.tv_person_authorization = null;
    target.tv_person_address = null;
    target.tv_person_black = null;
    target.tv_person_id_card = null;
    target.tv_person_car_card = null;
    target.ll_enterprise = null;

    // Removing the listener matters because each anonymous listener holds the activity, so a view
    // that outlives the activity would otherwise keep it reachable.
    imgPersonViewRef.setOnClickListener(null);
    imgPersonViewRef = null;
    ivPersonEditNameViewRef.setOnClickListener(null);
    ivPersonEditNameViewRef = null;
    llPersonIdCardViewRef.setOnClickListener(null);
    llPersonIdCardViewRef = null;
    llPersonCarCardViewRef.setOnClickListener(null);
    llPersonCarCardViewRef = null;
    llPersonEmailViewRef.setOnClickListener(null);
    llPersonEmailViewRef = null;
    tvPersonIllegalViewRef.setOnClickListener(null);
    tvPersonIllegalViewRef = null;
    tvPersonInvoiceViewRef.setOnClickListener(null);
    tvPersonInvoiceViewRef = null;
    tvPersonAuthorizationViewRef.setOnClickListener(null);
    tvPersonAuthorizationViewRef = null;
    tvPersonAddressViewRef.setOnClickListener(null);
    tvPersonAddressViewRef = null;
    tvPersonBlackViewRef.setOnClickListener(null);
    tvPersonBlackViewRef = null;
  }
}
