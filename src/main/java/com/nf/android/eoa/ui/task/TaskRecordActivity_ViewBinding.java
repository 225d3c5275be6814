/*
 * Binds TaskRecordActivity's listView field to the progressed_task_list view in source and sets it
 * to null on unbind. A missing or wrongly typed view fails at bind time, and a second unbind
 * throws because target is already null.
 */
package com.nf.android.eoa.ui.task;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class TaskRecordActivity_ViewBinding implements Unbinder {
  private TaskRecordActivity target;

  @UiThread
  public TaskRecordActivity_ViewBinding(TaskRecordActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.progressed_task_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
