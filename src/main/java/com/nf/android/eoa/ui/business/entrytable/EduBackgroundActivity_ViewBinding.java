/*
 * Connects EduBackgroundActivity's listView and submit fields to the views with ids lv_school and
 * bt_add_school. Each view is looked up under the given source view and cast to its field's type.
 * unbind nulls both fields and clears the target, so a second call throws.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class EduBackgroundActivity_ViewBinding implements Unbinder {
  private EduBackgroundActivity target;

  @UiThread
  public EduBackgroundActivity_ViewBinding(EduBackgroundActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_school, "field 'listView'", ListView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.bt_add_school, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EduBackgroundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.submit = null;
  }
}
