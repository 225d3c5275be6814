/*
 * Robolectric tests that drive the business tab of the main screen against the test server,
 * reading and changing its BusinessStore and OnboardingStore areas directly to set up cases and
 * check what was sent. Helpers find the tab's row list and tap a row by its text, preferring a
 * child view with its own click listener. They then check the Intent that was started and build
 * the next activity from it, so each step of a test follows the previous screen's Intent. Form
 * helpers find rows by their AbsListItem key, not their position. The @Before method grants the
 * permissions each test needs so the main screen asks for none.
 */
package com.nf.android.eoa.ui.business;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.ApplyTransferBean;
import com.nf.android.eoa.protocol.response.TransferBean;
import com.nf.android.eoa.qrcode.zxing.QrScanTest;
import com.nf.android.eoa.ui.business.apphr.EntryApplyTabActivity;
import com.nf.android.eoa.ui.business.apphr.EntryCompanyListAtivity;
import com.nf.android.eoa.ui.business.apphr.EntryRegistrationTest;
import com.nf.android.eoa.ui.business.entrytable.SelectBasicListActivity;
import com.nf.android.eoa.ui.business.fund.ProvidentFundActivity;
import com.nf.android.eoa.ui.business.household.HouseHoldActivity;
import com.nf.android.eoa.ui.business.prove.ProveMainActivity;
import com.nf.android.eoa.ui.business.repobutioninsurance.RepobutionInsuranceActivity;
import com.nf.android.eoa.ui.business.repobutioninsurance.RepobutionInsuranceBean;
import com.nf.android.eoa.ui.business.transfer.ApplyTransferActivity;
import com.nf.android.eoa.ui.business.transfer.TransferActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BusinessStore;
import server.OnboardingStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HR services of the business tab: its rows by role, the applications, their fee and their forms. */
public class BusinessTest extends AppTestCase {

    /** The permissions the user granted the app, so that the main screen asks for none. */
    public static void grantPermissions(String... more) {
        // These four are always granted, whatever the caller passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        // The caller's extra permissions are granted after the fixed four.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(more);
    }

    /**
     * Runs before each test, so every test starts with the fixed permissions and no extras.
     */
    @Before
    public void granted() {
        grantPermissions();
    }

    /** The business tab's list of rows. */
    public static ListView businessRows(MainActivity main) {
        // Searches the main activity's attached fragments in order, and the first
        // TabBusinessFragmentNew wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabBusinessFragmentNew) {
                // The rows sit inside a pull-to-refresh wrapper, and getRefreshableView unwraps it
                // to the plain ListView.
                return ((TabBusinessFragmentNew) f).refreshListView.getRefreshableView();
            }
        }
        // The main screen has not attached the business tab yet, so the test fails here rather
        // than later with a null list.
        throw new AssertionError("no business tab");
    }

    /** Taps the row that shows the text and returns the screen it opens, built and shown. */
    public static <T extends Activity> T open(Activity from, ListView list, String text, Class<T> type) {
        // Rows can arrive after the screen is built, so this waits until position finds the text
        // before any tap.
        waitFor(() -> MainScreenTest.position(list, text) >= 0);
        // The position is read again after the wait, because it may not have existed before.
        int p = MainScreenTest.position(list, text);
        // A fresh row view is built from the adapter instead of using a laid-out child, so rows
        // outside the visible area can be tapped too.
        View row = list.getAdapter().getView(p, null, list);
        View entry = entry(row, row, text);
        // A group row holds several entries with their own listeners, and a plain item click on
        // such a row would not reach the one that shows the text.
        if (entry != null) { // a group's own entry
            entry.performClick();
        } else {
            // With no clickable child, the list's item click is used, with the position passed
            // again as the id.
            list.performItemClick(row, p, p);
        }
        // nextScreen returns the Intent the tap started, which is checked for the expected
        // activity before it is built.
        Intent intent = nextScreen(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen is already shown.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the new screen posted while starting, such as its first load.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The view inside the row that shows the text and takes its own clicks, or null. */
    private static View entry(View row, View view, String text) {
        // Only an exact text match counts, so a row showing "公积金" does not match a search for a
        // longer label that contains it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Walks up from the TextView itself toward the row, but stops before the row, so the
            // row's own listener is never returned.
            for (View v = view; v != row; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        // Depth-first through the children in order, and the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = entry(row, ((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null tells open to fall back to clicking the whole row.
        return null;
    }

    /** The position of a form's row by its label. */
    private static int keyPosition(ListView fields, String key) {
        // Every adapter item must be an AbsListItem, or the cast fails; the key is the item's
        // label, not its shown value.
        for (int i = 0; i < fields.getAdapter().getCount(); i++) {
            if (key.equals(((AbsListItem) fields.getAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
        // An unknown label fails the test, with the label as the message.
        throw new AssertionError(key);
    }

    /** Taps a form's row by its label. */
    private static void tapKey(ListView fields, String key) {
        int i = keyPosition(fields, key);
        // No row view is passed, so only the list's item listener sees the click, through its
        // position.
        fields.performItemClick(null, i, i);
    }

    /** Types into a form's input row as shown in its laid-out list, scrolled into view. */
    private static void type(ListView fields, String key, String text) {
        // setSelection scrolls the row into view, and the idle lets the list lay it out before
        // getChildAt is used. The child index is the adapter position minus the first visible
        // position, e.g. position 7 with 5 first visible is child 2.
        int i = keyPosition(fields, key);
        fields.setSelection(i);
        ShadowLooper.idleMainLooper();
        ((TextView) fields.getChildAt(i - fields.getFirstVisiblePosition()).findViewById(R.id.item_right)).setText(text);
    }

    /** Clicks the action button of an application's page (withdraw, resubmit, pay). */
    private static void tapButton(DoneBusinessGuideActvity guide, String label) {
        // Every action on the page uses the same button_re_submit view, so the row that shows the
        // label decides which action runs.
        ListView list = guide.findViewById(R.id.listView);
        // The action rows depend on the application's state from the server, so the test waits for
        // the label to appear.
        waitFor(() -> MainScreenTest.position(list, label) >= 0);
        int p = MainScreenTest.position(list, label);
        list.getAdapter().getView(p, null, list).findViewById(R.id.button_re_submit).performClick();
    }

    /**
     * The business area of the shared test server, holding applications and orders the tests read
     * after each action.
     */
    private BusinessStore store() {
        return server.store().area(BusinessStore.class);
    }

    /**
     * The most recently shown dialog anywhere in the app, used after a tap opens a picker or a
     * message.
     */
    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the business tab of the user shows each row. */
    private static void rows(String mobile, String password, String[] shown, String... hidden) {
        // Logs in as the given user, so the rows reflect that user's roles from the server.
        ListView rows = businessRows(MainScreenTest.openMain(mobile, password));
        for (String row : shown) {
            assertTrue(row, MainScreenTest.position(rows, row) >= 0);
        }
        for (String row : hidden) {
            // A hidden row must be missing entirely, which position reports as -1.
            assertEquals(row, -1, MainScreenTest.position(rows, row));
        }
    }

    @Test
    public void theServiceRowsFollowTheRole() {
        // This user sees every service row but not the law row.
        rows("13800000001", "a123456!", new String[]{"更多服务", "公积金", "调档函", "生育保险", "异地社保转入", "证明开具",
                "应届生入户办理", "往届生入户办理"}, "法律法规");
        // a graduate gets the certificate only
        rows("13800000004", "d123456!", new String[]{"证明开具"}, "公积金", "往届生入户办理");
        // a role outside the service gets no service rows; the law row follows its flag
        server.store().userByMobile("13800000002").memberships.get(0).roles = java.util.Arrays.asList("1-1", "3-2");
        // The membership's roles are replaced in the store before this login, so the server
        // answers with these roles when the tab is built.
        rows("13800000002", "b123456!", new String[]{"法律法规"}, "更多服务", "证明开具");
    }

    @Test
    public void aPendingApplicationIsWithdrawnAndResubmittedWithItsData() {
        // Opens the list of sent applications from the business tab, then the fund application
        // "b1" in it.
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        DoneBusinessActvity done = open(main, businessRows(main), "已提交业务", DoneBusinessActvity.class);
        DoneBusinessGuideActvity guide = open(done, done.findViewById(R.id.listView), "公积金", DoneBusinessGuideActvity.class);
        ListView detail = guide.findViewById(R.id.listView);
        // The bank card number from the stored application shows once the detail has loaded.
        waitFor(() -> MainScreenTest.position(detail, "6222000000000000019") >= 0);

        // Withdrawing changes the stored application in place; fund is the same object read later
        // for each check.
        tapButton(guide, "撤销");
        BusinessStore.Application fund = store().application("b1");
        // The store state is only checked after the toast, which appears once the server has
        // answered.
        waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("8", fund.state);

        // After the withdraw, the same button offers a resubmit, which opens the fund form for the
        // same application id.
        tapButton(guide, "重新提交");
        Intent edit = nextScreen(guide);
        assertEquals(ProvidentFundActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("b1", edit.getStringExtra("businessId"));
        ProvidentFundActivity form = Robolectric.buildActivity(ProvidentFundActivity.class, edit).setup().get();
        ListView fields = form.findViewById(R.id.listView);
        // The form reloads the stored data, bank and reason included, before anything is typed.
        assertTrue(MainScreenTest.position(fields, "工商银行天河支行") >= 0);
        // The other-reason text comes back with the reason 其他.
        assertTrue(MainScreenTest.position(fields, "重大疾病医疗") >= 0); // the reason 其他 comes back with its own
        // typed into the laid-out rows as on a phone, before and after the 其他 row goes
        type(fields, "转入银行卡号", "6222000000000000027");
        type(fields, "开户银行", "建设银行越秀支行");
        // the server keeps the way's code only: it is picked again, and so is another reason
        tapKey(fields, "提取方式");
        ((ListView) latestDialog().findViewById(R.id.leave_type_list)).performItemClick(null, 0, 0);
        // The reason is picked on its own screen, whose answer is given back here as an activity
        // result with code_name and code_value.
        tapKey(fields, "提取原因");
        Intent reasons = nextScreen(form);
        assertEquals(SelectBasicListActivity.class.getName(), reasons.getComponent().getClassName());
        shadowOf(form).receiveResult(reasons, Activity.RESULT_OK,
                new Intent().putExtra("code_name", "购买自住住房").putExtra("code_value", "1"));
        // Lets the form apply the picked reason before typing into the rows again.
        ShadowLooper.idleMainLooper();
        type(fields, "提取金额", "3000");
        // Submitting opens the result screen only after the server has stored the form, so the
        // store can be checked right after.
        form.findViewById(R.id.bottom_submit).performClick();
        // the result screen opens on the answer, once the server has stored the whole form
        assertEquals(BusinessResultActivity.class.getName(), nextScreen(form).getComponent().getClassName());
        // The resubmitted application's state moves from "8" to "1".
        assertEquals("1", fund.state);
        assertEquals("6222000000000000027", fund.data.get("transferAccount"));
        assertEquals("建设银行越秀支行", fund.data.get("accountOpenMsg"));
        assertEquals("3000", fund.data.get("extractionAmount"));
        assertEquals("重大疾病医疗", fund.data.get("otherReason")); // kept in its item, sent while it holds text
        // Exactly one fund application (type "9003") exists, so the resubmit updated b1 instead of
        // adding one.
        assertEquals(1, store().applications("u1", "c1").stream().filter(a -> "9003".equals(a.type)).count());
    }

    @Test
    public void anEntryRegistrationSentFromAScannedCodeIsRevokedAndOffersToBeSentAgain() throws Exception {
        // Scanning the entry code leaves the main screen with the company list as its next Intent.
        MainActivity main = QrScanTest.scan("https://hr.example/entry?params=hnsl-entry-202410");
        EntryCompanyListAtivity companies = EntryRegistrationTest.open(EntryCompanyListAtivity.class, nextScreen(main));
        // Sends the registration at the named company with the given bank account.
        EntryRegistrationTest.send(EntryRegistrationTest.formOf(companies, "华南示例科技有限公司"), "6222000000000000017");
        OnboardingStore area = server.store().area(OnboardingStore.class);
        DoneBusinessActvity done = open(main, businessRows(main), "已提交业务", DoneBusinessActvity.class);
        ListView list = done.findViewById(R.id.listView);
        // The sent registration is listed as 已提交 before it is opened.
        waitFor(() -> MainScreenTest.position(list, "已提交") >= 0);
        DoneBusinessGuideActvity guide = open(done, list, "入职登记", DoneBusinessGuideActvity.class);
        tapButton(guide, "撤销");
        // The withdraw is checked in the onboarding store, where the first application's state
        // becomes "5".
        waitFor(() -> "5".equals(area.applications("u1").get(0).get("state").getAsString()));
        // revoked: the page offers to send it again, in the registration form (an in-job update at this company)
        tapButton(guide, "重新提交");
        // The resubmit opens the registration form, not the fund form, for the latest registration
        // of u1, with type 2.
        Intent again = nextScreen(guide);
        assertEquals(EntryApplyTabActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(area.latest("u1", false).id, again.getStringExtra("businessId"));
        assertEquals(2, again.getIntExtra("type", 0));
    }

    @Test
    public void theFeeIsOrderedAndPaidOnlyByWeChatsAnswer() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        DoneBusinessActvity done = open(main, businessRows(main), "已提交业务", DoneBusinessActvity.class);
        ListView list = done.findViewById(R.id.listView);
        // The self-pay prompt marks an application whose fee is still due.
        waitFor(() -> MainScreenTest.position(list, "您可进行自助缴费") >= 0);
        DoneBusinessGuideActvity guide = open(done, list, "往届生入户办理", DoneBusinessGuideActvity.class);
        ListView detail = guide.findViewById(R.id.listView);
        // The fee shows as ￥300.00 once the detail has loaded.
        waitFor(() -> MainScreenTest.position(detail, "￥300.00") >= 0);
        assertTrue(MainScreenTest.position(detail, "广州市人才服务中心") >= 0);

        // Tapping pay creates one order on the server before the confirm screen opens.
        tapButton(guide, "马上缴费");
        Intent confirmIntent = nextScreen(guide);
        List<BusinessStore.Order> orders = store().orders("b2");
        assertEquals(1, orders.size());
        // The order amount is in hundredths: ¥300.00 × 100 = 30000.
        assertEquals(30000, orders.get(0).amount);
        // The confirm screen receives WeChat's pay parameters, which hold the order's prepay id.
        assertTrue(confirmIntent.getStringExtra("pay_params").contains(orders.get(0).prepayId));
        BusinessPaymentConfirm confirm = Robolectric.buildActivity(BusinessPaymentConfirm.class, confirmIntent).setup().get();
        assertEquals("¥ 300.00", ((TextView) confirm.findViewById(R.id.allMoney)).getText().toString());
        assertEquals("入户代办服务费", ((TextView) confirm.findViewById(R.id.payMoneyItem)).getText().toString());

        // no WeChat app on this device: nothing is paid, and the application still asks for its fee
        confirm.findViewById(R.id.imageBtn2).performClick();
        // Without the WeChat app only a dialog appears, and the order stays unpaid.
        assertEquals("未安装微信客户端!", ((TextView) latestDialog().findViewById(R.id.add_dep_input)).getText().toString());
        assertFalse(orders.get(0).paid);
        // The application's payment status is still "4".
        assertEquals("4", store().application("b2").paymentStatus);

        // WeChat's answers, as WXPayEntryActivity passes them on
        Intent cancelled = new Intent("com.nf.android.eoa.wechat_receiver").putExtra("wechat_errcode", -2);
        // A broadcast with error code -2 only shows the cancel toast and starts no screen.
        RuntimeEnvironment.getApplication().sendBroadcast(cancelled);
        ShadowLooper.idleMainLooper();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Error code 0 is the only answer here that opens the result screen.
        Intent paid = new Intent("com.nf.android.eoa.wechat_receiver").putExtra("wechat_errcode", 0);
        RuntimeEnvironment.getApplication().sendBroadcast(paid);
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(confirm).getNextStartedActivity();
        assertEquals(BusinessResultActivity.class.getName(), result.getComponent().getClassName());
        // The confirm screen closes itself once the result screen is started.
        assertTrue(confirm.isFinishing());
        BusinessResultActivity shown = Robolectric.buildActivity(BusinessResultActivity.class, result).setup().get();
        assertEquals("支付成功", ((TextView) shown.findViewById(R.id.msgState)).getText().toString());
        // The result screen names the application that was paid.
        assertEquals("往届生入户办理", ((TextView) shown.findViewById(R.id.businessType)).getText().toString());
    }

    @Test
    public void aCertificateIsSentAndListed() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // The certificate row opens its form directly, without the sent list.
        ProveMainActivity form = open(main, businessRows(main), "证明开具", ProveMainActivity.class);
        ListView fields = form.findViewById(R.id.listView);
        tapKey(fields, "证明开具类型");
        ListView kinds = latestDialog().findViewById(R.id.leave_type_list);
        // The second entry of the type picker is chosen.
        kinds.performItemClick(null, 1, 1); // 在职证明
        form.findViewById(R.id.bottom_submit).performClick();
        Intent result = nextScreen(form);
        assertEquals(BusinessResultActivity.class.getName(), result.getComponent().getClassName());

        // This user has no other application at c1 in this test, so the first entry is the one
        // just sent.
        BusinessStore.Application sent = store().applications("u1", "c1").get(0);
        assertEquals("9009", sent.type);
        assertEquals("华南示例科技有限公司", sent.data.get("companyName"));
        // No mail was asked for, so needMail is sent as "0".
        assertEquals("0", sent.data.get("needMail"));
        BusinessResultActivity shown = Robolectric.buildActivity(BusinessResultActivity.class, result).setup().get();
        // Back on the result screen leads to the list of sent applications, where the new
        // certificate appears.
        shown.findViewById(R.id.btn_back).performClick();
        DoneBusinessActvity done = Robolectric.buildActivity(DoneBusinessActvity.class, nextScreen(shown)).setup().get();
        waitFor(() -> MainScreenTest.position(done.findViewById(R.id.listView), "在职证明") >= 0);
    }

    @Test
    public void theOtherFormsAreSentFromTheirDraftsAndListed() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // what the user typed and picked before, as each form keeps it between visits
        TransferBean transfer = new TransferBean();
        // Each draft is stored under the key its form reads when it opens, so the forms start
        // filled in and can be sent without typing.
        transfer.setFilingRelease("工作调动");
        transfer.setFilingCompanyName("广州市人才服务中心");
        transfer.setLetterAddressPostcode("510000");
        transfer.setLetterAddressName("广东省 广州市 天河区 ");
        transfer.setLetterAddress("440106");
        transfer.setDetailAddress("天河路1号");
        transfer.setGetLetterTypeName("本人取档");
        transfer.setGetLetterType("1");
        PrefsUtil.saveObject("business_transfer", transfer);
        ApplyTransferBean moveIn = new ApplyTransferBean();
        moveIn.setOldCompanyName("北方示例人力资源有限公司");
        moveIn.setCompanyTypeName("企业");
        moveIn.setCompanyType("1");
        moveIn.setApplyAddressPostcode("510000");
        moveIn.setApplyAddressName("广东省 广州市 天河区 ");
        moveIn.setApplyAddress("440106");
        moveIn.setDetailAddress("天河路1号");
        moveIn.setSendTypeName("市社保局");
        moveIn.setSendType("1");
        PrefsUtil.saveObject("business_apply_transfer", moveIn);
        RepobutionInsuranceBean insurance = new RepobutionInsuranceBean();
        insurance.insuranceTypeName = "生育医疗费";
        insurance.insuranceType = "01";
        insurance.familyPlainCode = "JS2024001";
        insurance.babyInWeek = "30";
        insurance.childbirthTime = "2025-01-20";
        insurance.hospitalTypeName = "三级医院";
        insurance.hospitalType = "3";
        insurance.childbirthHospital = "广州市妇幼保健院";
        PrefsUtil.saveObject("repobution_insurance", insurance);

        // The transfer form's submit button has a different id from the other two.
        send(open(main, businessRows(main), "调档函", TransferActivity.class), R.id.bottomSubmit);
        send(open(main, businessRows(main), "异地社保转入", ApplyTransferActivity.class), R.id.bottom_submit);
        send(open(main, businessRows(main), "生育保险", RepobutionInsuranceActivity.class), R.id.bottom_submit);

        // The store lists newest first: insurance, sent last, is entry 0, and the transfer letter,
        // sent first, is entry 2.
        List<BusinessStore.Application> sent = store().applications("u1", "c1");
        assertEquals("9005", sent.get(0).type);
        assertEquals("广州市妇幼保健院", sent.get(0).data.get("childbirthHospital"));
        assertEquals("9007", sent.get(1).type);
        assertEquals("440106", sent.get(1).data.get("applyAddress"));
        assertEquals("9004", sent.get(2).type);
        // The current company name comes from the user's membership, not from the draft.
        assertEquals("华南示例科技有限公司", sent.get(2).data.get("nowCompanyName"));
        DoneBusinessActvity done = open(main, businessRows(main), "已提交业务", DoneBusinessActvity.class);
        ListView list = done.findViewById(R.id.listView);
        // Both sent applications show in the list.
        waitFor(() -> MainScreenTest.position(list, "调档函") >= 0 && MainScreenTest.position(list, "异地社保转入") >= 0);
    }

    @Test
    public void aCertificateWithoutItsTypeIsRefused() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        ProveMainActivity form = open(main, businessRows(main), "证明开具", ProveMainActivity.class);
        int before = store().applications("u1", "c1").size();
        // Nothing is picked, so the form refuses before any request.
        form.findViewById(R.id.bottom_submit).performClick();
        assertEquals("请选择证明开具类型", ShadowToast.getTextOfLatestToast());
        // Runs any posted work so that a request, had one been sent, would show in the store
        // count.
        ShadowLooper.idleMainLooper();
        assertEquals(before, store().applications("u1", "c1").size());
        // No result screen was started.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aSecondTapOnSendMakesNoSecondCertificate() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        ProveMainActivity form = open(main, businessRows(main), "证明开具", ProveMainActivity.class);
        tapKey(form.findViewById(R.id.listView), "证明开具类型");
        ((ListView) latestDialog().findViewById(R.id.leave_type_list)).performItemClick(null, 1, 1); // 在职证明
        // Two taps in a row on the send button.
        form.findViewById(R.id.bottom_submit).performClick();
        form.findViewById(R.id.bottom_submit).performClick();
        // Takes the one result screen the first tap started.
        nextScreen(form);
        // Only one certificate (type "9009") reaches the store.
        assertEquals(1, store().applications("u1", "c1").stream().filter(a -> "9009".equals(a.type)).count());
    }

    /** The household form: a move-out's destination, which its check asks for, is picked by region. */
    @Test
    public void aMoveOutsDestinationIsPickedByRegion() {
        // The household form is built directly, with no login or main screen.
        ListView fields = Robolectric.buildActivity(HouseHoldActivity.class).setup().get().findViewById(R.id.listView);
        // The household form's rows use raw keys such as businessType and moveTo.
        tapKey(fields, "businessType");
        ((ListView) latestDialog().findViewById(R.id.leave_type_list)).performItemClick(null, 0, 0); // 户籍迁出办理
        tapKey(fields, "moveTo");
        Dialog regions = latestDialog();
        // The region selector is the first view in the dialog's content, and its third child is
        // the list of the current level.
        ViewGroup selector = (ViewGroup) ((ViewGroup) regions.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog stays open while there is a next level, so the first entry is picked at each
        // level until it closes.
        while (regions.isShowing()) {
            ((ListView) selector.getChildAt(2)).performItemClick(null, 0, 0);
        }
        AbsEditItem destination = (AbsEditItem) fields.getAdapter().getItem(keyPosition(fields, "moveTo"));
        // The picked destination value begins with the first region of the top level.
        assertTrue(destination.getValue(), destination.getValue().startsWith("北京市"));
    }

    /** Sends the form with its submit button and waits for the result screen. */
    private static void send(Activity form, int submit) {
        // The result screen opens only once the server has stored the form, so callers can read
        // the store right after.
        form.findViewById(submit).performClick();
        assertEquals(BusinessResultActivity.class.getName(), nextScreen(form).getComponent().getClassName());
    }

    @Test
    public void aGraduatesLeavingCertificateWithoutItsDateIsRefused() {
        // User 13800000004 is the graduate whose only row is the certificate.
        MainActivity main = MainScreenTest.openMain("13800000004", "d123456!");
        ProveMainActivity form = open(main, businessRows(main), "证明开具", ProveMainActivity.class);
        // The form starts with the leaving certificate chosen.
        assertTrue(MainScreenTest.position(form.findViewById(R.id.listView), "离职证明") >= 0);
        form.findViewById(R.id.bottom_submit).performClick();
        // Without the leaving date the form refuses before any request.
        assertEquals("请填写离职时间", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // This graduate's applications at c2 stay empty.
        assertTrue(store().applications("u4", "c2").isEmpty());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
