/*
 * Fills the "me" tab's menu list and sends taps on its rows to other screens. The first lazy
 * resume fills a fixed profile, salary, contact and settings menu. Each resume then calls
 * loadContractStatus, which may fetch contract state into the UserInfoBean singleton and rebuild
 * the menu from that state. onItemClick finds the tapped row by reference, so each item field must
 * hold the same instance that sits in menuItems; every build creates both together. menuItems is
 * the adapter's own list and is changed in place, and refreshUserInfo then notifies the adapter.
 * onResumeLazy uses the list and adapter that onCreateViewLazy creates.
 */
package com.nf.android.eoa.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.LeftIconItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.IconTextListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserContractRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.apphr.EntryApplyDetailActivity;
import com.nf.android.eoa.ui.business.apphr.EntryCompanyListAtivity;
import com.nf.android.eoa.ui.business.elsignature.ContractSignActivity;
import com.nf.android.eoa.ui.business.elsignature.ElSignatureDoneDetailActivity;
import com.nf.android.eoa.ui.business.elsignature.ElsignatureApplyDetailActivity;
import com.nf.android.eoa.ui.business.elsignature.StepThreeElSignatureTabActivity;
import com.nf.android.eoa.ui.business.elsignature.ViewContractActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.password.SecondPasswordGate;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.ui.setting.PersonalSettingActivity;
import com.nf.android.eoa.ui.setting.Settings;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TabMeFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = TabMeFragment.class.getSimpleName();

    private ListView listView;
    private ListModuleAdapter adapter;
    private IconTextListItem profileItem;
    private LeftIconItem settingsItem;
    private LeftIconItem entryRecordItem;
    private LeftIconItem newCompanyEntryItem;
    private LeftIconItem salaryItem;
    private LeftIconItem contactItem;
    private LeftIconItem contractViewItem;
    private LeftIconItem viewContractItem;
    private LeftIconItem contractSignItem;
    /**
     * Fields for rows left out of the latest build keep an old instance or null, which never
     * equals an adapter row, so their click branches cannot fire until a build adds them again.
     */
    private LeftIconItem elSignatureItem,entryRecordAssistantItem;
    private LeftIconItem entryAssistantItem;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled, never
     * replaced.
     */
    private List<AbsListItem> menuItems;
    /**
     * Set on the first onResumeLazy, so only the first resume builds the placeholder menu.
     */
    private boolean loaded = false;

    /**
     * Runs at the end of every menu build; its notifyDataSetChanged is what makes the rebuilt rows
     * appear.
     */
    private void refreshUserInfo() {
        profileItem.setDetail(UserInfoBean.getInstance().getUser_name());
        String url = UserInfoBean.getInstance().getResUrl() + UserInfoBean.getInstance().getUser_picture();
        // Sets the icon only when the URL differs from the one the row already holds.
        if (!url.equals(profileItem.getIconUrl())) profileItem.setIconUrl(url);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreateViewLazy(final Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        LogUtils.log(TAG, "onCreateViewLazy==>");
        setContentView(R.layout.fragment_mine);
        listView = (ListView) findViewById(R.id.listview);
        menuItems = new ArrayList<>();
        adapter = new ListModuleAdapter(getActivity(), menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long l) {
        AbsListItem item = (AbsListItem) adapter.getItem(position);
        if (item == profileItem) {
            Intent intent = new Intent(getActivity(), PersonalSettingActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("userId", UserInfoBean.getInstance().getId());
            // Starts from the host activity with MainActivity.chatRequestCodeSecond, so the result
            // goes to that activity's onActivityResult and not to this fragment.
            getActivity().startActivityForResult(intent, MainActivity.chatRequestCodeSecond);
        } else if (item == settingsItem) {
            Intent intent = new Intent(getActivity(), Settings.class);
            getActivity().startActivity(intent);
        } else if (item == salaryItem) {
            // The salary flow needs both the salary-year and the salary-month permissions; with
            // only one of them the no-permission toast is shown.
            if (UserInfoBean.getInstance().isAuthority(URLConstant.FIND_SALARY_YEAR)
                    && UserInfoBean.getInstance().isAuthority(URLConstant.FIND_SALARY_MONTH)) {
                // The target screen is passed as a canonical class name to SecondPasswordGate, not
                // launched directly.
                SecondPasswordGate.launchWithVerify(getActivity(), SalaryQueryGuideActivity.class.getCanonicalName());
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_permissions), Toast.LENGTH_SHORT).show();
            }
        } else if (item == contractViewItem) {
            if (!UserInfoBean.getInstance().isAuthority(URLConstant.GET_PERSONCONTRACT)) {
                ToastUtils.showShortToast(getActivity().getResources().getString(R.string.no_permissions));
            } else {
                SecondPasswordGate.launchWithVerify(getActivity(), EmployeeContractViewerActivity.class.getCanonicalName());
            }
        } else if (item == contactItem) {
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            intent.putExtra("type", "LINK_US");
            getActivity().startActivity(intent);
        } else if (item == newCompanyEntryItem) {
            startActivity(new Intent(getActivity(), EntryCompanyListAtivity.class));
        } else if (item == entryRecordItem) {
            Intent intent = new Intent(getActivity(), EntryApplyDetailActivity.class);
            intent.putExtra("title", "员工登记表");
            intent.putExtra("entryWay", 11);
            startActivity(intent);
        } else if (item == contractSignItem) {
            // The branches follow the statuses for which rebuildMenuItems adds this row (-1, 1,
            // 5). Status -1 splits further on isSignSubmitEntry: 3 opens contract signing, 0, 2 or
            // 5 open the step-three tab screen, and any other value does nothing. A status that
            // changed since the last build also does nothing.
            int status = UserInfoBean.getInstance().getLabourContractStatus();
            if (status == -1) {
                if (UserInfoBean.getInstance().getIsSignSubmitEntry() == 3) {
                    startActivity(new Intent(getActivity(), ContractSignActivity.class));
                } else if (UserInfoBean.getInstance().getIsSignSubmitEntry() == 0
                        || UserInfoBean.getInstance().getIsSignSubmitEntry() == 2
                        || UserInfoBean.getInstance().getIsSignSubmitEntry() == 5) {
                    Intent intent = new Intent(getActivity(), StepThreeElSignatureTabActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("fragmentTitle", "入职登记");
                    intent.putExtra("hideRightText", false);
                    startActivity(intent);
                }
            } else if (status == 1) {
                startActivity(new Intent(getActivity(), ContractSignActivity.class));
            } else if (status == 5) {
                Intent intent = new Intent(getActivity(), ElSignatureDoneDetailActivity.class);
                intent.putExtra("iconResId", R.drawable.icon_onboard_wait);
                intent.putExtra("topTipsString", "合同修正");
                intent.putExtra("titleString", "劳动合同签署");
                intent.putExtra("descString", "专管员修正合同中，请您稍后再查看\n如有疑问，请联系专管员");
                intent.putExtra("showBottomBtn", false);
                intent.putExtra("showTopBtn", false);
                startActivity(intent);
            }

        } else if (item == elSignatureItem) {
            Intent intent = new Intent(getActivity(), ElsignatureApplyDetailActivity.class);
            intent.putExtra("entryWay", 11);
            intent.putExtra("title", "员工登记表");
            startActivity(intent);
        } else if (item == viewContractItem) {
            // Only statuses 0 and 2 add this row in rebuildMenuItems, and only they are handled;
            // status 0 opens the contract viewer with an empty launcher URL.
            int status = UserInfoBean.getInstance().getLabourContractStatus();
            if (status == 0) {
                Intent intent = new Intent(getActivity(), ViewContractActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_launcher_url", "");
                bundle.putString("title", "劳动合同查看");
                bundle.putBoolean("isShowCover", false);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (status == 2) {
                Intent intent = new Intent(getActivity(), ElSignatureDoneDetailActivity.class);
                intent.putExtra("iconResId", R.drawable.img_all_complete);
                intent.putExtra("titleString", "劳动合同查看");
                intent.putExtra("topTipsString", "提交成功");
                intent.putExtra("descString", "后台在加紧处理，请您稍后再查看\n如有疑问，请联系专管员");
                intent.putExtra("topBtnString", "完成");
                intent.putExtra("showBottomBtn", false);
                intent.putExtra("showTopBtn", false);
                startActivity(intent);
            }
        } else if (item == entryAssistantItem) {
            // Written with the full name because the entryhelper package has a class with the same
            // simple name as the imported EntryCompanyListAtivity.
            Intent intent = new Intent(getActivity(),
                    com.nf.android.eoa.ui.business.entryhelper.EntryCompanyListAtivity.class);
            // True only when the cached flag is exactly 1; any other value, 0 included, sends
            // false.
            intent.putExtra("isOpenCertification", UserInfoBean.getInstance().getIsOpenCertification() == 1);
            startActivity(intent);
        } else if (item == entryRecordAssistantItem) {
            // The full name again selects the entryhelper class over the imported
            // ElsignatureApplyDetailActivity of the same simple name.
            Intent intent = new Intent(getActivity(),
                    com.nf.android.eoa.ui.business.entryhelper.ElsignatureApplyDetailActivity.class);
            intent.putExtra("entryWay", 11);
            intent.putExtra("title", "员工登记表");
            startActivity(intent);
        }
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.log(TAG, "onResumeLazy==>");
        if (loaded) {

            loadContractStatus(getActivity(), true);

        } else {
            loaded = true;
            menuItems.clear();
            // The placeholder rows are replaced when loadContractStatus rebuilds, either right
            // away without permission or when the response arrives.
            profileItem = new IconTextListItem(getActivity(), 0, UserInfoBean.getInstance().getUser_name(), UserInfoBean.getInstance().getDep_name());
            profileItem.setIconUrl(UserInfoBean.getInstance().getResUrl() + UserInfoBean.getInstance().getUser_picture());
            menuItems.add(profileItem);
            salaryItem = new LeftIconItem(getActivity(), R.drawable.icon_gongzitiao, "工资条");
            menuItems.add(salaryItem);
            contactItem = new LeftIconItem(getActivity(), R.drawable.icon_contact_us, "联系我们");
            menuItems.add(contactItem);
            menuItems.add(new DividerItem(getActivity(), 13));
            settingsItem = new LeftIconItem(getActivity(), R.drawable.icon_settings, "设置");
            menuItems.add(settingsItem);
            refreshUserInfo();

            loadContractStatus(getActivity(), true);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log(TAG, "onViewCreated==>");

    }

    /**
     * The request is gated by a permission path checked as a literal string. With permission, it
     * sends getUserContractId(1) with the given loading flag and rebuilds in the callback; without
     * it, it rebuilds at once from the cached singleton values.
     */
    private void loadContractStatus(Activity activity, boolean showLoading) {
        if (UserInfoBean.getInstance().isAuthority("/termial/office/sign/entryRegister/getUserContractId")) {
            RequestManager.Builder builder = new RequestManager.Builder();
            builder.setShowLoading(showLoading);
            RequestManager requestManager = builder.build(activity);
            Call<UserContractRespone> re = requestManager.createService(EoaApi.class).getUserContractId(1);
            re.enqueue(new BaseCallback<UserContractRespone>(activity, requestManager) {
                @Override
                public void onResponse(Call<UserContractRespone> call, Response<UserContractRespone> response) {
                    // The base callback gets the response before the body is read.
                    super.onResponse(call, response);
                    UserContractRespone respone = response.body();
                    // A null body, an unsuccessful flag or a missing entry leaves every cached
                    // value as it was.
                    if (respone != null && respone.success && respone.entry != null) {
                        UserContractRespone.Entry entry = respone.entry;
                        // Both rebuildMenuItems and onItemClick read these values from the
                        // singleton, so storing them here decides which rows show and where taps
                        // lead.
                        UserInfoBean.getInstance().setIsSignSubmitEntry(entry.isSignSubmitEntry);
                        UserInfoBean.getInstance().setLabourContractStatus(entry.status);
                        UserInfoBean.getInstance().setRealCertification(entry.realCertification);
                        UserInfoBean.getInstance().setIsOpenCertification(entry.isOpenCertification);
                        UserInfoBean.getInstance().setIsOpenEntryAssistant(entry.isOpenEntryAssistant);
                        UserInfoBean.getInstance().setManagerMobile(entry.managerMobile);
                        UserInfoBean.getInstance().setManagerName(entry.managerName);
                    }
                    // Runs even when the body is null or unsuccessful, so the menu is rebuilt from
                    // whatever is cached, as long as the fragment is still attached.
                    if (getActivity() != null) {
                        rebuildMenuItems();
                    }
                }
            });
        } else {
            rebuildMenuItems();
        }
    }

    // Rebuilds the menu according to the labour contract and entry registration state
    private void rebuildMenuItems() {
        // The order is the profile row first, then rows chosen by contract state, then the fixed
        // salary, contact, divider and settings tail.
        menuItems.clear();
        profileItem = new IconTextListItem(getActivity(), 0, UserInfoBean.getInstance().getUser_name(), UserInfoBean.getInstance().getDep_name());
        profileItem.setIconUrl(UserInfoBean.getInstance().getResUrl() + UserInfoBean.getInstance().getUser_picture());
        menuItems.add(profileItem);
        int labourContractStatus = UserInfoBean.getInstance().getLabourContractStatus();
        // The assistant counts as open only when the flag is exactly 1.
        boolean isOpenEntryAssistant = UserInfoBean.getInstance().getIsOpenEntryAssistant() == 1;
        // Only 3 and -2 have their own cases; every other status, including ones that add no rows
        // such as 4, falls to default.
        switch (labourContractStatus) {
            case 3:
                break;
            case -2:
                if (isOpenEntryAssistant) {
                    int isSignSubmitEntry = UserInfoBean.getInstance().getIsSignSubmitEntry();
                    // Values 2, 4 and 5 show the entry assistant row, and 3, 6 and 8 show the
                    // assistant registration row; any other value, such as 0 or 7, adds nothing
                    // between profile and salary.
                    if (isSignSubmitEntry == 2 || isSignSubmitEntry == 4 || isSignSubmitEntry == 5){
                        entryAssistantItem = new LeftIconItem(getActivity(), R.drawable.icon_contract_done, "入职助手");
                        menuItems.add(entryAssistantItem);
                    }else if (isSignSubmitEntry == 3 || isSignSubmitEntry == 6 || isSignSubmitEntry == 8){
                        entryRecordAssistantItem = new LeftIconItem(getActivity(), R.drawable.icon_entry_record_table, "员工登记表");
                        menuItems.add(entryRecordAssistantItem);
                    }
                }else {
                    newCompanyEntryItem = new LeftIconItem(getActivity(), R.drawable.icon_new_company_contract, "新单位入职登记", true);
                    int companyType = UserInfoBean.getInstance().getCompanyType();
                    int isSubmitEntry = UserInfoBean.getInstance().getIsSubmitEntry();
                    // An invited user gets the new-company entry row and never the registration
                    // row, whatever the company type.
                    if (UserInfoBean.getInstance().getIsInvite() == 1) {
                        menuItems.add(newCompanyEntryItem);
                    } else {
                        // For uninvited users the registration row needs company type 2, or type 0
                        // together with isSubmitEntry 1. For example, type 0 with isSubmitEntry 0
                        // gets neither row.
                        if (companyType == 2 || (companyType == 0 && isSubmitEntry == 1)) {
                            entryRecordItem = new LeftIconItem(getActivity(), R.drawable.icon_entry_record_table, "员工登记表");
                            menuItems.add(entryRecordItem);
                        }
                    }
                    // The item is always created, so the field is never left stale here, but HR
                    // users do not see it.
                    contractViewItem = new LeftIconItem(getActivity(), R.drawable.icon_labor_contract, "劳动合同查看");
                    if (!UserInfoBean.getInstance().isHRUser()) {
                        menuItems.add(contractViewItem);
                    }
                }
                break;
            default:
                // All three items are recreated on every default build, but at most two are added.
                // Statuses -1, 1 and 5 get the signing row, and 0 and 2 get the registration and
                // view rows.
                contractSignItem = new LeftIconItem(getActivity(), R.drawable.icon_contract_done, "劳动合同签署");
                elSignatureItem = new LeftIconItem(getActivity(), R.drawable.icon_entry_record_table, "员工登记表");
                viewContractItem = new LeftIconItem(getActivity(), R.drawable.icon_labor_contract, "劳动合同查看");
                if (labourContractStatus == -1 || labourContractStatus == 1 || labourContractStatus == 5) {
                    menuItems.add(contractSignItem);
                } else if (labourContractStatus == 0 || labourContractStatus == 2) {
                    menuItems.add(elSignatureItem);
                    menuItems.add(viewContractItem);
                }
                break;
        }
        // The tail items are created fresh, which keeps the fields identical to the rows
        // onItemClick receives.
        salaryItem = new LeftIconItem(getActivity(), R.drawable.icon_gongzitiao, "工资条");
        menuItems.add(salaryItem);
        contactItem = new LeftIconItem(getActivity(), R.drawable.icon_contact_us, "联系我们");
        menuItems.add(contactItem);
        menuItems.add(new DividerItem(getActivity(), 13));
        settingsItem = new LeftIconItem(getActivity(), R.drawable.icon_settings, "设置");
        menuItems.add(settingsItem);
        // Notifies the adapter only after all rows are in place, so the list redraws once per
        // build.
        refreshUserInfo();
    }
}
