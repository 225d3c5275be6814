/*
 * Each test logs in through MainScreenTest.openMain and opens an H5 row of the business tab with
 * BusinessTest.open. It then calls the bridge object that the page's WebView registers as
 * _dsbridge, the way a script would. call builds the argument JSON, invokes the interface's call
 * method by reflection and returns its JSON answer, while started takes the next Intent the page
 * started. The tests check the code and data fields of the answers, along with the Intents,
 * dialogs and toasts the calls leave behind.
 */
package com.nf.android.eoa.dsbridge;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.map.MapViewActivity;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.ui.business.BusinessTest;
import com.nf.android.eoa.ui.furthereducatin.CourseDetailActivity;
import com.nf.android.eoa.ui.furthereducatin.CourseNoticeDetailAcivity;
import com.nf.android.eoa.ui.furthereducatin.CourseNoticeListActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.setting.PersonalSettingActivity;
import com.nf.android.eoa.ui.setting.HelpActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business tab's H5 pages and what their JS bridge does for the page that calls it. */
public class JsBridgeTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // CALL_PHONE is granted before each test, so that callUp can place the call once the user
        // confirms it.
        BusinessTest.grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Opens the tab's row as the user taps it, and waits for the page to load its address. */
    private H5WebViewActivity openPage(String mobile, String password, String row) {
        MainActivity main = MainScreenTest.openMain(mobile, password);
        H5WebViewActivity page = BusinessTest.open(main, BusinessTest.businessRows(main), row, H5WebViewActivity.class);
        // 200 ms of looper time lets the page start loading its address.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return page;
    }

    /** Calls the bridge as the page's script does: _dsbridge.call(method, {data}). */
    private static JSONObject call(H5WebViewActivity page, String method, Object data) throws Exception {
        // The interface comes from the Robolectric shadow of the page's WebView, under the name
        // the page's script uses.
        Object bridge = shadowOf(page.dWebView).getJavascriptInterface("_dsbridge");
        // setAccessible lets the reflective call reach the method whatever the visibility of its
        // class.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // _dscbstub names a callback, as the page's script would send it; data is added only when
        // one is given, so a call without data sends only the stub.
        JSONObject args = new JSONObject().put("_dscbstub", "dscb0");
        if (data != null) {
            args.put("data", data);
        }
        // The method answers with a JSON string. The looper then runs, so that work the bridge
        // posts to the main thread, such as starting a screen, happens before the test looks.
        JSONObject answer = new JSONObject((String) call.invoke(bridge, method, args.toString()));
        ShadowLooper.idleMainLooper();
        return answer;
    }

    private static Intent started(H5WebViewActivity page) {
        // Takes the Intent out of the queue, so each check sees the next start; the result is null
        // when nothing was started.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void thePagesOpenAtTheH5AddressAndLearnWhoIsLoggedIn() throws Exception {
        H5WebViewActivity law = openPage("13800000002", "b123456!", "法律法规");
        // The page loads its H5 path under the server's base URL, which is the address AppTestCase
        // stored.
        assertEquals(server.baseUrl() + "/zhrl_h5/laws/yft/index.html#/", shadowOf(law.dWebView).getLastLoadedUrl());

        String token = call(law, "getUserToken", null).getString("data");
        // The token is one the server issued at login, and it is checked through the user the
        // token belongs to.
        assertEquals("u2", server.store().session(token).userId);
        // data holds the user as a JSON string, so it is parsed a second time.
        JSONObject user = new JSONObject(call(law, "getUserInfo", null).getString("data"));
        assertEquals("李华", user.getString("USER_NAME"));
        assertEquals("13800000002", user.getString("USER_MOBILE"));
        JSONObject heads = new JSONObject(call(law, "getRequestHead", null).getString("data"));
        assertEquals("7", heads.getString("T_VERSION"));
        assertEquals("ANDROID", heads.getString("OS"));
        assertTrue(heads.getString("APP_VERSION").startsWith("android_yft_"));
        // An unknown method answers with code -1 instead of throwing.
        assertEquals(-1, call(law, "noSuchMethod", null).getInt("code"));

        // This is a second login, as another account; the other row opens a different H5 app.
        H5WebViewActivity jobs = openPage("13800000001", "a123456!", "智慧用工  职等你来");
        assertEquals(server.baseUrl() + "/zhrl_h5/recruitment/yft/index.html#/", shadowOf(jobs.dWebView).getLastLoadedUrl());
    }

    @Test
    public void theBridgeOpensTheNativeScreensWithWhatTheyNeed() throws Exception {
        H5WebViewActivity page = openPage("13800000001", "a123456!", "继续教育");
        assertEquals(server.baseUrl() + "/agency/uniapp/#/pages/firstPage/firstPage", shadowOf(page.dWebView).getLastLoadedUrl());

        // moduleType picks the screen, and the fields of moduleData become its extras.
        call(page, "toNativeModule", new JSONObject("{\"moduleType\":\"course_detail\",\"moduleData\":{\"id\":\"k7\",\"source\":\"2\"}}"));
        Intent course = started(page);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("k7", course.getStringExtra("id"));
        assertEquals("2", course.getStringExtra("source"));

        call(page, "toNativeModule", new JSONObject("{\"moduleType\":\"notice_detail\",\"moduleData\":{\"id\":\"n3\"}}"));
        Intent notice = started(page);
        assertEquals(CourseNoticeDetailAcivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("n3", notice.getStringExtra("id"));
        call(page, "toNativeModule", new JSONObject("{\"moduleType\":\"notice_list\"}"));
        assertEquals(CourseNoticeListActivity.class.getName(), started(page).getComponent().getClassName());
        call(page, "toNativeModule", new JSONObject("{\"moduleType\":\"contact_us\"}"));
        Intent contact = started(page);
        assertEquals(HelpActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("LINK_US", contact.getStringExtra("type"));
        call(page, "toNativeModule", new JSONObject("{\"moduleType\":\"login\"}"));
        // Login is started for a result, so it sits in a different queue from the one started
        // reads.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

        call(page, "openNativeMapView", new JSONObject("{\"latitude\":23.12,\"longitude\":113.32,\"name\":\"天河城\",\"address\":\"天河路208号\"}"));
        Intent map = started(page);
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates pass as doubles; the delta only absorbs floating-point rounding.
        assertEquals(23.12, map.getDoubleExtra("address_lat", 0), 1e-9);
        assertEquals("天河路208号", map.getStringExtra("locationAddress"));

        call(page, "openPersonInfo", null);
        // A second looper run comes before the Intent is read, so work posted during the first run
        // also finishes.
        ShadowLooper.idleMainLooper();
        Intent person = started(page);
        assertEquals(PersonalSettingActivity.class.getName(), person.getComponent().getClassName());
        // userId is the logged-in account's id from the login, since the call sends no data.
        assertEquals("u1", person.getStringExtra("userId"));

        JSONObject files = new JSONObject().put("title", "合同").put("index", 0).put("attachmentInfo",
                new JSONArray().put(new JSONObject().put("fileName", "合同.pdf").put("fileUrl", "/files/f1.pdf").put("fileNo", "f1")));
        call(page, "openAttachmentPreview", files);
        Intent attachment = started(page);
        // The file URL passes through unchanged, still relative, and the title comes from the
        // call's title field.
        assertEquals("/files/f1.pdf", attachment.getStringExtra("file_url"));
        assertEquals("合同", attachment.getStringExtra("title"));

        call(page, "openNativeImagePreview", new JSONObject().put("current", 1).put("urls", new JSONArray().put("a.png").put("b.png")));
        Intent images = started(page);
        assertEquals(2, images.getStringArrayListExtra("images").size());
        // current is an index into urls, here pointing at the second image.
        assertEquals(1, images.getIntExtra("current_item", 0));

        call(page, "openSystemBrowser", "https://www.example.com/");
        Intent browser = started(page);
        // openSystemBrowser hands the URL to an ACTION_VIEW Intent; for openBrowser only the same
        // data string is checked.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());
        call(page, "openBrowser", "https://jobs.example.com/list");
        assertEquals("https://jobs.example.com/list", started(page).getDataString());
    }

    @Test
    public void aNumberIsCalledOnlyAfterTheUserConfirms() throws Exception {
        H5WebViewActivity page = openPage("13800000001", "a123456!", "继续教育");
        call(page, "callUp", "4000000000");
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog shows the number in its input field before anything is dialled.
        assertEquals("4000000000", ((TextView) ask.findViewById(R.id.add_dep_input)).getText().toString());
        // There is no Intent yet, because the call waits for confirmation.
        assertNull(started(page));
        ask.findViewById(R.id.exit_submit).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = started(page);
        // ACTION_CALL dials directly, which is why grantPermissions grants CALL_PHONE.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void backAndExitFollowThePage() throws Exception {
        H5WebViewActivity page = openPage("13800000001", "a123456!", "继续教育");
        call(page, "popBackMethod", null);
        assertTrue(page.isFinishing());

        H5WebViewActivity other = openPage("13800000001", "a123456!", "继续教育");
        // exitApp with this code shows the expiry toast, logs the user out and opens login for a
        // result.
        call(other, "exitApp", "1002");
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(UserInfoBean.getInstance().isLogined());
    }

    @Test
    public void aShareOpensTheShareBoard() throws Exception {
        H5WebViewActivity page = openPage("13800000001", "a123456!", "继续教育");
        JSONObject share = new JSONObject().put("title", "好课推荐").put("description", "继续教育课程")
                .put("url", "https://www.example.com/k7").put("extra", "好课推荐 https://www.example.com/k7")
                .put("weixin_circle_title", "好课推荐");
        call(page, "youmengShare", share);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = board.getListView();
        assertEquals(3, platforms.getAdapter().getCount());
        platforms.performItemClick(null, 2, 2); // SMS
        Intent sms = started(page);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the share's extra field, passed as given.
        assertEquals("好课推荐 https://www.example.com/k7", sms.getStringExtra("sms_body"));
    }
}
