/*
 * Binds the list view into AddVacateActivity's itemlist field when constructed and clears that
 * field in unbind, which throws if it is called a second time.
 */
package com.nf.android.eoa.ui.vacate;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddVacateActivity_ViewBinding implements Unbinder {
  private AddVacateActivity activity;

  @UiThread
  public AddVacateActivity_ViewBinding(AddVacateActivity activity, View source) {
    this.activity = activity;

    // Fails with an error naming 'itemlist' if the layout has no view with that id or if the view
    // is not a ListView.
    activity.itemlist = Utils.findRequiredViewAsType(source, R.id.itemlist, "field 'itemlist'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVacateActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.itemlist = null;
  }
}
