/*
 * Robolectric tests of the me tab, the last pager page, whose onboarding and contract rows depend
 * on a membership's labourContractStatus, isSignSubmitEntry and isOpenEntryAssistant in the fake
 * server's EoaStore. A test opens the tab with openMeTab, taps rows by text with tapRow, then
 * changes the membership and calls reshow, which pauses and resumes the activity so the tab asks
 * the server again. reshow waits until UserInfoBean holds the new values and the expected row is
 * present, so each following tap sees the new state. Rows are located with
 * MainScreenTest.position.
 */
package com.nf.android.eoa.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.ChooseCompanyTest;
import com.nf.android.eoa.ui.LoginTest;
import com.nf.android.eoa.ui.business.apphr.EntryCompanyListAtivity;
import com.nf.android.eoa.ui.business.elsignature.ContractSignActivity;
import com.nf.android.eoa.ui.business.elsignature.ElsignatureApplyDetailActivity;
import com.nf.android.eoa.ui.business.elsignature.StepThreeElSignatureTabActivity;
import com.nf.android.eoa.ui.business.elsignature.ViewContractActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.EoaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Which onboarding and contract rows the me tab offers in which state, and what each opens. */
public class MeTabOnboardingRowsTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Delegates to grant so other tests can grant exactly the same set.
        grant();
    }

    /** The permissions the main screen and the onboarding forms ask for, as granted on the phone. */
    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs in, opens the main screen and its me tab (the last), and waits for the row. */
    public static ActivityController<MainActivity> openMeTab(String mobile, String password, String row) {
        // A null company skips the company choice, for users of one company.
        return openMeTab(mobile, password, null, row);
    }

    /** The same, for a user of several companies, in the company of that name. */
    public static ActivityController<MainActivity> openMeTab(String mobile, String password, String company, String row) {
        Intent intent = nextScreen(LoginTest.logIn(mobile, password));
        if (company != null) {
            // ChooseCompanyTest.choose picks the named company and returns the Intent for the main
            // screen.
            intent = ChooseCompanyTest.choose(intent, company);
        }
        // The controller is kept, not just the activity, so reshow can later pause and resume it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // The last menu child is the me tab whatever the number of tabs, five for an employee and
        // two for a graduate.
        main.get().getMenu().getChildAt(main.get().getMenu().getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        ListView rows = meRows(main.get());
        // The rows arrive with a server reply, so the test polls until the named row is listed.
        waitFor(() -> MainScreenTest.position(rows, row) >= 0);
        return main;
    }

    public static ListView meRows(MainActivity main) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        // The me page is the last one; its rows are in R.id.listview.
        return pages.getItem(pages.getCount() - 1).getView().findViewById(R.id.listview);
    }

    /** Taps the me tab's row with that text and returns the screen it opens. */
    public static Intent tapRow(MainActivity main, String row) {
        ListView rows = meRows(main);
        int i = MainScreenTest.position(rows, row);
        // The row's index is passed as both position and id, with a null view.
        rows.performItemClick(null, i, i);
        return nextScreen(main);
    }

    /** The me tab asks the server again when it shows anew, and waits for the new state and the row. */
    private static void reshow(ActivityController<MainActivity> main, EoaStore.Membership m, String row) {
        // Pausing and resuming makes the tab show anew, which triggers the new request to the
        // server.
        main.pause().resume();
        UserInfoBean user = UserInfoBean.getInstance();
        // Comparing UserInfoBean with all three membership fields ends the wait only once the new
        // reply is applied; the row check makes sure the list was rebuilt from it.
        waitFor(() -> user.getLabourContractStatus() == m.labourContractStatus && user.getIsSignSubmitEntry() == m.isSignSubmitEntry
                && user.getIsOpenEntryAssistant() == m.isOpenEntryAssistant && MainScreenTest.position(meRows(main.get()), row) >= 0);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void contractRowsFollowTheSigningState() {
        EoaStore.Membership m = server.store().userByMobile("13800000001").membership("c1");
        // seeded: a contract waiting to be signed
        ActivityController<MainActivity> main = openMeTab("13800000001", "a123456!", "劳动合同签署");
        assertEquals(ContractSignActivity.class.getName(), screen(tapRow(main.get(), "劳动合同签署")));

        // With status -1 and isSignSubmitEntry 2 the signing row opens the registration form
        // first.
        m.labourContractStatus = -1; // the registration comes first
        m.isSignSubmitEntry = 2;
        reshow(main, m, "劳动合同签署");
        Intent form = tapRow(main.get(), "劳动合同签署");
        assertEquals(StepThreeElSignatureTabActivity.class.getName(), screen(form));
        // The form is opened with type 1.
        assertEquals(1, form.getIntExtra("type", 0));
        m.isSignSubmitEntry = 3; // registration sent: straight to signing
        reshow(main, m, "劳动合同签署");
        assertEquals(ContractSignActivity.class.getName(), screen(tapRow(main.get(), "劳动合同签署")));

        m.labourContractStatus = 0; // signed
        reshow(main, m, "劳动合同查看");
        // Once signed, the signing row is gone and the view and registration rows take its place.
        assertEquals(-1, MainScreenTest.position(meRows(main.get()), "劳动合同签署"));
        assertEquals(ViewContractActivity.class.getName(), screen(tapRow(main.get(), "劳动合同查看")));
        assertEquals(ElsignatureApplyDetailActivity.class.getName(), screen(tapRow(main.get(), "员工登记表")));

        m.labourContractStatus = 3; // no contract rows at all
        reshow(main, m, "工资条");
        assertEquals(-1, MainScreenTest.position(meRows(main.get()), "劳动合同查看"));
        assertEquals(-1, MainScreenTest.position(meRows(main.get()), "员工登记表"));
    }

    @Test
    public void withoutAContractTheEntryRowsFollowTheInviteAndTheAssistant() {
        // seeded: 张伟 is invited to register at 华南, and has the entry assistant at 北方
        MainActivity invited = openMeTab("13800000003", "c123456!", "华南示例科技有限公司", "新单位入职登记").get();
        // This invited user at this company also sees the contract-viewing row.
        assertTrue(MainScreenTest.position(meRows(invited), "劳动合同查看") >= 0);
        assertEquals(EntryCompanyListAtivity.class.getName(), screen(tapRow(invited, "新单位入职登记")));

        EoaStore.Membership m = server.store().userByMobile("13800000003").membership("c2");
        ActivityController<MainActivity> main = openMeTab("13800000003", "c123456!", "北方示例人力资源有限公司", "入职助手");
        // At the company with the entry assistant the invite row is absent.
        assertEquals(-1, MainScreenTest.position(meRows(main.get()), "新单位入职登记"));
        Intent assistant = tapRow(main.get(), "入职助手");
        assertEquals(com.nf.android.eoa.ui.business.entryhelper.EntryCompanyListAtivity.class.getName(), screen(assistant));
        // The assistant's screen is opened with isOpenCertification set to true.
        assertTrue(assistant.getBooleanExtra("isOpenCertification", false));

        m.isSignSubmitEntry = 3; // the assistant's registration was sent
        reshow(main, m, "员工登记表");
        // After the registration is sent the assistant row disappears and the registration row
        // opens the entryhelper package's detail screen.
        assertEquals(-1, MainScreenTest.position(meRows(main.get()), "入职助手"));
        assertEquals(com.nf.android.eoa.ui.business.entryhelper.ElsignatureApplyDetailActivity.class.getName(),
                screen(tapRow(main.get(), "员工登记表")));
    }
}
