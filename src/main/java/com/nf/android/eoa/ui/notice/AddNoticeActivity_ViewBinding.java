/*
 * Links AddNoticeActivity's list field to the required listView found in the given source view at
 * construction. unbind clears that field and the target, and a second unbind throws because the
 * target is already null.
 */
package com.nf.android.eoa.ui.notice;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddNoticeActivity_ViewBinding implements Unbinder {
  private AddNoticeActivity target;

  @UiThread
  public AddNoticeActivity_ViewBinding(AddNoticeActivity target, View source) {
    this.target = target;

    target.extraFileListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'extraFileListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extraFileListView = null;
  }
}
