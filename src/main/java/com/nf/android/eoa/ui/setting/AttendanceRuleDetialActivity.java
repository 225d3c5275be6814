/*
 * Edits one attendance rule as a form of list items: name, work days, work time, optional rest
 * time and staff. With no rule_id extra it builds a new rule and shows a save button. Otherwise it
 * loads the rule from the server, fills the form, and offers an action-bar done button and a
 * delete row. Work days and staff come back through onActivityResult from WorkPickActivity and
 * ChoiceMemberDeptActivity, and times come from a TimePickerDialog. submitRule sends an add or an
 * update request built from the form and the stored time strings.
 */
package com.nf.android.eoa.ui.setting;

import com.loopj.android.http.RequestParams;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.AttendanceRuleBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.ChoiceMemberDeptActivity;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.DeleteButtonItem;
import com.nf.android.eoa.ui.item.DividerItem;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.item.SaveButtonItem;
import com.nf.android.eoa.ui.item.SelectListItem;
import com.nf.android.eoa.ui.item.TextInputItem;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

public class AttendanceRuleDetialActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * A null or empty id marks a new rule.
     */
    private String ruleId;
    private boolean isNewRule;

    @InjectView(R.id.list_view)
    private ListView listView;

    private List<ListItem> formItems;
    ItemListAdapter formAdapter;
    private TextInputItem ruleNameItem;
    private SelectListItem workDayItem;
    SelectListItem workTimeItem;
    SelectListItem restTimeItem;
    private SelectListItem staffItem;
    private SaveButtonItem saveItem;
    private DeleteButtonItem deleteItem;

    /**
     * Raw time strings, kept apart from the text the items display. submitRule sends these, not
     * the text shown in workTimeItem or restTimeItem.
     */
    String workBeginTime;
    String workEndTime;
    String restBeginTime;
    String restEndTime;

    /**
     * Set only by the staff picker result. It stays null while an existing rule is edited without
     * changing staff, and then submitRule sends an empty user_id.
     */
    private String[] selectedUserIds;

    AttendanceRuleBean rule;

    Handler handler = new AttendanceRuleHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview_only);

        ruleId = getIntent().getStringExtra("rule_id");
        isNewRule = TextUtils.isEmpty(ruleId);
        formItems = new ArrayList<ListItem>();
        // Items are added in display order. onItemClick compares rows by identity, so these same
        // instances must stay in the list.
        formItems.add(new DividerItem(this, 13));
        ruleNameItem = new TextInputItem(this,
                "考勤名称", true, "请输入名称");
        workDayItem = new SelectListItem(this, "工作日期",
                true, "请选择");
        workTimeItem = new SelectListItem(this,
                "工作时间", true, "请选择");
        restTimeItem = new SelectListItem(this,
                "午休时间(选填)", false, "请选择");
        staffItem = new SelectListItem(this, "选择员工",
                true, "请选择");
        formItems.add(ruleNameItem);
        formItems.add(workDayItem);
        formItems.add(workTimeItem);
        formItems.add(restTimeItem);
        formItems.add(staffItem);
        if (isNewRule) {
            setTitle("新增考勤");
            saveItem = new SaveButtonItem(this,
                    "保存");
            saveItem.setClickListener(new SaveRuleCallback(this),
                    new int[] {R.id.bottom_submit});
            formItems.add(saveItem);
        } else {
            setTitle("考勤详情");
            deleteItem = new DeleteButtonItem(this,
                    "删除考勤");
            deleteItem.setClickListener(new DeleteRuleListener(this), null);
            showActionBarRightView("完成", new SaveActionClickListener(this));
            formItems.add(new DividerItem(this, 13));
            formItems.add(deleteItem);
            loadRule();
        }
        formAdapter = new ItemListAdapter<ListItem>(this,
                formItems);
        listView.setAdapter(formAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows are matched by reference. Rows with no branch here, such as the name input, the
        // dividers and the buttons, do nothing when tapped.
        Object item = formAdapter.getItem(position);
        if (workTimeItem == item) {
            showTimePicker(1);
        } else if (workDayItem == item) {
            Intent intent = new Intent(this, WorkPickActivity.class);
            intent.putExtra("work_day", workDayItem.getRawValue());
            startActivityForResult(intent, 1000);
        } else if (restTimeItem == item) {
            showTimePicker(3);
        } else if (staffItem == item) {
            Intent intent = new Intent(this, ChoiceMemberDeptActivity.class);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1000 is the work-day picker. Any other request code that returns RESULT_OK is
            // treated as the staff picker (1001).
            if (requestCode == 1000) {
                // The raw value is what submitRule sends as work_day; the formatted value is only
                // the text shown.
                workDayItem.setRawValue(data.getStringExtra("date"));
                workDayItem.setValue(DateUtils.format(workDayItem
                        .getRawValue()));
                formAdapter.notifyDataSetChanged();
            } else {
                selectedUserIds = data.getStringArrayExtra("userId");
                String staffNames[] = data.getStringArrayExtra("userName");
                staffItem.setValue(null);
                // Only the count is shown, e.g. three names give "3人". The ids are kept for
                // submitRule.
                staffItem.setValue(staffNames.length + "人");
                formAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies a loaded rule into both the time fields and the form items. A null rule leaves the
     * form unchanged.
     */
    private void fillRule(AttendanceRuleBean rule) {
        if (rule != null) {
            workBeginTime = rule.getWork_begin_time();
            workEndTime = rule.getWork_end_time();
            restBeginTime = rule.getRest_begin_time();
            restEndTime = rule.getRest_end_time();

            ruleNameItem.setValue(rule.getAttendance_rules_name());
            workDayItem.setValue(DateUtils.format(rule.getWork_day()));
            workDayItem.setRawValue(rule.getWork_day());
            // The display joins begin and end with a dash, e.g. 09:00 and 18:00 show as
            // "09:00-18:00".
            workTimeItem.setValue(workBeginTime + "-" + workEndTime);
            restTimeItem.setValue(restBeginTime + "-" + restEndTime);

            List users = rule.getUsers();
            // An empty user list leaves the staff row's value unset.
            if (!users.isEmpty()) {
                staffItem.setValue(users.size() + "人");
            }
            formAdapter.notifyDataSetChanged();
        }
    }

    private void loadRule() {
        HttpRequester r = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("attendance_rules_id", ruleId);
        r.request(ApiUrls.ATTENDANCE_RULE_DETAIL, params);
        r.setCallback(new RuleDetailCallback(this));
    }

    /**
     * Sends an add request when ruleId is null. Otherwise it sends an update that carries
     * attendance_rules_id.
     */
    final void submitRule() {
        boolean inserting = ruleId == null;
        HttpRequester r = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        if (!inserting) {
            params.put("attendance_rules_id", ruleId);
        }
        String beginTime, endTime;
        beginTime = this.workBeginTime;
        params.put("attendance_rules_name", ruleNameItem.getValue());
        params.put("work_begin_time", beginTime);
        endTime = this.workEndTime;
        // Only the last five characters of the end time are sent, e.g. "第二天06:00" is sent as
        // "06:00". The begin time is sent whole.
        params.put("work_end_time",
                endTime.substring(endTime.length() - 5));
        // The cross-day flag comes from the marker in either full string. endTime still holds the
        // untrimmed value here, so a marker removed by the substring above is still detected.
        if (beginTime.contains("第二天") || endTime.contains("第二天")) {
            params.put("is_tnter_day", "Y");// 是否跨天
        } else {
            params.put("is_tnter_day", "N");// 是否跨天
        }
        params.put("rest_begin_time", restBeginTime);
        params.put("rest_end_time", restEndTime);
        params.put("work_day", workDayItem.getRawValue());
        // Ids are joined with commas and the trailing comma is cut off, e.g. {"7","9"} becomes
        // "7,9".
        if (inserting || selectedUserIds != null) {
            StringBuilder userIds = new StringBuilder();
            for (int i = 0; i < selectedUserIds.length; i++) {
                userIds.append(selectedUserIds[i]);
                userIds.append(",");
            }
            params.put("user_id", userIds.substring(0, userIds.lastIndexOf(",")));
        } else {
            params.put("user_id", "");
        }
        r.request(
                inserting ? ApiUrls.ADD_ATTENDANCE_RULE : ApiUrls.UPDATE_ATTENDANCE_RULE,
                params);
        r.setCallback(new SubmitRuleCallback(this));
    }

    /**
     * Takes the rule rather than using ruleId because the delete request also needs the rule's
     * type.
     */
    final void deleteRule(AttendanceRuleBean rule) {
        HttpRequester r = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("attendance_rules_id", rule.getAttendance_rules_id());
        params.put("type", rule.getType());
        r.request(ApiUrls.DELETE_ATTENDANCE_RULE, params);
        r.setCallback(new DeleteRuleCallback(this));
    }

    private void showTimePicker(int i) {
        // An unknown mode keeps the current hour with minute 0 and gets the generic title.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = 0;
        // Default start time per mode: 1 is 9:00, 2 is 18:00, 3 is 12:00, 4 is 13:30. The titles
        // below follow the same modes: work begin, work end, rest begin and rest end.
        if (i == 1) {
            hour = 9;
        } else if (i == 2) {
            hour = 18;
        } else if (i == 3) {
            hour = 12;
        } else if (i == 4) {
            hour = 13;
            minute = 30;
        }
        TimePickerDialog dlg = new TimePickerDialog(this,
                new TimeSetListener(this, i), hour,
                minute, true);
        if (i == 1) {
            dlg.setTitle("设置上班时间");
        } else if (i == 2) {
            dlg.setTitle("设置下班时间");
        } else if (i == 3) {
            dlg.setTitle("设置开始午休时间");
        } else if (i == 4) {
            dlg.setTitle("设置结束午休时间");
        } else {
            dlg.setTitle("设置时间");
        }
        dlg.show();
    }

    /**
     * Asks the user to confirm a cross-day schedule. The confirm listener is built with both
     * times.
     */
    final void confirmCrossDay(String beginTime, String endTime) {
        DialogUtils
                .showConfirm(
                        this, "温馨提示",
                        "是否确定需要跨天考勤？",
                        "否", "是",
                        new CrossDayConfirmListener(this, beginTime,
                                endTime));
    }

    /**
     * Checks the required rows in form order and shows a toast only for the first one that is
     * missing. The optional rest time is not checked.
     */
    final boolean validateInput() {
        String error = null;
        boolean valid = false;
        if (TextUtils.isEmpty(ruleNameItem.getValue())) {
            error = "请输入考勤名称";
        } else if (TextUtils.isEmpty(workDayItem.getValue())) {
            error = "请选择工作日期";
        } else if (TextUtils.isEmpty(workTimeItem.getValue())) {
            error = "请选择工作时间";
        } else if (TextUtils.isEmpty(staffItem.getValue())) {
            error = "请选择员工";
        } else {
            valid = true;
        }
        if (!valid) {
            showToast(error);
        }
        return valid;
    }
}
