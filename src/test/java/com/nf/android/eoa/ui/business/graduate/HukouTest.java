/*
 * Tests the two hukou settlement forms. Each form's drafts are first seeded into its
 * SharedPreferences files. The form is then opened through the business tab's guide page and its
 * web link, its pages are clicked through, and the test checks both the application the test
 * server stored and the detail screen that lists it. keepDraft, page, openForm and detail are the
 * shared steps, and STUDIES_AND_HUKOU holds the pages both forms ask for.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.business.BusinessDetailActivity;
import com.nf.android.eoa.ui.business.BusinessResultActivity;
import com.nf.android.eoa.ui.business.BusinessTest;
import com.nf.android.eoa.ui.business.DoneBusinessActvity;
import com.nf.android.eoa.ui.business.DoneBusinessGuideActvity;
import com.nf.android.eoa.ui.business.elsewheretrans.ElsewhereTransFirstPageFragment;
import com.nf.android.eoa.ui.business.elsewheretrans.ElsewhereTransForthPageFragment;
import com.nf.android.eoa.ui.business.elsewheretrans.ElsewhereTransTabActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.setting.HelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BusinessStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-graduate hukou settlement: its page's link opens the three-page form, which is sent and listed. */
public class HukouTest extends AppTestCase {

    /** What the pages saved when the user filled them before, in the form's files: shown texts and the codes sent. */
    private static void keepDraft(String form, String... tagShownCode) {
        // The varargs are read in triples of tag, shown text and code. The text goes into the
        // form's ".input" file and the code into its ".code" file under the same tag. A length
        // that is not a multiple of three throws ArrayIndexOutOfBoundsException. Calling it twice
        // for one form adds to the same files.
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor shown = app.getSharedPreferences(form + ".input", Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor codes = app.getSharedPreferences(form + ".code", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < tagShownCode.length; i += 3) {
            shown.putString(tagShownCode[i], tagShownCode[i + 1]);
            codes.putString(tagShownCode[i], tagShownCode[i + 2]);
        }
        // commit writes synchronously, so the drafts are stored before the form reads them.
        shown.commit();
        codes.commit();
    }

    /** The education, registration and hukou pages that both settlements ask for. */
    private static final String[] STUDIES_AND_HUKOU = {"school", "中山大学", "10558", "major", "计算机科学与技术", "080901",
            "graduationDate", "2024-06-30", "2024-06-30", "education", "本科", "21", "degree", "学士", "4",
            "qualificationTechnology", "无", "0", "professionPractice", "无", "0", "qualificationPractice", "无", "0",
            "accountRegisterOffice", "广州市公安局", "4401", "oldPoliceSecurity", "石家庄市公安局", "石家庄市公安局",
            "oldPoliceStation", "长安派出所", "长安派出所", "oldRegPlace", "河北省石家庄市", "130100", "oldDetailAddress", "长安路1号", "长安路1号",
            "newAccountRegisterOffice", "广州市公安局", "4401", "newPoliceSecurity", "天河区分局", "440106",
            "newPoliceStation", "天河南派出所", "44010601", "newRegPlace", "广东省广州市天河区", "440106", "newDetailAddress", "天河路1号", "天河路1号"};

    /**
     * Returns the first fragment in the activity's support fragment manager that is an instance of
     * the type. When none is attached, it fails with an AssertionError carrying the type's simple
     * name.
     */
    private static Fragment page(FragmentActivity form, Class<?> type) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Opens the hukou row's guide page, follows its apply link, and returns the form it opens. */
    private <T extends FragmentActivity> T openForm(MainActivity main, String row, String page, Class<T> type) {
        HelpActivity guide = BusinessTest.open(main, BusinessTest.businessRows(main), row, HelpActivity.class);
        WebView web = guide.findViewById(R.id.wv_content);
        // Waits until the WebView has loaded a URL that starts with the server base plus the page
        // path, query included.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + page));
        // The link is handed straight to the WebViewClient with the page cut at ".html". For
        // "/phone/apply-yingjie.html?applyCount=0", the URL passed is the base plus
        // "/phone/apply-yingjie". The Intent this click starts is then read by nextScreen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + page.substring(0, page.indexOf(".html")));
        // The form is built and set up from that Intent, then idled so its first page is attached.
        T form = Robolectric.buildActivity(type, nextScreen(guide)).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /** Opens the user's newest application of the kind, and its detail. */
    private static ListView detail(MainActivity main, String name) {
        // Goes from the business tab to the submitted-business list, then to the named
        // application's guide. Its title bar's right text must start BusinessDetailActivity. The
        // returned list may not have loaded yet, so callers wait on it.
        DoneBusinessActvity done = BusinessTest.open(main, BusinessTest.businessRows(main), "已提交业务", DoneBusinessActvity.class);
        DoneBusinessGuideActvity application = BusinessTest.open(done, done.findViewById(R.id.listView), name, DoneBusinessGuideActvity.class);
        application.titleBar.getRightTextView().performClick();
        Intent shown = nextScreen(application);
        assertEquals(BusinessDetailActivity.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(BusinessDetailActivity.class, shown).setup().get().findViewById(R.id.list_view);
    }

    @Test
    public void aNewGraduatesSettlementIsSentAndItsDetailShown() {
        BusinessTest.grantPermissions();
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // Both drafts go into the "com.nf.android.graduate" files: first the first page's fields,
        // then the shared studies and hukou pages.
        keepDraft("com.nf.android.graduate", "maritalStatus", "未婚", "1", "address", "广东省广州市", "440100",
                "enrollmentAddress", "广东省广州市", "440100", "organizationCode", "91440101MA5D000000", "91440101MA5D000000",
                "organizationName", "华南示例科技有限公司", "华南示例科技有限公司", "cultureMode", "统招", "1");
        keepDraft("com.nf.android.graduate", STUDIES_AND_HUKOU);

        GraduateTabActivity form = openForm(main, "应届生入户办理", "/phone/apply-yingjie.html?applyCount=0", GraduateTabActivity.class);
        // The three pages are passed in order by their own buttons (next, submit, next), and the
        // last one leads to the result screen.
        page(form, GraduateFirstPageFragment.class).getView().findViewById(R.id.next_btn).performClick();
        page(form, GraduateSecondPageFragment.class).getView().findViewById(R.id.submit).performClick();
        page(form, GraduateThirdPageFragment.class).getView().findViewById(R.id.next).performClick();
        assertEquals(BusinessResultActivity.class.getName(), nextScreen(form).getComponent().getClassName());

        // The store's first application of u1 at c1 is checked. It has type 9001, an ID number
        // that no draft held, the school's code 10558 rather than its shown name, and the new
        // address exactly as drafted.
        BusinessStore.Application sent = server.store().area(BusinessStore.class).applications("u1", "c1").get(0);
        assertEquals("9001", sent.type);
        assertEquals("440101199005010019", sent.data.get("papersNum"));
        assertEquals("10558", sent.data.get("school"));
        assertEquals("天河路1号", sent.data.get("newDetailAddress"));
        // The detail shows shown texts, such as the old police station and the user's name, rather
        // than codes.
        ListView rows = detail(main, "应届生入户办理");
        waitFor(() -> MainScreenTest.position(rows, "长安派出所") >= 0);
        assertTrue(MainScreenTest.position(rows, "王小明") >= 0);
    }

    @Test
    public void anExperiencedHiresSettlementIsSentWithItsStudiesAndWork() {
        BusinessTest.grantPermissions();
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        // The experienced-hire form uses the "com.nf.android.elsetrans" files. Its first page
        // saves with save_and_next, and a fourth page follows the shared second and third pages.
        keepDraft("com.nf.android.elsetrans", "differentMoveinType", "省外调入", "1", "address", "河北省石家庄市", "130100",
                "nativePlace", "河北石家庄", "130100", "nation", "汉族", "01", "political", "群众", "13", "maritalStatus", "未婚", "1",
                "organizationName", "华南示例科技有限公司", "华南示例科技有限公司", "organizationCode", "91440101MA5D000000", "91440101MA5D000000",
                "organizationMobile", "02000000001", "02000000001", "oldCompanyName", "北方示例人力资源有限公司", "北方示例人力资源有限公司",
                "archivesOrganizationName", "无", "无");
        // Besides the two keepDraft calls, the education and work lists are stored below as JSON
        // arrays under "educations" and "works", in a separate ".extra.code" file.
        keepDraft("com.nf.android.elsetrans", STUDIES_AND_HUKOU);
        // the education and work sub-forms' lists
        RuntimeEnvironment.getApplication().getSharedPreferences("com.nf.android.elsetrans.extra.code", Context.MODE_PRIVATE).edit()
                .putString("educations", "[{\"schoolName\":\"10558\",\"schoolNameName\":\"中山大学\",\"startTime\":\"2008-09-01\",\"endTime\":\"2012-06-30\"}]")
                .putString("works", "[{\"companyName\":\"北方示例人力资源有限公司\",\"startTime\":\"2012-07-01\",\"endTime\":\"2024-06-30\"}]")
                .commit();

        ElsewhereTransTabActivity form = openForm(main, "往届生入户办理", "/phone/apply-wangjie.html?applyCount=1", ElsewhereTransTabActivity.class);
        page(form, ElsewhereTransFirstPageFragment.class).getView().findViewById(R.id.save_and_next).performClick();
        page(form, GraduateSecondPageFragment.class).getView().findViewById(R.id.submit).performClick();
        page(form, GraduateThirdPageFragment.class).getView().findViewById(R.id.next).performClick();
        // Idling after the third page lets the fourth page attach before page looks it up.
        ShadowLooper.idleMainLooper();
        page(form, ElsewhereTransForthPageFragment.class).getView().findViewById(R.id.btn_bottom).performClick();
        assertEquals(BusinessResultActivity.class.getName(), nextScreen(form).getComponent().getClassName());

        BusinessStore.Application sent = server.store().area(BusinessStore.class).applications("u1", "c1").get(0);
        // Type 9002. The organisation mobile from the draft and the works list, found by its start
        // date, both reach the sent data.
        assertEquals("9002", sent.type);
        assertEquals("02000000001", sent.data.get("organizationMobile"));
        assertTrue(sent.data.get("works").contains("2012-07-01"));
        ListView rows = detail(main, "往届生入户办理");
        // The detail shows the school name from the education list as well as the old police
        // station.
        waitFor(() -> MainScreenTest.position(rows, "中山大学") >= 0);
        assertTrue(MainScreenTest.position(rows, "长安派出所") >= 0);
    }
}
