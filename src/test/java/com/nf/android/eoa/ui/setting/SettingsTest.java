/*
 * Covers the settings screen reached from the me tab, and the two web pages that it and the me tab
 * open. tapMeRow and openSettings are package-visible so ModifyPasswordTest can share the path
 * from main through the me tab to a row's started Intent. loadedPage turns a HelpActivity Intent
 * into the HTML the server returns for the URL its WebView loads. The logout test checks teardown
 * on the server, in UserInfoBean, in preferences and in AlarmManager. It then checks that a fresh
 * StartActivity routes to login.
 */
package com.nf.android.eoa.ui.setting;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.ui.StartActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import server.EoaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the me tab: logging out, which also clears the punch reminders, the help page; the me tab's contact page. */
public class SettingsTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Grants the permissions the main screen asks for, before any test opens it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        PrefsUtil.putBoolean("first_set_up", false); // the guide was seen before the first login
    }

    /** Opens the me tab, waits for its own call (the contract state) and taps the row; returns the Intent it starts. */
    static Intent tapMeRow(MainActivity main, String row) {
        // The me tab is the last entry of the main menu, so the last child is the one clicked.
        main.getMenu().getChildAt(main.getMenu().getChildCount() - 1).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // The row list belongs to the fragment at the pager's current item, which the click above
        // has just made the me tab.
        ListView list = pages.getItem(pager.getCurrentItem()).getView().findViewById(R.id.listview);
        // The contract-signing row only arrives with the me tab's own server call. Waiting for it
        // ensures the list is complete before any row position is looked up.
        waitFor(() -> MainScreenTest.position(list, "劳动合同签署") >= 0);
        int position = MainScreenTest.position(list, row);
        // performItemClick takes the position as both position and id. A missing row would give a
        // negative position here.
        list.performItemClick(null, position, position);
        // Returns only the started Intent, so each caller builds and checks the target activity
        // itself.
        return nextScreen(main);
    }

    static Settings openSettings(MainActivity main) {
        Intent intent = tapMeRow(main, "设置");
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Settings.class, intent).setup().get();
    }

    /** Opens the help screen by the Intent and returns the page that its WebView loads from the server. */
    private static String loadedPage(Intent intent) throws IOException {
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(HelpActivity.class, intent).setup().get().findViewById(R.id.wv_content);
        // The WebView loads asynchronously and the shadow only records the URL. The page body is
        // therefore fetched separately and decoded as UTF-8.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        return new String(fetch(shadowOf(page).getLastLoadedUrl()), StandardCharsets.UTF_8);
    }

    @Test
    public void logOutEndsTheSessionAndTheNextStartShowsLogin() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // The token is captured before logout so the server session can be looked up after it.
        String token = UserInfoBean.getInstance().getToken_id();
        EoaStore.User user = server.store().userByMobile("13800000001");
        // A push id and one kq_rule_count entry show that registration and the reminders are in
        // place. Without this wait, the empty checks after logout would prove nothing.
        waitFor(() -> user.pushId != null && PrefsUtil.getInt("kq_rule_count", 0) == 1); // the rule's reminders armed
        Settings settings = openSettings(main);

        settings.findViewById(R.id.button5).performClick();
        Intent start = nextScreen(main);
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // The is_exit extra marks this start as coming from logout.
        assertTrue(start.getBooleanExtra("is_exit", false));
        assertTrue(main.isFinishing());
        // The server session, the in-app token and the user's push id must all be cleared.
        assertNull(server.store().session(token));
        assertNull(UserInfoBean.getInstance().getToken_id());
        assertNull(user.pushId);
        assertFalse(PrefsUtil.getBoolean("auto_login", false));
        assertEquals(0, PrefsUtil.getInt("kq_rule_count", 0));
        // No alarm is left scheduled, which matches kq_rule_count dropping back to 0.
        assertTrue(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        StartActivity again = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        // StartActivity moves on only after a delay. Idling the looper for a second lets it start
        // LoginActivity, since auto login is now off.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpAndContactPagesShowTheServiceAndTheCompanysOperator() throws IOException {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // The contact page must name the company and its operator and carry a tel link.
        String contact = loadedPage(tapMeRow(main, "联系我们"));
        assertTrue(contact, contact.contains("华南示例科技有限公司") && contact.contains("经办人：周经办")
                && contact.contains("<a href=\"tel:02000000001\">"));

        Settings settings = openSettings(main);
        // textView5 starts the help screen, so its Intent is read from the settings shadow, not
        // from main.
        settings.findViewById(R.id.textView5).performClick();
        String help = loadedPage(shadowOf(settings).getNextStartedActivity());
        assertTrue(help, help.contains("<a href=\"tel:020-00000000\">") && help.contains("service@example.com"));
    }
}
