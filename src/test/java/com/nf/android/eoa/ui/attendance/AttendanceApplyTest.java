/*
 * Exercises a punch correction end to end. A member fills AttendanceApplyActivity for today's
 * missed start punch, and the request lands in the server's ApprovalStore. The attendance record
 * then shows it under approval. A manager approves it through ApproveTest's helpers, after which
 * the record shows the filled punch with a link back to the correction. openForm logs in through
 * MainScreenTest.openMain first, so the form runs in the member's session. Approval state and the
 * filled punch are read from the server store; what the screens show is read from their list rows.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.Intent;

import com.haibin.calendarview.Calendar;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.ui.backlog.ApproveTest;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.ApprovalStore;
import server.EoaStore;

import static com.nf.android.eoa.ui.backlog.ApproveTest.answerMember;
import static com.nf.android.eoa.ui.backlog.ApproveTest.decide;
import static com.nf.android.eoa.ui.backlog.ApproveTest.tap;
import static com.nf.android.eoa.ui.backlog.ApproveTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Punch corrections: asked for a missed punch, decided under approvals; an approved one fills the record; the calendar shows them. */
public class AttendanceApplyTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Reuses MainScreenTest's permission grants so this class needs no list of its own.
        new MainScreenTest().grantPermissions();
    }

    /** The correction form for today's missed start punch, as the record detail opens it. */
    private static AttendanceApplyActivity openForm() {
        MainScreenTest.openMain("13800000001", "a123456!");
        // Entry is an inner class, so it is built through an outer instance. Its begin time of
        // 00:00 makes today's start punch already due.
        AttendanceMyRuleBean.Entry rule = new AttendanceMyRuleBean().new Entry();
        rule.workBeginTime = "00:00";
        rule.workEndTime = "18:00";
        rule.supplementCard = 1;
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar day = new Calendar();
        day.setYear(now.get(java.util.Calendar.YEAR));
        // java.util.Calendar counts months from 0 and the calendar view's Calendar from 1, so
        // January becomes 1.
        day.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        day.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        // workType 0 is the start punch, matching the filled punch's workType asserted later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceApplyActivity.class)
                .putExtra("workType", 0).putExtra("workTable", rule).putExtra("clickedCalendar", day);
        return Robolectric.buildActivity(AttendanceApplyActivity.class, intent).setup().get();
    }

    @Test
    public void anApprovedCorrectionFillsTheMissedPunchAndShowsOnItsDay() {
        ClockInTest.rule(server.store(), "00:00", "23:59"); // today a working day whose start time has passed
        AttendanceApplyActivity form = openForm();
        type(form.listView, "补卡事由", "忘记打卡");
        tap(form.listView, "审批人");
        answerMember(form, "u2", "李华");
        form.findViewById(R.id.bottomButton).performClick();
        // Waits until the server holds a CORRECTION application for u1 in company c1.
        waitFor(() -> !server.store().area(ApprovalStore.class).mine("u1", "c1", ApprovalStore.CORRECTION).isEmpty());
        Intent back = nextScreen(form);
        assertEquals(ToAttenanceActivity.class.getName(), back.getComponent().getClassName());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ApprovalStore.Application saved = server.store().area(ApprovalStore.class).mine("u1", "c1", ApprovalStore.CORRECTION).get(0);
        // attendanceDay joins today's date with the rule's begin time, as in "yyyy-MM-dd 00:00".
        assertEquals(today + " 00:00", saved.fields.get("attendanceDay"));
        AttendanceRecordActivity record = AttendanceRecordTest.openFromMenu("13800000001", "a123456!", R.id.record, AttendanceRecordActivity.class);
        // Before approval, the day's row reads as missed with the correction under approval.
        waitFor(() -> MainScreenTest.position(record.listView, "未打卡  补卡状态:审批中") >= 0);

        // Logs in as the manager and opens the pending item by its title.
        Intent open = ApproveTest.openPending("13800000002", "b123456!", "王小明的补卡");
        AttendanceApplyDetailActivity detail = Robolectric.buildActivity(AttendanceApplyDetailActivity.class, open).setup().get();
        waitFor(() -> MainScreenTest.position(detail.listView, "异常状态  上班未打卡") >= 0);
        decide(detail, R.id.passbutton, "同意");
        waitFor(detail::isFinishing);

        // The assertion reads state through the reference fetched before approval, and it passes
        // only if the server updated that application.
        assertEquals(ApprovalStore.PASSED, saved.state);
        EoaStore.Punch punch = server.store().todayPunch("u1", "c1");
        // Approval writes a punch at the corrected time, with seconds added, as workType 0.
        assertEquals(today + " 00:00:00", punch.attendanceTime);
        assertEquals(0, punch.workType);

        // the corrected day's start punch opens its detail, and that its correction
        AttendanceRecordActivity corrected = AttendanceRecordTest.openFromMenu("13800000001", "a123456!", R.id.record, AttendanceRecordActivity.class);
        // The row now shows a normal punch at 00:00 with its correction approved.
        AttendanceRecordDetailActivity shown = AttendanceRecordTest.openDetail(corrected, "正常打卡 (00:00)  补卡状态:已通过");
        waitFor(() -> MainScreenTest.position(shown.listView, "查看补卡详情") >= 0);
        tap(shown.listView, "查看补卡详情");
        AttendanceApplyDetailActivity correction = Robolectric.buildActivity(AttendanceApplyDetailActivity.class, nextScreen(shown)).setup().get();
        assertTrue(MainScreenTest.position(correction.listView, "异常状态  上班未打卡") >= 0);
    }

    @Test
    public void aCorrectionWithAnEmptyReasonIsRefused() {
        AttendanceApplyActivity form = openForm();
        tap(form.listView, "审批人");
        answerMember(form, "u2", "李华");
        form.findViewById(R.id.bottomButton).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debouncer enable clicks again for the next test
        assertEquals("请输入补卡事由", ShadowToast.getTextOfLatestToast());
        // The store holds no CORRECTION application, so the refused form sent nothing.
        assertTrue(server.store().area(ApprovalStore.class).mine("u1", "c1", ApprovalStore.CORRECTION).isEmpty());
    }
}
