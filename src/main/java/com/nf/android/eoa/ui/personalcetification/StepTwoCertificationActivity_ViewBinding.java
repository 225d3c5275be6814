/*
 * ButterKnife binding for the certification screen. The constructor finds the required submit
 * button and content layout in the source view and assigns them to the activity's fields, and
 * unbind sets both fields back to null.
 */
package com.nf.android.eoa.ui.personalcetification;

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
  public StepTwoCertificationActivity_ViewBinding(StepTwoCertificationActivity target,
      View source) {
    this.target = target;

    target.bottomButton = Utils.findRequiredViewAsType(source, R.id.bottom_submit, "field 'bottomButton'", Button.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepTwoCertificationActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomButton = null;
    target.content = null;
  }
}
