/*
 * Finds the profile screen's list view by id in a given root view and stores it in the
 * PersonalSettingActivity's listView field, which initView then fills with rows. unbind clears
 * that field and may run only once; a second call throws IllegalStateException.
 */
package com.nf.android.eoa.ui.setting;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  private PersonalSettingActivity target;

  @UiThread
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
