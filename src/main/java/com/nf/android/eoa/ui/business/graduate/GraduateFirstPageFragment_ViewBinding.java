/*
 * Connects GraduateFirstPageFragment's listView field to the R.id.common_list_view view inside the
 * given root. Unbinding clears that field, so the fragment no longer holds the view.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class GraduateFirstPageFragment_ViewBinding implements Unbinder {
  private GraduateFirstPageFragment target;

  @UiThread
  public GraduateFirstPageFragment_ViewBinding(GraduateFirstPageFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.common_list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraduateFirstPageFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
