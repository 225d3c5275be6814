/*
 * Checks changing one's own password from the settings screen. openModifyPassword logs u1 in, goes
 * through the me tab and settings to the modify row, and builds ModifyPasswordActivity. submit
 * fills the three fields and taps the title bar's right text. One test follows a good change
 * through to the forced re-login. The other covers a server refusal and the screen's own input
 * checks, and each reads the stored password back from server.store().
 */
package com.nf.android.eoa.ui.setting;

import android.content.Intent;
import android.widget.EditText;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.LoginTest;
import com.nf.android.eoa.ui.StartActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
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

/** Changing the own password from the settings screen (RSA key, then MODIFY_PASSWORD). */
public class ModifyPasswordTest extends AppTestCase {

    /**
     * Set by openModifyPassword. The tests read its next started activity and finishing state,
     * because a successful change restarts the app from main rather than from the password screen.
     */
    private MainActivity main;

    @Before
    public void grantPermissions() {
        // Every test opens the main screen, which needs these runtime permissions granted
        // beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private ModifyPasswordActivity openModifyPassword() {
        main = MainScreenTest.openMain("13800000001", "a123456!");
        Settings settings = SettingsTest.openSettings(main);
        settings.findViewById(R.id.modifyPassword).performClick();
        Intent intent = nextScreen(settings);
        // Fails early if the settings row starts anything other than the password screen.
        assertEquals(ModifyPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
    }

    private static void submit(ModifyPasswordActivity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_new_password_confirm)).setText(confirm);
        // The right-hand title text is the submit action, so all three fields must be set before
        // it is clicked.
        screen.titleBar.getRightTextView().performClick();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneFails() {
        ModifyPasswordActivity screen = openModifyPassword();
        submit(screen, "a123456!", "n654321#", "n654321#");
        // Success is recognised by the exact toast text, which appears only after the server
        // round-trip.
        waitFor(() -> "密码修改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("n654321#", server.store().userByMobile("13800000001").password);
        // Local credentials are dropped: auto login is turned off and the saved password is
        // cleared to an empty string.
        assertFalse(PrefsUtil.getBoolean("auto_login", false));
        assertEquals("", PrefsUtil.getString("password", ""));
        // The success path sends main to StartActivity and finishes it, which is read through the
        // field set in openModifyPassword.
        Intent start = nextScreen(main);
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Reset so that the next waitFor cannot match the earlier success toast.
        ShadowToast.reset();
        LoginTest.logIn("13800000001", "a123456!");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The old password is now refused at login with the server's wrong-credentials message.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        Intent next = nextScreen(LoginTest.logIn("13800000001", "n654321#"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCurrentPasswordGetsTheServersMessage() {
        ModifyPasswordActivity screen = openModifyPassword();
        submit(screen, "wrong-old1!", "n654321#", "n654321#");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("a123456!", server.store().userByMobile("13800000001").password);
        // A refusal keeps the session: main stays open and starts nothing.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the screen's own rules stop a weak or mistyped new password before the server
        ShadowToast.reset();
        // 'abcdefgh' contains only letters, so the screen's rule rejects it without a server call.
        // That is why the toast is checked at once, with no waitFor.
        submit(screen, "a123456!", "abcdefgh", "abcdefgh");
        assertEquals("密码必须同时包含字母、数字和符号，且以字母开头", ShadowToast.getTextOfLatestToast());
        // Only the last character differs, which is enough to trip the confirmation check.
        submit(screen, "a123456!", "n654321#", "n654321$");
        assertEquals("两次输入新密码不一致", ShadowToast.getTextOfLatestToast());
        // After all three attempts the stored password is unchanged.
        assertEquals("a123456!", server.store().userByMobile("13800000001").password);
    }
}
