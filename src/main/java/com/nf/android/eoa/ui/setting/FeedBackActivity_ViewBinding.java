/*
 * Connects FeedBackActivity's input field and counter label to views in the source view and clears
 * them on unbind. A missing id or wrong view type throws at bind time, naming the field.
 */
package com.nf.android.eoa.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    // The target is kept so unbind can clear its fields.
    this.target = target;

    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedback'", EditText.class);
    target.tvInputCount = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'tvInputCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // Bindings can be cleared once; a second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedback = null;
    target.tvInputCount = null;
  }
}
