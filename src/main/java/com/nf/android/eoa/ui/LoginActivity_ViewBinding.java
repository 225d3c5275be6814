/*
 * Binds the login screen's views to the fields of a LoginActivity and later releases them. The
 * constructor looks up each view under the given root view by its id and casts it to the field's
 * widget type, so the layout must contain every one of these ids with a matching type. unbind then
 * clears the same fields so the activity no longer holds the views.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

/**
 * 登录的Activity与界面的View绑定
 *
 */

public class LoginActivity_ViewBinding implements Unbinder {

	// 声明登录的Activity
	private LoginActivity activity;

	// 初始化方法
	@UiThread
	public LoginActivity_ViewBinding(LoginActivity activity, View source) {
		this.activity = activity;
		// Each lookup uses the required-view helper, which fails with the quoted field description
		// when the id is missing or the view has another type, rather than leaving the field null.
		activity.phoneInput = Utils.findRequiredViewAsType(source,
				R.id.phoneInput, "field 'phoneInput'", EditText.class);
		activity.passwordInput = Utils.findRequiredViewAsType(source,
				R.id.passwordInput, "field 'passwordInput'", EditText.class);
		activity.llPwdRight = Utils.findRequiredViewAsType(source,
				R.id.ll_pwd_right, "field 'llPwdRight'", LinearLayout.class);
		activity.ivEyeClose = Utils.findRequiredViewAsType(source,
				R.id.iv_eye_close, "field 'ivEyeClose'", ImageView.class);
		activity.ivPwdClear = Utils.findRequiredViewAsType(source,
				R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
		activity.findPassword = Utils.findRequiredViewAsType(source,
				R.id.findPassword, "field 'findPassword'", TextView.class);
		activity.personalRegister = Utils.findRequiredViewAsType(source,
				R.id.personal_register, "field 'personalRegister'",
				TextView.class);
		activity.login = Utils.findRequiredViewAsType(source, R.id.login,
				"field 'login'", Button.class);
		activity.ivServerIpSetting = Utils.findRequiredViewAsType(source,
				R.id.iv_server_ip_setting, "field 'ivServerIpSetting'",
				ImageView.class);
	}

	// 销毁绑定
	@Override
	@CallSuper
	public void unbind() {
		// 如果Activity为空则抛异常，否则清空绑定
		LoginActivity activity = this.activity;
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the back-reference first makes a second unbind hit the guard above instead of
		// nulling the fields again.
		this.activity = null;

		activity.phoneInput = null;
		activity.passwordInput = null;
		activity.llPwdRight = null;
		activity.ivEyeClose = null;
		activity.ivPwdClear = null;
		activity.findPassword = null;
		activity.personalRegister = null;
		activity.login = null;
		activity.ivServerIpSetting = null;
	}
}
