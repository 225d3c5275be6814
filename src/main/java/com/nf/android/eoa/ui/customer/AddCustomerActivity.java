/*
 * Screen for creating a customer, or for editing one when the launching intent carries the
 * "MODIFY_CUSTOMER" extra. In edit mode initView requests the customer detail, and that callback
 * chains a second request for the contacts; fillForm fills the views only after both requests
 * succeed. The sharing state (shareIds, shareNames, selectedMembers), the contact list shared with
 * the adapter and editPosition are updated by the click handlers, the picker callback and
 * onActivityResult. Submit checks the name and type, then either updates the loaded customerInfo
 * or posts a new one, and finishes with RESULT_OK on success. Request codes 1, 2 and 4 make
 * onActivityResult append a contact, replace the edited one, or copy fields from a device contact.
 */
package com.nf.android.eoa.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.CustomerContactListAdapter;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.CustomerContactListRespone;
import com.nf.android.eoa.protocol.response.CustomerDetailRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ListPartitioner;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建客户界面
 */

public class AddCustomerActivity extends ImmersiveBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @BindView(R.id.company_name)
    EditText companyName;
    @BindView(R.id.company_address)
    EditText companyAddress;
    @BindView(R.id.customer_state)
    TextView customerState;
    @BindView(R.id.customer_share)
    TextView customerShare;
    @BindView(R.id.company_tel)
    EditText companyTel;
    @BindView(R.id.company_fax)
    EditText companyFax;
    @BindView(R.id.mail)
    EditText mail;
    @BindView(R.id.websit)
    EditText websit;
    @BindView(R.id.company_area)
    EditText companyArea;//区域
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.add_customer_contact)
    ImageView addCustomerContact;
    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.contact_list)
    ListView contactListView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * The adapter gets the same list object as customerContacts, so any change to that list shows
     * after notifyDataSetChanged.
     */
    private CustomerContactListAdapter contactAdapter;
    /**
     * Contacts shown in the list and sent on submit; filled from the server in edit mode and
     * changed through request codes 1 and 2.
     */
    private ArrayList<CustomerContact> customerContacts;
    /**
     * Chooses both the title text and, on submit, updateCustomer over saveNewCustomer.
     */
    private boolean isModify;
    /**
     * shareIds and shareNames are comma-joined user ids and names of the members the customer is
     * visible to, in the same order.
     */
    private String customerId, shareIds, shareNames;
    /**
     * Handed back to the picker as its preselection; null when the loaded customer has no
     * visibleId.
     */
    private DepMember[] selectedMembers;
    /**
     * Set only by loadCustomerDetail, so it stays null in create mode and until the detail request
     * succeeds.
     */
    private CustomerInfo customerInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_customer;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Only the presence of the extra counts; its value is never read.
        isModify = intent.hasExtra("MODIFY_CUSTOMER");
    }

    @Override
    protected void setTitleBar() {
        titleBar.setRightIcon(-1)
                .setTitle(getString(isModify ? R.string.modify_customer : R.string.create_customer));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The list must exist before the adapter is built, because the adapter keeps this
        // reference.
        customerContacts = new ArrayList<>();
        // Lets onWindowFocusChanged do its half-screen scroll once, on the first focus gain.
        needsInitialScroll = true;
        contactAdapter = new CustomerContactListAdapter(customerContacts, this, contactListView);
        contactListView.setAdapter(contactAdapter);
        if (isModify) {
            customerId = getIntent().getStringExtra("cusId");
            // Passing true shows the loading indicator for both chained requests.
            loadCustomerDetail(getActivity(), true, customerId);
        }
        bindListeners();
    }

    /**
     * One-shot flag: cleared the first time the window gains focus.
     */
    private boolean needsInitialScroll;

    /**
     * 加载客户姓名 model 基本信息
     */
    private void loadCustomerDetail(Activity activity, final boolean loadSharebles, final String customerId) {
        // Builds a request manager whose loading indicator follows loadSharebles, then fetches the
        // detail for customerId.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loadSharebles);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<CustomerDetailRespone> call = eoaApi.getCustomerDetail(customerId);
        call.enqueue(new BaseCallback<CustomerDetailRespone>(activity, requestManager) {
            @Override
            public void onResponse(Call<CustomerDetailRespone> call, Response<CustomerDetailRespone> response) {
                super.onResponse(call, response);
                CustomerDetailRespone respone = response.body();
                // When the body is null or success is false, nothing further runs and the form
                // stays empty.
                if (null != respone && respone.success) {
                    // customerInfo must be set before the contacts request, because that callback
                    // calls setContacts and fillForm on it.
                    customerInfo = respone.entry;
                    loadCustomerContacts(AddCustomerActivity.this.getActivity(), loadSharebles, customerId);
                }
            }
        });
    }

    /**
     * 加载客户对应的model的联系人信息
     */
    private void loadCustomerContacts(Activity activity, boolean loadSharebles, final String customerId) {
        // Same request set-up as loadCustomerDetail, here fetching the contacts list.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loadSharebles);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<CustomerContactListRespone> call = eoaApi.getCustomerComments(customerId);
        call.enqueue(new BaseCallback<CustomerContactListRespone>(activity, requestManager) {
            @Override
            public void onResponse(Call<CustomerContactListRespone> call, Response<CustomerContactListRespone> response) {
                super.onResponse(call, response);
                CustomerContactListRespone respone = response.body();
                if (null != respone && respone.success) {

                    // This local shadows the field; its entries are added to the field's list so
                    // the adapter keeps the same list object.
                    List<CustomerContact> customerContacts = respone.entry;
                    if (!customerContacts.isEmpty()) {
                        AddCustomerActivity.this.customerContacts.addAll(customerContacts);
                        customerInfo.setContacts(AddCustomerActivity.this.customerContacts);
                    }
                    // Runs whether or not any contacts came back, so the basic fields are always
                    // filled once both requests succeed.
                    fillForm(customerInfo);
                }
            }
        });
    }

    private void bindListeners() {
        // This activity handles all four clicks, and onClick tells them apart by view id.
        submit.setOnClickListener(this);
        customerState.setOnClickListener(this);
        customerShare.setOnClickListener(this);
        addCustomerContact.setOnClickListener(this);
        contactListView.setOnItemClickListener(this);
    }

    /**
     * 对应的store 客户信息的数据填充
     */
    private void fillForm(CustomerInfo customerInfo) {
        // Copies each customerInfo field into its matching view.
        this.companyName.setText(customerInfo.getName());
        this.companyAddress.setText(customerInfo.getAddress());
        this.mail.setText(customerInfo.getEmail());
        this.websit.setText(customerInfo.getWebsite());
        this.companyFax.setText(customerInfo.getFax());
        this.companyTel.setText(customerInfo.getTel());
        this.customerState.setText(customerInfo.getType());
        this.companyArea.setText(customerInfo.getArea());
        this.remark.setText(customerInfo.getRemark());
        String visibleId = customerInfo.visibleId;
        // Kept exactly as the server sent them, so a submit without opening the picker sends the
        // same sharing again.
        shareIds = customerInfo.visibleId;
        shareNames = customerInfo.visibleName;
        if(!TextUtils.isEmpty(visibleId)){
            // The ids are comma-separated, e.g. "7,9,12" gives three ids.
            String[] array = customerInfo.visibleId.split(",");
            // query the members in groups of 500 ids
            ListPartitioner<String> partitioner = new ListPartitioner<>();
            // For example, 1200 ids give three local queries with 500, 500 and 200 ids in their IN
            // clause.
            List<String[]> subLists = partitioner.splitArray(array, 500);
            List<DepMember> depMembers = new ArrayList<>();
            for (int i = 0; i < subLists.size(); i++) {
                String[] arrays = subLists.get(i);
                List<String> groupList = Arrays.asList(arrays);
                // Looks the ids up in the local DepMember table; ids not found there are dropped,
                // so selectedMembers can be shorter than the id list.
                List<DepMember> members = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder()
                        .where(DepMemberDao.Properties.User_id.in(groupList))
                        .build()
                        .list();
                if (members.size() > 0) {
                    depMembers.addAll(members);
                }
            }
            selectedMembers = new DepMember[depMembers.size()];
            // Copies the found members into an array of exactly the found size.
            selectedMembers = depMembers.toArray(selectedMembers);
            if (selectedMembers.length > 0) {
                // Label: one member shows just the name, three show the first name followed by
                // "等3人"; when no member was found, the label is left unchanged.
                customerShare.setText(selectedMembers[0].user_name + (selectedMembers.length > 1 ? "等" + selectedMembers.length + "人" : ""));
            }
        }else{
            // Null makes the picker open without a preselection.
            selectedMembers = null;
        }
        // Redraws the contact list, which the contacts callback may have filled.
        contactAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_share:
                // 分配
                ActivityResultHelper resultHelper = new ActivityResultHelper(getActivity());
                Intent chooseIntent = new Intent(getActivity(), ContactPickActivity.class);
                chooseIntent.putExtra("isSingleMode", false);
                // A preselection is passed only when at least one member is selected.
                if (null != selectedMembers && selectedMembers.length > 0) {
                    chooseIntent.putExtra("reChooseDepmembers", selectedMembers);
                }
                resultHelper.startForResult(chooseIntent, new ActivityResultHelper.ActivityResultCallback() {

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {

                            DepMember[] members = (DepMember[]) data.getSerializableExtra("depMembersArrays");
                            if (members != null) {
                                // More than 50 members, e.g. 51, shows a toast and keeps the
                                // earlier selection; 50 is accepted.
                                if (members.length > 50) {
                                    ToastUtils.showShortToast("最多只能选择50人");
                                    return;
                                }
                                selectedMembers = members;
                                StringBuilder sb = new StringBuilder();
                                StringBuilder sb1 = new StringBuilder();
                                // Builds both comma-joined strings in one pass, e.g. members A (id
                                // 7) and B (id 9) give names "A,B" and ids "7,9", with no comma
                                // after the last one.
                                for (int i = 0; i < selectedMembers.length; i++) {
                                    DepMember member = selectedMembers[i];
                                    sb.append(member.user_name);
                                    sb1.append(member.user_id);
                                    if (i != selectedMembers.length - 1) {
                                        sb.append(",");
                                        sb1.append(",");
                                    }
                                }
                                shareIds = sb1.toString();
                                shareNames = sb.toString();
                                // Unlike fillForm, the count suffix is added even for one member,
                                // e.g. "A等1人".
                                customerShare.setText(selectedMembers[0].getUserName() + "等" + selectedMembers.length + "人");
                            } else {
                                // No returned array clears the sharing; the empty strings are sent
                                // by updateCustomer, but saveNewCustomer skips them.
                                shareIds = "";
                                shareNames = "";
                                customerShare.setText("");
                            }
                        }
                    }
                });
                break;
            case R.id.submit:
                // Nothing is sent unless the name and the type are both filled.
                if (validateInput()) {
                    if (isModify) {
                        updateCustomer();
                    } else {
                        saveNewCustomer(getActivity(), true);
                    }
                }
                break;
            case R.id.customer_state:
                // Opens a list dialog of customer types; the chosen text goes into customerState,
                // which validateInput requires.
                DialogUtils.showResourceListDialog(this, getString(R.string.customer_type), R.array.array_customer_type,
                        new DialogUtils.ItemSelectListener() {
                            @Override
                            public void onItemSelect(Dialog dialog, String select, int position) {
                                customerState.setText(select);
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.add_customer_contact:
                // Request code 1: onActivityResult appends the returned contact.
                startActivityForResult(new Intent(AddCustomerActivity.this, AddCustomerContactActivity.class), 1);
                break;
        }
    }

    private void updateCustomer() {
        // Edits the loaded object in place; a submit before the detail has loaded does nothing.
        CustomerInfo customer = customerInfo;
        if (customer == null) {
            return;
        }
        customer.setAddress(this.companyAddress.getText().toString());
        customer.setArea(this.companyArea.getText().toString());
        customer.setEmail(this.mail.getText().toString());
        customer.setWebsite(this.websit.getText().toString());
        customer.setFax(this.companyFax.getText().toString());
        customer.setName(this.companyName.getText().toString());
        customer.setRemark(this.remark.getText().toString());
        customer.setTel(this.companyTel.getText().toString());
        customer.setType(this.customerState.getText().toString());
        // Only a null check, so an empty string from clearing the picker is sent and clears the
        // visible members.
        if (shareIds != null) {
            customer.setVisibleId(shareIds);
            customer.setVisibleName(shareNames);
        }
        // The owner is always set to the signed-in user's id.
        customer.setUserId(UserInfoBean.getInstance().getId());
        // Sends the current list, including contacts added or edited on this screen.
        customer.setContacts(customerContacts);
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<BaseRespone> call = eoaApi.updateCustomer(customer);
        call.enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                // Only a successful body shows the toast, sets RESULT_OK and closes; any other
                // result leaves the screen open.
                if (null != response.body() && response.body().success) {
                    ToastUtils.showShortToast("更新客户信息成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Checks the name first, then the type, and shows the empty field's hint as the message, so
     * only the first missing field is reported.
     */
    private boolean validateInput() {

        if (TextUtils.isEmpty(companyName.getText())) {
            ToastUtils.showShortToast(companyName.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(customerState.getText())) {
            ToastUtils.showShortToast(customerState.getHint().toString());
            return false;
        }
        return true;
    }

    /**
     * Builds a new customer from the current form and posts it; loadSharebles controls the loading
     * indicator.
     */
    public void saveNewCustomer(Activity activity, boolean loadSharebles) {
        CustomerInfo customer = new CustomerInfo();
        customer.setAddress(this.companyAddress.getText().toString());
        customer.setArea(this.companyArea.getText().toString());
        customer.setEmail(this.mail.getText().toString());
        customer.setWebsite(this.websit.getText().toString());
        customer.setFax(this.companyFax.getText().toString());
        customer.setName(this.companyName.getText().toString());
        customer.setRemark(this.remark.getText().toString());
        customer.setTel(this.companyTel.getText().toString());
        customer.setType(this.customerState.getText().toString());
        // Unlike updateCustomer, both null and empty shareIds leave the visible fields unset.
        if (!TextUtils.isEmpty(shareIds)) {
            customer.setVisibleId(shareIds);
            customer.setVisibleName(shareNames);
        }
        customer.setUserId(UserInfoBean.getInstance().getId());
        // The contacts sent are never null: an empty list goes out when none were added.
        if (!customerContacts.isEmpty()) {
            customer.setContacts(customerContacts);
        } else {
            customer.setContacts(new ArrayList<CustomerContact>());
        }
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loadSharebles);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<BaseRespone> call = eoaApi.saveCustomer(customer);
        call.enqueue(new BaseCallback<BaseRespone>(activity, requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (null != response.body() && response.body().success) {
                    // The caller gets RESULT_OK with an empty intent.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    AddCustomerActivity.this.finish();
                }
            }
        });
    }

    /**
     * Results that are not RESULT_OK are ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // Remove then add at editPosition puts the edited contact back in the same row;
                // editPosition is set by onItemClick and reset to -1 afterwards.
                customerContacts.remove(editPosition);
                customerContacts.add(editPosition, (CustomerContact) data.getSerializableExtra("bean"));
                editPosition = -1;
                contactAdapter.notifyDataSetChanged();
            } else if (requestCode == 4) {
                // Only this branch checks data for null.
                if (null == data)
                    return;
                Uri contactUri = data.getData();

                // The last segment of the picked contact's URI is used as CONTACT_ID, and every
                // data row of that contact is read in turn.
                String id = contactUri.getLastPathSegment();
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null,
                        ContactsContract.Data.CONTACT_ID + " = ?", new String[]{id}, null);
                while (cursor.moveToNext()) {
                    String mimeType = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Data.MIMETYPE));
                    String data1 = cursor
                            .getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));

                    // For an organization row DATA1 holds the company, and it is put before the
                    // display name, e.g. "A" and "B" give "A——B".
                    if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // 如果获取到该 mime type 则输出该 mime type 中的相关内容
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        if (!TextUtils.isEmpty(data1)) {
                            name = data1 + "——" + name;
                        }
                        companyName.setText(name);
                    } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        companyAddress.setText(data1);
                    } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // DATA2 is the phone type: a mobile number goes to the tel field and any
                        // other type to the fax field; later rows overwrite earlier ones.
                        int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.DATA2));
                        if (type == CommonDataKinds.Phone.TYPE_MOBILE) {
                            companyTel.setText(data1);
                        } else {
                            companyFax.setText(data1);
                        }
                    } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        websit.setText(data1);
                    } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        mail.setText(data1);
                    } else if (CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        remark.setText(data1);
                    }
                }
                // Closed after all rows have been read.
                cursor.close();

            } else if (requestCode == 1) {
                // Request code 1 appends the returned contact at the end of the list.
                customerContacts.add((CustomerContact) data.getSerializableExtra("bean"));
                contactAdapter.notifyDataSetChanged();
                // Posting the scroll lets it run after the list has laid out the new row, so the
                // bottom includes it.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                    }
                });
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && needsInitialScroll) {
            needsInitialScroll = false;
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    // scroll down by half the screen height
                    scrollView.scrollTo(0, (int) ((getResources().getDisplayMetrics().heightPixels) * 0.5));
                }
            });
        }

    }

    /**
     * Row being edited through request code 2; -1 means none.
     */
    private int editPosition = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Sends the tapped contact as "bean" and remembers its row, so the result for request code
        // 2 can replace it.
        Intent intent = new Intent(this, AddCustomerContactActivity.class);
        intent.putExtra("bean", this.customerContacts.get(position));
        editPosition = position;
        startActivityForResult(intent, 2);
    }

}
