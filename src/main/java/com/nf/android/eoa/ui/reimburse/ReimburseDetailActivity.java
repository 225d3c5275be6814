/*
 * Shows one reimbursement request fetched by its id and, depending on the mode passed in and the
 * current user's place in the approval chain, offers pass, reject, transfer or withdraw actions.
 * initIntent reads the id and mode, initView starts loadDetail, and its callback stores the entry
 * and hands it to showDetail, which builds the list rows and inflates the action buttons. onClick
 * sends each button to approve, reject, cancel or another screen, and they all read the stored
 * reimburseEntry, so none can run before a load has succeeded. A successful approve, reject or
 * cancel sets RESULT_OK and closes the screen.
 */
package com.nf.android.eoa.ui.reimburse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.ApprovalListItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.ReimburseDetailListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.request.IDRequest;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.ReimburseDetailRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;
import com.nf.android.eoa.ui.contactnew.MemberListActivity;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.worktable.TransfertrialActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReimburseDetailActivity extends BaseAbsListItemActivity implements View.OnClickListener {
	/**
	 * Id of the request, taken from the "reimburseEntryId" extra and sent with every detail load,
	 * including the reload after a transfer.
	 */
	private String reimburseEntryId;
	/**
	 * Last loaded entry; it stays null until the first successful load, and every button handler
	 * reads its id and approval list.
	 */
	private ReimburseDetailRespone.Entry reimburseEntry;

	/**
	 * Mode from the "approve_type" extra: 1 may add pass, reject and transfer buttons, 2 may add a
	 * withdraw button for the creator, and any other value adds no buttons.
	 */
	private int approveType = 0;

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		reimburseEntryId = intent.getStringExtra("reimburseEntryId");
		// A missing extra yields -1, not the field's initial 0, so such a screen shows no action
		// buttons.
		approveType = intent.getIntExtra("approve_type", -1);

	}

	@Override
	protected int getLayout() {
		return R.layout.reimburse_detail_activity;
	}

	/**
	 * The list starts empty; rows are appended only when showDetail runs after the server replies.
	 */
	@Override
	public List<? extends AbsListItem> createItems() {
		return new ArrayList<>();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Both modes load the same way and differ only in title; which buttons appear is decided
		// later in showDetail.
		if (approveType == 1) {
			titleBar.setTitleText("审批详情");
			loadDetail(getActivity(), reimburseEntryId, true);
		} else {
			titleBar.setTitleText("报销详情");
			loadDetail(getActivity(), reimburseEntryId, true);
		}
	}

	/**
	 * Sends the id with an optional loading mask; a null body, a failed flag or a missing entry
	 * leaves the screen as it is, apart from whatever BaseCallback does.
	 */
	private void loadDetail(Activity context, String id, boolean isShowLoading) {
		final IDRequest request = new IDRequest();
		request.id = id;
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(isShowLoading);
		RequestManager httpRequest = builder.build(context);
		httpRequest.createService(EoaApi.class).getReimburseDetail(request)
				.enqueue(new BaseCallback<ReimburseDetailRespone>(context, httpRequest) {

					@Override
					public void onResponse(Call<ReimburseDetailRespone> call, Response<ReimburseDetailRespone> response) {
						super.onResponse(call, response);
						final ReimburseDetailRespone result = response.body();
						if (result != null && result.success && result.entry != null) {
							// 显示内容
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The field is set before showDetail because showDetail reads
									// reimburseEntry, not only its argument.
									reimburseEntry = result.entry;
									showDetail(reimburseEntry);

								}
							});
						}
					}
				});
	}

	/**
	 * Appends rows without clearing items, so a reload must clear items first, as the transfer
	 * result handler does.
	 */
	public void showDetail(ReimburseDetailRespone.Entry entry) {
		boolean can_approve = false;
		if (reimburseEntry.approvalList != null) {
			List<Approval> myAppl = new ArrayList<>();
			for (int i = 0; i < reimburseEntry.approvalList.size(); i++) {
				Approval a = reimburseEntry.approvalList.get(i);
				// Approval is allowed when some row has level > 0 (level 0 rows are copy
				// recipients, see the copy list below), is still pending (status 0) and belongs to
				// the current user. Example: rows {level 0, me} and {level 1, status 0, me} give
				// true through the second row only.
				if (a.level > 0 && a.approvalStatus == 0 && a.approvalUserId.equals(UserInfoBean.getInstance().getId())) {
					can_approve = true;
				}
			}
		}

		items.add(new ReimburseDetailListItem(this, entry));
		// 添加分割物
		items.add(new DividerItem(this, 13));
		// A passed request gets no action buttons.
		if (ApprovalStateEnums.passed.getCodeValue() == entry.baoxiaoState) {

		} else if (ApprovalStateEnums.approvaling.getCodeValue() == entry.baoxiaoState) {
			if (approveType == 1 && can_approve) {
				//显示审核按钮
				ViewStub vs = (ViewStub) findViewById(R.id.vs_worktable_approve);
				// After the first inflate the stub leaves the layout and findViewById returns
				// null, so a repeated call only re-attaches the listeners.
				if (vs != null) {
					vs.inflate();
				}
				// These buttons exist only once the approve stub has been inflated.
				findViewById(R.id.btn_pass).setOnClickListener(this);
				findViewById(R.id.hand_out_btn).setOnClickListener(this);
				findViewById(R.id.btn_reject).setOnClickListener(this);
			} else if (approveType == 2 && entry.createUserId.equals(UserInfoBean.getInstance().getId())) {
				//显示撤销按钮
				ViewStub vs = (ViewStub) findViewById(R.id.vs_worktable_edit);
				if (vs != null) {
					vs.inflate();
				}
				TextView cancel = findViewById(R.id.myapprove_edit);
				// onClick matches this label to choose the withdraw path.
				cancel.setText("撤销");
				cancel.setOnClickListener(this);
			}
			if (!can_approve) {
				// Whenever the user cannot approve, including in mode 2, the view with this raw
				// resource id is hidden if the layout has it.
				View view = findViewById(2131296368);
				if (null != view) {
					view.setVisibility(View.GONE);
				}
			}
		}

		// 显示附件
		if (reimburseEntry.attachmentList != null && reimburseEntry.attachmentList.size() > 0) {
			// The attachment row and its divider are added only when there is at least one
			// attachment.
			items.add(new AttachmentListItem(getActivity(), "附件", reimburseEntry.attachmentList));
			items.add(new DividerItem(getActivity(), 13));
		}


		ApprovalListItem approvalListItem = new ApprovalListItem(getActivity(), "审批流程");
		approvalListItem.setApprovals(reimburseEntry.approvalList);
		// State code 3 turns the detail flag off; every other state turns it on.
		if (reimburseEntry.baoxiaoState != 3) {
			approvalListItem.setShowDetail(true);
		} else {
			approvalListItem.setShowDetail(false);
		}
		// Tapping copy_ly collects the level-0 rows, the copy recipients, and opens them in a
		// member list.
		approvalListItem.setClickListenerForIds(v -> {
			// 查看抄送人员列表
			ArrayList<Approval> copyUserList = new ArrayList<>();
			for (Approval tempApproval : reimburseEntry.approvalList) {
				if (tempApproval.level == 0) {
					copyUserList.add(tempApproval);
				}
			}
			Intent intent = new Intent(getActivity(), MemberListActivity.class);
			intent.putExtra("approvalList", copyUserList);
			intent.putExtra("titleText", "抄送人员列表");
			startActivity(intent);
		}, new int[]{R.id.copy_ly});
		items.add(approvalListItem);
		// The adapter is notified once, after all rows have been added.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myapprove_edit:
				TextView btn = (TextView) v;
				// The edit button picks its action from its current label text; resubmit opens the
				// edit screen with the entry under "vacationEntry", and an OK result there passes
				// OK up and closes this screen.
				if (btn.getText().toString().equals("重新提交")) {
					Intent intent = new Intent(getActivity(), AddReimburseActivity.class);
					intent.putExtra("vacationEntry", reimburseEntry);
					new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {

						@Override
						public void onActivityResult(int requestCode, int resultCode, Intent data) {
							if (resultCode == Activity.RESULT_OK) {
								setResult(RESULT_OK);
								finish();
							}
						}
					});
				} else if (btn.getText().toString().equals("撤销")) {
					DialogUtils.showConfirmDialog(getActivity(), "确认撤销？", "取消", "确认",
							(dialog, view, position) -> {
								// Only the confirm button (exit_submit) triggers the withdrawal,
								// but any click closes the dialog.
								if (view.getId() == R.id.exit_submit) {
									cancel("撤销");
								}
								dialog.dismiss();
							});
				}
				break;
			case R.id.hand_out_btn:
				Intent intent = new Intent(getActivity(), TransfertrialActivity.class);
				// Data type 2 is the same code passed first to approvePass, rejectApproval and
				// cancelApproval.
				intent.putExtra("dataType", 2);
				intent.putExtra("dataId", reimburseEntry.id);
				intent.putExtra("title", "转审");
				// Only chain approvers (level > 0) are passed to the transfer screen under
				// "approvals"; copy recipients are left out.
				ArrayList<Approval> unAlternatives = new ArrayList<>();
				for (int i = 0; i < reimburseEntry.approvalList.size(); i++) {
					if (reimburseEntry.approvalList.get(i).level > 0) {
						unAlternatives.add(reimburseEntry.approvalList.get(i));
					}
				}
				intent.putExtra("approvals", unAlternatives);
				new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {

					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						if (resultCode == Activity.RESULT_OK) {
							// Items are cleared before the reload because showDetail appends, and
							// the FilterEntry event is posted for other screens to act on.
							items.clear();
							loadDetail(getActivity(), reimburseEntryId, true);
							EventBus.getDefault().post(new FilterEntry(9));
						}
					}
				});
				break;

			case R.id.btn_pass:
				DialogUtils.showEditDialog(getActivity(), "审批意见", "审批意见", "确认同意", getActivity().getResources().getColor(R.color.colorPrimary), view -> {
							// The opinion text comes from the clicked view's tag, and an empty
							// opinion falls back to a default agreement remark.
							String content = String.valueOf(view.getTag());
							approve(TextUtils.isEmpty(content) ? "同意":content);
						}).show();
				break;
			case R.id.btn_reject:
				DialogUtils.showEditDialog(getActivity(), "审批意见", "审批意见", "确认驳回", getActivity().getResources().getColor(R.color.red), view -> {
					// An empty opinion falls back to a default rejection remark.
					String content = String.valueOf(view.getTag());
					reject(TextUtils.isEmpty(content) ? "驳回":content);
				}).show();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends a pass with the remark; on success it broadcasts the data-changed action, shows a
	 * toast, sets RESULT_OK and finishes, while a failure leaves the screen open.
	 */
	private void approve(String remark) {
		RequestManager.Builder bulid = new RequestManager.Builder();
		bulid.setShowLoading(true);    //显示蒙版
		RequestManager httpRequest = bulid.build(getActivity());
		httpRequest.createService(EoaApi.class).approvePass(2, reimburseEntry.id,remark).enqueue(new BaseCallback<BaseRespone>(getActivity(), httpRequest) {
			@Override
			public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
				super.onResponse(call, response);
				BaseRespone result = response.body();
				if (result != null) {
					if (result.success) {
						sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));
						ToastUtils.showLongToast("审批通过");
						setResult(RESULT_OK);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Works like approve but calls rejectApproval; a null or failed response leaves the screen
	 * open.
	 */
	private void reject(String remark) {
		RequestManager.Builder bulid = new RequestManager.Builder();
		bulid.setShowLoading(true);    //显示蒙版
		RequestManager httpRequest = bulid.build(getActivity());
		httpRequest.createService(EoaApi.class).rejectApproval(2, reimburseEntry.id, remark).enqueue(new BaseCallback<BaseRespone>(getActivity(), httpRequest) {
			@Override
			public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
				super.onResponse(call, response);
				BaseRespone result = response.body();
				if (result != null && result.success) {
					sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));
					ToastUtils.showLongToast("审批驳回");
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	/**
	 * Withdraws the request by id alone; unlike approve and reject it sends no broadcast, only a
	 * toast, RESULT_OK and finish.
	 */
	private void cancel(String remark) {
		RequestManager.Builder build = new RequestManager.Builder();
		build.setShowLoading(true);
		RequestManager httpRequest = build.build(getActivity());
		httpRequest.createService(EoaApi.class).cancelApproval(2, reimburseEntry.id)
				.enqueue(new BaseCallback<BaseRespone>(getActivity(), httpRequest) {

					@Override
					public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
						super.onResponse(call, response);
						BaseRespone result = response.body();
						if (result == null) {
							return;
						}
						if (result.success) {
							ToastUtils.showLongToast("撤销报销成功");
							setResult(RESULT_OK);
							finish();
						}
					}
				});
	}

	@Override
	protected void setTitleBar() {
		titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		titleBar.setTitleTextColor(Color.WHITE);
	}

}
