/*
 * Drives the entry assistant end to end against the test server's onboarding store. sentEntryForm
 * first seeds an earlier entry form. The test then opens the company list, the info confirmation,
 * the bank-card check and the two-tab signature form in turn, each built from the Intent the
 * previous screen started. The assertions check both the screens and what the store recorded: the
 * waiting company, the realCertification flag per membership, and the registration's type, data,
 * files and history. The second test seeds a sent and approved registration and updates it from
 * the me tab.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.FindCompanyListRespone;
import com.nf.android.eoa.ui.ChooseCompanyTest;
import com.nf.android.eoa.ui.LoginTest;
import com.nf.android.eoa.ui.business.apphr.EntryRegistrationTest;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import com.nf.android.eoa.ui.mine.MeTabOnboardingRowsTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

import server.OnboardingStore;

import static com.nf.android.eoa.ui.business.apphr.EntryRegistrationTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entry assistant: company and personal data, the bank-card real-name check, the registration. */
public class EntryAssistantTest extends AppTestCase {

    /**
     * Runs before every test, so each one starts with the permissions that
     * MeTabOnboardingRowsTest.grant gives.
     */
    @Before
    public void grantPermissions() {
        MeTabOnboardingRowsTest.grant();
    }

    /** What the user sent on the entry form before: the signing flow's forms start from it. */
    public static void sentEntryForm(OnboardingStore area, String userId, String companyId, String name, String idCard, String mobile) {
        OnboardingStore.Registration reg = area.registration(userId, companyId, false, true);
        // The fixed personal fields are parsed from lenient JSON with single quotes and unquoted
        // keys, which JsonParser accepts. Name, ID number and mobile are then added per call, so
        // the same seed serves any user.
        JsonObject data = JsonParser.parseString("{sexName:'女', sex:'2', birthday:'1985-11-20', nativePlaceName:'广东深圳',"
                + " nationName:'汉族', maritalStatusName:'已婚', politicalStatusName:'群众', health:'良好', regPlaceName:'广东深圳',"
                + " detailAddress:'深圳市南山区1号', educationName:'本科', school:'深圳大学', major:'会计', technicalTitles:'无',"
                + " livingPlaceName:'广东广州', livingDetailAddress:'广州市天河区2号', bankAccount:'6222000000000000021',"
                + " emergencyContactList:[{name:'李父', telPhone:'13900000001'}],"
                + " familyList:[{name:'李母', relationName:'母亲', telPhone:'13900000002', company:'无'}]}").getAsJsonObject();
        data.addProperty("name", name);
        data.addProperty("papersNum", idCard);
        data.addProperty("telPhone", mobile);
        // Submits the data as type "100019" with no files. The flow under test later shows fields
        // from it, such as the school, in its forms.
        area.submit(reg, "100019", data, Collections.emptyList());
    }

    /** Types into the first text field of a row. */
    private static void type(View row, String text) {
        // If the row holds no EditText, editText returns null and this line throws
        // NullPointerException, so the test fails at that row.
        editText(row).setText(text);
    }

    /**
     * Searches depth first. It returns the view itself if it is an EditText, otherwise the first
     * EditText among the children in index order, recursing into nested groups. It returns null
     * for a leaf that is not an EditText and for a group that holds none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition makes a plain View skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void assistantChecksTheBankCardForTheJoinedCompanyAndSendsTheRegistrationWithSignature() throws IOException {
        OnboardingStore area = server.store().area(OnboardingStore.class);
        sentEntryForm(area, "u3", "c1", "张伟", "110101198802140034", "13800000003");
        // Picking the first company here makes c1 the logged-in company, whose realCertification
        // is asserted later to stay 0.
        ChooseCompanyTest.choose(nextScreen(LoginTest.logIn("13800000003", "c123456!")), "华南示例科技有限公司");
        // the company list as the main screen opens it for an entry QR code (verifyQrCode's answer)
        FindCompanyListRespone.HelperEntry qr = new Gson().fromJson("{isOpenScan:1, companyId:'c2', isEntryAssistant:1,"
                + " realCertification:0, canUpdate:0, mobile:'13800000003', userName:'张伟', idCard:'110101198802140034',"
                + " certificateType:'1', groupsArrayList:[], isOpenCertification:1, isNeedInformationInput:1}",
                FindCompanyListRespone.HelperEntry.class);
        // The HelperEntry travels as the "helperEntry" extra. Its companyId c2 is the company this
        // flow joins, not the c1 chosen at login.
        EntryCompanyListAtivity companies = open(EntryCompanyListAtivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EntryCompanyListAtivity.class).putExtra("helperEntry", qr));
        // waitFor polls until the list fetched from the server shows the c2 company's row. Only
        // then is the bottom button pressed.
        waitFor(() -> MainScreenTest.position(companies.listView, "北方示例人力资源有限公司") >= 0);
        companies.findViewById(R.id.bottom_btn).performClick();

        // Each later screen is built from the Intent its predecessor started, which nextScreen
        // returns.
        StepOneInfoComfirmActivity confirm = open(StepOneInfoComfirmActivity.class, nextScreen(companies));
        assertTrue(MainScreenTest.position(confirm.listView, "110101198802140034") >= 0);
        confirm.bottomButton.performClick();
        StepTwoCertificationActivity check = open(StepTwoCertificationActivity.class, nextScreen(confirm));
        // Reaching the certification step records c2 as the company u3 is waiting for.
        assertEquals("c2", area.waitingCompany("u3"));

        // Rows are addressed by child index under R.id.content: 5 takes the card number, 6 the
        // mobile, and 7 the SMS code with its getsms button. Reordering the rows breaks these
        // indexes.
        ViewGroup rows = check.findViewById(R.id.content);
        type(rows.getChildAt(5), "6222000000000000034");
        type(rows.getChildAt(6), "13800000003");
        rows.getChildAt(7).findViewById(R.id.getsms).performClick();
        // The sent code is read from the test server once it exists. idleMainLooper then runs the
        // UI work the send posted.
        waitFor(() -> server.smsCodeFor("13800000003") != null);
        String code = server.smsCodeFor("13800000003");
        ShadowLooper.idleMainLooper();
        // a wrong code is refused with the server's message
        type(rows.getChildAt(7), code.equals("000000") ? "111111" : "000000");
        // Resetting the toasts makes the wait below see only the toast this submit raises.
        ShadowToast.reset();
        check.bottomButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        type(rows.getChildAt(7), code);
        check.bottomButton.performClick();
        // The bottom button's text turning to 下一步 marks a passed check. Only after that is the
        // stored flag asserted.
        waitFor(() -> "下一步".contentEquals(check.bottomButton.getText()));
        assertEquals(1, server.store().userByMobile("13800000003").membership("c2").realCertification); // joined, not logged into
        assertEquals(0, server.store().userByMobile("13800000003").membership("c1").realCertification);
        check.bottomButton.performClick();

        StepThreeElSignatureTabActivity form = open(StepThreeElSignatureTabActivity.class, nextScreen(check));
        // fragments[0] is the data tab and fragments[1] the documents tab. The data tab shows the
        // c2 company and the school seeded by sentEntryForm.
        ListView first = (ListView) form.fragments[0].findViewById(R.id.content_listview);
        waitFor(() -> MainScreenTest.position(first, "北方示例人力资源有限公司") >= 0 && MainScreenTest.position(first, "深圳大学") >= 0);
        // Idling after the first tab's submit lets the switch to the second tab run before its
        // list is read.
        form.fragments[0].findViewById(R.id.list_submit_button).performClick();
        ShadowLooper.idleMainLooper();
        ListView second = (ListView) form.fragments[1].findViewById(R.id.listview);
        EntryRegistrationTest.sendDocuments(form, second, form.fragments[1].findViewById(R.id.next));
        assertEquals(ShareHRDoneActivity.class.getName(), nextScreen(form).getComponent().getClassName());

        // The newest registration of u3 (flag true) is the one the flow sent: company c2, type
        // 100023, the seeded school and two files.
        OnboardingStore.Registration reg = area.latest("u3", true);
        assertEquals("c2", reg.companyId);
        assertEquals("100023", reg.type);
        assertEquals("深圳大学", reg.data.get("school").getAsString());
        assertEquals(2, area.files(reg).size());

        // its detail, as the me tab opens it
        ElsignatureApplyDetailActivity detail = open(ElsignatureApplyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElsignatureApplyDetailActivity.class)
                        .putExtra("entryWay", 11).putExtra("title", "员工登记表"));
        // The detail loads from the server and must show the registration just sent, by its
        // company and school.
        waitFor(() -> MainScreenTest.position(detail.listView, "北方示例人力资源有限公司") >= 0);
        assertTrue(MainScreenTest.position(detail.listView, "深圳大学") >= 0);
    }

    @Test
    public void anApprovedAssistantRegistrationIsUpdatedAsAnInJobUpdate() throws IOException {
        OnboardingStore area = server.store().area(OnboardingStore.class);
        sentEntryForm(area, "u3", "c2", "张伟", "110101198802140034", "13800000003");
        OnboardingStore.Registration reg = area.registration("u3", "c2", true, true);
        area.submit(reg, "100023", area.latest("u3", false).data.deepCopy(), Collections.emptyList());
        // seeded: the entry assistant at 北方
        server.store().userByMobile("13800000003").membership("c2").isSignSubmitEntry = 8; // HR approved it: it may be updated
        MainActivity main = MeTabOnboardingRowsTest.openMeTab("13800000003", "c123456!", "北方示例人力资源有限公司", "员工登记表").get();
        ElsignatureApplyDetailActivity detail = open(ElsignatureApplyDetailActivity.class, MeTabOnboardingRowsTest.tapRow(main, "员工登记表"));
        waitFor(() -> MainScreenTest.position(detail.listView, "深圳大学") >= 0);
        // The update button on the approved registration's detail opens the same two-tab form.
        detail.findViewById(R.id.btn_update).performClick();

        StepThreeElSignatureTabActivity form = open(StepThreeElSignatureTabActivity.class, nextScreen(detail));
        ListView first = (ListView) form.fragments[0].findViewById(R.id.content_listview);
        waitFor(() -> MainScreenTest.position(first, "深圳大学") >= 0);
        form.fragments[0].findViewById(R.id.list_submit_button).performClick();
        ShadowLooper.idleMainLooper();
        EntryRegistrationTest.sendDocuments(form, (ListView) form.fragments[1].findViewById(R.id.listview), form.fragments[1].findViewById(R.id.next));
        assertEquals(ElsignatureUpdateDoneActivity.class.getName(), nextScreen(form).getComponent().getClassName());
        // The update works on the same registration object: its type becomes 100024 and history
        // holds two entries, while the file count stays two.
        assertEquals("100024", reg.type);
        assertEquals(2, reg.history.size());
        assertEquals(2, area.files(reg).size());
    }
}
