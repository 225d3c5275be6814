/*
 * Drives the forgotten-password flow through real activities under Robolectric, with the server
 * from AppTestCase answering requests. The login screen's link starts RegisterActivity with a flag
 * extra. The mobile then gets an SMS code, which the server records and the test reads back. A
 * correct code swaps in the fragment tagged FindPasswordFragment, and the title-bar button sends
 * the new password. The helpers must run in order on the same screen: openFindPasswordAndSendCode,
 * then enterCode, then submitNewPassword. Each test ends by checking the server's store or a fresh
 * login, so a change shown only on screen would not pass.
 */
package com.nf.android.eoa.ui;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Resetting a forgotten password from the login screen: SMS code, then a new password. */
public class FindPasswordTest extends AppTestCase {

    /**
     * An account the seeded store already holds with the password "a123456!", which both tests
     * assert against.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void grantPhoneState() {
        // Runs before each test, so every screen built afterwards sees READ_PHONE_STATE as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Login -> "findPassword" -> mobile, code sent and received. */
    private RegisterActivity openFindPasswordAndSendCode(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.findPassword).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The flag extra must be 1002. A missing extra reads as the default 0 and fails here.
        assertEquals(1002, intent.getIntExtra("flag", 0));
        // Building from the captured Intent hands its extras to RegisterActivity, as a real start
        // would.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(screen, R.id.mobile, mobile);
        // Only requests the code. The send completes asynchronously, so callers wait until
        // server.smsCodeFor returns non-null.
        screen.findViewById(R.id.get_code).performClick();
        return screen;
    }

    private static void enterCode(RegisterActivity screen, String code) {
        type(screen, R.id.code, code);
        screen.findViewById(R.id.next).performClick();
        // Waits for both the fragment tag and the new_password field, because the fragment can be
        // registered before its view is inflated.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("FindPasswordFragment") != null
                && screen.findViewById(R.id.new_password) != null);
    }

    private static void submitNewPassword(RegisterActivity screen, String password, String confirmation) {
        type(screen, R.id.new_password, password);
        type(screen, R.id.new_confirm_password, confirmation);
        screen.findViewById(R.id.title_right_btn).performClick();
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        RegisterActivity screen = openFindPasswordAndSendCode(MOBILE);
        waitFor(() -> server.smsCodeFor(MOBILE) != null);
        enterCode(screen, server.smsCodeFor(MOBILE));
        submitNewPassword(screen, "n654321#", "n654321#");
        // Finishing is the sign that the reset succeeded; the success toast is read only after it.
        waitFor(screen::isFinishing);
        assertEquals("密码成功找回,请妥善保管", ShadowToast.getTextOfLatestToast());

        // The old password must now fail: the server's error toast appears and no next screen is
        // started.
        LoginActivity old = LoginTest.logIn(MOBILE, "a123456!");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(old).getNextStartedActivity());

        Intent main = nextScreen(LoginTest.logIn(MOBILE, "n654321#"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void unknownMobileWrongCodeAndWeakPasswordAreRefused() {
        // No code for a mobile without an account.
        openFindPasswordAndSendCode("13900000099");
        // An unknown mobile is refused by the server, and no code is recorded for it.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.smsCodeFor("13900000099"));

        // A wrong code keeps the verification step.
        RegisterActivity screen = openFindPasswordAndSendCode(MOBILE);
        waitFor(() -> server.smsCodeFor(MOBILE) != null);
        String code = server.smsCodeFor(MOBILE);
        // Picks a code that always differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(screen, R.id.code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.next).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // No FindPasswordFragment means the screen stayed on the verification step.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("FindPasswordFragment"));

        // Passwords without a digit and a symbol, or not confirmed, are not sent.
        enterCode(screen, code);
        // Both submits fail before any request is made, so their toasts are read at once without
        // waiting.
        submitNewPassword(screen, "abcdefgh", "abcdefgh");
        assertEquals("密码必须同时包含字母、数字和符号，且以字母开头", ShadowToast.getTextOfLatestToast());
        submitNewPassword(screen, "n654321#", "n654321$");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The unchanged stored password confirms that neither refused submit reached the server.
        assertEquals("a123456!", server.store().userByMobile(MOBILE).password);
    }
}
