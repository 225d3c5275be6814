/*
 * Shows a form for one professional-title record and returns it to the calling screen as the
 * activity result. The record has four fields: category, code, national qualification level and
 * approval date. If the launching intent carries a "positionalTitle" extra, initIntent turns on
 * edit mode, and loadItems fills the rows from that record and adds a delete button. Otherwise
 * loadItems creates an empty record. The bottom button checks the rows, copies their values onto
 * the record and finishes with RESULT_OK and an "action" extra. That extra is "action_add" or
 * "action_edit", and the delete button sends "action_delete" instead. The same record object is
 * written by loadItems, the date-picker callback and onClick.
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
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.bean.ShareHrPositionalTitle;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddPrefessionalActivity extends ListViewBaseActivity {

    /**
     * The row fields are assigned in loadItems and read in onClick and onItemClick, so loadItems
     * must run before either handler is used.
     */
    private AbsEditItem companyNameItem;
    private AbsEditItem positionCodeItem;
    private InputItem levelItem;
    private AbsEditItem approvalDayItem;


    @BindView(R.id.bottom_submit)
    Button bottomButton;
    /**
     * After loadItems this is never null: it is either the record from the intent or a fresh one.
     * Edits are written into this same object before it is returned.
     */
    private ShareHrPositionalTitle positionalTitle;
    /**
     * True only when an existing record arrived. onClick uses it to choose between "action_edit"
     * and "action_add".
     */
    private boolean editMode = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra gives null, so the screen stays in add mode.
        positionalTitle = (ShareHrPositionalTitle) intent.getSerializableExtra("positionalTitle");
        if (positionalTitle != null) {
            editMode = true;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bottomButton.setText("保存");
        listView.setBackgroundColor(getResources().getColor(R.color.backgroundColor));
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
        if (TextUtils.isEmpty(positionCodeItem.getValue())) {
            ToastUtils.showShortToast("请输入" + positionCodeItem.getKey());
            return;
        }
        if (TextUtils.isEmpty(levelItem.getValue())) {
            ToastUtils.showShortToast("请输入" + levelItem.getKey());
            return;
        }
        if (TextUtils.isEmpty(approvalDayItem.getValue())) {
            // The approval date is chosen in a picker, so its prompt uses "请选择" rather than "请输入".
            ToastUtils.showShortToast("请选择" + approvalDayItem.getKey());
            return;
        }

        // Only the three text rows are copied here. The approval date reaches the record through
        // the picker callback in onItemClick, or from the incoming record in edit mode.
        positionalTitle.setName(companyNameItem.getValue());
        positionalTitle.setCode( positionCodeItem.getValue());
        positionalTitle.setLevel( levelItem.getValue());

        Intent intent = new Intent();
        intent.putExtra("positionalTitle", positionalTitle);
        // editMode chooses the action string. The delete button built in loadItems sends its own
        // "action_delete".
        intent.putExtra("action", editMode ? "action_edit" : "action_add");

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header offset is subtracted, so the list position is used directly as the adapter
        // index.
        int realPosition = position;
        Object _object = adapter.getItem(realPosition);
        // Rows are matched by object identity against the stored fields, so only the approval-date
        // row opens a picker.
        if (approvalDayItem == _object) {
            ListItemPicker.showDatePicker(getActivity(), approvalDayItem, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isSelected, String content) {
                    if (isSelected) {
                        // Only a confirmed selection changes the record. notifyDataSetChanged then
                        // redraws the list.
                        positionalTitle.setApprovalDay(content);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        titleBar.setTitle("职称信息");
    }

    @Override
    public List<AbsListItem> loadItems() {

        List<AbsListItem> items = new ArrayList<>();
        items.add(new DividerItem(getActivity(), 13));
        companyNameItem = new InputItem(getActivity(), "职称类别", true, "请输入");
        companyNameItem.setTag("companyName");
        items.add(companyNameItem);

        positionCodeItem = new InputItem(getActivity(), "职位编码", true, "请输入");
        positionCodeItem.setTag("position");
        items.add(positionCodeItem);
        levelItem = new InputItem(getActivity(), "国家职业资格等级", true, "请输入");
        levelItem.setTag("startTime");
        items.add(levelItem);

        approvalDayItem = new PickItem(getActivity(), "批准时间", true, "请选择");
        approvalDayItem.setTag("endTime");
        items.add(approvalDayItem);

        // With no incoming record the screen is in add mode. A blank record is created so that
        // onClick and the picker callback have an object to write into.
        if (positionalTitle == null) {
            positionalTitle = new ShareHrPositionalTitle();
        } else {
            companyNameItem.setValue(positionalTitle.getName());
            positionCodeItem.setValue(positionalTitle.getCode());
            levelItem.setValue(positionalTitle.getLevel());
            approvalDayItem.setValue(positionalTitle.getApprovalDay());

            SubmitButtonItem deleteButton = new SubmitButtonItem(getActivity(), "删除");
            deleteButton.setBackgroundResId(R.drawable.edittext_gray_shape);
            deleteButton.setTextColor(Color.parseColor("#666666"));
            // The listener is attached to the bottom_submit view inside this row. Tapping it
            // returns the current record with "action_delete" and does not run the checks in
            // onClick.
            deleteButton.setClickListenerForIds(view -> {
                /*删除*/
                Intent intent = new Intent();
                intent.putExtra("positionalTitle", positionalTitle);
                intent.putExtra("action", "action_delete");

                setResult(Activity.RESULT_OK, intent);
                finish();
            }, R.id.bottom_submit);

            items.add(deleteButton);
        }
        return items;
    }
}
