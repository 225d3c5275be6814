/*
 * Handles the CALL_PHONE result requested by DialPhoneClickListener. If granted, it dials that
 * listener's phone number from its HelpActivity; otherwise it shows a toast saying the permission
 * could not be obtained.
 */
package com.nf.android.eoa.ui.setting;

import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.ToastUtils;

class PhonePermissionCallback implements PermissionUtils.PermissionCallback {
	private final DialPhoneClickListener dialListener;

	PhonePermissionCallback(DialPhoneClickListener dialListener) {
		this.dialListener = dialListener;
	}

	@Override
	public void onPermissionGranted(boolean granted) {
		if (granted) {
			PhoneUtils.dial(dialListener.activity, dialListener.phone);
		} else {
			ToastUtils.showShortToast("无法获取拨打电话权限");
		}
	}
}
