/*
 * Robolectric tests that drive the leave screens as a user would: each test logs in through the
 * main screen, opens the leave list from the work menu, then builds the add or detail screen from
 * the intent the previous screen started. Rows are filled and tapped through ApproveTest's
 * helpers. Dialogs are reached as ShadowDialog's latest dialog, so each step must open its dialog
 * before the next step reads it. Results are checked on screen and in the test server's approval
 * store, which starts with one seeded leave the tests count on.
 */
package com.nf.android.eoa.ui.vacate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.widget.wheel.DatePickWheelDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import server.ApprovalStore;

import static com.nf.android.eoa.ui.backlog.ApproveTest.answerMember;
import static com.nf.android.eoa.ui.backlog.ApproveTest.answerPhoto;
import static com.nf.android.eoa.ui.backlog.ApproveTest.openRow;
import static com.nf.android.eoa.ui.backlog.ApproveTest.openWork;
import static com.nf.android.eoa.ui.backlog.ApproveTest.row;
import static com.nf.android.eoa.ui.backlog.ApproveTest.tap;
import static com.nf.android.eoa.ui.backlog.ApproveTest.type;
import static com.nf.android.eoa.ui.main.MainScreenTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leave: the applicant applies and may cancel; the approver's decision shows on both sides. */
public class VacateTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Reuses MainScreenTest's permission setup so every test starts from the same grants.
        new MainScreenTest().grantPermissions();
    }

    private VacateActivity openLeave(String mobile, String password) {
        // Logs in with the given account, takes the intent the "请假" work entry starts, and runs
        // the list activity through its full lifecycle with setup().
        return Robolectric.buildActivity(VacateActivity.class, openWork(MainScreenTest.openMain(mobile, password), "请假")).setup().get();
    }

    private static void pickTime(ListView form, String key, int hour) {
        tap(form, key);
        // The cast holds only if tapping the time row opened a DatePickWheelDialog as the newest
        // dialog.
        DatePickWheelDialog dialog = (DatePickWheelDialog) ShadowDialog.getLatestDialog();
        Calendar time = Calendar.getInstance();
        // Minutes are set to zero, so the form stores the time as the hour with ":00", as the
        // asserts below expect; seconds are left as they are.
        time.set(2024, Calendar.OCTOBER, 8, hour, 0);
        dialog.setDate(time);
        dialog.findViewById(R.id.positive_btn).performClick();
    }

    private List<ApprovalStore.Application> leaves() {
        // The first test reads index 0 as the new application, so it relies on the store listing
        // it ahead of the seeded leave.
        return server.store().area(ApprovalStore.class).mine("u1", "c1", ApprovalStore.LEAVE);
    }

    @Test
    public void anEmployeeAppliesWithAPhotoAndTheApproverIsAsked() throws Exception {
        VacateActivity list = openLeave("13800000001", "a123456!");
        list.titleBar.getRightTextView().performClick();
        Intent add = nextScreen(list);
        AddVacateActivity form = Robolectric.buildActivity(AddVacateActivity.class, add).setup().get();
        ListView rows = form.findViewById(R.id.itemlist);
        tap(rows, "请假类型");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.leave_type_list)).performItemClick(null, 2, 2);
        pickTime(rows, "开始时间", 9);
        pickTime(rows, "结束时间", 18);
        type(rows, "请假天数", "1");
        type(rows, "请假事由", "看牙医");
        row(rows, "附件").findViewById(R.id.item_extrafilebtn).performClick();
        // answerPhoto hands note.jpg back as the picked result of the attachment request.
        answerPhoto(form, "note.jpg");
        tap(rows, "审批人");
        answerMember(form, "u2", "李华");
        form.findViewById(R.id.commit_btn).performClick();
        // Submitting is asynchronous; the form finishes itself only after the server accepts it.
        waitFor(form::isFinishing);

        ApprovalStore.Application leave = leaves().get(0);
        assertEquals("3", leave.fields.get("leaveType"));
        assertEquals("2024-10-08 09:00", leave.fields.get("startTime"));
        assertEquals("2024-10-08 18:00", leave.fields.get("endTime"));
        assertEquals("看牙医", leave.fields.get("leaveInfo"));
        assertEquals("note.jpg", leave.attachments.get(0).fileName);
        assertTrue(leave.attachments.get(0).content.length > 0);
        assertEquals("王小明的请假申请", server.store().unreadTodos("approval", "u2", "c1").get(0).title);

        // Robolectric does not pass results between separately built activities, so the test hands
        // the list RESULT_OK itself to make it reload.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        ListView shown = list.refreshListView.getRefreshableView();
        waitFor(() -> position(shown, "病假") >= 0 && position(shown, "开始时间：2024-10-08 09:00") >= 0);

        // the photo opens in the viewer from the server
        VacateDetailActivity detail = Robolectric.buildActivity(VacateDetailActivity.class, openRow(list, shown, "病假")).setup().get();
        waitFor(() -> position(detail.listView, "note.jpg") >= 0);
        ((ViewGroup) row(detail.listView, "附件")).getChildAt(1).performClick();
        String url = shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("images").get(0);
        // fetch downloads the served bytes; an 8-pixel-wide decoded image shows the picked picture
        // itself came back, not just its name.
        assertEquals(8, ImageIO.read(new ByteArrayInputStream(fetch(url))).getWidth()); // the picture that was picked
    }

    @Test
    public void theApplicantCancelsAPendingLeaveAndBothSidesSeeIt() {
        VacateActivity list = openLeave("13800000001", "a123456!");
        ListView shown = list.refreshListView.getRefreshableView();
        // The "事假" row is the seeded leave, still pending.
        Intent open = openRow(list, shown, "事假");
        VacateDetailActivity detail = Robolectric.buildActivity(VacateDetailActivity.class, open).setup().get();
        // The detail loads asynchronously; the applicant gets a revoke button but never an agree
        // button.
        waitFor(() -> detail.findViewById(R.id.btn_revocation) != null);
        assertEquals(null, detail.findViewById(R.id.btn_agree));
        detail.findViewById(R.id.btn_revocation).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.exit_submit).performClick();
        waitFor(detail::isFinishing);
        assertEquals("撤销请假成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> position(shown, "已撤销") >= 0);

        // the approver no longer has it waiting, nor may decide it
        assertTrue(server.store().unreadTodos("approval", "u2", "c1").isEmpty());
        // "a1" is taken as the seeded leave's id; approve_type 1 asks for the approver's view of
        // it.
        Intent approverView = new Intent(list, VacateDetailActivity.class).putExtra("vacationEntryId", "a1").putExtra("approve_type", 1);
        // Only the login's side effect is needed: the detail below then loads as the approver.
        MainScreenTest.openMain("13800000002", "b123456!");
        VacateDetailActivity seen = Robolectric.buildActivity(VacateDetailActivity.class, approverView).setup().get();
        waitFor(() -> position(seen.listView, "已撤销") >= 0);
        assertEquals(null, seen.findViewById(R.id.btn_agree));
    }

    @Test
    public void theFormRefusesAnEndBeforeTheStartAndAMissingApprover() {
        VacateActivity list = openLeave("13800000001", "a123456!");
        list.titleBar.getRightTextView().performClick();
        AddVacateActivity form = Robolectric.buildActivity(AddVacateActivity.class, nextScreen(list)).setup().get();
        ListView rows = form.findViewById(R.id.itemlist);
        tap(rows, "请假类型");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.leave_type_list)).performItemClick(null, 0, 0);
        pickTime(rows, "开始时间", 14);
        // An end at 9 before a start at 14 is refused with a toast, and the picker stays open for
        // another try.
        pickTime(rows, "结束时间", 9);
        assertEquals("请假结束时间应该在开始时间之后", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Closes the picker the refusal left open before picking again.
        ShadowDialog.getLatestDialog().dismiss();
        pickTime(rows, "结束时间", 17);
        type(rows, "请假天数", "0.5");
        type(rows, "请假事由", "办事");
        form.findViewById(R.id.commit_btn).performClick();
        // A missing approver stops the commit before anything reaches the store.
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        assertEquals(1, leaves().size()); // the seed's leave only
    }
}
