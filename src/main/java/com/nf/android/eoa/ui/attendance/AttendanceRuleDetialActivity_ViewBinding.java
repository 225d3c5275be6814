/*
 * Ties the activity's listView field to the view with id listview when constructed, and sets it
 * back to null on unbind; a second unbind throws IllegalStateException.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AttendanceRuleDetialActivity_ViewBinding implements Unbinder {
  private AttendanceRuleDetialActivity target;

  @UiThread
  public AttendanceRuleDetialActivity_ViewBinding(AttendanceRuleDetialActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceRuleDetialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.listView = null;
  }
}
