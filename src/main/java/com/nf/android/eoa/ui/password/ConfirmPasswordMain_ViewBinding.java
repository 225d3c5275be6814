/*
 * Connects the five view fields of ConfirmPasswordMain to views looked up in the given source, and
 * clears them on unbind. These fields are the gesture grid, title, hint text, forget link and
 * number input. Each lookup is a required one, so a missing view or one of the wrong type stops
 * binding instead of leaving a null field.
 */
package com.nf.android.eoa.ui.password;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.nf.android.common.widget.Lock9View;

public class ConfirmPasswordMain_ViewBinding implements Unbinder {
  private ConfirmPasswordMain target;

  @UiThread
  public ConfirmPasswordMain_ViewBinding(ConfirmPasswordMain target, View source) {
    this.target = target;

    target.lock9View = Utils.findRequiredViewAsType(source, 2131296815, "field 'lock9View'", Lock9View.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
    target.hintDescTv = Utils.findRequiredViewAsType(source, 2131297279, "field 'hintDescTv'", TextView.class);
    target.forget = Utils.findRequiredViewAsType(source, 2131296653, "field 'forget'", TextView.class);
    target.pswView = Utils.findRequiredViewAsType(source, 2131296953, "field 'pswView'", GridPasswordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPasswordMain target = this.target;
    // Since target is set to null straight after this check, a repeated unbind throws here rather
    // than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lock9View = null;
    target.title = null;
    target.hintDescTv = null;
    target.forget = null;
    target.pswView = null;
  }
}
