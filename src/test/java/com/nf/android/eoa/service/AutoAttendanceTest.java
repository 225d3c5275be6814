/*
 * Tests the auto-punch switch and the service the main screen starts, using a faked device
 * position and one known nearby place. Before each test the device can locate and the place search
 * knows the office, and after each test both are reset so no test leaks into the next.
 * startService logs in and rebuilds AutoAttendanceService from the exact Intent the main screen
 * started. The tests then watch the server store for today's punch and the shadow for a self-stop.
 * Rule times decide the case: 23:59 keeps the work time open, while 00:00 has always already
 * passed.
 */
package com.nf.android.eoa.service;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.attendance.AutoAttendanceActivity;
import com.nf.android.eoa.ui.attendance.ClockInTest;
import com.nf.android.eoa.ui.attendance.ToAttenanceActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.EoaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching auto-punch on, and the service the main screen starts punching inside a rule's place within the work time. */
public class AutoAttendanceTest extends AppTestCase {

    /**
     * Kept as an instance so its device-location setup and reset can run around each test.
     */
    private final ClockInTest device = new ClockInTest();

    @Before
    public void deviceCanLocate() {
        device.deviceCanLocate();
        PoiInfo office = new PoiInfo();
        office.setName("总部大厦");
        office.setAddress("广州市天河区天河路100号");
        office.setLocation(new LatLng(23.1322, 113.3270));
        // The only place the search knows, whose name and address end up in the punch.
        PoiSearch.setKnownPlaces(Collections.singletonList(office));
    }

    @After
    public void forgetPlaces() {
        device.forgetPosition();
        PoiSearch.setKnownPlaces(Collections.emptyList());
    }

    /** Opens the main screen and runs the auto-punch service with the Intent the main screen started it by. */
    private AutoAttendanceService startService() {
        // Drains services started earlier, so the search below sees only what this login starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services that earlier screens started
        }
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        Intent started;
        // Skips other services the main screen started until it reaches the auto-punch one.
        do {
            started = shadowOf(main).getNextStartedService();
        } while (!AutoAttendanceService.class.getName().equals(started.getComponent().getClassName()));
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, as the system would.
        return Robolectric.buildService(AutoAttendanceService.class, started).create().startCommand(0, 1).get();
    }

    /** With the device inside the rule's place and the rule's times at the given time, starts the service. */
    private AutoAttendanceService startInside(String time) {
        // The rule starts and ends at the same time, and the device sits inside the rule's place
        // with accuracy 30.
        ClockInTest.rule(server.store(), time, time);
        LocationClient.setDeviceLocation(ClockInTest.IN_LAT, ClockInTest.IN_LNG, 30);
        return startService();
    }

    /** Lets the service's polls and the server's answers run for the given time of the main looper. */
    private static void runFor(long millis) {
        // waitFor keeps idling until its condition holds, so the looper runs for at least the
        // given wall-clock time.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void switchedOnTheServicePunchesOnArrivalInsideTheRulesPlace() {
        EoaStore store = server.store();
        EoaStore.Membership member = store.userByMobile("13800000001").membership("c1");
        // Auto-punch starts switched off on the server, so the toggle on the screen must turn it
        // on.
        member.whetherAutoPunchCard = 0;
        ClockInTest.rule(store, "23:59", "23:59");
        LocationClient.setDeviceLocation(ClockInTest.IN_LAT, ClockInTest.IN_LNG, 30);

        ToAttenanceActivity screen = ClockInTest.openAttendance("13800000001", "a123456!");
        waitFor(() -> "已在打卡范围内".equals(ClockInTest.text(ClockInTest.daily(screen), R.id.title)));
        // Opens the title bar's popup menu and picks its auto-punch item, which leads to
        // AutoAttendanceActivity.
        screen.findViewById(R.id.cancel_tv).performClick(); // the title bar's menu
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.auto).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(AutoAttendanceActivity.class.getName(), open.getComponent().getClassName());
        AutoAttendanceActivity auto = Robolectric.buildActivity(AutoAttendanceActivity.class, open).setup().get();
        ListView rows = auto.listView;
        // Row 1's toggle is built through the adapter and clicked, and the server flag turning to
        // 1 confirms the change was sent.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.bu_toggle).performClick();
        waitFor(() -> member.whetherAutoPunchCard == 1);

        AutoAttendanceService service = startService();
        waitFor(() -> store.todayPunch("u1", "c1") != null);
        EoaStore.Punch punch = store.todayPunch("u1", "c1");
        assertEquals(0, punch.workType);
        // The punch address joins the place's name and street address with the separator shown,
        // and workType 0 marks it as a start-of-work punch.
        assertEquals("总部大厦@*@*@广州市天河区天河路100号", punch.address);
        waitFor(() -> "自动打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void outsideThePlaceItWaitsAndPunchesWhenTheDeviceArrives() {
        EoaStore store = server.store();
        ClockInTest.rule(store, "23:59", "23:59");
        LocationClient.setDeviceLocation(ClockInTest.OUT_LAT, ClockInTest.OUT_LNG, 30);

        AutoAttendanceService service = startService();
        // After three seconds outside the place there is no punch, and the service keeps running
        // and polling.
        runFor(3000);
        assertNull(store.todayPunch("u1", "c1"));
        assertFalse(shadowOf(service).isStoppedBySelf());

        LocationClient.setDeviceLocation(ClockInTest.IN_LAT, ClockInTest.IN_LNG, 30);
        waitFor(() -> store.todayPunch("u1", "c1") != null); // at the next poll, 30 s later
    }

    @Test
    public void afterTheEndTimeItStopsWithoutPunching() {
        EoaStore store = server.store();
        AutoAttendanceService service = startInside("00:00");
        // With the end time of 00:00 already past, the service stops itself without sending a
        // punch.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertNull(store.todayPunch("u1", "c1"));
    }

    @Test
    public void switchedOffItPunchesNothing() {
        EoaStore store = server.store();
        store.userByMobile("13800000001").membership("c1").whetherAutoPunchCard = 0;
        AutoAttendanceService service = startInside("23:59");
        // When switched off, the service stops during startCommand itself, and three seconds later
        // there is still no punch.
        assertTrue(shadowOf(service).isStoppedBySelf());
        runFor(3000);
        assertNull(store.todayPunch("u1", "c1"));
    }
}
