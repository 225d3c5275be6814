/*
 * Connects the hobbies screen's listView field to the list_view view in the inflated layout,
 * failing if that view is missing or of another type. unbind nulls the field and may run once
 * only; a second call throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddHobbiesActivity_ViewBinding implements Unbinder {
  private AddHobbiesActivity target;

  @UiThread
  public AddHobbiesActivity_ViewBinding(AddHobbiesActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddHobbiesActivity target = this.target;
    // Clearing target before nulling the field is what makes a repeated unbind call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
