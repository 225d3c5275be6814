package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;

import butterknife.BindView;

import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.UserContractRespone;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the signer's name, ID number and phone as read-only rows, plus a fixed ID-card type and a
 * grey tip, as step "1/4" of the signing flow. createItems builds the rows and keeps the three
 * changing ones in fields. loadUserContract then fetches the contract record for id 1, writes its
 * values into those rows and refreshes the adapter. The bottom button opens
 * StepTwoCertificationActivity with the record as the "contractInfo" extra, and does nothing until
 * a successful load has stored it.
 */
public class StepOneInfoComfirmActivity extends BaseAbsListItemActivity {

    /**
     * Set only by a successful response; null before that, so the bottom button stays inert.
     */
    private UserContractRespone.Entry contractEntry;
    private SimpleShowItem nameItem;
    private SimpleShowItem mobilePhoneItem;
    private SimpleShowItem certificateCodeItem;

    /**
     * Filled by StepOneInfoComfirmActivity_ViewBinding, which must run before initView sets its
     * text and listener.
     */
    @BindView(R.id.bottom_button)
    Button bottomButton;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The list view is looked up here by id rather than bound like bottomButton.
        listView = findViewById(R.id.nf_android_common_list);
        bottomButton.setText("确认无误");
        bottomButton.setOnClickListener(view -> {
            if(contractEntry != null){
                Intent intent = new Intent(getActivity(),StepTwoCertificationActivity.class);
                intent.putExtra("contractInfo",contractEntry);
                startActivity(intent);
            }
        });
        loadUserContract(getActivity(),true);
    }

    @Override
    protected void setTitleBar() {
        titleBar
                .setTitleText("信息确认")
                .setTitleTextColor(Color.WHITE)
                .setRightTextVisible(true)
                .setRightText("1/4");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_step_one;
    }

    /**
     * Rows appear in this order: a divider of 13, name, ID type, ID number, phone, then the tip.
     */
    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> items = new ArrayList<>();
        items.add(new DividerItem(getActivity(), 13));
        nameItem = new SimpleShowItem(getActivity(), "姓名", false, "请输入");
        nameItem.setValueColor(getActivity().getResources().getColor(R.color.fontBlackSix));
        items.add(nameItem);
        // The ID type row is fixed to ID card; no response value changes it.
        SimpleShowItem certificateItem = new SimpleShowItem(getActivity(), "证件类型", false, "身份证");
        certificateItem.setValue("身份证");
        certificateItem.setValueColor(getActivity().getResources().getColor(R.color.fontBlackSix));
        items.add(certificateItem);
        certificateCodeItem = new SimpleShowItem(getActivity(), "证件号码", false, "请输入");
        certificateCodeItem.setValueColor(getActivity().getResources().getColor(R.color.fontBlackSix));
        items.add(certificateCodeItem);
        mobilePhoneItem = new SimpleShowItem(getActivity(), "手机号", false, "请输入");
        mobilePhoneItem.setValueColor(getActivity().getResources().getColor(R.color.fontBlackSix));
        items.add(mobilePhoneItem);

        // Tip text at size 12, with margins of 12 on every side, left-aligned.
        StyledTextItem styledTextItem = new StyledTextItem(getActivity(), "温馨提示：如您的信息有误，请联系专管员核实，否则将会影响合同的正常签署", Color.parseColor("#999999"));
        styledTextItem.setTextSize(12f);
        styledTextItem.setMargins(12f, 12f, 12f, 12f);
        styledTextItem.setGravity(Gravity.LEFT);
        items.add(styledTextItem);

        return items;
    }

    private void loadUserContract(Activity activity, boolean showLoading) {
        RequestManager.Builder build = new RequestManager.Builder();
        build.setShowLoading(showLoading);
        RequestManager manager = build.build(activity);
        EoaApi service = manager.createService(EoaApi.class);
        Call<UserContractRespone> call = service.getUserContractId(1);
        call.enqueue(new BaseCallback<UserContractRespone>(activity,manager) {

            @Override
            public void onResponse(Call<UserContractRespone> call, Response<UserContractRespone> response) {
                super.onResponse(call, response);
                UserContractRespone body = response.body();
                // The handler writes into the row fields, so createItems must already have built
                // them; notifyDataSetChanged redraws the list with the new values, while a missing
                // body or false success leaves the rows unchanged.
                if(body!=null && body.success){
                    contractEntry = body.entry;
                    nameItem.setValue(contractEntry.name);
                    certificateCodeItem.setValue(contractEntry.certificateCode);
                    mobilePhoneItem.setValue(contractEntry.mobilePhone);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
