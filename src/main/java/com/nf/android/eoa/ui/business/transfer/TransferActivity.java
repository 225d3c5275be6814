/*
 * Shows and submits a form asking for a transfer of a person's file from their current work unit
 * to another unit, with an optional section for handing the job to someone else. The form is a
 * ListView driven by ListModuleAdapter over one shared list of item objects; refreshItems rebuilds
 * that list when the delegation checkbox changes. The address picker and the retrieval-method
 * picker put a display name into their PickItem and keep the matching code in letterAddress or
 * letterType. Field values are saved as a TransferBean draft in preferences under
 * "business_transfer" when the activity is destroyed, and read back right after the items are
 * built. Submitting runs validate first, then posts the fields and, on success, opens
 * BusinessResultActivity and finishes.
 */
package com.nf.android.eoa.ui.business.transfer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.TransferBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.business.BusinessResultActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.IdCardValidator;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.CodeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for row clicks itself so it can open a picker dialog for the two PickItem rows.
 */
public class TransferActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.bottomSubmit) Button bottomSubmit;

    /**
     * Backing list for the adapter, which is created over it in initItems; its order is the
     * display order, and refreshItems clears and refills it in place.
     */
    private List<AbsListItem> items;
    private ListModuleAdapter adapter;

    /**
     * Each form row is held in a field so that onItemClick can match the clicked row by identity
     * and saveDraft, submit and validate can read its value.
     */
    private InputItem companyName;
    private InputItem filingReason;
    private InputItem filingUnit;
    private InputItem postcode;
    private PickItem unitAddress;
    private InputItem detailAddress;
    private PickItem filingMethod;
    private EditTextItem remarks;

    private CheckboxItem entrustOtherToggle;
    private StyledTextItem entrustTip;
    private InputItem entrustPerson;
    private InputItem entrustIdCard;
    private InputItem coverEntrustPerson;
    private InputItem coverEntrustIdCard;
    private EditTextItem entrustRelease;

    /**
     * Built on the first tap of the address row, then shown again on later taps, so the picker is
     * not rebuilt each time.
     */
    private Dialog addressDialog;

    /**
     * These two codes are kept apart from the text shown in unitAddress and filingMethod: the
     * codes are what submit sends, while the names are only shown and saved in the draft.
     */
    private String letterAddress;//单位地址编码
    private String letterType;//取档方式枚举值

    /**
     * Both come from the launching intent; submit adds them to the request only when both are
     * non-empty.
     */
    private String businessId;//业务id
    private String state;//业务当前状态

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        businessId = intent.getStringExtra("businessId");
        state = intent.getStringExtra("state");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters, because restoreDraft writes into the items that initItems creates and
        // calls refreshItems, which uses the adapter.
        initItems();
        restoreDraft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves whatever the form holds when the screen goes away, so a half-filled form is there
        // the next time it opens.
        saveDraft();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by object identity, not by position, because refreshItems changes how
        // many rows come before a given row.
        Object item = adapter.getItem(position);
        if (item == filingMethod) {
            DialogUtils.showItemListDialog(this, "请选择取档方式", "FILING_MODEL", new DialogUtils.ItemClickListener() {
                @Override
                public void onSelect(Dialog dialog, String name, String value, int position) {
                    filingMethod.setValue(name);
                    // The row shows the option's name, while the option's value is what gets
                    // submitted as getLetterType.
                    letterType = value;
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if (item == unitAddress) {
            if (addressDialog != null) {
                addressDialog.show();
            } else {
                addressDialog = DialogUtils.showAddressDialog(this, new AddressSelectListener() {
                    @Override
                    public void onSelected(Dialog dialog, CodeItem... items) {
                        StringBuffer address = new StringBuffer();
                        CodeItem last = null;
                        // Joins the names of the non-null levels, each followed by a space; for
                        // levels A, null, B the text is "A B " and last is B.
                        for(CodeItem item : items){
                            if(item != null){
                                address.append(item.name);
                                address.append(" ");
                                last = item;
                            }
                        }
                        // The code of the deepest chosen level is the one used as the address
                        // code.
                        letterAddress = last.value;
                        unitAddress.setValue(address.toString());
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(getString(R.string.transfer)).setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_transfer;
    }

    /**
     * Copies every field into a TransferBean, including the delegation fields even when the
     * checkbox is off, so they survive a reload.
     */
    private void saveDraft(){
        TransferBean businessBean = new TransferBean();
        businessBean.setNowCompanyName(companyName.getValue());
        businessBean.setFilingRelease(filingReason.getValue());
        businessBean.setFilingCompanyName(filingUnit.getValue());
        businessBean.setLetterAddressPostcode(postcode.getValue());

        businessBean.setLetterAddressName(unitAddress.getValue());
        businessBean.setLetterAddress(letterAddress);

        businessBean.setDetailAddress(detailAddress.getValue());
        businessBean.setGetLetterTypeName(filingMethod.getValue());
        businessBean.setGetLetterType(letterType);
        businessBean.setRemarks(remarks.getValue());

        businessBean.setEntrustPerson(entrustPerson.getValue());
        businessBean.setEntrustIdCard(entrustIdCard.getValue());
        businessBean.setCoverEntrustPerson(coverEntrustPerson.getValue());
        businessBean.setCoverEntrustIdCard(coverEntrustIdCard.getValue());
        businessBean.setEntrustRelease(entrustRelease.getValue());

        // The checkbox state is stored as the string "1" or "0"; restoreDraft reopens the
        // delegation section only on "1".
        if(entrustOtherToggle.isChecked()){
            businessBean.setEntrustOtherPerson("1");
        }else{
            businessBean.setEntrustOtherPerson("0");
        }

        //保存草稿
        PrefsUtil.putObject("business_transfer", businessBean);
    }

    //提交操作
    private void submit(){

        //表单验证
        if(!validate()) return;

        AsyncHttpClientUtil client = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();

        // An id and state present means an existing request is being sent again rather than a new
        // one created.
        if(!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(state)){
            //重新提交已有业务时带上业务id和状态
            params.put("id", businessId);
            params.put("state", state);
        }
        // Every request carries the id of the signed-in user from the UserInfoBean singleton.
        params.put("userId", UserInfoBean.getInstance().getId());

        params.put("nowCompanyName", companyName.getValue());

        params.put("filingRelease", filingReason.getValue());
        params.put("filingCompanyName", filingUnit.getValue());
        params.put("letterAddressPostcode", postcode.getValue());

        //单位地址编码
        params.put("letterAddress", letterAddress);

        params.put("detailAddress", detailAddress.getValue());
        //取档方式枚举值
        params.put("getLetterType", letterType);
        params.put("remarks", remarks.getValue());

        // The delegation fields are sent only while the checkbox is on; with it off, just
        // entrustOtherPerson "0" goes out.
        if(entrustOtherToggle.isChecked()){
            //是否委托他人办理
            params.put("entrustOtherPerson", "1");

            //委托人
            params.put("entrustPerson", entrustPerson.getValue());
            //委托人身份证号
            params.put("entrustIdCard", entrustIdCard.getValue());
            //受托人
            params.put("coverEntrustPerson", coverEntrustPerson.getValue());
            //受托人身份证号
            params.put("coverEntrustIdCard", coverEntrustIdCard.getValue());
            //委托备注
            params.put("entrustRelease", entrustRelease.getValue());
        }else{
            params.put("entrustOtherPerson", "0");
        }

        // Posts the collected parameters; the callback below handles the reply, parsed as
        // Vesion2ResponeEnity.
        client.request(URLConstant.SAVE_FILINGLETTER_INFO, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isSuccess, Vesion2ResponeEnity response) {
                // On success the user sees the shared result screen, labelled with the transfer
                // title, and this screen closes.
                if(isSuccess){
                    Intent intent = new Intent(mContext, BusinessResultActivity.class);
                    intent.putExtra("business_result_type", getString(R.string.transfer));
                    startActivity(intent);
                    finish();
                }else{
                    if(response != null){
                        // Concatenating with "" keeps a null message from breaking the toast text.
                        ToastUtils.showShortToast("" + response.message);
                    }
                }
            }
        });

    }

    //表单验证
    private boolean validate(){
        // Checks the required fields in display order, stopping at the first failure and toasting
        // its message; postcode and both remarks fields are optional and never checked.
        String errorText = "";
        boolean isPass = false;
        if(TextUtils.isEmpty(companyName.getValue())){
            errorText = "请填写现工作单位";
        }
        else if(TextUtils.isEmpty(filingReason.getValue())){
            errorText = "请填写调档原因";
        }
        else if(TextUtils.isEmpty(filingUnit.getValue())){
            errorText = "请填写调档单位";
        }
        else if(TextUtils.isEmpty(unitAddress.getValue())){
            errorText = "请选择调档单位地址";
        }
        else if(TextUtils.isEmpty(detailAddress.getValue())){
            errorText = "请填写详细地址";
        }
        else if(TextUtils.isEmpty(filingMethod.getValue())){
            errorText = "请选择取档方式";
        }
        else {
            // With delegation on, both names must be filled in and both ID numbers must be
            // non-empty and pass IdCardValidator.
            if(entrustOtherToggle.isChecked()){
                //验证委托选项信息
                if(TextUtils.isEmpty(entrustPerson.getValue())){
                    errorText = "请填写委托人";
                }
                else if(TextUtils.isEmpty(entrustIdCard.getValue())){
                    errorText = "请填写委托人身份证号";
                }
                else if(!IdCardValidator.isValidIdCard(entrustIdCard.getValue())){
                    errorText = "委托人身份证错误，请填写正确的身份证";
                }
                else if(TextUtils.isEmpty(coverEntrustPerson.getValue())){
                    errorText = "请填写受托人";
                }
                else if(TextUtils.isEmpty(coverEntrustIdCard.getValue())){
                    errorText = "请填写受托人身份证号";
                }
                else if(!IdCardValidator.isValidIdCard(coverEntrustIdCard.getValue())){
                    errorText = "受托人身份证错误，请填写正确的身份证";
                }else {
                    isPass = true;
                }
            }
            else {
                // Delegation off: none of the delegation fields are checked.
                isPass = true;
            }
        }

        if(!isPass){
            ToastUtils.showShortToast(errorText);
        }

        return isPass;
    }

    /**
     * Builds every row, including the hidden delegation rows, so that saveDraft and restoreDraft
     * can always read and write them; only the first fourteen rows go into the list here.
     */
    private void initItems(){
        companyName = new InputItem(this, "现工作单位", true, "请输入");
        filingReason = new InputItem(this, "调档原因", true, "请输入");
        filingUnit = new InputItem(this, "调档单位", true, "请输入");
        postcode = new InputItem(this, "邮政编码", false, "请输入");
        postcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        unitAddress = new PickItem(this, "单位地址", true, "请选择");
        detailAddress = new InputItem(this, "详细地址", true, "请输入");
        filingMethod = new PickItem(this, "取档方式", true, "请选择");
        remarks = new EditTextItem(this, "备注", false, "请输入");
        entrustOtherToggle = new CheckboxItem(this, "委托他人办理");
        // The click is handled only on the view with id checkbox inside the row, and it both flips
        // the state and shows or hides the delegation rows.
        entrustOtherToggle.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = entrustOtherToggle.isChecked();
                // Reads the state before flipping it, so the list is rebuilt to match the new
                // state.
                entrustOtherToggle.setChecked2(!isChecked);
                refreshItems(entrustOtherToggle.isChecked());
            }
        }, new int[]{R.id.checkbox});
        entrustTip = new StyledTextItem(this, "取档时须提供委托方和受托方身份证原件、复印件和委托书", getResources().getColor(R.color.orange));
        entrustTip.setGravity(Gravity.LEFT);
        entrustTip.setTextSizeRes(R.dimen.ts_secondary);
        entrustPerson = new InputItem(this, "委托人", true, "请输入");
        entrustIdCard = new InputItem(this, "身份证号", true, "请输入");
        // ID entry is limited to digits and uppercase X.
        entrustIdCard.setAllowedChars("0123456789X");

        coverEntrustPerson = new InputItem(this, "受托人", true, "请输入");
        coverEntrustIdCard = new InputItem(this, "身份证号", true, "请输入");
        coverEntrustIdCard.setAllowedChars("0123456789X");

        entrustRelease = new EditTextItem(this, "备注", false, "备注信息");
        items = new ArrayList<>();
        // Spacer row; every divider in this screen is created with the same value 13.
        items.add(new DividerItem(this, 13));
        items.add(companyName);
        items.add(filingReason);
        items.add(new DividerItem(this, 13));
        items.add(filingUnit);
        items.add(postcode);
        items.add(unitAddress);
        items.add(detailAddress);
        items.add(new DividerItem(this, 13));
        items.add(filingMethod);
        items.add(new DividerItem(this, 13));
        items.add(remarks);
        items.add(new DividerItem(this, 13));
        items.add(entrustOtherToggle);

        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.grey_lightbg));

        // Fields already known from the user profile are filled in and made non-focusable, so they
        // cannot be typed over.
        String defultCompanyName = UserInfoBean.getInstance().getCompany_name();
        if(!TextUtils.isEmpty(defultCompanyName)){
            companyName.setValue(defultCompanyName);
            companyName.setFocusable(false);
        }

        String defultUserName = UserInfoBean.getInstance().getUser_name();
        if(!TextUtils.isEmpty(defultUserName)){
            entrustPerson.setValue(defultUserName);
            entrustPerson.setFocusable(false);
        }

        String defultIdCard = UserInfoBean.getInstance().getId_card();
        if(!TextUtils.isEmpty(defultIdCard)){
            entrustIdCard.setValue(defultIdCard);
            entrustIdCard.setFocusable(false);
        }

        bottomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Both branches begin with the same fourteen rows that initItems adds; with isShowMore they
     * append eight more (tip, the principal's name and ID, a divider, the proxy's name and ID, a
     * divider, remarks), for 22 rows in all.
     */
    private void refreshItems(boolean isShowMore){
        items.clear();
        if(isShowMore){
            items.add(new DividerItem(this, 13));
            items.add(companyName);
            items.add(filingReason);
            items.add(new DividerItem(this, 13));
            items.add(filingUnit);
            items.add(postcode);
            items.add(unitAddress);
            items.add(detailAddress);
            items.add(new DividerItem(this, 13));
            items.add(filingMethod);
            items.add(new DividerItem(this, 13));
            items.add(remarks);
            items.add(new DividerItem(this, 13));
            items.add(entrustOtherToggle);
            items.add(entrustTip);
            items.add(entrustPerson);
            items.add(entrustIdCard);
            items.add(new DividerItem(this, 13));
            items.add(coverEntrustPerson);
            items.add(coverEntrustIdCard);
            items.add(new DividerItem(this, 13));
            items.add(entrustRelease);
        }else{
            items.add(new DividerItem(this, 13));
            items.add(companyName);
            items.add(filingReason);
            items.add(new DividerItem(this, 13));
            items.add(filingUnit);
            items.add(postcode);
            items.add(unitAddress);
            items.add(detailAddress);
            items.add(new DividerItem(this, 13));
            items.add(filingMethod);
            items.add(new DividerItem(this, 13));
            items.add(remarks);
            items.add(new DividerItem(this, 13));
            items.add(entrustOtherToggle);
        }
        // The adapter is told the list has changed so the ListView redraws with the new rows.
        adapter.notifyDataSetChanged();
    }

    private void restoreDraft(){
        // The draft read here is whatever saveDraft last stored; with no draft, the fields keep
        // the values initItems gave them.
        TransferBean businessBean = (TransferBean) PrefsUtil.getObject("business_transfer");
        if(businessBean != null){

            // A non-empty company name from the draft takes priority; otherwise the profile value
            // is used and the field is disabled.
            if(!TextUtils.isEmpty(businessBean.getNowCompanyName())){
                companyName.setValue(businessBean.getNowCompanyName());
            }else{
                //草稿中没有单位名称时使用UserInfo中的单位名称
                String defultCompanyName = UserInfoBean.getInstance().getCompany_name();
                if(!TextUtils.isEmpty(defultCompanyName)){
                    companyName.setEnabled(false);
                    companyName.setValue(defultCompanyName);
                }
            }

            filingReason.setValue(businessBean.getFilingRelease());
            filingUnit.setValue(businessBean.getFilingCompanyName());
            postcode.setValue(businessBean.getLetterAddressPostcode());

            unitAddress.setValue(businessBean.getLetterAddressName());
            // Restores the address code together with its display name, so a restored address can
            // be submitted without picking it again.
            letterAddress = businessBean.getLetterAddress();

            detailAddress.setValue(businessBean.getDetailAddress());
            filingMethod.setValue(businessBean.getGetLetterTypeName());
            letterType = businessBean.getGetLetterType();
            remarks.setValue(businessBean.getRemarks());

            //设置委托人与身份证的初始值
            String defultUserName = UserInfoBean.getInstance().getUser_name();
            // The principal's name and ID are taken from the user profile, not from the draft;
            // when the profile value is empty, the field keeps what initItems set.
            if(!TextUtils.isEmpty(defultUserName)){
                entrustPerson.setValue(defultUserName);
                entrustPerson.setEnabled(false);
            }

            String defultIdCard = UserInfoBean.getInstance().getId_card();
            if(!TextUtils.isEmpty(defultIdCard)){
                entrustIdCard.setValue(defultIdCard);
                entrustIdCard.setEnabled(false);
            }

            coverEntrustPerson.setValue(businessBean.getCoverEntrustPerson());
            coverEntrustIdCard.setValue(businessBean.getCoverEntrustIdCard());

            //委托备注
            entrustRelease.setValue(businessBean.getEntrustRelease());

            //委托其他人办理
            String entrustOtherPerson = businessBean.getEntrustOtherPerson();
            // Only "1" reopens the delegation section; with any other value the list stays in the
            // short form that initItems built.
            if(!TextUtils.isEmpty(entrustOtherPerson) && entrustOtherPerson.equals("1")){
                entrustOtherToggle.setChecked2(true);
                refreshItems(true);
            }
        }
    }

}
