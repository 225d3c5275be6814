/*
 * Binds the eight views of RegisterFragment by resource id and releases them again. The
 * constructor looks up each view in source and stores it in the fragment's package-visible fields,
 * including the registerLy layout and the agreement TextView. unbind copies the target, nulls the
 * stored reference and then clears every field. A second call finds no target and throws
 * IllegalStateException.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class RegisterFragment_ViewBinding implements Unbinder {
    private RegisterFragment target;

    @UiThread
    public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a widget of another class throws at bind time,
        // with the quoted field name in the error text.
        target.registerLy = Utils.findRequiredViewAsType(source, R.id.register_ly, "field 'registerLy'", LinearLayout.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", EditText.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", EditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
        target.userAgree = Utils.findRequiredViewAsType(source, R.id.user_agree, "field 'userAgree'", TextView.class);
        // The quoted name exists only for the error message and matches the field spelling
        // regiester.
        target.regiester = Utils.findRequiredViewAsType(source, R.id.register, "field 'regiester'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking a local copy first lets this.target be nulled before the fields are cleared, and
        // the null check turns a repeated unbind into an exception instead of a silent no-op.
        RegisterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.registerLy = null;
        target.companyName = null;
        target.userName = null;
        target.password = null;
        target.confirmPassword = null;
        target.checkBox = null;
        target.userAgree = null;
        target.regiester = null;
    }
}
