/*
 * Provides a form screen for a new reimbursement claim, with type, amount, reason, attachments,
 * approvers and cc rows separated by dividers. An optional "reimburseEntry" from the intent
 * prefills the type and the member rows. Row clicks open a type picker dialog or the contact
 * picker, and each result updates its item and then calls notifyDataSetChanged on the shared
 * listAdapter. Submit runs validateInput, then submitReimburse, which sends the parts from
 * buildRequestParts. A successful response returns RESULT_OK to the caller and finishes the
 * screen.
 */
package com.nf.android.eoa.ui.reimburse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.ExtraFileItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.DepMemberListItem;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.VacationDetailRespone;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.ui.eventtype.ReimburseTypeEnums;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddReimburseActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Assigned by AddReimburseActivity_ViewBinding from R.id.list_view.
     */
    @BindView(R.id.list_view)
    ListView listView;
    private ListModuleAdapter listAdapter;
    /**
     * Holds the row order for the adapter; onItemClick matches rows by identity against typeItem,
     * approverItem and ccItem, so those exact instances must be the ones added here.
     */
    private List<AbsListItem> listItems;
    private PickItem typeItem;
    private InputItem amountItem;
    private DepMemberListItem approverItem;
    private DepMemberListItem ccItem;
    private EditTextItem reasonItem;
    private ExtraFileItem attachmentItem;
    ImagePicker imagePicker;
    /**
     * Set from the intent in initIntent; null when the screen opens without an entry, in which
     * case initView prefills nothing.
     */
    private VacationDetailRespone.Entry reimburseEntry;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        this.reimburseEntry = (VacationDetailRespone.Entry) intent.getSerializableExtra("reimburseEntry");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.listItems = new ArrayList();
        this.typeItem = new PickItem(this, "报销类型", true, "请选择");
        this.amountItem = new InputItem(this, "报销金额", true, "请输入");
        this.amountItem.setAllowedChars("0123456789.");
        this.reasonItem = new EditTextItem(this, "报销事由", true, "请输入");
        attachmentItem = new ExtraFileItem(this, "附件", false, "");
        this.imagePicker = new ImagePicker(this);
        // A tap on the attachment row hands the current extra files to the image picker, and each
        // path it returns is added as a file.
        this.attachmentItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddReimburseActivity.this.imagePicker.pickImages(new ActivityResultHelper.ActivityResultCallback() {
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (data != null) {
                            // "select_result" carries the picked paths; a null intent or a null
                            // list leaves the attachments unchanged.
                            ArrayList<String> list = data.getStringArrayListExtra("select_result");
                            if (list != null) {
                                // Each added file gets its own listener that captures its path, so
                                // tapping a thumbnail opens the viewer at that image.
                                for (final String path : list) {
                                    AddReimburseActivity.this.attachmentItem.addFile(AddReimburseActivity.this.getActivity(), path, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            List<ExtraFileBean> list = AddReimburseActivity.this.attachmentItem.getExtraFiles();
                                            ArrayList<String> temPics = new ArrayList();
                                            // flag stays 0 when no source path matches, so the
                                            // viewer then opens at the first image.
                                            int flag = 0;
                                            if (list != null) {
                                                // Example: with source paths a, b and c and a
                                                // captured path of b, temPics gets all three file
                                                // paths and flag ends at 1; if two entries share the
                                                // path, the later index wins.
                                                for(int i = 0; i < list.size(); ++i) {
                                                    temPics.add(list.get(i).getFilePath());
                                                    if (!TextUtils.isEmpty(list.get(i).getSourcePath()) && list.get(i).getSourcePath().equals(path)) {
                                                        flag = i;
                                                    }
                                                }

                                                Intent imageDetailIntent = new Intent(AddReimburseActivity.this.getActivity(), ImageDetailActivity.class);
                                                imageDetailIntent.putExtra("flag", 1000);
                                                imageDetailIntent.putExtra("current_item", flag);
                                                imageDetailIntent.putStringArrayListExtra("images", temPics);
                                                AddReimburseActivity.this.startActivity(imageDetailIntent);
                                            }
                                        }
                                    });
                                }

                                // Refreshes once after every returned path has been added, not
                                // once per file.
                                AddReimburseActivity.this.listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, AddReimburseActivity.this.attachmentItem.getExtraFiles());
            }
        });
        // The removal itself happens inside the item; here the list only needs to redraw.
        this.attachmentItem.setRemoveListener(new ExtraFileItem.RemoveListener() {
            @Override
            public void onRemove(ExtraFileBean bean) {
                AddReimburseActivity.this.listAdapter.notifyDataSetChanged();
            }
        });
        // validateInput requires at least one approver, while the cc list may stay empty and is
        // then left out of the request.
        this.approverItem = new DepMemberListItem(this, "审批人", true, true);
        this.ccItem = new DepMemberListItem(this, "抄送人", false, false);
        this.findViewById(R.id.bottom_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // validateInput shows a toast for the first missing field and returns false, so
                // nothing is sent.
                if (AddReimburseActivity.this.validateInput()) {
                    AddReimburseActivity.this.submitReimburse(AddReimburseActivity.this.getActivity(), true);
                }

            }
        });
        this.listItems.add(new DividerItem(this, 13));
        this.listItems.add(this.typeItem);
        this.listItems.add(new DividerItem(this, 13));
        this.listItems.add(this.amountItem);
        this.listItems.add(new DividerItem(this, 13));
        this.listItems.add(this.reasonItem);
        this.listItems.add(new DividerItem(this, 13));
        this.listItems.add(this.attachmentItem);
        this.listItems.add(new DividerItem(this, 13));
        this.listItems.add(this.approverItem);
        this.listItems.add(new DividerItem(this, 13));
        this.listItems.add(this.ccItem);
        // Prefilling maps the entry's leaveType value back to a type name, then looks up each
        // approval's user id in the local DepMember table.
        if (this.reimburseEntry != null) {
            this.typeItem.setValue(ReimburseTypeEnums.getNameByValue(this.reimburseEntry.leaveType));

            for (Approval approval : this.reimburseEntry.approvalList) {
                // Approvals whose user is not found locally are skipped without notice.
                List<DepMember> infoList = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder().where(DepMemberDao.Properties.User_id.eq(approval.approvalUserId)).build().list();
                if (infoList != null && infoList.size() != 0) {
                    // A level above 0 goes to approvers and exactly 0 goes to cc; a negative level
                    // is ignored.
                    if (approval.level > 0) {
                        this.approverItem.addMember(infoList.get(0));
                    } else if (approval.level == 0) {
                        this.ccItem.addMember(infoList.get(0));
                    }
                }
            }
        }

        // listAdapter is created only here, so the picker callbacks that call its
        // notifyDataSetChanged depend on initView having run.
        this.listAdapter = new ListModuleAdapter(this, this.listItems);
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(this.listAdapter);
        this.listView.setBackgroundColor(this.getResources().getColor(2131099814));
        this.listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setTitleBar() {
        this.titleBar.setTitle(getString(2131820581));
        this.titleBar.setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return 2131493121;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
    }

    private void init() {
    }

    /**
     * arg2 indexes listAdapter; since matching is by identity, clicks on dividers and the amount,
     * reason and attachment rows do nothing here.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        final Object item = this.listAdapter.getItem(arg2);
        if (item == this.typeItem) {
            this.showReimburseTypePicker();
        } else if (item == this.approverItem || item == this.ccItem) {
            ActivityResultHelper helper = new ActivityResultHelper(this.getActivity());
            Intent intent = new Intent(this.getActivity(), ContactPickActivity.class);
            // The contact picker is asked for a single member, and only members[0] of its result
            // is read.
            intent.putExtra("isSingleMode", true);
            helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Any result other than RESULT_OK leaves both member lists untouched.
                    if (resultCode == RESULT_OK) {
                        DepMember[] members = (DepMember[]) data.getSerializableExtra("depMembersArrays");
                        // A false return from addMember is reported with a toast asking the user
                        // to choose again; the list is refreshed only after a successful add.
                        if (!((DepMemberListItem)item).addMember(members[0])) {
                            ToastUtils.showShortToast("已存在列表中,请重新选择");
                        } else {
                            AddReimburseActivity.this.listAdapter.notifyDataSetChanged();
                        }
                    }

                }
            });
        }

    }

    /**
     * Builds the map for saveReimburse: the amount, reason and type as "application/json" text
     * bodies, the approver and cc user ids joined by commas, and each attachment as a
     * "multipart/form-data" file body.
     */
    private HashMap<String, RequestBody> buildRequestParts() {
        HashMap<String, RequestBody> partList = new HashMap();
        partList.put("price", RequestBody.create(MediaType.parse("application/json"), this.amountItem.getValue()));
        partList.put("baoxiaoInfo", RequestBody.create(MediaType.parse("application/json"), this.reasonItem.getValue()));
        // The type name shown in typeItem is turned back into its value through ReimburseTypeEnums
        // and sent as a string.
        partList.put("baoxiaoType", RequestBody.create(MediaType.parse("application/json"), "" + ReimburseTypeEnums.getValueByName(this.typeItem.getValue())));
        List<DepMember> list = this.approverItem.getMembers();
        StringBuilder buffer = new StringBuilder();

        int i;
        // Example: approvers with user ids 7, 12 and 30 give "7,12,30"; the comma is skipped after
        // the last index, so there is no trailing comma.
        for(i = 0; i < list.size(); ++i) {
            buffer.append(list.get(i).user_id);
            if (i != list.size() - 1) {
                buffer.append(",");
            }
        }

        partList.put("approvalIds", RequestBody.create(MediaType.parse("application/json"), buffer.toString()));
        // selCcIds is sent only when at least one cc member was chosen.
        if (this.ccItem.getMembers().size() > 0) {
            List<DepMember> selcclist = this.ccItem.getMembers();
            StringBuilder sbCc = new StringBuilder();

            for(int j = 0; j < selcclist.size(); ++j) {
                sbCc.append(selcclist.get(j).user_id);
                if (j != selcclist.size() - 1) {
                    sbCc.append(",");
                }
            }

            partList.put("selCcIds", RequestBody.create(MediaType.parse("application/json"), sbCc.toString()));
        }

        // i is reused as the attachment counter, so file keys start at image0.
        i = 0;
        if (this.attachmentItem.getExtraFiles() != null && this.attachmentItem.getExtraFiles().size() > 0) {
            for (ExtraFileBean bean : this.attachmentItem.getExtraFiles()) {
                String file = bean.getFilePath();
                File f = new File(file);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                // The key carries the file name into the part header: a second file /sdcard/a.jpg
                // gets the key image1"; filename="a.jpg, which Retrofit's part map wraps in quotes
                // to give name="image1"; filename="a.jpg".
                partList.put("image" + i++ + "\"; filename=\"" + f.getName(), requestBody);
            }
        }

        return partList;
    }

    private void showReimburseTypePicker() {
        // The chosen name is stored as the item's value and must be one of ReimburseTypeEnums'
        // names, so that getValueByName can map it back on submit.
        DialogUtils.showSelectDialog(this, "报销类型", ReimburseTypeEnums.getNames(), new DialogUtils.ItemSelectListener() {
            public void onItemSelect(Dialog dialog, String value, int position) {
                AddReimburseActivity.this.typeItem.setValue(value);
                AddReimburseActivity.this.listAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first empty one, so each attempt shows one
     * toast; attachments and cc are not checked.
     */
    private boolean validateInput() {
        boolean validate = false;
        if (TextUtils.isEmpty(this.typeItem.getValue())) {
            ToastUtils.showShortToast("请选择报销类型");
        } else if (TextUtils.isEmpty(this.amountItem.getValue())) {
            ToastUtils.showShortToast("请输入报销金额");
        } else if (TextUtils.isEmpty(this.reasonItem.getValue())) {
            ToastUtils.showShortToast("请输入报销事由");
        } else if (this.approverItem.getMembers().size() == 0) {
            ToastUtils.showShortToast("请选择审批人");
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * Builds a RequestManager whose loading dialog follows showLoading, then enqueues
     * saveReimburse with the parts from buildRequestParts; the callback runs once the call
     * completes.
     */
    private void submitReimburse(Context context, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        EoaApi service = requestManager.createService(EoaApi.class);
        service.saveReimburse(this.buildRequestParts()).enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> resp) {
                super.onResponse(call, resp);
                // Only a body with success true finishes the screen with RESULT_OK, which makes
                // ReimburseActivity reload from page 1; otherwise the form stays open with its
                // values.
                if (resp.body() != null && resp.body().success) {
                    ToastUtils.showShortToast("提交报销成功");
                    AddReimburseActivity.this.setResult(RESULT_OK);
                    AddReimburseActivity.this.finish();
                }

            }
        });
    }
}
