/*
 * Looks up bottom_button in the activity's view and stores it in bottomButton, and clears that
 * field again on unbind.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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
    // A second call to unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomButton = null;
  }
}
