/*
 * Robolectric tests for publishing and reading notices, together with public static helpers other
 * tests use to reach screens and fill form lists. openFromWork logs in, clicks a work-tab grid
 * cell by its title and builds the screen it starts. The form helpers bind rows through the
 * adapter and act on them. pickMembers and pickPicture hand results back to a form as the picker
 * screens would. The tests switch users within one run, so openMain first drains Intents left over
 * from an earlier user.
 */
package com.nf.android.eoa.ui.notice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.eventdetail.EventReadActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import server.EoaStore;
import server.OfficeStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices: publishing with a picture and receivers, reading, replies and the readers list. */
public class NoticeTest extends AppTestCase {

    /**
     * Runs before each test so camera, storage and phone-state checks in these screens go on
     * without asking.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs in and opens the work tab's entry with that title; returns the screen it starts. */
    public static <T extends Activity> T openFromWork(String mobile, String password, String entry, Class<T> screen) {
        MainActivity main = openMain(mobile, password);
        // Tab index 3 is the work tab, whose grid holds the entries by title.
        GridView grid = tab(main, 3).findViewById(R.id.work_listview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Every cell whose title matches is clicked; if none matches, no screen is started and
            // the check in open fails.
            if (entry.equals(((TextView) cell.findViewById(R.id.title)).getText().toString())) {
                grid.performItemClick(cell, i, i);
            }
        }
        return open(nextScreen(main), screen);
    }

    /** Opens the main screen for the user, after what an earlier user opened is set aside. */
    public static MainActivity openMain(String mobile, String password) {
        // The empty body only drains activity Intents recorded on the application, so later reads
        // see this user's screens only.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens of an earlier user
        }
        return MainScreenTest.openMain(mobile, password);
    }

    /** Shows the tab of the main screen and returns its view. */
    public static View tab(MainActivity main, int index) {
        // Idling after the click lets the fragment build its view before getItem(index).getView()
        // reads it.
        main.getMenu().getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The row of the messages tab (0 notices, 2 reports, 3 approvals). */
    public static View homeRow(View messages, int row) {
        // The messages rows are the children of the first child of parentPanel; the index meanings
        // are given above.
        return ((ViewGroup) ((ViewGroup) messages.findViewById(R.id.parentPanel)).getChildAt(0)).getChildAt(row);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Same check as in the me-tab tests, with the arguments in the other order.
     */
    public static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list of a pull-to-refresh screen. */
    public static ListView list(PullToRefreshListView pull) {
        return pull.getRefreshableView();
    }

    /** Waits for a row showing the text and clicks it; returns its position. */
    public static int clickRow(ListView list, String text) {
        waitFor(() -> MainScreenTest.position(list, text) >= 0);
        int position = MainScreenTest.position(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return position;
    }

    /** The view of a form row (ListModuleAdapter item), bound as the list would bind it. */
    public static View row(ListView form, int index) {
        // Each call binds a new view for that index instead of reusing a child already on screen.
        return form.getAdapter().getView(index, null, form);
    }

    /**
     * item_right is the row's EditText that the form reads its value from.
     */
    public static void typeInto(ListView form, int index, String text) {
        ((EditText) row(form, index).findViewById(R.id.item_right)).setText(text);
    }

    /** Picks the entry of the list dialog that the click opened. */
    public static void choose(View opener, int entry) {
        opener.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must contain a leave_type_list list; entries count from 0.
        ListView choices = dialog.findViewById(R.id.leave_type_list);
        choices.performItemClick(null, entry, entry);
    }

    /** Hands the members back to the form as ContactPickActivity does. */
    public static void pickMembers(Activity form, EoaStore store, String... userIds) {
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The form must have started the contact picker last. The members go back as the
        // depMembersArrays extra, each carrying only id and name.
        assertEquals("com.nf.android.eoa.ui.contactnew.ContactPickActivity", pick.getComponent().getClassName());
        DepMember[] members = new DepMember[userIds.length];
        for (int i = 0; i < userIds.length; i++) {
            EoaStore.User user = store.userById(userIds[i]);
            members[i] = new DepMember();
            members[i].user_id = user.id;
            members[i].user_name = user.name;
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("depMembersArrays", members));
    }

    /** Picks a new picture file through the image selector that the form opened. */
    public static File pickPicture(Activity form, String name) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a real 8 by 6 JPEG so a later decode can check its width of 8.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Intent selectorIntent = shadowOf(form).getNextStartedActivity();
        // The image selector is built for real. Its gallery result carries the file URI, after
        // which it finishes, and its own result is relayed to the form as Android would.
        Activity selector = Robolectric.buildActivity(
                com.donkingliang.imageselector.ImmersiveImageSelectorActivity.class, selectorIntent).setup().get();
        Intent gallery = shadowOf(selector).getNextStartedActivity();
        shadowOf(selector).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(selector.isFinishing());
        shadowOf(form).receiveResult(selectorIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        return picture;
    }

    private OfficeStore office() {
        return server.store().area(OfficeStore.class);
    }

    @Test
    public void aPublishedNoticeIsReadAndAnsweredByItsReceiver() throws IOException {
        // 李华 may publish: the notice goes to 王小明 with a picture
        NoticeActivity notices = openFromWork("13800000002", "b123456!", "公告", NoticeActivity.class);
        // The right title text opens the add form; here u2 can publish.
        notices.titleBar.getRightTextView().performClick();
        AddNoticeActivity add = open(shadowOf(notices).getNextStartedActivity(), AddNoticeActivity.class);
        ListView form = add.findViewById(R.id.listView);
        // Form rows: 1 type chooser (entry 0 saves type 通知), 3 content, 5 picture through an alert
        // dialog whose item 1 is the album, 7 receivers.
        choose(row(form, 1), 0);
        typeInto(form, 3, "周五下午三点全员大会");
        row(form, 5).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the album
        pickPicture(add, "meeting.jpg");
        row(form, 7).performClick();
        pickMembers(add, server.store(), "u1");
        add.findViewById(R.id.btn_send).performClick();
        waitFor(add::isFinishing);
        // The first notice the store lists for u2 in company c1 holds the content, type and
        // attachment file name sent.
        OfficeStore.Event saved = office().events("notice", "c1", "u2", true).get(0);
        assertEquals("周五下午三点全员大会", saved.content);
        assertEquals("通知", saved.type);
        assertEquals("meeting.jpg", saved.attachments.get(0).fileName);

        // 王小明 sees it on the home tab, which opens the list
        MainActivity main = openMain("13800000001", "a123456!");
        // Row 0 of the home tab is notices; it must show the new notice's content before it is
        // clicked.
        View home = tab(main, 0);
        waitFor(() -> text(homeRow(home, 0), R.id.content).equals("周五下午三点全员大会"));
        homeRow(home, 0).performClick();
        NoticeActivity list = open(nextScreen(main), NoticeActivity.class);
        ListView rows = list(list.refreshListView);
        int row = clickRow(rows, "周五下午三点全员大会");
        // The row still reads unread after the click; it changes only when the detail's result
        // comes back below.
        assertEquals("通知 [未阅]", text(row(rows, row), R.id.titleTextView));
        Intent opened = shadowOf(list).getNextStartedActivity();
        NoticeDetailAcivity detail = open(opened, NoticeDetailAcivity.class);
        waitFor(() -> saved.readers.containsKey("u1"));
        assertTrue(server.store().unreadTodos("notice", "u1", "c1").stream().noneMatch(t -> t.title.equals(saved.content)));

        // a reply is posted and listed under the notice
        EditText input = detail.findViewById(R.id.edit);
        input.setText("收到");
        detail.findViewById(R.id.submitButton).performClick();
        // Row 1 of the detail's thread list holds the notice's picture and read count.
        ListView thread = list(detail.listView);
        waitFor(() -> MainScreenTest.position(thread, "收到") >= 0);
        assertEquals("u1", office().replies(saved.id).get(0).userId);

        // the picture opens in the viewer from the server
        ((ViewGroup) row(thread, 1).findViewById(R.id.linear_layout)).getChildAt(0).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // The viewer gets picture URLs in the images extra; the first decodes from the server at
        // width 8, the picked picture.
        BufferedImage shown = ImageIO.read(new ByteArrayInputStream(fetch(viewer.getStringArrayListExtra("images").get(0))));
        assertEquals(8, shown.getWidth()); // the picture that was picked

        // the readers list shows who has read it
        View readCount = row(thread, 1).findViewById(R.id.tv_reading_count);
        // The read count opens the readers screen, which must list the receiver.
        readCount.performClick();
        EventReadActivity readers = open(shadowOf(detail).getNextStartedActivity(), EventReadActivity.class);
        waitFor(() -> MainScreenTest.position(list(readers.refreshListView), "王小明") >= 0);

        // back in the list the notice shows as read
        detail.onBackPressed();
        // The detail's result code is relayed to the list, which then marks the row read.
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        assertEquals("通知 [已阅]", text(row(rows, row), R.id.titleTextView));
    }

    @Test
    public void onlyPublishersGetTheFormAndItWantsTypeContentAndReceivers() {
        NoticeActivity reader = openFromWork("13800000001", "a123456!", "公告", NoticeActivity.class);
        assertEquals(View.GONE, reader.titleBar.getRightTextView().getVisibility());

        NoticeActivity notices = openFromWork("13800000002", "b123456!", "公告", NoticeActivity.class);
        notices.titleBar.getRightTextView().performClick();
        AddNoticeActivity add = open(shadowOf(notices).getNextStartedActivity(), AddNoticeActivity.class);
        ListView form = add.findViewById(R.id.listView);
        View send = add.findViewById(R.id.btn_send);
        send.performClick();
        assertEquals("请选择公告类型", ShadowToast.getTextOfLatestToast());
        // Entry 2 of the type list satisfies the type check, so the next click stops at the
        // missing content.
        choose(row(form, 1), 2);
        send.performClick();
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
        typeInto(form, 3, "新的考勤制度");
        send.performClick();
        assertEquals("请选择发送人", ShadowToast.getTextOfLatestToast());
        // With no receivers the form stays open and the server holds no such notice.
        assertFalse(add.isFinishing());
        assertTrue(office().events("notice", "c1", "u2", true).stream().noneMatch(e -> e.content.equals("新的考勤制度")));
    }
}
