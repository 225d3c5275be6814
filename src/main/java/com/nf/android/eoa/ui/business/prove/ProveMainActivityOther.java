/*
 * Shows the same certificate request form as a fixed layout whose sections are shown or hidden,
 * instead of a rebuilt row list. Taps on the type row, date row, mail checkbox, address row and
 * submit button all go to one onClick switch on view id. The chosen type decides which sections
 * are visible, what validate requires and which fields submit sends to the certify endpoint. No
 * draft is kept: values live only in the views, and a successful save shows a toast and closes the
 * screen.
 */
package com.nf.android.eoa.ui.business.prove;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.CodeItem;

import java.util.Calendar;

public class ProveMainActivityOther extends ImmersiveBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_prove_type)
    TextView tvProveType;//证明类型
    @BindView(R.id.ll_time)
    LinearLayout llTime;//离职时间的Layout
    @BindView(R.id.tv_time)
    TextView tvTime;//离职时间
    @BindView(R.id.et_company)
    EditText etCompany;//工作单位
    @BindView(R.id.et_mark)
    EditText etMark;//备注
    @BindView(R.id.ct_post)
    CheckedTextView ctPost;//是否需要邮寄
    @BindView(R.id.et_receiver)
    EditText etReceiver;//收件人
    @BindView(R.id.et_phone)
    EditText etPhone;//电话号码
    @BindView(R.id.tv_post_address)
    TextView tvPostAddress;//邮寄地址
    @BindView(R.id.et_address)
    EditText etAddress;//详细地址
    @BindView(R.id.ll_address_bottom)
    LinearLayout llAddressBottom;//邮寄时候需要填写的信息显示
    @BindView(R.id.bt_submit)
    Button btSubmit;//提交按钮
    @BindView(R.id.ll_post_address)
    LinearLayout llPostAddress;//邮寄地址layout
    @BindView(R.id.ll_post_bottom)
    LinearLayout llPostBottom;//邮寄方式的Layout
    @BindView(R.id.ll_prove_type)
    LinearLayout llProveType;//证明类型的Layout

    /**
     * Set while a save request is pending so repeated taps on submit are ignored; cleared in both
     * callback branches.
     */
    private boolean submitting;
    private int certifyType = 2; //0：其他，1：在职证明，2：离职证明  默认是离职证明
    /**
     * Built on the first tap on the address row and shown again on later taps.
     */
    private Dialog addressDialog;
    /**
     * Code of the deepest region level picked in the address dialog, sent as address when mail is
     * on; null until a region is picked.
     */
    private String postAddressCode;

    @Override
    protected int getLayout() {
        return R.layout.activity_prove_other;
    }

    @Override
    public void initView(Bundle sa) {
        // Every clickable part registers this activity, so onClick needs a case for each of these
        // ids.
        llProveType.setOnClickListener(this);
        llTime.setOnClickListener(this);
        ctPost.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        llPostAddress.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_prove_type:
                showCertifyTypePicker();
                break;
            case R.id.ll_time:
                showDatePicker();
                break;
            case R.id.ct_post:
                // A CheckedTextView does not toggle itself on click, so the state is flipped here
                // and the mail detail block follows it.
                ctPost.toggle();
                if(ctPost.isChecked()){
                    llAddressBottom.setVisibility(View.VISIBLE);
                }else{
                    llAddressBottom.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_post_address:
                if(addressDialog!=null){
                    addressDialog.show();
                }else{
                    addressDialog = DialogUtils.showAddressDialog(this, new AddressSelectListener() {
                        @Override
                        public void onSelected(Dialog dialog, CodeItem... items) {
                            // Same joining as the list form: each non-null level name followed by
                            // a space, and the code of the last non-null level.
                            CodeItem lastItem = null;
                            StringBuffer str = new StringBuffer();
                            for (CodeItem item : items) {
                                if(item!=null){
                                    str.append(item.name);
                                    str.append(" ");
                                    lastItem = item;
                                }
                            }
                            postAddressCode = lastItem.value; //最后一级地区编码
                            // Only the label changes here; the code is kept separately for submit.
                            tvPostAddress.setText(str.toString());
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.bt_submit:
                submit();
                break;

        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText(getString(R.string.business_prove)).setTitleTextColor(Color.WHITE);


    }

    /**
     * 显示时间选择器
     */
    private void showDatePicker(){
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // c keeps the current time of day and is made before the second getInstance call,
                // so today passes and any later day is rejected.
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                if (c.after(Calendar.getInstance())) {
                    ToastUtils.showShortToast("日期不能比现在晚!");
                } else {
                    // monthOfYear is zero-based and nothing is zero-padded, e.g. (2020, 2, 5) is
                    // shown as "2020-3-5".
                    tvTime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("日期选择");
        dialog.show();
    }

    /**
     * 证明类型选择对话框
     */
    private void showCertifyTypePicker(){
        DialogUtils.showResourceListDialog(this, "证明类型", R.array.prove_type_list, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String itemStr, int index) {
                // The label is shown as picked, then the type code and visibility follow it:
                // resignation shows the date row and hides the mail block, the other labels show
                // the mail block and hide the date row.
                tvProveType.setText(itemStr);
                dialog.dismiss();
                if(itemStr.equals("离职证明")){
                    certifyType = 2;
                    llPostBottom.setVisibility(View.GONE);
                    llTime.setVisibility(View.VISIBLE);
                }else if(itemStr.equals("在职证明")){
                    certifyType = 1;
                    llPostBottom.setVisibility(View.VISIBLE);
                    llTime.setVisibility(View.GONE);
                }else{
                    certifyType = 0;
                    llPostBottom.setVisibility(View.VISIBLE);
                    llTime.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 提交数据
     */
    private void submit(){
        // validate shows its own toast, so a failed check just returns.
        if(submitting || !validate()){
            return;
        }
        submitting = true;
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoBean.getInstance().getId());
        params.put("certifyType",certifyType+"");
        params.put("companyName",""+etCompany.getText().toString());
        // Remarks are always sent here, even when empty, unlike the list form.
        params.put("remarks",etMark.getText().toString());
        // Mail fields go only with types 0 and 1 and only when the box is checked; type 2 sends
        // quitTime and no needMail.
        if(certifyType==0 || certifyType==1){
            if(ctPost.isChecked()){ //需要邮寄
                params.put("needMail","1");
                params.put("addressee",etReceiver.getText().toString());
                params.put("addresseePhone",etPhone.getText().toString());
                params.put("address",postAddressCode);
                params.put("detailAddress",etAddress.getText().toString());
            }else{ //不需要邮寄
                params.put("needMail","0");
            }
        }
        if(certifyType==2){ //离职证明需要提交离职时间
            params.put("quitTime",""+tvTime.getText().toString());
        }
        httpClientUtil.request(URLConstant.SAVE_CERTIFY, params);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isSuccess, Vesion2ResponeEnity data) {
                // On success the screen closes; on failure the message comes from the response,
                // and none is shown when data is null.
                if(isSuccess){
                    submitting = false;
                    ToastUtils.showShortToast("保存成功");
                    finish();
                }else{
                    submitting = false;
                    if(data!=null){
                        ToastUtils.showShortToast(data.message+"");
                    }
                }
            }
        });
    }

    /**
     * 验证字段
     */
    private boolean validate(){
        String message = null;
        boolean passed = true; //是否通过验证
        // The first missing value wins. Types 0 and 1 require remarks before any mail field is
        // checked; type 2 requires only the quit date.
        if(TextUtils.isEmpty(etCompany.getText())){
            message = "请填写工作单位";
            passed = false;
        }else{
            // No default case: certifyType starts at 2 and the picker only assigns 0, 1 or 2, so
            // every value it can hold has a case.
            switch (certifyType){
                case 0:
                case 1: //在职证明
                    if(TextUtils.isEmpty(etMark.getText())){
                        message = "请填写备注信息";
                        passed = false;
                    }else {
                        //邮寄方式
                        if(ctPost.isChecked()){
                            if(TextUtils.isEmpty(etReceiver.getText())){
                                message = "请填写收件人";
                                passed = false;
                            }else if(TextUtils.isEmpty(etPhone.getText())){
                                message = "请填写电话号码";
                                passed = false;
                            }else if(TextUtils.isEmpty(tvPostAddress.getText())){
                                message = "请填写邮寄地址";
                                passed = false;
                            }else if(TextUtils.isEmpty(etAddress.getText())){
                                message = "请填写详细地址";
                                passed = false;
                            }
                        }
                    }
                    break;
                case 2: //离职证明
                    if(TextUtils.isEmpty(tvTime.getText())){
                        message = "请填写离职时间";
                        passed = false;
                    }
                    break;
            }
        }
        if(!passed){
            ToastUtils.showShortToast(message);
        }
        return passed;
    }




}
