/*
 * Butter Knife binding for BasicInformationActivity: the constructor finds R.id.listView in the
 * source view and assigns it to the activity's listView.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class BasicInformationActivity_ViewBinding implements Unbinder {
  private BasicInformationActivity target;

  @UiThread
  public BasicInformationActivity_ViewBinding(BasicInformationActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicInformationActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
