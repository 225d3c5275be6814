/*
 * ButterKnife binding for the reimburse form. The constructor assigns the required ListView found
 * by R.id.list_view to target.listView. unbind clears that field and throws IllegalStateException
 * if it is called a second time.
 */
package com.nf.android.eoa.ui.reimburse;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddReimburseActivity_ViewBinding implements Unbinder {
  private AddReimburseActivity target;

  @UiThread
  public AddReimburseActivity_ViewBinding(AddReimburseActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReimburseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
