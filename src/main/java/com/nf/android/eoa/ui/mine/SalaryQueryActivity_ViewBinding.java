/*
 * Binds SalaryQueryActivity's annotated view fields by looking up each ID in the given root view
 * and casting the result to the field's type, and clears them again in unbind. The constructor
 * must run before the activity reads any of those fields.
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

public class SalaryQueryActivity_ViewBinding implements Unbinder {
  private SalaryQueryActivity target;

  @UiThread
  public SalaryQueryActivity_ViewBinding(SalaryQueryActivity target, View source) {
    this.target = target;

    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvSalaryType = Utils.findRequiredViewAsType(source, R.id.tv_salary_type, "field 'tvSalaryType'", TextView.class);
    target.tvSalaryBatch = Utils.findRequiredViewAsType(source, R.id.tv_salary_batch, "field 'tvSalaryBatch'", TextView.class);
    target.salaryFinalMoney = Utils.findRequiredViewAsType(source, R.id.text_final_money, "field 'salaryFinalMoney'", TextView.class);
    target.expandListView = Utils.findRequiredViewAsType(source, R.id.expand_list_view, "field 'expandListView'", ExpandableListView.class);
    // mask is bound as a plain View, since the activity only sets its background.
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SalaryQueryActivity target = this.target;
    // A second unbind fails because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree once bindings are
    // cleared.
    target.tvMonth = null;
    target.tvSalaryType = null;
    target.tvSalaryBatch = null;
    target.salaryFinalMoney = null;
    target.expandListView = null;
    target.mask = null;
  }
}
