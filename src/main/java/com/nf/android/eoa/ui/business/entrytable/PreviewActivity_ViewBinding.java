/*
 * Butter Knife binding for PreviewActivity: the constructor finds the required ExpandableListView
 * with id expandableLst in the source view and assigns it to the activity's field. unbind clears
 * that field and the stored target, and a second call throws IllegalStateException because the
 * target is already null.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.expandListView = Utils.findRequiredViewAsType(source, R.id.expandableLst, "field 'expandListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandListView = null;
  }
}
