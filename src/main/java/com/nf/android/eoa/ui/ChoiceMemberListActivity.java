/*
 * Shows the company member list from the local contact store and returns the user's picks to the
 * calling screen. The flag extra, FLAG_FROM_APPEAR when missing, chooses how intiData preselects
 * the list, which listeners setListener installs and what back() returns. The adapter holds each
 * member's checked state and a map of checked ids to names. Department picks come back through
 * onActivityResult and replace the current selection, and for flags of FLAG_FROM_APPEAR and above
 * the chosen ids are saved under the flag and restored on the next visit.
 */
package com.nf.android.eoa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.easemob.chat.EMGroupManager;
import com.google.inject.Inject;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.DepMemberAdapter;
import com.nf.android.eoa.db.entities.DepMember;
import com.nf.android.eoa.db.helper.ContactHelper;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.widget.sortlist.SideBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class ChoiceMemberListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Caller identifiers passed as the flag extra; values of FLAG_FROM_APPEAR and above also key
	 * the saved selection in preferences.
	 */
	public static final int FLAG_FROM_CHAT = 999;
	public static final int FLAG_FROM_LOCUS = 998;
	public static final int FLAG_FROM_SHARE = 1000;
	public static final int FLAG_FROM_NOTICE = 1001;
	public static final int FLAG_FROM_APPEAR = 1002;
	public static final int FLAG_FROM_TASK = 1003;
	public static final int FLAG_FROM_VACATE_APPROVER = 1004;
	public static final int FLAG_FROM_VACATE_COPY_TO = 1005;
	public static final int FLAG_FROM_REIMBURSE_APPROVER = 1006;
	public static final int FLAG_FROM_REIMBURSE_COPY_TO = 1007;
	public static final int FLAG_FROM_CUSTOMER_SHARE_TO = 1008;
	public static final int FLAG_FROM_CUSTOMER_FOLLOW_UP = 1009;
	public static final int FLAG_FROM_GROUP = 1010;
	List<DepMember> collegeInfos;
	protected DepMemberAdapter adapter;
	@InjectView(R.id.dialog)
	private TextView dialog;
	@InjectView(R.id.sidrbar)
	private SideBar sideBar;
	@InjectView(R.id.bottom_submit)
	private TextView submit;
	@InjectView(R.id.choice_all)
	private CheckedTextView choiceAll;
	@InjectView(R.id.choice_member_list)
	protected ListView contactList;
	int flag;

	@Inject
	private ContactHelper helper;

	protected boolean isCreatingNewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.choice_member));
		setContentView(R.layout.choice_member_list_activity);
		submit.setText(getString(R.string.ok));
		intiData();
		setListener();
	}

	private void intiData() {
		flag = getIntent().getIntExtra("flag", FLAG_FROM_APPEAR);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(
				this));
		if (flag == FLAG_FROM_LOCUS) {
			collegeInfos=helper.findMembers();
		}else {
			collegeInfos=helper.findMembers();
		}
		adapter = new DepMemberAdapter(this, collegeInfos);

		switch (flag) {
		case FLAG_FROM_APPEAR:
		case FLAG_FROM_TASK:
		case FLAG_FROM_VACATE_APPROVER:
		case FLAG_FROM_VACATE_COPY_TO:
		case FLAG_FROM_REIMBURSE_APPROVER:
		case FLAG_FROM_REIMBURSE_COPY_TO:
		case FLAG_FROM_CUSTOMER_SHARE_TO:
		case FLAG_FROM_CUSTOMER_FOLLOW_UP:
			// Preselection comes from the ids extra, or else from the ids that back() last saved
			// under this flag; both are comma-separated user ids.
			String selectIds = getIntent().getStringExtra("ids");
			if (TextUtils.isEmpty(selectIds)) {
				selectIds = PrefsUtil.getString(String.valueOf(flag), "");
			}
			if (!TextUtils.isEmpty(selectIds)) {
				String[] checkIds = selectIds.split(",");
				// When the id count equals the member count, everything is checked through the
				// adapter and the select-all box. For example, 5 saved ids with 5 members checks
				// all, while 3 ids marks only the members whose ids match.
				if (checkIds.length == collegeInfos.size()) {
					if (!choiceAll.isChecked()) {
						choiceAll.toggle();
					}
					adapter.checkAll(true);
				} else {
					for (String id : checkIds) {
						for (DepMember member : collegeInfos) {
							if (id.equals(member.user_id)) {
								member.isChecked = true;
							}
						}
					}
				}
			}
			// Checked members move to the top; Collections.sort is stable, so each group keeps the
			// store's order.
			Collections.sort(collegeInfos, new MemberCheckedComparator());
			break;
		case FLAG_FROM_GROUP:
			adapter.setChatMode(true);
			String groupId = getIntent().getStringExtra("groupId");
			// No groupId means a new group is being created, so nothing is preselected.
			if (groupId == null) {
				isCreatingNewGroup = true;
			} else {
				List<String> groupMembers = EMGroupManager.getInstance()
						.getGroup(groupId).getMembers();
				for (String string : groupMembers) {
					// Group member names with a dash are matched by their second dash-separated
					// part against member mobiles; names without a dash are skipped.
					if (string.contains("-")) {
						String mobile = string.split("-")[1];
						for (DepMember member : collegeInfos) {
							if (mobile.equals(member.user_mobile)) {
								member.isChecked = true;
							}
						}
					}
				}
				adapter.setExistingMemberCount(groupMembers.size());
				Collections.sort(collegeInfos, new MemberCheckedComparator());
			}
			adapter.areAllItemsEnabled();
			break;
		// Chat mode hides select-all and the footer, and setListener adds no listeners for it.
		case FLAG_FROM_CHAT:
			choiceAll.setVisibility(View.GONE);
			findViewById(R.id.foot_ly).setVisibility(View.GONE);
			adapter.setChatMode(true);
			break;
		case FLAG_FROM_LOCUS:
			choiceAll.setVisibility(View.GONE);
			findViewById(R.id.foot_ly).setVisibility(View.GONE);
			break;

		// Any other flag, such as share or notice, starts with every member checked.
		default:
			choiceAll.toggle();
			adapter.checkAll(true);
			break;
		}
		contactList.setAdapter(adapter);

	}

	private void setListener() {
		// Chat mode gets no item, submit or select-all listeners; locus mode gets all of them
		// except the department button.
		if (flag == FLAG_FROM_CHAT) {
			return;
		}
		contactList.setOnItemClickListener(new ListItemClickListener(this));
		if (flag != FLAG_FROM_LOCUS) {
			showActionBarRightView(R.string.dept, this);
		}
		submit.setOnClickListener(this);
		choiceAll.setOnClickListener(this);

	}

	/**
	 * Orders checked members before unchecked ones; two members with the same checked state
	 * compare as 0.
	 */
	public class MemberCheckedComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareChecked((DepMember) o1, (DepMember) o2);
		}

		public int compareChecked(DepMember member1, DepMember member2) {
			if (member2.isChecked && !member1.isChecked) {
				return 1;
			} else if (member1.isChecked && !member2.isChecked) {
				return -1;
			}
			return 0;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_submit:
			back();
			break;
		case R.id.choice_all:
			choiceAll.toggle();
			adapter.checkAll(choiceAll.isChecked());
			break;
		// Opens department picking with the same flag; its result is applied in onActivityResult.
		case R.id.right_action:
			Intent intent = new Intent(ChoiceMemberListActivity.this,
					ChoiceMemberDeptActivity.class);
			intent.putExtra("flag", flag);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The previous selection is cleared first. Each returned id then checks its member and
			// adds it to the adapter's checked map, and the inner loop stops at the first member
			// with that id.
			adapter.checkAll(false);
			String[] userIds = data.getStringArrayExtra("userId");
			LinkedHashMap<String, String> checkInfo = adapter.getCheckedMap();
			for (String id : userIds) {
				for (DepMember member : collegeInfos) {
					if (id.equals(member.user_id)) {
						member.isChecked = true;
						checkInfo.put(id, member.user_name);
						break;
					}
				}
			}
			// For the appear flag, select-all turns on when the returned ids cover all members but
			// one, for example 9 ids out of 10. Other flags need exactly 10 of 10.
			if (flag == FLAG_FROM_APPEAR) {
				if (userIds.length >= collegeInfos.size() - 1) {
					if (!choiceAll.isChecked()) {
						choiceAll.toggle();
					}
				} else if (choiceAll.isChecked()) {
					choiceAll.toggle();
				}
			} else {
				if (userIds.length == collegeInfos.size()) {
					if (!choiceAll.isChecked()) {
						choiceAll.toggle();
					}
				} else if (choiceAll.isChecked()) {
					choiceAll.toggle();
				}
			}
			// Re-sorts so the new picks show first, then redraws the list.
			Collections.sort(collegeInfos, new MemberCheckedComparator());
			adapter.notifyDataSetChanged();

		}

	}

	private void back() {
		// The copy-to, share-to and follow-up flags may finish with nothing picked. Every other
		// flag shows a flag-specific prompt and stays open while the checked map is empty.
		if (flag != FLAG_FROM_VACATE_COPY_TO
				&& flag != FLAG_FROM_REIMBURSE_COPY_TO
				&& flag != FLAG_FROM_CUSTOMER_SHARE_TO
				&& flag != FLAG_FROM_CUSTOMER_FOLLOW_UP
				&& adapter.getCheckedMap().isEmpty()) {
			String toastStr = "";
			switch (flag) {
			case FLAG_FROM_NOTICE:
				toastStr="请选择公告对象";
				break;
			case FLAG_FROM_SHARE:
				toastStr="请选择分享对象";
				break;
			case FLAG_FROM_APPEAR:
				toastStr="请选择上报对象";
				break;
			case FLAG_FROM_TASK:
			case FLAG_FROM_VACATE_APPROVER:
				toastStr="请选择审批人";
				break;

			default:
				toastStr="请选择人员";
				break;
			}
			showToast(toastStr);
		} else {
			Intent data = new Intent();
			if (!adapter.getCheckedMap().isEmpty()) {
				if (flag == FLAG_FROM_GROUP) {
					LogUtils.d("sss",
							"ss" + adapter.getCheckedMap().values().toArray(new String[adapter.getCheckedMap().size()]));
					data.putExtra(
							"newmembers",
							adapter.getCheckedMap().values()
									.toArray(new String[adapter.getCheckedMap().size()]));
				} else {
					// Non-group flags return ids and names as comma-joined strings plus a count;
					// the trailing comma is cut off, so ids a and b give a,b.
					StringBuilder builder = new StringBuilder();
					for (String id : adapter.getCheckedMap().keySet()) {
						builder.append(id).append(",");
					}
					StringBuilder builder2 = new StringBuilder();
					for (String name : adapter.getCheckedMap().values()) {
						builder2.append(name).append(",");
					}
					data.putExtra("userId",
							builder.substring(0, builder.lastIndexOf(",")));
					data.putExtra("userName",
							builder2.substring(0, builder2.lastIndexOf(",")));
					data.putExtra("count", adapter.getCheckedMap().size());
					// The saved id string is what intiData reads back when the next start carries
					// no ids extra.
					if (flag >= FLAG_FROM_APPEAR) {
						PrefsUtil.putString(String.valueOf(flag), data.getStringExtra("userId"));
					}
				}

			}
			// An empty selection for the optional flags still returns RESULT_OK, with an intent
			// that carries no extras.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void postMemberLead() {
		HttpRequester client = new HttpRequester(ChoiceMemberListActivity.this);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		params.put("user_id", UserInfoBean.getInstance().getId());
		params.put("dep_id", UserInfoBean.getInstance().getDep_id());
		client.setRequest(ApiUrls.MEMBER_LEAD, params);
		client.execute(new MemberLeadCallback(this));
	}

}
