/*
 * Shows a month calendar of attendance punches, either for the signed-in user or, when
 * isOtherRecord is set, for another user given by the intent's AttendanceInfo, and lists the
 * selected day's punches below it. Selecting a day first loads that year's holidays and then that
 * month's records, each only once, and caches the results in maps keyed by date and month strings;
 * later selections in a loaded month render from those caches. Each record load merges punches
 * into dateInfoMap, rebuilds the per-day rules, exempt flags and calendar markers in buildSchemes,
 * and then renders a default day through updateDayView. Tapping a start, end or outdoor row opens
 * AttendanceRecordDetailActivity with that punch, the selected date and, in some cases, the day's
 * rule.
 */
package com.nf.android.eoa.ui.attendance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.ocr.ui.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.listmodule.listitems.TwoLinePickItem;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceInfo;
import com.nf.android.eoa.protocol.request.GetHolidayRequest;
import com.nf.android.eoa.protocol.request.OtherAttendanceRecordRequest;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.protocol.response.AttendanceRecordRespone;
import com.nf.android.eoa.protocol.response.GetHolidayRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own calendar-selection listener and list item-click listener; initCalendarView
 * registers both.
 */
public class AttendanceRecordActivity extends BaseAbsListItemActivity implements CalendarView.OnCalendarSelectListener, AdapterView.OnItemClickListener {

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    int colorNormal;
    int colorSecondary;
    int colorWarning;
    int colorScheme;
    @BindView(R.id.tipTextView)
    TextView tipTextView;
    /**
     * Today's date, built once from the calendar view. Every "past, today or future" decision in
     * this class compares against it, so it is not refreshed if the screen stays open past
     * midnight.
     */
    private Calendar currentCalendar;
    /**
     * Rule of the day most recently rendered. onItemClick and the outdoor row click listeners pass
     * it on as the "workTable" extra.
     */
    private AttendanceMyRuleBean.Entry workRule;
    /**
     * Day last chosen in onCalendarSelect. It is null until the first selection, and onItemClick
     * dereferences it.
     */
    private Calendar clickedCalendar;
    /**
     * Punch data of the day last rendered by updateDayView. onItemClick reads the start or end
     * punch from it.
     */
    private AttendanceDateInfo dateInfo;
    /**
     * Set from clickedCalendar in onCalendarSelect. bindPunchItem uses it to colour unpunched rows
     * differently for today.
     */
    private boolean isToday;
    private StyledTextItem clockHeaderItem;
    private TwoLinePickItem workStartItem;
    private TwoLinePickItem workEndItem;
    /**
     * When true, records are fetched for clickAttendanceInfo.userId instead of the signed-in user,
     * and titles and outdoor rows show that user's name.
     */
    private boolean isOtherRecord;
    /**
     * Year, month and day the calendar should open on in other-record mode. They default to 0 when
     * the extras are absent.
     */
    private int clickYear;
    private int clickMonth;
    private int clickDay;
    /**
     * Supplies userId for the other-user record request and userName for titles and outdoor rows.
     * It is only read when isOtherRecord is true.
     */
    private AttendanceInfo clickAttendanceInfo;
    /**
     * Starts true only in other-record mode. onCalendarSelect clears it after the single scroll to
     * the requested date, so later selections are not redirected.
     */
    private boolean pendingScroll;

    /**
     * Calendar markers for every month built so far, keyed by each Calendar's toString form.
     * buildSchemes adds to it and hands the whole map to the view.
     */
    Map<String, Calendar> schemeDates = new HashMap<>();
    // 日期与打卡数据映射
    Map<String, AttendanceDateInfo> dateInfoMap = new HashMap<>();
    // 考勤规则
    Map<String, AttendanceMyRuleBean.Entry> ruleMap = new HashMap<>();
    // 是否为免打卡日期
    Map<String, Boolean> exemptDays = new HashMap<>();
    // 已缓存考勤记录的月份
    Map<String, String> loadedMonths = new HashMap<>();
    //缓存
    Map<String, HashMap<String, GetHolidayRespone.DayEntry>> holidaysByYear = new HashMap<>();


    /**
     * Delivered on the main thread while registered, that is, between initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEvent(FilterEntry filterEntry) {
        filterEntry.getId();
    }

    @Override
    protected void initIntent(Intent intent) {
        // The base class reads the intent first; the extras below are only used in other-record
        // mode.
        super.initIntent(intent);
        isOtherRecord = intent.getBooleanExtra("isOtherRecord", false);
        clickYear = intent.getIntExtra("clickYear", 0);
        clickMonth = intent.getIntExtra("clickMonth", 0);
        clickDay = intent.getIntExtra("clickDay", 0);
        clickAttendanceInfo = (AttendanceInfo)intent.getSerializableExtra("clickAttendanceInfo");
        pendingScroll = isOtherRecord;

    }

    @Override
    protected int getLayout() {
        return 2131492895;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        colorNormal = getResources().getColor(2131099725);
        colorSecondary = getResources().getColor(2131099726);
        colorWarning = getResources().getColor(2131099721);
        colorScheme = getResources().getColor(2131099722);
        // Registration is paired with the unregister in onDestroy. initCalendarView then sets up
        // the calendar and list listeners.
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

        Object item = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), AttendanceRecordDetailActivity.class);
        // The sign of diff classifies the selected day against today. A value of zero means today,
        // and a past day always carries the rule in its intent.
        int diff = clickedCalendar.differ(currentCalendar);
        if (diff<0){
            intent.putExtra("workTable", workRule);
        }
        AttendanceInfo dataInfo ;
        boolean showFast;
        if (item == workStartItem) {
            dataInfo = dateInfo != null ? dateInfo.getDayBeginInfo() : null;
            // For today's start row the rule is also attached once the current "HH:mm" is at or
            // after workBeginTime. For example, "09:10" against "09:00" compares as at or after,
            // so the rule is sent.
            showFast = (diff == 0 && workRule != null && new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())).toString().compareTo(workRule.workBeginTime.toString()) >= 0);
            if (showFast)
                intent.putExtra("workTable",workRule);
            intent.putExtra("workType", 0);
        } else if (item == workEndItem) {
            dataInfo = dateInfo != null ? dateInfo.getDayEndInfo() : null;
            // For today's end row the rule is attached only when an end punch exists and its
            // workTime is nonzero.
            showFast = (diff == 0 && dataInfo!=null && dataInfo.workTime!=0);
            if (showFast)
                intent.putExtra("workTable",workRule);
            intent.putExtra("workType", 1);
        } else {
            // Header, divider and outdoor rows fall through here. Outdoor rows have their own
            // click listeners set in addOutdoorItems.
            return;
        }

        intent.putExtra("isOtherRecord", isOtherRecord);
        intent.putExtra("attendanceDataInfo", dataInfo);
        intent.putExtra("clickedCalendar", clickedCalendar);
        startActivity(intent);

    }
    @Override
    protected void setTitleBar() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
    }

    private void clearList(){
        // Only empties the backing list. Callers refill it and updateDayView calls
        // notifyDataSetChanged.
        items.clear();
    }

    // ========== 日历和记录 ==========

    @SuppressLint("SetTextI18n")
    protected void initCalendarView() {
        listView = findViewById(R.id.listView);
        mCalendarView.setOnlyCurrentMode();
        mCalendarView.setOnCalendarSelectListener(this);
        // The view's current date is copied into a separate Calendar so it can be compared with
        // differ and formatDate later.
        currentCalendar = new Calendar();
        currentCalendar.setYear(mCalendarView.getCurYear());
        currentCalendar.setMonth(mCalendarView.getCurMonth());
        currentCalendar.setDay(mCalendarView.getCurDay());
        // In other-record mode the title starts on the requested month; otherwise it starts on the
        // current month.
        if (isOtherRecord)
            titleBar.setTitle(clickYear + "年" + clickMonth + "月");
        else
            titleBar.setTitle(currentCalendar.getYear() + "年" + currentCalendar.getMonth() + "月");

        listView.setOnItemClickListener(this);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Builds the three default rows. The header and both punch items are kept in fields so
        // updateDayView can re-add and rebind the same instances after each clearList; the texts
        // set here are only initial placeholders.
        List<AbsListItem> items = new ArrayList<>();
        clockHeaderItem = new StyledTextItem(getActivity(), "上下班打卡", getResources().getColor(2131099720));
        items.add(clockHeaderItem);
        workStartItem = new TwoLinePickItem(getActivity(), "09:00", false, "");
        workStartItem.setLeftText("上班");
        workStartItem.setRightText("09:05");
        workStartItem.setLeftTextSize(15f);
        workStartItem.setRightTextSize(12f);
        workStartItem.setHintColor(colorWarning);
        items.add(workStartItem);
        workEndItem = new TwoLinePickItem(getActivity(), "18:00", false, "");
        workEndItem.setLeftText("下班");
        workEndItem.setRightText("18:00");
        workEndItem.setLeftTextSize(15f);
        workEndItem.setRightTextSize(12f);
        workEndItem.setHintColor(colorWarning);
        items.add(workEndItem);
        return items;
    }

    /**
     * Returns true when date falls in any white-list span. An empty endDay means the span is
     * open-ended from startDay, and a bounded span includes both ends. Comparison is by string
     * order, so it assumes every date string uses one zero-padded format.
     */
    private boolean isInWhiteList(List<AttendanceRecordRespone.RecordWhiteListUserInfo> list, String date) {
        if (list != null && list.size() > 0) {
            for (int i=0; i < list.size(); i++) {
                AttendanceRecordRespone.RecordWhiteListUserInfo info = list.get(i);
                if (TextUtils.isEmpty(info.endDay)) {
                    if (date.compareTo(info.startDay) >= 0)
                        return true;
                }
                else {
                    int startDiff = date.compareTo(info.startDay);
                    int endDiff = date.compareTo(info.endDay);
                    if (startDiff >= 0 && endDiff <= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes a 1-based month. Day 0 of the next 0-based month rolls back leniently to the last day
     * of the requested month, so month 2 of a leap year gives 29 and month 12 gives 31.
     */
    public int getMonthDays(int year, int month) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(year, month, 0);
        int day = cal.get(java.util.Calendar.DATE);
        return day;
    }

    /**
     * Holidays are fetched per year. Only after a successful reply is the month's record load
     * chained, so a failed holiday call also skips the record load, and the next selection retries
     * both.
     */
    private void requestHolidays(final Activity activity, boolean loading, int year, int month) {
        GetHolidayRequest request = new GetHolidayRequest();
        request.entry.year = String.valueOf(year);
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loading);
        final RequestManager manager = builder.build(activity);
        final EoaApi service = manager.createService(EoaApi.class);
        service.getHolidays(request).enqueue(new BaseCallback<GetHolidayRespone>(activity, manager) {

            @Override
            public void onResponse(Call<GetHolidayRespone> call, Response<GetHolidayRespone> response) {
                super.onResponse(call, response);
                if (response.body() == null || !response.body().success)
                    return;
                // Caching under the year string is what lets onCalendarSelect and needsPunch skip
                // this request for every other month of the same year.
                holidaysByYear.put(String.valueOf(year), GetHolidayRespone.getDayEntryMap(response.body()));
                // 假期加载完成后，再加载考勤记录
                if (!loadedMonths.containsKey(StringUtils.formatYearMonth(year, month))) {
                    // In other-record mode the record load targets the same year and month for
                    // the other user.
                    if (isOtherRecord) {
                        requestOtherAttendanceRecord(true, clickAttendanceInfo.userId, year, month);
                    } else {
                        requestAttendanceRecord(true, year, month);
                    }
                }

            }
        });

    }

    /**
     * Fetches the signed-in user's punches for one month. It merges them into dateInfoMap, then
     * rebuilds that month's rules, exemptions and markers and renders a default day.
     */
    public void requestAttendanceRecord(boolean loading, int year, int month) {
        String date = StringUtils.formatYearMonth(year, month);
        StringEntryRespone request = new StringEntryRespone();
        request.entry = date;
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loading);
        final RequestManager manager = builder.build(getActivity());
        final EoaApi service = manager.createService(EoaApi.class);
        service.getPunchCalendar(request).enqueue(new BaseCallback<AttendanceRecordRespone>(getActivity(), manager) {

            @Override
            public void onResponse(Call<AttendanceRecordRespone> call, Response<AttendanceRecordRespone> response) {
                super.onResponse(call, response);
                // A missing or unsuccessful body returns before loadedMonths is updated, so the
                // month is requested again on its next selection.
                if (response.body() == null || !response.body().success)
                    return;
                final AttendanceRecordRespone rj = response.body();
                if (response.body().entry != null) {
                    AttendanceRecordRespone.Entry entry = rj.entry;
                    List<AttendanceRecordRespone.Leave> leaveList = entry.leaveList;
                    List<AttendanceInfo> attendanceDatas = entry.attendanceInfoList;
                    if (attendanceDatas!=null && attendanceDatas.size()>0){
                        for (AttendanceInfo data: attendanceDatas){
                            AttendanceDateInfo dateInfo;
                            // An existing AttendanceDateInfo is reused so that several punches on
                            // the same day accumulate in one object.
                            if (dateInfoMap.containsKey(data.attendanceDay))
                                dateInfo = dateInfoMap.get(data.attendanceDay);
                            else
                                dateInfo = new AttendanceDateInfo();
                            dateInfo.setDate(data.attendanceDay);

                            // Type 2 punches are appended as outdoor punches. Other punches fill
                            // the start slot for workType 0 or the end slot for workType 1, and
                            // any other workType only sets the date.
                            if (data.type == 2){
                                dateInfo.addOutInfo(data);
                            } else {
                                if (data.workType == 0)
                                    dateInfo.setDayBeginInfo(data);
                                else if (data.workType == 1)
                                    dateInfo.setDayEndInfo(data);
                            }
                            dateInfoMap.put(data.attendanceDay, dateInfo);
                        }
                    }
                    // buildSchemes must run before the rule lookup below, because ruleMap and
                    // exemptDays for this month are filled there.
                    runOnUiThread(() -> {
                        buildSchemes(rj.entry.workTableList, rj.entry.whiteList, year, month);
                        //定位当前日期时进行刷新
                        String clickDate;
                        // After a load the list shows today when the loaded month is the current
                        // one, and day 1 otherwise, whichever day the user picked.
                        if (mCalendarView.getCurYear() == year && mCalendarView.getCurMonth() == month)
                            clickDate = StringUtils.formatDate(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
                        else
                            clickDate = StringUtils.formatDate(year, month, 1);
                        AttendanceMyRuleBean.Entry rule = ruleMap.get(clickDate);
                        workRule = rule;
                        updateDayView(rule, clickDate);

                    });
                } else {
                    // With no entry the list is emptied and the placeholder rows are given "无记录";
                    // the month is still marked loaded below, so it is not fetched again.
                    clearList();
                    workStartItem.setRightText("无记录");
                    workEndItem.setRightText("无记录");
                    tipTextView.setVisibility(View.VISIBLE);
                }
                // Marked only after a successful reply, with or without an entry.
                loadedMonths.put(date, date);

            }
        });
    }

    /**
     * Same flow as requestAttendanceRecord, but it asks for the given user's month through a
     * different endpoint.
     */
    public void requestOtherAttendanceRecord(boolean loading, String userId, int year, int month) {
        String date = StringUtils.formatYearMonth(year, month);
        OtherAttendanceRecordRequest request = new OtherAttendanceRecordRequest();
        request.entry.userId = userId;
        request.entry.month = StringUtils.formatYearMonth(year, month);
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loading);
        final RequestManager manager = builder.build(getActivity());
        final EoaApi service = manager.createService(EoaApi.class);
        service.getOtherAttendanceRecord(request).enqueue(new BaseCallback<AttendanceRecordRespone>(getActivity(), manager) {

            @Override
            public void onResponse(Call<AttendanceRecordRespone> call, Response<AttendanceRecordRespone> response) {
                super.onResponse(call, response);
                if (response.body() == null || !response.body().success)
                    return;
                final AttendanceRecordRespone rj = response.body();
                if (response.body().entry != null) {
                    AttendanceRecordRespone.Entry entry = rj.entry;
                    List<AttendanceRecordRespone.Leave> leaveList = entry.leaveList;
                    List<AttendanceInfo> attendanceDatas = entry.attendanceInfoList;
                    if (attendanceDatas!=null && attendanceDatas.size()>0){
                        for (AttendanceInfo data: attendanceDatas){
                            AttendanceDateInfo dateInfo;
                            if (dateInfoMap.containsKey(data.attendanceDay))
                                dateInfo = dateInfoMap.get(data.attendanceDay);
                            else
                                dateInfo = new AttendanceDateInfo();
                            dateInfo.setDate(data.attendanceDay);

                            if (data.type == 2){
                                dateInfo.addOutInfo(data);
                            } else {
                                if (data.workType == 0)
                                    dateInfo.setDayBeginInfo(data);
                                else if (data.workType == 1)
                                    dateInfo.setDayEndInfo(data);
                            }
                            dateInfoMap.put(data.attendanceDay, dateInfo);
                        }
                    }
                    runOnUiThread(() -> {
                        buildSchemes(rj.entry.workTableList, rj.entry.whiteList, year, month);
                        //定位当前日期时进行刷新
                        String clickDate = StringUtils.formatDate(year, month, month == clickMonth ? clickDay : 1);
                        AttendanceMyRuleBean.Entry rule = ruleMap.get(clickDate);
                        workRule = rule;
                        updateDayView(rule, clickDate);
                    });
                } else {
                    clearList();
                    workStartItem.setRightText("无记录");
                    workEndItem.setRightText("无记录");
                    tipTextView.setVisibility(View.VISIBLE);
                }
                loadedMonths.put(date, date);

            }
        });
    }

    /**
     * Rebuilds the list for one date string from the caches. Rows are shown only when a rule
     * exists and the day is not exempt. The tip view is shown when there is nothing to list, and
     * outdoor punches are appended after any clock rows.
     */
    private void updateDayView(AttendanceMyRuleBean.Entry rule, String date) {
        clearList();
        Boolean exempt = this.exemptDays.get(date);
        // A missing entry in exemptDays counts as not exempt.
        boolean noPunch = exempt != null && exempt == true;
        dateInfo = dateInfoMap.get(date);
        // buildSchemes stores an empty AttendanceDateInfo for past and current workdays without
        // data, so such days take this branch and bindPunchItem shows "未打卡".
        if (dateInfo != null) {
            if (rule != null && !noPunch) {
                tipTextView.setVisibility(View.GONE);
                items.add(clockHeaderItem);
                items.add(workStartItem);
                items.add(workEndItem);
                bindPunchItem(rule, dateInfo.getDayBeginInfo(), 0, workStartItem);
                bindPunchItem(rule, dateInfo.getDayEndInfo(), 1, workEndItem);
                workStartItem.setKey(rule.workBeginTime);
                workEndItem.setKey(rule.workEndTime);
            } else if (rule == null) {
                tipTextView.setVisibility(View.VISIBLE);
            }
            // Outdoor punches hide the tip even on exempt or rule-less days, because rows were
            // added.
            if (addOutdoorItems(dateInfo))
                tipTextView.setVisibility(View.GONE);
        } else if (noPunch) {
            tipTextView.setVisibility(View.VISIBLE);
        } else if (rule != null) {
            workStartItem.setLeftText("上班");
            workStartItem.setRightText("未打卡");
            workStartItem.setSuffixText("");
            workEndItem.setLeftText("下班");
            workEndItem.setRightText("未打卡");
            workEndItem.setSuffixText("");
            workStartItem.setKey(rule.workBeginTime);
            workEndItem.setKey(rule.workEndTime);
            tipTextView.setVisibility(View.GONE);
            items.add(clockHeaderItem);
            items.add(workStartItem);
            items.add(workEndItem);
            // The string comparison is positive only for a date after today. Future days get black
            // text with the warning hint colour, and today and past days get the normal colour.
            int diff = date.toString().compareTo(StringUtils.formatDate(currentCalendar.getYear(), currentCalendar.getMonth(), currentCalendar.getDay()));
            workStartItem.setTextColor(diff > 0 ? Color.BLACK : colorNormal);
            workStartItem.setHintColor(diff > 0 ? colorWarning : colorNormal);
            workEndItem.setTextColor(diff <= 0 ? colorNormal : Color.BLACK);
            workEndItem.setHintColor(diff > 0 ? colorWarning : colorNormal);
        } else if (rule == null) {
            workStartItem.setRightText("无记录");
            workEndItem.setRightText("无记录");
            tipTextView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills one punch row from a start punch (type 0) or an end punch (type 1). A negative
     * workTime is shown as late for a start punch or as leaving early for an end punch. Rows
     * without a punch are coloured by whether the day is today.
     */
    private void bindPunchItem(AttendanceMyRuleBean.Entry rule, AttendanceInfo info, int type, TwoLinePickItem item) {
        String punchTime = info == null ? "" : info.attendanceTime;
        if (!TextUtils.isEmpty(punchTime)) {
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
            try {
                // Reduces "yyyy-MM-dd HH:mm:ss" to "HH:mm", so "…08:58:30" shows as "08:58". If
                // parsing fails the raw string is shown instead.
                punchTime = sf2.format(sf1.parse(punchTime).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuilder normal = new StringBuilder();
            normal.append("正常打卡 (").append(punchTime).append(")");
            StringBuilder late = new StringBuilder();
            StringBuilder early = new StringBuilder();
            if (type == 0) {
                late.append("迟到打卡 (");
                late.append(punchTime);
                late.append(")");
                // Only start rows mark automatic punches. End rows keep whatever left text they
                // last had.
                if (info.autoPunchCard == 1)
                    item.setLeftText("上班 自动");
                else
                    item.setLeftText("上班");
            } else if (type == 1) {
                early.append("早退打卡 (");
                early.append(punchTime);
                early.append(")");
            }
            // workTime below zero chooses the late or early text and the normal colour; zero or
            // positive shows the "正常打卡" text in black with the warning hint colour.
            item.setRightText(info.workTime < 0 ? (type == 0 ? late : early).toString() : normal.toString());
            item.setTextColor(info.workTime < 0 ? colorNormal : Color.BLACK);
            item.setHintColor(info.workTime < 0 ? colorNormal : colorWarning);
        } else {
            if (isToday && type == 0) {
                item.setLeftText(type == 0 ? "上班" : "下班");
                item.setRightText("未打卡");
                item.setSuffixText("");
                // toldLate is true while the current "HH:mm" is before workBeginTime. For example,
                // "08:40" against "09:00" keeps black text and the warning hint, while "09:15"
                // switches to the normal colour.
                boolean toldLate = (new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())).toString().compareTo(rule.workBeginTime.toString()) < 0);
                item.setTextColor(toldLate ? Color.BLACK : colorNormal);
                item.setHintColor(toldLate ? colorWarning : colorNormal);
            } else if (isToday && type == 1) {
                item.setLeftText(type == 0 ? "上班" : "下班");
                item.setRightText("未打卡");
                item.setSuffixText("");
                item.setTextColor(Color.BLACK);
                item.setHintColor(colorWarning);
            } else {
                item.setLeftText(type == 0 ? "上班" : "下班");
                item.setRightText("未打卡");
                item.setSuffixText("");
                item.setTextColor(colorNormal);
                item.setHintColor(colorNormal);
            }
        }
        // A supplement overrides the suffix text.
        if (info != null && !TextUtils.isEmpty(info.supplementTime)) {
            item.setSuffixText((new StringBuilder()).append("  补卡状态:").append(ApprovalStateEnums.getNameByValue(info.supplementStatus)).toString());
        } else {
            item.setSuffixText("");
        }
    }

    /**
     * Appends a header, one row per outdoor punch and a divider. It returns true only when at
     * least one outdoor punch exists. A punch whose time fails to parse is skipped, while the
     * header and divider are still added.
     */
    private boolean addOutdoorItems(AttendanceDateInfo info) {
        if (info == null) return false;
        List<AttendanceInfo> datas = info.getOutInfo();
        //有外出打卡
        if (datas != null && datas.size() > 0) {
            StyledTextItem outHeaderItem = new StyledTextItem(getActivity(), "外出打卡", getResources().getColor(2131099720));
            items.add(outHeaderItem);
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
            for (int i=0; i<datas.size(); i++) {
                AttendanceInfo data = datas.get(i);
                try {
                    Date workDate = sf1.parse(data.attendanceTime);
                    TwoLinePickItem pickItem = new TwoLinePickItem(getActivity(), sf2.format(workDate), false, "");
                    String address = data.address;
                    if (!TextUtils.isEmpty(address)) {
                        // Splits on the literal separator "@*@*@". An address of the form
                        // "A@*@*@B" shows only "B", and any other shape is shown whole.
                        String location[] = address.split("@\\*@\\*@");
                        if (location != null && location.length == 2)
                            address = location[1];
                    }
                    pickItem.setLeftText(isOtherRecord ? "" + clickAttendanceInfo.userName : UserInfoBean.getInstance().getUser_name());
                    pickItem.setRightText(address);
                    pickItem.setLeftTextSize(15f);
                    pickItem.setRightTextSize(12f);
                    pickItem.setEnabled(true);
                    // Each listener captures its own punch. workRule and clickedCalendar are read
                    // when the row is clicked, not when it is built.
                    pickItem.setClickListener(view -> {
                            Intent intent = new Intent(getActivity(), AttendanceRecordDetailActivity.class);
                            intent.putExtra("workType", 2);
                            intent.putExtra("attendanceDataInfo", data);
                            intent.putExtra("clickedCalendar", clickedCalendar);
                            intent.putExtra("workTable", workRule);
                            startActivity(intent);
                    });
                    items.add(pickItem);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            items.add(new DividerItem(getActivity(), 13, false));
            return true;
        }
        return false;
    }


    /**
     * For every day of the month, records the matching rule in ruleMap. It marks exempt days (a
     * day off by rule or holiday, or a white-listed day) in exemptDays, and gives each remaining
     * day up to today a marker whose colour tells whether it is still editable. Future days and
     * exempt days get no marker.
     */
    protected void buildSchemes(List<AttendanceMyRuleBean.Entry> rules, List<AttendanceRecordRespone.RecordWhiteListUserInfo> whiteList, int year, int month) {
        final int dates = this.getMonthDays(year, month);
        for (int i=1; i<= dates; i++) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(i);
            String date = StringUtils.formatDate(year, month, i);
            AttendanceMyRuleBean.Entry rule = findRuleForDate(rules, date);
            // A null rule is also stored, so updateDayView can tell "no rule" from "not yet built"
            // only through the month being loaded.
            this.ruleMap.put(date, rule);
            int diff = calendar.differ(this.currentCalendar);
            boolean noPunch;
            if (rule != null) {
                // A true result from needsPunch means the day is off, so it is recorded as exempt.
                noPunch = this.needsPunch(rule, year, month, i);
                if (noPunch) {
                    this.exemptDays.put(date, noPunch);
                } else {
                    boolean editable = this.isInWhiteList(whiteList, date);
                    if (editable) {
                        this.exemptDays.put(date, editable);
                    } else if (diff <= 0){
                        AttendanceDateInfo info = this.dateInfoMap.get(date);
                        if (info == null) {
                            // The empty placeholder makes updateDayView show "未打卡" rows for this
                            // day instead of "无记录".
                            this.dateInfoMap.put(date, new AttendanceDateInfo());
                            if (diff == 0 && (rule!=null && !rule.morningCard)) {
                                // Today without morningCard stays editable only until
                                // workBeginTime. For example, at "08:30" with a begin time of
                                // "09:00" the day is editable, and at "09:30" it is not.
                                editable = (new SimpleDateFormat("HH:mm")).format(new Date(System.currentTimeMillis())).toString().compareTo(rule.workBeginTime.toString()) < 0;
                            } else {
                                editable = diff == 0;
                            }
                        }else {
                            AttendanceInfo beginInfo = info.getDayBeginInfo();
                            if (beginInfo != null) {
                                // A day with a start punch is editable only if that punch has
                                // workTime 0 and no supplement time.
                                editable = beginInfo.workTime == 0 && TextUtils.isEmpty(beginInfo.supplementTime);
                            } else if (beginInfo == null && diff == 0) {
                                if (rule!=null && !rule.morningCard) {
                                    editable = (new SimpleDateFormat("HH:mm")).format(new Date(System.currentTimeMillis())).toString().compareTo(rule.workBeginTime.toString()) < 0;
                                } else {
                                    editable = diff == 0;
                                }
                            } else {
                                editable = false;
                            }
                            // A day that passed the start check must also pass the end check.
                            // Today with no end punch yet remains editable.
                            if (editable) {
                                AttendanceInfo endInfo = info.getDayEndInfo();
                                if (diff == 0 && endInfo == null) {
                                    editable = true;
                                } else if (endInfo != null) {
                                    editable = endInfo.workTime == 0 && TextUtils.isEmpty(endInfo.supplementTime);
                                } else {
                                    editable = false;
                                }
                            }
                        }
                        // Two equal markers are created, one for the key (through toString) and
                        // one for the value. Editable days use colorScheme and the rest use
                        // colorSecondary.
                        this.schemeDates.put(createScheme(year, month, i, editable ? this.colorScheme : this.colorSecondary, date).toString(), createScheme(year, month, i, editable ? this.colorScheme : this.colorSecondary, date));
                    }
                }
            }
        }
        // The whole accumulated map is passed in, so markers of earlier loaded months are kept.
        this.mCalendarView.setSchemeDate(this.schemeDates);

    }

    /**
     * Returns the first rule in list order whose span contains date, or null. An empty endDay
     * makes a rule open-ended from startDay, and bounded spans include both ends.
     */
    private AttendanceMyRuleBean.Entry findRuleForDate(List<AttendanceMyRuleBean.Entry> rules, String date) {
        if (rules != null && rules.size() != 0) {
            for (int i = 0; i < rules.size(); ++i) {
                AttendanceMyRuleBean.Entry rule = rules.get(i);
                if (TextUtils.isEmpty(rule.endDay)) {
                    if (date.compareTo(rule.startDay) < 0) continue;
                    return rule;
                } else {
                    int startDiff = date.compareTo(rule.startDay);
                    int endDiff = date.compareTo(rule.endDay);
                    if (startDiff >= 0 && endDiff <= 0) {
                        return rule;
                    }
                }
            }
        }
        return null;
    }

    private Calendar createScheme(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        // The scheme text is the date string passed in by buildSchemes.
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Runs for every selection. If the year's holidays are missing it loads them, then the month;
     * if only the month is missing it loads the month; otherwise it renders the chosen day
     * straight from the caches.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean hover) {
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        Calendar clickCalendar = null;
        if (isOtherRecord) {
            clickCalendar = new Calendar();
            clickCalendar.setYear(clickYear);
            clickCalendar.setMonth(clickMonth);
            clickCalendar.setDay(clickDay);
        }
        //跳转其他用户的考勤记录时，定位月视图
        if (isOtherRecord && calendar.differ(clickCalendar) != 0 && pendingScroll) {
            pendingScroll = false;
            mCalendarView.scrollToCalendar(clickYear, clickMonth, clickDay);
        } else {
            // The title is only updated when hover is false.
            if (!hover) {
                StringBuilder sb = new StringBuilder();
                sb.append(year).append("年").append(month).append("月");
                if (isOtherRecord) {
                    sb.append("(").append(clickAttendanceInfo.userName).append(")");
                }
                titleBar.setTitle(sb.toString());
            }
            this.clickedCalendar = calendar;
            // isToday must be set before updateDayView runs, because bindPunchItem reads it.
            isToday = calendar.isCurrentDay();

            if (!this.holidaysByYear.containsKey(String.valueOf(year))) {
                this.requestHolidays(this.getActivity(), true, year, month);
            } else if (!this.loadedMonths.containsKey(StringUtils.formatYearMonth(year, month))) {
                if (isOtherRecord) {
                    this.requestOtherAttendanceRecord(true, clickAttendanceInfo.userId, year, month);
                } else {
                    this.requestAttendanceRecord(true, year, month);
                }
            } else {
                String clickDate = StringUtils.formatDate(year, month, day);
                AttendanceMyRuleBean.Entry rule = ruleMap.get(clickDate);
                workRule = rule;
                updateDayView(rule, clickDate);
            }
        }

    }

    /**
     * Returns true when the date needs no punch under rule, and false for a null rule. With
     * syncHoliday 1 and a holiday entry for the date, type 0 gives false, type 1 gives true, and
     * any other type falls back to the weekday test. Without such an entry, a weekday not listed
     * in rule.workDays gives true.
     */
    public boolean needsPunch(AttendanceMyRuleBean.Entry rule, int year, int month, int day) {
        if (rule == null) return false;
        String date = StringUtils.formatDate(year, month, day);
        // Holidays are read from the cache only. If the year is not cached yet, every day is
        // judged by weekday alone.
        HashMap<String, GetHolidayRespone.DayEntry> holidays = holidaysByYear.get(String.valueOf(year));
        if (rule.syncHoliday == 1 && holidays != null && holidays.containsKey(date)) {
            GetHolidayRespone.DayEntry dayEntry = holidays.get(date);
            switch (dayEntry.type) {
                case 0:
                    return false;
                case 1:
                    return true;
                case 2:
                default:
                    int weekday = StringUtils.getWeekday(year, month, day);
                    // The weekday number is matched as a string against workDays; contains is a
                    // substring check when workDays is a String, and an element check when it is a
                    // list.
                    return !rule.workDays.contains(String.valueOf(weekday));
            }
        } else {
            int weekday = StringUtils.getWeekday(year, month, day);
            return !rule.workDays.contains(String.valueOf(weekday));
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

}
