/*
 * Shows a paged, swipeable list of customers in one of two modes, picked by whether a sharer id
 * came in through the fragment arguments. In company mode (no sharer id), the rows are cached in
 * the local greenDAO customer table. The server's data version is compared with the one kept in
 * preferences under "customer_data_version" to decide between reading that cache and refetching
 * from page 1. In shared mode, pages come straight from the server and nothing is cached.
 * Pull-down reloads page 1, while pull-up appends the next page of 10. Swipe actions either share
 * a customer with picked members or delete it, and both paths then reload the list. The shared
 * customers list and currentPage are changed by the network callbacks, so loads must clear the
 * list before they append.
 */
package com.nf.android.eoa.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.CustomerInfoActionAdapter;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.CustomerInfoDao;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.CustomerDBVersionRespone;
import com.nf.android.eoa.protocol.response.CustomerListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ListPartitioner;
import com.nf.android.eoa.utils.LoadingUtil;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class MyCustomerSwapFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<SwipeListView>,
        CustomerInfoActionAdapter.OnItemActionListener,
        AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {

    /**
     * Server versionTime from the last successful version check. After a company fetch it is
     * written to preferences, so the next check can match it and read the cache instead.
     */
    private String dataVersion;
    /**
     * False until the first pull-up after a load has worked out currentPage from the list size.
     * Pull-down resets it so the next pull-up recomputes the page.
     */
    private boolean dataLoaded;
    /**
     * 1-based page index sent with a page size of 10. Failed fetches step it back, except on page
     * 1.
     */
    private int currentPage = 1;
    private Bundle args;
    /**
     * Null or empty means company mode. It is only set from the "sharerId" argument in
     * loadCustomersDelayed.
     */
    private String sharerId;
    /**
     * Adapter index of the last tapped or swiped row, or -1 for none. It is kept across
     * configuration changes.
     */
    private int selectedPosition = -1;
    private LinearLayout searchBar;
    private EditText searchInput;
    private TextView searchButton;
    private PullToRefreshSwipeListView listView;
    /**
     * Built once in onViewCreated and reused when the view is recreated, so it keeps the same
     * customers list it was built from.
     */
    private CustomerInfoActionAdapter adapter;
    /**
     * Rows behind the list. Fetches and cache reads append to it, so any full reload clears it
     * first.
     */
    private ArrayList<CustomerInfo> customers;

    /**
     * Set when the share action starts its background lookup of visible members.
     */
    Dialog loadingDialog;



    /**
     * Request code 100 is the one onItemClick uses to open the detail screen. Both 100 and 101
     * trigger a full reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //重新获取客户列表
            if (requestCode == 100) {
                // The list must be cleared because checkDataVersion appends cached rows instead of
                // replacing them. Without this, every row would show up twice.
                customers.clear();
                adapter.notifyDataSetChanged();
                checkDataVersion(getActivity(), UserInfoBean.getInstance().getId(), UserInfoBean.getInstance().getCompany_id(), true,
                        true);
            }else if (requestCode == 101) {
                customers.clear();
                adapter.notifyDataSetChanged();
                checkDataVersion(getActivity(), UserInfoBean.getInstance().getId(), UserInfoBean.getInstance().getCompany_id(), true,
                        true);
            }
        }
    }


    /**
     * Search button handler. It queries only the local cache, matching the id exactly and the
     * name, tel, type and address as substrings. For example, "abc" becomes the pattern "%abc%".
     * Empty input does nothing.
     */
    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(searchInput.getText())) {
            LoadingUtil.hideSoftKeyboard(getActivity());
            String searchText = searchInput.getText().toString();
            String col = "%" + searchText + "%";
            QueryBuilder<CustomerInfo> qb = GreenDaoUtil.getSessionInstance()
                    .getCustomerInfoDao().queryBuilder()
                    .whereOr(CustomerInfoDao.Properties.Id.eq(searchText),
                            CustomerInfoDao.Properties.Name.like(col),
                            CustomerInfoDao.Properties.Tel.like(col),
                            CustomerInfoDao.Properties.Type.like(col),
                            CustomerInfoDao.Properties.Address.like(col));
            List<CustomerInfo> list = qb.list();
            // The results replace what the adapter shows, but the customers list itself is left as
            // it was.
            adapter.setInfos(list);
        }
    }

    /**
     * Clearing the search box puts the full customers list back in the adapter.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        if (TextUtils.isEmpty(content)) {
            adapter.setInfos(customers);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A restored instance takes its state from the bundle and starts no load. A fresh one
     * schedules the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoaded = false;
        if (savedInstanceState != null) {
            //配置改变的时候从这里恢复数据
            args = savedInstanceState.getBundle("arg");
            // The keys here must match the ones written in onSaveInstanceState.
            customers = (ArrayList<CustomerInfo>) savedInstanceState.getSerializable("customerBeans");
            currentPage = savedInstanceState.getInt("currentPage", 1);
            selectedPosition = savedInstanceState.getInt("position", -1);
            sharerId = savedInstanceState.getString("sharerId");
            dataVersion = savedInstanceState.getString("version");
        } else {
            customers = new ArrayList<>();
            args = getArguments();
            // The 3000 ms delay only applies when arguments are present. Without them,
            // loadCustomersDelayed starts the version check at once.
            loadCustomersDelayed(3000);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //配置改变的时候从这里保存数据
        outState.putBundle("arg", getArguments());
        outState.putInt("currentPage", currentPage);
        outState.putInt("position", selectedPosition);
        outState.putString("sharerId", sharerId);
        outState.putString("version", dataVersion);
        outState.putSerializable("customerBeans", customers);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the row selection so nothing stays checked when the screen comes back.
        listView.getRefreshableView().clearChoices();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one assumes the list counts one header row ahead of the adapter's items.
        // Reading through adapter.getItem then maps correctly even when search results are
        // showing.
        selectedPosition = position - 1;
        Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
        intent.putExtra("sharerId", sharerId);
        intent.putExtra("beanId", adapter.getItem(selectedPosition).id);
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Without arguments the screen stands alone and gets the search bar. With arguments, the
     * search bar is hidden and searchInput stays null. Both modes allow pulling from either end.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshSwipeListView) view.findViewById(R.id.swipe_list_view);
        searchBar = (LinearLayout) view.findViewById(R.id.search_panel);
        if (args == null) {
            // 如果没有给定参数列表则认为是单独使用时需要的列表
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            searchButton = (TextView) view.findViewById(R.id.searay_button);
            searchInput = (EditText) view.findViewById(R.id.search_input_box);
            searchButton.setOnClickListener(this);
            searchInput.addTextChangedListener(this);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            searchBar.setVisibility(View.GONE);
        }
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        if (adapter == null) {
            // The adapter gets the swipe list's right-side view width for its action buttons.
            adapter = new CustomerInfoActionAdapter(getActivity(), customers, listView.getRefreshableView().getRightViewWidth());
        }
        listView.setAdapter(adapter);
        adapter.setOnItemActionListener(this);
    }

    /**
     * flag 1 replaces the list with page 1, and any other flag (pull-up passes 2) appends the
     * page. In company mode, the rows are also written to the local cache and the server version
     * is stored as current.
     */
    private void fetchCompanyCustomers(Activity context, boolean showProgress, final int flag) {
        final RequestManager.Builder requestManagerBuilder = new RequestManager.Builder();
        requestManagerBuilder.setShowLoading(showProgress);
        final RequestManager requestManager = requestManagerBuilder.build(context);
        requestManager.createService(EoaApi.class)
                .getCustomerList(UserInfoBean.getInstance().getId(), UserInfoBean.getInstance().getCompany_id(), currentPage, 10)
                .enqueue(new BaseCallback<CustomerListRespone>(context, requestManager) {
                    @Override
                    public void onResponse(Call<CustomerListRespone> call, Response<CustomerListRespone> response) {
                        super.onResponse(call, response);
                        CustomerListRespone respone = response.body();
                        if (respone != null) {
                            if (respone.success) {
                                List<CustomerInfo> entity = respone.entry;
                                if (flag == 1 && TextUtils.isEmpty(sharerId)) {
                                    GreenDaoUtil.getSessionInstance().getCustomerInfoDao().deleteAll();
                                }
                                // An empty page leaves the visible list untouched, so an empty
                                // first page keeps the old rows on screen.
                                if (!entity.isEmpty()) {
                                    if (flag == 1) {
                                        customers.clear();
                                    }
                                    customers.addAll(entity);
                                    adapter.notifyDataSetChanged();
                                    if (TextUtils.isEmpty(sharerId)) {
                                        // The insert runs on the async session, so it may finish
                                        // after the list has already updated.
                                        GreenDaoUtil.getAsyncSessionInstance().insertOrReplaceInTx(CustomerInfo.class, entity);
                                        PrefsUtil.putString("customer_data_version", dataVersion);
                                    }
                                }
                                if (TextUtils.isEmpty(sharerId)) {
                                    PrefsUtil.putString("customer_data_version", dataVersion);
                                }
                            } else {
                                // This undoes the page advance made by onPullUpToRefresh, so the
                                // same page is asked for again next time.
                                if (currentPage != 1) {
                                    currentPage--;
                                }
                            }
                        }
                    }
                });

    }

    /**
     * With arguments, the fetch for the chosen mode is posted after the delay. Without them, the
     * delay is ignored and the version check starts right away.
     */
    private void loadCustomersDelayed(long delay) {
        if (args != null) {
            // The only place sharerId is set. With no arguments it stays null, so the fragment
            // works in company mode.
            sharerId = args.getString("sharerId");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(sharerId)) {
                        fetchCompanyCustomers(getActivity(), true, 1);
                    } else {
                        fetchSharedCustomers(getActivity(), true, 1);
                    }
                }
            }, delay);
        } else {
            checkDataVersion(getActivity(), UserInfoBean.getInstance().getId(), UserInfoBean.getInstance().getCompany_id(), true,
                    true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
        // The pull spinner is stopped at once, and progress is shown through the request's own
        // loading indicator.
        listView.onRefreshComplete();
        currentPage = 1;
        // Makes the next pull-up derive the page from the list size again.
        dataLoaded = false;
        // Pull-down wipes the local cache before refetching, in company mode only. The company
        // fetch writes it back.
        if (TextUtils.isEmpty(sharerId)) {
            GreenDaoUtil.getSessionInstance().getCustomerInfoDao().deleteAll();
            fetchCompanyCustomers(getActivity(), true, 1);
        } else {
            fetchSharedCustomers(getActivity(), true, 1);
        }
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_customers, container, false);
    }

    /**
     * Same paging and flag rules as fetchCompanyCustomers, but for the sharer's customers, with no
     * cache or version handling.
     */
    private void fetchSharedCustomers(Activity context, boolean showProgress, final int flag) {
        final RequestManager.Builder requestManagerBuilder = new RequestManager.Builder();
        requestManagerBuilder.setShowLoading(showProgress);
        final RequestManager requestManager = requestManagerBuilder.build(context);
        requestManager.createService(EoaApi.class)
                .getMySubCustomerList(sharerId, UserInfoBean.getInstance().getId(), currentPage, 10)
                .enqueue(new BaseCallback<CustomerListRespone>(context, requestManager) {
                    @Override
                    public void onResponse(Call<CustomerListRespone> call, Response<CustomerListRespone> response) {
                        super.onResponse(call, response);
                        CustomerListRespone respone = response.body();
                        if (respone != null) {
                            if (respone.success) {
                                List<CustomerInfo> entity = respone.entry;
                                if (!entity.isEmpty()) {
                                    if (flag == 1) {
                                        customers.clear();
                                    }
                                    customers.addAll(entity);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (currentPage != 1) {
                                    currentPage--;
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Decides where the list comes from. With no body it does nothing. If the request failed or
     * the entry is missing, it appends whatever is cached. Otherwise it records the server
     * version. Every call here passes needCheck true, and callers clear the list first because the
     * cache path appends.
     */
    private void checkDataVersion(final Activity context, String userId, final String compId, boolean showProgress, final boolean needCheck) {
        final RequestManager.Builder requestManagerBuilder = new RequestManager.Builder();
        requestManagerBuilder.setShowLoading(showProgress);
        final RequestManager requestManager = requestManagerBuilder.build(context);
        requestManager.createService(EoaApi.class)
                .getCustomerDbVersion(compId, userId)
                .enqueue(new BaseCallback<CustomerDBVersionRespone>(context, requestManager) {
                    @Override
                    public void onResponse(Call<CustomerDBVersionRespone> call, Response<CustomerDBVersionRespone> response) {
                        super.onResponse(call, response);
                        CustomerDBVersionRespone respone = response.body();
                        if (respone == null) {
                            return;
                        }
                        if (respone.entry == null || !respone.success) {
                            customers.addAll(GreenDaoUtil.getSessionInstance().getCustomerInfoDao().queryBuilder().list());
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        dataVersion = respone.entry.versionTime;
                        if (needCheck) {
                            String version = PrefsUtil.getString("customer_data_version", "");
                            // A stored version of "" never counts as a match. shareCustomer relies
                            // on this to force a refetch.
                            if (!"".equals(version) && dataVersion.equals(version)) {
                                customers.addAll(GreenDaoUtil.getSessionInstance().getCustomerInfoDao().queryBuilder().list());
                                adapter.notifyDataSetChanged();
                            } else {
                                // In shared mode a version mismatch loads nothing.
                                if (TextUtils.isEmpty(sharerId)) {
                                    fetchCompanyCustomers(getActivity(), true, 1);
                                }
                            }
                        } else {
                            // With needCheck false, the version is only recorded and nothing is
                            // loaded.
                            PrefsUtil.putString("customer_data_version", dataVersion);
                        }
                    }
                });

    }

    /**
     * Shares one customer with the given users, sent as comma-joined ids and names. On success it
     * wipes the cache and the stored version, then reloads.
     */
    public void shareCustomer(Context context, boolean showProgress, String customerId, String userIds, String userNames) {
        final RequestManager.Builder requestManagerBuilder = new RequestManager.Builder();
        requestManagerBuilder.setShowLoading(showProgress);
        final RequestManager requestManager = requestManagerBuilder.build(context);
        requestManager.createService(EoaApi.class)
                .bindCustomerUser(customerId, UserInfoBean.getInstance().getId(), UserInfoBean.getInstance().getUser_name(), userIds, userNames)
                .enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        if (response.body() != null && response.body().success) {
                            ToastUtils.showShortToast("分享客户成功");
                            //重新获取数据库
                            currentPage = 1;
                            GreenDaoUtil.getSessionInstance().getCustomerInfoDao().deleteAll();
                            // Blanking the stored version makes the following version check miss,
                            // so page 1 is fetched again instead of the emptied cache being read.
                            PrefsUtil.putString("customer_data_version", "");
                            loadCustomersDelayed(10);
                        } else {
                            ToastUtils.showShortToast("分享客户失败,请重试");

                        }
                    }
                });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
        listView.onRefreshComplete();
        // Only the first pull-up after a load sets currentPage to the number of pages already
        // shown, rounded up. Later pull-ups just add one.
        if (customers != null && customers.size() > 0 && !dataLoaded) {
            currentPage = 0;
            dataLoaded = true;
            // For example, with 20 rows, num is 2 and rem is 0, so currentPage becomes 2 and the
            // increment below asks for page 3. With 23 rows it becomes 3, and page 4 is requested.
            int num = customers.size() / 10;
            int rem = customers.size() % 10;
            if (num > 0) {
                currentPage = currentPage + num;
            }
            if (rem > 0) {
                currentPage++;
            }
        }
        currentPage++;
        if (TextUtils.isEmpty(sharerId)) {
            // flag 2 appends the page instead of replacing the list.
            fetchCompanyCustomers(getActivity(), true, 2);
        } else {
            fetchSharedCustomers(getActivity(), true, 2);
        }
    }

    /**
     * Handles the swipe buttons. The share button opens the member picker, and any other button id
     * asks to delete the customer.
     */
    @Override
    public void onItemAction(View v, final int position) {
        if (position < adapter.getCount() && position >= 0) {
            // Shared mode rejects both actions.
            if (!TextUtils.isEmpty(sharerId)) {
                ToastUtils.showLongToast("操作失败");
                return;
            }
            selectedPosition = position;
            final CustomerInfo selectedCustomerInfo = adapter.getItem(position);
            if (v.getId() == R.id.share_button) {
                listView.getRefreshableView().hiddenRight();
                String ids = selectedCustomerInfo.visibleId;
                // With no visible ids stored, the picker opens with nobody preselected.
                if (TextUtils.isEmpty(ids)) {
                    openMemberPicker(selectedCustomerInfo.id, null);
                    return;
                }
                loadingDialog = DialogUtils.showLoadingDialogByMessage(getActivity(), "正在加载中");
                loadingDialog.show();
                final String[] idArray = ids.split(",");
                //查询可见的人
                new Thread(() -> {
                    // The comma-split ids are queried in chunks built with a size of 500, which
                    // keeps each IN clause bounded. The matches from all chunks are merged.
                    List<String[]> des = new ListPartitioner<String>().splitArray(idArray, 500);
                    List<DepMember> result = new ArrayList<>();
                    for (int i = 0; i < des.size(); i++) {
                        List<String> subList = Arrays.asList(des.get(i));
                        List<DepMember> depMembers = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder().where(DepMemberDao.Properties.User_id.in(subList)).build().list();
                        if (depMembers.size() > 0) {
                            result.addAll(depMembers);
                        }
                    }
                    final DepMember[] tempArray = result.toArray(new DepMember[result.size()]);
                    // The matched members go back to the UI thread, where they are handed to
                    // SwapCustomerTask together with the customer.
                    getActivity().runOnUiThread(new SwapCustomerTask(this, selectedCustomerInfo, tempArray));
                }).start();
            } else {
                listView.getRefreshableView().hiddenRight();
                DialogUtils.showColoredRatioDialog(getActivity(), "确定删除该客户？", "取消", "确定", 0.25, getActivity().getResources().getColor(R.color.radius_btn_color), new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, View v, String strValue) {
                        // The listener also fires for the cancel button. Only the submit button
                        // deletes, and the dialog is dismissed either way.
                        if (v.getId() == R.id.exit_submit) {
                            final RequestManager.Builder requestManagerBuilder = new RequestManager.Builder();
                            requestManagerBuilder.setShowLoading(true);
                            final RequestManager requestManager = requestManagerBuilder.build(getActivity());
                            EoaApi service = requestManager.createService(EoaApi.class);
                            final String customerId = selectedCustomerInfo.getId();
                            service.deleteCustomer(customerId, UserInfoBean.getInstance().getId())
                                    .enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
                                        @Override
                                        public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                                            super.onResponse(call, response);
                                            BaseRespone respone = response.body();
                                            if (respone != null) {
                                                if (respone.success) {
                                                    AbstractDao dao = GreenDaoUtil.getSessionInstance().getCustomerInfoDao();
                                                    // The cached row is found by customer id and then
                                                    // removed by its _id key.
                                                    CustomerInfo dbCustomerInfo = (CustomerInfo) dao.queryBuilder().where(CustomerInfoDao.Properties.Id.eq(customerId)).unique();
                                                    if (dbCustomerInfo != null) {
                                                        dao.deleteByKey(dbCustomerInfo._id);
                                                    }
                                                    customers.clear();
                                                    adapter.notifyDataSetChanged();
                                                    // The stored version usually still matches, so the
                                                    // list is rebuilt from the cache that no longer
                                                    // holds the deleted row.
                                                    checkDataVersion(getActivity(), UserInfoBean.getInstance().getId(), UserInfoBean.getInstance().getCompany_id(), true,
                                                            true);
                                                    ToastUtils.showShortToast("删除客户成功");
                                                }
                                            }
                                        }
                                    });
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }



    /**
     * Opens the multi-select contact picker through ActivityResultHelper, preselecting
     * reChooseMembers when any are given, and shares the customer with the members that come back.
     */
    void openMemberPicker(final String customerId, DepMember[] reChooseMembers) {
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(this.getActivity());
        Intent intent = new Intent(getActivity(), ContactPickActivity.class);
        intent.putExtra("isSingleMode", false);
        if (reChooseMembers != null && reChooseMembers.length > 0) {
            intent.putExtra("reChooseDepmembers", reChooseMembers);
        }
        activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent o) {
                if (resultCode == Activity.RESULT_OK) {
                    Intent data = o;
                    DepMember[] depMembers = (DepMember[]) data.getSerializableExtra("depMembersArrays");
                    if (depMembers != null) {
                        // More than 50 picked members aborts the share with only a toast.
                        if (depMembers.length > 50) {
                            ToastUtils.showShortToast("最多只能选择50人");
                            return;
                        }
                        StringBuilder names = new StringBuilder();
                        StringBuilder ids = new StringBuilder();
                        // Names and ids are joined in the same order. For example, members a (id
                        // 7) and b (id 9) give ids "7,9" and names "a,b".
                        for (int i = 0; i < depMembers.length; i++) {
                            DepMember member = depMembers[i];
                            names.append(member.user_name);
                            ids.append(member.user_id);
                            if (i != depMembers.length - 1) {
                                names.append(",");
                                ids.append(",");
                            }
                        }
                        shareCustomer(getActivity(), true, customerId, ids.toString(), names.toString());
                    } else {
                        // A result with no member array still shares, with empty id and name
                        // strings.
                        shareCustomer(getActivity(), true, customerId, "", "");
                    }
                }
            }
        });
    }

}
