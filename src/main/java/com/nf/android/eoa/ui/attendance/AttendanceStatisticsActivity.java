/*
 * Shows a month calendar above a two-row list of attendance counts, one row for clock-in and one
 * for clock-out. initCalendarView registers this activity as the listener for calendar selection,
 * year and month changes, and for list clicks. Each calendar selection stores the day and calls
 * loadStatistics, whose response fills both rows and redraws the list. Tapping a row opens the
 * detail screen with the stored day and a work type telling which row was tapped. EventBus
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.nf.android.eoa.ui.attendance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttendanceStatisticsItem;
import com.nf.android.eoa.protocol.response.AttendanceStatisticsRespone;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;
import com.nf.android.eoa.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：考勤统计
 */
public class AttendanceStatisticsActivity extends BaseAbsListItemActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, AdapterView.OnItemClickListener, CalendarView.OnMonthChangeListener {
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.tipTextView)
    TextView tipTextView;
    private int currentYear = 0;
    private int currentMonth = 0;
    /**
     * Both rows are built by createItems and kept here so the network callback can update them and
     * onItemClick can tell them apart by identity.
     */
    private AttendanceStatisticsItem morningItem;
    private AttendanceStatisticsItem afternoonItem;
    //点击的日历
    private Calendar selectedCalendar;
    private AttendanceDateInfo attendanceDateInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEvent(FilterEntry event) {
        event.getId();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        int blue = getResources().getColor(R.color.color_3d4fb7);
        int white = getResources().getColor(R.color.color_white);
        // Paired with the unregister call in onDestroy so the bus drops its reference to this
        // activity when it is destroyed.
        EventBus.getDefault().register(this);
        initCalendarView();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by reference against the two stored items; workType 0 means the
        // clock-in row and 1 the clock-out row, and a row matching neither adds no workType extra.
        Object item = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), AttendanceStatisticsDetailActivity.class);
        intent.putExtra("attendanceDataInfo", attendanceDateInfo);
        intent.putExtra("clickedCalendar", selectedCalendar);
        if (item == morningItem) {
            intent.putExtra("workType", 0);
        } else if (item == afternoonItem) {
            intent.putExtra("workType", 1);
        }
        startActivity(intent);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> items = new ArrayList<>();
        morningItem = new AttendanceStatisticsItem(getActivity(), "上班统计");
        items.add(morningItem);
        // The second row reuses the same item type with its late label replaced, so its late-count
        // slot carries the early-leave count set in loadStatistics.
        afternoonItem = new AttendanceStatisticsItem(getActivity(), "下班统计");
        afternoonItem.setLateNote("早退");
        items.add(afternoonItem);
        return items;
    }

    /**
     * 初始化考勤统计
     */
    @SuppressLint("SetTextI18n")
    protected void initCalendarView() {
        // The list is looked up here rather than bound, and the click listener is attached at the
        // end of this method, so row clicks work only after initCalendarView has run.
        listView = (ListView) findViewById(R.id.listView);

        //设置calendarView只单页显示
        mCalendarView.setOnlyCurrentMode();
        //监听年份变化
        mCalendarView.setOnYearChangeListener(this);
        //监听日期点击事件
        mCalendarView.setOnCalendarSelectListener(this);
        //监听月份变化事件
        mCalendarView.setOnMonthChangeListener(this);

        // The title starts at the calendar's current year and month; onCalendarSelect rewrites it
        // when a selection arrives without a click.
        currentYear = mCalendarView.getCurYear();
        currentMonth = mCalendarView.getCurMonth();
        titleBar.setTitle(currentYear + "年" + currentMonth + "月");
        listView.setOnItemClickListener(this);
    }

    public void loadStatistics(boolean showLoading, int year, int month, int day) {
        // Zero-pads month and day to two digits, so month 3 and day 12 become "03" and "12",
        // joined after the year with hyphens.
        final String date = year + "-" + (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + "");
        LogUtils.log(TAG, "date==>" + date);
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(getActivity());
        // The request runs asynchronously; the rows keep their previous counts until a successful
        // response arrives, and a null body or a false success flag leaves them unchanged.
        requestManager.createService(EoaApi.class)
                .getAttendanceStatistics(date)
                .enqueue(new BaseCallback<AttendanceStatisticsRespone>(getActivity(),requestManager) {
                    @Override
                    public void onResponse(Call<AttendanceStatisticsRespone> call, Response<AttendanceStatisticsRespone> response) {
                        // The base callback runs first so its shared handling is done before the
                        // rows are touched.
                        super.onResponse(call, response);
                        if (response.body() != null && response.body().success) {
                            AttendanceStatisticsRespone.Entry entry = response.body().entry;
                            morningItem.setLateCount(entry.morningLateCount);
                            morningItem.setEarlyCount(entry.morningMissCardCount);
                            morningItem.setAbsenceCount(entry.morningNormalCount);
                            afternoonItem.setLateCount(entry.afternoonLeaveEarlyCount);
                            afternoonItem.setEarlyCount(entry.afternoonMissCardCount1);
                            afternoonItem.setAbsenceCount(entry.afternoonNormalCount1);
                            // The counts are written into the item objects the adapter already
                            // holds, so notifying is enough to redraw both rows without rebuilding
                            // the list.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Both branches hide the tip and reload for the chosen day; only a selection not made by a
        // click also updates the title.
        selectedCalendar = calendar;
        if (!isClick) {
            tipTextView.setVisibility(View.GONE);
            titleBar.setTitle(calendar.getYear() + "年" + calendar.getMonth() + "月");
            loadStatistics(true, calendar.getYear(), calendar.getMonth(), calendar.getDay());
        } else {
            tipTextView.setVisibility(View.GONE);
            loadStatistics(true, calendar.getYear(), calendar.getMonth(), calendar.getDay());
        }
    }

    /**
     * The year, month and out-of-range callbacks do nothing, so the title and counts change only
     * through onCalendarSelect.
     */
    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_attendace_statistics;
    }

}
