/*
 * Binds six views of a salary screen onto the matching fields of a SalaryQueryOtherActivity, and
 * later clears them. The constructor looks each id up under the given root view. unbind nulls the
 * same six fields and drops the target, so each binding can be unbound only once.
 */
package com.nf.android.eoa.ui.mine;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class SalaryQueryOtherActivity_ViewBinding implements Unbinder {
  private SalaryQueryOtherActivity target;

  @UiThread
  public SalaryQueryOtherActivity_ViewBinding(SalaryQueryOtherActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has the wrong
    // type; the quoted field name goes into that error message.
    target.salaryPrevious = Utils.findRequiredViewAsType(source, R.id.salary_previous, "field 'salaryPrevious'", TextView.class);
    target.salaryNext = Utils.findRequiredViewAsType(source, R.id.salary_next, "field 'salaryNext'", TextView.class);
    target.salaryMiddle = Utils.findRequiredViewAsType(source, R.id.salary_middle, "field 'salaryMiddle'", TextView.class);
    target.salaryTips = Utils.findRequiredViewAsType(source, R.id.salary_tips, "field 'salaryTips'", TextView.class);
    target.salaryFinalMoney = Utils.findRequiredViewAsType(source, R.id.salary_final_money, "field 'salaryFinalMoney'", TextView.class);
    target.expandListView = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'expandListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalaryQueryOtherActivity target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.salaryPrevious = null;
    target.salaryNext = null;
    target.salaryMiddle = null;
    target.salaryTips = null;
    target.salaryFinalMoney = null;
    target.expandListView = null;
  }
}
