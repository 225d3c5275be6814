/*
 * Shows one pending customer change for approval and lets the reviewer agree or decline it. The
 * approval record arrives as a Parcelable extra named bean. Its fields fill the views, then a
 * detail request keyed by its approval id is sent, with ApprovalDetailCallback handling the reply.
 * The decision is not sent from here: it is handed back to the starting activity as the result
 * extra state. Tapping a contact opens it in AddCustomerContactActivity.
 */
package com.nf.android.eoa.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.CustomerContactAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.ApprovalCustomerBean;
import com.nf.android.eoa.protocol.response.CustomerContactBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 客户审批中某一条审批的详情
 */
public class ModifyDetialActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.m_name)
    private TextView nameView;
    @InjectView(R.id.modify_desc)
    private TextView descView;
    @InjectView(R.id.modify_time)
    private TextView timeView;
    @InjectView(R.id.customer_company_name)
    private TextView companyNameView;
    @InjectView(R.id.customer_company_address)
    private TextView companyAddressView;
    @InjectView(R.id.customer_state)
    private TextView stateView;
    @InjectView(R.id.customer_company_tel)
    private TextView telView;
    @InjectView(R.id.customer_company_fax)
    private TextView faxView;
    @InjectView(R.id.customer_company_mail)
    private TextView mailView;
    @InjectView(R.id.customer_company_website)
    private TextView websiteView;
    @InjectView(R.id.customer_company_area)
    private TextView areaView;
    @InjectView(R.id.customer_company_remark)
    private TextView remarkView;
    @InjectView(R.id.agree_tv)
    private TextView agreeView;
    @InjectView(R.id.unagree_tv)
    private TextView disagreeView;


    /**
     * Set from the starting Intent in initData; every later step reads it, so the extra is
     * required.
     */
    private ApprovalCustomerBean approvalBean;

    CustomerContactAdapter contactAdapter;
    /**
     * Starts empty and is shared with contactAdapter; onItemClick indexes it by list position.
     */
    ArrayList<CustomerContactBean> contacts;

    @InjectView(R.id.customer_contact_list)
    private ListView contactListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.modify_detail));
        setContentView(R.layout.modify_customer_detail_activity);

        initData();
    }

    /**
     * The adapter and listener are attached before bindData, which then fills the views and starts
     * the detail request, so the list is ready before any reply.
     */
    private void initData() {
        approvalBean = getIntent().getParcelableExtra("bean");
        contacts = new ArrayList<CustomerContactBean>();
        contactAdapter = new CustomerContactAdapter(contacts, this, contactListView, false);
        contactListView.setOnItemClickListener(this);
        contactListView.setAdapter(contactAdapter);
        bindData();
    }

    /**
     * Shows the record as passed in; only after that are the buttons wired and the detail request
     * sent.
     */
    private void bindData() {
        nameView.setText(approvalBean.getUsername());
        descView.setText(approvalBean.getUpdate_remark());
        timeView.setText(approvalBean.getInfo_date());
        companyNameView.setText(approvalBean.getCus_name());
        companyAddressView.setText(approvalBean.getCus_address());
        stateView.setText(approvalBean.getCus_type());
        telView.setText(approvalBean.getCus_tel());
        faxView.setText(approvalBean.getCus_fax());
        mailView.setText(approvalBean.getCus_email());
        websiteView.setText(approvalBean.getCus_website());
        areaView.setText(approvalBean.getCus_area());
        remarkView.setText(approvalBean.getCus_remark());
        bindListeners();
        requestDetail();
    }

    private void bindListeners() {
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
    }

    private void requestDetail() {
        final String url = ApiUrls.APPROVAL_CUSTOMER_DETAIL;
        HttpRequester httpRequester = new HttpRequester(this, false);
        RequestParams params = new RequestParams();
        // Only the approval id is sent; the rest of the screen comes from the passed record.
        params.put("appr_id", approvalBean.getAppr_id());
        httpRequester.setRequest(url, params);
        ApprovalDetailCallback handler = new ApprovalDetailCallback(this);
        httpRequester.execute(handler);
    }

    @Override
    public void onClick(View v) {
        // Only the agree and disagree views use this listener. Agree maps to state 1 and anything
        // else to 2, returned with RESULT_OK before the screen closes.
        Intent intent = new Intent();
        intent.putExtra("state", v.getId() == R.id.agree_tv ? 1 : 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AddCustomerContactActivity.class);
        intent.putExtra("bean", (java.io.Serializable) contacts.get(position));
        intent.putExtra("flag", 2);
        startActivity(intent);
    }
}
