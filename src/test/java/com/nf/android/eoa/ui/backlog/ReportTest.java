package com.nf.android.eoa.ui.backlog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.appear.AddReportActivity;
import com.nf.android.eoa.ui.appear.AllReportFragment;
import com.nf.android.eoa.ui.appear.ReportDetailActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.OfficeStore;

import static com.nf.android.eoa.ui.notice.NoticeTest.choose;
import static com.nf.android.eoa.ui.notice.NoticeTest.clickRow;
import static com.nf.android.eoa.ui.notice.NoticeTest.homeRow;
import static com.nf.android.eoa.ui.notice.NoticeTest.open;
import static com.nf.android.eoa.ui.notice.NoticeTest.openFromWork;
import static com.nf.android.eoa.ui.notice.NoticeTest.openMain;
import static com.nf.android.eoa.ui.notice.NoticeTest.pickMembers;
import static com.nf.android.eoa.ui.notice.NoticeTest.row;
import static com.nf.android.eoa.ui.notice.NoticeTest.tab;
import static com.nf.android.eoa.ui.notice.NoticeTest.text;
import static com.nf.android.eoa.ui.notice.NoticeTest.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reports: submitting one to a receiver, who lists, reads and answers it. */
public class ReportTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Only phone state is granted here, which is enough for these screens to open without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Pages are read from the tab activity's fragments list. As the tests use them, page 0 lists
     * reports sent to the user and page 1 lists the user's own.
     */
    private static ListView reports(ReportTabActivity tab, int page) {
        return ((AllReportFragment) tab.fragments.get(page)).refreshListView.getRefreshableView();
    }

    private static AddReportActivity openForm(ReportTabActivity tab) {
        // The title bar's right text opens the new-report form. The Intent it starts is built into
        // the form activity.
        tab.titleBar.getRightTextView().performClick();
        return open(shadowOf(tab).getNextStartedActivity(), AddReportActivity.class);
    }

    @Test
    public void aWeeklyReportReachesItsReceiverWhoReadsAndAnswersIt() {
        ReportTabActivity tab = openFromWork("13800000001", "a123456!", "汇报", ReportTabActivity.class);
        AddReportActivity add = openForm(tab);
        ListView form = add.findViewById(R.id.list);
        // Form rows are addressed by position: row 1 is the type chooser, row 3 the content and
        // row 7 the receiver picker.
        choose(row(form, 1), 1);
        typeInto(form, 3, "本周完成了考勤模块");
        row(form, 7).performClick();
        // The receiver picker is answered with u2, as found in the store.
        pickMembers(add, server.store(), "u2");
        add.findViewById(R.id.sure).performClick();
        waitFor(add::isFinishing);
        // The author's newest report event in company c1 is read back. Its type is 1 for the
        // option picked at index 1, and its receivers hold u2 alone.
        OfficeStore.Event saved = server.store().area(OfficeStore.class).events("report", "c1", "u1", true).get(0);
        assertEquals("1", saved.type);
        assertEquals("[u2]", saved.receivers.toString());
        // back in the tabs, my reports show it
        shadowOf(tab).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        // Once the list screen gets RESULT_OK for the form, page 1 must show the new content.
        waitFor(() -> MainScreenTest.position(reports(tab, 1), "本周完成了考勤模块") >= 0);

        // 李华 sees it on the home tab, which opens the reports sent to him
        MainActivity main = openMain("13800000002", "b123456!");
        // Home row 2 must show the author's weekly report title before it is tapped to open the
        // reports sent to this user.
        View home = tab(main, 0);
        waitFor(() -> text(homeRow(home, 2), R.id.content).equals("王小明的周报"));
        homeRow(home, 2).performClick();
        ReportTabActivity toMe = open(nextScreen(main), ReportTabActivity.class);
        ListView list = reports(toMe, 0);
        // clickRow taps the matching row and returns its position. The row still carries the
        // unread mark at this point.
        int position = clickRow(list, "本周完成了考勤模块");
        assertEquals("王小明的周报 [未阅]", text(row(list, position), R.id.name));
        Intent opened = shadowOf(toMe).getNextStartedActivity();
        ReportDetailActivity detail = open(opened, ReportDetailActivity.class);
        waitFor(() -> saved.readers.containsKey("u2"));
        assertTrue(server.store().unreadTodos("report", "u2", "c1").stream().noneMatch(t -> t.title.equals("王小明的周报")));

        EditText input = detail.findViewById(R.id.comment_input);
        input.setText("辛苦了");
        detail.findViewById(R.id.publicComment).performClick();
        // The comment must appear in the detail's list, and the store's first reply to the event
        // must be by u2.
        waitFor(() -> MainScreenTest.position(detail.refreshListView.getRefreshableView(), "辛苦了") >= 0);
        assertEquals("u2", server.store().area(OfficeStore.class).replies(saved.id).get(0).userId);

        // The back press sets the detail's result code. Passing it to the list screen must turn
        // the same row's mark to read.
        detail.onBackPressed();
        shadowOf(toMe).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        assertEquals("王小明的周报 [已阅]", text(row(list, position), R.id.name));
    }

    @Test
    public void aReportWantsTypeContentAndReceiverAndIsListedAsTheAuthors() {
        ReportTabActivity tab = openFromWork("13800000001", "a123456!", "汇报", ReportTabActivity.class);
        AddReportActivity add = openForm(tab);
        ListView form = add.findViewById(R.id.list);
        View submit = add.findViewById(R.id.sure);
        // Each send is refused with the toast for the first missing field: type, then content,
        // then receiver.
        submit.performClick();
        assertEquals("请选择汇报类型", ShadowToast.getTextOfLatestToast());
        choose(row(form, 1), 0);
        submit.performClick();
        assertEquals("请输入汇报内容", ShadowToast.getTextOfLatestToast());
        typeInto(form, 3, "今日联调");
        submit.performClick();
        assertEquals("请选择汇报人", ShadowToast.getTextOfLatestToast());
        row(form, 7).performClick();
        pickMembers(add, server.store(), "u2");
        submit.performClick();
        waitFor(add::isFinishing);

        // the author's own reports are listed as his, not as sent to him
        shadowOf(tab).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> MainScreenTest.position(reports(tab, 1), "今日联调") >= 0);
        assertTrue(MainScreenTest.position(reports(tab, 1), "完成了登录模块的联调") >= 0);
        // Page 0 is read through its item list. Once loaded it holds a single ItemNoData, so the
        // author's report is not listed as sent to him.
        List<AbsListItem> toMe = ((AllReportFragment) tab.fragments.get(0)).items;
        waitFor(() -> !toMe.isEmpty());
        assertEquals(1, toMe.size());
        assertTrue(toMe.get(0) instanceof ItemNoData);
    }
}
