/*
 * Drives the customer screens end to end under Robolectric against a fixture server whose
 * CustomerStore area the tests read and change directly. Each test logs in through openCustomers
 * or openWangsList and finds views by id or by the text a row shows. It clicks, takes the Intent
 * the screen started from nextScreen, builds that activity itself, and hands child results back
 * with receiveResult. A nextScreen call must follow the click that started that screen, and a
 * result must be delivered against that same Intent. Several tests also check the local greenDAO
 * customer table, which holds the list between screens.
 */
package com.nf.android.eoa.ui.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.CustomerInfoDao;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.CustomerStore;

import static com.nf.android.eoa.ui.main.MainScreenTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer jobs from the work tab: my list, add and edit, the detail, sharing, subordinates' customers. */
public class CustomerTest extends AppTestCase {

    /**
     * Runs before each test. The grants cover phone state, location and calling, so screens that
     * check them go ahead, and the detail's ACTION_CALL can start.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }

    /**
     * The customer part of the fixture server's store. Tests read it to confirm what the app sent
     * and write to it to change what the app loads next.
     */
    private CustomerStore customers() {
        return server.store().area(CustomerStore.class);
    }

    /** Logs in and opens the work tab's customer entry. */
    static CustomerListActivity openCustomers(String mobile, String password) {
        // After login, the menu's child 3 switches to the work tab, and item 3 of the pager's
        // adapter is read as that tab's fragment. The two indices must stay in step.
        MainActivity main = MainScreenTest.openMain(mobile, password);
        main.getMenu().getChildAt(3).performClick();
        // Runs the queued main-looper tasks so the tab switch and the fragment's view exist before
        // the grid is read.
        ShadowLooper.idleMainLooper();
        Fragment work = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(3);
        GridView grid = work.getView().findViewById(R.id.work_listview);
        // Tiles are matched by title text, not by position, so reordering them is harmless.
        // getView with a null convertView builds a fresh row only to read its title. If no tile
        // matches, nothing is clicked and the class check below can't pass.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.title);
            if ("客户".equals(title.getText().toString())) {
                grid.performItemClick(null, i, i);
            }
        }
        // The click only records a start request. The list activity is then built from that same
        // Intent and taken through setup, so it sees whatever extras the grid put in.
        Intent intent = nextScreen(main);
        assertEquals(CustomerListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CustomerListActivity.class, intent).setup().get();
    }

    /** 王小明's own list, once it shows his two customers. */
    private static CustomerListActivity openWangsList() {
        // Logs in as u1 and waits until both of u1's seeded customers, cus1 and cus2, are in the
        // own list.
        CustomerListActivity screen = openCustomers("13800000001", "a123456!");
        ListView list = myList(screen);
        waitFor(() -> position(list, "深圳远航物流有限公司") > 0 && position(list, "广州恒达贸易有限公司") > 0);
        return screen;
    }

    /**
     * The own-list fragment is found by its tag. The ListView returned is the one inside the
     * pull-to-refresh widget, and its adapter is what position searches.
     */
    private static ListView myList(CustomerListActivity screen) {
        Fragment mine = screen.getSupportFragmentManager().findFragmentByTag("我的客户");
        return ((PullToRefreshSwipeListView) mine.getView().findViewById(R.id.swipe_list_view)).getRefreshableView();
    }

    /**
     * Builds a fresh view of the matching row. Callers first wait for the row to exist, since
     * position gives -1 when it is missing.
     */
    private static View row(ListView list, String text) {
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /**
     * Checks the Intent's target class first, so a click that started the wrong screen fails here
     * instead of later on a missing view.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Works for any TextView subclass found under parent, EditText included.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly instead of sending key events. Listeners on the field's text still
     * see the change.
     */
    private static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /** Hands the picker's result back as ContactPickActivity would: the picked members. */
    private static Intent picked(int count) {
        // Member 0 is always u2 and the rest get ids x1, x2 and so on. So picked(1) shares with
        // exactly u2, and picked(51) yields 51 members.
        DepMember[] members = new DepMember[count];
        for (int i = 0; i < count; i++) {
            members[i] = new DepMember();
            members[i].user_id = i == 0 ? "u2" : "x" + i;
            members[i].user_name = i == 0 ? "李华" : "成员" + i;
        }
        // The members go in as a Parcelable array under the extra key the customer screens read.
        return new Intent().putExtra("depMembersArrays", members);
    }

    @Test
    public void myListComesFromTheServerAndTheSwipeActionDeletesACustomer() {
        CustomerListActivity screen = openWangsList();
        ListView list = myList(screen);
        // cus3 belongs to another user, so it is not in u1's own list.
        assertEquals(-1, position(list, "北京华信咨询有限公司")); // 张伟's

        // The row's delete button only opens a confirmation dialog. Its confirm button sends the
        // delete.
        row(list, "深圳远航物流有限公司").findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_submit).performClick();
        // Waiting on both rows proves the list reloaded, with the deleted row gone and the other
        // one kept.
        waitFor(() -> position(list, "深圳远航物流有限公司") < 0 && position(list, "广州恒达贸易有限公司") > 0);
        // cus2 is gone from the server store too, so the delete reached the server and did not
        // merely change the list.
        assertNull(customers().customer("cus2"));
        assertEquals("删除客户成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewCustomerWithAContactIsSavedAndAnEditShowsInTheDetail() {
        CustomerListActivity screen = openWangsList();
        ListView list = myList(screen);

        // The right text of the title bar starts the add form.
        screen.titleBar.getRightTextView().performClick();
        Intent toAdd = nextScreen(screen);
        AddCustomerActivity add = open(AddCustomerActivity.class, toAdd);
        View form = add.findViewById(R.id.scroll_view);
        type(form, R.id.company_name, "佛山新城建材有限公司");
        type(form, R.id.company_address, "佛山市禅城区季华五路1号");
        type(form, R.id.company_tel, "075786001234");
        type(form, R.id.remark, "样品已寄出");
        // The customer-state field opens a dialog of types. Item 0 is the type that is later
        // stored as 潜在客户.
        add.findViewById(R.id.customer_state).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.leave_type_list)).performItemClick(null, 0, 0);
        // The sharing field starts the contact picker. Its result, one member, comes straight
        // back, and the field then shows the first member's name with the count.
        add.findViewById(R.id.customer_share).performClick();
        shadowOf(add).receiveResult(nextScreen(add), Activity.RESULT_OK, picked(1));
        assertEquals("李华等1人", text(form, R.id.customer_share));

        add.findViewById(R.id.add_customer_contact).performClick();
        Intent toContact = nextScreen(add);
        // The contact form is built from its own started Intent. Its result goes back to the add
        // form against that exact Intent, which receiveResult uses to find the request.
        AddCustomerContactActivity contact = open(AddCustomerContactActivity.class, toContact);
        type(contact.findViewById(android.R.id.content), R.id.info_name, "陈工");
        type(contact.findViewById(android.R.id.content), R.id.contact_phone, "13912345678");
        contact.findViewById(R.id.create_customer).performClick();
        // A valid contact finishes the screen, which is what makes its result Intent available.
        assertTrue(contact.isFinishing());
        shadowOf(add).receiveResult(toContact, Activity.RESULT_OK, shadowOf(contact).getResultIntent());

        // Submit posts to the server and finishes the form only after the reply, hence the wait.
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        // The new customer is first in u1's list for c1. Its name, type, address and single
        // contact match the form, and the shared member u2 is saved as visibleId.
        CustomerStore.Customer saved = customers().customersOf("u1", "c1").get(0);
        assertEquals("佛山新城建材有限公司", saved.name);
        assertEquals("潜在客户", saved.type);
        assertEquals("佛山市禅城区季华五路1号", saved.address);
        assertEquals("陈工", saved.contacts.get(0).name);
        assertEquals("13912345678", saved.contacts.get(0).phone);
        assertEquals(1, saved.contacts.size());
        assertEquals("u2", saved.visibleId);
        // The list reloads only when the add form's result reaches it, so the new row is awaited
        // after the delivery.
        shadowOf(screen).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> position(list, "佛山新城建材有限公司") > 0);

        list.performItemClick(null, position(list, "佛山新城建材有限公司"), 0);
        CustomerDetailActivity detail = open(CustomerDetailActivity.class, nextScreen(screen));
        waitFor(() -> text(detail.findViewById(android.R.id.content), R.id.name_text).equals("佛山新城建材有限公司"));
        // The title's right text opens the "more" popup. Its delete entry is hidden here, and its
        // edit entry starts the form in edit mode.
        detail.titleBar.getRightTextView().performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, more.getContentView().findViewById(R.id.tv_delete).getVisibility());
        more.getContentView().findViewById(R.id.tv_edit).performClick();
        Intent toEdit = nextScreen(detail);
        AddCustomerActivity edit = open(AddCustomerActivity.class, toEdit);
        View editForm = edit.findViewById(R.id.scroll_view);
        // The edit form fills itself asynchronously, so typing waits until the loaded name is
        // shown.
        waitFor(() -> text(editForm, R.id.company_name).equals("佛山新城建材有限公司"));
        type(editForm, R.id.company_name, "佛山新城建材集团");
        type(editForm, R.id.company_tel, "075786009999");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        // Once the edit result reaches it, the detail refreshes its header and company tab. The
        // contact saved with the add is still on the server afterwards.
        shadowOf(detail).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> text(detail.findViewById(android.R.id.content), R.id.name_text).equals("佛山新城建材集团"));
        assertEquals("075786009999", text(detail.companyFragment.getView(), R.id.customer_phone));
        assertEquals("陈工", customers().customer(saved.id).contacts.get(0).name);
    }

    @Test
    public void theDetailShowsTheStoredFieldsAndContactsAndCallsTheCustomer() {
        CustomerListActivity screen = openWangsList();
        ListView list = myList(screen);
        list.performItemClick(null, position(list, "广州恒达贸易有限公司"), 0);
        // Keeps the controller so the same activity can be recreated at the end.
        ActivityController<CustomerDetailActivity> controller = Robolectric.buildActivity(CustomerDetailActivity.class, nextScreen(screen)).setup();
        CustomerDetailActivity detail = controller.get();
        ListView contacts = detail.contactFragment.getView().findViewById(R.id.contact_list_view);
        // Waits until the contact tab shows exactly one card before reading any tab.
        waitFor(() -> contacts.getAdapter().getCount() == 1);

        assertEquals("广州恒达贸易有限公司", text(detail.findViewById(android.R.id.content), R.id.name_text));
        assertEquals("年度采购", text(detail.findViewById(android.R.id.content), R.id.remark_text));
        View company = detail.companyFragment.getView();
        assertEquals("02087654321", text(company, R.id.customer_phone));
        assertEquals("sales@hengda.example.com", text(company, R.id.customer_contact_title));
        assertEquals("广州市天河区体育西路100号", text(company, R.id.customer_contact_address));
        View card = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("刘经理", text(card, R.id.contact_name));
        assertEquals("采购经理", text(card, R.id.contact_job));
        // The card shows the contact's two numbers joined by two spaces.
        assertEquals("13900000011  02087654323", text(card, R.id.contact_phone));

        // The company phone row starts ACTION_CALL on a tel: URI of the stored number. Without the
        // CALL_PHONE grant above it would not start.
        company.findViewById(R.id.item_tel).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02087654321", call.getDataString());
        company.findViewById(R.id.customer_contact_address).performClick();
        // Tapping the address starts an activity whose data URI ends with the address text.
        assertTrue(shadowOf(detail).getNextStartedActivity().getData().toString().endsWith("广州市天河区体育西路100号"));

        controller.recreate(); // the company tab comes back from its saved state
        // Reads from the recreated activity's root, because the old companyFragment view belongs
        // to the destroyed instance.
        assertEquals("02087654321", text(controller.get().findViewById(android.R.id.content), R.id.customer_phone));
    }

    @Test
    public void anEditThatClearsTheSharingUnsharesTheCustomer() {
        // Logging in through the list gives the session the form needs. The share is then set in
        // the store, so the form opens with cus1 already shared to u2.
        openWangsList();
        customers().share(customers().customer("cus1"), "u2", "李华");
        // The two extras alone put the form in edit mode for cus1, without going through the
        // detail.
        AddCustomerActivity edit = open(AddCustomerActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class)
                .putExtra("MODIFY_CUSTOMER", "MODIFY_CUSTOMER").putExtra("cusId", "cus1"));
        waitFor(() -> text(edit.findViewById(R.id.scroll_view), R.id.company_name).equals("广州恒达贸易有限公司"));
        edit.findViewById(R.id.customer_share).performClick();
        // An empty result carries no members, which clears the sharing. After submit, cus1's
        // visibleId is the empty string.
        shadowOf(edit).receiveResult(nextScreen(edit), Activity.RESULT_OK, new Intent());
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("", customers().customer("cus1").visibleId);
    }

    @Test
    public void aSharedCustomerIsInTheColleaguesList() {
        CustomerListActivity screen = openWangsList();
        ListView list = myList(screen);
        row(list, "深圳远航物流有限公司").findViewById(R.id.share_button).performClick();
        Intent toPick = nextScreen(screen);
        assertEquals(ContactPickActivity.class.getName(), toPick.getComponent().getClassName());
        // Sharing from a list row needs no form. The store's visibleId and visibleName follow the
        // single picked member.
        shadowOf(screen).receiveResult(toPick, Activity.RESULT_OK, picked(1));
        waitFor(() -> "u2".equals(customers().customer("cus2").visibleId));
        assertEquals("李华", customers().customer("cus2").visibleName);

        // Logging in as u2 in the same test shows cus2 in u2's own list, while cus1, which was not
        // shared, stays out.
        CustomerListActivity colleagues = openCustomers("13800000002", "b123456!");
        ListView theirs = myList(colleagues);
        waitFor(() -> position(theirs, "深圳远航物流有限公司") > 0);
        assertEquals(-1, position(theirs, "广州恒达贸易有限公司"));
    }

    @Test
    public void aManagerSeesTheMembersUnderHimAndEachOnesCustomers() {
        CustomerListActivity screen = openCustomers("13800000002", "b123456!");
        // The main title opens a popup of list kinds. The shared entry swaps in the fragment
        // tagged 共享客户 and retitles the screen.
        screen.titleBar.getMainTitleView().performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.tv_my_customer_shared).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("共享客户", screen.titleBar.getMainTitleView().getText().toString());
        Fragment sharers = screen.getSupportFragmentManager().findFragmentByTag("共享客户");
        ListView members = ((PullToRefreshListView) sharers.getView().findViewById(R.id.lv_plan_list)).getRefreshableView();
        waitFor(() -> position(members, "王小明") > 0 && position(members, "张伟") > 0);
        // Each row is a member under this user, and its account view shows how many customers that
        // member has: two for u1, one for the other member.
        assertEquals("2", text(row(members, "王小明"), R.id.account));
        assertEquals("1", text(row(members, "张伟"), R.id.account));

        // Tapping a member opens that member's customers, titled with the name and a suffix. The
        // other member's cus3 is not among them.
        members.performItemClick(null, position(members, "王小明"), 0);
        SharedCustomerListActivity shared = open(SharedCustomerListActivity.class, nextScreen(screen));
        assertEquals("王小明(共享客户)", shared.getTitleView().getText().toString());
        ListView theirs = ((PullToRefreshListView) shared.findViewById(R.id.lv_customer)).getRefreshableView();
        waitFor(() -> position(theirs, "广州恒达贸易有限公司") > 0 && position(theirs, "深圳远航物流有限公司") > 0);
        assertEquals(-1, position(theirs, "北京华信咨询有限公司"));
    }

    @Test
    public void theFormsRefuseAMissingNameOrTypeAndAWrongMobile() {
        CustomerListActivity screen = openCustomers("13800000001", "a123456!");
        screen.titleBar.getRightTextView().performClick();
        AddCustomerActivity add = open(AddCustomerActivity.class, nextScreen(screen));
        // An empty form stops first at the name check and then at the type check, each with a
        // toast, and the screen stays open.
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(android.R.id.content), R.id.company_name, "佛山新城建材有限公司");
        add.findViewById(R.id.submit).performClick();
        assertEquals("请选择客户类型", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        add.findViewById(R.id.add_customer_contact).performClick();
        AddCustomerContactActivity contact = open(AddCustomerContactActivity.class, nextScreen(add));
        // The contact form checks the name before the phone. "12345" is refused as a mobile
        // number, and the screen stays open.
        contact.findViewById(R.id.create_customer).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        type(contact.findViewById(android.R.id.content), R.id.info_name, "陈工");
        type(contact.findViewById(android.R.id.content), R.id.contact_phone, "12345");
        contact.findViewById(R.id.create_customer).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());
        // None of the refused forms sent anything: u1 still has only the two seeded customers.
        assertEquals(2, customers().customersOf("u1", "c1").size());
    }

    @Test
    public void theListIsKeptInTheDatabaseUntilTheServersVersionChanges() {
        openWangsList();
        // The list writes its rows into this greenDAO table. A count of 2 means both customers are
        // held locally.
        CustomerInfoDao dao = GreenDaoUtil.getSessionInstance().getCustomerInfoDao();
        waitFor(() -> dao.count() == 2);
        // Deletes the row straight from the table, not through the app. A later list that still
        // lacks cus2 was therefore built from the table and not from the server.
        dao.queryBuilder().where(CustomerInfoDao.Properties.Id.eq("cus2")).buildDelete().executeDeleteWithoutDetachingEntities();

        // A fresh list built with no Intent, while the server data is unchanged, shows only what
        // the table holds.
        ListView cached = myList(Robolectric.buildActivity(CustomerListActivity.class).setup().get());
        waitFor(() -> position(cached, "广州恒达贸易有限公司") > 0);
        assertEquals(-1, position(cached, "深圳远航物流有限公司"));

        // Sharing cus3 with u1 changes the server's data, so the next list reloads from the server
        // and gets back cus2 as well as cus3.
        customers().share(customers().customer("cus3"), "u1", "王小明");
        ListView reloaded = myList(Robolectric.buildActivity(CustomerListActivity.class).setup().get());
        waitFor(() -> position(reloaded, "北京华信咨询有限公司") > 0);
        assertTrue(position(reloaded, "深圳远航物流有限公司") > 0);
    }

    @Test
    public void aCustomerRemovedOnTheServerLeavesTheCachedList() {
        openWangsList();
        CustomerInfoDao dao = GreenDaoUtil.getSessionInstance().getCustomerInfoDao();
        waitFor(() -> dao.count() == 2);
        // cus2 is deleted on the server only; the table still holds it.
        customers().delete(customers().customer("cus2"));

        // The first new list reloads from the server and rewrites the table. Waiting for the async
        // session to finish ensures that write lands before the second list reads the table.
        ListView reloaded = myList(Robolectric.buildActivity(CustomerListActivity.class).setup().get());
        waitFor(() -> position(reloaded, "广州恒达贸易有限公司") > 0 && GreenDaoUtil.getAsyncSessionInstance().isCompleted());
        ListView cached = myList(Robolectric.buildActivity(CustomerListActivity.class).setup().get());
        waitFor(() -> position(cached, "广州恒达贸易有限公司") > 0);
        // The second list, read from the table, no longer has cus2.
        assertEquals(-1, position(cached, "深圳远航物流有限公司"));
    }

    @Test
    public void pullingASharersListKeepsTheOwnListsCache() {
        // Sharing cus1 with u2 gives u2 one customer of its own, which becomes the table's only
        // row.
        customers().share(customers().customer("cus1"), "u2", "李华");
        CustomerListActivity screen = openCustomers("13800000002", "b123456!");
        ListView mine = myList(screen);
        waitFor(() -> position(mine, "广州恒达贸易有限公司") > 0 && GreenDaoUtil.getSessionInstance().getCustomerInfoDao().count() == 1);

        // Opens u1's customers as a sharer's list, with the user id and name extras.
        SharedCustomerListActivity shared = open(SharedCustomerListActivity.class, new Intent(screen, SharedCustomerListActivity.class)
                .putExtra("user_id", "u1").putExtra("user_name", "王小明"));
        PullToRefreshListView theirs = shared.findViewById(R.id.lv_customer);
        waitFor(() -> position(theirs.getRefreshableView(), "深圳远航物流有限公司") > 0);
        // Refreshing another user's list must not overwrite the own-list table, so the next own
        // list still shows cus1.
        theirs.setRefreshing(true);

        ListView cached = myList(Robolectric.buildActivity(CustomerListActivity.class).setup().get());
        waitFor(() -> position(cached, "广州恒达贸易有限公司") > 0);
    }

    @Test
    public void theSearchLooksInTheDatabaseAndAnEmptyBoxShowsAllAgain() {
        CustomerListActivity screen = openWangsList();
        ListView list = myList(screen);
        waitFor(() -> GreenDaoUtil.getSessionInstance().getCustomerInfoDao().count() == 2);
        TextView input = screen.findViewById(R.id.search_input_box);
        // The search button filters the table's rows by the typed text. As the checks show, "0755"
        // keeps cus2 and drops cus1.
        input.setText("0755");
        screen.findViewById(R.id.searay_button).performClick();
        assertEquals(-1, position(list, "广州恒达贸易有限公司"));
        assertTrue(position(list, "深圳远航物流有限公司") > 0);
        // Clearing the box brings back every row without pressing search, so the box reacts to
        // text changes itself.
        input.setText("");
        assertTrue(position(list, "广州恒达贸易有限公司") > 0);
    }

    @Test
    public void aSearchResultsRowDeletesThatCustomer() {
        CustomerListActivity screen = openWangsList();
        ListView list = myList(screen);
        waitFor(() -> GreenDaoUtil.getSessionInstance().getCustomerInfoDao().count() == 2);
        ((TextView) screen.findViewById(R.id.search_input_box)).setText("0755");
        screen.findViewById(R.id.searay_button).performClick();
        // Deleting from a filtered row removes the customer that row shows: cus2 goes and cus1
        // stays, so the filtered index is not mapped onto the full list.
        row(list, "深圳远航物流有限公司").findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_submit).performClick();
        waitFor(() -> customers().customer("cus2") == null);
        assertEquals("广州恒达贸易有限公司", customers().customer("cus1").name);
    }

    @Test
    public void sharingWithMoreThanFiftyIsRefused() {
        CustomerListActivity screen = openWangsList();
        ListView list = myList(screen);
        row(list, "深圳远航物流有限公司").findViewById(R.id.share_button).performClick();
        // 51 members is over the limit of 50, so a toast refuses the share.
        shadowOf(screen).receiveResult(nextScreen(screen), Activity.RESULT_OK, picked(51));
        assertEquals("最多只能选择50人", ShadowToast.getTextOfLatestToast());
        // Nothing should happen here, so the test lets half a second of wall time pass before
        // checking that cus2 is still unshared.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("", customers().customer("cus2").visibleId);
    }
}
