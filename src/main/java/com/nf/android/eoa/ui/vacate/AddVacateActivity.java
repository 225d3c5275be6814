/*
 * Builds a leave-request form as a list of row items and lets the user fill it through pickers, a
 * contact picker and an image picker. It then checks the required fields and posts them as a
 * multipart request. initView reads the entry that initIntent stores from the "vacationEntry"
 * extra; when that entry is present, the rows are prefilled, including approvers and copy
 * recipients looked up in the local member table. Row taps are dispatched by comparing the tapped
 * adapter item against the stored row fields. The commit button runs validateForm and, only if it
 * passes, submitVacation, which sends the parts from buildRequestParams and finishes with
 * RESULT_OK on a successful response.
 */
package com.nf.android.eoa.ui.vacate;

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
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.VacationDetailRespone;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.ui.eventtype.LeaveTypeEnums;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.wheel.DatePickWheelDialog;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddVacateActivity extends ImmersiveBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Row fields are kept so that onItemClick can identify the tapped row by reference and so that
     * validateForm and buildRequestParams can read the row values.
     */
    private PickItem leaveTypeItem;
    private PickItem startTimeItem;
    private PickItem endTimeItem;

    private InputItem dayItem;
    private EditTextItem reasonItem;
    private DepMemberListItem approverItem;
    private DepMemberListItem ccItem;
    private ExtraFileItem attachmentItem;
    private List<AbsListItem> listItems;

    @BindView(R.id.itemlist)
    ListView itemlist;
    private ListModuleAdapter adapter;
    private DatePickWheelDialog datePickDialog;
    /**
     * Holds the last confirmed start time and is used to reject end times that are not strictly
     * later. In edit mode it stays null until a start time is picked again, so the end-time check
     * is skipped until then.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Created once in initView and reused for every attachment pick.
     */
    ImagePicker fileChooser;
    private VacationDetailRespone.Entry vacationEntry; // 用来编辑的请假条

    @Override
    protected void initIntent(Intent intent) {

        super.initIntent(intent);

        // This extra is null when the screen is opened for a new request, as VacateActivity does;
        // a non-null entry makes initView prefill the form.
        vacationEntry = (VacationDetailRespone.Entry) intent.getSerializableExtra("vacationEntry");
    }

    @Override
    protected int getLayout() {

        return R.layout.activity_add_vacate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The order of listItems is the display order; DividerItems separate the groups of rows.
        listItems = new ArrayList<>();
        //请假类型选择
        listItems.add(new DividerItem(AddVacateActivity.this, 13));
        leaveTypeItem = new PickItem(this, "请假类型", true, "请选择");
        listItems.add(leaveTypeItem);
        //请假时间选择
        listItems.add(new DividerItem(AddVacateActivity.this, 13));
        startTimeItem = new PickItem(this, "开始时间", true, "请选择");
        listItems.add(startTimeItem);
        endTimeItem = new PickItem(this, "结束时间", true, "请选择");
        // Links the end-time row to the start-time row through PickItem's own dependency handling.
        endTimeItem.setDependsOn(startTimeItem);
        listItems.add(endTimeItem);
        //请假天数
        dayItem = new InputItem(this, "请假天数", true, "0天");
        // buildRequestParams sends the day count as the raw row text without numeric parsing, so
        // whatever this filter lets through reaches the server unchanged.
        dayItem.setAllowedChars("0123456789.");
        listItems.add(dayItem);
        //请假事由
        listItems.add(new DividerItem(AddVacateActivity.this, 13));
        reasonItem = new EditTextItem(this, "请假事由", true, "请输入");
        listItems.add(reasonItem);
        //附件
        listItems.add(new DividerItem(getActivity(), 13));
        attachmentItem = new ExtraFileItem(this, "附件", false, "");
        attachmentItem.setEnabled(false);
        fileChooser = new ImagePicker(AddVacateActivity.this);
        attachmentItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current file list is passed to the picker together with the callback; the
                // picked paths come back in the "select_result" extra.
                fileChooser.pickImages(new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                        // data is null when the picker returns without an intent, and then nothing
                        // is added.
                        if (data != null) {
                            ArrayList<String> files = data.getStringArrayListExtra("select_result");
                            if (files != null) {
                                for (int i = 0; i < files.size(); i++) {
                                    final String filePath = files.get(i);
                                    // Each added file gets its own preview listener; filePath is
                                    // captured as final so the listener can later find this file's
                                    // position in the list.
                                    attachmentItem.addFile(getActivity(), filePath, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            List<ExtraFileBean> datas = attachmentItem.getExtraFiles();

                                            // Preview paths come from getFilePath, but the match
                                            // is made on getSourcePath. index stays 0 if no source
                                            // path matches, so the preview then opens on the first
                                            // image. For example, with files A, B and C and
                                            // filePath equal to B's source path, images becomes
                                            // [A, B, C] and index becomes 1.
                                            int index = 0;
                                            ArrayList<String> images = new ArrayList<String>();
                                            if (datas != null) {
                                                for (int j = 0; j < datas.size(); j++) {
                                                    images.add(datas.get(j).getFilePath());

                                                    if (!TextUtils.isEmpty(datas.get(j).getSourcePath()) && datas.get(j).getSourcePath().equals(filePath)) {
                                                        index = j;
                                                    }
                                                }

                                                Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                                                intent.putExtra("flag", 1000);
                                                intent.putExtra("current_item", index);
                                                intent.putStringArrayListExtra("images", images);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                                // The list is refreshed once after all picked files are added, not
                                // once per file.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, attachmentItem.getExtraFiles());
            }
        }, new int[]{R.id.item_extrafilebtn});
        attachmentItem.setRemoveListener(new ExtraFileItem.RemoveListener() {
            @Override
            public void onRemove(ExtraFileBean fileBean) {

                // The file is removed inside ExtraFileItem; only the list needs redrawing here.
                adapter.notifyDataSetChanged();
            }
        });
        listItems.add(attachmentItem);

        //审批人选择
        approverItem = new DepMemberListItem(this, "审批人", true, true);
        listItems.add(new DividerItem(AddVacateActivity.this, 13));
        listItems.add(approverItem);
        //抄送人选择
        ccItem = new DepMemberListItem(this, "抄送人", false, false);
        listItems.add(new DividerItem(AddVacateActivity.this, 13));
        listItems.add(ccItem);  // 抄送人可为空

        // 编辑时填充界面
        if (vacationEntry != null) {
            // Maps the stored leave-type value back to its display name, because the picker stores
            // names and buildRequestParams converts a name back to a value.
            leaveTypeItem.setValue(LeaveTypeEnums.getNameByValue(vacationEntry.leaveType));
            startTimeItem.setValue(vacationEntry.startTime);
            endTimeItem.setValue(vacationEntry.endTime);
            dayItem.setValue(String.valueOf(vacationEntry.day));
            reasonItem.setValue(vacationEntry.leaveInfo);

            // 设置审批人和抄送人
            for (Approval approval : vacationEntry.approvalList) {
                // Each approval's user id is looked up in the local member table. Approvals whose
                // user is not found are skipped, and only the first match is used.
                List<DepMember> members = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder()
                        .where(DepMemberDao.Properties.User_id.eq(approval.approvalUserId))
                        .build().list();

                if (members != null && members.size() != 0) {
                    // A level above 0 makes the member an approver and a level of exactly 0 makes
                    // them a copy recipient; negative levels are ignored.
                    if (approval.level > 0) {
                        // 审批人
                        approverItem.addMember(members.get(0));
                    } else if (approval.level == 0) {
                        //抄送人
                        ccItem.addMember(members.get(0));
                    }
                }
            }
        }

        // The adapter is created only after all rows exist and the prefill is done, so the first
        // draw shows the filled form.
        adapter = new ListModuleAdapter(AddVacateActivity.this, listItems);
        itemlist.setAdapter(adapter);
        itemlist.setOnItemClickListener(this);
        itemlist.setBackgroundColor(getResources().getColor(R.color.listview_background));

        findViewById(R.id.commit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.commit_btn:
                if (validateForm()) {
                    // Passing true shows the loading indicator while the save request runs.
                    submitVacation(getActivity(), true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows are matched by identity against the stored fields; dividers, the day row, the
        // reason row and the attachment row do nothing here.
        final Object item = adapter.getItem(position);
        if (item == leaveTypeItem) {
            showLeaveTypePicker(leaveTypeItem);
        } else if (item == startTimeItem) {
            showDatePicker(startTimeItem, true);
        } else if (item == endTimeItem) {
            showDatePicker(endTimeItem, false);
        } else if (item == approverItem || item == ccItem) {
            // Both member rows open the same single-selection contact picker, and the captured
            // item decides which row receives the result.
            final ActivityResultHelper helper = new ActivityResultHelper(getActivity());
            Intent intent = new Intent(getActivity(), ContactPickActivity.class);
            intent.putExtra("isSingleMode", true);
            helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                    if (resultCode == RESULT_OK) {
                        DepMember[] selectDepMembers = (DepMember[]) data.getSerializableExtra("depMembersArrays");
                        // Only the first selected member is used. When addMember returns false, a
                        // toast asks for a different choice and the list is not refreshed.
                        if (!((DepMemberListItem) item).addMember(selectDepMembers[0])) {
                            ToastUtils.showShortToast("已存在列表中,请重新选择");
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {

        titleBar.setTitle(getString(R.string.activity_life_add_vacate)).setTitleColor(Color.WHITE);
    }

    private void submitVacation(Context context, boolean show) {

        // The builder sets whether a loading indicator is shown, and the same RequestManager is
        // handed to BaseCallback.
        RequestManager.Builder rbuilder = new RequestManager.Builder();
        rbuilder.setShowLoading(show);
        RequestManager requestManager = rbuilder.build(context);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<BaseRespone> call = eoaApi.saveLeave(buildRequestParams());
        call.enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The base callback runs first. The screen closes only when the body reports
                // success, so a failed save leaves the form open for another try.
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    ToastUtils.showShortToast("提交请假成功");

                    // RESULT_OK tells VacateActivity, which started this screen for a result, to
                    // reload from page 1.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 效验表单
     */
    private boolean validateForm() {

        // Checks run in a fixed order and stop at the first failure, so only one message is shown:
        // type, reason, start, end, days, then at least one approver. Copy recipients and
        // attachments are optional.
        boolean isValidate = true;
        String errorMessage = "";

        if (TextUtils.isEmpty(leaveTypeItem.getValue())) {
            // 请假类型
            isValidate = false;
            errorMessage = "请选择休假类型";
        } else if (TextUtils.isEmpty(reasonItem.getValue())) {
            // 请假事由
            isValidate = false;
            errorMessage = "请输入请假事由";
        } else if (TextUtils.isEmpty(startTimeItem.getValue())) {
            isValidate = false;
            errorMessage = "请选择休假开始时间";
        } else if (TextUtils.isEmpty(endTimeItem.getValue())) {
            isValidate = false;
            errorMessage = "请选择休假结束时间";
        } else if (TextUtils.isEmpty(dayItem.getValue())) {
            isValidate = false;
            errorMessage = "请输入请假的天数";
        }  else if (approverItem.getMembers().size() == 0) {
            isValidate = false;
            errorMessage = "请选择审批人";
        }

        if (!isValidate) {
            ToastUtils.showShortToast(errorMessage);
        }

        return isValidate;
    }

    /**
     * Each text field goes in as its own part keyed by its form name. All text parts are created
     * with the application/json media type.
     */
    private HashMap<String, RequestBody> buildRequestParams() {

        HashMap<String, RequestBody> parts = new HashMap<>();

        parts.put("day", RequestBody.create(MediaType.parse("application/json"), dayItem.getValue()));
        parts.put("startTime", RequestBody.create(MediaType.parse("application/json"), startTimeItem.getValue()));
        parts.put("endTime", RequestBody.create(MediaType.parse("application/json"), endTimeItem.getValue()));
        parts.put("leaveInfo", RequestBody.create(MediaType.parse("application/json"), reasonItem.getValue()));
        // The display name is mapped back to its leave-type value and concatenated with an empty
        // string to turn it into text.
        parts.put("leaveType", RequestBody.create(MediaType.parse("application/json"), "" + LeaveTypeEnums.getValueByName(leaveTypeItem.getValue())));

        //多选分隔符
        List<DepMember> approverList = approverItem.getMembers();
        // Joins approver ids with commas and no trailing comma; for example, ids 5, 8 and 12 give
        // "5,8,12", and a single id 5 gives "5".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < approverList.size(); i++) {
            builder.append(approverList.get(i).user_id);
            if (i != approverList.size() - 1) {
                builder.append(",");
            }
        }

        parts.put("approvalIds", RequestBody.create(MediaType.parse("application/json"), builder.toString()));

        // The selCcIds part is left out entirely when no copy recipients are chosen, rather than
        // sent empty.
        if (ccItem.getMembers().size() > 0) {
            List<DepMember> ccList = ccItem.getMembers();
            builder = new StringBuilder();
            for (int i = 0; i < ccList.size(); i++) {
                builder.append(ccList.get(i).user_id);
                if (i != ccList.size() - 1) {
                    builder.append(",");
                }
            }
            parts.put("selCcIds", RequestBody.create(MediaType.parse("application/json"), builder.toString()));
        }

        if (attachmentItem.getExtraFiles() != null && attachmentItem.getExtraFiles().size() > 0) {
            List<ExtraFileBean> files = attachmentItem.getExtraFiles();
            // index numbers the parts image0, image1 and so on, in list order.
            int index = 0;
            for (ExtraFileBean bean : files) {
                String filePath = bean.getFilePath();
                File file = new File(filePath);
                RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The key embeds the file name after the part name. For a file photo.jpg at index
                // 0, the key reads image0"; filename="photo.jpg, so that once it is wrapped in
                // quotes as a part name it also carries a filename attribute.
                parts.put("image" + index + "\"; filename=\"" + file.getName(), image);
                index++;
            }
        }

        return parts;
    }

    private void showLeaveTypePicker(final PickItem item) {

        // The chosen name is stored as shown, and buildRequestParams converts it back to a value.
        DialogUtils.showSelectDialog(this, "请假类型", LeaveTypeEnums.getNames(), new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String name, int index) {

                item.setValue(name);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    private void showDatePicker(final PickItem item, final boolean isStart) {

        // A new dialog is built on every tap and kept in datePickDialog so that the
        // positive-button listener can read the chosen date from it.
        datePickDialog = new DatePickWheelDialog.Builder(this).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar selectCal = datePickDialog.getDate();
                // Seconds are cleared before the time is stored or compared.
                selectCal.set(Calendar.SECOND, 0);
                if (isStart) {
                    startCalendar = selectCal;
                    item.setValue(DateUtils.formatDateTime(selectCal.getTime()));
                    adapter.notifyDataSetChanged();
                } else {
                    // The comparison is made in whole seconds. For example, a start of 09:00 and
                    // an end of 09:00 give equal values, so that end is rejected; an end of 09:01
                    // is 60 seconds later and is accepted.
                    long endTime = selectCal.getTimeInMillis() / 1000;
                    if (startCalendar != null && endTime <= startCalendar.getTimeInMillis() / 1000) {
                        ToastUtils.showShortToast("请假结束时间应该在开始时间之后");
                        // Returning here keeps the dialog open so the user can pick again.
                        return;
                    }
                    endCalendar = selectCal;
                    item.setValue(DateUtils.formatDateTime(selectCal.getTime()));
                    adapter.notifyDataSetChanged();
                }


                // Reached only after an accepted selection.
                datePickDialog.dismiss();
            }
        }).setTitle("选择请假日期").setNegativeButton("取消", null).create();

        datePickDialog.show();
    }
}
