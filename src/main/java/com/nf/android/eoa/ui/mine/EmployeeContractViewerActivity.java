/*
 * Shows labour contract and bank account details as read-only rows. initView creates fifteen empty
 * SimpleShowItem rows and an adapter over an empty list, then loadContract requests the contract
 * from the server. On a successful reply parsed into a PersonContractBean, each row gets its value
 * and the rows are added in two groups, each after a divider; otherwise the list shows a single
 * no-data item.
 */
package com.nf.android.eoa.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.PersonContractBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.password.SecondPassworBaseActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EmployeeContractViewerActivity extends SecondPassworBaseActivity {

    @BindView(2131296778)
    ListView listView;

    /**
     * Backing list shared with adapter; it stays empty until loadContract's callback fills it, so
     * the list is blank while the request is pending.
     */
    private List<AbsListItem> items;

    private ListModuleAdapter adapter;

    private SimpleShowItem companyNameItem;//单位名称
    private SimpleShowItem dispatchPostItem;//岗位
    private SimpleShowItem taxTypeItem;//税户类型
    private SimpleShowItem probationMonthsItem;//试用期
    private SimpleShowItem probationPayrollItem;//试用期工资
    private SimpleShowItem contractPayrollItem;//合同约定工资
    private SimpleShowItem workingHoursItem;//工时制
    private SimpleShowItem contractStartItem;//合同开始日期
    private SimpleShowItem contractEndItem;//合同期满日期
    private SimpleShowItem entrustingPartyItem;//经办人
    private SimpleShowItem accountNameItem;//账户名
    private SimpleShowItem accountCertificateItem;//账号证件号码
    private SimpleShowItem accountItem;//账号
    private SimpleShowItem bankNameItem;//银行名称
    private SimpleShowItem bankAddressItem;//开户行地址

    @Override
    protected int getLayout() {
        return 2131493123;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        items = new ArrayList<>();

        // Rows are built with empty values and not yet added to items, so they appear only after a
        // successful load.
        companyNameItem = new SimpleShowItem(this, "单位名称", false, "");
        dispatchPostItem = new SimpleShowItem(this, "岗位", false, "");
        taxTypeItem = new SimpleShowItem(this, "税户类型", false, "");
        probationMonthsItem = new SimpleShowItem(this, "试用期", false, "");
        probationPayrollItem = new SimpleShowItem(this, "试用期工资", false, "");
        contractPayrollItem = new SimpleShowItem(this, "合同约定工资", false, "");
        workingHoursItem = new SimpleShowItem(this, "工时制", false, "");
        contractStartItem = new SimpleShowItem(this, "合同开始日期", false, "");
        contractEndItem = new SimpleShowItem(this, "合同期满日期", false, "");
        entrustingPartyItem = new SimpleShowItem(this, "经办人", false, "");
        accountNameItem = new SimpleShowItem(this, "账户名", false, "");
        accountCertificateItem = new SimpleShowItem(this, "账号证件号码", false, "");
        accountItem = new SimpleShowItem(this, "账号", false, "");
        bankNameItem = new SimpleShowItem(this, "银行名称", false, "");
        bankAddressItem = new SimpleShowItem(this, "开户行地址", false, "");

        // The adapter holds the same list object that the callback later changes, which is why
        // notifyDataSetChanged alone refreshes the view.
        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(getResources().getColor(2131099814));

        // Runs last, once adapter exists, because the callback calls adapter.notifyDataSetChanged.
        loadContract();
    }

    @Override
    protected void setTitleBar() {
        // Only sets the title; the list background is set in initView.
        titleBar.setTitleText("劳动合同查看").setTitleTextColor(Color.WHITE);
    }

    public void loadContract() {
        // A new client is made per call, and the callback is set after request is issued, so this
        // relies on the result arriving asynchronously after setCallback.
        AsyncHttpClientUtil mClient = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();

        mClient.request(URLConstant.GET_PERSONCONTRACT, params);
        mClient.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {

            @Override
            public void onResult(boolean ret, Vesion2ResponeEnity respone) {
                // A false ret, a parse exception or a null bean all fall through to the no-data
                // path below.
                if (ret) {
                    try {
                        // The reply's entry is converted by JsonUtils into a PersonContractBean;
                        // any exception here is caught and treated as no data.
                        PersonContractBean personContractBean = (PersonContractBean) JsonUtils.fromJson(respone.entry, (Type) PersonContractBean.class);

                        if (personContractBean != null) {
                            companyNameItem.setValue(personContractBean.companyName);
                            dispatchPostItem.setValue(personContractBean.dispatchpost);
                            taxTypeItem.setValue(personContractBean.taxType);
                            probationMonthsItem.setValue(personContractBean.probationmonths);
                            probationPayrollItem.setValue(personContractBean.probatcionpayroll);
                            contractPayrollItem.setValue(personContractBean.contractpayroll);
                            workingHoursItem.setValue(personContractBean.workinghours);
                            contractStartItem.setValue(personContractBean.eagreeConBegindate);
                            contractEndItem.setValue(personContractBean.eagreeConEnddate);
                            entrustingPartyItem.setValue(personContractBean.entrustingparty);
                            accountNameItem.setValue(personContractBean.accountName);
                            accountCertificateItem.setValue(personContractBean.accountCertificateCode);
                            accountItem.setValue(personContractBean.account);
                            bankNameItem.setValue(personContractBean.bankName);
                            bankAddressItem.setValue(personContractBean.bankAddress);

                            // Rows are appended to whatever items holds; initView calls
                            // loadContract once, when items is still empty. This divider and the
                            // next ten rows form the contract group.
                            items.add(new DividerItem(mContext, 13));
                            items.add(companyNameItem);
                            items.add(dispatchPostItem);
                            items.add(taxTypeItem);
                            items.add(probationMonthsItem);
                            items.add(probationPayrollItem);
                            items.add(contractPayrollItem);
                            items.add(workingHoursItem);
                            items.add(contractStartItem);
                            items.add(contractEndItem);
                            items.add(entrustingPartyItem);

                            // The second divider starts the bank account group of five rows.
                            items.add(new DividerItem(mContext, 13));
                            items.add(accountNameItem);
                            items.add(accountCertificateItem);
                            items.add(accountItem);
                            items.add(bankNameItem);
                            items.add(bankAddressItem);

                            adapter.notifyDataSetChanged();

                            // Returning here keeps the no-data handling below for failed loads
                            // only.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Failure clears all rows and shows one no-data item, created on the first failure
                // and reused afterwards.
                items.clear();
                if (noDataItem == null) {
                    noDataItem = new ItemNoData(mContext);
                }
                items.add(noDataItem);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lazily created by the failure path in loadContract.
     */
    private ItemNoData noDataItem;

}
