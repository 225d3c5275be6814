/*
 * Binds HouseHoldActivity's listView to the view with id listView inside the source view, and
 * fails at construction if that view is missing or is not a ListView. unbind clears both the
 * target and the field, so a second unbind throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.household;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class HouseHoldActivity_ViewBinding implements Unbinder {
  private HouseHoldActivity target;

  @UiThread
  public HouseHoldActivity_ViewBinding(HouseHoldActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseHoldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
