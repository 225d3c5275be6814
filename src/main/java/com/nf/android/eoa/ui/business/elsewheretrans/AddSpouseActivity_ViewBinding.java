/*
 * Binds the view with id list under the given root into the activity's listView field, and clears
 * that field on unbind; because target is nulled on the first unbind, a second unbind throws
 * IllegalStateException.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.nf.android.eoa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddSpouseActivity_ViewBinding implements Unbinder {
  private AddSpouseActivity target;

  @UiThread
  public AddSpouseActivity_ViewBinding(AddSpouseActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSpouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
