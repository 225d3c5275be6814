/*
 * Lets the user pick members grouped by department and returns the picks to the calling screen
 * when leaving with back. The flag extra decides whether several members may be picked. The
 * adapter keeps the checked state, and a select-all box checks or clears every entry through it.
 */
package com.nf.android.eoa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;

import com.google.inject.Inject;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.DepContactAdapter;
import com.nf.android.eoa.db.helper.ContactHelper;
import com.nf.android.eoa.protocol.response.DepContact;

import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class ChoiceMemberDeptActivity extends BaseActivity implements
		View.OnClickListener {

	@Inject
	private ContactHelper contactHelper;

	@InjectView(R.id.contact_exlv)
	private ExpandableListView contactListView;

	@InjectView(R.id.choice_all)
	private CheckedTextView choiceAllBox;

	private boolean multiSelect;
	private DepContactAdapter adapter;
	private List<DepContact> depContacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		setTitle(getString(R.string.choice_member));
		findViewById(R.id.seach_ly).setVisibility(View.GONE);
		// Only the group and chat flags turn on multi selection; any other value, including the -1
		// default for a missing extra, leaves it off.
		int flag = getIntent().getIntExtra("flag", -1);
		if (flag == ChoiceMemberListActivity.FLAG_FROM_GROUP
				|| flag == ChoiceMemberListActivity.FLAG_FROM_CHAT) {
			multiSelect = true;
		}
		depContacts = contactHelper.findDepContactUnEmpty(false);
		adapter = new DepContactAdapter(this, depContacts);
		adapter.setMultiSelect(multiSelect);
		contactListView.setAdapter(adapter);

		showActionBarRightView(getString(R.string.ok_),
				new DeptConfirmClickListener(this));
		choiceAllBox.setVisibility(View.VISIBLE);
		choiceAllBox.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		Map<String, String> checkInfo = adapter.getCheckedMap();
		// With nothing checked no result is set, so the caller gets the default cancelled result.
		if (!checkInfo.isEmpty()) {
			Intent data = new Intent();
			data.putExtra("userId",
					checkInfo.keySet()
							.toArray(new String[checkInfo.keySet().size()]));
			if (getIntent().getIntExtra("flag", 1111) == 1111) {
				// Ids and names come from the same checked map, so the userId and userName arrays
				// line up index by index.
				data.putExtra("userName", checkInfo.values().toArray(
						new String[checkInfo.keySet().size()]));
			}
			setResult(RESULT_OK, data);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choice_all) {
			// The box is toggled first so that the adapter receives the new state.
			choiceAllBox.toggle();
			adapter.checkAll(choiceAllBox.isChecked());
		}

	}

}
