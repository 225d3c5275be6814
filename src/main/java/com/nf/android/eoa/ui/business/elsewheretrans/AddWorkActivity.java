/*
 * A form screen for entering one work-history record. loadItems builds the text and picker rows
 * and fills them from workInfo. Typed and picked values are copied into two WorkBean objects
 * through ReflectUtils.setPublicField, using each row's tag as the field name. initIntent picks
 * the source: beans passed in the intent are edited directly, otherwise draft beans are read back
 * as JSON from SharedPreferences. Without intent data, pressing back saves the form as drafts, and
 * a successful confirm deletes them and returns both beans as result extras.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.utils.ReflectUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加工作经历
 */
public class AddWorkActivity extends ListViewBaseActivity {
    /**
     * Holds the values as shown in the rows; for picker rows this is the displayed text.
     */
    private WorkBean workInfo;
    /**
     * Holds typed values plus whatever value string the pickers report for picker rows, so it can
     * differ from workInfo on the picked fields.
     */
    private WorkBean workCodeInfo;
    /**
     * True only when both beans arrived in the intent; it turns off draft saving on back.
     */
    private boolean hasIntentData = false;

    private AbsEditItem companyNameItem;
    private AbsEditItem positionItem;
    private PickItem startTimeItem;
    private AbsEditItem endTimeItem;
    private AbsEditItem organizationCodeItem;
    private AbsEditItem departmentItem;
    private AbsEditItem terminationReasonItem;
    private AbsEditItem performanceItem;
    private AbsEditItem remarksItem;


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        workInfo = intent.getParcelableExtra("personal_info_data");
        workCodeInfo = intent.getParcelableExtra("personal_info_code_value");

        // 如果有intent传递信息，则不缓存到本地
        if (null != workInfo && null != workCodeInfo) {
            hasIntentData = true;
        } else {
            // 数据从缓存中获取
            workInfo = (WorkBean) loadTempBean("com.nf.android.elsetrans.extra.input", "workInputTempName");
            workCodeInfo = (WorkBean) loadTempBean("com.nf.android.elsetrans.extra.code", "workCodeValueTempName");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Sets the list background to the main_background color.
        listView.setBackgroundColor(getResources().getColor(R.color.main_background));
    }

    @Override
    public void onBackPressed() {
        // Drafts are written only for screens opened without intent data, so editing a passed-in
        // record never touches the cache.
        if (!hasIntentData) {
            for (int i = 0; i < items.size(); i++) {
                AbsListItem listItem = items.get(i);
                if (listItem instanceof AbsEditItem) {
                    AbsEditItem absEditItem = (AbsEditItem) listItem;
                    // Picker rows update only workInfo here, because their workCodeInfo value was
                    // already set by the picker callback in onItemClick.
                    if (listItem instanceof InputItem || listItem instanceof EditTextItem) {
                        ReflectUtils.setPublicField(workInfo, absEditItem.getTag(), absEditItem.getValue());
                        ReflectUtils.setPublicField(workCodeInfo, absEditItem.getTag(), absEditItem.getValue());
                    } else if (listItem instanceof PickItem) {
                        ReflectUtils.setPublicField(workInfo, absEditItem.getTag(), absEditItem.getValue());
                    }
                }
            }
            saveTempBean("com.nf.android.elsetrans.extra.input", "workInputTempName", workInfo);
            saveTempBean("com.nf.android.elsetrans.extra.code", "workCodeValueTempName", workCodeInfo);
        }
        // The drafts are saved before the default back handling finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = adapter.getItem(position);
        // Rows are matched by identity against the fields kept from loadItems, so those fields
        // must be the same objects that sit in the adapter.
        if (startTimeItem == o) {
            // Opens a date range picker on the start row, passing the end row as the other half of
            // the range; the boolean flag is false here and true in the end-time branch.
            ListItemPicker.showDateRangePicker(getActivity(), startTimeItem, endTimeItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean ok, String value) {
                    // The reported value is stored in workCodeInfo and the list is redrawn only
                    // when the picker reports ok.
                    if (ok) {
                        ReflectUtils.setPublicField(workCodeInfo, startTimeItem.getTag(), value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (endTimeItem == o) {
            ListItemPicker.showDateRangePicker(getActivity(), endTimeItem, startTimeItem, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean ok, String value) {
                    if (ok) {
                        ReflectUtils.setPublicField(workCodeInfo, endTimeItem.getTag(), value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (terminationReasonItem == o) {
            // The termination-reason row uses a picker keyed by the constant CONTRACTSTOPREASON;
            // this callback stores the value and redraws without checking ok.
            ListItemPicker.showAddressPicker(getActivity(), terminationReasonItem, "CONTRACTSTOPREASON", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean ok, String value) {
                    ReflectUtils.setPublicField(workCodeInfo, terminationReasonItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        // 标题栏右侧“确定”按钮：校验必填项后返回结果
        titleBar.setRightVisible(true).setRightText("确定").setRightTextColor(Color.WHITE).setRightClickListener(v -> {
            // Walks the rows in order and stops at the first required row with an empty value.
            // Rows before it have already been copied into the beans, so a failed confirm still
            // leaves those edits in workInfo and workCodeInfo.
            boolean canFinish = true;
            for (int i = 0; i < items.size(); i++) {
                AbsListItem listItem = items.get(i);
                if (listItem instanceof AbsEditItem) {
                    AbsEditItem absEditItem = (AbsEditItem) listItem;
                    if (TextUtils.isEmpty(absEditItem.getValue()) && absEditItem.isMust()) {
                        canFinish = false;
                        // The toast text is the row's label followed by the "cannot be empty"
                        // suffix.
                        ToastUtils.showShortToast(absEditItem.getKey() + "不能为空！");
                        break;
                    }
                    if (listItem instanceof InputItem || listItem instanceof EditTextItem) {
                        ReflectUtils.setPublicField(workInfo, absEditItem.getTag(), absEditItem.getValue());
                        ReflectUtils.setPublicField(workCodeInfo, absEditItem.getTag(), absEditItem.getValue());
                    } else if (listItem instanceof PickItem) {
                        ReflectUtils.setPublicField(workInfo, absEditItem.getTag(), absEditItem.getValue());
                    }
                }
            }
            // Deletes both drafts, so a later screen without intent data starts from empty beans.
            if (canFinish) {
                clearTempBean("com.nf.android.elsetrans.extra.input", "workInputTempName");
                clearTempBean("com.nf.android.elsetrans.extra.code", "workCodeValueTempName");
                Intent intent = new Intent();
                // The caller reads the result using these exact extra keys, so they must not
                // change independently.
                intent.putExtra("persino_info_new_date", workInfo);
                intent.putExtra("persino_info_new_code_value", workCodeInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
    }


    /**
     * Returns null when the key is missing or holds an empty string; otherwise it parses the
     * stored JSON as a WorkBean.
     */
    private PersonInfoDataBean loadTempBean(String tempName, String keyName) {
        String codeValue = getSharedPreferences(tempName, MODE_PRIVATE).getString(keyName, "");
        if (!TextUtils.isEmpty(codeValue)) {
            return JsonUtils.fromJson(codeValue, (Type) WorkBean.class);
        }
        return null;
    }

    private void clearTempBean(String tempName, String keyName) {
        SharedPreferences.Editor editor = getSharedPreferences(tempName, MODE_PRIVATE).edit();
        editor.remove(keyName);
        // commit writes synchronously, so the removal is done before the result is set.
        editor.commit();
    }

    /**
     * Serializes the whole bean to JSON under keyName in the named preferences file, overwriting
     * any earlier draft.
     */
    private void saveTempBean(String tempName, String keyName, PersonInfoDataBean bean) {
        SharedPreferences.Editor editor = getSharedPreferences(tempName, MODE_PRIVATE).edit();
        editor.putString(keyName, JsonUtils.toJson(bean));
        editor.commit();
    }

    @Override
    public List<AbsListItem> loadItems() {
        // Row order here is the display order, and onBackPressed and the confirm button iterate in
        // this same order.
        List<AbsListItem> itemList = new ArrayList<>();
        itemList.add(new DividerItem(getActivity(), 13));

        companyNameItem = new InputItem(getActivity(), "单位名称", true, "请输入");
        // Each tag must equal a public field name of WorkBean, since it is the name passed to
        // ReflectUtils.setPublicField.
        companyNameItem.setTag("companyName");
        itemList.add(companyNameItem);

        positionItem = new InputItem(getActivity(), "职务", true, "请输入");
        positionItem.setTag("position");
        itemList.add(positionItem);

        startTimeItem = new PickItem(getActivity(), "入职时间", true, "请选择");
        startTimeItem.setTag("startTime");
        itemList.add(startTimeItem);

        endTimeItem = new PickItem(getActivity(), "离职时间", false, "请选择");
        endTimeItem.setTag("endTime");
        itemList.add(endTimeItem);


        itemList.add(new DividerItem(getActivity(), 13));

        organizationCodeItem = new InputItem(getActivity(), "组织机构代码", false, "请输入");
        organizationCodeItem.setTag("organizationCode");
        itemList.add(organizationCodeItem);

        departmentItem = new InputItem(getActivity(), "部门", false, "请输入");
        departmentItem.setTag("department");
        itemList.add(departmentItem);

        terminationReasonItem = new PickItem(getActivity(), "合同终止原因", false, "请选择");
        terminationReasonItem.setTag("compactTerminationReason");
        itemList.add(terminationReasonItem);

        performanceItem = new InputItem(getActivity(), "工作成绩描述", false, "请输入");
        performanceItem.setTag("workPerformance");
        itemList.add(performanceItem);

        itemList.add(new DividerItem(getActivity(), 13));

        remarksItem = new EditTextItem(getActivity(), "备注", false, "请输入备注信息");
        remarksItem.setTag("remarks");
        itemList.add(remarksItem);

        // With no bean from the intent or the cache, two empty beans are created and the rows stay
        // blank; otherwise every row is filled from workInfo only.
        if (null == workInfo) {
            workInfo = new WorkBean(null);
            workCodeInfo = new WorkBean(null);
        } else {
            companyNameItem.setValue(workInfo.companyName);
            positionItem.setValue(workInfo.position);
            startTimeItem.setValue(workInfo.startTime);
            endTimeItem.setValue(workInfo.endTime);
            organizationCodeItem.setValue(workInfo.organizationCode);
            departmentItem.setValue(workInfo.department);
            terminationReasonItem.setValue(workInfo.compactTerminationReason);
            performanceItem.setValue(workInfo.workPerformance);
            remarksItem.setValue(workInfo.remarks);
        }
        return itemList;
    }

}
