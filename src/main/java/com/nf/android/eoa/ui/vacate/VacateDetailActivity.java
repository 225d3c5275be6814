/*
 * Shows one leave request fetched by id as a list of rows. It also offers actions based on the
 * caller's approve_type and the current user: approve, reject and transfer for a pending approver,
 * and revoke or resubmit for the applicant. initView calls loadDetail, whose callback stores the
 * response in entry on the UI thread and then calls showDetail, which appends rows and inflates
 * the button stubs. The click handlers read entry, so they depend on that first load having
 * finished. Approve, reject and revoke call the server and, on a successful body, set RESULT_OK
 * and finish; a transfer instead clears the rows and reloads in place.
 */
package com.nf.android.eoa.ui.vacate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.ApprovalListItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.VacationDetailItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.request.IDRequest;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.VacationDetailRespone;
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

public class VacateDetailActivity extends BaseAbsListItemActivity implements View.OnClickListener {
    /**
     * Id of the leave record from the "vacationEntryId" extra; it is reused when the detail is
     * reloaded after a transfer.
     */
    private String entryId;
    /**
     * Assigned only inside loadDetail's callback, so it stays null until the first successful
     * response arrives.
     */
    private VacationDetailRespone.Entry entry;
    /**
     * Overwritten in initIntent with -1 when the extra is missing. Value 1 selects the approval
     * title and the approve buttons, value 2 selects the applicant's revoke button, and any other
     * value shows neither button set.
     */
    private int approveType = 0;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        entryId = intent.getStringExtra("vacationEntryId");
        approveType = intent.getIntExtra("approve_type", -1);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_vacate_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Value 1 gives the "approval details" title; every other value, including -1, gives the
        // "leave details" title.
        if (approveType == 1) {
            titleBar.setTitle("审批详情");
        } else {
            titleBar.setTitle("请假详情");
        }
        // Rows are filled in asynchronously; createItems starts the list empty and showDetail
        // appends to it once the response arrives.
        loadDetail(getActivity(), entryId, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                //同意
                DialogUtils.showEditDialog(getActivity(), "审批意见", "审批意见",
                        "确认同意",
                        getActivity().getResources().getColor(R.color.colorPrimary), (view) -> {
                            // The edit dialog hands back the typed opinion through the clicked
                            // view's tag.
                            String opinion = String.valueOf(view.getTag());
                            // An empty opinion is replaced by the word for "agree", so the server
                            // always gets some text.
                            if (TextUtils.isEmpty(opinion)) {
                                opinion = "同意";
                            }
                            approve(opinion);
                        }).show();
                break;
            case R.id.btn_reject:
                //驳回
                DialogUtils.showEditDialog(getActivity(), "审批意见", "审批意见",
                        "确认驳回",
                        getActivity().getResources().getColor(R.color.common_red), (view) -> {
                            String opinion = String.valueOf(view.getTag());
                            // As with approval, an empty opinion falls back to the word for
                            // "reject" before reject is called.
                            if (TextUtils.isEmpty(opinion)) {
                                opinion = "驳回";
                            }
                            reject(opinion);
                        }).show();
                break;
            case R.id.btn_revocation:
                //撤销
                TextView revokeTv = (TextView) v;
                // One button serves two actions, chosen by its current label. Changing the label
                // text in showDetail or in the layout therefore changes which branch runs.
                if (revokeTv.getText().toString().equals("重新提交")) {
                    // Resubmitting passes the whole current entry to AddVacateActivity. If that
                    // screen returns RESULT_OK, this screen passes RESULT_OK on to its own caller
                    // and closes.
                    Intent intent = new Intent(getActivity(), AddVacateActivity.class);
                    intent.putExtra("vacationEntry", this.entry);
                    new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == RESULT_OK) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                } else if (revokeTv.getText().toString().equals("撤销")) {
                    // Only the exit_submit button triggers the revoke request; whichever button is
                    // pressed, the dialog is dismissed.
                    DialogUtils.showConfirmDialog(getActivity(), "确认撤销？", "取消", "确认", (d, clickView, c) -> {
                        if (clickView.getId() == R.id.exit_submit) {
                            revoke("");
                        }
                        d.dismiss();
                    });
                }
                break;
            case R.id.btn_transfer:
                // The transfer screen gets the record id and only the approvers with level greater
                // than 0. Level-0 entries are the copy list, as the copy-list click in showDetail
                // shows.
                Intent intent = new Intent(getActivity(), TransfertrialActivity.class);
                intent.putExtra("dataType", 0);
                intent.putExtra("dataId", entry.id);
                intent.putExtra("title", "转审");
                ArrayList<Approval> approvals = new ArrayList<>();
                for (int i = 0; i < entry.approvalList.size(); i++) {
                    if (entry.approvalList.get(i).level > 0) {
                        approvals.add(entry.approvalList.get(i));
                    }
                }
                intent.putExtra("approvals", approvals);
                new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            // showDetail appends rows rather than replacing them, so the list must
                            // be cleared first or every row would appear twice after the reload.
                            items.clear();
                            loadDetail(getActivity(), VacateDetailActivity.this.entryId, true);
                            // Posts a FilterEntry event on the default EventBus after a successful
                            // transfer, for any subscribers to react.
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
        titleBar.setTitleColor(Color.WHITE);
    }

    /**
     * Sends approvePass with 0 and the entry id, showing the loading indicator. A null body or
     * success == false returns quietly after BaseCallback's own handling. On success it broadcasts
     * ACTION_DATA_CHANG, shows a toast, sets RESULT_OK and finishes.
     */
    private void approve(String opinion) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class)
                .approvePass(0, entry.id, opinion)
                .enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        if (null == response.body() || !response.body().success) {
                            return;
                        }
                        sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));
                        ToastUtils.showLongToast("审批通过");
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }


    /**
     * Mirrors approve but calls rejectApproval. It has the same silent return on a failed body and
     * the same broadcast, RESULT_OK and finish on success.
     */
    private void reject(String opinion) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class)
                .rejectApproval(0, entry.id, opinion)
                .enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        if (null == response.body() || !response.body().success) {
                            return;
                        }

                        sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));
                        ToastUtils.showLongToast("审批驳回");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Takes the activity as a parameter rather than using this, and showDialog decides whether the
     * loading indicator appears during the request.
     */
    public void loadDetail(Activity activity, String entryId, boolean showDialog) {
        IDRequest request = new IDRequest();
        request.id = entryId;
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showDialog);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class).getVacationDetail(request).enqueue(new BaseCallback<VacationDetailRespone>(activity, requestManager) {

            @Override
            public void onResponse(Call<VacationDetailRespone> call, Response<VacationDetailRespone> response) {
                super.onResponse(call, response);
                VacationDetailRespone respone = response.body();
                // A missing body, success == false or a missing entry leaves the screen unchanged,
                // with only the rows added so far.
                if (respone == null || !respone.success || respone.entry == null) {
                    return;
                }

                // runOnUiThread makes sure the field is assigned and the views and adapter are
                // touched on the main thread, whichever thread the callback runs on.
                runOnUiThread(() -> {
                    entry = respone.entry;
                    showDetail(entry);
                });
            }
        });

    }


    /**
     * The entry parameter and the field this.entry are the same object when called from
     * loadDetail, and the method reads both. It first decides showCenterBox, meaning whether the
     * current user is a still-pending approver at level greater than 0. It then appends rows in
     * this order: details, attachments, approval flow.
     */
    public void showDetail(VacationDetailRespone.Entry entry) {
        //是否显示驳回转审等按钮
        boolean showCenterBox = false;
        if (this.entry.approvalList != null) {
            List<Approval> approvals = new ArrayList<>();
            for (int i = 0; i < this.entry.approvalList.size(); i++) {
                if (this.entry.approvalList.get(i).level > 0) {
                    approvals.add(this.entry.approvalList.get(i));
                }
            }
            // Looks the user up with indexOf, using a probe that holds the current user's id and
            // status 0. Which entry matches is therefore decided by Approval.equals, so the found
            // entry is checked again for status 0 and level > 0.
            Approval approval = new Approval();
            approval.approvalUserId = UserInfoBean.getInstance().getId();
            approval.approvalStatus = 0;
            int index = approvals.indexOf(approval);
            if (index != -1) {
                Approval approval1 = approvals.get(index);
                if (approval1.approvalStatus == 0 && approval1.level > 0) {
                    showCenterBox = true;
                }
            }
        }

        //基本信息
        VacationDetailItem vacationDetailItem = new VacationDetailItem(VacateDetailActivity.this, entry);
        // The basic-information row always comes first, followed by a divider.
        items.add(vacationDetailItem);
        items.add(new DividerItem(this, 13));


        // Action buttons are only considered while the request is in the approvaling state; a
        // passed request, or any other state, skips this whole block.
        if (ApprovalStateEnums.passed.getCodeValue() != entry.leaveState) {
            if (ApprovalStateEnums.approvaling.getCodeValue() == entry.leaveState) {
                // Approver buttons need both the approval entry point (approveType 1) and the
                // current user being a pending approver.
                if (approveType == 1 && showCenterBox) {
                    // 审批按钮
                    ViewStub viewStub = findViewById(R.id.vs_approvable);
                    // inflate() replaces the stub in the view tree. On a second showDetail, such
                    // as after a transfer reload, the stub is gone and findViewById finds the
                    // buttons inflated earlier.
                    if (null != viewStub) {
                        viewStub.inflate();
                    }
                    findViewById(R.id.btn_agree).setOnClickListener(this);
                    //转审
                    findViewById(R.id.btn_transfer).setOnClickListener(this);
                    findViewById(R.id.btn_reject).setOnClickListener(this);
                } else if (approveType == 2 && entry.userId.equals(UserInfoBean.getInstance().getId())) {
                    ViewStub viewStub = findViewById(R.id.vs_revocation);
                    if (null != viewStub) {
                        viewStub.inflate();
                    }
                    TextView revokeTv = findViewById(R.id.btn_revocation);
                    revokeTv.setText("撤销");
                    revokeTv.setOnClickListener(this);
                }
                // Whenever the user is not a pending approver, the list_item_approval_submit view
                // is hidden if it exists, whichever entry point was used.
                if (!showCenterBox) {
                    View view = findViewById(R.id.list_item_approval_submit);
                    if (null != view) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }


        //附件
        if (this.entry.attachmentList != null && this.entry.attachmentList.size() > 0) {

            items.add(new AttachmentListItem(getActivity(), "附件", this.entry.attachmentList));
            items.add(new DividerItem(getActivity(), 13));
        }

        ApprovalListItem approvalItem = new ApprovalListItem(getActivity(), "审批流程");
        approvalItem.setApprovals(this.entry.approvalList);
        // Tapping copy_ly opens the member list with only the level-0 entries, titled as the
        // copy-recipient list.
        approvalItem.setClickListenerForIds(item -> {
            ArrayList<Approval> copyApprovals = new ArrayList<>();
            for (Approval approval : this.entry.approvalList) {
                if (0 == approval.level) {
                    copyApprovals.add(approval);
                }
            }
            Intent intent = new Intent(getActivity(), MemberListActivity.class);
            intent.putExtra("approvalList", copyApprovals);
            intent.putExtra("titleText", "抄送人员列表");
            startActivity(intent);
        }, new int[]{R.id.copy_ly});
        // Step detail is turned off only when leaveState is 3; every other state shows it.
        approvalItem.setShowDetail(this.entry.leaveState != 3);
        items.add(approvalItem);

        // All rows above were appended without notifying the adapter, so one notification here
        // refreshes the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * 撤销
     */
    private void revoke(String content) {
        // Sends cancelApproval with 0 and the entry id; the content argument is not sent. Unlike
        // approve and reject, success does not broadcast ACTION_DATA_CHANG; it only shows a toast,
        // sets RESULT_OK and finishes.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class)
                .cancelApproval(0, entry.id)
                .enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        if (null == response.body()) {
                            return;
                        }
                        if (!response.body().success) {
                            return;
                        }
                        ToastUtils.showLongToast("撤销请假成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // The list starts empty because its rows depend on the network response that showDetail
        // handles.
        return new ArrayList<>();
    }
}
