/*
 * Binds ListViewBaseActivity's listView to the list_view view in source and sets it back to null
 * on unbind.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ListViewBaseActivity_ViewBinding implements Unbinder {
  private ListViewBaseActivity target;

  @UiThread
  public ListViewBaseActivity_ViewBinding(ListViewBaseActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewBaseActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
