/*
 * Shows report records by adding a MyAppearFragment to R.id.content. Results with RESULT_OK are
 * passed straight to that fragment, and all other results are dropped.
 */
package com.nf.android.eoa.ui.appear;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseActivity;

/**
 * 汇报记录
 */
public class AppearTabActivity extends BaseActivity {

	/**
	 * The fragment is kept in this field so onActivityResult can forward results to it.
	 */
	private Fragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_pager);
		setupFragment();
	}

	private void setupFragment() {
		setTitle(getString(R.string.report_record));
		contentFragment = new MyAppearFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.content, contentFragment);
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			contentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
