/*
 * Connects AboutActivity's four @BindView fields to views inside the given source view and clears
 * them again on unbind. findRequiredViewAsType throws if an id is missing or has the wrong type,
 * and names the field in the message.
 */
package com.nf.android.eoa.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    // The target is kept so unbind can clear its fields.
    this.target = target;

    target.website = Utils.findRequiredViewAsType(source, R.id.website, "field 'website'", TextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.tel, "field 'contact'", TextView.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.website = null;
    target.contact = null;
    target.qq = null;
    target.email = null;
  }
}
