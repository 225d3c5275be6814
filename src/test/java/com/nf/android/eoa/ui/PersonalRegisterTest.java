/*
 * Registers a new person through PersonalRegisterActivity and PersonalRegisterNextActivity, then
 * logs in with LoginTest.logIn to prove the account works. The helpers openRegisterAndSendCode,
 * verifyCode and fillPerson must run in that order, each on the screen the previous one returned.
 * After fillPerson the server picks the branch. A matching staff record leads to
 * PersonalRegisterNextOtherActivity, which asks for company and bank card. No record leads to a
 * confirmation dialog. Refusals are checked against the server store so that no account is left
 * behind.
 */
package com.nf.android.eoa.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering as a person from the login screen: SMS code, name and id card, then logging in. */
public class PersonalRegisterTest extends AppTestCase {

    /**
     * A mobile with no account in the seeded store, so registration can begin; 13800000001 is the
     * one that already exists.
     */
    private static final String MOBILE = "13900000011";

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Takes any Activity because the three registration screens are different classes.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Login -> register link -> mobile, SMS code as received, agreement -> the next screen's Intent. */
    private PersonalRegisterActivity openRegisterAndSendCode(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.personal_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(PersonalRegisterActivity.class.getName(), intent.getComponent().getClassName());
        PersonalRegisterActivity register = Robolectric.buildActivity(PersonalRegisterActivity.class, intent).setup().get();
        type(register, R.id.et_phone, mobile);
        // The agreement is tapped before the code button, in the order a user meets them.
        register.findViewById(R.id.ll_read_agreement).performClick();
        // The code is sent asynchronously; callers wait until server.smsCodeFor returns non-null.
        register.findViewById(R.id.tv_obtain_code).performClick();
        return register;
    }

    private PersonalRegisterNextActivity verifyCode(PersonalRegisterActivity register, String code) {
        type(register, R.id.codeInput, code);
        register.findViewById(R.id.bt_next).performClick();
        // nextScreen waits for the verification answer; a correct code must start
        // PersonalRegisterNextActivity.
        Intent next = nextScreen(register);
        assertEquals(PersonalRegisterNextActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalRegisterNextActivity.class, next).setup().get();
    }

    private static void fillPerson(PersonalRegisterNextActivity form, String name, String idCard, String password) {
        type(form, R.id.realName, name);
        type(form, R.id.idCard, idCard);
        type(form, R.id.pwd, password);
        // The same text goes into both password fields, so confirmation always matches here.
        type(form, R.id.confirmPwd, password);
        form.findViewById(R.id.bt_finish).performClick();
    }

    @Test
    public void staffMemberRegistersConfirmsCompanyAndBankAccountThenLogsIn() {
        PersonalRegisterActivity register = openRegisterAndSendCode(MOBILE);
        waitFor(() -> server.smsCodeFor(MOBILE) != null);
        PersonalRegisterNextActivity form = verifyCode(register, server.smsCodeFor(MOBILE));

        // 赵六 is on record at 华南示例科技有限公司 with a bank account: the server asks for both.
        fillPerson(form, "赵六", "440101199203030053", "z123456!");
        // This name and id card match a staff record, so the server asks for company and bank card
        // on PersonalRegisterNextOtherActivity.
        Intent other = nextScreen(form);
        assertEquals(PersonalRegisterNextOtherActivity.class.getName(), other.getComponent().getClassName());
        PersonalRegisterNextOtherActivity confirm = Robolectric.buildActivity(PersonalRegisterNextOtherActivity.class, other).setup().get();
        type(confirm, R.id.company_input, "华南示例科技有限公司");
        type(confirm, R.id.card_input, "6222000000000000055");
        confirm.findViewById(R.id.btn_ok).performClick();
        waitFor(confirm::isFinishing);
        // RESULT_OK together with the stored user_mobile shows that registration completed.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(MOBILE, PrefsUtil.getString("user_mobile", ""));

        Intent main = nextScreen(LoginTest.logIn(MOBILE, "z123456!"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        UserInfoBean saved = PrefsUtil.getUserInfo();
        assertEquals("赵六", saved.getUser_name());
        // Company id "c1" comes from the matched staff record, not from anything typed here.
        assertEquals("c1", saved.getCompany_id());
    }

    @Test
    public void personWithoutStaffRecordConfirmsPlainMembershipThenLogsIn() {
        PersonalRegisterActivity register = openRegisterAndSendCode(MOBILE);
        waitFor(() -> server.smsCodeFor(MOBILE) != null);
        PersonalRegisterNextActivity form = verifyCode(register, server.smsCodeFor(MOBILE));
        fillPerson(form, "钱八", "440101199506060073", "q123456!");

        // Waits until the dialog is showing and its exit_submit button exists; clicking that
        // button confirms plain membership.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.exit_submit) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.exit_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        Intent main = nextScreen(LoginTest.logIn(MOBILE, "q123456!"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("钱八", PrefsUtil.getUserInfo().getUser_name());
    }

    @Test
    public void wrongCodeRegisteredMobileAndWrongBankAccountAreRefused() {
        // A mobile that already has an account gets no code.
        openRegisterAndSendCode("13800000001");
        // A mobile that already has an account is refused, and no code is recorded for it.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.smsCodeFor("13800000001"));

        // A wrong code keeps the user on the first screen.
        PersonalRegisterActivity register = openRegisterAndSendCode(MOBILE);
        waitFor(() -> server.smsCodeFor(MOBILE) != null);
        String code = server.smsCodeFor(MOBILE);
        // Always a code different from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(register, R.id.codeInput, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.bt_next).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // No started Intent means the user stays on the first screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        // A bank account that does not match the staff record creates no account.
        PersonalRegisterNextActivity form = verifyCode(register, code);
        // The same register screen continues with the real code, which moves on this time.
        fillPerson(form, "赵六", "440101199203030053", "z123456!");
        PersonalRegisterNextOtherActivity confirm = Robolectric.buildActivity(PersonalRegisterNextOtherActivity.class, nextScreen(form)).setup().get();
        type(confirm, R.id.company_input, "华南示例科技有限公司");
        // This card number differs from the one on the staff record.
        type(confirm, R.id.card_input, "6222000000000000099");
        confirm.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "单位名称或银行卡号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
        // No account exists for the new mobile, and the existing account is untouched.
        assertNull(server.store().userByMobile(MOBILE));
        assertTrue(server.store().userByMobile("13800000001") != null);
    }
}
