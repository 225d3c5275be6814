/*
 * Exercises the contacts tab against the test server. The tests cover browsing the department tree
 * and its local greenDAO copy, member cards, search, multi and single picking, an admin's edits,
 * and a refused edit. openContacts sets the shared fields main, contacts and list, which tapRow,
 * memberAction and addDepartmentDialog work through. openContacts must therefore run first in a
 * test, and calling it again replaces all three. The assertions check both the screens and the
 * server store's departments and memberships.
 */
package com.nf.android.eoa.ui.contactnew;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;
import com.nf.android.eoa.ui.mine.ContactPersonalInfoActivity;
import com.nf.android.eoa.ui.notice.AddNoticeActivity;
import com.nf.android.eoa.ui.setting.ModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import server.EoaStore;

import static com.nf.android.eoa.ui.main.MainScreenTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab: the department tree and its local copy, member cards, search, picking members, the admin's edits. */
public class ContactsTest extends AppTestCase {

    /**
     * These three fields are reassigned by every openContacts call, and the helpers always read
     * the latest screen.
     */
    private MainActivity main;
    private ContactFragment contacts;
    private ListView list;

    /** Logs in, opens the contacts tab and waits for the company's top department. */
    private void openContacts(String mobile, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        main = MainScreenTest.openMain(mobile, password);
        // The second menu entry selects the contacts tab. Idling lets the switch run before the
        // fragment is fetched.
        main.getMenu().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is taken from the pager adapter at position 1. Its view is read next, so
        // this relies on getItem returning the fragment the pager shows.
        contacts = (ContactFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(1);
        list = contacts.getView().findViewById(R.id.list_view);
        // Either count on the top department's label is taken as a loaded tree.
        waitFor(() -> position(list, "总经办(3)") >= 0 || position(list, "总经办(2)") >= 0);
    }

    private static void tapRow(ListView list, String text) {
        // Waits for the text's row, then clicks that position with a null view and the position as
        // id. Idling runs the work the click posted.
        waitFor(() -> position(list, text) >= 0);
        int row = position(list, text);
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the member's row and the entry of the member menu that bears the title. */
    private void memberAction(String member, String action) {
        // The member's row opens a dialog whose GridView holds the member menu. Entries whose
        // title is not VISIBLE are skipped, so an action hidden from this user counts as missing
        // and fails with the action and member named.
        tapRow(list, member);
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.more_option_gv);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView title = menu.getAdapter().getView(i, null, menu).findViewById(R.id.title);
            if (title.getVisibility() == View.VISIBLE && action.equals(title.getText().toString())) {
                menu.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + action + " for " + member);
    }

    private static String menuTitles() {
        // Joins the visible titles of the latest dialog's grid in adapter order with single
        // spaces. For example, three entries give "个人资料 打电话 发短信", and trim drops the trailing
        // space.
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.more_option_gv);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView title = menu.getAdapter().getView(i, null, menu).findViewById(R.id.title);
            if (title.getVisibility() == View.VISIBLE) {
                titles.append(title.getText()).append(' ');
            }
        }
        return titles.toString().trim();
    }

    @Test
    public void theTreeIsBrowsedAndKeptUntilTheServersVersionChanges() {
        openContacts("13800000001", "a123456!");
        // Opening a department lists its members and sub-departments, with member counts in
        // brackets.
        tapRow(list, "总经办(3)");
        waitFor(() -> position(list, "李华") >= 0);
        assertTrue(position(list, "研发部(1)") >= 0);
        assertTrue(position(list, "销售部(1)") >= 0);
        tapRow(list, "研发部(1)");
        waitFor(() -> position(list, "王小明") >= 0);
        // onBackPressed returns true while it steps up a level and false at the top, where there
        // is no level left.
        assertTrue(contacts.onBackPressed());
        waitFor(() -> position(list, "研发部(1)") >= 0 && position(list, "李华") >= 0);
        assertTrue(contacts.onBackPressed());
        waitFor(() -> position(list, "总经办(3)") >= 0);
        assertFalse(contacts.onBackPressed());

        // the same version: the next open reads the local copy (changed here to show it)
        DepMemberDao dao = GreenDaoUtil.getSessionInstance().getDepMemberDao();
        // Renames u1 in the local DepMember table. Seeing that name after reopening shows that the
        // tree was read from the local copy, not fetched.
        DepMember kept = dao.queryBuilder().where(DepMemberDao.Properties.User_id.eq("u1")).unique();
        kept.user_name = "王小明(本机)";
        dao.update(kept);
        openContacts("13800000001", "a123456!");
        tapRow(list, "总经办(3)");
        tapRow(list, "研发部(1)");
        waitFor(() -> position(list, "王小明(本机)") >= 0);

        // a change on the server gives a new version: the tree is loaded again
        server.store().addDepartment("c1", "市场部", "d1");
        openContacts("13800000001", "a123456!");
        tapRow(list, "总经办(3)");
        waitFor(() -> position(list, "市场部(0)") >= 0);
        tapRow(list, "研发部(1)");
        waitFor(() -> position(list, "王小明") >= 0);
    }

    @Test
    public void aMembersCardCallAndMessage() {
        openContacts("13800000001", "a123456!");
        tapRow(list, "总经办(3)");
        // The profile entry starts ContactPersonalInfoActivity. Its list must show the member's
        // name, department, mobile and email.
        memberAction("李华", "个人资料");
        Intent card = nextScreen(main);
        assertEquals(ContactPersonalInfoActivity.class.getName(), card.getComponent().getClassName());
        ContactPersonalInfoActivity info = Robolectric.buildActivity(ContactPersonalInfoActivity.class, card).setup().get();
        ListView rows = info.findViewById(R.id.list_view);
        for (String shown : new String[]{"李华", "总经办", "13800000002", "lihua@example.com"}) {
            assertTrue(shown, position(rows, shown) >= 0);
        }

        // The call and message entries build ACTION_CALL with tel: and ACTION_SENDTO with smsto:,
        // both on the member's mobile.
        memberAction("李华", "打电话");
        Intent call = nextScreen(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        memberAction("李华", "发短信");
        Intent sms = nextScreen(main);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
    }

    @Test
    public void searchFindsMembersByNameOrMobile() {
        openContacts("13800000001", "a123456!");
        // The title bar's action text opens search. Its list follows each setText with no wait, so
        // the filtering runs synchronously.
        main.findViewById(R.id.action_text).performClick();
        Intent open = nextScreen(main);
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class, open).setup().get();
        EditText input = search.findViewById(R.id.search_input_box);

        input.setText("李");
        assertEquals(1, search.listView.getAdapter().getCount());
        assertTrue(position(search.listView, "李华") >= 0);
        input.setText("13800000003");
        assertEquals(1, search.listView.getAdapter().getCount());
        assertTrue(position(search.listView, "张伟") >= 0);
        // A text matching no one still gives one row, the 暂无数据 placeholder.
        input.setText("赵钱孙");
        assertEquals(1, search.listView.getAdapter().getCount());
        assertTrue(position(search.listView, "暂无数据") >= 0);

        // A prefix shared by the three mobiles matches all three members.
        input.setText("1380000000");
        assertEquals(3, search.listView.getAdapter().getCount());
        int row = position(search.listView, "王小明");
        search.listView.performItemClick(null, row, row);
        assertTrue(search.isFinishing());
        // The search result is delivered to main by hand. main then opens the picked member's
        // card, passing the DepMember as "depMemberObj".
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Intent card = nextScreen(main);
        assertEquals(ContactPersonalInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("u1", ((DepMember) card.getSerializableExtra("depMemberObj")).user_id);
    }

    @Test
    public void membersArePickedAcrossDepartmentsAndHandedBack() {
        openContacts("13800000002", "b123456!");
        AddNoticeActivity notice = Robolectric.buildActivity(AddNoticeActivity.class).setup().get();
        ListView form = notice.findViewById(R.id.listView);
        // The notice form's 发送给 * row is found by its text, and clicking its rendered view opens
        // ContactPickActivity.
        int sendTo = position(form, "发送给 *");
        form.getAdapter().getView(sendTo, null, form).performClick();
        Intent open = nextScreen(notice);
        assertEquals(ContactPickActivity.class.getName(), open.getComponent().getClassName());

        ContactPickActivity pick = Robolectric.buildActivity(ContactPickActivity.class, open).setup().get();
        ListView rows = pick.findViewById(R.id.list_view);
        // Checks survive moving between departments. One member from the top department and one
        // from sales give "已选择" with the first name and a total of 2.
        tapRow(rows, "总经办(3)");
        check(rows, "李华");
        tapRow(rows, "销售部(1)");
        check(rows, "张伟");
        ShadowLooper.idleMainLooper();
        assertEquals("已选择：李华等2人", ((TextView) pick.findViewById(R.id.selected_text)).getText().toString());
        pick.findViewById(R.id.confirm_button).performClick();
        assertTrue(pick.isFinishing());
        // The result carries the picked members as a DepMember array under "depMembersArrays".
        DepMember[] picked = (DepMember[]) shadowOf(pick).getResultIntent().getSerializableExtra("depMembersArrays");
        assertEquals(2, picked.length);

        shadowOf(notice).receiveResult(open, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertTrue(position(form, "李华等2人") >= 0);

        // picking again starts from the members picked before
        form.getAdapter().getView(sendTo, null, form).performClick();
        Intent again = nextScreen(notice);
        ContactPickActivity repick = Robolectric.buildActivity(ContactPickActivity.class, again).setup().get();
        ShadowLooper.idleMainLooper();
        repick.findViewById(R.id.confirm_button).performClick();
        assertEquals(2, ((DepMember[]) shadowOf(repick).getResultIntent().getSerializableExtra("depMembersArrays")).length);
    }

    @Test
    public void aSinglePickBeforeTheTreeWasLoadedOffersToLoadItAndReturnsTheTappedMember() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainScreenTest.openMain("13800000001", "a123456!");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactPickActivity.class).putExtra("isSingleMode", true);
        ContactPickActivity pick = Robolectric.buildActivity(ContactPickActivity.class, open).setup().get();
        ListView rows = pick.findViewById(R.id.list_view);
        // Before the tree has loaded, the list holds only the reload prompt row, and clicking row
        // 0's rendered view fetches the tree.
        waitFor(() -> position(rows, "数据加载失败，请点击重新获取") >= 0);
        rows.getAdapter().getView(0, null, rows).performClick();
        tapRow(rows, "总经办(3)");
        // In single mode, tapping a member finishes the screen at once with a one-element array.
        tapRow(rows, "李华");
        assertTrue(pick.isFinishing());
        DepMember[] picked = (DepMember[]) shadowOf(pick).getResultIntent().getSerializableExtra("depMembersArrays");
        assertEquals(1, picked.length);
        assertEquals("u2", picked[0].user_id);
    }

    private static void check(ListView rows, String member) {
        waitFor(() -> position(rows, member) >= 0);
        // Renders a fresh row view through the adapter's getView and clicks its checkbox. This
        // relies on the adapter's click handling to record the pick.
        rows.getAdapter().getView(position(rows, member), null, rows).findViewById(R.id.checkbox).performClick();
    }

    @Test
    public void anAdminEditsTheTree() throws Exception {
        EoaStore store = server.store();
        openContacts("13800000002", "b123456!");
        // For this user, the title bar's right text is visible, and it opens the add menu.
        View add = main.titleBar.getRightTextView();
        assertEquals(View.VISIBLE, add.getVisibility());

        Dialog ask = addDepartmentDialog(add);
        ((EditText) ask.findViewById(R.id.add_dep_input)).setText("市场部");
        ask.findViewById(R.id.exit_submit).performClick();
        waitFor(() -> position(list, "市场部(0)") >= 0);
        // The new department is the store's fourth, at index 3, with an empty parentId.
        EoaStore.Department market = store.departments("c1").get(3);
        assertEquals("市场部", market.name);
        assertEquals("", market.parentId);

        // move 王小明 from 研发部 to 市场部, make him its manager, then take him out of it
        tapRow(list, "总经办(3)");
        tapRow(list, "研发部(1)");
        // Moving goes through a second dialog that lists the departments. Choosing one changes the
        // counts and the member's depId on the server.
        memberAction("王小明", "其他部门");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.leave_type_list);
        int row = position(choices, "市场部");
        choices.performItemClick(null, row, row);
        waitFor(() -> position(list, "市场部(1)") >= 0);
        assertEquals(market.id, store.userById("u1").membership("c1").depId);

        tapRow(list, "市场部(1)");
        memberAction("王小明", "设置部门主管");
        // The manager is checked on the store's Department object, which the server updates in
        // place.
        waitFor(() -> "u1".equals(market.managerId));

        memberAction("王小明", "移出部门");
        // Removal puts the member at the top level with depId "0" and clears the department's
        // managerId, so the member shows again in the top list.
        waitFor(() -> position(list, "市场部(0)") >= 0 && position(list, "王小明") >= 0);
        assertEquals("0", store.userById("u1").membership("c1").depId);
        assertEquals("", market.managerId);

        // the member left at the top is deleted from the company
        memberAction("王小明", "删除员工");
        // Deleting drops the membership, the member's row disappears, and the top department's
        // count falls from 3 to 2.
        waitFor(() -> store.userById("u1").membership("c1") == null);
        waitFor(() -> position(list, "王小明") < 0);
        assertTrue(position(list, "总经办(2)") >= 0);

        tapRow(list, "总经办(2)");
        tapRow(list, "销售部(1)");
        // The password entry opens ModifyPasswordActivity with the member's userId, u3, as an
        // extra.
        memberAction("张伟", "修改密码");
        Intent password = nextScreen(main);
        assertEquals(ModifyPasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("u3", password.getStringExtra("userId"));
    }

    @Test
    public void anEditTheServerRefusesShowsItsMessageAndChangesNothing() {
        openContacts("13800000002", "b123456!");
        // The permission set is cut to "employee" on the server after login. The app still offers
        // the removal, the server refuses it with 没有权限, and the depId and row stay.
        server.store().userByMobile("13800000002").memberships.get(0).permissionSets = Arrays.asList("employee");
        tapRow(list, "总经办(3)");
        tapRow(list, "销售部(1)");
        memberAction("张伟", "移出部门");
        waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("d3", server.store().userById("u3").membership("c1").depId);
        assertTrue(position(list, "张伟") >= 0);
    }

    @Test
    public void anEmployeeGetsNoAdminActions() {
        openContacts("13800000001", "a123456!");
        tapRow(list, "总经办(3)");
        tapRow(list, "销售部(1)");
        waitFor(() -> position(list, "张伟") >= 0);
        tapRow(list, "张伟");
        // An employee's member menu shows only the profile, call and message entries.
        assertEquals("个人资料 打电话 发短信", menuTitles());
    }

    @Test
    public void anEmptyDepartmentNameIsNotSent() throws Exception {
        openContacts("13800000002", "b123456!");
        Dialog ask = addDepartmentDialog(main.titleBar.getRightTextView());
        ask.findViewById(R.id.exit_submit).performClick();
        // An empty name is refused on the spot with a toast, and the dialog stays open.
        assertEquals("请输入部门名称", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
        // Waiting half a second gives a stray request time to arrive, yet the store still holds
        // three departments.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(3, server.store().departments("c1").size());
    }

    /** The add button's menu, then its add-department entry: the dialog that asks for the name. */
    private Dialog addDepartmentDialog(View add) throws Exception {
        add.performClick();
        // The popup menu is reached through the fragment's private popupWindow field by
        // reflection, so renaming that field makes this throw NoSuchFieldException. Clicking its
        // add-department item and idling shows the name dialog, which is returned as the latest
        // dialog.
        Field field = ContactFragment.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        ((PopupWindow) field.get(contacts)).getContentView().findViewById(R.id.mune_item_add_dep).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
