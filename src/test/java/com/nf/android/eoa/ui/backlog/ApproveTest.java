/*
 * Drives the approvals screens end to end under Robolectric against the in-process test server.
 * Public static helpers reach the main screen's work and home tabs, open a list row and return the
 * Intent it starts, decide on a detail screen through its confirmation dialog, and answer a form's
 * photo and member pickers with results built here. The two tests chain these helpers. The first
 * checks that passing a pending leave moves it from the pending tab to the done tab and hides the
 * home count. The second checks that a copied expense shows only on the copied-to-me tab. Any
 * helper that reads a list first waits for its row, because lists fill from server answers only as
 * the looper runs.
 */
package com.nf.android.eoa.ui.backlog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.vacate.VacateDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.ApprovalStore;
import server.EoaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Approvals: what waits on the user, what they decided, what was copied to them; and who may act. */
public class ApproveTest extends AppTestCase {

    /**
     * Runs before every test so that opening the main screen raises no permission prompt.
     */
    @Before
    public void grantPermissions() {
        new MainScreenTest().grantPermissions();
    }

    /**
     * Both the main screen's pager and the approvals screen's pager are cast to
     * FragmentPagerAdapter. A pager with any other adapter fails here with ClassCastException.
     */
    private static FragmentPagerAdapter pages(ViewPager pager) {
        return (FragmentPagerAdapter) pager.getAdapter();
    }

    /** Taps an entry of the work tab's grid and returns the Intent of the screen it starts. */
    public static Intent openWork(MainActivity main, String entry) {
        // Child 3 of the bottom menu selects the page whose fragment, at adapter index 3, holds
        // the work grid.
        main.getMenu().getChildAt(3).performClick();
        // Idling lets the tab switch and the page's layout run before the grid is read below.
        ShadowLooper.idleMainLooper();
        GridView grid = pages(main.findViewById(R.id.viewPager)).getItem(3).getView().findViewById(R.id.work_listview);
        // Cells are built by the adapter with a null convert view, so a title is found whether or
        // not its cell is on screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (entry.equals(((TextView) cell.findViewById(R.id.title)).getText().toString())) {
                grid.performItemClick(cell, i, i);
            }
        }
        // The started Intent is taken off the shadow's queue, so a later call does not see it
        // again. The result is null when no cell's title matched.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The home tab's count of approvals waiting on the user. */
    public static TextView homeApprovalCount(MainActivity main) {
        main.getMenu().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        View home = pages(main.findViewById(R.id.viewPager)).getItem(0).getView();
        // The first child of parentPanel holds the home rows, and its fourth child is the
        // approvals row. Its count view is returned so callers can poll it as the count changes.
        ViewGroup rows = (ViewGroup) ((ViewGroup) home.findViewById(R.id.parentPanel)).getChildAt(0);
        return rows.getChildAt(3).findViewById(R.id.count);
    }

    /** Waits for the row that shows the text, taps it and returns the Intent of the screen it opens. */
    public static Intent openRow(Activity screen, ListView list, String text) {
        // The position is looked up again after the wait because the lambda cannot hand it out. A
        // negative position means the text is not shown yet.
        waitFor(() -> MainScreenTest.position(list, text) >= 0);
        int row = MainScreenTest.position(list, text);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return nextScreen(screen);
    }

    /** Logs in, opens approvals from the work tab and the pending row that shows the text; returns the detail's Intent. */
    public static Intent openPending(String mobile, String password, String text) {
        // The approvals screen is built from the Intent the work grid's approvals entry starts, so
        // it gets that entry's extras. Tab 0 is the pending list.
        ApproveActivity approvals = Robolectric.buildActivity(ApproveActivity.class,
                openWork(MainScreenTest.openMain(mobile, password), "审批")).setup().get();
        return openRow(approvals, list(approvals, 0), text);
    }

    /** Taps a decision button of a detail screen and confirms it with a remark. */
    public static void decide(Activity detail, int button, String remark) {
        // The button is looked up only after the detail has loaded, hence the wait. The dialog is
        // taken as the latest one shown, so the click must open it before the next line runs.
        waitFor(() -> detail.findViewById(button) != null);
        detail.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText(remark);
        // The positive button sends the decision with the remark typed into the dialog.
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    /** The row of a form's list that shows the item of the key. */
    public static View row(ListView list, String key) {
        // Items are matched by their key, not their visible text. Items that are not AbsListItem
        // are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AbsListItem && key.equals(((AbsListItem) item).getKey())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // A missing key fails the test with the key in its message, rather than returning null.
        throw new AssertionError("no row " + key);
    }

    /** Taps a form's row: its own click listener, or the list's item click. */
    public static void tap(ListView list, String key) {
        View row = row(list, key);
        // A row that handles its own clicks is clicked directly, and the list's item click is then
        // skipped.
        if (row.hasOnClickListeners()) {
            row.performClick();
            return;
        }
        // Otherwise the list's item click is sent at the row's position, found by the same key
        // match that row uses.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AbsListItem && key.equals(((AbsListItem) item).getKey())) {
                list.performItemClick(row, i, i);
            }
        }
    }

    /** Types into a form's text row. */
    public static void type(ListView list, String key, String text) {
        ((EditText) row(list, key).findViewById(R.id.item_right)).setText(text);
    }

    /** Answers the form's image picker with a photo the test makes, as the gallery would. */
    public static void answerPhoto(Activity form, String name) throws IOException {
        // The photo is an 8 by 8 bitmap written as a JPEG into the app's cache dir, so the form
        // gets a real, readable file. The caller's name decides the file, so two photos need two
        // names.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        // The picker's result carries a list of one path under select_result. It is delivered for
        // the screen the form started last, which must therefore be the picker.
        shadowOf(form).receiveResult(nextScreen(form), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Answers the form's ContactPickActivity with one member, as the picker hands it back. */
    public static void answerMember(Activity form, String userId, String name) {
        shadowOf(form).receiveResult(nextScreen(form), Activity.RESULT_OK, picked(userId, name));
    }

    /** The result Intent of ContactPickActivity in single mode, as its callers read it. */
    public static Intent picked(String userId, String name) {
        // Single mode still hands back an array: one DepMember carrying just the id and name,
        // stored under depMembersArrays.
        DepMember member = new DepMember();
        member.user_id = userId;
        member.user_name = name;
        return new Intent().putExtra("depMembersArrays", new DepMember[]{member});
    }

    /** The list of a tab of the approvals screen (0 pending, 1 done, 2 copied to me), shown. */
    public static ListView list(ApproveActivity approvals, int tab) {
        // Selecting the page and idling lets its fragment load. The inner ListView of the
        // fragment's pull-to-refresh view is returned.
        ViewPager pager = approvals.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        return ((AllApproveFragment) pages(pager).getItem(tab)).refreshView.getRefreshableView();
    }

    @Test
    public void theApproverPassesAPendingLeaveItMovesToDoneAndTheHomeCountDrops() {
        // The approver starts with exactly one waiting approval, so the home count must read 1
        // before the decision. The same view is polled again at the end.
        MainActivity main = MainScreenTest.openMain("13800000002", "b123456!");
        TextView count = homeApprovalCount(main);
        waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));

        ApproveActivity approvals = Robolectric.buildActivity(ApproveActivity.class, openWork(main, "审批")).setup().get();
        Intent open = openRow(approvals, list(approvals, 0), "王小明的请假");
        // A leave row opens the leave detail, with the application id a1 passed as
        // vacationEntryId.
        assertEquals(VacateDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a1", open.getStringExtra("vacationEntryId"));
        VacateDetailActivity detail = Robolectric.buildActivity(VacateDetailActivity.class, open).setup().get();
        decide(detail, R.id.btn_agree, "同意，注意休息");
        // The detail finishes once the decision has been sent. The approvals screen is then handed
        // RESULT_OK for the Intent that opened the detail, as on a real return.
        waitFor(detail::isFinishing);
        shadowOf(approvals).receiveResult(open, Activity.RESULT_OK, null);

        // The done tab is waited on first, so the pending tab is not checked for absence while it
        // is still loading.
        ListView done = list(approvals, 1);
        waitFor(() -> MainScreenTest.position(done, "已通过") >= 0);
        assertTrue(MainScreenTest.position(list(approvals, 0), "王小明的请假") < 0);
        // The store confirms the change: application a1 of company c1 is PASSED, and its first
        // step keeps the remark typed in the dialog.
        ApprovalStore.Application leave = server.store().area(ApprovalStore.class).find("a1", "c1");
        assertEquals(ApprovalStore.PASSED, leave.state);
        assertEquals("同意，注意休息", leave.steps.get(0).approvalRemark);
        // Polling the count view kept from the start shows the home count hides once nothing
        // waits.
        waitFor(() -> count.getVisibility() == View.GONE);
    }

    @Test
    public void aCopiedApplicationIsListedUnderCopiedToMeOnly() {
        EoaStore store = server.store();
        store.userByMobile("13800000003").memberships.remove(1); // 张伟 here in one company only: no company choice
        // The expense is put straight into the store as submitted by the first user in company c1.
        // It has one user id in each of the two id lists and an empty third list.
        Map<String, String> fields = new HashMap<>();
        fields.put("baoxiaoType", "4");
        fields.put("price", "860");
        fields.put("baoxiaoInfo", "广州出差住宿");
        store.area(ApprovalStore.class).submit(store.userByMobile("13800000001"), "c1", ApprovalStore.EXPENSE, fields,
                Collections.singletonList("u2"), Collections.singletonList("u3"), new ArrayList<>());

        // The user whose memberships were cut to one logs in and opens approvals from the work
        // tab.
        ApproveActivity approvals = Robolectric.buildActivity(ApproveActivity.class,
                openWork(MainScreenTest.openMain("13800000003", "c123456!"), "审批")).setup().get();
        // The copied tab must show the application's title, its reason line and its in-progress
        // state.
        ListView copied = list(approvals, 2);
        waitFor(() -> MainScreenTest.position(copied, "王小明的报销") >= 0);
        assertTrue(MainScreenTest.position(copied, "报销事由：广州出差住宿") >= 0);
        assertTrue(MainScreenTest.position(copied, "审批中") >= 0);
        ListView pending = list(approvals, 0);
        waitFor(() -> pending.getAdapter().getCount() > 2); // the search box and the no-data row
        // The expense must not be listed among this user's pending approvals.
        assertTrue(MainScreenTest.position(pending, "王小明的报销") < 0);
    }
}
