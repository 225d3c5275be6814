/*
 * Binds the second registration step's views to the fields of a PersonalRegisterNextActivity and
 * releases them again. The constructor fills eleven fields by id under the root view using the
 * required-view helper, so every id must exist in the layout with the expected widget type, or
 * binding fails with the quoted field description. unbind clears the back-reference and then every
 * field, leaving the activity holding no views.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class PersonalRegisterNextActivity_ViewBinding implements Unbinder {

    private PersonalRegisterNextActivity activity;

    @UiThread
    public PersonalRegisterNextActivity_ViewBinding(final PersonalRegisterNextActivity activity, View source) {
        // The reference is kept only so that unbind knows which activity's fields to clear.
        this.activity = activity;
        activity.idCard = Utils.findRequiredViewAsType(source, R.id.idCard, "field 'idCard'", EditText.class);
        activity.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", EditText.class);
        activity.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
        activity.llPwdRight = Utils.findRequiredViewAsType(source, R.id.ll_pwd_right, "field 'llPwdRight'", LinearLayout.class);
        activity.ivEyeClose = Utils.findRequiredViewAsType(source, R.id.iv_eye_close, "field 'ivEyeClose'", ImageView.class);
        activity.ivPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
        activity.confirmPwd = Utils.findRequiredViewAsType(source, R.id.confirmPwd, "field 'confirmPwd'", EditText.class);
        activity.llPwdConfirmRight = Utils.findRequiredViewAsType(source, R.id.ll_pwd_confirm_right, "field 'llPwdConfirmRight'", LinearLayout.class);
        activity.ivEyeConfirmClose = Utils.findRequiredViewAsType(source, R.id.iv_eye_confirm_close, "field 'ivEyeConfirmClose'", ImageView.class);
        activity.ivPwdConfirmClear = Utils.findRequiredViewAsType(source, R.id.iv_pwd_confirm_clear, "field 'ivPwdConfirmClear'", ImageView.class);
        activity.btFinish = Utils.findRequiredViewAsType(source, R.id.bt_finish, "field 'btFinish'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalRegisterNextActivity activity = this.activity;
        // Calling unbind twice throws, because the first call nulls the reference this guard
        // checks.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // The fields cleared here mirror the constructor's list, so adding a binding there means
        // adding its reset here too.
        activity.idCard = null;
        activity.realName = null;
        activity.pwd = null;
        activity.llPwdRight = null;
        activity.ivEyeClose = null;
        activity.ivPwdClear = null;
        activity.confirmPwd = null;
        activity.llPwdConfirmRight = null;
        activity.ivEyeConfirmClose = null;
        activity.ivPwdConfirmClear = null;
        activity.btFinish = null;
    }
}
