/*
 * Logs an employee in, opens the attendance screen from the work tab and punches against the seed
 * rule of company c1, which each test sets to every day with its own start and end times. Position
 * comes from LocationClient's static fake fix and Wi-Fi from broadcasts plus the shadowed
 * WifiManager, and each punch is read back from the fake server's store. The setup method and the
 * static helpers rule, openAttendance, daily and text are reused by the other attendance tests,
 * which call deviceCanLocate on a new instance of this class.
 */
package com.nf.android.eoa.ui.attendance;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import server.AttendanceStore;
import server.EoaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clocking in and out on the attendance screen, opened from the work tab, against the rule the server holds. */
public class ClockInTest extends AppTestCase {

    /** Inside the seed rule's place (总部大厦, 300 m), and far outside it. */
    public static final double IN_LAT = 23.1330, IN_LNG = 113.3275;
    /**
     * About 0.07 degrees from IN on each axis, several kilometres, far beyond the place's 300 m.
     */
    public static final double OUT_LAT = 23.2000, OUT_LNG = 113.4000;

    @Before
    public void deviceCanLocate() {
        // Grants the phone-state and location permissions and enables the GPS provider; it reads
        // no instance state, so other tests can run it on a fresh instance.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void forgetPosition() {
        // The fake fix is static, so it is cleared after each test.
        LocationClient.clearDeviceLocation();
    }

    /** The seed rule of company c1, working every day, with the given start and end times. */
    public static AttendanceStore.Rule rule(EoaStore store, String begin, String end) {
        // Changes the stored rule object in place, so the server serves the new times with no save
        // step; workDays lists all seven days, so today is always a workday.
        AttendanceStore.Rule rule = store.area(AttendanceStore.class).rules("c1").get(0);
        rule.workDays = "1,2,3,4,5,6,7";
        rule.workBeginTime = begin;
        rule.workEndTime = end;
        return rule;
    }

    /** Logs in, taps 打卡 on the work tab and opens the attendance screen it starts. */
    public static ToAttenanceActivity openAttendance(String mobile, String password) {
        return openAttendance(MainScreenTest.openMain(mobile, password));
    }

    public static ToAttenanceActivity openAttendance(MainActivity main) {
        // Child 3 of the bottom menu is the work tab; idling the main looper lets the tab switch
        // and the page's view be created before it is searched.
        main.getMenu().getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        GridView grid = pages.getItem(3).getView().findViewById(R.id.work_listview);
        // Scans every grid item for the one titled 打卡 and clicks it; the start it causes is then
        // read from the main screen's queue.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.title);
            if ("打卡".equals(title.getText().toString())) {
                grid.performItemClick(null, i, i);
            }
        }
        // getNextStartedActivity removes the start, and the assertion fails if the tap started any
        // other screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ToAttenanceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ToAttenanceActivity.class, intent).setup().get();
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View daily(ToAttenanceActivity screen) {
        // The punch state lives in the DailyAttendanceFragment, added under its class name as tag.
        return screen.getSupportFragmentManager().findFragmentByTag(DailyAttendanceFragment.class.getName()).getView();
    }

    @Test
    public void startThenEndPunchInsideTheRulesPlace() {
        EoaStore store = server.store();
        // With start and end both at 23:59, the assertions expect the start punch to be normal and
        // the end punch to come early.
        rule(store, "23:59", "23:59");
        LocationClient.setDeviceLocation(IN_LAT, IN_LNG, 30);

        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        View daily = daily(openAttendance(main));
        waitFor(() -> "已在打卡范围内".equals(text(daily, R.id.title)));
        assertEquals("上班打卡", text(daily, R.id.type));
        daily.findViewById(R.id.clock).performClick();
        // result_desc stays empty until the server has answered the punch.
        waitFor(() -> text(daily, R.id.result_desc).length() > 0);

        EoaStore.Punch start = store.todayPunch("u1", "c1");
        assertEquals("上班 - 正常", text(daily, R.id.result_desc));
        // The shown time is the stored attendanceTime from character 11 on, its time part.
        assertEquals("打卡时间 " + start.attendanceTime.substring(11), text(daily, R.id.result_time));
        // workType is 0 for this start punch and 1 for the end punch below.
        assertEquals(0, start.workType);
        assertEquals(1, start.attendanceType); // matched by the rule's place
        // Menu child 0 is the home tab; the first item of its panel shows the punch with the hours
        // and minutes taken from characters 11 to 16 of the stored time.
        main.getMenu().getChildAt(0).performClick();
        View home = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        String shown = "上班打卡(" + start.attendanceTime.substring(11, 16) + ")";
        waitFor(() -> shown.equals(text(((ViewGroup) ((ViewGroup) home.findViewById(R.id.parentPanel)).getChildAt(0)).getChildAt(1), R.id.content)));

        // opened again, the screen offers the end punch; before the end time it asks first
        ToAttenanceActivity again = openAttendance("13800000001", "a123456!");
        View daily2 = daily(again);
        waitFor(() -> "下班打卡".equals(text(daily2, R.id.type)) && "已在打卡范围内".equals(text(daily2, R.id.title)));
        // The end time has not come, so the tap asks first; the positive button punches anyway and
        // the result reads 早退.
        daily2.findViewById(R.id.clock).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("尚未到下班时间", text(ask.getWindow().getDecorView(), R.id.dialog_type));
        ask.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> text(daily2, R.id.result_desc).length() > 0);
        assertEquals("下班 - 早退", text(daily2, R.id.result_desc));
        assertEquals(1, store.todayPunch("u1", "c1").workType);
        // the screen reloads the rule after an end punch: the end punch may then be updated
        waitFor(() -> "更新下班打卡".equals(text(daily2, R.id.type)));
    }

    /** Taps the clock outside every place and answers the question "是" (punch as a field punch) or "否". */
    private static String punchOutsideAnswering(View daily, boolean yes) {
        // The question is read from add_dep_input, then exit_submit or exit_cancle answers it;
        // either way the dialog must close.
        daily.findViewById(R.id.clock).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        String question = text(ask.getWindow().getDecorView(), R.id.add_dep_input);
        ask.findViewById(yes ? R.id.exit_submit : R.id.exit_cancle).performClick();
        assertFalse(ask.isShowing());
        return question;
    }

    @Test
    public void withoutAPositionFixThePunchIsOutOfRangeAndDecliningSavesNothing() {
        rule(server.store(), "23:59", "23:59");
        View daily = daily(openAttendance("13800000001", "a123456!"));
        // No fix was set, so the screen cannot place the employee and reports out of range.
        waitFor(() -> "不在打卡范围内".equals(text(daily, R.id.title)));
        assertTrue(punchOutsideAnswering(daily, false).startsWith("不在打卡范围内"));
        // Running the main looper lets pending work finish, so the null check would also catch a
        // punch sent after declining.
        ShadowLooper.idleMainLooper();
        assertNull(server.store().todayPunch("u1", "c1"));
    }

    @Test
    public void outsideEveryPlaceTheCodeOffersAFieldPunchInstead() {
        rule(server.store(), "23:59", "23:59");
        // The OUT fix is far from the seed place, so accepting the question saves a field punch
        // with workType 2 and the fix's latitude.
        LocationClient.setDeviceLocation(OUT_LAT, OUT_LNG, 30);
        View daily = daily(openAttendance("13800000001", "a123456!"));
        waitFor(() -> "不在打卡范围内".equals(text(daily, R.id.title)));
        punchOutsideAnswering(daily, true);
        waitFor(() -> server.store().todayPunch("u1", "c1") != null);
        EoaStore.Punch field = server.store().todayPunch("u1", "c1");
        assertEquals(2, field.workType);
        assertEquals(OUT_LAT, field.lat, 1e-6);
    }

    @Test
    public void onTheRulesWifiAnywhereThePunchCountsAsInRange() {
        rule(server.store(), "23:59", "23:59");
        LocationClient.setDeviceLocation(OUT_LAT, OUT_LNG, 30);
        ToAttenanceActivity screen = openAttendance("13800000001", "a123456!");
        View daily = daily(screen);
        waitFor(() -> "不在打卡范围内".equals(text(daily, R.id.title)));

        // the system reports the office network as connected
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The broadcast carries only the connected state and the BSSID, which matches the seed
        // rule's Wi-Fi; the network's name is set on the WifiManager's connection info.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
        connected.putExtra(WifiManager.EXTRA_WIFI_INFO, ShadowWifiInfo.newInstance());
        connected.putExtra(WifiManager.EXTRA_BSSID, "02:00:00:00:01:00");
        WifiInfo office = ShadowWifiInfo.newInstance();
        shadowOf(office).setSSID("EOA-Office");
        shadowOf(office).setNetworkId(1);
        shadowOf((WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(office);
        // Sent from the screen so its receiver sees the connection; the title turns to in range
        // although the fix is still outside the place.
        screen.sendBroadcast(connected);
        waitFor(() -> "已在打卡范围内".equals(text(daily, R.id.title)));
        daily.findViewById(R.id.clock).performClick();
        waitFor(() -> server.store().todayPunch("u1", "c1") != null);
        EoaStore.Punch punch = server.store().todayPunch("u1", "c1");
        assertEquals(2, punch.attendanceType); // matched by the rule's Wi-Fi
        assertEquals("02:00:00:00:01:00", punch.macAddress);

        // its detail names the network
        AttendanceRecordActivity record = AttendanceRecordTest.openFromMenu(screen, R.id.record, AttendanceRecordActivity.class);
        AttendanceRecordDetailActivity shown = AttendanceRecordTest.openDetail(record, "正常打卡 (" + AttendanceRecordTest.hhmm(punch) + ")");
        assertTrue(MainScreenTest.position(shown.listView, "EOA-Office") >= 0);
    }
}
