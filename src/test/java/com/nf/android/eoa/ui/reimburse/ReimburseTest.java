/*
 * Drives the expense-claim flow end to end against the test server. claim() logs u1 in and opens
 * the new-claim form. It fills in the type, amount, reason, a receipt photo and approver u2, then
 * submits. Each test then reads the stored application from ApprovalStore and acts as the approver
 * through openPending, which reaches the claim via ApproveTest's approvals screen by its list
 * title. Both tests depend on claim() running first, because every later step reads the single
 * claim it leaves in the store. The imported helpers do the tapping, typing and dialog answers.
 * waitFor is used wherever a result only arrives after a server call.
 */
package com.nf.android.eoa.ui.reimburse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.backlog.ApproveTest;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.worktable.TransfertrialActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.ApprovalStore;

import static com.nf.android.eoa.ui.backlog.ApproveTest.answerMember;
import static com.nf.android.eoa.ui.backlog.ApproveTest.answerPhoto;
import static com.nf.android.eoa.ui.backlog.ApproveTest.decide;
import static com.nf.android.eoa.ui.backlog.ApproveTest.openWork;
import static com.nf.android.eoa.ui.backlog.ApproveTest.row;
import static com.nf.android.eoa.ui.backlog.ApproveTest.tap;
import static com.nf.android.eoa.ui.backlog.ApproveTest.type;
import static com.nf.android.eoa.ui.main.MainScreenTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Expense claims: submitted with a receipt, decided by the approver, seen by the applicant. */
public class ReimburseTest extends AppTestCase {

    /**
     * Runs before each test and reuses a fresh MainScreenTest's setup, so this class grants
     * whatever the main screen needs before openMain is called.
     */
    @Before
    public void grantPermissions() {
        new MainScreenTest().grantPermissions();
    }

    /** u1 claims 128.5 for transport with a receipt photo, u2 approving. */
    private void claim() throws Exception {
        // openMain logs in with the first account, and openWork returns the Intent that the work
        // entry labelled 报销 starts. The claims list is built from that Intent, so it sees the same
        // session.
        ReimburseActivity list = Robolectric.buildActivity(ReimburseActivity.class,
                openWork(MainScreenTest.openMain("13800000001", "a123456!"), "报销")).setup().get();
        // The title bar's right-hand text starts the form, and nextScreen(list) hands back that
        // Intent for building AddReimburseActivity.
        list.titleBar.getRightTextView().performClick();
        AddReimburseActivity form = Robolectric.buildActivity(AddReimburseActivity.class, nextScreen(list)).setup().get();
        ListView rows = form.findViewById(R.id.list_view);
        tap(rows, "报销类型");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.leave_type_list)).performItemClick(null, 0, 0);
        type(rows, "报销金额", "128.5");
        type(rows, "报销事由", "客户拜访打车");
        tap(rows, "附件");
        // answerPhoto answers the picker that the attachment row opened, and the first test
        // expects exactly this file name on the saved attachment.
        answerPhoto(form, "receipt.jpg");
        tap(rows, "审批人");
        // Approver u2 is chosen here; both tests later log in with the second account to find the
        // claim waiting.
        answerMember(form, "u2", "李华");
        form.findViewById(R.id.bottom_submit).performClick();
        // Submission counts as done only once the form finishes itself, so reading the store any
        // earlier could find no application.
        waitFor(form::isFinishing);
    }

    /** Opens the claim that waits on the user from the approvals screen. */
    private static ReimburseDetailActivity openPending(String mobile, String password) {
        // The row title is the applicant's display name followed by the claim kind.
        // ApproveTest.openPending returns the Intent that tapping it starts.
        return Robolectric.buildActivity(ReimburseDetailActivity.class, ApproveTest.openPending(mobile, password, "王小明的报销")).setup().get();
    }

    @Test
    public void theApproverRejectsAClaimAndTheApplicantSeesIt() throws Exception {
        claim();
        // Index 0 is the only expense claim u1 has in company c1. The test keeps this object and
        // later reads its state without re-fetching it.
        ApprovalStore.Application saved = server.store().area(ApprovalStore.class).mine("u1", "c1", ApprovalStore.EXPENSE).get(0);
        assertEquals("128.5", saved.fields.get("price"));
        assertEquals("1", saved.fields.get("baoxiaoType"));
        assertEquals("receipt.jpg", saved.attachments.get(0).fileName);

        ReimburseDetailActivity detail = openPending("13800000002", "b123456!");
        // The attachment row appears only once the claim's details have loaded, so deciding before
        // that could act on an empty screen.
        waitFor(() -> position(detail.listView, "附件") >= 0);
        decide(detail, R.id.btn_reject, "缺少发票");
        waitFor(detail::isFinishing);
        // Checked on the object read before the rejection, so this passes only because the store
        // updates that same object in place.
        assertEquals(ApprovalStore.REJECTED, saved.state);

        ReimburseActivity mine = Robolectric.buildActivity(ReimburseActivity.class,
                openWork(MainScreenTest.openMain("13800000001", "a123456!"), "报销")).setup().get();
        ListView shown = mine.refreshListView.getRefreshableView();
        // Both the rejected label and the amount row, with 128.5 exactly as typed, must appear in
        // u1's own list.
        waitFor(() -> position(shown, "已驳回") >= 0 && position(shown, "报销金额：128.5") >= 0);
    }

    @Test
    public void aTransferredClaimWaitsOnTheNewApproverOnly() throws Exception {
        claim();
        ReimburseDetailActivity detail = openPending("13800000002", "b123456!");
        // The hand-out button exists only after the detail has loaded, so the test waits on the
        // view lookup instead of clicking at once.
        waitFor(() -> detail.findViewById(R.id.hand_out_btn) != null);
        detail.findViewById(R.id.hand_out_btn).performClick();
        // The Intent is kept because the result must be delivered back to detail with this same
        // Intent further down.
        Intent transferIntent = nextScreen(detail);
        TransfertrialActivity transfer = Robolectric.buildActivity(TransfertrialActivity.class, transferIntent).setup().get();
        tap(transfer.listView, "转审人");
        answerMember(transfer, "u3", "张伟");
        type(transfer.listView, "填写意见", "请张伟审批");
        row(transfer.listView, "提交").findViewById(R.id.bottom_submit).performClick();
        waitFor(transfer::isFinishing);
        // Robolectric does not deliver activity results on its own. Feeding RESULT_OK to detail
        // makes it reload and show u2's transfer step.
        shadowOf(detail).receiveResult(transferIntent, Activity.RESULT_OK, null);
        waitFor(() -> position(detail.listView, "李华 • 已转审") >= 0);
        // Once u2 has transferred the claim, the approver section is hidden on u2's detail.
        assertEquals(View.GONE, detail.findViewById(R.id.approver_parent).getVisibility());
        assertTrue(server.store().unreadTodos("approval", "u2", "c1").stream().noneMatch(t -> t.title.contains("报销")));

        server.store().userByMobile("13800000003").memberships.remove(1); // 张伟 here in one company only: no company choice
        ReimburseDetailActivity next = openPending("13800000003", "c123456!");
        // Passes with an empty remark, yet step 1 is expected to hold the text 同意 further down.
        decide(next, R.id.btn_pass, "");
        waitFor(next::isFinishing);
        ApprovalStore.Application claim = server.store().area(ApprovalStore.class).mine("u1", "c1", ApprovalStore.EXPENSE).get(0);
        assertEquals(ApprovalStore.PASSED, claim.state);
        // Step index 1, the one after u2's transfer, carries the pass remark.
        assertEquals("同意", claim.steps.get(1).approvalRemark);
        // No current step remains once the last approver has passed the claim.
        assertNull(server.store().area(ApprovalStore.class).current(claim));
    }
}
