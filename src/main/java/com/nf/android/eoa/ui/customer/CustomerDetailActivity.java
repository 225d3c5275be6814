/*
 * Shows one customer's detail: a header with type icon, name and remark, and a two-tab pager
 * holding a company-info fragment and a contacts fragment. initIntent reads the customer id and an
 * optional sharer id, and initView builds the pager and registers with EventBus before fetching
 * the detail. The response fills the header, hands the record to the company fragment, reloads
 * contacts and rebuilds selectedMembers from the record's comma-separated visibleId through the
 * local DepMember table. A title-bar menu, offered only without a sharer id, lets the user share
 * the customer with picked members or open the edit screen, and both paths refetch the detail
 * afterwards.
 */
package com.nf.android.eoa.ui.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.MyFragmentAdapter;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.CustomerDetailRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.ListPartitioner;
import com.nf.android.eoa.utils.ToastUtils;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class CustomerDetailActivity extends ImmersiveBaseActivity {
    private String[] tabTitles;
    private TextView nameText, remarkText;
    private ImageView typeIcon;
    private ViewPager viewPager;
    /**
     * Last record from a successful detail response; null until the first one arrives, which is
     * why the share branch checks it before calling shareCustomer.
     */
    public CustomerInfo customer;
    private PopupWindow moreMenu;
    CustomerCompanyInfoFragment companyFragment;
    CustomerContactFragment contactFragment;
    /**
     * Members the customer is currently shared with, rebuilt on each successful load and replaced
     * by the picker's result; it is sent back to the picker as its preselection.
     */
    private DepMember[] selectedMembers;
    private String customerId;
    /**
     * Set only when the edit screen returns RESULT_OK; a successful share alone leaves it false.
     */
    public boolean modified;
    /**
     * When present, setTitleBar leaves out the more menu entirely.
     */
    private String sharerId;

    @Override
    protected int getLayout() {
        return R.layout.customer_detail_activtiy;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Either extra may be absent and stay null; a null sharerId counts as empty in
        // setTitleBar.
        customerId = intent.getStringExtra("beanId");
        sharerId = intent.getStringExtra("sharerId");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabTitles = getResources().getStringArray(R.array.tab_customer);
        typeIcon = findViewById(R.id.name_icon);
        nameText = findViewById(R.id.name_text);
        remarkText = findViewById(R.id.remark_text);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The fragments must exist before the load starts, because the response callback calls
        // companyFragment and contactFragment directly.
        setupViewPager();
        // Paired with the unregister in onDestroy so the FilterEntry subscriber stops receiving
        // events once the screen is gone.
        EventBus.getDefault().register(this);
        loadCustomerDetail(getActivity(), true, customerId);
    }

    @Override
    public void onBackPressed() {
        if (modified) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler updates views; only entries with id 12 are
     * handled, and their tag must then be a CustomerInfo or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refleahNameRemark(FilterEntry entry) {
        if (12 == entry.getId()) {
            showCustomerInfo((CustomerInfo) entry.getTag());
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setMainTitle(getString(R.string.fragment_title_crm_details)).setMainTitleColor(Color.WHITE);
        // The more menu, and with it sharing and editing, is offered only when the screen was
        // opened without a sharer id.
        if (TextUtils.isEmpty(sharerId)) {
            titleBar.setRightTitleVisible(true).setRightTitleDrawable(R.mipmap.more).setRightTitleColor(Color.WHITE)
                    .setRightTitleClickListener(v -> showMoreMenu());
        }
    }


    /**
     * Measures the current page with no constraints and sizes the pager to that height, but
     * stretches it down to the screen bottom when the content is shorter. Example: pager top at
     * y=400 on a 1920-px screen with a 900-px page gives 400+900 < 1920, so height becomes 1520; a
     * 1700-px page keeps 1700.
     */
    private void adjustViewPagerHeight() {

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View childView = viewPager.getChildAt(viewPager.getCurrentItem());
        // Before any page view exists there is nothing to measure, so the pager keeps its current
        // height.
        if (childView == null) {
            return;
        }
        childView.measure(widthMeasureSpec, heightMeasureSpec);

        // New params replace the pager's existing ones entirely, so any margins or weight set in
        // the layout file are dropped.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = childView.getMeasuredHeight();

        int[] location = new int[2];
        viewPager.getLocationOnScreen(location);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;//获取分辨率高度

        if (location[1] + params.height < height) {
            params.height = height - location[1];
        }

        viewPager.setLayoutParams(params);
    }

    /**
     * The popup is built once and reused; which entries show is decided from the user's
     * permissions at that first build only.
     */
    private void showMoreMenu() {
        View moreMenuContent;
        TextView editCustomer, shareCustomer, deleteCustomer;
        RelativeLayout bgLayout;
        if (moreMenu == null) {
            moreMenuContent = LayoutInflater.from(this).inflate(R.layout.popup_menu_customer_more, null);
            // Full-screen and focusable; setting a background drawable lets the back key and
            // outside touches dismiss it.
            moreMenu = new PopupWindow(moreMenuContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            moreMenu.setBackgroundDrawable(new BitmapDrawable());
            bgLayout = moreMenuContent.findViewById(R.id.bg_layout);
            shareCustomer = moreMenuContent.findViewById(R.id.tv_share);
            editCustomer = moreMenuContent.findViewById(R.id.tv_edit);
            deleteCustomer = moreMenuContent.findViewById(R.id.tv_delete);

            // Alpha 100 of 255 dims the full-screen background behind the menu items.
            bgLayout.getBackground().setAlpha(100);


            // Without the share permission both the share entry and its divider are hidden.
            if (UserInfoBean.getInstance().isAuthority("/termial/office/customer/cus_user")) {
                shareCustomer.setVisibility(View.VISIBLE);
            } else {
                shareCustomer.setVisibility(View.GONE);
                moreMenuContent.findViewById(R.id.view_line1).setVisibility(View.GONE);
            }

            if (UserInfoBean.getInstance().isAuthority("/termial/office/customer/update")) {
                editCustomer.setVisibility(View.VISIBLE);
            } else {
                editCustomer.setVisibility(View.GONE);
                if (moreMenuContent.findViewById(R.id.view_line2) != null)
                    moreMenuContent.findViewById(R.id.view_line2).setVisibility(View.GONE);
            }

            // One listener serves all four views; every tap closes the menu first, and a tap on
            // the dimmed background does nothing more.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreMenu.dismiss();
                    switch (v.getId()) {
                        case R.id.bg_layout:
                            moreMenu.dismiss();
                            break;
                        case R.id.tv_share://分配
                            // shareCustomer reads customer.id, so sharing waits until a detail
                            // load has succeeded.
                            if (customer == null) {
                                break;
                            }
                            ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
                            Intent intent = new Intent(getActivity(), ContactPickActivity.class);
                            intent.putExtra("isSingleMode", false);
                            // Current share targets are passed so the picker opens with them
                            // already selected.
                            if (selectedMembers != null && selectedMembers.length > 0) {
                                intent.putExtra("reChooseDepmembers", selectedMembers);
                            }
                            activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int i, int resultCode, Intent intent) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        selectedMembers = (DepMember[]) intent.getSerializableExtra("depMembersArrays");
                                        // A pick of more than 50 members is rejected with a toast
                                        // and no request is sent.
                                        if (selectedMembers != null && selectedMembers.length > 50) {
                                            ToastUtils.showShortToast("最多只能选择50人");
                                            return;
                                        }
                                        // Names and ids are joined in the same order, without a
                                        // trailing comma: members A (id 7) and B (id 9) give "A,B"
                                        // and "7,9"; a null array sends two empty strings.
                                        StringBuilder sbName = new StringBuilder();
                                        StringBuilder sbId = new StringBuilder();
                                        if (selectedMembers != null) {
                                            for (int i1 = 0; i1 < selectedMembers.length; i1++) {
                                                DepMember m = selectedMembers[i1];
                                                sbName.append(m.user_name);
                                                sbId.append(m.user_id);
                                                if (i1 != selectedMembers.length - 1) {
                                                    sbName.append(",");
                                                    sbId.append(",");
                                                }
                                            }
                                        }
                                        shareCustomer(getActivity(), true, sbId.toString(), sbName.toString());
                                    }
                                }
                            });
                            break;

                        case R.id.tv_edit://修改
                            Intent intent1 = new Intent(CustomerDetailActivity.this, AddCustomerActivity.class);
                            intent1.putExtra("MODIFY_CUSTOMER", "MODIFY_CUSTOMER");
                            intent1.putExtra("cusId", customerId);
                            // Opens the edit screen in modify mode for this customer id; on
                            // RESULT_OK the detail is refetched and modified is set for
                            // onBackPressed.
                            new ActivityResultHelper(getActivity()).startForResult(intent1, new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        loadCustomerDetail(getActivity(), true, customerId);
                                        modified = true;
                                    }
                                }
                            });
                            break;
                    }
                }
            };

            deleteCustomer.setOnClickListener(onClickListener);
            editCustomer.setOnClickListener(onClickListener);
            shareCustomer.setOnClickListener(onClickListener);
            bgLayout.setOnClickListener(onClickListener);
        }

        moreMenu.showAtLocation(titleBar, Gravity.TOP, 0, 0);
    }


    /**
     * Ignores null. The type is matched against four fixed labels, and an unknown type leaves
     * whatever icon was shown before. The remark row hides only when the remark is exactly empty;
     * a null remark still leaves the row visible with no text.
     */
    private void showCustomerInfo(CustomerInfo info) {
        if (info == null) return;

        int typeIconRes = -1;
        if ("潜在客户".equals(info.type)) {
            typeIconRes = R.mipmap.potential;
        } else if ("跟进客户".equals(info.type)) {
            typeIconRes = R.mipmap.follow;
        } else if ("维护客户".equals(info.type)) {
            typeIconRes = R.mipmap.maintain;
        } else if ("流失客户".equals(info.type)) {
            typeIconRes = R.mipmap.lostcustomer;
        }
        if (typeIconRes != -1) {
            typeIcon.setImageResource(typeIconRes);
        }
        nameText.setText(info.name);
        remarkText.setText(info.remark);
        remarkText.setVisibility("".equals(info.remark) ? View.GONE : View.VISIBLE);

    }

    /**
     * Page order must match the tab_customer titles given to the adapter: company info first,
     * contacts second.
     */
    private void setupViewPager() {
        List<BaseFragment> fragments = new ArrayList<>();
        companyFragment = CustomerCompanyInfoFragment.newInstance();
        fragments.add(companyFragment);
        contactFragment = CustomerContactFragment.newInstance(customerId);
        fragments.add(contactFragment);
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setPadding(0, 0, 0, 0);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Waits for the first layout pass so the pager has a screen position and child views, then
        // removes itself so the height adjustment runs once.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                adjustViewPagerHeight();
            }
        });

    }


    //获取客户详情
    private void loadCustomerDetail(Activity context, boolean defShowPgDialog, String beanId) {
        // Fetches the record through EoaApi.getCustomerDetail, showing a loading dialog when
        // defShowPgDialog is true. Only a non-null body with success set changes any state; any
        // other response leaves the screen as it was.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(defShowPgDialog);
        RequestManager requestManager = builder.build(context);
        Call<CustomerDetailRespone> call = requestManager.createService(EoaApi.class).getCustomerDetail(beanId);
        call.enqueue(new BaseCallback<CustomerDetailRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<CustomerDetailRespone> call, Response<CustomerDetailRespone> response) {
                super.onResponse(call, response);
                CustomerDetailRespone r = response.body();
                if (r != null && r.success) {
                    customer = r.entry;
                    showCustomerInfo(customer);
                    companyFragment.bindInfo(customer);
                    contactFragment.reload();
                    // visibleId holds comma-separated user ids; ids are looked up in chunks, so
                    // 1200 ids with a chunk size of 500 give three IN queries of 500, 500 and 200.
                    // Ids with no local DepMember row are dropped, so selectedMembers can be
                    // shorter than the id list.
                    if (!TextUtils.isEmpty(customer.visibleId)) {
                        String visibleIdString = customer.visibleId;
                        String[] arrays = visibleIdString.split(",");
                        // 每批500个ID分批查询
                        ListPartitioner<String> listPartitioner = new ListPartitioner<>();
                        List<String[]> oldDepmembers = listPartitioner.splitArray(arrays, 500);
                        List<DepMember> queryed = new ArrayList<>();
                        for (int j = 0; j < oldDepmembers.size(); j++) {
                            List<String> userlist = Arrays.asList(oldDepmembers.get(j));
                            List<DepMember> list = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder().where(DepMemberDao.Properties.User_id.in(userlist)).build().list();
                            if (list.size() > 0) {
                                queryed.addAll(list);
                            }
                        }
                        selectedMembers = queryed.toArray(new DepMember[queryed.size()]);
                    } else {
                        // A record with no visibleId clears any earlier selection so the picker
                        // opens empty.
                        selectedMembers = null;
                    }
                }
            }
        });
    }


    /*
     * 共享客户
     */
    public void shareCustomer(Context context, boolean defShowPgDialog, String userId, String userName) {
        // Shares the loaded customer with the given comma-joined ids and names, sending the
        // current user's id and name as the sharer; customer must be non-null. On success it
        // toasts and reloads the detail, which rebuilds selectedMembers from the server's list;
        // any other outcome shows a retry toast.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(defShowPgDialog);
        RequestManager requestManager = builder.build(context);
        Call<BaseRespone> call = requestManager.createService(EoaApi.class).bindCustomerUser(customer.id, UserInfoBean.getInstance().getId(), UserInfoBean.getInstance().getUser_name(), userId, userName);
        call.enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    ToastUtils.showShortToast("分享客户成功");
                    loadCustomerDetail(getActivity(), true, customerId);
                } else {
                    ToastUtils.showShortToast("分享客户失败,请重试");
                }
            }
        });
    }
}
