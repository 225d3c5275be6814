/*
 * Binds the personal registration screen's views to the fields of a PersonalRegisterActivity and
 * releases them again. Each field is filled by looking up its id under the root view with the
 * required-view helper, which fails with the quoted field description if a view is absent or has
 * the wrong type. unbind must be called only once: it drops the activity reference, then nulls
 * every bound field.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class PersonalRegisterActivity_ViewBinding implements Unbinder {

    private PersonalRegisterActivity activity;

    @UiThread
    public PersonalRegisterActivity_ViewBinding(final PersonalRegisterActivity activity, View source) {
        this.activity = activity;
        // Field names need not match ids: phoneInput is read from the et_phone id.
        activity.phoneInput = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneInput'", EditText.class);
        activity.codeInput = Utils.findRequiredViewAsType(source, R.id.codeInput, "field 'codeInput'", EditText.class);
        activity.tvObtainCode = Utils.findRequiredViewAsType(source, R.id.tv_obtain_code, "field 'tvObtainCode'", TextView.class);
        activity.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
        activity.llReadAgreement = Utils.findRequiredViewAsType(source, R.id.ll_read_agreement, "field 'llReadAgreement'", LinearLayout.class);
        activity.ctReadAgreement = Utils.findRequiredViewAsType(source, R.id.ct_read_agreement, "field 'ctReadAgreement'", CheckedTextView.class);
        activity.serviceAgreement = Utils.findRequiredViewAsType(source, R.id.serviceAgreement, "field 'serviceAgreement'", TextView.class);
        activity.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacyPolicy, "field 'privacyPolicy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalRegisterActivity activity = this.activity;
        // A second call finds the reference already cleared and throws instead of silently doing
        // nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.phoneInput = null;
        activity.codeInput = null;
        activity.tvObtainCode = null;
        activity.btNext = null;
        activity.llReadAgreement = null;
        activity.ctReadAgreement = null;
        activity.serviceAgreement = null;
        activity.privacyPolicy = null;
    }
}
