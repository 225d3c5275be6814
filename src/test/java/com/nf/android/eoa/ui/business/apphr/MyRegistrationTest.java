/*
 * Tests the Me tab's registration pages for user u4 at company c2. The registration, its two files
 * and its data are put into the OnboardingStore directly, before login. The test opens the sent
 * registration, updates it through the two-step form, and checks that the store keeps a second
 * version. It then checks the evidence screen's version list and file list against the store.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem2;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.mine.MeTabOnboardingRowsTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import server.OnboardingStore;

import static com.nf.android.eoa.ui.business.apphr.EntryRegistrationTest.field;
import static com.nf.android.eoa.ui.business.apphr.EntryRegistrationTest.list;
import static com.nf.android.eoa.ui.business.apphr.EntryRegistrationTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My registration: what was sent, updating it, its versions and its evidence files. */
public class MyRegistrationTest extends AppTestCase {

    /**
     * Grants the permissions the Me tab needs before each test.
     */
    @Before
    public void grantPermissions() {
        MeTabOnboardingRowsTest.grant();
    }

    @Test
    public void sentRegistrationShowsItsDataVersionsAndFilesAndCanBeUpdated() {
        // what the user sent at a company of type 2: the form, an ID card photo and the signature
        OnboardingStore area = server.store().area(OnboardingStore.class);
        // The membership's contract status is set before the registration is made, so it applies
        // when the pages load.
        server.store().userByMobile("13800000004").membership("c2").labourContractStatus = -2;
        OnboardingStore.Registration reg = area.registration("u4", "c2", false, true);
        // File type 1 holds the ID card photo and type 6 the signature, matching the count checked
        // after the update.
        area.addFile(reg, "", "idcard.jpg", 1, new byte[]{1, 2});
        area.addFile(reg, "", "signature.jpg", 6, new byte[]{3});
        JsonObject data = new JsonObject();
        data.addProperty("name", "陈晨");
        data.addProperty("papersNum", "110101200109090040");
        data.addProperty("telPhone", "13800000004");
        data.addProperty("bankAccount", "6222000000000000040");
        // Submitting in the store makes this the first version in reg.history.
        area.submit(reg, "100019", data, Collections.emptyList());

        // Logs in and waits until the Me tab shows the registration row.
        MainActivity main = MeTabOnboardingRowsTest.openMeTab("13800000004", "d123456!", "员工登记表").get();
        EntryApplyDetailActivity detail = open(EntryApplyDetailActivity.class, MeTabOnboardingRowsTest.tapRow(main, "员工登记表"));
        // The sent bank account shows once the detail has loaded from the server.
        waitFor(() -> MainScreenTest.position(detail.listView, "6222000000000000040") >= 0);
        // The status row is the first row of the detail.
        assertEquals(0, MainScreenTest.position(detail.listView, "状态：已提交"));

        // update: the form comes back filled in, the new bank account is sent as a new version
        detail.findViewById(R.id.bottom_submit).performClick();
        // The update form opens from the detail's bottom button.
        EntryApplyTabActivity form = open(EntryApplyTabActivity.class, nextScreen(detail));
        // The first fragment's list and adapter appear later, and the bank field is filled only
        // after the stored data arrives, so all three are awaited.
        waitFor(() -> list(form.fragments[0], R.id.mlv_main) != null && list(form.fragments[0], R.id.mlv_main).getAdapter() != null
                && "6222000000000000040".equals(field(list(form.fragments[0], R.id.mlv_main), "bankAccount").getValue()));
        // The new value is set on the list item, which the form sends.
        field(list(form.fragments[0], R.id.mlv_main), "bankAccount").setValue("6222000000000000099");
        // Moves to the second step, the file list.
        form.fragments[0].findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        ListView second = list(form.fragments[1], R.id.list_view);
        // The second step is ready once the ID card row shows.
        waitFor(() -> MainScreenTest.position(second, "身份证原件") >= 0);
        EntryRegistrationTest.sign(form, second);
        form.fragments[1].findViewById(R.id.bottom_button).performClick();
        // Sending asks for the declaration, which must be confirmed before the done screen.
        EntryRegistrationTest.confirmDeclaration();
        assertEquals(ShareHRDoneActivity.class.getName(), nextScreen(form).getComponent().getClassName());
        // Two versions now: the one sent first and this update.
        assertEquals(2, reg.history.size());
        assertEquals("6222000000000000099", reg.data.get("bankAccount").getAsString());
        // Only one signature file remains, so the new one replaced the old.
        assertEquals(1, area.files(reg).stream().filter(f -> f.fileType == 6).count()); // the new signature replaced the sent one

        // evidence: the versions, newest first, each opening its image; the newest files by kind
        detail.findViewById(R.id.btn_preview).performClick();
        // The evidence screen's first fragment lists the versions and the second the files.
        DigitProvDataTabActivity evidence = open(DigitProvDataTabActivity.class, nextScreen(detail));
        DigitProvDataFragmentFirst versions = (DigitProvDataFragmentFirst) evidence.fragments[0];
        // Two versions with a divider around each give 5 items.
        waitFor(() -> versions.items.size() == 5); // a divider around each version
        // The pull-to-refresh list counts its header row, so position 4 is item 3.
        versions.listView.getRefreshableView().performItemClick(null, 4, 4); // after the list's header row
        Intent image = nextScreen(evidence);
        assertEquals(DigitProvDetailActivity.class.getName(), image.getComponent().getClassName());
        // That item opens the image of reg.history's first entry.
        assertEquals(reg.history.get(0).id, image.getStringExtra("imageId"));
        // Remembers an item, to tell when a refresh has rebuilt the list.
        Object shown = versions.items.get(3);
        versions.onPullDownToRefresh(versions.listView);
        // Waits until the item before the last is a new object, which shows the list was rebuilt.
        waitFor(() -> versions.items.size() >= 5 && versions.items.get(versions.items.size() - 2) != shown);
        // Still 5 after the refresh, so the versions replaced the old items instead of being added
        // to them.
        assertEquals(5, versions.items.size()); // a pull down shows the versions again, not twice

        // Switches to the files tab without animation.
        evidence.indicatorHelper.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        ListView files = ((DigitProvePersionalProveFragment) evidence.fragments[1]).listView;
        // The file list is ready once it holds more than two rows.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() > 2);
        AttachmentListItem2 idCards = (AttachmentListItem2) files.getAdapter().getItem(1);
        assertEquals(1, idCards.getFiles().size());
        // Item 3 is empty because no photo was sent.
        assertTrue(((AttachmentListItem2) files.getAdapter().getItem(3)).getFiles().isEmpty()); // no photo sent
    }
}
