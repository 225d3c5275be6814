/*
 * Screen for creating a new task or, when a TaskBean arrives in the launching intent under "task",
 * for editing that task. The title, the prefilled fields and the save request all depend on
 * whether task is null. initView first fills the defaults, including a start date of today, and
 * only then wires the listeners, so the text watchers never see the first start-date text. Picking
 * a start date, choosing a duration radio button and using the end-date picker all feed
 * taskEndTime, with startCalendar as the shared base date. Submitting runs validateInput, and only
 * if every field passes does saveTask post the form and close with RESULT_OK on success.
 */
package com.nf.android.eoa.ui.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.TaskBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.FitEditText;
import com.nf.android.eoa.widget.wheel.DatePickWheelDialog;

import java.util.Calendar;

/**
 * 新建任务
 */
public class AddTaskActivity extends ImmersiveBaseActivity implements View.OnClickListener {

    /**
     * Radio buttons whose tags hold day counts; checking one derives the end date from the start
     * date.
     */
    @BindView(R.id.ts_task_count)
    RadioGroup daysRadioGroup;
    @BindView(R.id.btn_submit)
    TextView submit;
    @BindView(R.id.ly_task_et)
    LinearLayout endTimeLy;
    @BindView(R.id.ly_task_st)
    LinearLayout startTimeLy;
    @BindView(R.id.tv_task_unit)
    TextView unit;
    @BindView(R.id.tv_task_director)
    TextView taskDirector;
    @BindView(R.id.tv_task_et)
    TextView taskEndTime;
    @BindView(R.id.tv_task_st)
    TextView taskStartTime;
    @BindView(R.id.tv_type_hint)
    TextView typeHint;
    @BindView(R.id.tv_task_type)
    TextView taskType;

    @BindView(R.id.edt_task_name)
    EditText taskName;
    @BindView(R.id.edt_task_desc)
    FitEditText taskDesc;
    @BindView(R.id.edt_task_target)
    EditText taskTarget;
    @BindView(R.id.ScrollView)
    ScrollView sc;

    private DatePickWheelDialog datePickDialog;
    private Calendar startCalendar;
    /**
     * Id of the last duration button chosen; -1 means none, which is also RadioGroup's id for "no
     * selection".
     */
    private int checkedDayId = -1;
    /**
     * Last picker result, passed back to the picker so the current choice is shown again.
     */
    private DepMember[] directors; //任务点执行者
    /**
     * Comma-joined user ids of the chosen directors, in the same order as the names shown in
     * taskDirector; sent as taskAccpterId.
     */
    private String taskAccepterId;
    /**
     * Its presence sets the title, locks the type and unit fields, and adds taskId to the save
     * request.
     */
    private TaskBean task; //如果为修改则有此对象

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Null when the caller passes no "task" extra, which puts the screen in create mode.
        task = (TaskBean) intent.getSerializableExtra("task");
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText(getString(task == null ? R.string.title_add_task :
                R.string.title_update_task)).setTitleTextColor(Color.WHITE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: fillViews sets the start date before bindListeners adds the start-time
        // watcher, so that first setText does not clear the end date.
        fillViews();
        bindListeners();
    }


    private void bindListeners() {
        endTimeLy.setOnClickListener(this);
        startTimeLy.setOnClickListener(this);
        taskType.setOnClickListener(this);
        submit.setOnClickListener(this);
        unit.setOnClickListener(this);
        taskDirector.setOnClickListener(this);

        // Any change to the start-date text invalidates the end date, so the end date is cleared
        // and the remembered duration button is checked again.
        taskStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence CharSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence CharSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                taskEndTime.setText(null);
                daysRadioGroup.check(checkedDayId);
            }
        });

        daysRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Ignores events when there is no base date, and also the -1 id RadioGroup reports
                // when its selection is cleared.
                if (startCalendar == null || i == -1) return;
                checkedDayId = i;
                TextView tv = findViewById(i);
                // The button tag must be an integer string; a non-numeric tag throws
                // NumberFormatException here.
                int count = Integer.valueOf(tv.getTag().toString());
                // Cloned so that adding days never moves startCalendar itself.
                Calendar calendar = (Calendar) startCalendar.clone();
                String endTime = "";
                // Tags map as follows: 0 is the same day, 1 the next day, 3 three days on, and 7
                // and 14 one and two weeks on. For example, a start on day 10 with tag 14 gives
                // day 24.
                switch (count) {
                    case 0:
                        endTime = DateUtils.formatDate(calendar.getTime());
                        break;
                    case 1:
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        endTime = DateUtils.formatDate(calendar.getTime());
                        break;
                    case 3:
                        calendar.add(Calendar.DAY_OF_YEAR, 3);
                        endTime = DateUtils.formatDate(calendar.getTime());
                        break;
                    case 7:
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                        endTime = DateUtils.formatDate(calendar.getTime());
                        break;
                    case 14:
                        calendar.add(Calendar.WEEK_OF_YEAR, 2);
                        endTime = DateUtils.formatDate(calendar.getTime());
                        break;
                    // Tag 30 means the last day of the start date's month, not thirty days later:
                    // a start on day 20 of a 30-day month gives day 30.
                    case 30:
                        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                        endTime = DateUtils.formatDate(calendar.getTime());
                        break;
                    // Tag -1 uses the button's own label as the end-date text; any other unlisted
                    // tag leaves endTime empty, which clears the field.
                    case -1:
                        endTime = tv.getText().toString();
                        break;
                }
                taskEndTime.setText(endTime);
            }
        });

        // 指标最多保留两位小数
        taskTarget.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: the setText below fires afterTextChanged again, and this
            // flag stops that nested call from truncating a second time.
            boolean isUpdated = false;
            int location = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remembers where the last edit started, so the cursor can be put back there after
                // truncation.
                location = start;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                int pos = editable.indexOf(".");
                // Example: in "12.345" the dot is at index 2 and the length 6 is greater than 5,
                // so the text is cut to "12.34". Text without a dot is never cut.
                if (editable.contains(".") && s.length() > pos + 3) {
                    if (isUpdated) return;
                    CharSequence charSequence = s.subSequence(0, pos + 3);
                    isUpdated = true;
                    // The cursor position is passed through the view's tag and read back by
                    // setSelection.
                    taskTarget.setTag(location);
                    taskTarget.setText(charSequence);
                    taskTarget.setSelection((Integer) taskTarget.getTag());
                    isUpdated = false;

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_task_director:
                // The result comes back through the helper's callback instead of through this
                // activity's onActivityResult.
                ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                Intent intent = new Intent(getActivity(), ContactPickActivity.class);
                // Multi-select mode; any previous choice is passed back so the picker opens with
                // it already selected.
                intent.putExtra("isSingleMode", false);
                if (directors != null && directors.length > 0)
                    intent.putExtra("reChooseDepmembers", directors);
                helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int reqCode, int resultCode, Intent data) {
                        // A cancelled pick leaves the earlier directors unchanged.
                        if (resultCode == RESULT_OK) {
                            directors = (DepMember[]) data.getSerializableExtra("depMembersArrays");
                            if (directors != null) {
                                StringBuilder str = new StringBuilder();
                                StringBuilder iStr = new StringBuilder();
                                // Names and ids are joined with commas in the same order; for
                                // example, two members give "A,B" and "1,2".
                                for (int i = 0; i < directors.length; i++) {
                                    DepMember d = directors[i];
                                    str.append(d.user_name);
                                    iStr.append(d.user_id);
                                    if (i != directors.length - 1) {
                                        str.append(",");
                                        iStr.append(",");
                                    }
                                }
                                taskAccepterId = iStr.toString();
                                taskDirector.setText(str.toString());
                            } else {
                                taskAccepterId = "";
                                taskDirector.setText("");
                            }
                        }
                    }
                });
                break;
            case R.id.tv_task_unit:
                showUnitDialog();
                break;
            case R.id.tv_task_type:
                showTaskTypeDialog();
                break;
            case R.id.ly_task_st:
            case R.id.ly_task_et:
                // Until a start date exists, both rows open the start picker, so the end picker
                // always has a base date.
                showDatePicker(startCalendar == null ? R.id.ly_task_st : view.getId());
                break;

            case R.id.btn_submit:
                if (validateInput()) saveTask();
                break;
        }
    }

    /**
     * Checks run from top to bottom and only the first empty field is reported; the method returns
     * true only when all checks pass. Several messages reuse the field's own hint text.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(taskType.getText())) {
            ToastUtils.showShortToast(taskType.getHint().toString());
        } else if (TextUtils.isEmpty(taskName.getText())) {
            ToastUtils.showShortToast(taskName.getHint().toString());
        } else if (TextUtils.isEmpty(taskDesc.getText())) {
            ToastUtils.showShortToast(taskDesc.getHint().toString());
        } else if (TextUtils.isEmpty(taskTarget.getText())) {
            ToastUtils.showShortToast("请输入任务完成指标");
        } else if (unit.getText().equals(getString(R.string.please_select))) {
            ToastUtils.showShortToast("请选择指标单位");
        } else if (TextUtils.isEmpty(taskStartTime.getText())) {
            ToastUtils.showShortToast(taskStartTime.getHint().toString());
        } else if (TextUtils.isEmpty(taskEndTime.getText())) {
            ToastUtils.showShortToast("请选择任务结束时间");
        } else if (TextUtils.isEmpty(taskDirector.getText())) {
            ToastUtils.showShortToast("请选择参与者");
        } else {
            return true;
        }
        return false;
    }

    private void saveTask() {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        // The company and user ids come from the logged-in UserInfoBean singleton.
        params.put("companyId", UserInfoBean.getInstance().getCompany_id());
        params.put("userId", UserInfoBean.getInstance().getId());
        params.put("taskType", taskType.getText().toString());
        params.put("taskName", taskName.getText().toString());
        params.put("taskDesc", taskDesc.getText().toString());
        params.put("indicators", taskTarget.getText().toString());
        params.put("unit", unit.getText().toString());
        params.put("taskStartTime", taskStartTime.getText().toString());
        params.put("taskEndTime", taskEndTime.getText().toString());
        // The id and name values are the comma-joined lists built from the director picker.
        params.put("taskAccpterId", taskAccepterId);
        params.put("taskAccpterName", taskDirector.getText().toString());
        // Only edit mode sends taskId; create requests leave it out.
        if (task != null) {
            params.put("taskId", task.getId());
        }
        client.request(URLConstant.TASK_SAVE, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isSuccess, Vesion2ResponeEnity entity) {
                if (isSuccess) {
                    ToastUtils.showShortToast("任务派发成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (entity != null && !TextUtils.isEmpty(entity.message)) {
                    ToastUtils.showShortToast(entity.message);
                }
            }
        });
    }

    /**
     * The chosen string is written straight into the TextView, and saveTask later sends it
     * unchanged.
     */
    private void showTaskTypeDialog() {
        DialogUtils.showResourceListDialog(this, "任务类型", R.array.task_type, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String s, int position) {
                taskType.setText(s);
                dialog.dismiss();
            }
        });
    }

    private void showUnitDialog() {
        DialogUtils.showResourceListDialog(this, "单位", R.array.task_unit, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String s, int position) {
                unit.setText(s);
                dialog.dismiss();
            }
        });
    }

    /**
     * viewId decides which field receives the confirmed date; any id other than ly_task_st is
     * treated as the end field.
     */
    private void showDatePicker(final int viewId) {
        datePickDialog = new DatePickWheelDialog.Builder(this)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calendar calendar = datePickDialog.getDate();
                        // The time fields are dropped so that comparison and formatting work on
                        // whole days.
                        calendar.clear(Calendar.HOUR_OF_DAY);
                        calendar.clear(Calendar.MINUTE);
                        calendar.clear(Calendar.SECOND);
                        calendar.clear(Calendar.MILLISECOND);
                        if (viewId == R.id.ly_task_st) {
                            //判断开始时间不能在今天之前
                            Calendar now = Calendar.getInstance();
                            now.clear(Calendar.HOUR_OF_DAY);
                            now.clear(Calendar.MINUTE);
                            now.clear(Calendar.SECOND);
                            now.clear(Calendar.MILLISECOND);
                            // A date earlier than today is rejected with a toast and the dialog
                            // stays open; today itself passes.
                            if (calendar.compareTo(now) < 0) {
                                ToastUtils.showShortToast(getString(R.string.start_time_can_not_between_past_days));
                                return;
                            }

                            // Stored as the new base for the duration buttons; the text change
                            // that follows also clears the end date through the watcher.
                            startCalendar = calendar;
                            taskStartTime.setText(DateUtils.formatDate(calendar.getTime()));
                        } else {
                            //判断结束时间不能在开始时间之前
                            if (startOfDay(calendar).compareTo(startOfDay(startCalendar)) < 0) {
                                ToastUtils.showShortToast("结束时间不能在开始时间之前");
                                return;
                            }
                            taskEndTime.setText(DateUtils.formatDate(calendar.getTime()));
                        }

                        // Reached only for accepted dates; rejected dates return earlier and leave
                        // the dialog up.
                        datePickDialog.dismiss();
                    }
                }).setTitle("选择日期").setNegativeButton("取消", null).create();
        datePickDialog.setCancelable(true);
        datePickDialog.show();
    }

    /**
     * Returns a copy set to 00:00:00.000 on the same day; the source calendar is left untouched.
     */
    private static Calendar startOfDay(Calendar source) {
        Calendar day = (Calendar) source.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private void fillViews() {
        // Defaults the start to now, so startCalendar is non-null from the first frame.
        startCalendar = Calendar.getInstance();
        taskStartTime.setText(DateUtils.formatDate(startCalendar.getTime()));
        typeHint.setText(getString(R.string.task_type_hint));
        taskType.setHint("请选择任务类型");
        taskName.setHint("请输入任务名称");
        taskDesc.setHint("请输入任务内容");
        taskTarget.setHint("请输入任务指标");
        submit.setText(getString(R.string.confirm));
        taskDesc.setScrollView(sc);
        // Edit mode fills the type and unit from the task and disables both views, so neither can
        // be changed.
        if (task != null) {
            taskType.setText(task.getTasktype());
            unit.setText(task.getUnit());
            unit.setEnabled(false);
            taskType.setEnabled(false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_task;
    }
}
