/*
 * Binds the Settings screen's views. The constructor finds each required view by id in the given
 * root, checks its class and assigns it to the matching Settings field, and unbind sets those
 * fields back to null. unbind works once; a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.nf.android.eoa.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class Settings_ViewBinding implements Unbinder {
  private Settings target;

  @UiThread
  public Settings_ViewBinding(Settings target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or its view has another
    // class, so the layout must keep these ids and types. The version label uses id textView.
    target.modifyPassword = Utils.findRequiredViewAsType(source, R.id.modifyPassword, "field 'modifyPassword'", TextView.class);
    target.modifyGesturePassword = Utils.findRequiredViewAsType(source, R.id.modifyGesturePassword, "field 'modifyGesturePassword'", TextView.class);
    target.attendanceSetting = Utils.findRequiredViewAsType(source, R.id.attendance_setting, "field 'attendanceSetting'", LinearLayout.class);
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.textView, "field 'currentVersion'", TextView.class);
    target.versionCheck = Utils.findRequiredViewAsType(source, R.id.version_check, "field 'versionCheck'", LinearLayout.class);
    target.advice = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'advice'", TextView.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'help'", TextView.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'about'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.button5, "field 'logout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Settings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyPassword = null;
    target.modifyGesturePassword = null;
    target.attendanceSetting = null;
    target.currentVersion = null;
    target.versionCheck = null;
    target.advice = null;
    target.help = null;
    target.about = null;
    target.logout = null;
  }
}
