package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import server.AttendanceStore;

import static com.nf.android.eoa.ui.main.MainScreenTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin's rules: the list, editing and deleting a rule, and an employee's punch screen following the change. */
public class AttendanceSettingTest extends AppTestCase {

    private AttendanceStore rules;

    @Before
    public void deviceCanLocate() {
        new ClockInTest().deviceCanLocate();
        rules = server.store().area(AttendanceStore.class);
        ClockInTest.rule(server.store(), "23:59", "23:59");
    }

    /** Taps the rule's row and opens the rule screen it starts for a result. */
    private static ShadowActivity.IntentForResult openRule(AttendanceSettingActivity setting, String name) {
        waitFor(() -> position(setting.listView, name) >= 0);
        int row = position(setting.listView, name);
        setting.listView.performItemClick(null, row, row);
        return shadowOf(setting).getNextStartedActivityForResult();
    }

    private static void tap(ListView list, int row, int id) {
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    /** The employee's punch screen, with punching off: its state text once the rule has arrived. */
    private static String employeeSees() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the admin's steps opened
        }
        View daily = ClockInTest.daily(ClockInTest.openAttendance("13800000001", "a123456!"));
        waitFor(() -> ClockInTest.text(daily, R.id.title).contains("打卡"));
        assertFalse(daily.findViewById(R.id.clock).isEnabled());
        return ClockInTest.text(daily, R.id.title);
    }

    @Test
    public void theAdminRenamesAndDeletesTheRuleAndTheEmployeesPunchFollows() {
        AttendanceSettingActivity setting = AttendanceRecordTest.openFromMenu("13800000002", "b123456!", R.id.setting, AttendanceSettingActivity.class);
        ShadowActivity.IntentForResult edit = openRule(setting, "总部考勤");
        AttendanceRuleDetialActivity detail = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, edit.intent).setup().get();
        waitFor(() -> position(detail.listView, "总部考勤") >= 0); // filled in once the members are read
        assertTrue(position(detail.listView, "总部大厦") >= 0);
        AttendanceRecordTest.find(detail.listView.getAdapter().getView(1, null, detail.listView), EditText.class).setText("总部考勤(新)");
        tap(detail.listView, 9, R.id.bottom_submit); // 保存
        waitFor(detail::isFinishing);
        assertEquals("总部考勤(新)", rules.rules("c1").get(0).tableName);
        assertEquals(Arrays.asList("u1", "u2", "u3"), Arrays.asList(rules.rules("c1").get(0).inList.stream().map(r -> r.id).toArray()));
        shadowOf(setting).receiveResult(edit.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult again = openRule(setting, "总部考勤(新)");
        AttendanceRuleDetialActivity second = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, again.intent).setup().get();
        waitFor(() -> position(second.listView, "总部考勤(新)") >= 0);
        tap(second.listView, 10, R.id.bottom_submit); // 删除
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.exit_submit).performClick();
        waitFor(second::isFinishing);
        assertTrue(rules.rules("c1").isEmpty());

        assertEquals("未设置打卡规则，无法上下班打卡", employeeSees());
    }

    @Test
    public void aWhitelistedEmployeeNeedsNoPunch() {
        rules.updateWhiteList("c1", Collections.singletonList("u1"), Collections.emptyList());
        assertEquals("已设置白名单，无需上下班打卡", employeeSees());
    }

    @Test
    public void theAdminTakesTodayOutOfTheWorkDaysAndTheEmployeeNeedNotPunch() {
        AttendanceSettingActivity setting = AttendanceRecordTest.openFromMenu("13800000002", "b123456!", R.id.setting, AttendanceSettingActivity.class);
        ShadowActivity.IntentForResult edit = openRule(setting, "总部考勤");
        AttendanceRuleDetialActivity detail = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, edit.intent).setup().get();
        waitFor(() -> position(detail.listView, "总部考勤") >= 0);
        detail.listView.performItemClick(null, 3, 3); // 打卡时间
        ShadowActivity.IntentForResult times = shadowOf(detail).getNextStartedActivityForResult();
        WorkTimeSettingActivity week = Robolectric.buildActivity(WorkTimeSettingActivity.class, times.intent).setup().get();
        // rows 1 to 7 are Sunday to Saturday
        week.listView.getAdapter().getView(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), null, week.listView).performClick();
        week.bottomBtn.performClick();
        shadowOf(detail).receiveResult(times.intent, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        tap(detail.listView, 9, R.id.bottom_submit); // 保存
        waitFor(detail::isFinishing);
        assertEquals(6, rules.rules("c1").get(0).workDays.split(",").length);

        assertEquals("非工作日，无需上下班打卡", employeeSees());
    }

    @Test
    public void theHolidaySwitchGoesToTheServer() {
        AttendanceSettingActivity setting = AttendanceRecordTest.openFromMenu("13800000002", "b123456!", R.id.setting, AttendanceSettingActivity.class);
        waitFor(() -> position(setting.listView, "总部考勤") >= 0);
        int row = position(setting.listView, "同步法定节假日");
        setting.listView.performItemClick(null, row, row);
        waitFor(() -> "1".equals(rules.timeSwitch("c1")));
        setting.listView.performItemClick(null, row, row);
        waitFor(() -> "2".equals(rules.timeSwitch("c1")));
    }
}
