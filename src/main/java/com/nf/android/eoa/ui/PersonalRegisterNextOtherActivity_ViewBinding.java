/*
 * Binds the three views of PersonalRegisterNextOtherActivity by resource id and releases them
 * again. The constructor looks up each view in source and assigns it to the activity's
 * package-visible fields. unbind clears those fields and the stored target, so calling it a second
 * time throws.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class PersonalRegisterNextOtherActivity_ViewBinding implements Unbinder {
    private PersonalRegisterNextOtherActivity target;

    @UiThread
    public PersonalRegisterNextOtherActivity_ViewBinding(PersonalRegisterNextOtherActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class throws while binding,
        // so the layout must contain all three ids.
        target.cardInput = Utils.findRequiredViewAsType(source, R.id.card_input, "field 'cardInput'", EditText.class);
        target.companyInput = Utils.findRequiredViewAsType(source, R.id.company_input, "field 'companyInput'", EditText.class);
        target.btFinish = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btFinish'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalRegisterNextOtherActivity target = this.target;
        // Copying target to a local first lets the fields be cleared after this.target is nulled,
        // and the null check turns a repeated unbind into an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardInput = null;
        target.companyInput = null;
        target.btFinish = null;
    }
}
