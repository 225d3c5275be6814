/*
 * Binds the bottom_button view of StepOneInfoComfirmActivity to its bottomButton field on
 * construction and clears it on unbind; findRequiredViewAsType throws if the view is missing or is
 * not a Button.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class StepOneInfoComfirmActivity_ViewBinding implements Unbinder {
  private StepOneInfoComfirmActivity target;

  @UiThread
  public StepOneInfoComfirmActivity_ViewBinding(StepOneInfoComfirmActivity target, View source) {
    this.target = target;

    target.bottomButton = Utils.findRequiredViewAsType(source, R.id.bottom_button, "field 'bottomButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepOneInfoComfirmActivity target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomButton = null;
  }
}
