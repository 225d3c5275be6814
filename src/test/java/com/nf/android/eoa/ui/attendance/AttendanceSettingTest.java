/*
 * Drives the admin side of attendance through Robolectric: the admin account opens the rules
 * screen from the attendance menu, each rule screen and editor is built from the intent the
 * previous screen started for a result, and results are handed back by hand with receiveResult.
 * Assertions read the fake server's AttendanceStore directly, and an employee then logs in to
 * check that the punch screen follows the change. Every test starts from the seed rule of company
 * c1 set to every day with 23:59 times, and the static fake fix and place list are reset after
 * each test.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import server.AttendanceStore;

import static com.nf.android.eoa.ui.main.MainScreenTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The admin's rules: the list, adding, editing and deleting a rule with its time, place and Wi-Fi
 * editors, the whitelist, and an employee's punch screen following the change.
 */
public class AttendanceSettingTest extends AppTestCase {

    /**
     * The server's attendance area, read live by the assertions and waits, so a save made through
     * the screens shows here with no reload.
     */
    private AttendanceStore rules;

    /**
     * Reuses ClockInTest's setup to grant the permissions and enable GPS, then sets the seed rule
     * to all seven days, so today is always a workday on the employee's screen.
     */
    @Before
    public void deviceCanLocate() {
        new ClockInTest().deviceCanLocate();
        rules = server.store().area(AttendanceStore.class);
        ClockInTest.rule(server.store(), "23:59", "23:59");
    }

    /**
     * LocationClient and PoiSearch hold the fake fix and the known places statically, so they are
     * reset here; otherwise a later test would see this test's position or places.
     */
    @After
    public void forgetPlaces() {
        LocationClient.clearDeviceLocation();
        PoiSearch.setKnownPlaces(Collections.emptyList());
    }

    /** Taps the rule's row and opens the rule screen it starts for a result. */
    private static ShadowActivity.IntentForResult openRule(AttendanceSettingActivity setting, String name) {
        // The list fills asynchronously, so the row is awaited first; its position is passed as
        // both position and id of the click.
        waitFor(() -> position(setting.listView, name) >= 0);
        int row = position(setting.listView, name);
        setting.listView.performItemClick(null, row, row);
        // getNextStartedActivityForResult removes the start from the queue, so the caller keeps it
        // to hand a result back later.
        return shadowOf(setting).getNextStartedActivityForResult();
    }

    /**
     * Builds a fresh row view from the adapter, not the one on screen, and clicks its child with
     * the given id; this works because the adapter binds that child's listener when it makes the
     * view. In the rule form, rows 9 and 10 are the save and delete buttons.
     */
    private static void tap(ListView list, int row, int id) {
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    /** The employee's punch screen, with punching off: its state text once the rule has arrived. */
    private static String employeeSees() {
        View daily = employeesScreen();
        // Punching is expected to be off in every case this helper serves: no rule, a whitelisted
        // employee or a non-workday.
        assertFalse(daily.findViewById(R.id.clock).isEnabled());
        return ClockInTest.text(daily, R.id.title);
    }

    /** The employee's punch screen once its rule has arrived. */
    private static View employeesScreen() {
        // Empties the application's queue of started screens, so starts left by the admin's steps
        // are gone before the employee logs in.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the admin's steps opened
        }
        View daily = ClockInTest.daily(ClockInTest.openAttendance("13800000001", "a123456!"));
        // A title containing 打卡 marks that the rule's answer has arrived and the state text is
        // final.
        waitFor(() -> ClockInTest.text(daily, R.id.title).contains("打卡"));
        return daily;
    }

    @Test
    public void theAdminRenamesAndDeletesTheRuleAndTheEmployeesPunchFollows() {
        // The admin account logs in; the rule is renamed and saved, reopened under its new name,
        // then deleted.
        AttendanceSettingActivity setting = AttendanceRecordTest.openFromMenu("13800000002", "b123456!", R.id.setting, AttendanceSettingActivity.class);
        ShadowActivity.IntentForResult edit = openRule(setting, "总部考勤");
        AttendanceRuleDetialActivity detail = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, edit.intent).setup().get();
        waitFor(() -> position(detail.listView, "总部考勤") >= 0); // filled in once the members are read
        assertTrue(position(detail.listView, "总部大厦") >= 0);
        // Row 1 of the form holds the name editor; the EditText is found inside a freshly built
        // row view and given the new name.
        AttendanceRecordTest.find(detail.listView.getAdapter().getView(1, null, detail.listView), EditText.class).setText("总部考勤(新)");
        tap(detail.listView, 9, R.id.bottom_submit); // 保存
        waitFor(detail::isFinishing);
        assertEquals("总部考勤(新)", rules.rules("c1").get(0).tableName);
        // Renaming keeps the members: the stored rule still lists u1, u2 and u3, in that order.
        assertEquals(Arrays.asList("u1", "u2", "u3"), Arrays.asList(rules.rules("c1").get(0).inList.stream().map(r -> r.id).toArray()));
        // Handing RESULT_OK back makes the list load again, which is why the next openRule finds
        // the new name.
        shadowOf(setting).receiveResult(edit.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult again = openRule(setting, "总部考勤(新)");
        AttendanceRuleDetialActivity second = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, again.intent).setup().get();
        waitFor(() -> position(second.listView, "总部考勤(新)") >= 0);
        // Row 10 deletes, but first asks in a dialog, and exit_submit confirms.
        tap(second.listView, 10, R.id.bottom_submit); // 删除
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.exit_submit).performClick();
        waitFor(second::isFinishing);
        assertTrue(rules.rules("c1").isEmpty());

        // With the company's only rule gone, the employee's screen reports that no rule is set and
        // keeps punching off.
        assertEquals("未设置打卡规则，无法上下班打卡", employeeSees());
    }

    @Test
    public void clearingEveryMemberOfARuleTakesThemOffIt() {
        // The seed rule is cut down to the single member u1, so its summary later counts one
        // person.
        rules.rules("c1").get(0).inList.removeIf(member -> !"u1".equals(member.id));
        AttendanceSettingActivity setting = rulesScreen();
        // the member picker fills the phone's contacts, which the rule screen reads its members from
        AttendanceRuleDetialActivity first = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, openRule(setting, "总部考勤").intent).setup().get();
        first.listView.performItemClick(null, 2, 2); // 打卡人员
        toggleDeveloper(first);
        // Finished without saving, so the store still holds u1 as the only member.
        first.finish();

        AttendanceRuleDetialActivity detail = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, openRule(setting, "总部考勤").intent).setup().get();
        // Waiting for the one-member summary ensures the members were read before the picker
        // opens, so the toggle starts from a ticked contact.
        waitFor(() -> position(detail.listView, "王小明等1人") >= 0);
        detail.listView.performItemClick(null, 2, 2); // 打卡人员: untick him and confirm nobody
        toggleDeveloper(detail);
        tap(detail.listView, 9, R.id.bottom_submit); // 保存
        waitFor(detail::isFinishing);
        // Saving with nobody picked stores an empty member list instead of keeping the old one.
        assertTrue(rules.rules("c1").get(0).inList.isEmpty());
    }

    @Test
    public void aWhitelistedEmployeeNeedsNoPunch() {
        // The whitelist is written straight into the store for u1, with an empty second list,
        // bypassing the admin screens.
        rules.updateWhiteList("c1", Collections.singletonList("u1"), Collections.emptyList());
        assertEquals("已设置白名单，无需上下班打卡", employeeSees());
    }

    @Test
    public void theAdminTakesTodayOutOfTheWorkDaysAndTheEmployeeNeedNotPunch() {
        AttendanceSettingActivity setting = AttendanceRecordTest.openFromMenu("13800000002", "b123456!", R.id.setting, AttendanceSettingActivity.class);
        ShadowActivity.IntentForResult edit = openRule(setting, "总部考勤");
        AttendanceRuleDetialActivity detail = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, edit.intent).setup().get();
        waitFor(() -> position(detail.listView, "总部考勤") >= 0);
        detail.listView.performItemClick(null, 3, 3); // 打卡时间
        // Row 3 starts the week editor for a result; the result intent is handed back by hand once
        // bottomBtn has finished it.
        ShadowActivity.IntentForResult times = shadowOf(detail).getNextStartedActivityForResult();
        WorkTimeSettingActivity week = Robolectric.buildActivity(WorkTimeSettingActivity.class, times.intent).setup().get();
        // rows 1 to 7 are Sunday to Saturday
        week.listView.getAdapter().getView(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), null, week.listView).performClick();
        week.bottomBtn.performClick();
        shadowOf(detail).receiveResult(times.intent, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        tap(detail.listView, 9, R.id.bottom_submit); // 保存
        waitFor(detail::isFinishing);
        // Seven seeded days minus today leaves six comma-separated entries in workDays.
        assertEquals(6, rules.rules("c1").get(0).workDays.split(",").length);

        assertEquals("非工作日，无需上下班打卡", employeeSees());
    }

    @Test
    public void theHolidaySwitchGoesToTheServer() {
        AttendanceSettingActivity setting = AttendanceRecordTest.openFromMenu("13800000002", "b123456!", R.id.setting, AttendanceSettingActivity.class);
        waitFor(() -> position(setting.listView, "总部考勤") >= 0);
        // The switch is a row of the rules list, found by its label once the rules have arrived;
        // each click sends a new value, and the waits expect the stored value to go from 1 to 2.
        int row = position(setting.listView, "同步法定节假日");
        setting.listView.performItemClick(null, row, row);
        waitFor(() -> "1".equals(rules.timeSwitch("c1")));
        setting.listView.performItemClick(null, row, row);
        waitFor(() -> "2".equals(rules.timeSwitch("c1")));
    }

    /** The admin's rules screen, from the attendance screen's menu, once the rules have arrived. */
    private static AttendanceSettingActivity rulesScreen() {
        AttendanceSettingActivity setting = AttendanceRecordTest.openFromMenu("13800000002", "b123456!", R.id.setting, AttendanceSettingActivity.class);
        waitFor(() -> position(setting.listView, "总部考勤") >= 0);
        return setting;
    }

    /** The screen that the last tap started for a result. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // peek leaves the start in the queue, so back can later take it and pair the result with
        // the same request.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Fails at once if the tap started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity from, Activity done) {
        // Asserts the screen has finished, so its result code and intent are the ones it set on
        // leaving.
        assertTrue(done.isFinishing());
        // Consumes the start that started only peeked, then delivers the finished screen's code
        // and intent to it.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static void click(ListView list, int row) {
        // Like tap, but clicks the whole freshly built row view instead of one child.
        list.getAdapter().getView(row, null, list).performClick();
    }

    /** Taps a time row, turns the picker of the dialog it shows to the time and presses the dialog's button. */
    private static void pickTime(WorkTimeSettingActivity week, int row, int hour, int minute) {
        click(week.listView, row);
        // The latest dialog is taken to be the one this tap showed, so no other dialog may open in
        // between.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = AttendanceRecordTest.find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** In the member picker that the screen opened: loads the contacts, ticks or unticks 王小明 of 研发部 and confirms. */
    private static void toggleDeveloper(Activity from) {
        // The picker must be the screen the last tap started; its list first loads the contacts
        // from the server.
        ContactPickActivity pick = started(from, ContactPickActivity.class);
        ListView rows = pick.findViewById(R.id.list_view);
        // Loading ends either with the top department or with a retry row; in the failing case row
        // 0 is clicked to fetch again.
        waitFor(() -> position(rows, "数据加载失败，请点击重新获取") >= 0 || position(rows, "总经办(3)") >= 0);
        if (position(rows, "总经办(3)") < 0) {
            click(rows, 0);
        }
        // Each department is awaited only after the one before it was opened, and the main looper
        // is run after each click so the list has refreshed before the next lookup.
        for (String department : new String[]{"总经办(3)", "研发部(1)"}) {
            waitFor(() -> position(rows, department) >= 0);
            rows.performItemClick(null, position(rows, department), 0);
            ShadowLooper.idleMainLooper();
        }
        waitFor(() -> position(rows, "王小明") >= 0);
        // Ticking the checkbox flips the contact, so the same helper adds or removes that member
        // depending on whether the picker opened with the contact ticked.
        tap(rows, position(rows, "王小明"), R.id.checkbox);
        ShadowLooper.idleMainLooper();
        // Confirm finishes the picker, and back hands its result to the screen that opened it.
        pick.findViewById(R.id.confirm_button).performClick();
        back(from, pick);
    }

    @Test
    public void aNewRuleWithItsTimesAndPlaceReachesItsMember() {
        // A known place at the OUT coordinates, with the device fixed there to 30 m, so the map
        // editor finds it at the fix and the employee later stands inside it.
        PoiInfo lab = new PoiInfo();
        lab.setName("科学城园区");
        lab.setAddress("广州市黄埔区科学大道8号");
        lab.setLocation(new LatLng(ClockInTest.OUT_LAT, ClockInTest.OUT_LNG));
        PoiSearch.setKnownPlaces(Collections.singletonList(lab));
        LocationClient.setDeviceLocation(ClockInTest.OUT_LAT, ClockInTest.OUT_LNG, 30);
        AttendanceSettingActivity setting = rulesScreen();
        // The plus in the title bar starts an empty rule form; rows 1, 2, 3 and 5 are its name,
        // members, times and place.
        setting.titleBar.getRightTextView().performClick(); // +
        AttendanceRuleDetialActivity detail = started(setting, AttendanceRuleDetialActivity.class);
        ListView form = detail.listView;
        AttendanceRecordTest.find(form.getAdapter().getView(1, null, form), EditText.class).setText("科学城考勤");
        form.performItemClick(null, 2, 2); // 打卡人员
        toggleDeveloper(detail);

        form.performItemClick(null, 3, 3); // 打卡时间
        WorkTimeSettingActivity week = started(detail, WorkTimeSettingActivity.class);
        // Tapping each of rows 1 to 7 once gives all seven days, which the store later holds as
        // 1,2,3,4,5,6,7.
        for (int day = 1; day <= 7; day++) {
            click(week.listView, day);
        }
        // Rows 9 and 10 set the start and end times: 08:30, which the employee's tips quote below,
        // and 23:59.
        pickTime(week, 9, 8, 30);
        pickTime(week, 10, 23, 59);
        week.bottomBtn.performClick();
        back(detail, week);

        form.performItemClick(null, 5, 5); // 打卡位置
        AddAttendanceLocationActivity places = started(detail, AddAttendanceLocationActivity.class);
        // Row 1 of the place editor opens the map screen for a result, and row 2 below opens the
        // range dialog.
        click(places.listView, 1); // 位置
        AddAttendanceLocationDetailActivity map = started(places, AddAttendanceLocationDetailActivity.class);
        waitFor(() -> position(map.listView, "科学城园区") >= 0); // the place at the fix
        // The title bar's right text confirms the place at the fix and finishes the map screen.
        map.titleBar.getRightTextView().performClick();
        back(places, map);
        click(places.listView, 2); // 范围
        // The range dialog holds a ListView whose item 3 is the 300 m choice, as the stored
        // distance of 300 checks.
        AttendanceRecordTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 3, 3); // 300米
        places.bottomSubmit.performClick();
        back(detail, places);

        tap(form, 9, R.id.bottom_submit); // 保存
        waitFor(detail::isFinishing);
        // The form is finished and its result handed back, so the list reloads and shows the new
        // rule.
        back(setting, detail);
        waitFor(() -> position(setting.listView, "科学城考勤") >= 0);
        // The rule the store gives for u1 is the new one, which shows the member pick reached the
        // server.
        AttendanceStore.Rule added = rules.ruleOf("u1", "c1");
        assertEquals("科学城考勤", added.tableName);
        assertEquals("1,2,3,4,5,6,7", added.workDays);
        assertEquals(300, added.positionSettingList.get(0).distance);

        View daily = employeesScreen();
        // The employee stands at the new rule's place, so the screen reports in range and quotes
        // the 08:30 start.
        waitFor(() -> "已在打卡范围内".equals(ClockInTest.text(daily, R.id.title)));
        assertEquals("请在08:30前打卡，否则视为迟到", ClockInTest.text(daily, R.id.tips));
    }

    @Test
    public void thePlaceEditorDropsTheRulesPlaceAndTheWifiEditorAddsTheConnectedNetwork() {
        // The fix lies inside the seed rule's place, so after that place is dropped the employee
        // here is out of range.
        LocationClient.setDeviceLocation(ClockInTest.IN_LAT, ClockInTest.IN_LNG, 30);
        AttendanceSettingActivity setting = rulesScreen();
        ShadowActivity.IntentForResult edit = openRule(setting, "总部考勤");
        AttendanceRuleDetialActivity detail = Robolectric.buildActivity(AttendanceRuleDetialActivity.class, edit.intent).setup().get();
        waitFor(() -> position(detail.listView, "总部考勤") >= 0);

        detail.listView.performItemClick(null, 5, 5); // 打卡位置
        AddAttendanceLocationActivity places = started(detail, AddAttendanceLocationActivity.class);
        assertTrue(position(places.listView, "总部大厦") >= 0);
        // item_right on row 0 deletes the only listed place, the one just asserted.
        tap(places.listView, 0, R.id.item_right); // 删除
        places.bottomSubmit.performClick();
        back(detail, places);

        detail.listView.performItemClick(null, 6, 6); // 打卡WiFi
        AttendanceRuleSetWifiActivity wifi = started(detail, AttendanceRuleSetWifiActivity.class);
        // the system reports the network the phone is on
        WifiInfo lab = ShadowWifiInfo.newInstance();
        // The system reports SSIDs wrapped in quotes; the editor's list is awaited under the bare
        // name.
        shadowOf(lab).setSSID("\"EOA-Lab\"");
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
                .putExtra(WifiManager.EXTRA_WIFI_INFO, lab)
                .putExtra(WifiManager.EXTRA_BSSID, "02:00:00:00:02:00");
        // Sent from the Wi-Fi editor so its receiver sees the connected network and lists it for
        // ticking.
        wifi.sendBroadcast(connected);
        waitFor(() -> position(wifi.listView, "EOA-Lab") >= 0);
        click(wifi.listView, position(wifi.listView, "EOA-Lab"));
        wifi.findViewById(R.id.btnConfirm).performClick();
        back(detail, wifi);

        tap(detail.listView, 9, R.id.bottom_submit); // 保存
        waitFor(detail::isFinishing);
        AttendanceStore.Rule changed = rules.rules("c1").get(0);
        assertTrue(changed.positionSettingList.isEmpty());
        // The newly added BSSID comes first, followed by the one the seed rule already held.
        assertEquals(Arrays.asList("02:00:00:00:02:00", "02:00:00:00:01:00"),
                Arrays.asList(changed.wifiSettings.stream().map(w -> w.macAddress).toArray()));

        View daily = employeesScreen();
        waitFor(() -> "不在打卡范围内".equals(ClockInTest.text(daily, R.id.title))); // at the place no longer listed
    }

    @Test
    public void theWhitelistIsPickedFromTheContactsAndEmptiedAgain() {
        AttendanceSettingActivity setting = rulesScreen();
        // The whitelist is a row of the rules list; tapping it opens the contact picker, and the
        // confirmed pick is sent to the server.
        int row = position(setting.listView, "白名单");
        setting.listView.performItemClick(null, row, row);
        toggleDeveloper(setting);
        waitFor(() -> rules.whiteListed("u1", "c1"));
        // Once the list reloads, the row's summary names the one picked contact and the count.
        waitFor(() -> position(setting.listView, "王小明等1人") >= 0);

        // picked again, the picker starts from him: untick him and confirm nobody
        setting.listView.performItemClick(null, row, row);
        toggleDeveloper(setting);
        // Unticking the only contact and confirming takes u1 off the whitelist.
        waitFor(() -> !rules.whiteListed("u1", "c1"));
    }
}
