/*
 * Looks up the password-change screen's views by id inside a given root view and stores them in
 * fields of a ModifyPasswordActivity, then clears those fields again in unbind. The constructor
 * must run before the activity touches those fields. unbind can run only once, because it nulls
 * the target reference.
 */
package com.nf.android.eoa.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from source or the view is not of
    // the requested class, so a layout change breaks binding at once rather than leaving a null
    // field.
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.ivEyeOld = Utils.findRequiredViewAsType(source, R.id.iv_eye_old, "field 'ivEyeOld'", ImageView.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'newPassword'", EditText.class);
    target.ivEyeNew = Utils.findRequiredViewAsType(source, R.id.iv_eye_new, "field 'ivEyeNew'", ImageView.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password_confirm, "field 'confirmPassword'", EditText.class);
    target.ivEyeConfirm = Utils.findRequiredViewAsType(source, R.id.iv_eye_confirm, "field 'ivEyeConfirm'", ImageView.class);
    target.row = Utils.findRequiredViewAsType(source, R.id.row, "field 'row'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password = null;
    target.ivEyeOld = null;
    target.newPassword = null;
    target.ivEyeNew = null;
    target.confirmPassword = null;
    target.ivEyeConfirm = null;
    target.row = null;
  }
}
