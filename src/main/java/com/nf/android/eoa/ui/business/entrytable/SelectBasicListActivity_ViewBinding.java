/*
 * Butter Knife binding for SelectBasicListActivity: the constructor finds the required ListView
 * with id listview in the source view and assigns it to the activity's field. unbind clears that
 * field and the stored target, and a second call throws IllegalStateException because the target
 * is already null.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class SelectBasicListActivity_ViewBinding implements Unbinder {
  private SelectBasicListActivity target;

  @UiThread
  public SelectBasicListActivity_ViewBinding(SelectBasicListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBasicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
