/*
 * Robolectric tests drive entry registration from the me tab, through the company list and the
 * two-page form, to the documents page, and then check what the in-process server store recorded.
 * Each step starts a screen and reads the Intent the host started from its shadow. Results from
 * the picker and the signature pad are fed back with receiveResult, and the main looper is idled
 * after each step so posted work runs. Its public static helpers are shared with other test
 * classes, so their tap order and idling act as a contract. The private form opener edits the
 * membership in the store before login and keeps the company list screen for a later tap.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.baseindicater.TopIndicaterBaseActivity;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.business.DoneBusinessActvity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.mine.MeTabOnboardingRowsTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.EoaStore;
import server.OnboardingStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entry registration: the company, the form the server configures, documents, signature, sending. */
public class EntryRegistrationTest extends AppTestCase {

    /**
     * Runs before each test, so every screen opened below starts with the same permission setup
     * the me tab tests use.
     */
    @Before
    public void grantPermissions() {
        MeTabOnboardingRowsTest.grant();
    }

    /** A photo file, as the gallery hands one over. */
    public static String photo(String name) throws IOException {
        // Writes into the app's external cache directory, so calling again with the same name
        // overwrites the file and reuses its path.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        // A small 40 by 30 bitmap of one colour is enough to give a decodable JPEG; nothing checks
        // the picture's content.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // try-with-resources closes the stream before the path is returned, so the file is
        // complete by the time the form reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * The cast passes a null view through, so callers that poll while a page builds check for null
     * before using the list.
     */
    public static ListView list(LazyFragment page, int id) {
        return (ListView) page.findViewById(id);
    }

    /** The form's input with that field name (its tag). */
    public static AbsEditItem field(ListView list, String tag) {
        // Scans adapter positions in order and returns the first AbsEditItem whose tag equals the
        // name; header rows and other item types are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AbsEditItem && tag.equals(((AbsEditItem) item).getTag())) {
                return (AbsEditItem) item;
            }
        }
        // Failing here instead of returning null makes a missing or renamed server field stop the
        // test at the lookup, with the field name in the message.
        throw new AssertionError("no field " + tag);
    }

    /** Taps a documents row, chooses the album and hands over the photo as the gallery would. */
    public static void pickPhoto(Activity host, ListView list, String row, String path) {
        int i = 0;
        // Matches on getKey, not on the tag that field uses; the loop has no bound, so the row
        // must be on the page.
        while (!(list.getAdapter().getItem(i) instanceof AbsEditItem && row.equals(((AbsEditItem) list.getAdapter().getItem(i)).getKey()))) {
            i++;
        }
        // Clicks by position with a null view, which goes to the list's item click listener.
        list.performItemClick(null, i, i);
        // If the tap started nothing, the row asked camera or album first; item 1 is the album,
        // and the idle lets its handler start the picker.
        if (shadowOf(host).peekNextStartedActivity() == null) { // asked first: camera or album
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
            ShadowLooper.idleMainLooper();
        }
        // Takes the picker Intent off the queue, unlike the peek above, so later reads see only
        // later screens.
        Intent picker = shadowOf(host).getNextStartedActivity();
        // The path travels as a one-element string array list under select_result, which picks a
        // single photo.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(path))));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the signature row (the last), draws on the signature pad and confirms it. */
    public static void sign(Activity host, ListView list) {
        // The signature row is taken to be the last position; with 5 rows that is position 4.
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(null, last, last);
        Intent padIntent = shadowOf(host).getNextStartedActivity();
        // Checks that the row started the signature pad before building it, so a reordered page
        // fails here and not on a later cast.
        assertEquals(SignatureActivity.class.getName(), padIntent.getComponent().getClassName());
        // The pad is built from the same Intent, so it sees whatever extras the form put on it.
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, padIntent).setup().get();
        // A down, move and up sequence from (10,10) to (60,40) over 90 ms, all sharing down time
        // t, gives the pad one stroke.
        long t = SystemClock.uptimeMillis();
        pad.signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 60, 40, 0));
        pad.confirm.performClick();
        // The pad's result Intent is handed to the host by hand, because the pad was built on its
        // own and not started by the host.
        shadowOf(host).receiveResult(padIntent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the declaration once its countdown has run out. */
    public static void confirmDeclaration() {
        // The latest dialog must be the declaration that the send tap has just opened.
        Dialog declaration = ShadowDialog.getLatestDialog();
        assertTrue(declaration.isShowing());
        // Advances the looper clock six seconds, so the declaration's countdown has run out before
        // the positive button is clicked.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        declaration.findViewById(R.id.btn_positive).performClick();
    }

    /** Taps the row showing that text (a row with its own click listener). */
    public static void tapItem(ListView list, String text) {
        int i = MainScreenTest.position(list, text);
        // A fresh row view is built with getView and clicked directly, because these rows handle
        // clicks on their own view and not through the list's item listener.
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** The documents page: an ID card photo, the signature, sending, and the declaration. */
    public static void sendDocuments(Activity form, ListView page, android.view.View send) throws IOException {
        // The order matters: photo and signature must be on the page before send, and send opens
        // the dialog that confirmDeclaration expects as the latest.
        pickPhoto(form, page, "身份证原件", photo("idcard.jpg"));
        sign(form, page);
        send.performClick();
        confirmDeclaration();
    }

    /** Starts the screen of the Intent, with the looper run until it shows. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the Intent's target before building, so a wrong screen fails as an assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume to visible; the idle
        // afterwards lets posted first loads run before views are read.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Set by openForm and kept so that a test can tap the company list's button again after
     * sending.
     */
    private EntryCompanyListAtivity companies;

    /** From the me tab of a user invited to register, the company's form. */
    private EntryApplyTabActivity openForm(String mobile, String password, String companyId, String company) {
        // The membership is changed in the store before the me tab opens, so the row lookup below
        // sees these values.
        EoaStore.Membership m = server.store().userByMobile(mobile).membership(companyId);
        m.labourContractStatus = -2;
        m.isInvite = 1;
        MainActivity main = MeTabOnboardingRowsTest.openMeTab(mobile, password, "新单位入职登记").get();
        companies = open(EntryCompanyListAtivity.class, MeTabOnboardingRowsTest.tapRow(main, "新单位入职登记"));
        return formOf(companies, company);
    }

    /** Picks the company on the list and opens its form, as the server fills it in. */
    public static EntryApplyTabActivity formOf(EntryCompanyListAtivity companies, String company) {
        // The company list loads asynchronously, so the test waits until the name appears before
        // tapping it.
        waitFor(() -> MainScreenTest.position(companies.listView, company) >= 0);
        tapItem(companies.listView, company);
        // bottom_btn confirms the chosen company and starts the form screen.
        companies.findViewById(R.id.bottom_btn).performClick();
        EntryApplyTabActivity form = open(EntryApplyTabActivity.class, nextScreen(companies));
        // Waits until the first page's list exists, has an adapter and shows the company name,
        // which means the server's form has been applied.
        waitFor(() -> list(form.fragments[0], R.id.mlv_main) != null && list(form.fragments[0], R.id.mlv_main).getAdapter() != null
                && MainScreenTest.position(list(form.fragments[0], R.id.mlv_main), company) >= 0);
        return form;
    }

    /** At a company of type 2 (saveEntryStaff), the second company open for entry. */
    private EntryApplyTabActivity openForm() {
        return openForm("13800000004", "d123456!", "c2", "北方示例人力资源有限公司");
    }

    /** Fills the bank account, the one field the server's form leaves to the user, and sends. */
    public static void send(EntryApplyTabActivity form, String bankAccount) throws IOException {
        // Only bankAccount is set; the other required values come filled in from the server.
        field(list(form.fragments[0], R.id.mlv_main), "bankAccount").setValue(bankAccount);
        // button1 moves on to the documents page; the idle lets that page build its list before it
        // is read.
        form.fragments[0].findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        sendDocuments(form, list(form.fragments[1], R.id.list_view), form.fragments[1].findViewById(R.id.bottom_button));
        // The done screen as the form's next screen shows that the send was accepted.
        assertEquals(ShareHRDoneActivity.class.getName(), nextScreen(form).getComponent().getClassName());
    }

    @Test
    public void registrationIsSentWithDocumentsAndSignatureAndStoredAsAnApplication() throws IOException {
        EntryApplyTabActivity form = openForm();
        ListView first = list(form.fragments[0], R.id.mlv_main);
        // what the server filled in: the company's position, the user's name and ID
        assertEquals("陈晨", field(first, "name").getValue());
        assertEquals("110101200109090040", field(first, "papersNum").getValue());
        send(form, "6222000000000000040");

        OnboardingStore area = server.store().area(OnboardingStore.class);
        // The newest registration the server stored for u4.
        OnboardingStore.Registration reg = area.latest("u4", false);
        assertEquals("c2", reg.companyId);
        // 100019 is the type stored for this company; the c1 test expects 100020.
        assertEquals("100019", reg.type);
        assertEquals("6222000000000000040", reg.data.get("bankAccount").getAsString());
        assertEquals("1", reg.data.get("fieldConfigVersion").getAsString()); // the form's version
        List<Integer> types = new ArrayList<>();
        // Each stored file must belong to the first history entry, the version this send created.
        for (OnboardingStore.StoredFile f : area.files(reg)) {
            types.add(f.fileType);
            assertEquals(reg.history.get(0).id, f.historyId);
        }
        // Sorting makes the comparison independent of upload order, so types 6 and 1 still read as
        // [1, 6].
        Collections.sort(types);
        assertEquals("[1, 6]", types.toString()); // ID card and signature
        assertEquals(1, area.applications("u4").size());
        // Built without an Intent, the screen lists the user's applications from the server.
        DoneBusinessActvity done = Robolectric.buildActivity(DoneBusinessActvity.class).setup().get();
        ListView applied = done.findViewById(R.id.listView);
        waitFor(() -> MainScreenTest.position(applied, "入职登记") >= 0); // it shows under My applications
        assertEquals(1, server.store().userByMobile("13800000004").membership("c2").isSubmitEntry);

        // a second registration at the same company is refused
        ShadowToast.reset();
        // The saved company list still has the same company selected, so its button now meets the
        // earlier submission.
        companies.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已提交过该单位的入职登记", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atACompanyOfAnotherTypeTheFormIsSentAsAnInJobUpdate() throws IOException {
        // The same flow at c1 for another user is stored as type 100020, and the send clears the
        // isInvite that openForm set to 1.
        send(openForm("13800000001", "a123456!", "c1", "华南示例科技有限公司"), "6222000000000000017");
        OnboardingStore.Registration reg = server.store().area(OnboardingStore.class).latest("u1", false);
        assertEquals("100020", reg.type);
        assertEquals("c1", reg.companyId);
        assertEquals(0, server.store().userByMobile("13800000001").membership("c1").isInvite);
    }

    @Test
    public void aPhotoRemovedAfterLeavingTheDocumentsPageIsNotSent() throws IOException {
        EntryApplyTabActivity form = openForm("13800000001", "a123456!", "c1", "华南示例科技有限公司");
        field(list(form.fragments[0], R.id.mlv_main), "bankAccount").setValue("6222000000000000017");
        form.fragments[0].findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        ListView page = list(form.fragments[1], R.id.list_view);
        pickPhoto(form, page, "其他", photo("other.jpg"));
        // Switching away from the documents page and back stops and restarts it while it holds a
        // picked photo.
        form.indicatorHelper.setCurrentItem(0, false); // the documents page stops
        ShadowLooper.idleMainLooper();
        form.indicatorHelper.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // createView builds a new view for the otherFile item; the first child of its flexbox is
        // the picked photo, whose delete control removes it.
        View other = field(page, "otherFile").createView(0, page);
        ((ViewGroup) other.findViewById(R.id.flexbox_layout)).getChildAt(0).findViewById(R.id.delete).performClick();
        sendDocuments(form, page, form.fragments[1].findViewById(R.id.bottom_button));
        // Takes the done screen's Intent off the queue; its class is not checked here.
        nextScreen(form);
        OnboardingStore area = server.store().area(OnboardingStore.class);
        // Two files means the removed photo was not uploaded.
        assertEquals(2, area.files(area.latest("u1", false)).size()); // the ID card and the signature
    }

    @Test
    public void anEmptyRequiredFieldStopsTheFormWithTheConfiguredName() {
        EntryApplyTabActivity form = openForm();
        // Taps next with the bank account still empty; the toast carries the name configured for
        // that field, and nothing is stored for u4.
        form.fragments[0].findViewById(R.id.button1).performClick();
        assertEquals("请输入工资卡号", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().area(OnboardingStore.class).latest("u4", false));
    }
}
