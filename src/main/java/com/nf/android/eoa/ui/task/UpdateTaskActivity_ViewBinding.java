/*
 * Wires UpdateTaskActivity's six view fields to their layout ids and clears them again on unbind.
 * The lookup helper fails when a view is missing or has another type, so the layout must contain
 * all six ids with matching widget types. unbind may be called only once: it clears the stored
 * target first, so a second call throws IllegalStateException.
 */
package com.nf.android.eoa.ui.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class UpdateTaskActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null means the bindings have already been cleared.
     */
    private UpdateTaskActivity target;

    @UiThread
    public UpdateTaskActivity_ViewBinding(UpdateTaskActivity target, View source) {
        this.target = target;

        target.taskDesc = Utils.findRequiredViewAsType(source, R.id.task_describe, "field 'taskDesc'", TextView.class);
        target.taskTarget = Utils.findRequiredViewAsType(source, R.id.task_target, "field 'taskTarget'", EditText.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.task_unit, "field 'unit'", TextView.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.task_submit, "field 'submit'", TextView.class);
        target.photos = Utils.findRequiredViewAsType(source, R.id.task_img, "field 'photos'", ImageView.class);
        target.gallery = Utils.findRequiredViewAsType(source, R.id.gl_images_task, "field 'gallery'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateTaskActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call fails the check above.
        this.target = null;

        target.taskDesc = null;
        target.taskTarget = null;
        target.unit = null;
        target.submit = null;
        target.photos = null;
        target.gallery = null;
    }
}
