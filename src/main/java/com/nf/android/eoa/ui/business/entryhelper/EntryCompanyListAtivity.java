/*
 * Shows a welcome note and a single-choice list of companies, then sends the user to the next
 * entry-registration screen for the chosen company. Companies come from the "helperEntry" extra
 * when it holds at least one group; otherwise they are fetched from the server through
 * getCertCompanyList. showCompanies appends one check item and one divider per company to the
 * shared items list, records the check items in companyItems so a tap can uncheck the others, and
 * preselects the first company. onClick then chooses the next screen from whether helperEntry was
 * passed and from the openCertification flag.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DescriptionItemOther;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.HireDateCheckItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.CertFindComanyListRespone;
import com.nf.android.eoa.protocol.response.FindCompanyListRespone;
import com.nf.android.eoa.ui.business.apphr.CompanyInfo;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class EntryCompanyListAtivity extends ImmersiveBaseActivity {

    @BindView(R.id.bottom_btn)
    Button bottomBtn;

    @BindView(R.id.listView)
    public ListView listView;
    /**
     * Backing list of the adapter; rows are appended here, so each batch of additions must be
     * followed by notifyDataSetChanged to appear.
     */
    public ListModuleAdapter adapter;
    public List<AbsListItem> items;
    /**
     * Only the company rows, without the description or dividers, so the click handler can uncheck
     * them all without touching other rows.
     */
    List<HireDateCheckItem> companyItems;

    public boolean openCertification;
    /**
     * Stays null until showCompanies runs, so an empty or failed load leaves it null and the
     * bottom button only shows the "select a company" toast.
     */
    private CompanyInfo selectedCompany;
    private FindCompanyListRespone.HelperEntry helperEntry;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Null when the starting intent has no "helperEntry" extra, which sends initView to the
        // server fetch.
        helperEntry = (FindCompanyListRespone.HelperEntry) intent.getSerializableExtra("helperEntry");
        openCertification = intent.getBooleanExtra("isOpenCertification", false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        items = new ArrayList<>();
        // The adapter wraps this same list instance, which is why later items.add calls show up
        // after a notify.
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);

        DescriptionItemOther descriptionItem = new DescriptionItemOther(getActivity());
        descriptionItem.setTitle("欢迎加入");
        descriptionItem.addDescriptions(new String[]{"        为方便给您办理入职手续，请准备身份证，银行工资卡，学历证明，户口本等原件。请尽可能完整地填写入职登记表及上传入职材料，并确保您所填写的信息准确、真实、有效。"});
        items.add(descriptionItem);

        bottomBtn.setText("确定加入");
        companyItems = new ArrayList<>();
        // Falls back to the server list in two cases: no helperEntry at all, or a helperEntry
        // whose groupsArrayList is empty.
        if (helperEntry != null) {
            ArrayList<CompanyInfo> companys = new ArrayList<>();
            for (int i = 0; i < helperEntry.groupsArrayList.size(); i++) {
                FindCompanyListRespone.HelperCompany company = helperEntry.groupsArrayList.get(i);
                companys.add(new CompanyInfo(company.id, company.groupName, company.entryDay));
            }
            if (companys.size() > 0) {
                showCompanies(companys);
            } else {
                // Passing true makes the request show a loading indicator while the list is
                // fetched.
                loadCertCompanies(getActivity(), true);
            }
        } else {
            loadCertCompanies(getActivity(), true);
        }

    }

    @OnClick(R.id.bottom_btn)
    public void onClick(View view) {
        if (selectedCompany != null) {
            if (helperEntry != null) {
                // In the helperEntry path the whole entry is forwarded, not the selected company
                // id.
                Intent intent = new Intent(getActivity(), StepOneInfoComfirmActivity.class);
                intent.putExtra("helperEntry", helperEntry);
                startActivity(intent);
            } else {
                if (helperEntry == null) {
                    if (openCertification) {
                        // With certification opened, step one starts with no extras.
                        startActivity(new Intent(getActivity(), StepOneInfoComfirmActivity.class));
                    } else {
                        // Without certification, the flow goes straight to the signature tab,
                        // carrying the chosen company id and fixed display settings.
                        Intent intent = new Intent(getActivity(), StepThreeElSignatureTabActivity.class);
                        intent.putExtra("companyId", selectedCompany.getCompanyId());
                        intent.putExtra("type", 1);
                        intent.putExtra("fragmentTitle", "入职登记");
                        intent.putExtra("hideRightText", true);
                        startActivity(intent);
                    }
                }
            }
        } else {
            ToastUtils.showShortToast("请选择公司");
        }

    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("入职登记").setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_entry_company_list;
    }


    /**
     * The show flag is handed to RequestManager to decide whether a loading indicator appears
     * during the call.
     */
    private void loadCertCompanies(final Activity activity, boolean show) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(show);
        RequestManager mRequestManager = builder.build(activity);
        EoaApi eoaApi = mRequestManager.createService(EoaApi.class);
        Call<CertFindComanyListRespone> call = eoaApi.getCertCompanyList();

        call.enqueue(new BaseCallback<CertFindComanyListRespone>(activity, mRequestManager) {

            @Override
            public void onResponse(Call<CertFindComanyListRespone> call, Response<CertFindComanyListRespone> response) {
                // Lets BaseCallback run its shared response handling before the body is read.
                super.onResponse(call, response);

                CertFindComanyListRespone mCertFindComanyListRespone = response.body();
                // A null body or success false changes nothing: the button stays enabled but
                // selectedCompany is still null, so tapping it only shows the toast.
                if (mCertFindComanyListRespone != null && mCertFindComanyListRespone.success) {
                    // A missing or non-list entry, like an empty list, disables the bottom button
                    // so the user cannot continue.
                    if (mCertFindComanyListRespone.entry instanceof List) {
                        if (mCertFindComanyListRespone.entry != null && mCertFindComanyListRespone.entry.size() > 0) {
                            List<CompanyInfo> companyInfoList = new ArrayList<>();
                            for (int i = 0; i < mCertFindComanyListRespone.entry.size(); i++) {
                                companyInfoList.add(new CompanyInfo(mCertFindComanyListRespone.entry.get(i).id, mCertFindComanyListRespone.entry.get(i).groupName, mCertFindComanyListRespone.entry.get(i).entryDay));
                            }
                            showCompanies(companyInfoList);
                        } else {
                            bottomBtn.setEnabled(false);
                        }
                    } else {
                        bottomBtn.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Appends after the rows already in items, so the welcome description stays at the top.
     */
    private void showCompanies(final List<CompanyInfo> companyList) {
        for (int i = 0; i < companyList.size(); i++) {
            final CompanyInfo companyInfo = companyList.get(i);
            final HireDateCheckItem item = new HireDateCheckItem(getActivity(), companyInfo.getCompanyName(), companyInfo.getEntryDay());
            item.setShowCheckMark(false);
            // single choice: uncheck every company, then check the tapped one
            item.setClickListener(view -> {
                // Uncheck every company before checking the tapped one to keep exactly one
                // checked; e.g. with A checked, tapping B unchecks A, checks B and sets
                // selectedCompany to B.
                for (int j = 0; j < companyItems.size(); j++) {
                    companyItems.get(j).setChecked(false);
                }
                item.setChecked(true);
                selectedCompany = companyInfo;
                adapter.notifyDataSetChanged();
            });
            // The first company is preselected so the bottom button works without a tap; for
            // companies A and B, A starts checked and selected.
            if (i == 0) {
                item.setChecked(true);
                selectedCompany = companyInfo;
            }

            item.setData(companyInfo);
            items.add(item);
            items.add(new DividerItem(getActivity(), 13, false));
            companyItems.add(item);
        }
        // A single refresh after the loop redraws all added rows at once.
        adapter.notifyDataSetChanged();
    }
}
