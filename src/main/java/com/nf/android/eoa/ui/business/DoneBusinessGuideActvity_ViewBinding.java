/*
 * Binds the list view of DoneBusinessGuideActvity with Butter Knife. The constructor takes the
 * ListView from the given view tree and stores it in the target's field, and unbind clears the
 * field and the target.
 */
package com.nf.android.eoa.ui.business;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class DoneBusinessGuideActvity_ViewBinding implements Unbinder {
  private DoneBusinessGuideActvity target;

  @UiThread
  public DoneBusinessGuideActvity_ViewBinding(DoneBusinessGuideActvity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DoneBusinessGuideActvity target = this.target;
    // A repeat unbind throws here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
