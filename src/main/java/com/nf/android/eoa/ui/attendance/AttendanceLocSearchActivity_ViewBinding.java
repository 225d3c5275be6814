/*
 * ButterKnife view binder for the location search screen. The constructor looks up the required
 * list view in the source view and casts it. unbind clears the field and throws if it is called a
 * second time.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AttendanceLocSearchActivity_ViewBinding implements Unbinder {
  private AttendanceLocSearchActivity target;

  @UiThread
  public AttendanceLocSearchActivity_ViewBinding(AttendanceLocSearchActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceLocSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
