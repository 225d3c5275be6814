/*
 * ButterKnife binding for AttendanceSettingActivity. The constructor looks up the required
 * ListView from the source view and assigns it to the activity. unbind clears the field and the
 * target, so calling it a second time throws.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AttendanceSettingActivity_ViewBinding implements Unbinder {
  private AttendanceSettingActivity target;

  @UiThread
  public AttendanceSettingActivity_ViewBinding(AttendanceSettingActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field \'listView\'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceSettingActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
