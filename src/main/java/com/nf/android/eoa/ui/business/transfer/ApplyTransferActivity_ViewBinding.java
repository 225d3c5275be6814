/*
 * Finds the activity's list view and submit button by resource id in the given root view, failing
 * if either is missing. unbind clears them, and may run only once.
 */
package com.nf.android.eoa.ui.business.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ApplyTransferActivity_ViewBinding implements Unbinder {
  private ApplyTransferActivity target;

  @UiThread
  public ApplyTransferActivity_ViewBinding(ApplyTransferActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.bottomSubmit = Utils.findRequiredViewAsType(source, R.id.bottom_submit, "field 'bottomSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the null check above and throws.
    this.target = null;

    target.listView = null;
    target.bottomSubmit = null;
  }
}
