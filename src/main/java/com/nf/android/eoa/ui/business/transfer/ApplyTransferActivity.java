/*
 * Shows a form for applying to transfer social insurance as a list of input and pick rows, then
 * submits it to the server. initView builds the rows, wires row clicks and the submit button, and
 * fills the rows from a draft saved in preferences. Pick dialogs store two values: a display name
 * in the row and a code in a field, and only the codes are sent. onDestroy writes every row back
 * to the draft, so unfinished input survives closing the screen. A successful submit opens the
 * result screen and finishes this one.
 */
package com.nf.android.eoa.ui.business.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.ApplyTransferBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.business.BusinessResultActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.CodeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请转移
 */
public class ApplyTransferActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.bottom_submit)
    Button bottomSubmit;

    private InputItem originalCompanyItem;//原来工作单位
    private PickItem companyTypeItem;//单位性质
    private InputItem postcodeItem;//邮政编码
    private PickItem regionItem;//单位地区
    private InputItem detailAddressItem;//详细地址
    private PickItem linkItem;//联系函发往
    private EditTextItem remarksItem;//备注


    private ListModuleAdapter listAdapter;
    private List<AbsListItem> items;

    private Dialog regionDialog;

    /**
     * Server codes behind the names shown in the company type, region and link rows. They are set
     * by the pick dialogs or by restoreDraft, then sent by submitApplication.
     */
    private String companyTypeCode;
    private String applyAddressCode;
    private String sendTypeCode;

    /**
     * Both come from the launching intent and may be null; they go into the request only when both
     * are non-empty.
     */
    private String businessId;
    private String state;
    private boolean submitting;

    @Override
    protected int getLayout() {
        return R.layout.activity_apply_transfer;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra yields null here; submitApplication then sends neither id nor state.
        businessId = intent.getStringExtra("businessId");
        state = intent.getStringExtra("state");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        originalCompanyItem = new InputItem(this, "原工作单位", true, "请输入");
        companyTypeItem = new PickItem(this, "单位性质", true, "请选择");
        postcodeItem = new InputItem(this, "邮政编码", true, "请输入");
        // Gives the postcode field a numeric keyboard; its value is still read and sent as text.
        postcodeItem.setInputType(InputType.TYPE_CLASS_NUMBER);

        regionItem = new PickItem(this, "单位地区", true, "请选择");
        detailAddressItem = new InputItem(this, "详细地址", true, "请输入");


        linkItem = new PickItem(this, "联系函发往", true, "请选择");
        remarksItem = new EditTextItem(this, "备注", false, "请输入");
        items = new ArrayList<>();
        // Dividers split the form into three blocks: company details, where the letter is sent,
        // and remarks.
        items.add(new DividerItem(this, 13));
        items.add(originalCompanyItem);
        items.add(companyTypeItem);
        items.add(postcodeItem);
        items.add(regionItem);
        items.add(detailAddressItem);
        items.add(new DividerItem(this, 13));
        items.add(linkItem);
        items.add(new DividerItem(this, 13));
        items.add(remarksItem);

        listAdapter = new ListModuleAdapter(this, items);
        listView.setAdapter(listAdapter);
        // onItemClick matches clicked rows by identity against the fields, so these exact
        // instances must be the ones added to the list.
        listView.setOnItemClickListener(this);


        bottomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when every required row is filled; submitApplication repeats the
                // same check itself.
                if (validateInput())
                    submitApplication();
            }
        });

        // Runs after the rows exist, because it writes the saved values into them.
        restoreDraft();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored before data is read, since data may then carry
        // no extras.
        if (resultCode != Activity.RESULT_OK)
            return;

        String name = data.getStringExtra("code_name");
        String value = data.getStringExtra("code_value");
        // Only the request with this code updates the company type row and its code; other codes
        // just refresh the list.
        if (requestCode == 4534) {
            companyTypeItem.setValue(name);
            companyTypeCode = value;
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs after a successful submit finishes the activity, so the submitted values
        // remain as the draft.
        saveDraft();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Divider, input and remarks rows match no branch below, so clicking them does nothing
        // here.
        Object item = listAdapter.getItem(position);
        if (item == companyTypeItem) {
            // The key names the option list to load; the callback puts the chosen name in the row
            // and keeps the value as the code.
            DialogUtils.showItemListDialog(this, "请选择", "SHEBAO_COMPANY_TYPE", new DialogUtils.ItemClickListener() {
                @Override
                public void onSelect(Dialog dialog, String name, String value, int pos) {
                    companyTypeItem.setValue(name);
                    companyTypeCode = value;

                    listAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if (item == regionItem) {
            // The address dialog is built once and shown again on later clicks, so it keeps its
            // earlier selection state.
            if (regionDialog != null) {
                regionDialog.show();
                return;
            }
            regionDialog = DialogUtils.showAddressDialog(this, new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... codeItems) {
                    CodeItem item = null;
                    StringBuffer sb = new StringBuffer();
                    // Joins the names of all non-null levels, each followed by a space, and
                    // remembers the last non-null one. For example, levels province, city, null
                    // give "province city " and take the city's code.
                    for (CodeItem it : codeItems)
                        if (it != null) {
                            sb.append(it.name);
                            item = it;
                            sb.append(" ");
                        }
                    // 取最后一级选中的地区编码
                    applyAddressCode = item.value;

                    regionItem.setValue(sb.toString());
                    listAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if (item == linkItem) {
            // Same pattern as the company type pick, using the option list for where the contact
            // letter is sent.
            DialogUtils.showItemListDialog(this, "请选择", "LINK_TO_SHEBAOJIGOU", new DialogUtils.ItemClickListener() {
                @Override
                public void onSelect(Dialog dialog, String name, String value, int pos) {
                    linkItem.setValue(name);
                    sendTypeCode = value;

                    listAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
    }


    @Override
    protected void setTitleBar() {
        // 0xffffffff is opaque white in ARGB.
        titleBar.setTitle(getString(R.string.apply_transfer)).setTitleColor(0xffffffff);
    }

    private boolean validateInput() {
        String msg = null;
        boolean valid = false;

        // Checks run in form order and stop at the first empty required row, so only one message
        // is shown at a time; remarks are optional.
        if (TextUtils.isEmpty(originalCompanyItem.getValue()))
            msg = "请填写原工作单位名称";
        else if (TextUtils.isEmpty(companyTypeItem.getValue()))
            msg = "请填写工作单位性质";
        else if (TextUtils.isEmpty(postcodeItem.getValue()))
            msg = "请填写申请人邮政编码";
        else if (TextUtils.isEmpty(regionItem.getValue()))
            msg = "请选择通讯地址";
        else if (TextUtils.isEmpty(detailAddressItem.getValue()))
            msg = "请填写详细地址";
        else if (TextUtils.isEmpty(linkItem.getValue()))
            msg = "请选择联系函发往地址";
        else
            valid = true;

        // msg is always set when valid is false, because every failing branch assigns it.
        if (!valid) {
            ToastUtils.showShortToast(msg);
        }
        return valid;
    }

    private void saveDraft() {
        // Both names and codes are stored, so a restored form can show text and still submit the
        // right codes.
        ApplyTransferBean bean = new ApplyTransferBean();
        bean.setOldCompanyName(originalCompanyItem.getValue());
        bean.setCompanyTypeName(companyTypeItem.getValue());
        bean.setCompanyType(companyTypeCode);
        bean.setApplyAddressName(regionItem.getValue());
        bean.setApplyAddress(applyAddressCode);
        bean.setDetailAddress(detailAddressItem.getValue());
        bean.setApplyAddressPostcode(postcodeItem.getValue());
        bean.setSendTypeName(linkItem.getValue());
        bean.setSendType(sendTypeCode);
        bean.setRemarks(remarksItem.getValue());

        // This key must match the one read in restoreDraft.
        PrefsUtil.save("business_apply_transfer", bean);
    }

    private void submitApplication() {

        if (!validateInput())
            return;

        AsyncHttpClientUtil client = new AsyncHttpClientUtil(mContext);

        RequestParams params = new RequestParams();
        // id and state are sent together or not at all.
        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(state)) {
            params.put("id", businessId);
            params.put("state", state);
        }
        params.put("userId", UserInfoBean.getInstance().getId());
        params.put("oldCompanyName", originalCompanyItem.getValue());
        // Codes, not the display names in the rows, are what the server receives for the picked
        // fields.
        params.put("companyType", companyTypeCode);
        params.put("applyAddress", applyAddressCode);
        params.put("detailAddress", detailAddressItem.getValue());
        params.put("applyAddressPostcode", postcodeItem.getValue());
        params.put("sendType", sendTypeCode);

        // Remarks are added only when filled; the other fields are sent even if their code is
        // null.
        if (!TextUtils.isEmpty(remarksItem.getValue()))
            params.put("remarks", remarksItem.getValue());

        client.request(URLConstant.SAVE_MOVE_INSURANCE, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity entity) {
                // On success the result screen gets the transfer title as its result type, and
                // this activity closes.
                if (success) {
                    submitting = false;

                    Intent intent = new Intent(mContext, BusinessResultActivity.class);
                    intent.putExtra("business_result_type", getString(R.string.apply_transfer));
                    startActivity(intent);

                    ApplyTransferActivity.this.finish();
                } else {
                    // With no response entity, a failure shows nothing; otherwise the server's
                    // message is shown.
                    if (entity != null)
                        ToastUtils.showShortToast("" + entity.message);
                }
            }
        });
    }

    private void restoreDraft() {
        // The cast assumes the stored object under this key is an ApplyTransferBean. With no
        // draft, bean is null and the rows keep their empty state.
        ApplyTransferBean bean = (ApplyTransferBean) PrefsUtil.get("business_apply_transfer");
        if (bean != null) {
            originalCompanyItem.setValue(bean.getOldCompanyName());
            companyTypeItem.setValue(bean.getCompanyTypeName());
            companyTypeCode = bean.getCompanyType();
            regionItem.setValue(bean.getApplyAddressName());
            applyAddressCode = bean.getApplyAddress();
            detailAddressItem.setValue(bean.getDetailAddress());
            postcodeItem.setValue(bean.getApplyAddressPostcode());
            linkItem.setValue(bean.getSendTypeName());
            sendTypeCode = bean.getSendType();
            remarksItem.setValue(bean.getRemarks());
        }
    }

}
