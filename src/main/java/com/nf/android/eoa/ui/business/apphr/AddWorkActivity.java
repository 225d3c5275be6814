/*
 * Shows a form for one work-experience record and returns it to the calling screen as the activity
 * result. The form has company, position, start and end dates, reason for leaving and an optional
 * description. If the intent carries a "workExperience" extra, initIntent turns on edit mode, and
 * loadItems fills every row from that record and adds a delete button; otherwise a blank record is
 * created. The date rows write straight into the record through picker callbacks in onItemClick.
 * onClick checks the required rows, copies the text rows and finishes with RESULT_OK and an
 * "action" extra of "action_add" or "action_edit". The delete button sends "action_delete".
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.bean.ShareHrWorkExperience;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddWorkActivity extends ListViewBaseActivity {

    private AbsEditItem companyNameItem;
    private AbsEditItem positionItem;
    /**
     * Declared as PickItem, unlike the other rows, so its setValue can be called directly from the
     * picker callback.
     */
    private PickItem startDayItem;
    private AbsEditItem endDayItem;

    @BindView(R.id.bottom_submit)
    Button bottomSubmit;
    /**
     * This is the one record that loadItems, the picker callbacks and onClick all write into. It
     * is non-null once loadItems has run.
     */
    private ShareHrWorkExperience workExperience;
    /**
     * Optional row. onClick copies it without checking, so an empty description is accepted.
     */
    private EditTextItem descriptionItem;
    private EditTextItem reasonItem;
    /**
     * True only when an existing record arrived in the intent. It chooses between "action_edit"
     * and "action_add" on save.
     */
    private boolean editMode = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bottomSubmit.setText("保存");
        listView.setBackgroundColor(getResources().getColor(R.color.backgroundColor));
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra gives null, which leaves the screen in add mode.
        workExperience = (ShareHrWorkExperience) intent.getSerializableExtra("workExperience");
        if (workExperience != null) {
            editMode = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.bottom_submit)
    public void onClick(View view) {
        /*非空判断*/
        if (TextUtils.isEmpty(companyNameItem.getValue())) {
            ToastUtils.showShortToast("请输入" + companyNameItem.getKey());
            return;
        }

        if (TextUtils.isEmpty(positionItem.getValue())) {
            ToastUtils.showShortToast("请输入" + positionItem.getKey());
            return;
        }
        if (TextUtils.isEmpty(startDayItem.getValue())) {
            ToastUtils.showShortToast("请选择" + startDayItem.getKey());
            return;
        }
        if (TextUtils.isEmpty(endDayItem.getValue())) {
            ToastUtils.showShortToast("请选择" + endDayItem.getKey());
            return;
        }
        if (TextUtils.isEmpty(reasonItem.getValue())) {
            ToastUtils.showShortToast("请输入" + reasonItem.getKey());
            return;
        }

        // Only the four text rows are copied here. The start and end days were already written
        // into the record by the picker callbacks, or came with the incoming record in edit mode.
        workExperience.setCompanyName(companyNameItem.getValue());
        workExperience.setPosition(positionItem.getValue());
        workExperience.setDescription(descriptionItem.getValue());
        workExperience.setReason(reasonItem.getValue());

        Intent intent = new Intent();
        intent.putExtra("workExperience", workExperience);
        // editMode chooses the action string. Deletion uses the separate button built in
        // loadItems.
        intent.putExtra("action", editMode ? "action_edit" : "action_add");

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int realPosition = position;
        // The position is used directly as the adapter index, and rows are matched by identity, so
        // only the two date rows react to taps.
        Object _object = adapter.getItem(realPosition);
        if (startDayItem == _object) {
            // Both date rows use the same picker. The start row passes false as its first flag and
            // the end row passes true.
            ListItemPicker.showDatePickerWithOptions(getActivity(), startDayItem, false,true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isSelected, String content) {
                    if (isSelected) {
                        // The date is written to both the row and the record. The row needs it so
                        // the list shows it and the check in onClick passes; the record needs it
                        // so the saved result carries it.
                        startDayItem.setValue(content);
                        workExperience.setStartDay(content);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (endDayItem == _object) {
            ListItemPicker.showDatePickerWithOptions(getActivity(), endDayItem, true,true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isSelected, String content) {
                    if (isSelected) {
                        endDayItem.setValue(content);
                        workExperience.setEndDay(content);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        titleBar.setTitle("工作经历");
    }

    @Override
    public List<AbsListItem> loadItems() {

        List<AbsListItem> items = new ArrayList<>();
        items.add(new DividerItem(getActivity(), 13));
        companyNameItem = new InputItem(getActivity(), "单位名称", true, "请输入");
        companyNameItem.setTag("companyName");
        items.add(companyNameItem);

        positionItem = new InputItem(getActivity(), "职位名称", true, "请输入");
        positionItem.setTag("position");
        items.add(positionItem);
        startDayItem = new PickItem(getActivity(), "入职时间", true, "请选择");
        startDayItem.setTag("startTime");
        items.add(startDayItem);

        endDayItem = new PickItem(getActivity(), "离职时间", true, "请选择");
        endDayItem.setTag("endTime");
        items.add(endDayItem);

        // Dividers separate the four short rows from the two free-text rows.
        items.add(new DividerItem(getActivity(), 13));
        reasonItem = new EditTextItem(getActivity(), "离职原因", true, "请输入");
        // The reason is required by onClick and limited to 1000 characters.
        reasonItem.setMaxLength(1000);
        items.add(reasonItem);

        items.add(new DividerItem(getActivity(), 13));
        descriptionItem = new EditTextItem(getActivity(), "工作描述", false, "请输入");
        // The description has the same 1000-character limit, but onClick never checks it.
        descriptionItem.setMaxLength(1000);
        items.add(descriptionItem);

        // With no incoming record, a blank one is created for the callbacks and onClick to fill.
        if (workExperience == null) {
            workExperience = new ShareHrWorkExperience();
        } else {
            companyNameItem.setValue(workExperience.getCompanyName());
            positionItem.setValue(workExperience.getPosition());
            startDayItem.setValue(workExperience.getStartDay());
            endDayItem.setValue(workExperience.getEndDay());
            descriptionItem.setValue(workExperience.getDescription());
            reasonItem.setValue(workExperience.getReason());

            SubmitButtonItem deleteButton = new SubmitButtonItem(getActivity(), "删除");
            deleteButton.setBackgroundResId(R.drawable.edittext_gray_shape);
            deleteButton.setTextColor(Color.parseColor("#666666"));
            // The listener is attached to the bottom_submit view inside this row. It returns the
            // record as it currently is, with "action_delete", and skips all of onClick's checks.
            deleteButton.setClickListenerForIds(view -> {
                /*删除*/
                Intent intent = new Intent();
                intent.putExtra("workExperience", workExperience);
                intent.putExtra("action", "action_delete");

                setResult(Activity.RESULT_OK, intent);
                finish();
            }, R.id.bottom_submit);

            items.add(deleteButton);
        }

        return items;
    }

}
