/*
 * Links AddReportActivity's editItemList field to the ListView with id list inside the given view,
 * using ButterKnife. unbind later clears that field again.
 */
package com.nf.android.eoa.ui.appear;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddReportActivity_ViewBinding implements Unbinder {
  private AddReportActivity target;

  @UiThread
  public AddReportActivity_ViewBinding(AddReportActivity target, View source) {
    this.target = target;

    target.editItemList = Utils.findRequiredViewAsType(source, R.id.list, "field 'editItemList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReportActivity target = this.target;
    // A second call to unbind fails, because target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editItemList = null;
  }
}
