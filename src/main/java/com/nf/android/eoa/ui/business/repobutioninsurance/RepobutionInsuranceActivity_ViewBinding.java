/*
 * Binds the listView field of RepobutionInsuranceActivity to the listView id in source and clears
 * it on unbind. The stored target doubles as a flag: unbind nulls it first, so a second call
 * throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.repobutioninsurance;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class RepobutionInsuranceActivity_ViewBinding implements Unbinder {
  private RepobutionInsuranceActivity target;

  @UiThread
  public RepobutionInsuranceActivity_ViewBinding(RepobutionInsuranceActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepobutionInsuranceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
