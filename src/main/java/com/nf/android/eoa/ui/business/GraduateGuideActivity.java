/*
 * Shows the graduate guide screen by setting its layout as content and titling it with the
 * transfer-insurance application string.
 */
package com.nf.android.eoa.ui.business;

import android.os.Bundle;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseActivity;

public class GraduateGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graduate_guide);
		setTitle(getString(R.string.apply_transfer_insurance));
	}
}
