/*
 * Connects the work-experience screen's listView field to the list_view view in the given layout,
 * failing if it is absent or not a ListView. unbind releases the field and throws
 * IllegalStateException when called a second time.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddWorkExperienceActivity_ViewBinding implements Unbinder {
  private AddWorkExperienceActivity target;

  @UiThread
  public AddWorkExperienceActivity_ViewBinding(AddWorkExperienceActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWorkExperienceActivity target = this.target;
    // The target reference is nulled on the first unbind, so this check catches any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
