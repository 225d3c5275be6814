/*
 * Shows a company contact directory as a department tree, with a breadcrumb bar above a list whose
 * rows are the current department's child departments followed by its members. In browse mode,
 * building the view asks the server for a directory version and compares it with the stored one.
 * When the versions differ, it fetches the whole tree, caches the departments in preferences and
 * the members in the local database. When they match, or on failure, it rebuilds from that cache.
 * Clicks on rows or breadcrumbs switch `currentDepartment` and refill the one shared `items` list
 * in place. When the host is `ContactPickActivity`, rows become checkable and selection lives in
 * `SelectedMemberManager`. In browse mode, a member dialog drives server edits, and membership
 * changes reset to the root and refetch the tree.
 */
package com.nf.android.eoa.ui.contactnew;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.ocr.ui.R;
import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.eoa.adapter.UserMenuAdapter;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.BaseRequestBean;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.NewContactRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.mine.ContactPersonalInfoActivity;
import com.nf.android.eoa.ui.setting.ModifyPasswordActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.utils.WatermarkDrawable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ContactFragment extends LazyFragment implements ContactNavigationLinearLayout.NavigationItemListener {
    /**
     * Top of the tree. Created with the fixed root id when the view is built, and replaced by the
     * cached tree in `setupLocalContacts` when one exists.
     */
    protected Department rootDepartment;
    /**
     * Department whose children and members are listed. Row clicks, breadcrumb clicks, back
     * presses and the membership callbacks reassign it, and `buildDepartmentItems` reads it.
     */
    protected Department currentDepartment;
    /**
     * Set only by `newInstance`, not through the arguments bundle. Its anchor view positions the
     * add popup.
     */
    protected SimpleToolbar toolbar;
    private PopupWindow popupWindow;
    /**
     * Wraps `items` itself, so the code mutates that list and calls `notifyDataSetChanged`.
     * `fetchContacts` and `setupLocalContacts` replace both the list and the adapter.
     */
    private ListModuleAdapter<AbsListItem> adapter;
    private List<AbsListItem> items;

    private boolean isPickMode;
    /**
     * Set only by `newInstance`. In pick mode, a member tap returns that member at once instead of
     * toggling a checkbox.
     */
    private boolean singleMode;
    /**
     * Members selected before the picker opened. They are pushed into the selection manager in
     * `onCreate`, and while non-null each department row is checked against them.
     */
    private DepMember[] preselectedMembers;

    /**
     * Obtained from `SelectedMemberManager.getInstance()` in `onCreate`. Every rebuild of rows
     * syncs its picked flags against this manager.
     */
    private SelectedMemberManager selectionManager;

    // 服务端返回的通讯录版本号
    private String contactVersion;

    /**
     * Background database session used to write fetched members. A completion listener is
     * installed on it for each fetch.
     */
    AsyncSession asyncSession = GreenDaoUtil.getAsyncSessionInstance();

    /**
     * Receives directory events on the main thread while registered, from `onCreate` until
     * `onDestroy`. Id 5 re-syncs the current department's picks. Id 7 copies the user's new
     * picture onto their own row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDataChange(FilterEntry entry) {
        switch (entry.getId()) {
            case 5:
                // 刷新当前部门的选择状态
                postAuthorityEvent();
                selectionManager.syncDepartmentPicks(currentDepartment);
                selectionManager.syncMemberPicks(currentDepartment);
                adapter.notifyDataSetChanged();
                break;

            case 7:
                // 更新当前用户的头像
                List<DepMember> list = currentDepartment.getDepMembers();
                if (list != null) {
                    for (DepMember depMember : list) {
                        if (depMember.user_id.equals(UserInfoBean.getInstance().getId())) {
                            depMember.user_picture = UserInfoBean.getInstance().getUser_picture();
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns a `DepMember` under `depMemberObj`, which is marked selected in
        // the current department.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    DepMember depMember = (DepMember) data.getSerializableExtra("depMemberObj");
                    selectionManager.selectMember(currentDepartment, depMember, adapter);
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // At the root, or before any department is set, this returns false so the host handles
        // back. Otherwise the popped navigation item's department is shown as a tap on it in the
        // path bar shows it: its rows, then its members.
        if (currentDepartment == null) {
            return false;
        } else if (!currentDepartment.equals(rootDepartment)) {
            AbsNavigationItem item = navigationLayout.popItem();
            if (item instanceof DepartmentNavItem) {
                item.setSelected(false);
                onNavigationItemClick(item);
                return true;
            }
        }
        return false;
    }

    /**
     * True from `onCreate` until the first `onResumeLazy`, so that first resume posts no authority
     * event and only later resumes post one.
     */
    private boolean skipResumeRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipResumeRefresh = true;
        EventBus.getDefault().register(this);

        // Decided by the host activity's class. It must be set before `onCreateViewLazy`, which
        // branches on it.
        isPickMode = getActivity() instanceof ContactPickActivity;
        selectionManager = SelectedMemberManager.getInstance();
        if (preselectedMembers != null) {
            selectionManager.addMembers(preselectedMembers);
        }
    }

    ContactNavigationLinearLayout navigationLayout;
    ListView listView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(2131493028);
        listView = (ListView) findViewById(2131296778);
        navigationLayout = (ContactNavigationLinearLayout) this.findViewById(2131296446);

        rootDepartment = new Department();
        rootDepartment.setDepartmentName(UserInfoBean.getInstance().getCompany_name());
        // This fixed id marks the root. Row clicks and breadcrumb clicks compare against it to
        // choose `loadRootMembers` over `loadDepartmentContent`, and `showAddPopup` sends an empty
        // parent id for it.
        rootDepartment.setId("5c5533bc53574703bc0df7fbdd6fd573");
        currentDepartment = rootDepartment;

        // Browse mode builds rows in the version-check callbacks. Pick mode builds them
        // synchronously from cache, so the adapter already exists when preselected picks are
        // synced below.
        if (!isPickMode) {
            checkContactVersion(getActivity(), true);
        } else {
            setupLocalContacts();
            if (preselectedMembers != null) {
                selectionManager.syncMemberPicks(rootDepartment);
                adapter.notifyDataSetChanged();
            }
        }

        listView.setSelector(2131231135);
        // The watermark is the user name followed by the last four digits of the mobile. For a
        // name plus an eleven-digit mobile ending 5678, the text is the name then "5678". A mobile
        // of four digits or fewer is appended whole, and an empty mobile leaves just the name.
        String mobile = UserInfoBean.getInstance().getUser_mobile();
        String watermarkStr = UserInfoBean.getInstance().getUser_name();
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() > 4) {
                mobile = mobile.substring(mobile.length() - 4);
            }
            //把名字后面加上手机尾号
            watermarkStr = !TextUtils.isEmpty(mobile) ? UserInfoBean.getInstance().getUser_name() + mobile : watermarkStr;
        }

        listView.setBackground(new WatermarkDrawable(getActivity(), watermarkStr));

        listView.setOnItemClickListener((parent, view, position, id) -> handleItemClick(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        if (!skipResumeRefresh) {
            postAuthorityEvent();
        } else {
            skipResumeRefresh = false;
        }
    }

    /**
     * Reads the tree cached under `contactDepment` and, if present, adopts it as both root and
     * current. Then it resets the breadcrumb to the root, builds a new adapter and appends the
     * root members from the database. With no cached tree the root has no children, so the list
     * gets a no-data row instead.
     */
    private void setupLocalContacts() {
        // 从本地缓存读取部门树
        Department cachedDepartment = (Department) PrefsUtil.getObject("contactDepment");
        if (cachedDepartment != null) {
            currentDepartment = cachedDepartment;
            rootDepartment = currentDepartment;
        }

        findCompanyDepartment();
        currentDepartment = rootDepartment;
        navigationLayout.resetWith(new DepartmentNavItem(getActivity(), rootDepartment));
        navigationLayout.setNativationItemClickListener(this);
        items = buildDepartmentItems();
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);
        loadRootMembers();

        if (items.size() == 0) {
            AbsListItem item = new ItemNoData(getActivity(), "数据加载失败，请点击重新获取", 2131231096);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the stored version makes the next check compare the server version
                    // with the default empty string. A non-empty server version therefore differs,
                    // which forces a full fetch.
                    PrefsUtil.remove("con.nf.android.contactversion");
                    checkContactVersion(getActivity(), true);
                }
            });
            items.add(item);
        }
    }

    //新增部门权限根据当前部门类型控制
    private void postAuthorityEvent() {
        FilterEntry filterEntry1 = new FilterEntry(15);
        if (UserInfoBean.getInstance().isAuthority(URLConstant.ADD_DEPARRMENT)) {
            if (currentDepartment == null) {
                filterEntry1.setSelected(true);
            } else {
                filterEntry1.setSelected(!"0".equals(currentDepartment.type));
            }
        } else {
            filterEntry1.setSelected(false);
        }
        EventBus.getDefault().post(filterEntry1);
    }

    /**
     * Reads the members stored with `Dep_id` 0 and attaches them to the root. Each is unpicked,
     * parented to the root id and object, and the count is recorded. They are appended below the
     * department rows, and nothing is appended when the query returns none.
     */
    private void loadRootMembers() {
        if (rootDepartment != null) {
            List<DepMember> depMemberList = GreenDaoUtil.getSessionInstance().getDepMemberDao()
                    .queryBuilder().where(DepMemberDao.Properties.Dep_id.eq(0)).build().list();
            if (depMemberList != null && depMemberList.size() > 0) {
                rootDepartment.setUserCount(depMemberList.size());

                rootDepartment.setDepMembers(depMemberList);
                for (int i = 0; i < depMemberList.size(); i++) {
                    depMemberList.get(i).setPicked(false);
                    depMemberList.get(i).setFatherDeptList("5c5533bc53574703bc0df7fbdd6fd573");
                    depMemberList.get(i).setSuperDepment(rootDepartment);
                }
                showMembers(depMemberList, "5c5533bc53574703bc0df7fbdd6fd573");
            }
        }
    }

    /**
     * Returns the first root child whose type is "0", or null when the root or its children are
     * missing.
     */
    private Department findCompanyDepartment() {
        if (rootDepartment != null && rootDepartment.getChildTypes() != null) {
            for (int i = 0; i < rootDepartment.getChildTypes().size(); i++) {
                if (rootDepartment.getChildTypes().get(i).type.equals("0")) {
                    return rootDepartment.getChildTypes().get(i);
                }
            }
        }
        return null;
    }

    /**
     * A department row pushes a breadcrumb, becomes current and refills the list with its child
     * departments. Its members are then appended and picks are re-synced. A member row toggles its
     * pick in multi-pick mode, returns at once in single mode, or opens the action dialog when
     * browsing.
     */
    public void handleItemClick(int position) {
        AbsListItem item = adapter.getItem(position);
        if (item instanceof DepartmentListItem) {
            DepartmentListItem departmentListItem = (DepartmentListItem) item;
            DepartmentNavItem depNavItem = new DepartmentNavItem(getActivity(), departmentListItem.getDepartment());
            navigationLayout.addItem(depNavItem);
            // Must be assigned before `buildDepartmentItems`, which lists the children of
            // `currentDepartment`.
            currentDepartment = departmentListItem.getDepartment();
            items.clear();
            items.addAll(buildDepartmentItems());
            if (currentDepartment != null) {
                if (!currentDepartment.getId().equals("5c5533bc53574703bc0df7fbdd6fd573")) {
                    loadDepartmentContent(currentDepartment);
                } else {
                    loadRootMembers();
                }
            }
            postAuthorityEvent();

            selectionManager.syncDepartmentPicks(currentDepartment);
            selectionManager.syncMemberPicks(currentDepartment);
            adapter.notifyDataSetChanged();
        } else if (item instanceof MemberListItem) {
            final MemberListItem memberItem = (MemberListItem) item;
            DepMember depMember = memberItem.getMember();
            if (isPickMode) {
                if (!singleMode) {
                    // 如果不是单选模式
                    selectionManager.toggleMember(currentDepartment, memberItem, adapter);
                } else {
                    // 选择单个user后，直接返回结果
                    Intent intent = new Intent();
                    // The result is always a one-element array under `depMembersArrays`, the same
                    // key shape a multi-pick caller would read.
                    DepMember[] selectedMembers = new DepMember[]{depMember};
                    intent.putExtra("depMembersArrays", selectedMembers);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } else {
                if (item instanceof ItemNoData) {//判断是否加载失败
                    checkContactVersion(getActivity(), true);
                } else {
                    // 点击每一个成员
                    showMemberDialog(memberItem);
                }
            }
        }
    }

    private void showOtherDepartmentDialog(final MemberListItem item) {
        // Flattens the whole tree depth-first and offers every department except the member's own
        // and those of type "0". Titles are built in the same order as `departments`, so the
        // chosen dialog index maps straight back to its department.
        final List<Department> departments = new ArrayList<>();
        List<Department> orgList = new ArrayList<>();

        collectDepartments(orgList, rootDepartment.getChildTypes());
        for (Department d : orgList) {
            if (!d.id.equals(item.getMember().dep_id) && !"0".equals(d.type)) {
                departments.add(d);
            }
        }
        String titles[] = new String[departments.size()];
        for (int i = 0; i < departments.size(); i++) {
            titles[i] = departments.get(i).departmentName;
        }

        DialogUtils.showSelectDialog(getActivity(), "其他部门", titles, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String text, int index) {
                dialog.dismiss();
                addMemberToDep(departments.get(index), item);
            }
        });
    }

    /**
     * Both shorter overloads fill defaults: `singleMode` false and no preselected members. Only
     * the lazy-load flag goes into the arguments bundle; the rest are set as fields.
     */
    public static ContactFragment newInstance(SimpleToolbar toolbar,
                                              boolean lazyLoad) {
        return newInstance(toolbar, false, lazyLoad);
    }

    public static ContactFragment newInstance(SimpleToolbar toolbar,
                                              boolean singleMode, boolean lazyLoad) {
        return newInstance(toolbar, singleMode, null, lazyLoad);
    }

    public static ContactFragment newInstance(SimpleToolbar toolbar,
                                              boolean singleMode, DepMember[] preselectedMembers, boolean lazyLoad) {
        ContactFragment contactFragment = new ContactFragment();
        contactFragment.toolbar = toolbar;
        contactFragment.singleMode = singleMode;
        contactFragment.preselectedMembers = preselectedMembers;

        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        contactFragment.setArguments(args);
        return contactFragment;
    }

    /**
     * Flips the member's manager role. A `user_manage` of "1" sends `set_or_del` "2" and becomes
     * "0" on success; any other value sends "1" and becomes "1". The database row is updated only
     * after the server reports success.
     */
    private void toggleDepManager(final MemberListItem item) {
        final DepMember m = item.getMember();
        final boolean up = m.user_manage.equals("1");
        final String setOrDel = up ? "2" : "1";

        //更改部门管理职位
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(getActivity());
        RequestParams params = new RequestParams();
        params.put("dep_id", m.dep_id);
        params.put("user_id", m.user_id);
        params.put("set_or_del", setOrDel);
        httpClientUtil.request(URLConstant.SET_DEP_MANAGER, params);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String retValue) {
                if (isSuccess) {
                    m.user_manage = up ? "0" : "1";
                    GreenDaoUtil.getSessionInstance().update(m);//数据库表更新
                    // 刷新界面
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    // 点击每一个成员的时候的dialog
    private void showMemberDialog(final MemberListItem item) {
        // A bottom-anchored dialog as wide as the display. Its grid of actions is built from the
        // member's role, ids, the current department's type, and the number of root child
        // departments (0 when there are none).
        final DepMember m = item.getMember();
        final Dialog memberDialog = new Dialog(getActivity(), 2131886792);
        memberDialog.setContentView(2131493145);
        memberDialog.setCanceledOnTouchOutside(true);
        Window window = memberDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(2131886784);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        window.setAttributes(lp);
        memberDialog.show();
        TextView title = (TextView) memberDialog.findViewById(2131296860);
        title.setText(m.user_name);
        final GridView gridView = (GridView) memberDialog.findViewById(2131296857);
        List<Department> childTypes = rootDepartment.getChildTypes();
        int companyDepId = childTypes == null ? 0 : childTypes.size();
        gridView.setAdapter(new UserMenuAdapter(getActivity(), m.user_manage, m.user_id, currentDepartment.type, m.dep_id, companyDepId));

        final Button cancelBtn = (Button) memberDialog.findViewById(2131296856);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberDialog.dismiss();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                memberDialog.dismiss();
                // The grid items are `Integer` ids that the switch dispatches on; a null item does
                // nothing. Two different ids both lead to `toggleDepManager`.
                if (parent.getItemAtPosition(position) == null) {
                    return;
                }
                switch ((Integer) parent.getItemAtPosition(position)) {
                    case 2131231232:
                    case 2131231251:
                        toggleDepManager(item);
                        break;
                    case 2131230902:
                        // Dialing waits for the call-phone permission. A refusal only shows a
                        // toast.
                        PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, "拨打电话权限", new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(boolean granted) {
                                if (granted) {
                                    PhoneUtils.callPhone(getActivity(), m.user_mobile);
                                } else {
                                    ToastUtils.showShortToast("无法获取拨打电话权限");
                                }
                            }
                        });
                        break;
                    case 2131231249:
                        PhoneUtils.sendSms(getActivity(), m.user_mobile);
                        break;
                    case 2131230928:
                        Intent intent = new Intent(getActivity(), ContactPersonalInfoActivity.class);
                        intent.putExtra("depMemberObj", m);
                        // Started through the host activity with
                        // `MainActivity.contactRequestCode`, passing the member under
                        // `depMemberObj`.
                        getActivity().startActivityForResult(intent, MainActivity.contactRequestCode);
                        break;
                    case 2131231233:
                        removeMemberFromDep(item);
                        break;

                    case 2131230919:
                        removeMemberFromCompany(item);
                        break;

                    case 2131231185:
                        showOtherDepartmentDialog(item);
                        break;

                    case 2131231234:
                        Intent intent1 = new Intent(getActivity(), ModifyPasswordActivity.class);
                        intent1.putExtra("userId", m.user_id);
                        startActivity(intent1);
                        break;

                }
            }
        });

    }

    /**
     * Returns a new list with one row per child of `currentDepartment`, empty when it has no
     * children. Callers either copy it into `items` or wrap it in a new adapter. Multi-pick mode
     * uses checkable rows whose checkbox updates the selection manager.
     */
    public List<AbsListItem> buildDepartmentItems() {
        List<AbsListItem> listData = new ArrayList<AbsListItem>();
        if (currentDepartment.getChildTypes() == null) {
            return listData;
        }
        DepartmentListItem item;
        for (int i = 0; i < currentDepartment.getChildTypes().size(); i++) {
            if (isPickMode && !singleMode) {
                // 在选择模式下，使用带有selector的item view
                final DepartmentListItem checkableDepItem = new CheckableDepartmentListItem(getActivity(), 2131231060, currentDepartment.getChildTypes().get(i));
                item = checkableDepItem;
                checkableDepItem.setClickListenerForIds(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CheckBox cb = (CheckBox) view;

                        // 获取部门数据
                        Department department = checkableDepItem.getDepartment();
                        // 设置数据的checked state
                        department.setPicked(cb.isChecked());
                        // 在后台线程更新选择状态
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                selectionManager.setDepartmentSelected(department, cb.isChecked());
                                selectionManager.rebuildCounts();
                            }
                        }).start();
                    }
                }, new int[]{R.id.checkbox});
            } else {
                item = new DepartmentListItem(getActivity(), 2131231060, currentDepartment.getChildTypes().get(i));
            }

            // While preselected members exist, each department row is checked against the manager
            // so partially or fully chosen departments show correctly.
            if (preselectedMembers != null) {
                // 已完成预选成员的加载的选择更新
                selectionManager.checkDepartmentPicked(item.getDepartment());
            }

            item.setBackground(getResources().getDrawable(2131231135));
            listData.add(item);
        }
        return listData;
    }

    /**
     * Members already held in memory are shown directly and their picks re-synced. Otherwise,
     * unless the department is flagged as having no users, they are read from the database by
     * department id, unpicked, parented, and cached on the department as a copy. With no members
     * and that flag set, nothing is appended.
     */
    public void loadDepartmentContent(Department department) {
        if (!department.isMemberListEmpty()) {
            //如果本地有成员列表，则直接显示，不在发送请求
            showMembers(department.getDepMembers(), department.getId());
            selectionManager.syncMemberPicks(department);
        } else if (!department.hasNoUsers()) {
            //如果本地没有数据，而且没有标记过
            String id = department.getId();
            List<DepMember> departmentMembers = GreenDaoUtil.getSessionInstance().getDepMemberDao()
                    .queryBuilder().where(DepMemberDao.Properties.Dep_id.eq(id)).build().list();

            for (int i = 0; i < departmentMembers.size(); i++) {
                departmentMembers.get(i).setPicked(false);
                departmentMembers.get(i).setSuperDepment(department);
            }
            department.setDepMembers(new ArrayList<>(departmentMembers));

            showMembers(departmentMembers, id);
        }
    }


    //获取通讯录
    public void fetchContacts(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi api = requestManager.createService(EoaApi.class);
        final BaseRequestBean requestBean = new BaseRequestBean();
        Call<NewContactRespone> contactItemResponeCall = api.getDepartmentTree(requestBean);
        contactItemResponeCall.enqueue(new BaseCallback<NewContactRespone>(getActivity(), requestManager) {
            @Override
            public void onFailure(Call<NewContactRespone> call, Throwable t) {
                super.onFailure(call, t);
                setupLocalContacts();
            }

            @Override
            public void onResponse(Call<NewContactRespone> call, Response<NewContactRespone> response) {
                super.onResponse(call, response);
                try {
                    NewContactRespone respone = response.body();
                    if (respone.success) {
                        PrefsUtil.putString("con.nf.android.contactversion", contactVersion);
                        GreenDaoUtil.getSessionInstance().getDepMemberDao().deleteAll();

                        // Callers that reset the view set `currentDepartment` to the root
                        // beforehand, so the new tree hangs under the root.
                        if (currentDepartment == null) {
                            currentDepartment = rootDepartment;
                        }
                        navigationLayout.resetWith(new DepartmentNavItem(getActivity(), currentDepartment));
                        navigationLayout.setNativationItemClickListener(ContactFragment.this);

                        if (respone.entry.departments != null && respone.entry.departments.size() > 0) {
                            //遍历更换父类id
                            for (int i = 0; i < respone.entry.departments.size(); i++) {
                                // Every top-level department is reparented to the current
                                // department's id before being attached.
                                respone.entry.departments.get(i).setParentId(currentDepartment.getId());
                            }
                            rootDepartment.setChildTypes(respone.entry.departments);
                            currentDepartment.setChildTypes(respone.entry.departments);
                            // `setupLocalContacts` reads this object back as the root, so what is
                            // cached here is the tree it will show offline.
                            PrefsUtil.putObject("contactDepment", currentDepartment);
                        }
                        List<DepMember> list = respone.entry.userList;
                        // The tree arrives with its member list, and the members are written to
                        // the local database asynchronously. The rows are shown and the root
                        // members read back from the database on the main thread only after that
                        // write completes, so a department opened at once finds its members. The
                        // session is shared: the listener acts on this write alone.
                        asyncSession.setListenerMainThread(new AsyncOperationListener() {
                            @Override
                            public void onAsyncOperationCompleted(AsyncOperation operation) {
                                if (operation.getParameter() != list) {
                                    return;
                                }
                                items = buildDepartmentItems();
                                adapter = new ListModuleAdapter<>(getActivity(), items);
                                listView.setAdapter(adapter);
                                loadRootMembers();
                            }
                        });
                        asyncSession.insertOrReplaceInTx(DepMember.class, list);
                    } else {
                        setupLocalContacts();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 新增点击事件
     * 弹出新增部门
     */

    public void showAddPopup() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(2131492964, null);
            popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            RelativeLayout dissmiss = (RelativeLayout) view.findViewById(2131297003);
            TextView add_user = (TextView) view.findViewById(2131296884);
            TextView add_Dep = (TextView) view.findViewById(2131296885);
            dissmiss.getBackground().setAlpha(100);

            UserInfoBean.getInstance().isAuthority(URLConstant.ADD_DEPARRMENT);
            add_user.setVisibility(View.GONE);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    switch (v.getId()) {
                        case 2131297003:
                            popupWindow.dismiss();
                            break;
                        case 2131296885://新增部门
                            if ("0".equals(currentDepartment.type)) {
                                break;
                            }
                            String name = currentDepartment.departmentName;
                            Department d = currentDepartment;
                            String parentId = "5c5533bc53574703bc0df7fbdd6fd573".equals(d.getId()) ? "" : d.id;
                            showAddDepartmentDialog(name, parentId);
                            break;
                    }
                }
            };
            dissmiss.setOnClickListener(listener);
            add_user.setOnClickListener(listener);
            add_Dep.setOnClickListener(listener);
        }
        popupWindow.showAtLocation(toolbar.getAnchorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Builds a row for each member and appends all of them after the existing rows on the UI
     * thread. The current user's row takes their latest picture, and each member's picked flag is
     * taken from the manager first. A null list appends nothing but still refreshes the adapter.
     */
    private void showMembers(List<DepMember> departmentMembers, String id) {
        final List<AbsListItem> moulesData = new ArrayList<AbsListItem>();
        for (int i = 0; departmentMembers != null && i < departmentMembers.size(); i++) {
            DepMember member = departmentMembers.get(i);
            if (member.user_id.equals(UserInfoBean.getInstance().getId())) {
                member.user_picture = UserInfoBean.getInstance().getUser_picture();
            }
            selectionManager.markMemberPicked(member);
            MemberListItem item;

            if (isPickMode && !singleMode) {
                // 创建带checkbox的listitem
                final MemberListItem checkItem = new CheckableMemberListItem(getActivity(), 2131230915, member);
                item = checkItem;
                checkItem.setClickListenerForIds(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectionManager.toggleMember(currentDepartment, checkItem, adapter);
                    }
                }, new int[]{R.id.checkbox});
            } else {
                // 创建普通的listitem
                item = new MemberListItem(getActivity(), 2131230915, member);

            }

            item.setBackground(getResources().getDrawable(2131231135));
            moulesData.add(item);
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.addAll(moulesData);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates the department on the server, then adds it locally as type "1" using the id from
     * `return_info.dep_id`. Its row is inserted at an index equal to the old child count, which is
     * just after the existing department rows and before the members. For example, with three
     * children it goes in at position 3. The whole tree is then re-cached from the root.
     */
    private void addDepartment(final String name, final String parentId) {
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(getActivity());
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("dep_name", name);
        params.put("dep_id", parentId);
        httpClientUtil.request(URLConstant.ADD_DEPARRMENT, params);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String retValue) {
                if (isSuccess) {
                    try {
                        JSONObject json = new JSONObject(retValue);
                        JSONObject returnInfo = json.getJSONObject("return_info");
                        Department d = new Department();
                        d.id = returnInfo.optString("dep_id");
                        d.departmentName = name;
                        d.parentId = parentId;
                        d.type = "1";
                        List<Department> list = new ArrayList<>();
                        list.add(d);

                        DepartmentListItem item = new DepartmentListItem(getActivity(), 2131231060, d);
                        List<Department> types = currentDepartment.getChildTypes();

                        int index;
                        if (types == null) {
                            currentDepartment.setChildTypes(list);
                            index = 0;
                        } else {
                            index = types.size();
                            types.add(index, d);
                        }

                        items.add(index, item);
                        adapter.notifyDataSetChanged();
                        PrefsUtil.putObject("contactDepment", rootDepartment);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    // 点击导航栏时切换到对应的部门
    @Override
    public void onNavigationItemClick(AbsNavigationItem item) {
        // Shows the tapped breadcrumb's department: its child rows are synced and refreshed first,
        // then its members are appended. Root members come from the database, and other
        // departments go through `loadDepartmentContent`, which syncs their member picks.
        if (item instanceof DepartmentNavItem) {
            currentDepartment = ((DepartmentNavItem) item).getDepartment();
            this.items.clear();
            this.items.addAll(buildDepartmentItems());

            selectionManager.syncDepartmentPicks(currentDepartment);
            selectionManager.syncMemberPicks(currentDepartment);
            adapter.notifyDataSetChanged();

            if (currentDepartment != null) {
                // 如果是有部门
                if (!currentDepartment.getId().equals("5c5533bc53574703bc0df7fbdd6fd573")) {
                    loadDepartmentContent(currentDepartment);
                } else {
                    // 如果是最顶层，获取的是CompanyID的成员
                    loadRootMembers();
                }
            }

            postAuthorityEvent();
        }
    }

    /**
     * On success the root's loaded data is released and the view returns to the root before
     * refetching. That refetch's success resets the breadcrumb and rebuilds every row.
     */
    private void removeMemberFromDep(MemberListItem memberItem) {
        final DepMember member = memberItem.getMember();
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(getActivity());
        RequestParams params = new RequestParams();
        params.put("dep_id", member.dep_id);
        params.put("user_id", member.user_id);
        httpClientUtil.request(URLConstant.REMOVE_USER, params);

        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String retValue) {
                if (isSuccess) {
                    rootDepartment.releaseData();
                    currentDepartment = rootDepartment;

                    //重新拉取公司通讯录
                    fetchContacts(getActivity(), true);
                }
            }
        });
    }

    //查询通讯录版本号，比较更新内容
    public void checkContactVersion(Activity activity, boolean showLoading) {
        final String version = PrefsUtil.getString("con.nf.android.contactversion", "");
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi api = requestManager.createService(EoaApi.class);
        final BaseRequestBean requestBean = new BaseRequestBean();
        Call<StringEntryRespone> stringEntryResponeCall = api.getDepartmentVersion(requestBean);
        stringEntryResponeCall.enqueue(new BaseCallback<StringEntryRespone>(activity, requestManager) {
            @Override
            public void onFailure(Call<StringEntryRespone> call, Throwable t) {
                super.onFailure(call, t);
                setupLocalContacts();
            }

            @Override
            public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    System.out.println("kdkdkd contactVersion: " + version);
                    System.out.println("kdkdkd response.body().entry: " + response.body().entry);
                    if (!version.equals(response.body().entry)) {
                        contactVersion = response.body().entry;
                        fetchContacts(activity, showLoading);
                    } else {
                        setupLocalContacts();
                    }

                } else {
                    setupLocalContacts();
                }
            }
        });
    }

    /**
     * Appends departments depth-first in pre-order. For root children A (containing A1) and B, the
     * result is A, A1, B. A null list adds nothing.
     */
    public void collectDepartments(List<Department> result, List<Department> childTypes) {
        if (childTypes == null) {
            return;
        }
        for (int i = 0; i < childTypes.size(); i++) {
            result.add(childTypes.get(i));
            collectDepartments(result, childTypes.get(i).getChildTypes());
        }
    }

    void showAddDepartmentDialog(final String name, final String parentId) {
        // One button only dismisses. The other adds the typed department under `parentId` and
        // dismisses, but keeps the dialog open with a toast when the text is empty.
        DialogUtils.showSimpleInputDialog(getActivity(), getString(2131820578), new DialogUtils.InputConfirmListener() {
            @Override
            public void onClick(Dialog dialog, View rightBtn, String editText) {
                if (rightBtn.getId() == 2131296588) {
                    dialog.dismiss();
                } else {
                    if (!TextUtils.isEmpty(editText)) {
                        addDepartment(editText, parentId);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShortToast("请输入部门名称");
                    }
                }
            }
        });
    }

    /**
     * Sends only the user id. On success it resets to the root and refetches, like removal from a
     * department.
     */
    private void removeMemberFromCompany(MemberListItem memberItem) {
        final DepMember member = memberItem.getMember();
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(getActivity());
        RequestParams params = new RequestParams();
        params.put("user_id", member.user_id);
        httpClientUtil.request(URLConstant.DEL_USER, params);

        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String retValue) {
                if (isSuccess) {
                    rootDepartment.releaseData();
                    currentDepartment = rootDepartment;

                    //重新拉取公司通讯录
                    fetchContacts(getActivity(), true);
                }
            }
        });
    }

    /**
     * Adds the member to the chosen department on the server, then resets to the root and
     * refetches the whole tree so the member appears under both departments.
     */
    private void addMemberToDep(Department d, MemberListItem memberItem) {
        final DepMember member = memberItem.getMember();
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(getActivity());
        RequestParams params = new RequestParams();
        params.put("dep_id", d.id);
        params.put("user_id", member.user_id);
        httpClientUtil.request(URLConstant.SET_USER_TO_DEP, params);

        httpClientUtil.setCallback((isSuccess, retValue) -> {
            if (isSuccess) {
                rootDepartment.releaseData();
                currentDepartment = rootDepartment;

                //重新拉取公司通讯录
                fetchContacts(getActivity(), true);
            }
        });
    }
}
