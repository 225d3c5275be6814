/*
 * Ties the list and the bottom submit button of a ProveMainActivity layout to its listView and
 * bottomSubmit fields, and releases both on unbind. The constructor stores target for unbind,
 * which clears it first and throws if the bindings were already cleared.
 */
package com.nf.android.eoa.ui.business.prove;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ProveMainActivity_ViewBinding implements Unbinder {
  private ProveMainActivity target;

  @UiThread
  public ProveMainActivity_ViewBinding(ProveMainActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.bottomSubmit = Utils.findRequiredViewAsType(source, R.id.bottom_submit, "field 'bottomSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProveMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.bottomSubmit = null;
  }
}
