/*
 * Connects FindPasswordFragment's annotated view fields to the views in an inflated layout and
 * releases them later. The constructor finds each id in source and assigns it to the matching
 * field, and unbind sets the same fields to null. The binding keeps target until unbind and can be
 * unbound only once.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class FindPasswordFragment_ViewBinding implements Unbinder {
  private FindPasswordFragment target;

  @UiThread
  public FindPasswordFragment_ViewBinding(FindPasswordFragment target, View source) {
    this.target = target;

    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.llPwdRight = Utils.findRequiredViewAsType(source, R.id.ll_pwd_right, "field 'llPwdRight'", LinearLayout.class);
    target.ivEyeClose = Utils.findRequiredViewAsType(source, R.id.iv_eye_close, "field 'ivEyeClose'", ImageView.class);
    target.ivPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
    target.newConfirmPassword = Utils.findRequiredViewAsType(source, R.id.new_confirm_password, "field 'newConfirmPassword'", EditText.class);
    target.llPwdConfirmRight = Utils.findRequiredViewAsType(source, R.id.ll_pwd_confirm_right, "field 'llPwdConfirmRight'", LinearLayout.class);
    target.ivEyeConfirmClose = Utils.findRequiredViewAsType(source, R.id.iv_eye_confirm_close, "field 'ivEyeConfirmClose'", ImageView.class);
    target.ivPwdConfirmClear = Utils.findRequiredViewAsType(source, R.id.iv_pwd_confirm_clear, "field 'ivPwdConfirmClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound field to null so the fragment keeps no views after its layout is gone. A
    // new binding must be made before these fields are used again.
    target.newPassword = null;
    target.llPwdRight = null;
    target.ivEyeClose = null;
    target.ivPwdClear = null;
    target.newConfirmPassword = null;
    target.llPwdConfirmRight = null;
    target.ivEyeConfirmClose = null;
    target.ivPwdConfirmClear = null;
  }
}
