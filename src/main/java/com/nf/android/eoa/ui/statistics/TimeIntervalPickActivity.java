/*
 * Lets the user choose a start and end date, either with a date picker dialog per end of the range
 * or with preset radio buttons, and returns them to the caller. The two TextViews startTimeShow
 * and endTimeShow are the only record of the choice: presets write them directly, and each picker
 * dialog gets a DateSetListener built with this activity and the tapped layout id. Opening a
 * picker clears the preset selection. Confirming through the action bar's right view returns both
 * texts as "startTime" and "endTime" extras with RESULT_OK, but only if both are non-empty.
 */
package com.nf.android.eoa.ui.statistics;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Calendar;

import roboguice.inject.InjectView;

public class TimeIntervalPickActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.start_time_ly)
    private LinearLayout startTimeLayout;
    @InjectView(R.id.end_time_ly)
    private LinearLayout endTimeLayout;
    /**
     * Package-visible display fields that hold the chosen dates as formatted text; submitInterval
     * reads them as the result.
     */
    @InjectView(R.id.start_time_show)
    TextView startTimeShow;
    @InjectView(R.id.end_time_show)
    TextView endTimeShow;
    @InjectView(R.id.days_radiogroup)
    private RadioGroup daysRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.time_pick));
        setContentView(R.layout.time_pick_activity);
        initViews();
    }

    /**
     * 初始化各个控件
     */
    private void initViews() {
        // Only the start defaults, to the first of the current month; the end stays empty, so
        // confirming fails until an end is picked or a preset is chosen.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        startTimeShow.setText(DateUtils.formatDate(calendar.getTime()));

        showActionBarRightView(this);
        // The right action is relabelled as the confirm button and routed to submitInterval by
        // onClick.
        getRightAction().setText(getString(R.string.ok_));

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        daysRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 确定子活动的选择， 将选择的开始与结束日期返回给父活动
     */
    private void submitInterval() {
        // Both ends must hold text; otherwise a time_error toast is shown and the activity stays
        // open.
        if (!TextUtils.isEmpty(startTimeShow.getText())
                && !TextUtils.isEmpty(endTimeShow.getText())) {
            Intent intent = new Intent();
            intent.putExtra("startTime", startTimeShow.getText().toString());
            intent.putExtra("endTime", endTimeShow.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast(getString(R.string.time_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_ly:
            case R.id.end_time_ly:
                showDatePicker(v.getId());
                break;
            case R.id.right_action:
                submitInterval();
                break;
            default:
                break;
        }
    }

    /**
     * 日期选择器
     * 
     * @param viewId
     */
    private void showDatePicker(int viewId) {

        Calendar calendar = Calendar.getInstance();

        // The start picker opens on the first of the month, while the end picker opens on today.
        if (viewId == R.id.start_time_ly) {
            // 默认开始日期为当前月的第一天
            calendar.set(Calendar.DATE, 1);
        }
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DateSetListener(this, viewId), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.setTitle(getString(R.string.time_pick));
        dialog.show();
        // Clearing the radio group fires onCheckedChanged with -1, which falls to default, so no
        // preset overwrites the manually picked date.
        daysRadioGroup.check(-1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Calendar calendar = Calendar.getInstance();

        switch (checkedId) {

            // End is today; start goes back DAY_OF_WEEK - 1 days, with Sunday as 1, so a Wednesday
            // (4) goes back 3 days to the latest Sunday.
            case R.id.rb1:
                endTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_WEEK));
                startTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                break;

            case R.id.rb2:
                endTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                // From the first of this month to today.
                calendar.set(Calendar.DATE, 1);
                startTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                break;

            case R.id.rb3:
                // The whole previous month: in March, start is February 1 and end is February's
                // last day, 28 or 29.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                startTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                break;

            case R.id.rb4:
                // The three full months before the current one: in May, start goes back to
                // February 1, then forward two months to April's last day, April 30.
                calendar.add(Calendar.MONTH, -3);
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                startTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                calendar.add(Calendar.MONTH, 2);
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                break;

            case R.id.rb5:
                // Month index above 5 means July or later, so the end is capped at June 30; in
                // September the range is January 1 to June 30, in April January 1 to today.
                if (calendar.get(Calendar.MONTH) > 5) {
                    // 先设为1号，避免月末日期溢出到下个月
                    calendar.set(Calendar.DATE, 1);
                    calendar.set(Calendar.MONTH, 5);
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                endTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                calendar.set(Calendar.DATE, 1);
                calendar.set(Calendar.MONTH, 0);
                startTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                break;

            case R.id.rb6:
                // Year to date: from January 1 to today.
                endTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                calendar.set(Calendar.DATE, 1);
                calendar.set(Calendar.MONTH, 0);
                startTimeShow.setText(DateUtils.formatDate(calendar.getTime()));
                break;

            default:
                break;
        }
    }
}
