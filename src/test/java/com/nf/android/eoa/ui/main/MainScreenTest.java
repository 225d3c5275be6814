/*
 * Robolectric tests that log in through LoginTest.logIn, build MainActivity from the Intent the
 * login started, and check the main screen against the fake server reached through the server
 * field and its EoaStore. Most tests change the store before opening the screen so the first
 * requests already see the change, then poll with waitFor until asynchronous replies reach the
 * views. Static helpers find the pager's adapter, tap menu tabs, read row texts and drain the
 * started-service queue. openMain and position are public because other tests reuse them.
 */
package com.nf.android.eoa.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.crash.CrashHandler;
import com.nf.android.eoa.qrcode.zxing.CaptureActivity;
import com.nf.android.eoa.service.AutoAttendanceService;
import com.nf.android.eoa.service.LocMonitorService;
import com.nf.android.eoa.ui.LoginTest;
import com.nf.android.eoa.ui.attendance.ToAttenanceActivity;
import com.nf.android.eoa.ui.backlog.ApproveActivity;
import com.nf.android.eoa.ui.backlog.ReportTabActivity;
import com.nf.android.eoa.ui.business.TabBusinessFragmentNew;
import com.nf.android.eoa.ui.contactnew.ContactFragment;
import com.nf.android.eoa.ui.contactnew.ContactSearchActivity;
import com.nf.android.eoa.ui.customer.CustomerListActivity;
import com.nf.android.eoa.ui.mine.TabMeFragment;
import com.nf.android.eoa.ui.notice.NoticeActivity;
import com.nf.android.eoa.ui.reimburse.ReimburseActivity;
import com.nf.android.eoa.ui.task.TaskTabActivity;
import com.nf.android.eoa.ui.vacate.VacateActivity;
import com.nf.android.eoa.update.DownloadAPKService;
import com.nf.android.eoa.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.EoaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after a login: its tabs by role, the home counts, the work grid, back, and what it starts. */
public class MainScreenTest extends AppTestCase {

    /**
     * Runs before each test so the screen's permission checks pass during setup without a prompt.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /** Logs in through the login screen and opens the main screen with the Intent the login used. */
    public static MainActivity openMain(String mobile, String password) {
        // nextScreen yields the Intent the login screen started; checking its class here makes a
        // failed login fail at this line instead of as a wrong screen later.
        Intent intent = nextScreen(LoginTest.logIn(mobile, password));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle up to resume with the login's Intent, so whatever extras the
        // login put in reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Drains posted main-thread work so the pages, menu and title exist before the caller
        // inspects them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Tests then call getItem(i).getView() on this adapter to reach a page's fragment and its
     * views.
     */
    private static FragmentPagerAdapter pages(MainActivity main) {
        return (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
    }

    private static void tapTab(MainActivity main, int index) {
        main.getMenu().getChildAt(index).performClick();
        // Draining the looper makes the page switch and the title change complete before the next
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    private static String title(MainActivity main) {
        return main.getTitleView().getText().toString();
    }

    /**
     * Each getNextStartedService call removes one entry, so this returns only services started
     * since the previous call and an empty list when there were none; backAsksBeforeExiting calls
     * it once just to clear the queue.
     */
    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            names.add(service.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void anEmployeeGetsFiveTabsAndTheTitleBarFollowsThePage() {
        MainActivity main = openMain("13800000001", "a123456!");
        FragmentPagerAdapter pages = pages(main);
        // The employee account gets five pages in exactly the order of the list below.
        assertEquals(5, pages.getCount());
        List<Class<?>> tabs = Arrays.<Class<?>>asList(ChatAllHistoryFragment.class, ContactFragment.class,
                TabBusinessFragmentNew.class, TabWorkFragment.class, TabMeFragment.class);
        for (int i = 0; i < tabs.size(); i++) {
            assertEquals(tabs.get(i), pages.getItem(i).getClass());
        }
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager opens on index 2, the business page, and the menu's checked index agrees with
        // it.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, main.getMenu().getCheckedIndex());
        assertEquals("业务", title(main));
        // The title bar's right text view and action_text are shown or hidden per page, so both
        // are checked after every tab switch.
        View right = main.titleBar.getRightTextView();
        View search = main.findViewById(R.id.action_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, search.getVisibility());

        tapTab(main, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("通讯录", title(main));
        assertEquals(View.VISIBLE, search.getVisibility());
        // the add-department button only for those allowed to add departments
        assertEquals(View.GONE, right.getVisibility());
        // The contact list fills from a server reply, so the test polls until the department row
        // appears.
        ListView contacts = pages.getItem(1).getView().findViewById(R.id.list_view);
        waitFor(() -> position(contacts, "总经办(3)") >= 0); // the company's top department and its head count
        search.performClick();
        assertEquals(ContactSearchActivity.class.getName(), nextScreen(main).getComponent().getClassName());

        tapTab(main, 3);
        assertEquals("工作", title(main));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.GONE, right.getVisibility());

        tapTab(main, 2);
        assertEquals(View.VISIBLE, right.getVisibility());
        // On the business page the right text view opens the QR capture screen.
        right.performClick();
        assertEquals(CaptureActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void aGraduateGetsBusinessAndMeOnly() {
        MainActivity main = openMain("13800000004", "d123456!");
        FragmentPagerAdapter pages = pages(main);
        // This account has only two pages and two menu children, so index 1 is the me page here,
        // not contacts as for the employee.
        assertEquals(2, pages.getCount());
        assertEquals(TabBusinessFragmentNew.class, pages.getItem(0).getClass());
        assertEquals(TabMeFragment.class, pages.getItem(1).getClass());
        assertEquals(2, main.getMenu().getChildCount());
        assertEquals("业务", title(main));
        assertEquals(View.VISIBLE, main.titleBar.getRightTextView().getVisibility());

        tapTab(main, 1);
        assertEquals("我的", title(main));
        assertEquals(View.GONE, main.titleBar.getRightTextView().getVisibility());
        // Whether LocMonitorService starts depends on the account: it is started for the employee
        // but not for this one.
        assertFalse(startedServices().contains(LocMonitorService.class.getName()));
    }

    @Test
    public void theMessagesTabShowsTheServersCountsAndTodaysPunch() {
        EoaStore store = server.store();
        store.addTodo("approval", "c1", "u1", "王小明的请假申请").time = "2024-10-11 09:00:00";
        store.addTodo("approval", "c1", "u1", "王小明的报销申请").time = "2024-10-11 09:00:00";
        EoaStore.Punch punch = store.recordPunch(store.userByMobile("13800000001"), "c1", 1, 0, "广州市天河区", 23.12, 113.32);

        MainActivity main = openMain("13800000001", "a123456!");
        tapTab(main, 0);
        // The badge is reached by position: the second child of the first child of the first tab,
        // so it depends on the tab's layout structure.
        ViewGroup firstTab = (ViewGroup) main.getMenu().getChildAt(0);
        TextView badge = (TextView) ((ViewGroup) firstTab.getChildAt(0)).getChildAt(1);
        // The first child of parentPanel holds one row view per home entry, indexed 0 to 4.
        ViewGroup rows = (ViewGroup) ((ViewGroup) pages(main).getItem(0).getView().findViewById(R.id.parentPanel)).getChildAt(0);
        // All three asynchronous results are awaited together; waiting on the badge alone could
        // assert before the punch and approval rows are filled.
        waitFor(() -> badge.getVisibility() == View.VISIBLE
                && content(rows, 1).startsWith("上班打卡") && content(rows, 3).equals("王小明的报销申请"));

        // two approvals (the later saved shown first), the company's notice and the own payslip
        assertEquals("4", badge.getText().toString());
        assertEquals("国庆节放假通知", content(rows, 0));
        // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are its "HH:mm" part, so the label
        // shows the punch's hour and minute.
        assertEquals("上班打卡(" + punch.attendanceTime.substring(11, 16) + ")", content(rows, 1));
        assertEquals("暂无汇报", content(rows, 2));
        // With no reports the report row's count view stays hidden.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.count).getVisibility());
        assertEquals("2024年9月工资条", content(rows, 4));
        assertEquals("2", ((TextView) rows.getChildAt(3).findViewById(R.id.count)).getText().toString());

        rows.getChildAt(3).performClick();
        assertEquals(ApproveActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    /** The row of the list that shows the text, or -1. */
    public static int position(ListView list, String text) {
        // getAdapter is read again on every pass, so a list without an adapter yet returns -1
        // instead of throwing, and waitFor keeps polling; getView with a null convertView builds
        // each row afresh, so off-screen rows are found too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (hasText(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first: true if the view itself or any descendant is a TextView whose whole text equals
     * text exactly; views that aren't ViewGroups end the recursion.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String content(ViewGroup rows, int row) {
        // Fails with an exception if the row has no content TextView.
        return ((TextView) rows.getChildAt(row).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void eachWorkEntryOpensItsScreen() {
        MainActivity main = openMain("13800000001", "a123456!");
        GridView grid = workGrid(main);
        // Each tile is looked up by its own title, so the grid's order need not match this map's
        // order; only the count must match.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("公告", NoticeActivity.class);
        screens.put("打卡", ToAttenanceActivity.class);
        screens.put("汇报", ReportTabActivity.class);
        screens.put("报销", ReimburseActivity.class);
        screens.put("请假", VacateActivity.class);
        screens.put("审批", ApproveActivity.class);
        screens.put("客户", CustomerListActivity.class);
        screens.put("任务", TaskTabActivity.class);
        assertEquals(screens.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String entry = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title)).getText().toString();
            // A null view is passed, with the index as both position and id.
            grid.performItemClick(null, i, i);
            // Popping the started Intent after each click keeps every iteration reading the screen
            // its own click opened.
            Intent opened = shadowOf(main).getNextStartedActivity();
            // The tile's title is the failure message, naming which tile opened the wrong screen.
            assertEquals(entry, screens.get(entry).getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void workEntriesNeedTheUsersPermissions() {
        // The first membership's permission sets are replaced before login so the user data loaded
        // on opening carries the restricted set.
        server.store().userByMobile("13800000001").memberships.get(0).permissionSets = Arrays.asList("graduate");
        MainActivity main = openMain("13800000001", "a123456!");
        GridView grid = workGrid(main);

        grid.performItemClick(null, 0, 0); // 公告
        // A refused tile starts nothing and shows the no-permission toast instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("抱歉，您没有此权限", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 5, 5); // 审批 is open to everyone
        assertEquals(ApproveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static GridView workGrid(MainActivity main) {
        // Switching to tab 3 first makes the work fragment's view exist; index 3 assumes the
        // employee's five-page layout.
        tapTab(main, 3);
        return (GridView) pages(main).getItem(3).getView().findViewById(R.id.work_listview);
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = openMain("13800000001", "a123456!");
        // Clears the services started while opening, so the last assertion sees only those started
        // by exiting.
        startedServices();

        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定要退出吗?", ((TextView) ask.findViewById(R.id.add_dep_input)).getText().toString());
        // Cancel closes the dialog and leaves the activity running.
        ask.findViewById(R.id.exit_cancle).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // A second back shows a new dialog, read afresh instead of reusing the closed one.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.exit_submit).performClick();
        // Confirming finishes the activity and starts AutoAttendanceService.
        assertTrue(main.isFinishing());
        assertTrue(startedServices().contains(AutoAttendanceService.class.getName()));
    }

    @Test
    public void openingStartsTheServicesAndReportsThePushId() {
        MainActivity main = openMain("13800000001", "a123456!");
        List<String> services = startedServices();
        assertTrue(services.contains(LocMonitorService.class.getName()));
        assertTrue(services.contains(AutoAttendanceService.class.getName()));

        EoaStore.User user = server.store().userByMobile("13800000001");
        // The push id reaches the server asynchronously, so the test polls until the user record
        // has one.
        waitFor(() -> user.pushId != null);
        assertFalse(user.pushId.isEmpty());
        assertFalse(user.pushId.contains("-"));
        // The reported device id must equal the stored device_imei preference, with "" if that
        // preference is unset.
        assertEquals(PrefsUtil.getString("device_imei", ""), user.devId);
        assertEquals("1.0.0", user.appVersion);
        // the server offers the version the app already has: no update dialog
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.tv_title));
        }
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() {
        Intent intent = nextScreen(LoginTest.logIn("13800000001", "a123456!"));
        // The newer version is stored after the login but before MainActivity is built, so the
        // main screen's version check sees it.
        server.store().setLatestVersion(2, "1.1.0", server.baseUrl() + "/eoa-1.1.0.apk", "修复了已知问题", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls for a dialog whose context wraps this activity, so a dialog left over from the
        // login screen is not taken for the update offer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == main);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("【V1.1.0更新提示】", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        offer.findViewById(R.id.exit_submit).performClick();
        Intent download = shadowOf(main).getNextStartedService();
        // Services started on opening come first in the queue, so entries are skipped until the
        // download service appears.
        while (!DownloadAPKService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(main).getNextStartedService();
        }
        // The download service receives the URL stored on the server.
        assertEquals(server.baseUrl() + "/eoa-1.1.0.apk", download.getStringExtra("APK_DOWNLOAD_URL"));
    }

    @Test
    public void aSavedCrashLogIsUploaded() throws Exception {
        // External storage must report mounted for the saved crash file to be found.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(CrashHandler.crashLogDir);
        dir.mkdirs();
        // A crash file is written into CrashHandler.crashLogDir before the main screen opens.
        try (FileWriter log = new FileWriter(new File(dir, "crash2024-10-01_08-00-00.txt"))) {
            log.write("java.lang.IllegalStateException: boom");
        }
        // These preferences supply the crash type and time sent along with the file's text.
        PrefsUtil.putString("crash_msg_typ", "java.lang.IllegalStateException");
        PrefsUtil.putString("crash_msg_time", "2024-10-01 08:00:00");

        openMain("13800000001", "a123456!");
        // Waits for both the upload and the removal of the crash directory.
        waitFor(() -> !server.store().crashLogs().isEmpty() && !dir.exists());
        EoaStore.CrashLog saved = server.store().crashLogs().get(0);
        assertEquals("java.lang.IllegalStateException: boom", saved.content);
        // msgType comes from the preference, and loginName from the mobile number that logged in.
        assertEquals("java.lang.IllegalStateException", saved.fields.get("msgType"));
        assertEquals("13800000001", saved.fields.get("loginName"));
    }
}
