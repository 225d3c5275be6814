/*
 * Binds and releases the ButterKnife view references of AddCustomerContactActivity. The
 * constructor finds each view by id in the source view, casts it to the field's declared type, and
 * assigns it straight into the activity's package-private fields. unbind nulls those same fields
 * and drops the target, so a second unbind throws.
 */
package com.nf.android.eoa.ui.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddCustomerContactActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind clears it, which is how a repeated unbind is
   * detected.
   */
  private AddCustomerContactActivity target;

  @UiThread
  public AddCustomerContactActivity_ViewBinding(AddCustomerContactActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that error; the layout this runs against must
    // therefore contain all fourteen ids.
    target.contactName = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'contactName'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.info_gender, "field 'gender'", TextView.class);
    target.duty = Utils.findRequiredViewAsType(source, R.id.info_duty, "field 'duty'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.info_birthday, "field 'birthday'", TextView.class);
    target.contactTel = Utils.findRequiredViewAsType(source, R.id.contact_tel, "field 'contactTel'", TextView.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", TextView.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.contact_mail, "field 'mail'", TextView.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.contact_qq, "field 'qq'", TextView.class);
    target.weixin = Utils.findRequiredViewAsType(source, R.id.contact_weixin, "field 'weixin'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.contact_remark, "field 'remark'", TextView.class);
    target.callTel = Utils.findRequiredViewAsType(source, R.id.item_tel, "field 'callTel'", ImageView.class);
    target.sendTo = Utils.findRequiredViewAsType(source, R.id.contact_send_to, "field 'sendTo'", ImageView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.item_line2, "field 'line2'", ImageView.class);
    target.callPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'callPhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomerContactActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds references to its views.
    target.contactName = null;
    target.gender = null;
    target.duty = null;
    target.birthday = null;
    target.contactTel = null;
    target.contactPhone = null;
    target.mail = null;
    target.qq = null;
    target.weixin = null;
    target.remark = null;
    target.callTel = null;
    target.sendTo = null;
    target.line2 = null;
    target.callPhone = null;
  }
}
