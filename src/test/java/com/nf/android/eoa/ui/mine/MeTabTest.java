/*
 * Robolectric tests that drive the app's me tab and settings screens against an in-process test
 * server, then check both the screens and what the server store recorded. Each test logs in
 * through MainScreenTest.openMain and reaches the next screen from the Intent the previous one
 * recorded. It then builds that screen with open, which first asserts the Intent names the
 * expected class. tapMeRow is the shared way into the me tab's rows, and type fills a digit
 * password view. Time windows such as the second-password window and the error lock are tested by
 * backdating the values stored through PrefsUtil rather than by waiting.
 */
package com.nf.android.eoa.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.password.ConfirmIdenfityActivity;
import com.nf.android.eoa.ui.password.ConfirmPasswordMain;
import com.nf.android.eoa.ui.password.ModifyGesturePassword;
import com.nf.android.eoa.ui.password.SetPasswordMain;
import com.nf.android.eoa.ui.setting.FeedBackActivity;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.ui.setting.PersonalSettingActivity;
import com.nf.android.eoa.ui.setting.Settings;
import com.nf.android.eoa.update.DownloadAPKService;
import com.nf.android.eoa.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.resources.ids.ViewIds;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import server.MeStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: payslips behind the second password, setting and changing that password, profile, help, feedback, the update. */
public class MeTabTest extends AppTestCase {

    /**
     * Runs before each test so that screens which check these runtime permissions go on without
     * asking for them.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * One part of the test server's store, used both to seed data such as a second password and to
     * read back what the app sent.
     */
    private MeStore me() {
        return server.store().area(MeStore.class);
    }

    /** Logs in and taps the me tab's row that shows the text; returns the main screen. */
    private static MainActivity tapMeRow(String mobile, String password, String row) {
        // The row click only records the next Intent on the main activity; callers read it with
        // shadowOf(main).getNextStartedActivity().
        MainActivity main = MainScreenTest.openMain(mobile, password);
        tapMeRow(main, row);
        return main;
    }

    /**
     * Overload for an already logged-in main screen, used to tap a row again. It clicks the last
     * menu child and takes the last pager page, so the me tab must stay last in both.
     */
    private static void tapMeRow(MainActivity main, String row) {
        ViewGroup menu = main.getMenu();
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        // Idling lets the tab switch and fragment creation finish before the fragment's view is
        // read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        ListView list = pages.getItem(pages.getCount() - 1).getView().findViewById(R.id.listview);
        // The rows load from the server asynchronously, so this polls until
        // MainScreenTest.position finds the text at a non-negative position.
        waitFor(() -> MainScreenTest.position(list, row) >= 0);
        int position = MainScreenTest.position(list, row);
        // The row view is bound fresh through the adapter so the click carries a real view, as a
        // tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Robolectric records started activities without launching them, so tests build the target
     * here. The assert fails at once if navigation went to another screen.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * pswView is taken as a ViewGroup whose first child is the EditText; setting all digits at
     * once is what the screen reacts to.
     */
    private static void type(View pswView, String digits) {
        EditText input = (EditText) ((ViewGroup) pswView).getChildAt(0);
        input.setText(digits);
    }

    @Test
    public void payslipsOpenAfterTheSecondPasswordAndAgainWithinFiveMinutes() {
        // Seeds user u1 with second-password type 2 and digits 1357; the confirm screen is then
        // expected to get 2 as its confirmType extra.
        me().setSecondPassword("u1", 2, "1357");
        MainActivity main = tapMeRow("13800000001", "a123456!", "工资条");
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(2, ask.getIntExtra("confirmType", 0));
        ConfirmPasswordMain confirm = open(ConfirmPasswordMain.class, ask);
        type(confirm.findViewById(R.id.pswView), "1357");
        // The controller is kept so the guide can be paused later, which is what starts the
        // five-minute window tested below.
        ActivityController<SalaryQueryGuideActivity> guideController =
                Robolectric.buildActivity(SalaryQueryGuideActivity.class, nextScreen(confirm)).setup();
        SalaryQueryGuideActivity guide = guideController.get();
        // Once the correct code forwards to the guide, the confirm screen finishes itself.
        assertTrue(confirm.isFinishing());

        ListView months = guide.findViewById(R.id.list_view);
        waitFor(() -> MainScreenTest.position(months, "未阅") >= 0);
        assertEquals(2, months.getAdapter().getCount()); // 2024: September (unread), August
        assertEquals("2024年", ((TextView) guide.findViewById(R.id.tv_year)).getText().toString());
        // Position 0 is the newest month and is expected to show its amount.
        assertEquals(0, MainScreenTest.position(months, "8650.00"));
        months.performItemClick(null, 0, 0);
        SalaryQueryActivity slip = open(SalaryQueryActivity.class, shadowOf(guide).getNextStartedActivity());
        ExpandableListView items = slip.findViewById(R.id.expand_list_view);
        waitFor(() -> items.getExpandableListAdapter() != null && items.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(4, items.getExpandableListAdapter().getChildrenCount(0)); // three items and the divider
        assertEquals(1, me().payslips("u1", "c1", "2024").get(0).readStatus);
        assertTrue(server.store().unreadTodos("salary", "u1", "c1").isEmpty());
        // Idling lets the guide list refresh so the first row switches from 未阅 to 已阅.
        ShadowLooper.idleMainLooper();
        assertTrue(MainScreenTest.position(months, "已阅") == 0);

        // leaving the payslips starts the five-minute window: a second open goes straight in
        guideController.pause();
        // Clears older recorded Intents so the next read sees only what this tap started.
        shadowOf(main).clearNextStartedActivities();
        tapMeRow(main, "工资条");
        assertEquals(SalaryQueryGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // after the window the password is asked for again
        PrefsUtil.putLong("second_password_entry_time", System.currentTimeMillis() - 6 * 60 * 1000);
        tapMeRow(main, "工资条");
        assertEquals(ConfirmPasswordMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongSecondPasswordsCountDownThenLockTheGateForAMinute() {
        me().setSecondPassword("u1", 2, "1357");
        MainActivity main = tapMeRow("13800000001", "a123456!", "工资条");
        ConfirmPasswordMain confirm = open(ConfirmPasswordMain.class, shadowOf(main).getNextStartedActivity());
        TextView hint = confirm.findViewById(2131297279);
        type(confirm.findViewById(R.id.pswView), "1111");
        waitFor(() -> hint.getText().toString().equals("密码不正确,剩余尝试次数2次"));
        type(confirm.findViewById(R.id.pswView), "2222");
        waitFor(() -> hint.getText().toString().equals("密码不正确,剩余尝试次数1次"));
        type(confirm.findViewById(R.id.pswView), "3333");
        waitFor(confirm::isFinishing);
        assertEquals("输入错误次数过多，请 60 秒后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        shadowOf(main).clearNextStartedActivities();
        // While locked, a tap starts no screen and only toasts the seconds left, so the regex
        // accepts any count.
        tapMeRow(main, "工资条");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("输入错误次数过多，请 \\d+ 秒后重试"));
        // Backdating errorCountTime by 61 seconds puts it one second past the 60-second lock, so
        // the gate opens to the confirm screen again.
        PrefsUtil.putLong("errorCountTime", System.currentTimeMillis() - 61 * 1000);
        tapMeRow(main, "工资条");
        assertEquals(ConfirmPasswordMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFirstSecondPasswordIsSetAfterAnSmsCheckAndChangedFromSettings() {
        MainActivity main = tapMeRow("13800000001", "a123456!", "工资条");
        ConfirmIdenfityActivity identity = open(ConfirmIdenfityActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) identity.findViewById(R.id.et_input)).setText("000000");
        // The code must be requested first; the test server keeps the code it sent, and the test
        // reads it back through smsCodeFor.
        identity.findViewById(R.id.tv_get_sms).performClick();
        waitFor(() -> server.smsCodeFor("13800000001") != null);
        identity.findViewById(R.id.btn_ok).performClick(); // a wrong code
        // The wrong code is rejected with a toast and no next screen, so the real code can be
        // retried on the same screen.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) identity.findViewById(R.id.et_input)).setText(server.smsCodeFor("13800000001"));
        identity.findViewById(R.id.btn_ok).performClick();
        SetPasswordMain set = open(SetPasswordMain.class, nextScreen(identity));

        set.findViewById(R.id.tv_change_others).performClick(); // digits instead of a gesture
        // The first entry sets the code. A second entry that differs (2460) leaves btn_next
        // disabled, and a matching entry enables it.
        type(set.findViewById(R.id.number_passwordView), "2468");
        type(set.findViewById(R.id.number_passwordView), "2460");
        assertFalse(set.findViewById(R.id.btn_next).isEnabled());
        type(set.findViewById(R.id.number_passwordView), "2468");
        assertTrue(set.findViewById(R.id.btn_next).isEnabled());
        set.findViewById(R.id.btn_next).performClick();
        ConfirmPasswordMain confirm = open(ConfirmPasswordMain.class, nextScreen(set));
        // After btn_next the server holds type 2 with the new digits, and the cached UserInfoBean
        // reports type 2 as well.
        assertTrue(me().checkSecondPassword("u1", 2, "2468"));
        assertEquals(2, UserInfoBean.getInstance().getSecondPwdType());
        type(confirm.findViewById(R.id.pswView), "2468");
        assertEquals(SalaryQueryGuideActivity.class.getName(), nextScreen(confirm).getComponent().getClassName());

        // Settings: change it to other digits after a new SMS check
        ModifyGesturePassword modify = Robolectric.buildActivity(ModifyGesturePassword.class).setup().get();
        ListView rows = modify.findViewById(R.id.list_view);
        // Choosing the digits row repeats the SMS identity check before the set screen opens, this
        // time for a change.
        int digits = MainScreenTest.position(rows, "数字");
        rows.performItemClick(null, digits, digits);
        ConfirmIdenfityActivity again = open(ConfirmIdenfityActivity.class, shadowOf(modify).getNextStartedActivity());
        again.findViewById(R.id.tv_get_sms).performClick();
        waitFor(() -> server.smsCodeFor("13800000001") != null);
        ((EditText) again.findViewById(R.id.et_input)).setText(server.smsCodeFor("13800000001"));
        again.findViewById(R.id.btn_ok).performClick();
        SetPasswordMain change = open(SetPasswordMain.class, nextScreen(again));
        // For a change, two matching entries enable btn_next; saving toasts success and closes the
        // screen.
        type(change.findViewById(R.id.number_passwordView), "8642");
        type(change.findViewById(R.id.number_passwordView), "8642");
        change.findViewById(R.id.btn_next).performClick();
        waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server accepts only the new digits afterwards.
        assertTrue(me().checkSecondPassword("u1", 2, "8642"));
        assertFalse(me().checkSecondPassword("u1", 2, "2468"));
    }

    @Test
    public void theProfileIsEditedAndANewAvatarUploaded() throws Exception {
        // The row showing the user's name opens the personal settings screen.
        MainActivity main = tapMeRow("13800000001", "a123456!", "王小明");
        PersonalSettingActivity profile = open(PersonalSettingActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rows = profile.findViewById(R.id.lv_content);
        waitFor(() -> MainScreenTest.position(rows, "wxm@example.com") >= 0);
        // rowView returns the EditText showing the current value. Both fields are cleared so the
        // save below is rejected for the empty name.
        EditText email = (EditText) rowView(rows, "wxm@example.com");
        email.setText("");
        EditText name = (EditText) rowView(rows, "王小明");
        name.setText("");
        // The title bar's right text saves. With an empty name it only toasts and does not finish.
        profile.titleBar.getRightTextView().performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("王晓明");
        email.setText("wangxm@example.com");
        // With both fields filled the save updates user u1 on the server and the cached
        // UserInfoBean name.
        profile.titleBar.getRightTextView().performClick();
        waitFor(profile::isFinishing);
        assertEquals("王晓明", server.store().userById("u1").name);
        assertEquals("wangxm@example.com", server.store().userById("u1").email);
        assertEquals("王晓明", UserInfoBean.getInstance().getUser_name());

        // a new avatar: picked from the gallery, handed back cropped by the picker
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new profile screen is built directly with flag 1 and userId u1 extras, with external
        // storage reported as mounted just before.
        PersonalSettingActivity again = Robolectric.buildActivity(PersonalSettingActivity.class,
                new Intent().putExtra("flag", 1).putExtra("userId", "u1")).setup().get();
        ListView list = again.findViewById(R.id.lv_content);
        waitFor(() -> MainScreenTest.position(list, "头像") >= 0);
        int avatar = MainScreenTest.position(list, "头像");
        list.performItemClick(null, avatar, avatar);
        // The avatar row opens a dialog listing photo sources; entry 1 picks from local storage.
        ListView options = ShadowDialog.getLatestDialog().findViewById(2131296757);
        options.performItemClick(null, 1, 1); // 从本地选择
        Intent picker = shadowOf(again).getNextStartedActivity();
        // The returned file starts with the bytes 0xFF 0xD8, the JPEG start-of-image marker, and
        // is handed back under select_result.
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(again).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The upload is asynchronous: first the server's picture field becomes non-empty, then the
        // cached user picture must match it.
        waitFor(() -> !server.store().userById("u1").picture.isEmpty());
        waitFor(() -> UserInfoBean.getInstance().getUser_picture().equals(server.store().userById("u1").picture));
        // The picked file is expected to be removed once the upload is done.
        assertFalse(photo.exists());
    }

    @Test
    public void aBirthdayPickedAloneIsSaved() {
        MainActivity main = tapMeRow("13800000001", "a123456!", "王小明");
        PersonalSettingActivity profile = open(PersonalSettingActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rows = profile.findViewById(R.id.lv_content);
        // Waiting for the stored birth date shows the rows have loaded.
        waitFor(() -> MainScreenTest.position(rows, "1990-05-01") >= 0);
        int birthday = MainScreenTest.position(rows, "生日");
        rows.performItemClick(null, birthday, birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(ViewIds.dpv_year)).setValue(1991);
        // Only the year changes, from 1990 to 1991, so saving must keep month and day and store
        // 1991-05-01.
        picker.findViewById(ViewIds.tv_confirm).performClick();
        profile.titleBar.getRightTextView().performClick();
        waitFor(profile::isFinishing);
        assertEquals("1991-05-01", server.store().userById("u1").birth);
    }

    /**
     * Binds the row at the text's position and returns its descendant whose text equals the text,
     * or null through find.
     */
    private static View rowView(ListView rows, String text) {
        int position = MainScreenTest.position(rows, text);
        View row = rows.getAdapter().getView(position, null, rows);
        return find(row, text);
    }

    /**
     * Depth-first search that checks the view itself before its children in order and returns the
     * first match or null. The instanceof test in the loop condition ends the loop at once for
     * leaf views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aboutShowsTheServersContactsAndFeedbackIsStored() throws Exception {
        MainScreenTest.openMain("13800000001", "a123456!");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // textView6 opens the help screen. The page URL carries the server's contact values as
        // query parameters, and the company value is percent-encoded twice (%2540 decodes to %40,
        // then to @).
        settings.findViewById(R.id.textView6).performClick();
        HelpActivity about = open(HelpActivity.class, shadowOf(settings).getNextStartedActivity());
        WebView page = about.findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/phone/about.html?url=www.example.com&tel=020-00000000&qq=10000&company=service%2540example.com",
                shadowOf(page).getLastLoadedUrl());
        // The page is fetched from the test server and must show the contact lines decoded.
        String html = new String(fetch(shadowOf(page).getLastLoadedUrl()), "UTF-8");
        assertTrue(html, html.contains("电话：020-00000000") && html.contains("邮箱：service@example.com"));

        // textView4 opens feedback. Sending with no text only toasts and stores nothing.
        settings.findViewById(R.id.textView4).performClick();
        FeedBackActivity feedback = open(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity());
        feedback.titleBar.getRightTextView().performClick();
        assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(me().feedback().isEmpty());
        EditText text = feedback.findViewById(R.id.feedback_content);
        text.setText("打卡页面希望显示本周记录");
        // The counter shows the characters left: the 12-character text leaves 400 - 12 = 388.
        assertEquals("还可以输入388个字", ((TextView) feedback.findViewById(R.id.tv_input_count)).getText().toString());
        feedback.titleBar.getRightTextView().performClick();
        waitFor(() -> !me().feedback().isEmpty());
        assertEquals("打卡页面希望显示本周记录", me().feedback().get(0).content);
        assertEquals("u1", me().feedback().get(0).userId);
        // After a successful send the input is cleared.
        waitFor(() -> text.getText().length() == 0);
    }

    @Test
    public void aForcedUpdateIsDownloadedFromTheServerAndInstalled() throws Exception {
        // The APK bytes and a forced version 3 are placed on the server before the main screen
        // starts, so the update check at startup finds them.
        Intent login = nextScreen(com.nf.android.eoa.ui.LoginTest.logIn("13800000001", "a123456!"));
        byte[] apk = "PK-new-version".getBytes("UTF-8");
        server.file("/download/eoa-1.2.0.apk", apk);
        server.store().setLatestVersion(3, "1.2.0", server.baseUrl() + "/download/eoa-1.2.0.apk", "新的打卡方式", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login).setup().get();
        // Polls until the latest dialog is the update offer, recognised by its tv_title view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(offer).isCancelable()); // a forced update can't be dismissed
        offer.findViewById(R.id.exit_submit).performClick();
        // After the submit click the forced dialog stays shown while the download service is
        // started.
        assertTrue(offer.isShowing());
        Intent download = shadowOf(main).getNextStartedService();
        // The main screen may start other services first; these are skipped until the
        // DownloadAPKService Intent.
        while (!DownloadAPKService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(main).getNextStartedService();
        }
        // The IntentService runs synchronously on the test thread, downloading and then starting
        // the install Intent on the application.
        Robolectric.buildIntentService(DownloadAPKService.class, download).create().handleIntent();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The loop keeps the last file in the cache directory, which must hold exactly the served
        // APK bytes.
        File saved = null;
        for (File f : com.nf.android.eoa.update.CacheDirs.getCacheDirectory(RuntimeEnvironment.getApplication()).listFiles()) {
            saved = f;
        }
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }
}
