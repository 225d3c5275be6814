/*
 * Butter Knife view binding for TransferActivity: the constructor finds the list and the submit
 * button in the given root view and assigns them to the activity's fields, and unbind clears them
 * again.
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

public class TransferActivity_ViewBinding implements Unbinder {
  private TransferActivity target;

  @UiThread
  public TransferActivity_ViewBinding(TransferActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.bottomSubmit = Utils.findRequiredViewAsType(source, R.id.bottomSubmit, "field 'bottomSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferActivity target = this.target;
    // The target is set to null on the first unbind, so a second call fails here rather than
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.bottomSubmit = null;
  }
}
