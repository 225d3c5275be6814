/*
 * Shows one make-up clock request and lets the viewer act on it. The record either arrives whole
 * in the intent or is fetched by id through loadDetail. showDetail turns the record into list rows
 * and picks the buttons from its status, from whether the current user has a pending approval
 * step, and from the approve_type extra. onClick sends those buttons to the resubmit, revoke,
 * reject, approve or transfer flows. reject, approve and cancelApply each post a type-1 request
 * keyed by patchCardId, then go back to the attendance screen or to the caller.
 */
package com.nf.android.eoa.ui.attendance;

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
import com.nf.android.eoa.funmodule.listmodules.listitems.AttendanceSupplementListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.response.AttendanceApplyDetailRespone;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;
import com.nf.android.eoa.ui.contactnew.MemberListActivity;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;
import com.nf.android.eoa.ui.vacate.AddVacateActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.worktable.TransfertrialActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttendanceApplyDetailActivity extends BaseAbsListItemActivity implements View.OnClickListener {
    /**
     * The current record. It is replaced on each successful reload and read by every action
     * handler, so it must be set before any button is used.
     */
    private AttendanceApplyDetailRespone.Entry entry;

    private String applyEventId;//申请事件id

    /**
     * Caller mode from the approve_type extra, -1 when absent. A value of 1 changes the title, 2
     * lets the applicant revoke, and 3 makes reject and approve go to ToAttenanceActivity instead
     * of returning a result.
     */
    private int approveType = 0;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // An entry passed in the intent takes priority over an id. With neither extra, entry stays
        // null and nothing is drawn. The fetch starts here, and its rows are drawn when the
        // response arrives.
        if (intent.hasExtra("entry")) {
            entry = (AttendanceApplyDetailRespone.Entry) intent.getSerializableExtra("entry");
        } else if (intent.hasExtra("applyEventId")) {
            applyEventId = intent.getStringExtra("applyEventId");
            loadDetail(true, applyEventId);
        }
        approveType = intent.getIntExtra("approve_type", -1);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (this.approveType == 1) {
            titleBar.setTitleText("审批详情");
        } else {
            titleBar.setTitleText("补卡详情");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only an entry from the intent is drawn here; a fetched entry is drawn by loadDetail's
        // callback.
        if (entry != null) {
            showDetail(entry);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.bottomButton:
                // The bottom button's action is chosen by its current label, which showDetail
                // sets. Only the resubmit label "重新提交" and the revoke label "撤销" are handled.
                if (((TextView) v).getText().toString().equals("重新提交")) {
                    intent = new Intent(getActivity(), AddVacateActivity.class);
                    intent.putExtra("vacationEntry", entry);
                    ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
                    activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Only RESULT_OK from the edit screen is passed on to this screen's
                            // caller, after which this screen closes.
                            if (resultCode == RESULT_OK) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                } else if (((TextView) v).getText().toString().equals("撤销")) {
                    DialogUtils.showConfirmDialog(getActivity(), "确认撤销？", "取消", "确认", (dialogt, itemt, vt) -> {
                        // Only the confirm button starts the revoke request, but the dialog is
                        // dismissed for any button.
                        switch (itemt.getId()) {
                            case R.id.exit_submit:
                                cancelApply("撤销");
                                break;
                        }
                        dialogt.dismiss();
                    });
                }
                break;
            case R.id.rejectbutton:
                DialogUtils.showEditDialog(getActivity(), "审批意见", "审批意见", "确认驳回", getActivity().getResources().getColor(2131099745),
                        v1 -> {
                            // The typed opinion is read from the clicked view's tag. An empty one
                            // is replaced by the default "驳回" reason, and the pass branch below
                            // does the same with "同意".
                            String tag = String.valueOf(v1.getTag());
                            reject(TextUtils.isEmpty(tag) ? "驳回" : tag);
                        })
                        .show();
                break;
            case R.id.passbutton:
                DialogUtils.showEditDialog(getActivity(), "审批意见", "审批意见", "确认同意",
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        v1 -> {
                            String tag = String.valueOf(v1.getTag());
                            approve(TextUtils.isEmpty(tag) ? "同意" : tag);

                        }).show();
                break;
            case R.id.transfertrialbutton:
                intent = new Intent(getActivity(), TransfertrialActivity.class);
                intent.putExtra("dataType", 1);
                intent.putExtra("dataId", entry.patchCardId);
                intent.putExtra("title", "转审");

                // Only entries with a level above 0 go to the transfer screen. Level 0 entries are
                // the ones showDetail lists as the CC members.
                ArrayList<Approval> approvals = new ArrayList<>();
                for (int i = 0; i < entry.approvalList.size(); i++) {
                    if (entry.approvalList.get(i).level > 0) {
                        approvals.add(entry.approvalList.get(i));
                    }
                }
                intent.putExtra("approvals", approvals);
                ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
                activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            // The detail is fetched again because the approvals have changed.
                            loadDetail(true, applyEventId != null ? applyEventId : entry.patchCardId);
                            // FilterEntry(9) is posted on the default EventBus, so any subscriber
                            // to FilterEntry learns of the transfer.
                            EventBus.getDefault().post(new FilterEntry(9));
                        }
                    }
                });

                break;
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Rows start empty; showDetail fills the inherited items list once a record is available.
        List items = new ArrayList();
        return items;
    }

    @Override
    protected int getLayout() {
        return 2131492932;
    }

    /**
     * showDialog controls the loading indicator. A failed call, or a success flag of false, leaves
     * the current rows untouched.
     */
    public void loadDetail(boolean showDialog, String applyEventId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showDialog);
        RequestManager requestManager = builder.build(getActivity());

        EoaApi eoaApi = requestManager.createService(EoaApi.class);

        eoaApi.getSupplementDetail(applyEventId).enqueue(new BaseCallback<AttendanceApplyDetailRespone>(getActivity(), requestManager) {
            @Override
            public void onResponse(Call<AttendanceApplyDetailRespone> call, Response<AttendanceApplyDetailRespone> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null && response.body().success) {
                    entry = response.body().entry;
                    // The rows are cleared first because showDetail appends rather than replaces.
                    items.clear();
                    showDetail(entry);
                }
            }
        });
    }

    public void showDetail(AttendanceApplyDetailRespone.Entry entry) {
        // The first approval step with a level above 0, status 0 and the current user's id sets
        // isApprover. approvalUserId must be non-null for the equals call.
        boolean isApprover = false;

        if (entry.approvalList != null) {
            for (int i = 0; i < entry.approvalList.size(); i++) {
                Approval approval = entry.approvalList.get(i);
                //我是审批人，且审批状态为待审核
                if (approval.level > 0 && approval.approvalStatus == 0 && approval.approvalUserId.equals(UserInfoBean.getInstance().getId())) {
                    isApprover = true;
                    break;
                }
            }
        }

        items.add(new AttendanceSupplementListItem(this, entry));

        items.add(new DividerItem(this, 13));

        // For non-approvers, one view found by a raw resource id is hidden. The null check covers
        // layouts that lack that view.
        if (!isApprover) {
            View view = findViewById(2131296368);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        ViewStub viewStub;

        // Action buttons appear only while the record is in the approving state. An approver gets
        // pass, transfer and reject. Otherwise, in mode 2, the applicant gets a revoke button.
        // Every other state gets no buttons.
        if (ApprovalStateEnums.passed.getCodeValue() != this.entry.supplementStatus) {
            if (ApprovalStateEnums.approvaling.getCodeValue() == entry.supplementStatus) {
                if (isApprover) {
                    viewStub = (ViewStub) findViewById(R.id.approvebutton);
                    // A ViewStub removes itself from the hierarchy when inflated. The null check
                    // skips inflation when the stub is no longer found, and the listeners are set
                    // either way.
                    if (viewStub != null) {
                        viewStub.inflate();
                    }
                    findViewById(R.id.passbutton).setOnClickListener(this);
                    findViewById(R.id.transfertrialbutton).setOnClickListener(this);
                    findViewById(R.id.rejectbutton).setOnClickListener(this);
                } else if (approveType == 2) {
                    if (entry.userId.equals(UserInfoBean.getInstance().getId())) {
                        viewStub = (ViewStub) findViewById(R.id.bottombutton);
                        if (viewStub != null) {
                            viewStub.inflate();
                        }
                        TextView t = (TextView) findViewById(R.id.bottomButton);
                        t.setText("撤销");
                        t.setOnClickListener(this);
                    }
                }
            }
        }

        // The attachment row and its divider are added only for a non-empty list.
        if (this.entry.attachmentList != null && entry.attachmentList.size() > 0) {
            items.add(new AttachmentListItem(getActivity(), "附件", entry.attachmentList));
            items.add(new DividerItem(getActivity(), 13));
        }

        ApprovalListItem approvalListItem = new ApprovalListItem(getActivity(), "审批流程");
        approvalListItem.setApprovals(this.entry.approvalList);
        // The approval list is told to show its detail for every status except 3.
        approvalListItem.setShowDetail(this.entry.supplementStatus != 3);
        // Tapping the copy area opens MemberListActivity with just the level 0 entries, titled as
        // the CC member list.
        approvalListItem.setClickListenerForIds(v -> {
                    ArrayList<Approval> approvals = new ArrayList<>();
                    for (Approval approval : entry.approvalList) {
                        if (approval.level == 0) {
                            approvals.add(approval);
                        }
                    }

                    Intent intent = new Intent(getActivity(), MemberListActivity.class);
                    intent.putExtra("approvalList", approvals);
                    intent.putExtra("titleText", "抄送人员列表");
                    startActivity(intent);

                }
                , new int[]{R.id.copy_ly});

        items.add(approvalListItem);

        // The adapter is refreshed once, after all rows have been appended.
        adapter.notifyDataSetChanged();

    }

    /**
     * Sends the rejection with the given reason. On success it sends the data-changed broadcast,
     * shows a toast and closes this screen. In mode 3 it first brings the attendance screen
     * forward with CLEAR_TOP; otherwise it returns RESULT_OK.
     */
    private void reject(String reason) {//驳回
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.rejectApproval(1, entry.patchCardId, reason).enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null) {
                    if (response.body().success) {
                        sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));
                        ToastUtils.showLongToast("审批驳回");
                        if (approveType == 3) {
                            Intent intent = new Intent(getActivity(),
                                    ToAttenanceActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK);
                        }
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Same flow as reject, but it uses the pass endpoint and shows the pass toast.
     */
    private void approve(String reason) {//通过
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.approvePass(1, entry.patchCardId, reason).enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null) {
                    if (response.body().success) {
                        sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));
                        ToastUtils.showLongToast("审批通过");
                        if (approveType == 3) {
                            Intent intent = new Intent(getActivity(),
                                    ToAttenanceActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK);
                        }
                        finish();

                    }

                }
            }
        });
    }

    /**
     * Revokes by record id alone. On success it shows a toast and brings ToAttenanceActivity
     * forward with CLEAR_TOP rather than calling finish itself.
     */
    private void cancelApply(String reason) {//撤销
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.cancelApproval(1, entry.patchCardId).enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null) {
                    if (response.body().success) {
                        ToastUtils.showLongToast("撤销成功");
                        Intent intent = new Intent(getActivity(),
                                ToAttenanceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }

                }
            }
        });
    }
}
