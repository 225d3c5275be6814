package com.nf.android.eoa.ui.business.graduate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.business.BusinessDetailActivity;
import com.nf.android.eoa.ui.business.BusinessResultActivity;
import com.nf.android.eoa.ui.business.BusinessTest;
import com.nf.android.eoa.ui.business.DoneBusinessActvity;
import com.nf.android.eoa.ui.business.DoneBusinessGuideActvity;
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

    /** What the pages saved when the user filled them before: shown texts and the codes sent. */
    private static void keepDraft(String... tagShownCode) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor shown = app.getSharedPreferences("com.nf.android.graduate.input", Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor codes = app.getSharedPreferences("com.nf.android.graduate.code", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < tagShownCode.length; i += 3) {
            shown.putString(tagShownCode[i], tagShownCode[i + 1]);
            codes.putString(tagShownCode[i], tagShownCode[i + 2]);
        }
        shown.commit();
        codes.commit();
    }

    private static Fragment page(GraduateTabActivity form, Class<?> type) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void aNewGraduatesSettlementIsSentAndItsDetailShown() {
        BusinessTest.grantPermissions();
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        keepDraft("maritalStatus", "未婚", "1", "address", "广东省广州市", "440100", "enrollmentAddress", "广东省广州市", "440100",
                "organizationCode", "91440101MA5D000000", "91440101MA5D000000", "organizationName", "华南示例科技有限公司", "华南示例科技有限公司",
                "school", "中山大学", "10558", "major", "计算机科学与技术", "080901", "graduationDate", "2024-06-30", "2024-06-30",
                "education", "本科", "21", "degree", "学士", "4", "cultureMode", "统招", "1", "qualificationTechnology", "无", "0",
                "professionPractice", "无", "0", "qualificationPractice", "无", "0",
                "accountRegisterOffice", "广州市公安局", "4401", "oldPoliceSecurity", "石家庄市公安局", "石家庄市公安局",
                "oldPoliceStation", "长安派出所", "长安派出所", "oldRegPlace", "河北省石家庄市", "130100", "oldDetailAddress", "长安路1号", "长安路1号",
                "newAccountRegisterOffice", "广州市公安局", "4401", "newPoliceSecurity", "天河区分局", "440106",
                "newPoliceStation", "天河南派出所", "44010601", "newRegPlace", "广东省广州市天河区", "440106", "newDetailAddress", "天河路1号", "天河路1号");

        HelpActivity guide = BusinessTest.open(main, BusinessTest.businessRows(main), "应届生入户办理", HelpActivity.class);
        WebView web = guide.findViewById(R.id.wv_content);
        waitFor(() -> (server.baseUrl() + "/phone/apply-yingjie.html?applyCount=0").equals(shadowOf(web).getLastLoadedUrl()));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/phone/apply-yingjie");
        Intent start = nextScreen(guide);
        GraduateTabActivity form = Robolectric.buildActivity(GraduateTabActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();

        page(form, GraduateFirstPageFragment.class).getView().findViewById(R.id.next_btn).performClick();
        page(form, GraduateSecondPageFragment.class).getView().findViewById(R.id.submit).performClick();
        page(form, GraduateThirdPageFragment.class).getView().findViewById(R.id.next).performClick();
        Intent result = nextScreen(form);
        assertEquals(BusinessResultActivity.class.getName(), result.getComponent().getClassName());

        BusinessStore.Application sent = server.store().area(BusinessStore.class).applications("u1", "c1").get(0);
        assertEquals("9001", sent.type);
        assertEquals("440101199005010019", sent.data.get("papersNum"));
        assertEquals("10558", sent.data.get("school"));
        assertEquals("天河路1号", sent.data.get("newDetailAddress"));

        DoneBusinessActvity done = BusinessTest.open(main, BusinessTest.businessRows(main), "已提交业务", DoneBusinessActvity.class);
        DoneBusinessGuideActvity application = BusinessTest.open(done, done.findViewById(R.id.listView), "应届生入户办理",
                DoneBusinessGuideActvity.class);
        application.titleBar.getRightTextView().performClick();
        Intent shown = nextScreen(application);
        assertEquals(BusinessDetailActivity.class.getName(), shown.getComponent().getClassName());
        BusinessDetailActivity detail = Robolectric.buildActivity(BusinessDetailActivity.class, shown).setup().get();
        ListView rows = detail.findViewById(R.id.list_view);
        waitFor(() -> MainScreenTest.position(rows, "长安派出所") >= 0);
        assertTrue(MainScreenTest.position(rows, "王小明") >= 0);
    }
}
