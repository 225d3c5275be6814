package com.nf.android.eoa.ui.setting;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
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

import java.util.concurrent.TimeUnit;

import server.EoaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the me tab: logging out, which also clears the punch reminders. */
public class SettingsTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        PrefsUtil.putBoolean("first_set_up", false); // the guide was seen before the first login
    }

    /** Opens the me tab, waits for its own call (the contract state) and taps 设置. */
    static Settings openSettings(MainActivity main) {
        main.getMenu().getChildAt(main.getMenu().getChildCount() - 1).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        ListView list = pages.getItem(pager.getCurrentItem()).getView().findViewById(R.id.listview);
        waitFor(() -> MainScreenTest.position(list, "劳动合同签署") >= 0);
        int settings = MainScreenTest.position(list, "设置");
        list.performItemClick(null, settings, settings);
        Intent intent = nextScreen(main);
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Settings.class, intent).setup().get();
    }

    @Test
    public void logOutEndsTheSessionAndTheNextStartShowsLogin() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        String token = UserInfoBean.getInstance().getToken_id();
        EoaStore.User user = server.store().userByMobile("13800000001");
        waitFor(() -> user.pushId != null && PrefsUtil.getInt("kq_rule_count", 0) == 1); // the rule's reminders armed
        Settings settings = openSettings(main);

        settings.findViewById(R.id.button5).performClick();
        Intent start = nextScreen(main);
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("is_exit", false));
        assertTrue(main.isFinishing());
        assertNull(server.store().session(token));
        assertNull(UserInfoBean.getInstance().getToken_id());
        assertNull(user.pushId);
        assertFalse(PrefsUtil.getBoolean("auto_login", false));
        assertEquals(0, PrefsUtil.getInt("kq_rule_count", 0));
        assertTrue(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        StartActivity again = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
