/*
 * Exercises the program's entry points other than its launcher icon by sending broadcasts and
 * building activities the way the platform or an SDK would. push() sends a broadcast in the push
 * SDK's action format and drains the main looper, and broadcastActions() lists every action the
 * app has broadcast so far, so tests can count new ones. armed() finds a scheduled reminder by
 * request code and checks its time of day. Most tests first log in through MainScreenTest.openMain
 * against the test server, then change the server's store or the device state. They observe the
 * outcome through started Intents, toasts, preferences, alarms and notifications.
 */
package com.nf.android.eoa.reciver;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.WorkAlertAPI;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.service.LocMonitorService;
import com.nf.android.eoa.ui.BlankActivity;
import com.nf.android.eoa.ui.StartActivity;
import com.nf.android.eoa.ui.attendance.ClockInTest;
import com.nf.android.eoa.ui.attendance.ToAttenanceActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.wxapi.WXEntryActivity;
import com.nf.android.eoa.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.AttendanceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ways into the program other than its icon: push messages, an expired login, boot and reminders, WeChat's screens. */
public class BackgroundEntryTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Phone-state and location permissions are granted before each test, so screens and
        // services started here see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands a message to the app's receivers as the push SDK broadcasts it. */
    private static void push(String action, String extra) {
        // The action is the SDK's intent prefix plus the given name, and the message extra is
        // always "msg". The extra is attached only when one is given, so a null sends a push with
        // no extra at all.
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        intent.putExtra("cn.jpush.android.MESSAGE", "msg");
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        app().sendBroadcast(intent);
        // Idling runs the receivers and anything they post before the test checks the outcome.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the shadow's record of broadcasts sent through the application, in send order. Later
     * calls return a longer list, so tests compare its size before and after.
     */
    private static List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        return actions;
    }

    @Test
    public void aTappedNotificationOpensTheStartLoggedOutAndTheMainScreenLoggedIn() {
        UserInfoBean.getInstance().clear(); // a new process: nobody logged in
        push("NOTIFICATION_OPENED", "{\"type\":\"notice\"}");
        // With nobody logged in, the tapped notification starts StartActivity straight from the
        // application context.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());

        MainScreenTest.openMain("13800000001", "a123456!");
        // Logging in queued its own started activities, and without clearing them
        // getNextStartedActivity would return one of those instead of the push's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        push("NOTIFICATION_OPENED", "{\"type\":\"notice\"}");
        Intent blank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());
        // BlankActivity gets the push's extra unchanged, then forwards to MainActivity marked
        // from_push and closes itself.
        assertEquals("{\"type\":\"notice\"}", blank.getStringExtra("cn.jpush.android.EXTRA"));
        BlankActivity screen = Robolectric.buildActivity(BlankActivity.class, blank).setup().get();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("from_push", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLogoutPushEndsTheSessionAndOtherPushesRefreshTheHomeCounts() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // Opens the home tab. The badge is the second child of the tab's first child and counts
        // its unread items, starting at 2.
        main.getMenu().getChildAt(0).performClick();
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) main.getMenu().getChildAt(0)).getChildAt(0)).getChildAt(1);
        waitFor(() -> "2".equals(badge.getText().toString())); // the company's notice and the own payslip

        // A new to-do on the server shows up only after a received notification makes the home tab
        // reload its counts, so the badge reaches 3.
        server.store().addTodo("approval", "c1", "u1", "王小明的请假申请");
        push("NOTIFICATION_RECEIVED", null);
        waitFor(() -> "3".equals(badge.getText().toString()));

        push("MESSAGE_RECEIVED", "{\"other\":\"x\"}"); // a custom message that is no logout changes nothing
        assertFalse(main.isFinishing());
        // A custom message whose extra names a system logout shows the logout toast and closes the
        // main screen. It also starts StartActivity with is_exit and clears the saved auto-login
        // flag.
        push("MESSAGE_RECEIVED", "{\"system_logout\":\"logout\"}");
        assertEquals(main.getString(R.string.logout), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("is_exit", false));
        assertFalse(PrefsUtil.getBoolean("auto_login", false));
    }

    @Test
    public void aFailedAliasBindingIsTriedAgainAfterAPause() {
        MainScreenTest.openMain("13800000001", "a123456!");
        // Broadcasts from the login are cleared, so only the retry is counted below.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Asks the push handler to bind the alias saved as device_imei, under sequence 7.
        JPushOperatorHandler.NotificationConfig config = new JPushOperatorHandler.NotificationConfig();
        config.isAliasAction = true;
        config.alias = PrefsUtil.getString("device_imei", "");
        JPushOperatorHandler.getInstance().handleAction(app(), 7, config);

        // the SDK reports the binding failed (e.g. a timeout): the registration is tried again a minute later
        cn.jpush.android.api.JPushMessage failed = new cn.jpush.android.api.JPushMessage();
        // The failure carries the same sequence 7 as the request above, which lets the receiver
        // match it to the pending alias action.
        failed.setSequence(7);
        failed.setErrorCode(6002);
        Intent result = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE);
        result.putExtra(JPushInterface.EXTRA_OPERATION, JPushInterface.OPERATION_ALIAS);
        result.putExtra(JPushInterface.EXTRA_OPERATION_RESULT, failed);
        new MyJPushMessageReceiver().onReceive(app(), result);
        ShadowLooper.idleMainLooper();
        // Baseline count after the failure is handled. Nothing new appears in the first 59
        // seconds, and exactly one broadcast is added by second 61, so the retry is delayed by
        // about a minute.
        int sent = broadcastActions().size();
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(sent, broadcastActions().size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(sent + 1, broadcastActions().size());
        assertEquals(JPushInterface.ACTION_RECEIVE_MESSAGE, broadcastActions().get(sent));

        // the push service's registration id reaches the app as a data change
        push("REGISTRATION", null);
        // The app announces the registration through its own data-change action, spelled as the
        // app spells it.
        assertTrue(broadcastActions().contains("com.nf.android.eoa.ACTION_DATA_CHANG"));
    }

    @Test
    public void anExpiredLoginSendsTheUserBackToTheStart() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // the session ends elsewhere: the home tab's next call is refused
        server.store().expireSession(UserInfoBean.getInstance().getToken_id());
        main.getMenu().getChildAt(0).performClick();
        // The received push makes the home tab call the server again, and the refusal closes the
        // main screen with the "login expired" toast and an is_exit start.
        push("NOTIFICATION_RECEIVED", null);
        waitFor(main::isFinishing);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("is_exit", false));
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to the rule's day
     * codes, where Monday is "1" and Sunday "7". A Sunday gives index 0, which is "7", and a
     * Wednesday (4) gives index 3, which is "3". The argument 1 names tomorrow.
     */
    private static String weekday(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysFromToday);
        String[] weekdays = {"7", "1", "2", "3", "4", "5", "6"};
        return weekdays[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The reminder alarm of the code, checked to ring at the time of day of at, after now. */
    private static void armed(int code, long at) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        // Every alarm that starts a service must start LocMonitorService. Among the other alarms
        // the one with the given request code is kept, and the last match wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            ShadowPendingIntent pending = shadowOf(alarm.operation);
            if (pending.isServiceIntent()) {
                assertEquals(LocMonitorService.class.getName(), pending.getSavedIntent().getComponent().getClassName());
            } else if (pending.getRequestCode() == code) {
                found = alarm;
            }
        }
        assertNotNull(found);
        // The difference is taken modulo one day and truncated to whole seconds, so any number of
        // days later passes if the time of day matches. For example, a trigger 86 400 500 ms after
        // at leaves 500 ms, and 500/1000 is 0.
        assertEquals(0, (found.getTriggerAtMs() - at) % (24 * 60 * 60 * 1000L) / 1000);
        assertTrue(found.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void aLoginArmsTheRulesRemindersThatABootRearmsAndARuleDayShowsThePunchReminder() {
        // The 09:00–18:00 rule repeats only tomorrow, so the login must arm the reminders without
        // today counting as a rule day.
        AttendanceStore.Rule rule = ClockInTest.rule(server.store(), "09:00", "18:00");
        rule.workDays = weekday(1);
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // A saved rule count of 1 shows the rules have been loaded. The start reminder then uses
        // request code 1000 and the end reminder 2000.
        waitFor(() -> PrefsUtil.getInt("kq_rule_count", 0) == 1);
        armed(1000, DateUtils.getAlarmBeforeWork("09:00"));
        armed(2000, DateUtils.getAlarmAfterWork("18:00"));

        // the rule doesn't repeat today: its reminder shows nothing
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alarm = new Intent("com.nf.android.eoa.action.ACTION_ALARM_RECEIVER");
        // Reminder for rule 0, start of work, as the alarm delivers it. Today isn't among the
        // rule's days, so no notification is posted.
        alarm.putExtra("title", "上班考勤").putExtra("ruleNum", 0).putExtra("attendanceType", 1);
        app().sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());

        // it repeats today from the main screen's next start; a restart loses the alarms and the boot re-arms them
        rule.workDays = weekday(0) + "," + weekday(1);
        // Fetches the rules again for the main screen, and waiting on kq_repeat0 (rule 0's saved
        // days) ensures the new days were stored before the alarms are dropped.
        WorkAlertAPI.getWorkTimeAndSetAlarm(main);
        waitFor(() -> rule.workDays.equals(PrefsUtil.getString("kq_repeat0", "")));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Cancels over a copy, because cancel changes the shadow's list of scheduled alarms while
        // it is being read.
        for (ShadowAlarmManager.ScheduledAlarm lost : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            alarms.cancel(lost.operation);
        }
        // With loc_on set, the boot receiver also schedules the location monitor, which is why
        // three alarms are expected.
        PrefsUtil.putBoolean("loc_on", true);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size()); // the location monitor, start and end of work
        armed(1000, DateUtils.getAlarmBeforeWork("09:00"));
        armed(2000, DateUtils.getAlarmAfterWork("18:00"));

        // the reminder shows and opens the punch screen
        app().sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        // The shadow looks up the notification by its id, which is the value of
        // R.drawable.app_logo.
        Notification shown = shadowOf(notifications).getNotification(R.drawable.app_logo);
        assertEquals("上班考勤", shadowOf(shown).getContentTitle().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ToAttenanceActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void weChatsScreensPassOnThePayResultAndCloseAfterAShare() {
        // Built without any Intent, WeChat's entry screen closes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());

        // the pay result as WeChat hands it to the app: signed extras naming the command
        PayResp resp = new PayResp();
        // A cancelled payment as the SDK writes it into extras, with errCode −2 and its message.
        resp.errCode = -2;
        resp.errStr = "用户取消";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent().putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_sdkVersion", 0x26060400);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // The checksum extra is computed from the same version number and package name the extras
        // above carry.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, 0x26060400, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", 5);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        Intent passed = null;
        // The pay screen passes the result on as an app broadcast, and the last one with that
        // action is the one checked.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.nf.android.eoa.wechat_receiver".equals(sent.getAction())) {
                passed = sent;
            }
        }
        assertNotNull(passed);
        assertEquals(-2, passed.getIntExtra("wechat_errcode", 0));
        assertEquals("用户取消", passed.getStringExtra("wechat_errstr"));
    }
}
