/*
 * Connects the four view fields of ConfirmIdenfityActivity to views found in the given source
 * view, and detaches them again. The constructor looks up each one by id with ButterKnife's
 * required lookup. unbind sets the same fields and the stored target back to null.
 */
package com.nf.android.eoa.ui.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ConfirmIdenfityActivity_ViewBinding implements Unbinder {
  private ConfirmIdenfityActivity target;

  @UiThread
  public ConfirmIdenfityActivity_ViewBinding(ConfirmIdenfityActivity target, View source) {
    this.target = target;

    target.bottomSubmit = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'bottomSubmit'", Button.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'editText'", EditText.class);
    target.getSms = Utils.findRequiredViewAsType(source, R.id.tv_get_sms, "field 'getSms'", TextView.class);
    target.phoneContent = Utils.findRequiredViewAsType(source, R.id.phoneContent, "field 'phoneContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmIdenfityActivity target = this.target;
    // Because target is cleared on the first call, a second unbind finds it null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSubmit = null;
    target.editText = null;
    target.getSms = null;
    target.phoneContent = null;
  }
}
