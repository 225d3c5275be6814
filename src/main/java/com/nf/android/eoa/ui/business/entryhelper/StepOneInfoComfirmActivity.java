/*
 * Shows a confirmation form with name, ID type, ID number and phone, then sends the user on to the
 * certification or signature step. It works in two modes. With a helperEntry passed in through the
 * intent, the form is filled from it and the confirm button saves the entry through saveWaitEntry.
 * Without one, initView fetches the user's contract and fills the form from the reply. createItems
 * builds the rows and keeps references to the name, certificate and phone items, which the button
 * handler and network callbacks later read or replace.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;

import butterknife.BindView;

import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.FindCompanyListRespone;
import com.nf.android.eoa.protocol.response.UserContractRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class StepOneInfoComfirmActivity extends BaseAbsListItemActivity {
    @Override
    protected int getLayout() {
        return R.layout.cia_ssic;
    }

    @BindView(R.id.bottom_button)
    Button bottomButton;

    /**
     * Set only by a successful getUserContractId reply. While it stays null in own-contract mode,
     * the confirm button does nothing after the empty check.
     */
    private UserContractRespone.Entry contractEntry;

    /**
     * 从上一界面接收的帮录入数据
     */
    private FindCompanyListRespone.HelperEntry helperEntry;

    /**
     * Can hold an InputItem or a SimpleShowItem. loadUserContract may replace certificateItem with
     * a fresh input, so handlers must read the field at click time rather than keep an earlier
     * copy.
     */
    private AbsEditItem certificateItem, nameItem;
    private SimpleShowItem phoneItem;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);

        // A missing extra leaves helperEntry null, which selects own-contract mode in every other
        // method of the class.
        helperEntry = (FindCompanyListRespone.HelperEntry) intent.getSerializableExtra("helperEntry");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listview);

        bottomButton.setText("确认无误");
        bottomButton.setOnClickListener(l -> {
            // The ID number is required in both modes, and the toast names the row by its key,
            // giving "请输入证件号码".
            if (TextUtils.isEmpty(certificateItem.getValue())) {
                ToastUtils.showShortToast("请输入" + certificateItem.getKey());
                return;
            }

            if (contractEntry != null) {
                // In own-contract mode, a realCertification of 0 is passed on as isCertification
                // true.
                boolean isCertification = contractEntry.realCertification == 0;
                String certUserName = nameItem.getValue();
                String certUserIdCard = certificateItem.getValue();


                Intent intent = new Intent(getActivity(), StepTwoCertificationActivity.class);
                intent.putExtra("isCertification", isCertification);
                intent.putExtra("certUserName", certUserName);
                intent.putExtra("certUserIdCard", certUserIdCard);
                startActivity(intent);


            } else if (helperEntry != null) {
                // Helper mode saves first, and navigation happens only in submitInfo's callback
                // once the server reports success.
                submitInfo(getActivity(), true);
            }
        });


        // Helper mode already has its data from the intent, so the contract is fetched only in
        // own-contract mode, with a loading indicator.
        if (helperEntry == null) {
            loadUserContract(getActivity(), true);
        }
    }

    @Override
    protected void setTitleBar() {
        // 设置titlebartext
        titleBar.setTitle("信息确认")
                .setTitleColor(0xffffffff)
        ;
        // The 1/3 step counter appears only when the helper entry has certification open, because
        // without it submitInfo skips the certification step.
        if (helperEntry != null && helperEntry.isOpenCertification == 1) {
            titleBar.showRightText(true)
                    .setRightText("1/3")
            ;
        }
    }

    private void loadUserContract(Activity context, boolean showProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showProgress);
        RequestManager requestManager = builder.build(context);
        EoaApi api = requestManager.createService(EoaApi.class);
        // The request is asynchronous, so the form stays as createItems built it until this reply
        // arrives and the adapter is refreshed.
        api.getUserContractId(1).enqueue(new BaseCallback<UserContractRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<UserContractRespone> call, Response<UserContractRespone> response) {
                super.onResponse(call, response);
                UserContractRespone userContractRespone = response.body();

                // A null body or a success of false leaves contractEntry null and the form
                // unchanged.
                if (userContractRespone != null && userContractRespone.success == true) {
                    UserContractRespone.Entry entry = userContractRespone.entry;
                    contractEntry = entry;

                    nameItem.setValue(contractEntry.name);
                    // The certificate row sits at index 3 (divider 0, name 1, ID type 2,
                    // certificate 3), so removing and re-adding at 3 swaps in the editable input
                    // in place. The new item becomes certificateItem so that the button reads its
                    // value.
                    if (contractEntry.certificateCode != null && !contractEntry.certificateCode.equals(contractEntry.mobilePhone)) {
                        certificateItem.setValue(contractEntry.certificateCode);
                    } else {
                        // 证件号为空或等于手机号时，则置为输入框
                        items.remove(3);
                        certificateItem = new InputItem(StepOneInfoComfirmActivity.this.getActivity(), "证件号码", false,
                                "请输入");
                        ((InputItem) certificateItem).setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
                        items.add(3, certificateItem);
                    }
                    phoneItem.setValue(contractEntry.mobilePhone);
                    // Needed because rows were updated or replaced without the adapter being told.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> mItems;
        mItems = new ArrayList<>();
        {
            phoneItem = new SimpleShowItem(getActivity(), "手机号", false,
                    "请输入");
            phoneItem.setValueColor(getActivity().getResources().getColor(R.color.black38));


            nameItem = new InputItem(getActivity(), "姓名", false, "请输入");

            int isIdCardError = UserInfoBean.getInstance().getIdCardError();
            // The ID number is editable in own-contract mode when getIdCardError() returns 0, or
            // in helper mode when canUpdate is 1. Otherwise it is read-only, unless the helper's
            // stored ID is missing or equals its phone number.
            if ((helperEntry == null && isIdCardError == 0) || (helperEntry != null && helperEntry.canUpdate == 1)) {
                certificateItem = new InputItem(getActivity(), "证件号码", false, "请输入");
                ((InputItem) certificateItem).setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
                // An editable ID row retitles the screen as data entry instead of confirmation.
                titleBar.setTitle("信息录入");

            } else if (helperEntry != null && (helperEntry.idCard == null || helperEntry.idCard.equals(helperEntry.mobile))) {
                certificateItem = new InputItem(getActivity(), "证件号码", false, "请输入");
                ((InputItem) certificateItem).setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
                titleBar.setTitle("信息录入");
            } else {
                certificateItem = new SimpleShowItem(getActivity(), "证件号码", false, "请输入");
                ((SimpleShowItem) certificateItem).setValueColor(getActivity().getResources().getColor(R.color.black38));
            }

            if (helperEntry != null) {
                nameItem.setValue(helperEntry.userName);
                phoneItem.setValue(helperEntry.mobile);
                // A stored ID equal to the phone number is treated as no ID, so the row is left
                // blank for the user to fill.
                if (helperEntry.idCard != null && !helperEntry.idCard.equals(helperEntry.mobile)) {
                    certificateItem.setValue(helperEntry.idCard);
                }
            }
            SimpleShowItem idTypeItem = new SimpleShowItem(getActivity(), "证件类型", false, "身份证");
            idTypeItem.setValue("身份证");
            idTypeItem.setValueColor(getActivity().getResources().getColor(R.color.black38));

            StyledTextItem tipsItem = new StyledTextItem(getActivity(), "温馨提示：如您的信息有误，请联系专管员核实，否则将会影响合同的正常签署", Color.parseColor("#999999"));
            tipsItem.setTextSize(12.0F);
            tipsItem.setMargins(12.0F, 12.0F, 12.0F, 12.0F);
            tipsItem.setGravity(Gravity.LEFT);


            // This add order fixes the certificate row at index 3, which loadUserContract relies
            // on when it replaces that row.
            mItems.add(new DividerItem(getActivity(), 13));
            mItems.add(nameItem);
            mItems.add(idTypeItem);
            mItems.add(certificateItem);
            mItems.add(phoneItem);

            mItems.add(tipsItem);

        }
        return mItems;
    }

    private void submitInfo(Activity context, boolean showProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showProgress);
        RequestManager requestManager = builder.build(context);
        EoaApi api = requestManager.createService(EoaApi.class);
        // Sends the current row values under the helper's companyId, so edits made in the input
        // rows are what gets saved.
        api.saveWaitEntry(helperEntry.companyId, phoneItem.getValue(), nameItem.getValue(), certificateItem.getValue()).enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                BaseRespone respone = response.body();
                if (respone != null && respone.success == true) {

                    // In helper mode, a realCertification of 1 maps to isCertification true.
                    boolean isCertification = helperEntry.realCertification == 1;
                    String certUserName = nameItem.getValue();
                    String certUserIdCard = certificateItem.getValue();
                    // With certification open, the user goes to step two with name and ID.
                    // Otherwise they go straight to the signature tabs for entry registration,
                    // with the step counter hidden.
                    if (helperEntry.isOpenCertification == 1) {
                        Intent intent = new Intent(StepOneInfoComfirmActivity.this.getActivity(), StepTwoCertificationActivity.class);
                        intent.putExtra("isCertification", isCertification);
                        intent.putExtra("certUserName", certUserName);
                        intent.putExtra("certUserIdCard", certUserIdCard);
                        StepOneInfoComfirmActivity.this.startActivity(intent);
                    } else {
                        Intent toSign = new Intent(StepOneInfoComfirmActivity.this.getActivity(), StepThreeElSignatureTabActivity.class);
                        toSign.putExtra("companyId", helperEntry.companyId);
                        toSign.putExtra("type", 1);
                        toSign.putExtra("fragmentTitle", "入职登记");
                        toSign.putExtra("hideRightText", true);
                        StepOneInfoComfirmActivity.this.startActivity(toSign);
                    }
                }
            }
        });
    }

}
