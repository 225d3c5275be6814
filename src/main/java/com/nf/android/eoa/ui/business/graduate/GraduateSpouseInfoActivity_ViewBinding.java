/*
 * Butter Knife binder that finds the ListView with id listView in the source view and assigns it
 * to the activity's field. unbind clears the field, and a second call throws
 * IllegalStateException.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class GraduateSpouseInfoActivity_ViewBinding implements Unbinder {
  private GraduateSpouseInfoActivity target;

  @UiThread
  public GraduateSpouseInfoActivity_ViewBinding(GraduateSpouseInfoActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraduateSpouseInfoActivity target = this.target;
    // Setting target to null makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
