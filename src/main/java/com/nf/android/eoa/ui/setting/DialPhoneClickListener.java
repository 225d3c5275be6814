/*
 * Handles the phone confirm dialog opened by HelpActivity. On its call button it dismisses the
 * dialog and asks for CALL_PHONE, passing itself to PhonePermissionCallback, which reads its
 * activity and phone fields to dial.
 */
package com.nf.android.eoa.ui.setting;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PermissionUtils;

class DialPhoneClickListener implements DialogUtils.InputConfirmListener {
	final HelpActivity activity;
	final String phone;

	DialPhoneClickListener(HelpActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(Dialog dialog, View v, String input) {
		// The dialog is dismissed before the id check, so any button closes it; only exit_submit
		// goes on to the permission request.
		dialog.dismiss();
		int id = v.getId();
		if (id == R.id.exit_submit) {
			PermissionUtils.requestPermission(activity, Manifest.permission.CALL_PHONE,
					"拨打电话权限", new PhonePermissionCallback(this));
		}
	}

}
