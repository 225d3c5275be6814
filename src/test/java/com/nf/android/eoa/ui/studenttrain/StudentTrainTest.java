/*
 * Robolectric tests drive the teacher-training screens end to end. Each test seeds the education
 * area of the in-memory store reached through server.store(), logs in with
 * MainScreenTest.openMain, and builds every following activity from the intent the previous one
 * started, using nextScreen and waitFor from AppTestCase. Views are found by their visible text
 * through the CourseTest helpers. Assertions cover both what the screens show and the store's
 * state after a screen acts. The quick-reply test starts from an H5 page and goes through JSAPI
 * rather than through the training screen.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.resources.ids.ViewIds;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.dsbridge.CompletionHandler;
import com.nf.android.eoa.dsbridge.H5WebViewActivity;
import com.nf.android.eoa.dsbridge.JSAPI;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.EducationStore;

import static com.nf.android.eoa.ui.furthereducatin.CourseTest.clickRow;
import static com.nf.android.eoa.ui.furthereducatin.CourseTest.find;
import static com.nf.android.eoa.ui.furthereducatin.CourseTest.listWith;
import static com.nf.android.eoa.ui.furthereducatin.CourseTest.row;
import static com.nf.android.eoa.ui.furthereducatin.CourseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teacher training, opened from the business tab for a user whose privilege the test grants; quick replies from the bridge. */
public class StudentTrainTest extends AppTestCase {

    /**
     * One day in milliseconds, 86,400,000. DAY is long, so products such as 30 * DAY
     * (2,592,000,000) stay long instead of overflowing int. Validity windows are built as the
     * current time plus or minus multiples of it.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Runs before each test and grants six permissions (phone state, fine and coarse location,
     * camera, external storage read and write) on the application's shadow, so the screens'
     * permission checks find them granted.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Looks up the education area of the test server's store on every call; tests both seed data
     * and read results back through it.
     */
    private EducationStore edu() {
        return server.store().area(EducationStore.class);
    }

    /** Logs in and taps the business tab's teacher-training row. */
    private StudentTrainActivity openTraining(String mobile, String password) {
        // Every caller except the refusal test grants training first. Without the privilege the
        // row is absent, and the wait below would never succeed.
        MainActivity main = MainScreenTest.openMain(mobile, password);
        View root = main.getWindow().getDecorView();
        // The business tab fills its list later, so the helper waits until a list holds the row
        // before tapping its button.
        waitFor(() -> listWith(root, "中小幼教师资格培训") != null);
        tap(row(root, "中小幼教师资格培训"), "马上学习");
        Intent intent = nextScreen(main);
        // The intent is checked to target StudentTrainActivity before the screen is built from it
        // with the full create, start and resume setup.
        assertEquals(StudentTrainActivity.class.getName(), intent.getComponent().getClassName());
        StudentTrainActivity screen = Robolectric.buildActivity(StudentTrainActivity.class, intent).setup().get();
        // fragments is still null right after setup and is filled once the training data arrives.
        // The refusal test shows it stays null when the server refuses.
        waitFor(() -> screen.fragments != null);
        return screen;
    }

    /**
     * Selects the pager page and then idles the main looper, so work posted by the page change
     * runs before the caller looks at the views.
     */
    private static void showPage(StudentTrainActivity screen, int page) {
        ((ViewPager) screen.findViewById(R.id.main_viewPager)).setCurrentItem(page);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theHomeShowsTheRecordValidityUnreadRepliesContactsAndShares() {
        // The validity ends 30 days ahead. The greeting text below expects this date as formatted
        // by DateUtils.formatDate. The start one day back makes the window current.
        long end = System.currentTimeMillis() + 30 * DAY;
        edu().grantTraining("u1", "c1", System.currentTimeMillis() - DAY, end);
        EducationStore.Topic mine = edu().addTopic(edu().traineeOf("u1"), "区角活动怎么设计", "请大家指点", 3, 0);
        // A reply from another trainee on u1's own topic is what the home's left action is
        // expected to count as one.
        edu().addReply(mine, edu().traineeOf("g3"), "可以参考主题课程");
        StudentTrainActivity screen = openTraining("13800000001", "a123456!");
        View root = screen.getWindow().getDecorView();
        // Three pages appear while the validity is current; the expired case in
        // afterTheValidityDateTheCourseTabIsGone has two.
        assertEquals(3, screen.pageTitles.length);
        waitFor(() -> listWith(root, "您好,王小明(T2024001) 幼师培训 有效期至" + DateUtils.formatDate(new Date(end))) != null);
        assertNotNull(listWith(root, "区角活动怎么设计"));
        StudentTrainFirstFragment home = (StudentTrainFirstFragment) screen.fragments[0];
        waitFor(() -> home.actionItem.getLeftAction().count == 1);

        tap(root, "联系老师");
        waitFor(() -> listWith(root, "赵老师") != null);
        assertNotNull(listWith(root, "李华"));
        // Only the bare name 李华 is listed; the form with a bracketed code must not appear.
        assertNull(listWith(root, "刘芳(T2024002)"));

        tap(root, "我要推广");
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(3); // SMS
        // The SMS choice starts an ACTION_SENDTO activity whose "sms_body" begins with the
        // centre's name.
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").startsWith("中小学和幼儿园教师资格考试培训中心"));
    }

    @Test
    public void withoutThePrivilegeThereIsNoRowAndTheServerRefuses() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        View root = main.getWindow().getDecorView();
        // Waits on another business row, so the list has loaded before the training row's absence
        // is asserted.
        waitFor(() -> listWith(root, "马上查询") != null);
        assertNull(listWith(root, "中小幼教师资格培训"));
        // Built without an intent. The server's refusal appears only as a toast, and no pages are
        // created.
        StudentTrainActivity screen = Robolectric.buildActivity(StudentTrainActivity.class).setup().get();
        waitFor(() -> "您没有教师培训权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(screen.fragments);
    }

    @Test
    public void afterTheValidityDateTheCourseTabIsGone() {
        // The window runs from 60 days ago to yesterday, so it has already ended and the course
        // page is left out.
        edu().grantTraining("u1", "c1", System.currentTimeMillis() - 60 * DAY, System.currentTimeMillis() - DAY);
        StudentTrainActivity screen = openTraining("13800000001", "a123456!");
        assertEquals(Arrays.asList("首页", "讨论区"), Arrays.asList(screen.pageTitles));
    }

    @Test
    public void trainingCoursesAreListedAndTheStudyTimeSent() {
        edu().grantTraining("u1", "c1", System.currentTimeMillis() - DAY, System.currentTimeMillis() + DAY);
        StudentTrainActivity screen = openTraining("13800000001", "a123456!");
        View root = screen.getWindow().getDecorView();
        showPage(screen, 1);
        waitFor(() -> find(root, "幼儿园主题课程") != null);
        assertNotNull(find(root, "幼儿园早操"));
        // Only the nursery courses of this training are listed; the middle-school course must not
        // appear.
        assertNull(find(root, "中学课程"));
        // Advances the main looper's clock 61 seconds while the course page shows. After switching
        // back to page 0, the test waits for the trainee's studyTimes in the store to read 11.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        showPage(screen, 0);
        waitFor(() -> edu().traineeOf("u1").studyTimes == 11);
    }

    @Test
    public void aTeacherPostsATopicWithAPhotoFindsItAndReplies() throws Exception {
        edu().grantTraining("u1", "c1", System.currentTimeMillis() - DAY, System.currentTimeMillis() + DAY);
        StudentTrainActivity screen = openTraining("13800000001", "a123456!");
        showPage(screen, 2);
        View forum = screen.fragments[2].getView();
        // The forum may show its empty placeholder or its list. Waiting for either means it has
        // loaded before the new-topic button is clicked.
        waitFor(() -> find(forum, "暂无") != null || forum.findViewById(R.id.option2) != null);
        forum.findViewById(R.id.option2).performClick();
        Intent toNew = nextScreen(screen);
        NewTopicActivity form = Robolectric.buildActivity(NewTopicActivity.class, toNew).setup().get();
        View formRoot = form.getWindow().getDecorView();
        // an empty topic is refused
        row(formRoot, "发表").findViewById(R.id.bottom_submit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) row(formRoot, "标题").findViewById(ViewIds.item_right)).setText("户外游戏安全");
        ((EditText) row(formRoot, "内容").findViewById(ViewIds.item_right)).setText("分享几个户外游戏的安全要点");
        clickRow(formRoot, "图片");
        // A real 4x4 JPEG is written to a temp file, so the form receives a path to a readable
        // image.
        File photo = File.createTempFile("topic", ".jpg");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Hands the picker's result back as the "select_result" string list holding the photo
        // path, answering the activity the image row started.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        row(formRoot, "发表").findViewById(R.id.bottom_submit).performClick();
        waitFor(() -> "发表话题成功".equals(ShadowToast.getTextOfLatestToast()));
        // The form's result code is passed back to the training screen, and the forum is then
        // expected to list the new topic.
        shadowOf(screen).receiveResult(toNew, shadowOf(form).getResultCode(), null);
        waitFor(() -> listWith(forum, "户外游戏安全") != null);
        EducationStore.Topic topic = edu().topics("a1", 4, "户外").get(0);
        assertEquals(1, topic.imageList.size());
        // The store keeps the one uploaded image and curriculum type 3 for the topic.
        assertEquals(3, topic.curriculumType);

        // the topic is found by its title
        screen.titleBar.getRightTextView().performClick();
        PostSearchActivity search = Robolectric.buildActivity(PostSearchActivity.class, nextScreen(screen)).setup().get();
        ((EditText) search.findViewById(R.id.title_tv)).setText("户外");
        // The looper clock is advanced two seconds after typing before the results are awaited.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> listWith(search.getWindow().getDecorView(), "户外游戏安全") != null);
        clickRow(search.getWindow().getDecorView(), "户外游戏安全");
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, nextScreen(search)).setup().get();
        waitFor(() -> listWith(detail.getWindow().getDecorView(), "分享几个户外游戏的安全要点") != null);
        ((EditText) detail.findViewById(R.id.comment_input)).setText("收藏了");
        detail.findViewById(R.id.publicComment).performClick();
        // The detail's comment count reads 1 once the reply is posted, and the store holds the
        // reply text.
        waitFor(() -> listWith(detail.getWindow().getDecorView(), "评论(1)") != null);
        assertEquals("收藏了", edu().replies(topic).get(0).replyContent);
    }

    @Test
    public void aResearcherPinsThenDeletesARepliedTopicOfHisArea() {
        // u2 logs in with the second account and sees a topic by another trainee, g4, that already
        // has one reply.
        edu().grantTraining("u2", "c1", System.currentTimeMillis() - DAY, System.currentTimeMillis() + DAY);
        EducationStore.Topic topic = edu().addTopic(edu().traineeOf("g4"), "午睡环节如何组织", "求经验", 3, 0);
        edu().addReply(topic, edu().traineeOf("g4"), "补充一下背景");
        StudentTrainActivity screen = openTraining("13800000002", "b123456!");
        View home = screen.getWindow().getDecorView();
        waitFor(() -> listWith(home, "午睡环节如何组织") != null);
        clickRow(home, "午睡环节如何组织");
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, nextScreen(screen)).setup().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> listWith(root, "补充一下背景") != null);

        root.findViewById(R.id.status).performClick();
        waitFor(() -> ShadowToast.showedToast("置顶成功"));
        // The status view pins the topic; the store's stickStatus becomes 1.
        assertEquals(1, edu().topic(topic.id).stickStatus);
        // his drawer lists the students of his area by their latest topic
        waitFor(() -> listWith(home, "刘芳") != null);

        // Deleting the reply needs the confirm button in the dialog that opens. The wait checks
        // that the topic has no replies left.
        root.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_submit).performClick();
        waitFor(() -> edu().replies(topic).isEmpty());

        // Deleting the topic also goes through a confirm dialog. Once it is removed from the
        // store, the detail screen finishes.
        root.findViewById(R.id.action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_submit).performClick();
        waitFor(() -> edu().topic(topic.id) == null);
        waitFor(detail::isFinishing);
    }

    @Test
    public void quickRepliesAreAddedDeletedAndPickedForThePage() {
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // Sets up JSAPI's URL start before the H5 page is built with the education launcher URL.
        JSAPI.initURLStart();
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, new Intent(main, H5WebViewActivity.class)
                .putExtra("webview_launcher_url", JSAPI.LAUNCHER_AGENCY_EDUCATION).putExtra("title", "继续教育")).setup().get();
        // A one-element array lets the anonymous handler hand the picked text back to the test.
        // Only complete(Object) stores anything.
        String[] picked = new String[1];
        new JSAPI(page).pickQuickViews(null, new CompletionHandler<Object>() {
            @Override
            public void complete() {
            }

            @Override
            public void complete(Object data) {
                picked[0] = (String) data;
            }

            @Override
            public void setProgressData(Object data) {
            }
        });
        // pickQuickViews opens QuickViewsActivity. Its list starts with one item before any are
        // added.
        Intent toViews = nextScreen(page);
        QuickViewsActivity views = Robolectric.buildActivity(QuickViewsActivity.class, toViews).setup().get();
        View root = views.getWindow().getDecorView();
        waitFor(() -> views.items.size() == 1);

        views.titleBar.getRightTextView().performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // an empty phrase is refused
        input.findViewById(2131296401).performClick();
        assertEquals("请输入快捷意见", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.content)).setText("同意，请按时提交");
        input.findViewById(2131296401).performClick();
        waitFor(() -> listWith(root, "同意，请按时提交") != null);
        // the phrases are kept under the training id the app holds, or the caller
        String owner = UserInfoBean.getInstance().getStudyTrainId() == null ? "u1" : UserInfoBean.getInstance().getStudyTrainId();
        // This phrase is added straight to the store and is expected to show in the list once the
        // next add reloads it.
        edu().addQuickView(owner, "13", "已阅");
        views.titleBar.getRightTextView().performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).setText("请补充材料");
        ShadowDialog.getLatestDialog().findViewById(2131296401).performClick();
        waitFor(() -> listWith(root, "请补充材料") != null);

        // Deletes 已阅 through its row's button and the confirm dialog, then waits for the store's
        // count under the owner.
        row(root, "已阅").findViewById(2131296735).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_submit).performClick();
        waitFor(() -> edu().quickViews(owner, "").size() == 2);

        clickRow(root, "同意，请按时提交");
        // Tapping a phrase sets it as the "tips" extra of the activity's result.
        assertEquals("同意，请按时提交", shadowOf(views).getResultIntent().getStringExtra("tips"));
        // Passing that result back to the H5 page makes the JSAPI handler complete with the chosen
        // text.
        shadowOf(page).receiveResult(toViews, shadowOf(views).getResultCode(), shadowOf(views).getResultIntent());
        assertEquals("同意，请按时提交", picked[0]);
    }

    @Test
    public void theDiscussionPageIsShownAgainAfterARotation() {
        edu().grantTraining("u1", "c1", System.currentTimeMillis() - DAY, System.currentTimeMillis() + DAY);
        edu().addTopic(edu().traineeOf("u1"), "区角活动怎么设计", "请大家指点", 3, 0);
        // A second controller is built from the intent of the screen openTraining produced, so
        // that recreate can be called on it.
        ActivityController<StudentTrainActivity> training = Robolectric.buildActivity(StudentTrainActivity.class,
                openTraining("13800000001", "a123456!").getIntent()).setup();
        waitFor(() -> training.get().fragments != null);
        showPage(training.get(), 2);
        // recreate tears the activity down and builds a new instance, so get returns a different
        // screen. Its pages must load again and page 2 must be selected again before the topic is
        // checked.
        training.recreate();
        StudentTrainActivity again = training.get();
        waitFor(() -> again.fragments != null);
        showPage(again, 2);
        waitFor(() -> listWith(again.fragments[2].getView(), "区角活动怎么设计") != null);
    }
}
