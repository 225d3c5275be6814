/*
 * Binds AddTaskActivity's view fields by looking up each id in the given root view and casting the
 * result to the field's type. A missing id or a wrong type makes the lookup fail with a message
 * naming the field. unbind releases the views by setting each field back to null, and it may be
 * called only once.
 */
package com.nf.android.eoa.ui.task;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;
import com.nf.android.eoa.widget.FitEditText;

public class AddTaskActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; it is set to null by unbind, which is how a second call
   * is detected.
   */
  private AddTaskActivity target;

  @UiThread
  public AddTaskActivity_ViewBinding(AddTaskActivity target, View source) {
    this.target = target;

    // Every lookup is required; the quoted text names the field in the error message when the view
    // is absent.
    target.daysRadioGroup = Utils.findRequiredViewAsType(source, R.id.ts_task_count, "field 'daysRadioGroup'", RadioGroup.class);
    target.endTimeLy = Utils.findRequiredViewAsType(source, R.id.ly_task_et, "field 'endTimeLy'", LinearLayout.class);
    target.startTimeLy = Utils.findRequiredViewAsType(source, R.id.ly_task_st, "field 'startTimeLy'", LinearLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'submit'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.tv_task_unit, "field 'unit'", TextView.class);
    target.taskStartTime = Utils.findRequiredViewAsType(source, R.id.tv_task_st, "field 'taskStartTime'", TextView.class);
    target.taskEndTime = Utils.findRequiredViewAsType(source, R.id.tv_task_et, "field 'taskEndTime'", TextView.class);
    target.typeHint = Utils.findRequiredViewAsType(source, R.id.tv_type_hint, "field 'typeHint'", TextView.class);
    target.taskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'taskType'", TextView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.edt_task_name, "field 'taskName'", EditText.class);
    target.taskDesc = Utils.findRequiredViewAsType(source, R.id.edt_task_desc, "field 'taskDesc'", FitEditText.class);
    target.taskTarget = Utils.findRequiredViewAsType(source, R.id.edt_task_target, "field 'taskTarget'", EditText.class);
    target.taskDirector = Utils.findRequiredViewAsType(source, R.id.tv_task_director, "field 'taskDirector'", TextView.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.ScrollView, "field 'sc'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTaskActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the references to null lets the views be garbage-collected even while the activity
    // object is still alive.
    target.daysRadioGroup = null;
    target.endTimeLy = null;
    target.startTimeLy = null;
    target.submit = null;
    target.unit = null;
    target.taskStartTime = null;
    target.taskEndTime = null;
    target.typeHint = null;
    target.taskType = null;
    target.taskName = null;
    target.taskDesc = null;
    target.taskTarget = null;
    target.taskDirector = null;
    target.sc = null;
  }
}
