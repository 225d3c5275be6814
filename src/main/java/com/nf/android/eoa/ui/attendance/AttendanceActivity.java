/*
 * Shows the attendance record screen by placing a new MyAttendanceFragment into the content
 * container of the one_pager layout.
 */
package com.nf.android.eoa.ui.attendance;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseActivity;

public class AttendanceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.checking_in_record));
		showMyAttendance();
	}

	private void showMyAttendance() {
		// The layout must be set before the transaction, so that R.id.content exists when the
		// fragment is added.
		setContentView(R.layout.one_pager);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.content, new MyAttendanceFragment());
		transaction.commit();
	}

}
