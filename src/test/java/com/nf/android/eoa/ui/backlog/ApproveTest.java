package com.nf.android.eoa.ui.backlog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.vacate.VacateDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ApprovalStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Approvals: what waits on the user, what they decided, what was copied to them; and who may act. */
public class ApproveTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        new MainScreenTest().grantPermissions();
    }

    private static FragmentPagerAdapter pages(ViewPager pager) {
        return (FragmentPagerAdapter) pager.getAdapter();
    }

    /** Taps an entry of the work tab's grid and returns the Intent of the screen it starts. */
    public static Intent openWork(MainActivity main, String entry) {
        main.getMenu().getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = pages(main.findViewById(R.id.viewPager)).getItem(3).getView().findViewById(R.id.work_listview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (entry.equals(((TextView) cell.findViewById(R.id.title)).getText().toString())) {
                grid.performItemClick(cell, i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /** The home tab's count of approvals waiting on the user. */
    public static TextView homeApprovalCount(MainActivity main) {
        main.getMenu().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        View home = pages(main.findViewById(R.id.viewPager)).getItem(0).getView();
        ViewGroup rows = (ViewGroup) ((ViewGroup) home.findViewById(R.id.parentPanel)).getChildAt(0);
        return rows.getChildAt(3).findViewById(R.id.count);
    }

    /** Waits for the row that shows the text, taps it and returns the Intent of the screen it opens. */
    public static Intent openRow(Activity screen, ListView list, String text) {
        waitFor(() -> MainScreenTest.position(list, text) >= 0);
        int row = MainScreenTest.position(list, text);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return nextScreen(screen);
    }

    /** Taps a decision button of a detail screen and confirms it with a remark. */
    public static void decide(Activity detail, int button, String remark) {
        waitFor(() -> detail.findViewById(button) != null);
        detail.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText(remark);
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    /** The result Intent of ContactPickActivity in single mode, as its callers read it. */
    public static Intent picked(String userId, String name) {
        DepMember member = new DepMember();
        member.user_id = userId;
        member.user_name = name;
        return new Intent().putExtra("depMembersArrays", new DepMember[]{member});
    }

    private static ListView list(ApproveActivity approvals, int tab) {
        ViewPager pager = approvals.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        return ((AllApproveFragment) pages(pager).getItem(tab)).refreshView.getRefreshableView();
    }

    @Test
    public void theApproverPassesAPendingLeaveItMovesToDoneAndTheHomeCountDrops() {
        MainActivity main = MainScreenTest.openMain("13800000002", "b123456!");
        TextView count = homeApprovalCount(main);
        waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));

        ApproveActivity approvals = Robolectric.buildActivity(ApproveActivity.class, openWork(main, "审批")).setup().get();
        Intent open = openRow(approvals, list(approvals, 0), "王小明的请假");
        assertEquals(VacateDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a1", open.getStringExtra("vacationEntryId"));
        VacateDetailActivity detail = Robolectric.buildActivity(VacateDetailActivity.class, open).setup().get();
        decide(detail, R.id.btn_agree, "同意，注意休息");
        waitFor(detail::isFinishing);
        shadowOf(approvals).receiveResult(open, Activity.RESULT_OK, null);

        ListView done = list(approvals, 1);
        waitFor(() -> MainScreenTest.position(done, "已通过") >= 0);
        assertTrue(MainScreenTest.position(list(approvals, 0), "王小明的请假") < 0);
        ApprovalStore.Application leave = server.store().area(ApprovalStore.class).find("a1", "c1");
        assertEquals(ApprovalStore.PASSED, leave.state);
        assertEquals("同意，注意休息", leave.steps.get(0).approvalRemark);
        waitFor(() -> count.getVisibility() == View.GONE);
    }
}
