/*
 * Binds TaskDetailActivity's listView and deleaveTask fields to views found by id in source, and
 * clears them again on unbind. findRequiredViewAsType fails when a view is missing or has another
 * type. unbind may run only once, because a second call finds target null and throws.
 */
package com.nf.android.eoa.ui.task;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  private TaskDetailActivity target;

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.progressed_task_list, "field 'listView'", ListView.class);
    target.deleaveTask = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'deleaveTask'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.deleaveTask = null;
  }
}
