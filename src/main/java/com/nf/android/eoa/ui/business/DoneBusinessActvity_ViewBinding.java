/*
 * Binds the list view of DoneBusinessActvity with Butter Knife. The constructor assigns it from
 * the given view tree, and unbind clears it and the target.
 */
package com.nf.android.eoa.ui.business;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class DoneBusinessActvity_ViewBinding implements Unbinder {
  private DoneBusinessActvity target;

  @UiThread
  public DoneBusinessActvity_ViewBinding(DoneBusinessActvity target, View source) {
    this.target = target;

    // Throws if the layout lacks a ListView with this id.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DoneBusinessActvity target = this.target;
    // A second unbind throws here because the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
