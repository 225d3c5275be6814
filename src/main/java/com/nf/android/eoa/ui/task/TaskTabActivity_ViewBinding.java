/*
 * Fills TaskTabActivity's two string-array fields from resources; it binds no views, so unbind has
 * nothing to clear.
 */
package com.nf.android.eoa.ui.task;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.nf.android.eoa.R;

public class TaskTabActivity_ViewBinding implements Unbinder {

    /**
     * @deprecated Use {@link #TaskTabActivity_ViewBinding(TaskTabActivity, Context)} for direct creation.
     */
    @Deprecated
    @UiThread
    public TaskTabActivity_ViewBinding(TaskTabActivity target, View source) {
        // Uses the view only to reach its Context, then defers to the Context constructor.
        this(target, source.getContext());
    }

    @UiThread
    public TaskTabActivity_ViewBinding(TaskTabActivity target, Context context) {
        Resources res = context.getResources();
        target.TABTITLE = res.getStringArray(R.array.task_title);
        target.taskTypes = res.getStringArray(R.array.task_type);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
