/*
 * Shows a statistics dashboard for a date range, covering staff, attendance, tasks, reimbursements
 * and reports. On creation it sets the range from the first day of the current month to today,
 * shows those dates at once, and posts a StatisticsDelayedLoader holding this activity to run 200
 * ms later. requestStatistics sends the company id, user id and the two date strings to the
 * statistics endpoint and hands the response to a StatisticsResponseHandler; showStatistics writes
 * a StatisticsBean into the views. The action bar's right view opens TimeIntervalPickActivity, and
 * a changed range that comes back replaces startDate and endDate, blanks the figures and requests
 * again.
 */
package com.nf.android.eoa.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.StatisticsBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.Calendar;
import java.util.Date;

import roboguice.inject.InjectView;

/**
 * 统计首页
 */
public class StatisticsMainActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Section containers; each gets this activity as click listener, but onClick only acts on
     * right_action, so taps on them do nothing.
     */
    @InjectView(R.id.personnel_ly)
    private LinearLayout personnelLayout; // 人员
    @InjectView(R.id.attendance_ly)
    private LinearLayout attendanceLayout; // 考勤
    @InjectView(R.id.task_ly)
    private LinearLayout taskLayout; // 任务量
    @InjectView(R.id.apply_ly)
    private LinearLayout applyLayout; // 报销
    @InjectView(R.id.report_ly)
    private LinearLayout reportLayout; // 报告

    @InjectView(R.id.start_time)
    private TextView startTimeView; // 开始时间
    @InjectView(R.id.end_time)
    private TextView endTimeView; // 结束时间

    /**
     * Both dates are strings produced by DateUtils.formatDate and are set in loadData before
     * anything reads them; onActivityResult calls equals on them, so they must not be null by
     * then.
     */
    private String startDate; // 开始时间
    private String endDate; // 结束时间

    @InjectView(R.id.member_count)
    private TextView memberCountView; // 总人数
    @InjectView(R.id.increas_count)
    private TextView increaseCountView; // 新增人数
    @InjectView(R.id.lost_rate)
    private TextView lostRateView; // 员工流失率
    @InjectView(R.id.turnover_count)
    private TextView turnoverCountView; // 离职人数

    @InjectView(R.id.nomal_attendance)
    private TextView normalAttendanceView; // 正常考勤天数
    @InjectView(R.id.un_nomal_attendance)
    private TextView abnormalAttendanceView; // 异常考勤天数
    @InjectView(R.id.leave)
    private TextView leaveView; // 请假天数
    @InjectView(R.id.overtime_count)
    private TextView overtimeCountView; // 加班总天数

    @InjectView(R.id.task_count)
    private TextView taskCountView; // 总任务量
    @InjectView(R.id.compelet_count)
    private TextView completeCountView; // 完工总额
    @InjectView(R.id.task_date_over_half)
    private TextView taskDateOverHalfView; // 任务时间已过半天数
    @InjectView(R.id.task_compelet_rate)
    private TextView taskCompleteRateView; // 任务完成率
    @InjectView(R.id.in_progress)
    private TextView inProgressView; // 任务进行中
    @InjectView(R.id.task_work_over_half)
    private TextView taskWorkOverHalfView; // 项目推进过半天数

    @InjectView(R.id.apply_count)
    private TextView applyCountView; // 报销总笔数
    @InjectView(R.id.all_money)
    private TextView allMoneyView; // 总金额
    @InjectView(R.id.passed_rate)
    private TextView passedRateView; // 审批通过率
    @InjectView(R.id.passed_money)
    private TextView passedMoneyView; // 通过金额
    @InjectView(R.id.aprove_money)
    private TextView approveMoneyView; // 审批中总额
    @InjectView(R.id.un_pass_money)
    private TextView unPassMoneyView; // 未通过总额

    /**
     * Report figures, filled from reportCount, readCount, unReadCount and readCountRate.
     */
    @InjectView(R.id.report_count)
    private TextView reportCountView;
    @InjectView(R.id.read)
    private TextView readCountView;
    @InjectView(R.id.un_read)
    private TextView unReadCountView;
    @InjectView(R.id.read_rate)
    private TextView readRateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.statistics));
        // The layout must be set before loadData, because loadData writes the dates into
        // startTimeView and endTimeView and binds listeners on the section layouts.
        setContentView(R.layout.statistics_main_activity);
        setupActionBar();
        loadData();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only RESULT_OK is handled, and the request code is not checked; a cancelled picker
        // leaves the range and figures as they were.
        if (arg1 == RESULT_OK) {
            String start = arg2.getStringExtra("startTime");
            String end = arg2.getStringExtra("endTime");
            // The same range coming back again causes no reload and no blanking.
            if (startDate.equals(start) && endDate.equals(end)) {
                return;
            }

            startDate = start;
            endDate = end;
            showDates();
            // Old figures are cleared before the new request so they never sit beside the new
            // dates while loading.
            clearStats();
            requestStatistics();
        }
    }

    private void loadData() {
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        endDate = DateUtils.formatDate(today);

        // Setting the day of month to 1 moves to the start of the current month; on the 17th, the
        // range becomes the 1st to the 17th of the same month.
        calendar.set(Calendar.DATE, 1);
        startDate = DateUtils.formatDate(calendar.getTime());

        // The first request is not made here: it is deferred by 200 ms through a main-thread
        // Handler, while the dates below show immediately.
        Handler handler = new Handler();
        handler.postDelayed(new StatisticsDelayedLoader(this), 200);

        showDates();
        bindClickListeners();
    }

    private void bindClickListeners() {
        personnelLayout.setOnClickListener(this);
        attendanceLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
    }

    private void setupActionBar() {
        // Passes this activity, whose onClick handles right_action, and gives the right view the
        // date-pick background.
        showActionBarRightView(this);
        setBarRightViewBackground(R.drawable.data_pick);
    }

    private void showDates() {
        startTimeView.setText(startDate);
        endTimeView.setText(endDate);
    }

    private void clearStats() {
        // Blanks the same views, in the same order, that showStatistics fills.
        memberCountView.setText(null);
        increaseCountView.setText(null);
        lostRateView.setText(null);
        turnoverCountView.setText(null);
        normalAttendanceView.setText(null);
        abnormalAttendanceView.setText(null);
        leaveView.setText(null);
        overtimeCountView.setText(null);
        taskCountView.setText(null);
        completeCountView.setText(null);
        taskDateOverHalfView.setText(null);
        taskCompleteRateView.setText(null);
        inProgressView.setText(null);
        taskWorkOverHalfView.setText(null);
        applyCountView.setText(null);
        allMoneyView.setText(null);
        passedRateView.setText(null);
        passedMoneyView.setText(null);
        approveMoneyView.setText(null);
        unPassMoneyView.setText(null);
        reportCountView.setText(null);
        readCountView.setText(null);
        unReadCountView.setText(null);
        readRateView.setText(null);
    }

    final void showStatistics(StatisticsBean statistics) {
        // A null bean is ignored, so the views keep what they had, which is blank after
        // clearStats.
        if (statistics == null) {
            return;
        }
        memberCountView.setText(statistics.totalUserNum);
        increaseCountView.setText(statistics.addUserNum);
        lostRateView.setText(statistics.emp);
        turnoverCountView.setText(statistics.quitPerson);
        normalAttendanceView.setText(statistics.normal);
        // The abnormal-attendance view takes the bean's leave field, while the leave view takes
        // allLeave.
        abnormalAttendanceView.setText(statistics.leave);
        leaveView.setText(statistics.allLeave);
        overtimeCountView.setText(statistics.workOverTime);
        taskCountView.setText(statistics.allTaskNum);
        completeCountView.setText(statistics.commitTaskNum);
        taskDateOverHalfView.setText(statistics.workPassHalf);
        taskCompleteRateView.setText(statistics.commitRate);
        inProgressView.setText(statistics.inProgressTaskNum);
        taskWorkOverHalfView.setText(statistics.proPassHalf);
        applyCountView.setText(statistics.allBaoXiaoNum);
        allMoneyView.setText(statistics.allPrice);
        passedRateView.setText(statistics.baoXiaoRate);
        passedMoneyView.setText(statistics.passMoney);
        approveMoneyView.setText(statistics.approvePrice);
        unPassMoneyView.setText(statistics.unPassMoney);
        reportCountView.setText(statistics.reportCount);
        readCountView.setText(statistics.readCount);
        unReadCountView.setText(statistics.unReadCount);
        readRateView.setText(statistics.readCountRate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 1 opens the picker; onActivityResult only checks the result code.
            case R.id.right_action:
                Intent intent = new Intent(this, TimeIntervalPickActivity.class);
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    final void requestStatistics() {
        HttpRequester requester = new HttpRequester(this);
        RequestParams params = new RequestParams();
        // Company and user ids come from the UserInfoBean singleton; the date strings are sent in
        // the format DateUtils.formatDate produced.
        params.put("companyid", UserInfoBean.getInstance().getCompany_id());
        params.put("userid", UserInfoBean.getInstance().getId());
        params.put("startTime", startDate);
        params.put("endTime", endDate);
        requester.prepare(ApiUrls.STATISTICS, params);
        requester.execute(new StatisticsResponseHandler(this));
    }

}
