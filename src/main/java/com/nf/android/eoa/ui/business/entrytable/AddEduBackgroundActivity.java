/*
 * Edits one education-history record (school, major, education level, start and end dates) in a
 * list-style form and submits it to the server. initIntent sets the mode: a SchoolBean passed as
 * "data" pre-fills the form for editing, otherwise initView restores a draft stored under
 * "edu_background". School, major and education level are picked in other screens and come back
 * through onActivityResult as a display value plus a code, while the dates use an inline range
 * picker. The title-bar save button validates the form, then posts the codes and dates. In add
 * mode onDestroy writes the current form back as a draft.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.app.Activity;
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
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.SchoolBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddEduBackgroundActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Assigned by AddEduBackgroundActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.listView)
    ListView listView;
    private ListModuleAdapter adapter;
    /**
     * Rows in display order: a divider, then school, major, education, start date and end date.
     * onItemClick identifies rows by object identity, not by position.
     */
    private List<AbsListItem> items;

    PickItem nameItem;
    PickItem majorItem;
    PickItem educationItem;
    PickItem startTimeItem;
    PickItem endTimeItem;
    /**
     * Record being edited, or null when none was passed. When non-null, initView fills the form
     * from it instead of the draft, and its id is added to the save request.
     */
    SchoolBean school;
    /**
     * When modified is true, a back press asks for confirmation first. When clearDraft is true in
     * add mode, onDestroy deletes the draft it has just written.
     */
    boolean modified, clearDraft;
    /**
     * Codes for the picked school, major and education level. The save request sends these rather
     * than the display text, so each one must be updated together with its item's value.
     */
    String nameCode, majorCode, educationCode;

    /**
     * Request code for the education-level picker. Schools use 1 and majors use 2 inline, and
     * onActivityResult tells the results apart by these three values.
     */
    private int educationRequestCode = 123;
    /**
     * Read from the "isAdd" extra, defaulting to false; the draft is written on destroy only when
     * this is true.
     */
    private boolean isAdd;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Null when no "data" extra was passed, which makes initView fall back to the stored
        // draft.
        school = (SchoolBean) intent.getSerializableExtra("data");
        isAdd = intent.getBooleanExtra("isAdd", false);
    }

    @Override
    protected int getLayout() {
        return R.layout.inst_listview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        nameItem = new PickItem(this, "学校", false, "请输入");
        majorItem = new PickItem(this, "专业", false, "请输入");
        educationItem = new PickItem(this, "学历", true, "请输入");
        startTimeItem = new PickItem(this, "入学时间", true, "");
        endTimeItem = new PickItem(this, "毕业时间", false, "");
        items = new ArrayList<>();
        items.add(new DividerItem(this, 13));
        items.add(nameItem);
        items.add(majorItem);
        items.add(educationItem);
        items.add(startTimeItem);
        items.add(endTimeItem);
        adapter = new ListModuleAdapter<>(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.c_f2f2f2));
        // An existing record takes priority, and the draft is read only when no record was passed,
        // so an edit never shows leftover add-mode input.
        if (school != null) {// 修改
            nameItem.setValue(school.getName());
            majorItem.setValue(school.getMajor());
            educationItem.setValue(school.getEducation());
            startTimeItem.setValue(school.getStartTime());
            endTimeItem.setValue(school.getEndTime());
            nameCode = school.getNameCode();
            majorCode = school.getMajorCode();
            educationCode = school.getEducationCode();
        } else {
            // Draft written by saveDraft under the same key. Null when none is stored, which
            // leaves every item empty and all codes null.
            SchoolBean object = (SchoolBean) PrefsUtil.getObject("edu_background");
            if (object != null) {
                nameItem.setValue(object.getName());
                majorItem.setValue(object.getMajor());
                educationItem.setValue(object.getEducation());
                startTimeItem.setValue(object.getStartTime());
                endTimeItem.setValue(object.getEndTime());
                nameCode = object.getNameCode();
                majorCode = object.getMajorCode();
                educationCode = object.getEducationCode();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, so the previous value and code stay.
        if (resultCode == Activity.RESULT_OK) {
            // The school and major pickers return "autofilter_result" and
            // "autofilter_selected_valuecode", while the education list returns "code_name" and
            // "code_value". In each case the display value goes into the item, the code goes into
            // the matching field, and the list is redrawn.
            if (1 == requestCode) {
                String value = data.getStringExtra("autofilter_result");
                nameCode = data.getStringExtra("autofilter_selected_valuecode");
                nameItem.setValue(value);
                adapter.notifyDataSetChanged();
            } else if (2 == requestCode) {
                String value = data.getStringExtra("autofilter_result");
                majorCode = data.getStringExtra("autofilter_selected_valuecode");
                majorItem.setValue(value);
                adapter.notifyDataSetChanged();
            } else if (educationRequestCode == requestCode) {
                String value = data.getStringExtra("code_name");
                educationCode = data.getStringExtra("code_value");
                educationItem.setValue(value);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Within this class, modified is set by the start-date picker callback. Once it is set,
        // leaving goes through the discard dialog instead of closing at once.
        if (modified) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In add mode the draft is written on every close, including after a discard. Because the
        // remove runs after the save, clearDraft set to true leaves no draft. Example: with isAdd
        // true and clearDraft false, the text and codes come back the next time initView runs
        // without a record.
        if (isAdd)saveDraft();
        if (isAdd && clearDraft) PrefsUtil.remove("edu_background");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is compared by reference against the stored items, so the divider matches no
        // branch and its taps are ignored.
        Object listItem = adapter.getItem(position);
        if (startTimeItem == listItem) {
            // The start item is passed first and the end item second, with false; the end-date
            // branch swaps them and passes true. When the callback reports resetOthers the list is
            // redrawn, and only this branch also marks the form modified.
            ListItemPicker.showDateRangePicker(getActivity(), startTimeItem, endTimeItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean resetOthers, String value) {
                    if (resetOthers) {
                        modified = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (endTimeItem == listItem) {
            ListItemPicker.showDateRangePicker(getActivity(), endTimeItem, startTimeItem, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean resetOthers, String value) {
                    if (resetOthers) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (nameItem == listItem) {
            // Opens the search picker for schools with type "GRADUATEINSTITUTIONS_CODE"; its
            // result comes back under request code 1.
            Intent intent = new Intent(mContext, SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "学校名称");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入学校名称");
            intent.putExtra("type", "GRADUATEINSTITUTIONS_CODE");
            startActivityForResult(intent, 1);
        } else if (majorItem == listItem) {
            // Same picker for majors with type "GRADUATEINMAJOR_CODE"; its result comes back under
            // request code 2.
            Intent intent = new Intent(mContext, SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "专业");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入学校名称");
            intent.putExtra("type", "GRADUATEINMAJOR_CODE");
            startActivityForResult(intent, 2);
        } else if (educationItem == listItem) {
            // The education level comes from the basic list screen with type "EDUCATION" and is
            // answered through educationRequestCode.
            Intent intent = new Intent(mContext, SelectBasicListActivity.class);
            intent.putExtra("type", "EDUCATION");
            startActivityForResult(intent, educationRequestCode);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText(getString(R.string.edu_background)).setTitleTextColor(Color.WHITE).setRightVisible(true)
                .setRightText("保存").setRightTextColor(Color.WHITE).setRightClickListener(v -> {
                    // Nothing is sent unless validateInput passes. The request carries userId from
                    // the shared UserInfoBean, the three codes rather than their display text, and
                    // the raw date strings. It includes id only when a record is being edited.
                    // SaveEduCallback receives this activity to handle the response.
                    if (validateInput()) {
                        AsyncHttpClientUtil client = new AsyncHttpClientUtil(mContext);
                        RequestParams params = new RequestParams();
                        if (school != null)params.put("id", school.getId());
                        params.put("userId", UserInfoBean.getInstance().getId());
                        params.put("school", nameCode);
                        params.put("major", majorCode);
                        params.put("education", educationCode);
                        params.put("startTime", startTimeItem.getValue());
                        params.put("endTime", endTimeItem.getValue());
                        client.request(URLConstant.SAVE_EDUCATION, params);
                        client.setCallback(new SaveEduCallback(AddEduBackgroundActivity.this));
                    }
                });
    }

    /**
     * Checks only the two required fields, education first and then start date, and shows a toast
     * for the first missing one. Example: with both empty, only "学历不能为空" is shown and false is
     * returned. School, major and end date may stay empty.
     */
    private boolean validateInput() {
        String tip;
        if (TextUtils.isEmpty(educationItem.getValue())) {
            tip = "学历不能为空";
        } else if (TextUtils.isEmpty(startTimeItem.getValue())) {
            tip = "入学时间不能为空";
        } else {
            return true;
        }
        ToastUtils.showShortToast(tip);
        return false;
    }

    /**
     * Only the submit (discard) button closes the screen; either button dismisses the dialog.
     */
    private void showDiscardDialog() {
        DialogUtils.showConfirmDialog(this, "您修改了数据但未提交，是否放弃?",
                getString(R.string.cancel), getString(R.string.discard),
                new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, View view, String inputString) {
                        if (view.getId() == R.id.exit_submit) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Stores both display values and codes, so a restored draft can be submitted without reopening
     * the pickers. The key must match the one read in initView and removed in onDestroy.
     */
    private void saveDraft() {
        SchoolBean s = new SchoolBean();
        s.setName(nameItem.getValue());
        s.setNameCode(nameCode);
        s.setMajor(majorItem.getValue());
        s.setMajorCode(majorCode);
        s.setEducation(educationItem.getValue());
        s.setEducationCode(educationCode);
        s.setStartTime(startTimeItem.getValue());
        s.setEndTime(endTimeItem.getValue());
        PrefsUtil.putObject("edu_background", s);
    }
}
