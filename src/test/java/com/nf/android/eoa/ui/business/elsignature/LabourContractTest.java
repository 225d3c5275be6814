/*
 * Tests the labour contract: sending its registration form and documents, signing on the e-signing
 * page, and what the contract screens and me tab show afterwards. The signing page is never run in
 * a browser; pageAction makes the page's request with HttpURLConnection and returns the JSON
 * reply. The reply's redirect is handed to the WebView client, as if the page had navigated there.
 * Documents, signature and declaration reuse EntryRegistrationTest's helpers, and store objects
 * are read after the UI steps to check what was recorded.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.business.apphr.EntryRegistrationTest;
import com.nf.android.eoa.ui.business.entryhelper.EntryAssistantTest;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.mine.EmployeeContractViewerActivity;
import com.nf.android.eoa.ui.mine.MeTabOnboardingRowsTest;
import com.nf.android.eoa.ui.password.ConfirmPasswordMain;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.EoaStore;
import server.MeStore;
import server.OnboardingStore;

import static com.nf.android.eoa.ui.business.apphr.EntryRegistrationTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The labour contract: registration, signing on the e-signing page, viewing, e-mailing, its terms. */
public class LabourContractTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        MeTabOnboardingRowsTest.grant();
    }

    /** What the signing page's button does in a browser: a request to the signing service. */
    private static JsonObject pageAction(String url) throws IOException {
        // Requests the URL the WebView loaded, so the call reaches the same service that served
        // the page.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The \A delimiter makes next() return the whole body as one token; an empty body makes
        // next() throw, and a body that isn't a JSON object fails the cast.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    /** Opens the signing screen, signs on its page and follows the page back to the app. */
    private void signOnThePage(Intent intent) throws IOException {
        ContractSignActivity signing = open(ContractSignActivity.class, intent);
        WebView page = signing.findViewById(R.id.webview);
        // Waits until the signing screen has loaded its page URL.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Appending &confirm=1 relies on the loaded URL already having a query; entry.redirect in
        // the reply is where the page would go after signing.
        String back = pageAction(shadowOf(page).getLastLoadedUrl() + "&confirm=1").getAsJsonObject("entry").get("redirect").getAsString();
        // The client must claim the redirect by returning true; the app then shows the result
        // toast and goes back to the main screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
        assertEquals("签署结果： 签署成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextScreen(signing).getComponent().getClassName());
    }

    @Test
    public void registrationThenSigningChangesWhatTheMeTabOffers() throws IOException {
        OnboardingStore area = server.store().area(OnboardingStore.class);
        EntryAssistantTest.sentEntryForm(area, "u2", "c1", "李华", "440101198511200021", "13800000002");
        // Read before the flow and asserted after it, so the server's changes to this same object
        // show through.
        EoaStore.Membership m = server.store().userByMobile("13800000002").membership("c1"); // seeded: registration first
        MainActivity main = MeTabOnboardingRowsTest.openMeTab("13800000002", "b123456!", "劳动合同签署").get();
        StepThreeElSignatureTabActivity form = open(StepThreeElSignatureTabActivity.class, MeTabOnboardingRowsTest.tapRow(main, "劳动合同签署"));
        ListView first = (ListView) form.fragments[0].findViewById(R.id.listView);
        waitFor(() -> MainScreenTest.position(first, "广州市天河区2号") >= 0);
        // btnEnd moves on to the documents page.
        form.fragments[0].findViewById(R.id.btnEnd).performClick();
        ShadowLooper.idleMainLooper();
        ListView second = (ListView) form.fragments[1].findViewById(R.id.listView);
        // On this form the documents page's send button is finish, not bottom_button.
        EntryRegistrationTest.sendDocuments(form, second, form.fragments[1].findViewById(R.id.finish));
        Intent signing = nextScreen(form);
        OnboardingStore.Registration reg = area.latest("u2", true);
        // Stored as type 100021, with the ID card and signature as its two files.
        assertEquals("100021", reg.type);
        assertEquals(2, area.files(reg).size());
        assertEquals(3, m.isSignSubmitEntry);

        signOnThePage(signing);
        // Signing marks the contract signed and sets labourContractStatus to 0.
        assertTrue(area.contract("u2", "c1").signed);
        assertEquals(0, m.labourContractStatus);

        // the registration, as My applications opens its detail
        ElsignatureApplyDetailActivity detail = open(ElsignatureApplyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElsignatureApplyDetailActivity.class)
                        .putExtra("id", reg.id).putExtra("title", "查看详情").putExtra("entryWay", 10));
        waitFor(() -> MainScreenTest.position(detail.listView, "广州市天河区2号") >= 0);
    }

    @Test
    public void signedContractIsShownAndMailedToTheAddressGiven() throws IOException {
        OnboardingStore.Contract contract = server.store().area(OnboardingStore.class).contract("u1", "c1");
        MainActivity main = MeTabOnboardingRowsTest.openMeTab("13800000001", "a123456!", "劳动合同签署").get();
        // signed first, on the signing page
        signOnThePage(MeTabOnboardingRowsTest.tapRow(main, "劳动合同签署"));

        Intent viewIntent = new Intent(RuntimeEnvironment.getApplication(), ViewContractActivity.class)
                .putExtra("webview_launcher_url", "").putExtra("title", "劳动合同查看").putExtra("isShowCover", false);
        ViewContractActivity shown;
        synchronized (server.store().area(OnboardingStore.class)) { // the answers come after the screen's own first load
            // Creation and a 200 ms run of the looper happen inside the block, before the screen's
            // requests are answered.
            shown = open(ViewContractActivity.class, viewIntent);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ViewContractActivity view = shown;
        // Waits until the web view has loaded a URL containing the contract's id.
        waitFor(() -> shadowOf(view.dWebView).getLastLoadedUrl() != null && shadowOf(view.dWebView).getLastLoadedUrl().contains(contract.id));
        // The dispatchpost term the page's reply carries must equal the one stored with the
        // contract.
        assertEquals(contract.terms.get("dispatchpost").getAsString(),
                pageAction(shadowOf(view.dWebView).getLastLoadedUrl()).getAsJsonObject("entry").get("dispatchpost").getAsString());
        // confirm starts the mail screen.
        view.confirm.performClick();

        SendEmailActivity mail = open(SendEmailActivity.class, nextScreen(view));
        // Item 1 is the address field; the submit button lives in item 2's view, which getView
        // builds new for each tap.
        AbsEditItem address = (AbsEditItem) mail.listView.getAdapter().getItem(1);
        address.setValue("wxm@example");
        mail.listView.getAdapter().getView(2, null, mail.listView).findViewById(R.id.bottom_submit).performClick();
        // The first address is refused with a format toast, so nothing is mailed.
        assertEquals("您的邮箱格式错误", ShadowToast.getTextOfLatestToast());
        address.setValue("wxm@example.com");
        mail.listView.getAdapter().getView(2, null, mail.listView).findViewById(R.id.bottom_submit).performClick();
        // The second address passes, and a confirm dialog must be accepted before the mail is
        // sent.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent done = nextScreen(mail);
        assertEquals(ElSignatureDoneDetailActivity.class.getName(), done.getComponent().getClassName());
        // Only one address was mailed, so the refused attempt sent nothing.
        assertEquals("[wxm@example.com]", contract.mails.toString());
    }

    @Test
    public void withoutASignedContractItsTermsShowAfterTheSecondPassword() {
        // The second password is set in the store, and the same digits are typed into the password
        // view below.
        server.store().area(MeStore.class).setSecondPassword("u3", 2, "1357");
        // seeded: 张伟 has no signed contract at 华南, only the terms HR stored
        MainActivity main = MeTabOnboardingRowsTest.openMeTab("13800000003", "c123456!", "华南示例科技有限公司", "劳动合同查看").get();
        ConfirmPasswordMain confirm = open(ConfirmPasswordMain.class, MeTabOnboardingRowsTest.tapRow(main, "劳动合同查看"));
        ((EditText) ((ViewGroup) confirm.findViewById(R.id.pswView)).getChildAt(0)).setText("1357");
        EmployeeContractViewerActivity terms = open(EmployeeContractViewerActivity.class, nextScreen(confirm));
        ListView rows = terms.findViewById(R.id.list_view);
        // Waits for the terms rows; the company and a contract date must then be among them.
        waitFor(() -> MainScreenTest.position(rows, "综合工时制") >= 0);
        assertTrue(MainScreenTest.position(rows, "华南示例科技有限公司") >= 0);
        assertTrue(MainScreenTest.position(rows, "2027-01-07") >= 0);
    }
}
