/*
 * Tests the continuing-education screens that the H5 page opens through JSAPI, with the
 * EducationStore as server data. bridge passes a module type and JSON data to JSAPI.toNativeModule
 * and returns the Intent it started; the tests build that activity and check what it shows. The
 * helpers find views by shown text, climbing to the nearest clicked parent or searching lists row
 * by row. Purchases, expiry, orders and study records are set in the store before a course opens,
 * and are read back after each action.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.download.AttachmentReadFileActivity;
import com.nf.android.eoa.dsbridge.H5WebViewActivity;
import com.nf.android.eoa.dsbridge.JSAPI;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import server.EducationStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Continuing education: the course screens the H5 page opens through the bridge, with the purchase check in force. */
public class CourseTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Storage permission is granted as well, beyond what the business tests need.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The education area of the test server, holding courses, purchases, orders, reviews, notices
     * and study records.
     */
    private EducationStore edu() {
        return server.store().area(EducationStore.class);
    }

    /** Logs in as u1 and has the bridge open a native module as the H5 page does; returns the Intent it started. */
    static Intent bridge(MainActivity main, String module, String data) {
        // The module type and data are joined into the JSON as given, so data must be a JSON
        // object text.
        new JSAPI(main).toNativeModule("{\"moduleType\":\"" + module + "\",\"moduleData\":" + data + "}");
        // The Intent the bridge started, which the caller builds into an activity.
        return nextScreen(main);
    }

    private ActivityController<CourseDetailActivity> openCourse(String id) {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // Opens the course detail module with the course id and source "4".
        Intent intent = bridge(main, "course_detail", "{\"id\":\"" + id + "\",\"source\":\"4\"}");
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        CourseDetailActivity detail = controller.get();
        // The course loads from the server after setup, so the test waits for it and for the
        // catalogue text to show.
        waitFor(() -> detail.course != null && find(detail.getWindow().getDecorView(), "第一") != null);
        return controller;
    }

    /** The shown TextView under root whose text holds the given text, or null. */
    public static TextView find(View root, String text) {
        // EditText views are skipped, so typed text never matches, and the match is on contained
        // text, not equality.
        if (root instanceof TextView && !(root instanceof EditText) && root.getVisibility() == View.VISIBLE
                && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        // Depth-first over the children in order, and the first match found is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView webViewIn(View root) {
        // The loop stops descending once the view is a WebView and returns it; otherwise it
        // returns the first WebView found depth-first.
        for (int i = 0; !(root instanceof WebView) && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return root instanceof WebView ? (WebView) root : null;
    }

    /** Clicks the nearest clickable view around the text. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs from the found text to the first ancestor with a click listener, itself included.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The list under root that has a row showing the text, or null. */
    public static ListView listWith(View root, String text) {
        // A ListView counts only if position finds a row with the text.
        if (root instanceof ListView && position((ListView) root, text) >= 0) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = listWith(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the list row under root that shows the text. */
    public static View row(View root, String text) {
        ListView list = listWith(root, text);
        assertNotNull(text, list);
        // Builds a fresh row view from the adapter, so the row need not be on screen.
        return list.getAdapter().getView(position(list, text), null, list);
    }

    private static int position(ListView list, String text) {
        // A list without an adapter has no rows and gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter and searched with find, so text deep in a row
            // still matches.
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the list row under root that shows the text. */
    public static void clickRow(View root, String text) {
        ListView list = listWith(root, text);
        assertNotNull(text, list);
        int p = position(list, text);
        // The built row view is passed with the position, which is also used as the id.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text of the latest dialog's content view, or null if no dialog was shown or it has
        // no such view.
        TextView content = dialog == null ? null : dialog.findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }

    private static void selectTab(CourseDetailActivity detail, int index) {
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        // Tab 1 is the catalogue and exam, tab 2 the reviews; the idle lets the selected page
        // show.
        tabs.getTabAt(index).select();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void courseDetailShowsTheCourseItsCatalogueAndReviewsFromTheServer() {
        // Another user (u2) buys and reviews the course, while the detail opens as u1.
        EducationStore.Purchase bought = edu().buy("u2", "k1");
        edu().addReview("k1", server.store().userById("u2"), "讲得很清楚");
        CourseDetailActivity detail = openCourse("k1").get();
        View root = detail.getWindow().getDecorView();
        assertEquals("幼儿心理学", detail.course.getCourseName());
        // u1 has not bought the course, so its buy status is 0.
        assertEquals(0, detail.course.getBuyStatus());
        assertNotNull(find(root, "第一章 导论"));
        assertNotNull(find(root, "导论音频"));
        // a chapter row folds its wares away and back
        tap(root, "第一章 导论");
        waitFor(() -> find(root, "导论音频") == null);
        tap(root, "第一章 导论");
        waitFor(() -> find(root, "导论音频") != null);
        selectTab(detail, 2);
        waitFor(() -> find(root, "讲得很清楚") != null);
        assertNotNull(find(root, "评论 (1)"));
        // The store gave u2's purchase a history id.
        assertNotNull(bought.historyId);
    }

    @Test
    public void anUnboughtCourseOffersTheOrderInsteadOfPlayExamAndReviews() {
        CourseDetailActivity detail = openCourse("k1").get();
        View root = detail.getWindow().getDecorView();
        // Without a purchase the order bar shows, and the teacher, exam and reviews are refused or
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_bar).getVisibility());
        tap(root, "周老师");
        assertEquals("当前尚未购买课程，无法查看老师信息。", latestDialogText());
        selectTab(detail, 1);
        assertEquals(View.GONE, detail.findViewById(R.id.exam_entry_bar).getVisibility());
        selectTab(detail, 2);
        assertEquals(View.GONE, detail.findViewById(R.id.suggestion_bar).getVisibility());

        // Tapping a ware of an unbought course opens the H5 order page with the course's id, name
        // and amount.
        tap(root, "导论音频");
        Intent order = nextScreen(detail);
        assertEquals(H5WebViewActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("webview_launcher_url").contains("/pages/mine/orderDetail?courseId=k1&courseName=幼儿心理学&amount=199.00"));
        // Opening the order page buys nothing.
        assertEquals(0, edu().buyStatus("u1", "k1"));

        // with an unpaid order of the course the code asks to delete it first
        edu().addOrder("u1", "k1", 199);
        // With an unpaid order for this course, buying asks for it to be deleted first and opens
        // nothing.
        detail.findViewById(R.id.buy_button).performClick();
        waitFor(() -> latestDialogText() != null && latestDialogText().startsWith("您当前有该课程的未支付订单"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aFreeCourseTakesTheFreeOrderWhichStaysUnpaid() {
        CourseDetailActivity detail = openCourse("k2").get();
        // Buying the free course k2 opens the exam page and closes the detail.
        detail.findViewById(R.id.buy_button).performClick();
        Intent exams = nextScreen(detail);
        assertTrue(exams.getStringExtra("webview_launcher_url").contains("/pages/mine/myExam"));
        assertTrue(detail.isFinishing());
        EducationStore.Order order = edu().orders("u1").get(0);
        assertEquals("k2", order.courseId);
        // The free order stays unpaid and the buy status stays 0.
        assertFalse(order.paid);
        assertEquals(0, edu().buyStatus("u1", "k2"));
    }

    @Test
    public void aBoughtCoursePlaysAndAsksForAllWaresBeforeTheExam() {
        edu().buy("u1", "k1");
        CourseDetailActivity detail = openCourse("k1").get();
        View root = detail.getWindow().getDecorView();
        assertEquals(1, detail.course.getBuyStatus());
        // A bought course hides the order bar.
        assertEquals(View.GONE, detail.findViewById(R.id.button_bar).getVisibility());
        waitFor(() -> find(root, "未学习") != null);
        tap(root, "导论音频");
        // Playing hides the cover image, and the player is held in a static field of the activity.
        waitFor(() -> detail.findViewById(R.id.image_cover).getVisibility() == View.GONE);
        assertNotNull(CourseDetailActivity.player);

        selectTab(detail, 1);
        View exam = detail.findViewById(R.id.exam_entry_bar);
        assertEquals(View.VISIBLE, exam.getVisibility());
        exam.performClick();
        // The exam is refused while wares are still unstudied.
        waitFor(() -> latestDialogText() != null && latestDialogText().startsWith("请先学习完课程目录中的课件"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void anExpiredCourseSaysSoInsteadOfPlaying() {
        edu().buy("u1", "k1");
        edu().expire("u1", "k1");
        CourseDetailActivity detail = openCourse("k1").get();
        // An expired purchase gives buy status 2.
        assertEquals(2, detail.course.getBuyStatus());
        tap(detail.getWindow().getDecorView(), "导论音频");
        assertTrue(latestDialogText().startsWith("当前课程不在有效期内"));
        // The cover stays, so nothing plays.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_cover).getVisibility());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // a course once bought still shows its teacher
        tap(detail.getWindow().getDecorView(), "周老师");
        // The teacher dialog shows the name and introduction once the course has been bought, even
        // after expiry.
        assertEquals("讲师：周老师\n介绍：幼教研究二十年", latestDialogText());
    }

    @Test
    public void studyTimeOfTheAudioIsRecordedAndShown() {
        edu().buy("u1", "k1");
        ActivityController<CourseDetailActivity> controller = openCourse("k1");
        CourseDetailActivity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        // the audio plays; leaving the screen sends how far it got
        tap(root, "导论音频");
        waitFor(() -> detail.findViewById(R.id.image_cover).getVisibility() == View.GONE);
        // Moves the shared player's position to 600.
        CourseDetailActivity.player.seekTo(600);
        // Pausing the screen sends the position to the server.
        controller.pause();
        waitFor(() -> edu().study("u1", "w1").time == 600);
        assertEquals(2, edu().study("u1", "w1").status);
        // The catalogue then shows the ware's progress as a percentage.
        waitFor(() -> find(root, "60%") != null);
        assertEquals(2, edu().courseStudyStatus("u1", edu().course("k1")));

        // the full-screen player goes on with the served file and reports as well
        controller.resume();
        detail.findViewById(R.id.exo_fullscreen).performClick();
        Intent full = nextScreen(detail);
        // The full-screen player gets the served file's URI.
        assertEquals(server.baseUrl() + "/files/edu/w1.wav", full.getParcelableExtra("exoplayer_uri").toString());
        ActivityController<ExoSurfacePlayerActivity> fullScreen = Robolectric.buildActivity(ExoSurfacePlayerActivity.class, full).setup();
        // The full-screen player uses the same static player, so its position is set here.
        CourseDetailActivity.player.seekTo(800);
        fullScreen.pause();
        // Pausing the full-screen activity reports the new position too.
        waitFor(() -> edu().study("u1", "w1").time == 800);
    }

    @Test
    public void aDocumentOpensInTheReaderWhichRecordsItStudied() {
        edu().buy("u1", "k1");
        CourseDetailActivity detail = openCourse("k1").get();
        ViewPager pages = detail.findViewById(R.id.view_pager);
        // Page 1 of the pager is the catalogue fragment, whose view is searched directly.
        View catalogue = ((BaseFragmentAdapter) pages.getAdapter()).getItem(1).getView();
        waitFor(() -> find(catalogue, "导论讲义") != null);
        tap(catalogue, "导论讲义");
        Intent read = nextScreen(detail);
        assertEquals(AttachmentReadFileActivity.class.getName(), read.getComponent().getClassName());
        // The reader gets the served document's URL.
        assertEquals(server.baseUrl() + "/files/edu/w2.txt", read.getStringExtra("file_url"));
        AttachmentReadFileActivity reader = Robolectric.buildActivity(AttachmentReadFileActivity.class, read).setup().get();
        // no X5 core here: the document shows in the web preview, and once its page has loaded the study is reported
        WebView preview = webViewIn(reader.getWindow().getDecorView());
        // Waits until the preview has loaded a URL.
        waitFor(() -> shadowOf(preview).getLastLoadedUrl() != null);
        // Robolectric's WebView loads nothing, so the page-finished callback is invoked directly.
        shadowOf(preview).getWebViewClient().onPageFinished(preview, shadowOf(preview).getLastLoadedUrl());
        // The finished page reports the document as studied, with status 3.
        waitFor(() -> edu().study("u1", "w2").status == 3);
        assertEquals(2, edu().courseStudyStatus("u1", edu().course("k1")));
    }

    @Test
    public void aDocumentNamedWithoutASuffixOpensInTheReader() {
        edu().buy("u1", "k1");
        // The second ware of the first chapter gets a name without a suffix.
        edu().course("k1").chapters.get(0).wares.get(1).name = "讲义";
        CourseDetailActivity detail = openCourse("k1").get();
        ViewPager pages = detail.findViewById(R.id.view_pager);
        View catalogue = ((BaseFragmentAdapter) pages.getAdapter()).getItem(1).getView();
        waitFor(() -> find(catalogue, "导论讲义") != null);
        tap(catalogue, "导论讲义");
        AttachmentReadFileActivity reader = Robolectric.buildActivity(AttachmentReadFileActivity.class, nextScreen(detail)).setup().get();
        // the preview service is told the file's name, which has no suffix
        WebView preview = webViewIn(reader.getWindow().getDecorView());
        waitFor(() -> shadowOf(preview).getLastLoadedUrl() != null);
        // The preview URL carries the file's id without a suffix.
        assertTrue(URLDecoder.decode(shadowOf(preview).getLastLoadedUrl()).contains("&fullfilename=w2&"));
    }

    @Test
    public void aReviewIsPostedListedAndTheOwnOneDeleted() {
        edu().buy("u1", "k1");
        CourseDetailActivity detail = openCourse("k1").get();
        View root = detail.getWindow().getDecorView();
        selectTab(detail, 2);
        // A bought course shows the review bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.suggestion_bar).getVisibility());
        TextView submit = detail.findViewById(R.id.tv_submit);
        // an empty review can't be sent
        assertFalse(submit.isEnabled());
        ((EditText) detail.findViewById(R.id.edit_common)).setText("课程很实用");
        // The submit becomes usable once the box holds text.
        submit.performClick();
        waitFor(() -> find(root, "课程很实用") != null);
        assertEquals("课程很实用", edu().reviews("k1").get(0).replyContent);
        // The box is emptied after the review is posted.
        assertEquals("", ((EditText) detail.findViewById(R.id.edit_common)).getText().toString());

        // Climbs from the review text to the first ancestor that holds the delete view.
        ViewGroup row = (ViewGroup) find(root, "课程很实用").getParent();
        while (row.findViewById(2131297220) == null) {
            row = (ViewGroup) row.getParent();
        }
        // the own review of an open, bought course shows its delete view
        assertEquals(View.VISIBLE, row.findViewById(2131297220).getVisibility());
        row.findViewById(2131297220).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms the delete in the dialog.
        confirm.findViewById(2131296589).performClick();
        // The server's reviews for the course are then empty.
        waitFor(() -> edu().reviews("k1").isEmpty());
    }

    @Test
    public void noticesAreListedAndReadAndAnOrdersPaymentCodeShowsUnpaid() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        Intent listIntent = bridge(main, "notice_list", "{}");
        // The notice list is opened through the bridge like the course.
        CourseNoticeListActivity list = Robolectric.buildActivity(CourseNoticeListActivity.class, listIntent).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> listWith(root, "考试安排") != null);
        clickRow(root, "春季课程上线");
        Intent detailIntent = nextScreen(list);
        // The detail Intent carries the clicked notice's id.
        assertEquals("n1", detailIntent.getStringExtra("id"));
        CourseNoticeDetailAcivity detail = Robolectric.buildActivity(CourseNoticeDetailAcivity.class, detailIntent).setup().get();
        waitFor(() -> listWith(detail.getWindow().getDecorView(), "春季课程上线") != null);
        // Only the opened notice is marked read, so notice 1 is still unread.
        assertFalse(edu().isRead(edu().notices().get(1), "u1"));
        assertTrue(edu().isRead(edu().notices().get(0), "u1"));

        // the order page hands the bridge its payment codes
        EducationStore.Order order = edu().addOrder("u1", "k1", 199);
        // The payment codes are passed as the order page would send them.
        new JSAPI(main).toNativeModule("{\"moduleType\":\"pay_order\",\"moduleData\":{\"payRemind\":\"" + order.payRemind
                + "\",\"payRemindQrCodeList\":\"" + order.payRemindQrCodeList + "\"}}");
        // its button counts down five seconds first
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Six seconds of clock time pass the five-second countdown, so the button responds.
        ShadowDialog.getLatestDialog().findViewById(2131296401).performClick();
        // The dialog names the order.
        waitFor(() -> latestDialogText() != null && latestDialogText().startsWith("订单号" + order.id));
        assertFalse(edu().orders("u1").get(0).paid);
        // Showing the payment codes pays nothing, and the buy status stays 0.
        assertEquals(0, edu().buyStatus("u1", "k1"));
    }

    @Test
    public void anOrderWithOnlyItsPaymentCodeShowsThatCode() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        EducationStore.Order order = edu().addOrder("u1", "k1", 199);
        // The first entry of the order's code list is its payment code.
        String payCode = order.payRemindQrCodeList.split(";")[0];
        // no WeChat code: the list ends with an empty entry
        new JSAPI(main).toNativeModule("{\"moduleType\":\"pay_order\",\"moduleData\":{\"payRemind\":\"" + order.payRemind
                + "\",\"payRemindQrCodeList\":\"" + payCode + ";\"}}");
        // The same wait and button as for a full code list.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(2131296401).performClick();
        // The dialog still shows the order, with only the payment code.
        waitFor(() -> latestDialogText() != null && latestDialogText().startsWith("订单号" + order.id));
    }
}
