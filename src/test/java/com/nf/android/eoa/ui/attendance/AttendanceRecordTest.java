/*
 * Tests the attendance screens reached from the title-bar menu: a day's punches in the record
 * calendar, the statistics screen's counts, and a manager opening a member's records from the
 * statistics detail. Punches are written straight into the server store with recordPunch, and the
 * screens are then read through MainScreenTest.position or by inflating adapter rows. openFromMenu
 * waits for the rule before opening the menu, and openDetail waits for a row before tapping it.
 * find searches a fragment's view tree for the list to read.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.AttendanceInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.AttendanceStore;
import server.EoaStore;

import static com.nf.android.eoa.ui.main.MainScreenTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The punch calendar and a day's punches, the day's statistics, and a manager reading a member's records from them. */
public class AttendanceRecordTest extends AppTestCase {

    private EoaStore store;

    @Before
    public void rules() {
        // Lets the device locate through ClockInTest, then sets a rule from 23:59 to 23:59 so
        // punches made earlier count as on time and no end punch is due.
        new ClockInTest().deviceCanLocate();
        store = server.store();
        ClockInTest.rule(store, "23:59", "23:59");
    }

    /** Opens the attendance screen, waits for its rule and taps an entry of the title bar's menu; returns the screen it opens. */
    static <T extends android.app.Activity> T openFromMenu(String mobile, String password, int entry, Class<T> screen) {
        // Logs in and opens the attendance screen, then continues with the overload below.
        return openFromMenu(ClockInTest.openAttendance(mobile, password), entry, screen);
    }

    static <T extends android.app.Activity> T openFromMenu(ToAttenanceActivity attendance, int entry, Class<T> screen) {
        // The daily view's title fills once the rule arrives; the menu is opened only after that.
        waitFor(() -> ClockInTest.text(ClockInTest.daily(attendance), R.id.title).length() > 0);
        attendance.findViewById(R.id.cancel_tv).performClick();
        // cancel_tv opens a popup window, and the entry is clicked inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        Intent open = shadowOf(attendance).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    static String hhmm(EoaStore.Punch p) {
        // Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are HH:mm, so "yyyy-MM-dd 09:05:30" gives
        // "09:05".
        return p.attendanceTime.substring(11, 16);
    }

    /** Waits for the day's row that reads text, taps it and opens the punch detail it starts. */
    static AttendanceRecordDetailActivity openDetail(AttendanceRecordActivity record, String text) {
        waitFor(() -> position(record.listView, text) >= 0);
        int row = position(record.listView, text);
        // The row index serves as both position and id; no item view is passed.
        record.listView.performItemClick(null, row, row);
        Intent detail = shadowOf(record).getNextStartedActivity();
        assertEquals(AttendanceRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(AttendanceRecordDetailActivity.class, detail).setup().get();
    }

    @Test
    public void todaysPunchesShowInTheCalendarsDayAndTheirDetail() {
        EoaStore.User user = store.userByMobile("13800000001");
        // The address holds two parts split by "@*@*@", and the record list shows the second part,
        // as the assertion below checks.
        EoaStore.Punch start = store.recordPunch(user, "c1", 1, 0, "总部大厦@*@*@广州市天河区天河路100号", 23.1330, 113.3275);
        EoaStore.Punch field = store.recordPunch(user, "c1", 3, 2, "科学城咖啡馆@*@*@广州市黄埔区科学大道1号", 23.2000, 113.4000);

        AttendanceRecordActivity record = openFromMenu("13800000001", "a123456!", R.id.record, AttendanceRecordActivity.class);
        ListView day = record.listView;
        waitFor(() -> position(day, "正常打卡 (" + hhmm(start) + ")") >= 0);
        assertTrue(position(day, "广州市黄埔区科学大道1号") >= 0);
        assertTrue(position(day, hhmm(field)) >= 0);
        assertTrue(position(day, "未打卡") >= 0); // no end punch yet

        AttendanceRecordDetailActivity shown = openDetail(record, "正常打卡 (" + hhmm(start) + ")");
        assertTrue(position(shown.listView, start.attendanceTime) >= 0);
    }

    @Test
    public void theDaysStatisticsCountFromThePunchesAndLeadToAMembersRecords() {
        // 王小明 on time, 张伟 late by a rule starting at 00:00, 李华 without a punch
        AttendanceStore.Rule early = new AttendanceStore.Rule();
        early.tableName = "销售考勤";
        early.workDays = "1,2,3,4,5,6,7";
        early.workBeginTime = "00:00";
        early.workEndTime = "23:59";
        AttendanceStore.Ref member = new AttendanceStore.Ref();
        member.id = "u3";
        early.inList = Arrays.asList(member);
        store.area(AttendanceStore.class).saveRule(early, "c1");
        store.recordPunch(store.userByMobile("13800000001"), "c1", 1, 0, "总部大厦", 23.1330, 113.3275);
        // The punch of 13800000003 is the late one the detail list shows below.
        EoaStore.Punch late = store.recordPunch(store.userByMobile("13800000003"), "c1", 1, 0, "总部大厦", 23.1330, 113.3275);

        AttendanceStatisticsActivity stats = openFromMenu("13800000002", "b123456!", R.id.statistics, AttendanceStatisticsActivity.class);
        ListView rows = stats.listView;
        // The morning row's left count becomes 1 once the statistics load, for the one late punch.
        waitFor(() -> "1".equals(ClockInTest.text(rows.getAdapter().getView(0, null, rows), R.id.leftcount)));
        View morning = rows.getAdapter().getView(0, null, rows);
        View evening = rows.getAdapter().getView(1, null, rows);
        assertEquals("1", ClockInTest.text(morning, R.id.middlecount)); // missed
        assertEquals("1", ClockInTest.text(morning, R.id.rightcount)); // on time
        // Nobody has an end punch, so the evening row counts no late punches and all three members
        // as missed.
        assertEquals("0", ClockInTest.text(evening, R.id.leftcount));
        assertEquals("3", ClockInTest.text(evening, R.id.middlecount));

        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(stats).getNextStartedActivity();
        AttendanceStatisticsDetailActivity detail = Robolectric.buildActivity(AttendanceStatisticsDetailActivity.class, open).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The pager's first page holds the late list; find digs its ListView out of the fragment's
        // view.
        ListView lateList = find(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView(), ListView.class);
        waitFor(() -> position(lateList, "迟到打卡(" + hhmm(late) + ")") >= 0);
        int row = position(lateList, "张伟");
        lateList.performItemClick(null, row, row);

        Intent others = shadowOf(detail).getNextStartedActivity();
        // The clicked member's id travels in the clickAttendanceInfo extra to the record screen.
        assertEquals("u3", ((AttendanceInfo) others.getSerializableExtra("clickAttendanceInfo")).userId);
        AttendanceRecordActivity record = Robolectric.buildActivity(AttendanceRecordActivity.class, others).setup().get();
        waitFor(() -> position(record.listView, "迟到打卡 (" + hhmm(late) + ")") >= 0);
    }

    @Test
    public void aPullOnTheDaysStatisticsShowsEachPunchOnce() {
        store.recordPunch(store.userByMobile("13800000001"), "c1", 1, 0, "总部大厦", 23.1330, 113.3275);
        AttendanceStatisticsActivity stats = openFromMenu("13800000002", "b123456!", R.id.statistics, AttendanceStatisticsActivity.class);
        waitFor(() -> "1".equals(ClockInTest.text(stats.listView.getAdapter().getView(0, null, stats.listView), R.id.rightcount)));
        stats.listView.performItemClick(null, 0, 0);
        AttendanceStatisticsDetailActivity detail = Robolectric.buildActivity(AttendanceStatisticsDetailActivity.class, shadowOf(stats).getNextStartedActivity()).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The pager's third page lists those who punched.
        AllAttendanceStatisticsFragment punched = (AllAttendanceStatisticsFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        ListView list = punched.refreshListView.getRefreshableView();
        waitFor(() -> position(list, "王小明") >= 0);

        store.recordPunch(store.userByMobile("13800000002"), "c1", 1, 0, "总部大厦", 23.1330, 113.3275);
        // Starting a refresh triggers the list's reload.
        punched.refreshListView.setRefreshing(true);
        waitFor(() -> position(list, "李华") >= 0);
        // Exactly two items means the refresh replaced the list instead of adding the new load to
        // the old one.
        assertEquals(2, punched.listItems.size());
    }

    /** The first view of the type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself is returned first if it matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check sits in the loop condition, so a leaf view skips the loop and
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
