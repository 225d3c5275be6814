/*
 * Connects EntryFormMainActivity's five row fields to their LinearLayouts by id, each looked up
 * under the source view and cast to LinearLayout. Every lookup is marked required and is labelled
 * with its field name. unbind nulls all five fields and clears the target, so calling it a second
 * time throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class EntryFormMainActivity_ViewBinding implements Unbinder {
  private EntryFormMainActivity target;

  @UiThread
  public EntryFormMainActivity_ViewBinding(EntryFormMainActivity target, View source) {
    // The target is kept so that unbind can later clear the same fields it set here.
    this.target = target;

    target.llBasic = Utils.findRequiredViewAsType(source, R.id.ll_engry_form_basic_infom, "field 'llBasic'", LinearLayout.class);
    target.llEduc = Utils.findRequiredViewAsType(source, R.id.ll_engry_form_educ_backgroud, "field 'llEduc'", LinearLayout.class);
    target.llWork = Utils.findRequiredViewAsType(source, R.id.ll_engry_form_work_experience, "field 'llWork'", LinearLayout.class);
    target.llFamily = Utils.findRequiredViewAsType(source, R.id.ll_engry_form_family_backgroud, "field 'llFamily'", LinearLayout.class);
    target.llHobbies = Utils.findRequiredViewAsType(source, R.id.ll_engry_form_hobby, "field 'llHobbies'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryFormMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBasic = null;
    target.llEduc = null;
    target.llWork = null;
    target.llFamily = null;
    target.llHobbies = null;
  }
}
