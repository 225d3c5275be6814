/*
 * Collects a phone number and an SMS verification code for one of three flows, chosen by the host
 * intent's "flag" extra: register (1000, the default), change mobile (1001) or forgot password
 * (1002). onCreate maps that flag to a flowType and a title. The get-code button posts the number
 * and flowType to the CODER endpoint, and on success starts a 60-second countdown on
 * countdownHandler that re-posts itself once a second. The next button branches on flag. Register
 * hands mobile and code to RegisterFragment. Forgot password checks the code on the server before
 * opening FindPasswordFragment. Change mobile asks for confirmation and then posts MODIFY_PHONE.
 */
package com.nf.android.eoa.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

public class VerificationMobileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by VerificationMobileFragment_ViewBinding from the inflated layout and cleared to
     * null by its unbind.
     */
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.next)
    Button next;

    /**
     * Set once in onCreate, before onViewCreated reads it. A value outside 1000 to 1002 leaves
     * flowType null and the title unchanged.
     */
    private int flag;
    private String flowType;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_verification_mobile, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent, not from fragment arguments. When the extra is
        // absent, the register flow is used.
        flag = getActivity().getIntent().getIntExtra("flag",1000);
        switch (flag){
            case 1000://注册
                getActivity().setTitle(getString(R.string.hint_common_register));
                flowType="REG";
                break;
            case 1001://修改手机号
                flowType="UP";
                getActivity().setTitle(getString(R.string.hint_mobile_update));
                break;
            case 1002://忘记密码
                flowType="FP";
                getActivity().setTitle(getString(R.string.hint_forget_pwd));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending countdown tick so handleMessage does not run against views that have
        // been destroyed.
        countdownHandler.removeMessages(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getCode.setOnClickListener(this);
        next.setOnClickListener(this);
        // Forgot password pre-fills the number stored under "user_mobile", the same key
        // modifyMobile writes after a successful change.
        if (flag == 1002) {
            next.setText(R.string.com_next_enable);
            mobile.setText(PrefsUtil.getString("user_mobile",""));
        }else{
            next.setText(R.string.common_next);
        }
        if (1001 == flag){
            mobile.setHint("请输入新的手机号码");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("validate_code")){


            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * For the next button, mobile must be non-empty, pass isPhoneNumber and be exactly 11
     * characters, and code must be non-empty. Any other id, in practice get-code, checks only
     * mobile. The first failing rule shows a toast and returns false. For example, a 10-digit
     * "1380013800" fails the length test.
     */
    private boolean checkInput(int viewId) {

        if(R.id.next == viewId){
            if (TextUtils.isEmpty(mobile.getText())) {
                ToastUtils.showShortToast(getString(R.string.mobile_empty_prompt));
                return false;
            }else if(!StringUtils.isPhoneNumber(mobile.getText().toString()) || mobile.getText().toString().length() != 11){
                ToastUtils.showShortToast("请输入正确的手机号码");
                return false;
            }else if (TextUtils.isEmpty(code.getText())) {
                // The empty-code toast reuses the code field's hint as its message.
                ToastUtils.showLongToast(code.getHint().toString());
                return false;
            }
        }else{
            if (TextUtils.isEmpty(mobile.getText())) {
                ToastUtils.showShortToast(getString(R.string.mobile_empty_prompt));
                return false;
            }else if(!StringUtils.isPhoneNumber(mobile.getText().toString()) || mobile.getText().toString().length() != 11){
                ToastUtils.showShortToast("请输入正确的手机号码");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Both buttons pass through this gate, so no request or navigation starts with an invalid
        // number.
        if(!checkInput(v.getId()))return;

        if (v.getId() == R.id.get_code) {//获取验证码
            sendVerificationCode(mobile.getText().toString());
        } else {
            if(flag == 1000){//注册
                // The host must be a RegisterActivity, since it is cast to one to show the next
                // fragment.
                Fragment fragment = new RegisterFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mobile",mobile.getText().toString());
                bundle.putString("validate_code",code.getText().toString());
                fragment.setArguments(bundle);
                ((RegisterActivity)getActivity()).showFragment(fragment,true);
            }else if(flag == 1002){//忘记密码，输入验证码
                verifyCode(mobile.getText().toString(),code.getText().toString());
            }else if(flag == 1001){
                // The confirmation text is the resource template with the new number substituted
                // in.
                String content = String.format(getResources().getString(R.string.msg_mobile_modify_confirm),mobile.getText().toString());
                DialogUtils.showConfirmDialog(getActivity(), content, getString(R.string.common_confirm), getString(R.string.common_cancel), new DialogUtils.InputConfirmListener(){

                    @Override
                    public void onClick(Dialog dialog,View view ,String content) {
                        // Confirm starts the change. Any other button finishes the activity and
                        // abandons it. The dialog is dismissed in both cases.
                        if(view.getId() == R.id.confirm){
                            modifyMobile();
                        }else{
                            getActivity().finish();
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Each message carries the remaining seconds in arg1. A nonzero value disables the view, shows
     * "Ns" and re-posts arg1 - 1 after 1000 ms. Zero restores clickability, the primary color and
     * the label. Starting from 60, this shows 60s down to 1s, then resets about 60 seconds later.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int sec = msg.arg1;
            if(sec == 0){
                getCode.setClickable(true);
                getCode.setTextColor(getResources().getColor(R.color.colorPrimary));
                getCode.setText(getString(R.string.get_code));
            }else{
                getCode.setClickable(false);
                getCode.setText(String.valueOf(sec)+"s");
                Message message = countdownHandler.obtainMessage();
                message.what = 0;
                message.arg1 = sec-1;
                countdownHandler.sendMessageDelayed(message,1000);
            }
        }
    };

    /**
     * Posts user_phone and flowType to CODER. Only a successful result greys the button and starts
     * the countdown, so after a failure the button stays usable at once.
     */
    private void sendVerificationCode(String mobile){
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(getActivity());
        RequestParams params = new RequestParams();
        params.put("user_phone",mobile);
        params.put("type",flowType);
        client.request(URLConstant.CODER,params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean ok, String result) {
                if(ok){
                    getCode.setTextColor(getResources().getColor(R.color.secondary_disabled_color));
                    Message message = countdownHandler.obtainMessage();
                    message.what = 0;
                    message.arg1 = 60;
                    // The first tick is sent immediately with arg1 = 60, so "60s" appears right
                    // away.
                    countdownHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 更改手机号
     */
    private void modifyMobile(){
        // Sends the new number, the entered code and the current user's id. It reads the fields at
        // call time, after the confirm dialog.
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(getActivity());
        RequestParams params = new RequestParams();
        params.put("user_phone",mobile.getText().toString());
        params.put("validate_code",code.getText().toString());
        params.put("user_id", UserInfoBean.getInstance().getId());
        client.request(URLConstant.MODIFY_PHONE,params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean ok, String result) {
                // On success, stores the new number in prefs and in the UserInfoBean singleton. It
                // then returns the number to the caller as the "mobile" extra with RESULT_OK
                // before finishing.
                if(ok){
                    PrefsUtil.putString("user_mobile",mobile.getText().toString());
                    UserInfoBean.getInstance().setUser_mobile(mobile.getText().toString());
                    Intent it = new Intent();
                    it.putExtra("mobile",mobile.getText().toString());
                    getActivity().setResult(Activity.RESULT_OK,it);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Uses the parameter names phone, type and code, unlike the user_phone used by
     * sendVerificationCode. Only a successful check moves on to FindPasswordFragment.
     */
    private void verifyCode(String mobile,final String validateCode){
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(getActivity());
        RequestParams params = new RequestParams();
        params.put("phone",mobile);
        params.put("type",flowType);
        params.put("code",validateCode);
        client.request(URLConstant.CHECK_CODER,params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean ok, String result) {
                if(ok){
                    Fragment fragment = new FindPasswordFragment();
                    Bundle bundle = new Bundle();
                    // Qualified with the outer this because the parameter mobile shadows the
                    // EditText field. The value is the field's text when the response arrives, not
                    // necessarily the number that was sent.
                    bundle.putString("mobile",VerificationMobileFragment.this.mobile.getText().toString());
                    bundle.putString("validate_code",validateCode);
                    fragment.setArguments(bundle);
                    ((RegisterActivity)getActivity()).showFragment(fragment,true);
                }
            }
        });
    }
}
