/*
 * Edits one work-experience entry held in a SchoolBean (company, position, start and end date) and
 * posts it to the server when the confirm button is pressed. initView fills the rows from the
 * entry that initIntent read from the intent, or from the "work_experience" draft when no entry
 * was passed. The date rows open a range picker that is given both date rows, and validateInput
 * must pass before the save request is built. On destroy, only add mode writes the current values
 * to the draft.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.SchoolBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddWorkExperienceActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.list_view) ListView listView;
    /**
     * Company name is stored in the bean's name field and sent as companyName.
     */
    InputItem           companyItem;
    InputItem           positionItem;
    PickItem startTimeItem;
    PickItem endTimeItem;

    private   ListModuleAdapter     adapter;
    private   List<AbsListItem>     items;
    /**
     * Set only after a start date is picked successfully; picking an end date or typing leaves it
     * false.
     */
    boolean               modified;
    /**
     * False when the intent has no "isAdd" extra, which turns off draft saving in onDestroy.
     */
    private   boolean               isAdd;
    boolean    draftSaved;
    /**
     * Existing entry passed in the intent; when it is null, the save request carries no id.
     */
    SchoolBean school;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        school = (SchoolBean) intent.getSerializableExtra("data");
        isAdd = intent.getBooleanExtra("isAdd", false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        companyItem = new InputItem(this, "公司名称", true, "请输入");
        positionItem = new InputItem(this, "职位", true, "请输入");
        startTimeItem = new PickItem(this, "入职时间", true, "");
        endTimeItem = new PickItem(this, "离职时间", false, "未离职则不需选择");

        items = new ArrayList<>();
        items.add(new DividerItem(this, 13));
        items.add(companyItem);
        items.add(positionItem);
        items.add(startTimeItem);
        items.add(endTimeItem);
        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.colorSimpleGray));

        // A passed-in entry takes priority, so the draft is read only when no entry was supplied.
        if (school != null) {
            companyItem.setValue(school.getName());
            positionItem.setValue(school.getRole());
            startTimeItem.setValue(school.getStartTime());
            endTimeItem.setValue(school.getEndTime());
        } else {
            SchoolBean  schoolBean = (SchoolBean) PrefsUtil.load("work_experience");
            if (schoolBean != null) {
                companyItem.setValue(schoolBean.getName());
                positionItem.setValue(schoolBean.getRole());
                startTimeItem.setValue(schoolBean.getStartTime());
                endTimeItem.setValue(schoolBean.getEndTime());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (modified) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Editing an existing entry never overwrites the add-mode draft.
        if (isAdd) {
            saveDraft();
        }
        if (isAdd && draftSaved) {
            PrefsUtil.remove("work_experience");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        if (item == startTimeItem) {
            // Both date rows go to the picker in either case. The clicked row comes first, with
            // false for the start row and true for the end row.
            ListItemPicker.showDateRangePicker(getActivity(), startTimeItem, endTimeItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean success, String value) {
                    if (success) {
                        modified = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (item == endTimeItem) {
            ListItemPicker.showDateRangePicker(getActivity(), endTimeItem, startTimeItem, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean success, String value) {
                    if (success) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleColor(Color.WHITE)
                .setTitle(getString(R.string.app_working_experiences))
                .setRightText("确定")
                .setRightVisible(true)
                .setRightTextColor(Color.WHITE)
                .setRightClickListener(v -> {
                    // Stops the save while a required field is empty; validateInput has already
                    // shown the toast.
                    if (!validateInput()) return;
                    AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(mContext);
                    RequestParams requestParams = new RequestParams();
                    if (null != school)
                        requestParams.put("id", school.getId());
                    requestParams.put("userId", UserInfoBean.getInstance().getId());
                    requestParams.put("startTime", startTimeItem.getValue());
                    requestParams.put("endTime", endTimeItem.getValue());
                    requestParams.put("companyName", companyItem.getValue());
                    requestParams.put("position", positionItem.getValue());
                    // The job content is always sent as an empty string, since this form has no
                    // row for it.
                    requestParams.put("jobContent", "");
                    httpClientUtil.request(URLConstant.SAVE_WORK_EXPERIENCE, requestParams);
                    httpClientUtil.setCallback(new SaveWorkCallback(this));
                });
    }

    /**
     * Checks the fields in order and reports only the first one that is empty. For example, a
     * filled company with an empty position shows the position message and never checks the start
     * time, and the end time is optional.
     */
    private boolean validateInput() {
        boolean result = false;
        String errorInfo = null;
        if (TextUtils.isEmpty(companyItem.getValue())) {
            errorInfo = "公司不能为空";
        } else if (TextUtils.isEmpty(positionItem.getValue())) {
            errorInfo = "职位不能为空";
        } else if (TextUtils.isEmpty(startTimeItem.getValue())) {
            errorInfo = "入职时间不能为空";
        } else {
            result = true;
        }
        if (!result) {
            ToastUtils.showShortToast(errorInfo);
        }
        return result;
    }

    private void showDiscardDialog() {
        DialogUtils.showConfirmDialog(this, "您修改了数据但未提交，是否放弃?", getString(R.string.action_confirm), getString(R.string.cancel), new DialogUtils.InputConfirmListener() {
            @Override
            public void onClick(Dialog dialog, View view, String s) {
                // Same handling as the hobbies screen: only exit_cancle closes the screen, and any
                // other button only dismisses the dialog.
                if (view.getId() == R.id.exit_cancle) {
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    private void saveDraft() {
        // The draft keeps only the four row values and no id, so a restored draft is always saved
        // as a new entry.
        SchoolBean schoolBean = new SchoolBean();
        schoolBean.setName(companyItem.getValue());
        schoolBean.setRole(positionItem.getValue());
        schoolBean.setStartTime(startTimeItem.getValue());
        schoolBean.setEndTime(endTimeItem.getValue());
        PrefsUtil.save("work_experience", schoolBean);
    }
}
