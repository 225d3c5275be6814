/*
 * Follows a task through assignment, progress updates, delegation and tracking. It drives the task
 * screens with NoticeTest's helpers and passes activity results back by hand with receiveResult,
 * so each parent screen refreshes. assign() has the second account create a 20-unit, seven-day
 * task for u1 and returns the stored OfficeStore.Task. Later checks read that object directly,
 * because updates change it in place. page() finds a tab's list by fragment class, since the two
 * fragments use different list ids.
 */
package com.nf.android.eoa.ui.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import server.OfficeStore;

import static com.nf.android.eoa.ui.notice.NoticeTest.choose;
import static com.nf.android.eoa.ui.notice.NoticeTest.clickRow;
import static com.nf.android.eoa.ui.notice.NoticeTest.open;
import static com.nf.android.eoa.ui.notice.NoticeTest.openFromWork;
import static com.nf.android.eoa.ui.notice.NoticeTest.pickMembers;
import static com.nf.android.eoa.ui.notice.NoticeTest.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks: a manager assigns one, the member updates its progress with a photo until it is done. */
public class TaskTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Phone-state permission and mounted external storage are set for every test, before any
        // screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The list of the tab's page of that kind (ProgressingFragment or CompletedFragment). */
    private static ListView page(TaskTabActivity tab, Class<? extends Fragment> kind) {
        // Scans the attached fragments. If the kind is not attached yet, the scan ends in the
        // AssertionError.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                // The completed page uses pulltorefresh_listview and the progressing page uses
                // frag_task_pulllistview. Both are unwrapped to their inner ListView.
                int id = kind == CompletedFragment.class ? R.id.pulltorefresh_listview : R.id.frag_task_pulllistview;
                return ((PullToRefreshListView) f.getView().findViewById(id)).getRefreshableView();
            }
        }
        throw new AssertionError(kind + " not shown");
    }

    /** 李华 gives 王小明 a task of 20 visits from today for a week. */
    private OfficeStore.Task assign() {
        TaskTabActivity tab = openFromWork("13800000002", "b123456!", "任务", TaskTabActivity.class);
        tab.titleBar.getRightTextView().performClick();
        AddTaskActivity add = open(shadowOf(tab).getNextStartedActivity(), AddTaskActivity.class);
        // Takes entry 0 of the task-type picker.
        choose(add.findViewById(R.id.tv_task_type), 0);
        ((EditText) add.findViewById(R.id.edt_task_name)).setText("拜访客户");
        ((EditText) add.findViewById(R.id.edt_task_desc)).setText("拜访天河区的老客户");
        ((EditText) add.findViewById(R.id.edt_task_target)).setText("20");
        // Takes entry 3 of the unit picker, which the stored task below shows as unit 次.
        choose(add.findViewById(R.id.tv_task_unit), 3);
        // Picks the seven-day duration button.
        add.findViewById(R.id.l1_office_days_7).performClick();
        add.findViewById(R.id.tv_task_director).performClick();
        pickMembers(add, server.store(), "u1");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(add::isFinishing);
        // The first task the store returns for c1 and u2 with these flags is the one just created.
        OfficeStore.Task task = server.store().area(OfficeStore.class).tasks("c1", "u2", false, false).get(0);
        assertEquals("[u1]", task.accepters.toString());
        // indicators is compared as a double with zero tolerance, so it must be exactly 20.
        assertEquals(20, task.indicators, 0);
        assertEquals("次", task.unit);
        return task;
    }

    /** Opens the update screen from the task's detail and fills in the progress. */
    private static UpdateTaskActivity update(TaskDetailActivity detail, String amount, String note) {
        detail.findViewById(R.id.tv_update_task).performClick();
        // The update screen is built from the Intent the detail started, so its result can later
        // be passed back to the detail.
        UpdateTaskActivity progress = open(shadowOf(detail).getNextStartedActivity(), UpdateTaskActivity.class);
        ((EditText) progress.findViewById(R.id.task_target)).setText(amount);
        ((TextView) progress.findViewById(R.id.task_describe)).setText(note);
        return progress;
    }

    @Test
    public void anAssignedTaskIsUpdatedWithAPhotoUntilItIsDone() throws IOException {
        OfficeStore.Task task = assign();

        // 王小明 finds it among the tasks he received, in progress
        TaskTabActivity tab = openFromWork("13800000001", "a123456!", "任务", TaskTabActivity.class);
        assertEquals("我接收的", tab.titleBar.getTitleView().getText().toString());
        ListView progressing = page(tab, ProgressingFragment.class);
        clickRow(progressing, "拜访客户(李华)");
        Intent opened = shadowOf(tab).getNextStartedActivity();
        TaskDetailActivity detail = open(opened, TaskDetailActivity.class);
        // 8 of 20 visits leave it in progress
        UpdateTaskActivity part = update(detail, "8", "拜访了八家");
        part.findViewById(R.id.task_submit).performClick();
        waitFor(part::isFinishing);
        // The partial update ends with RESULT_CANCELED, and the task stays unfinished because 8 is
        // less than 20.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(part).getResultCode());
        assertFalse(task.finished());
        // the other 12, with a photo, finish it
        UpdateTaskActivity progress = update(detail, "12", "其余十二家都已拜访");
        // Picks photo source entry 1, then answers it with visit.jpg.
        choose(progress.findViewById(R.id.task_img), 1);
        pickPicture(progress, "visit.jpg");
        progress.findViewById(R.id.task_submit).performClick();
        waitFor(progress::isFinishing);
        // progress index 1 is the second update, the one with the photo. Because 8 + 12 = 20 meets
        // the target, the task is finished.
        assertEquals(1, task.progress.get(1).images.size());
        assertTrue(task.finished());

        // done: the detail closes its buttons and the task moves to the completed page
        shadowOf(detail).receiveResult(progress.getIntent(), shadowOf(progress).getResultCode(), null);
        // Once the task is done, the detail disables its update button.
        assertFalse(detail.findViewById(R.id.tv_update_task).isEnabled());
        // Forwards the detail's result to the tab, so both pages reload their lists.
        shadowOf(tab).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ((ViewPager) tab.findViewById(R.id.vp)).setCurrentItem(1);
        ListView completed = page(tab, CompletedFragment.class);
        waitFor(() -> MainScreenTest.position(completed, "拜访客户(李华)") >= 0);
        // The finished task has left the progressing page.
        assertTrue(MainScreenTest.position(progressing, "拜访客户(李华)") < 0);

        // the record lists the update
        detail.findViewById(R.id.tv_progress_record).performClick();
        TaskRecordActivity record = open(shadowOf(detail).getNextStartedActivity(), TaskRecordActivity.class);
        // The record screen lists the first update's note.
        waitFor(() -> MainScreenTest.position(record.findViewById(R.id.progressed_task_list), "拜访了八家") >= 0);
    }

    @Test
    public void aTaskMayEndOnTheDayItStarts() {
        TaskTabActivity tab = openFromWork("13800000002", "b123456!", "任务", TaskTabActivity.class);
        tab.titleBar.getRightTextView().performClick();
        AddTaskActivity add = open(shadowOf(tab).getNextStartedActivity(), AddTaskActivity.class);
        // Opens the end-date dialog. Confirming without a change is expected to set the end date
        // equal to the start date.
        add.findViewById(R.id.ly_task_et).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        String start = ((TextView) add.findViewById(R.id.tv_task_st)).getText().toString();
        assertEquals(start, ((TextView) add.findViewById(R.id.tv_task_et)).getText().toString());
    }

    @Test
    public void theNoTasksRowOfEitherPageOpensNothing() {
        TaskTabActivity tab = openFromWork("13800000001", "a123456!", "任务", TaskTabActivity.class);
        ListView progressing = page(tab, ProgressingFragment.class);
        waitFor(() -> progressing.getAdapter() != null);
        // Clears earlier starts, so that only a start caused by the clicks below would be seen.
        shadowOf(tab).clearNextStartedActivities();
        // Position 1 is the first row after the pull-to-refresh header. With no tasks for u1, that
        // row is the placeholder, and it must start nothing.
        progressing.performItemClick(null, 1, 1);
        ((ViewPager) tab.findViewById(R.id.vp)).setCurrentItem(1);
        ListView completed = page(tab, CompletedFragment.class);
        waitFor(() -> completed.getAdapter() != null);
        completed.performItemClick(null, 1, 1);
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void aDelegatedPartIsListedUnderTheTaskAndTheDispatcherFollowsEachAccepter() {
        OfficeStore.Task task = assign();

        // 王小明 hands part of it on to 张伟
        TaskTabActivity tab = openFromWork("13800000001", "a123456!", "任务", TaskTabActivity.class);
        clickRow(page(tab, ProgressingFragment.class), "拜访客户(李华)");
        TaskDetailActivity detail = open(shadowOf(tab).getNextStartedActivity(), TaskDetailActivity.class);
        // On an accepter's detail this button opens AddTaskActivity as a delegation form.
        detail.findViewById(R.id.btn_reject).performClick();
        AddTaskActivity delegate = open(shadowOf(detail).getNextStartedActivity(), AddTaskActivity.class);
        // The unit picker is disabled because the part takes its unit from the parent task, as the
        // stored part's unit shows.
        assertFalse(delegate.findViewById(R.id.tv_task_unit).isEnabled());
        ((EditText) delegate.findViewById(R.id.edt_task_name)).setText("拜访天河区客户");
        ((EditText) delegate.findViewById(R.id.edt_task_desc)).setText("天河区的十家");
        ((EditText) delegate.findViewById(R.id.edt_task_target)).setText("10");
        // Picks the three-day duration for the part.
        delegate.findViewById(R.id.l1_office_days_3).performClick();
        delegate.findViewById(R.id.tv_task_director).performClick();
        pickMembers(delegate, server.store(), "u3");
        delegate.findViewById(R.id.btn_submit).performClick();
        waitFor(delegate::isFinishing);
        shadowOf(detail).receiveResult(delegate.getIntent(), shadowOf(delegate).getResultCode(), null);
        waitFor(() -> MainScreenTest.position(detail.findViewById(R.id.progressed_task_list), "拜访天河区客户") >= 0);
        // The first child of the task created by u1 is the delegated part, given to u3.
        OfficeStore.Task part = server.store().area(OfficeStore.class).children(task.id, "u1").get(0);
        assertEquals("次", part.unit);
        assertEquals("[u3]", part.accepters.toString());
        // Five of 20 units are recorded straight in the store, and the dispatcher's view below
        // reports this as 25%.
        server.store().area(OfficeStore.class).addProgress(task, "u1", "拜访了五家", 5, new ArrayList<>());

        // 李华 follows the tasks he dispatched: 王小明 has done a quarter
        TaskTabActivity mine = openFromWork("13800000002", "b123456!", "任务", TaskTabActivity.class);
        waitFor(() -> page(mine, ProgressingFragment.class).getAdapter() != null); // the first page has come
        // The title opens a popup of task kinds, and entry 1 switches the tab to the tasks this
        // user dispatched.
        mine.titleBar.getTitleView().performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.typeslist);
        types.performItemClick(null, 1, 1);
        assertEquals("我派发的", mine.titleBar.getTitleView().getText().toString());
        clickRow(page(mine, ProgressingFragment.class), "拜访客户");
        TaskDetailActivity followed = open(shadowOf(mine).getNextStartedActivity(), TaskDetailActivity.class);
        ListView accepters = followed.findViewById(R.id.progressed_task_list);
        clickRow(accepters, "拜访了五家");
        // Shows u1's share: 5 / 20 = 25%.
        assertTrue(MainScreenTest.position(accepters, "25%") >= 0);
        TaskRecordActivity record = open(shadowOf(followed).getNextStartedActivity(), TaskRecordActivity.class);
        // The record screen is opened for u1 through the userid extra.
        assertEquals("u1", record.getIntent().getStringExtra("userid"));
        waitFor(() -> MainScreenTest.position(record.findViewById(R.id.progressed_task_list), "拜访了五家") >= 0);
    }
}
