/*
 * Follows where StartActivity sends the user and checks the login screen's local field checks. On
 * a first start it opens the guide. The guide's last page, flung past, leads to login, and every
 * later start goes to login. With auto-login stored but no active network, the start also ends on
 * login. nextScreenOf advances the main looper two seconds before reading the started Intent, so
 * that posts delayed on the looper have already run.
 */
package com.nf.android.eoa.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start chain: the guide on a first start, the login screen afterwards, and its own checks. */
public class StartTest extends AppTestCase {

    private Intent nextScreenOf(android.app.Activity activity) {
        // Two seconds of looper time let delayed posts run before the started Intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideAndItsLastPageLeadsToLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent guide = nextScreenOf(start);
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
        ViewPager pages = welcome.findViewById(R.id.pages);
        // Jumps to the last page, the one whose fling leads on to login.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        long now = SystemClock.uptimeMillis();
        // Down at x 600 and up at x 100, 50 ms apart, with x velocity -3000: a fast right-to-left
        // fling of 500 pixels.
        welcome.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 500, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 510, 0), -3000, 0);
        assertEquals(LoginActivity.class.getName(), nextScreenOf(welcome).getComponent().getClassName());

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A second start going straight to login shows that the first start's guide visit was
        // remembered.
        assertEquals(LoginActivity.class.getName(), nextScreenOf(again).getComponent().getClassName());
    }

    @Test
    public void autoLoginWithoutANetworkLeadsToLogin() {
        // These preferences copy what a successful login with auto-login leaves behind.
        PrefsUtil.putBoolean("first_set_up", false);
        PrefsUtil.putBoolean("auto_login", true);
        PrefsUtil.putString("device_imei", "imei");
        PrefsUtil.putString("user_mobile", "13800000001");
        PrefsUtil.putString("password", "a123456!");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start must fall back to the login screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreenOf(start).getComponent().getClassName());
    }

    @Test
    public void loginChecksItsFieldsBeforeAskingTheServer() {
        // Only this test builds the login screen directly, so only it grants the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.phoneInput);
        assertNotNull(login.findViewById(R.id.passwordInput));

        // Both checks are local, so each toast is read right after its click without waiting.
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000001");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }
}
