/*
 * Logs in through LoginActivity against the server from AppTestCase, then checks what the app
 * keeps: the user info, the auto-login flag and the password in PrefsUtil, and a live session in
 * the server store. A second start of StartActivity must log in again silently with those stored
 * values. The static logIn helper is shared with other tests. It only clicks, so callers must wait
 * through nextScreen or a toast.
 */
package com.nf.android.eoa.ui;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in against the server stand-in: mobile and password, RSA-encrypted on the way. */
public class LoginTest extends AppTestCase {

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Builds a new LoginActivity on every call and returns it before the server answers.
     */
    public static LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneInput)).setText(mobile);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() {
        LoginActivity login = logIn("13800000001", "a123456!");
        Intent main = nextScreen(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        UserInfoBean saved = PrefsUtil.getUserInfo();
        assertEquals("13800000001", saved.getUser_mobile());
        // The token saved locally must name a session the server issued.
        assertTrue(server.store().session(saved.getToken_id()) != null);
        // The auto_login flag and the stored password are what a later start reads, as the next
        // test shows.
        assertTrue(PrefsUtil.getBoolean("auto_login", false));
        assertEquals("a123456!", PrefsUtil.getString("password", ""));
    }

    @Test
    public void nextStartLogsInSilentlyWithTheStoredCredentials() {
        // Clearing first_set_up keeps StartActivity from routing to the guide, so it goes to its
        // stored-credential login.
        PrefsUtil.putBoolean("first_set_up", false);
        nextScreen(logIn("13800000001", "a123456!"));
        String firstToken = PrefsUtil.getUserInfo().getToken_id();

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent main = nextScreen(start);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String token = PrefsUtil.getUserInfo().getToken_id();
        // A token different from the first login's proves that StartActivity made a new login
        // instead of reusing the saved session.
        assertFalse(token.equals(firstToken));
        assertTrue(server.store().session(token) != null);
        assertEquals("a123456!", PrefsUtil.getString("password", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = logIn("13800000001", "wrong-pass1");
        // Waits for any toast and then compares its text, so a wrong message fails the assertion
        // instead of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
