/*
 * Binds the four view fields of VerificationMobileFragment from an inflated layout and clears them
 * on unbind.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class VerificationMobileFragment_ViewBinding implements Unbinder {
  private VerificationMobileFragment target;

  @UiThread
  public VerificationMobileFragment_ViewBinding(VerificationMobileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type. The error
    // message names the field.
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationMobileFragment target = this.target;
    // Each binding can be unbound once. A second call throws, because target has already been set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getCode = null;
    target.mobile = null;
    target.code = null;
    target.next = null;
  }
}
