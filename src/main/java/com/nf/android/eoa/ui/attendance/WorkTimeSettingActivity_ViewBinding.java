/*
 * Butter Knife view binding for WorkTimeSettingActivity. After the base binding runs, the
 * constructor looks up the required Button by id into bottomBtn and loads the string array
 * resource into works. unbind clears the button reference and then the base bindings. Calling it a
 * second time throws.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.nf.android.eoa.ui.BaseAbsListItemActivity_ViewBinding;

public class WorkTimeSettingActivity_ViewBinding extends BaseAbsListItemActivity_ViewBinding {
    private WorkTimeSettingActivity target;

    @UiThread
    public WorkTimeSettingActivity_ViewBinding(WorkTimeSettingActivity target, View source) {
        super(target, source);

        this.target = target;
        target.bottomBtn = Utils.findRequiredViewAsType(source, 2131296390, "field 'bottomBtn'", Button.class);
        // The array comes from the source view's resources rather than a view lookup, so unbind
        // leaves works set and only clears the Button.
        target.works = source.getContext().getResources().getStringArray(2130903061);
    }

    @Override
    public void unbind() {
        WorkTimeSettingActivity target = this.target;
        // target is nulled on the first unbind, so a repeated call fails here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.bottomBtn = null;
        super.unbind();
    }
}
