/*
 * Builds and submits a new report as a form of four list rows: type, content, attachments and
 * recipients. Each row is built once in setUpEditItems and shown through one shared
 * ListModuleAdapter, and every handler that changes a row calls notifyDataSetChanged on it. The
 * type picker and the contact picker leave their results in the row tag and in the selectedMembers
 * and approvalIds fields. The sure button runs validateInput and then submitReport, which reads
 * those fields through buildRequestParams. A successful save returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.nf.android.eoa.ui.appear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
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

public class AddReportActivity extends ImmersiveBaseActivity {
    @BindView(R.id.list)
    ListView editItemList;
    /**
     * Backing list for the adapter; divider rows and form rows alternate, in the order they are
     * added at the end of setUpEditItems.
     */
    private List<AbsListItem> items;

    private PickItem typeItem;
    private EditTextItem contentItem;
    ExtraFileItem attachmentItem;
    private PickItem recipientItem;

    ListModuleAdapter adapter;
    ImagePicker attachmentHelper;
    /**
     * Last contact-picker result; it is sent back to the picker so it can preselect the same
     * people.
     */
    private DepMember[] selectedMembers;
    /**
     * Comma-joined user_id values of selectedMembers, sent as the approvalIds part.
     */
    private String approvalIds;

    @Override
    public void initView(Bundle savedInstanceState) {
        setUpEditItems();
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when both type and content are empty; attachments or
        // recipients alone still leave silently.
        if (TextUtils.isEmpty(contentItem.getValue())
                && TextUtils.isEmpty(typeItem.getValue())) {
            super.onBackPressed();
        } else {
            DialogUtils.showExitDialog(getActivity());
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("汇报");
        titleBar.setTitleColor(Color.WHITE);
    }

    private void setUpEditItems() {
        items = new ArrayList<>();
        // The tag starts as "type" but is replaced by the chosen list position in
        // showReportTypeDialog, and that position is what gets submitted.
        typeItem = new PickItem(this, "汇报类型", true, "请选择");
        typeItem.setTag("type");
        typeItem.setClickListener(v -> showReportTypeDialog());
        contentItem = new EditTextItem(this, "汇报内容", true, "请输入");
        contentItem.setTag("content");

        attachmentItem = new ExtraFileItem(this, "附件", false, "");
        attachmentHelper = new ImagePicker(this);
        // The current attachment list is handed to the picker so it can work with the files
        // already chosen.
        attachmentItem.setClickListener(v -> attachmentHelper
                .pick(new ImagePickResultHandler(this), attachmentItem.getExtraFiles()));
        // Removing a file only needs a redraw, because the item changes its own file list.
        attachmentItem.setRemoveListener(extraFileBean -> adapter.notifyDataSetChanged());

        recipientItem = new PickItem(this, "汇报给", true, "请选择");
        recipientItem.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityResultHelper helper = new ActivityResultHelper((getActivity()));
                Intent intent = new Intent(getActivity(), ContactPickActivity.class);
                intent.putExtra("isSingleMode", false);
                // Preselection is passed only when an earlier pick returned at least one member.
                if (selectedMembers != null && selectedMembers.length > 0) {
                    intent.putExtra("reChooseDepmembers", selectedMembers);
                }
                helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {

                    @Override
                    public void onActivityResult(int i, int j, Intent data) {
                        // j is the result code, and -1 equals Activity.RESULT_OK, so a cancelled
                        // picker keeps the earlier choice.
                        if (j == -1) {
                            selectedMembers = (DepMember[]) data.getSerializableExtra("depMembersArrays");
                            if (selectedMembers != null) {
                                // Joins ids with commas and no trailing comma; for ids 5, 7 and 9
                                // approvalIds becomes "5,7,9".
                                StringBuilder approvalIdsString = new StringBuilder();
                                for (int k = 0; k < selectedMembers.length; k++) {
                                    approvalIdsString.append(selectedMembers[k].user_id);
                                    if (k != selectedMembers.length - 1) {
                                        approvalIdsString.append(",");
                                    }
                                }
                                approvalIds = approvalIdsString.toString();
                                // The label shows the first member's name plus the count, e.g. a
                                // first name followed by 等3人 for three members.
                                recipientItem.setValue(selectedMembers[0].getUserName() + "等" + selectedMembers.length + "人");
                                adapter.notifyDataSetChanged();
                            } else {
                                approvalIds = "";
                                recipientItem.setValue("");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });

        // Each form row is preceded by a divider row of the same size, passed as 13.
        items.add(new DividerItem(this, 13));
        items.add(typeItem);
        items.add(new DividerItem(this, 13));
        items.add(contentItem);
        items.add(new DividerItem(this, 13));
        items.add(attachmentItem);
        items.add(new DividerItem(this, 13));
        items.add(recipientItem);
        adapter = new ListModuleAdapter<>(this, items);
        editItemList.setAdapter(adapter);

        // Submits with the loading dialog shown, and only after all three required rows pass
        // validation.
        findViewById(R.id.sure).setOnClickListener(v -> {
            if (validateInput()) {
                submitReport(getActivity(), true);
            }
        });
    }

    private void showReportTypeDialog() {
        DialogUtils.showResourceListDialog(this, getString(R.string.report_type),
                R.array.report_type, (dialog, type, position) -> {
                    typeItem.setValue(type);
                    // Stores the zero-based position as the tag; picking the third entry submits
                    // type "2".
                    typeItem.setTag(String.valueOf(position));
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                });
    }

    private HashMap<String, RequestBody> buildRequestParams() {
        HashMap<String, RequestBody> params = new HashMap<>();
        // All text parts come from the row values, except type, which uses the tag, and
        // approvalIds, which uses the field.
        params.put("type", RequestBody.create(MediaType.parse("application/json"), typeItem.getTag()));
        params.put("content", RequestBody.create(MediaType.parse("application/json"), contentItem.getValue()));
        params.put("approvalIds", RequestBody.create(MediaType.parse("application/json"), approvalIds));//发给谁
        //attachment
        if (attachmentItem.getExtraFiles() != null && attachmentItem.getExtraFiles().size() > 0) {
            int i = 0;
            for (ExtraFileBean extraFileBean : attachmentItem.getExtraFiles()) {
                String filePath = extraFileBean.getPath();
                File file = new File(filePath);
                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The key puts the file name after the part name; a file a.jpg at index 0 gives
                // the key image0"; filename="a.jpg.
                params.put("image" + i + "\"; filename=\"" + file.getName(), fileRequestBody);
                i++;
            }
        }
        return params;
    }

    /**
     * Checks run in form order and stop at the first empty required row, showing one toast for it.
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(typeItem.getValue())) {
            ToastUtils.showShortToast("请选择汇报类型");
            return false;
        }
        if (TextUtils.isEmpty(contentItem.getValue())) {
            ToastUtils.showShortToast("请输入汇报内容");
            return false;
        }
        // Recipients are checked by the row's label, which is set together with approvalIds in the
        // picker callback.
        if (TextUtils.isEmpty(recipientItem.getValue())) {
            ToastUtils.showShortToast("请选择汇报人");
            return false;
        }
        return true;
    }

    private void submitReport(Context context, boolean showDialog) {
        RequestManager.Builder reqBuilder = new RequestManager.Builder();
        reqBuilder.setShowLoading(showDialog);
        RequestManager requestManager = reqBuilder.build(context);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.saveReport(buildRequestParams()).enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                // The screen only closes when the body reports success; other replies keep the
                // form open so it can be sent again.
                if (response.body() != null && response.body().success) {
                    ToastUtils.showShortToast("提交汇报成功");
                    // RESULT_OK tells the launching screen that a report was saved.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_report;
    }
}
