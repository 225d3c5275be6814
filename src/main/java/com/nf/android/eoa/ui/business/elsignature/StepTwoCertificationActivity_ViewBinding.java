/*
 * Binds the two view fields of StepTwoCertificationActivity from a root view and clears them
 * again. The constructor throws if either id has no view or a view of another type. unbind nulls
 * both fields and works once; a second call finds target null and throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.ocr.ui.R;

public class StepTwoCertificationActivity_ViewBinding implements Unbinder {
  private StepTwoCertificationActivity target;

  @UiThread
  public StepTwoCertificationActivity_ViewBinding(StepTwoCertificationActivity target, View source) {
    this.target = target;

    target.bottomButton = Utils.findRequiredViewAsType(source, 2131296390, "field 'bottomButton'", Button.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepTwoCertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomButton = null;
    target.content = null;
  }
}
