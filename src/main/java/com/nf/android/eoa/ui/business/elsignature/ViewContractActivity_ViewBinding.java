/*
 * Binds tips, confirm and mask of ViewContractActivity from a root view and releases them. tips
 * and confirm must be a TextView and a Button, and the constructor throws if either is missing or
 * of another type; mask is taken as a plain View. unbind clears all three and throws
 * IllegalStateException on a second call.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewContractActivity_ViewBinding implements Unbinder {
  private ViewContractActivity target;

  @UiThread
  public ViewContractActivity_ViewBinding(ViewContractActivity target, View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, 2131296629, "field 'tips'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, 2131297215, "field 'confirm'", Button.class);
    target.mask = Utils.findRequiredView(source, 2131296828, "field 'mask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewContractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
    target.confirm = null;
    target.mask = null;
  }
}
