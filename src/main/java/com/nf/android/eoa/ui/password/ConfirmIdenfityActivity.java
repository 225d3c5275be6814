/*
 * Verifies the user by SMS before a second password is set or reset. The bound mobile number is
 * shown. Tapping the get-code text calls sendVerifyCode, and a successful send starts
 * ResendCountDownTimer. The requesting flag is shared by the click handler, the callbacks and the
 * timer, and it blocks repeat sends until the countdown ends or a send fails. Submitting a
 * non-empty code calls verifyCode, and only a successful check opens SetPasswordMain, passing on
 * the code and the extras read in initIntent.
 */
package com.nf.android.eoa.ui.password;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 身份验证
 */

public class ConfirmIdenfityActivity extends ImmersiveBaseActivity {

    @BindView(R.id.tv_get_sms)
    TextView getSms;
    @BindView(R.id.et_input)
    EditText editText;
    @BindView(R.id.btn_ok)
    Button bottomSubmit;
    @BindView(R.id.phoneContent)
    TextView phoneContent;
    private String pwdType;
    private String smsCode;
    /**
     * True while a code request is pending or the resend countdown runs. A failed or unsuccessful
     * send clears it, and so does ResendCountDownTimer.onFinish.
     */
    private boolean requesting;
    /**
     * Counts 60 seconds in one-second ticks after a successful send. onDestroy cancels it and sets
     * it to null, so a send reply that arrives later skips starting it.
     */
    private CountDownTimer countDownTimer = new ResendCountDownTimer(60000,1000);
    private boolean gotoConfirm;
    private int passwordType;
    private boolean isFirstTime;
    private String launchClass;

    @Override
    protected int getLayout() {
        return 2131492920;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBarColor(Color.WHITE).setTitleText("验证身份");
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        pwdType = intent.getStringExtra("setPwdType");
        // When the extras are absent, the password type defaults to 1 and gotoConfirm to true.
        // Both are only passed on to SetPasswordMain.
        passwordType=intent.getIntExtra("password_type",1);
        isFirstTime=intent.getBooleanExtra("isFirstTime",false);
        gotoConfirm=intent.getBooleanExtra("gotoConfirm",true);
        launchClass=intent.getStringExtra("launchClass");
        // The send type depends only on isFirstTime: SECOND_PWD_SET for a first setup,
        // SECOND_PWD_RESET otherwise.
        pwdType = isFirstTime ? "SECOND_PWD_SET" : "SECOND_PWD_RESET";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String phone = UserInfoBean.getInstance().getUser_mobile();
        phoneContent.setText("您绑定的手机号为: " + (TextUtils.isEmpty(phone) ? "" : phone));
        getSms.setOnClickListener(v -> {
            // Taps are ignored while a request is pending or counting down, so no second code is
            // requested until the first fails or the countdown ends.
            if (!requesting) {
                requesting = true;
                sendVerifyCode(getActivity(),true,pwdType);
            }
        });

        bottomSubmit.setOnClickListener(v -> {
            smsCode = editText.getText().toString();
            // Only emptiness is checked here; the code itself is judged by the server call in
            // verifyCode.
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showShortToast("请输入验证码");
                return;
            }

            verifyCode(getActivity(),true);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the views after destroy. Setting the timer to null
        // makes the send callback's null check skip a late start.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Asks the server to send a code for the given type, with a loading indicator when loading is
     * true. A success body starts the countdown and shows a toast. A null body, an unsuccessful
     * body or a network failure clears requesting so the user can tap again.
     */
    private void sendVerifyCode(Context context, boolean loading, String secondType) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loading);
        RequestManager manager = builder.build(context);
        EoaApi client = manager.createService(EoaApi.class);
        Call<BaseRespone> call = client.sendSecondPwdCode(secondType);
        call.enqueue(new BaseCallback<BaseRespone>(context, manager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null) {
                    if (response.body().success) {
                        if (countDownTimer != null) countDownTimer.start();
                        ToastUtils.showShortToast("发送验证码成功");
                    } else requesting = false;
                } else requesting = false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
                requesting = false;
            }

        });
    }

    /**
     * Checks smsCode, the value taken at the last submit tap. On success it opens SetPasswordMain
     * with the code and the passed-on extras, then finishes so back does not return here. An
     * unsuccessful body shows the server's message, and a null body does nothing, which leaves the
     * input for another try.
     */
    private void verifyCode(Context context, boolean loading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loading);
        RequestManager manager = builder.build(context);
        EoaApi client = manager.createService(EoaApi.class);
        Call<BaseRespone> call = client.checkSecondPwdCode(smsCode);
        call.enqueue(new BaseCallback<BaseRespone>(context, manager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null) {
                    if (response.body().success) {
                        ToastUtils.showShortToast("验证成功");
                        Intent intent = new Intent(getActivity(), SetPasswordMain.class);
                        intent.putExtra("smsCode", smsCode);
                        intent.putExtra("password_type", passwordType);
                        intent.putExtra("isFirstTime", isFirstTime);
                        intent.putExtra("gotoConfirm", gotoConfirm);
                        intent.putExtra("launchClass", launchClass);
                        startActivity(intent);
                        finish();
                    } else ToastUtils.showShortToast(response.body().message);
                }
            }

        });
    }


    /**
     * Drives the get-code text during the wait. Each tick disables it and shows the whole seconds
     * left; onFinish restores it and clears requesting.
     */
    private class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            requesting = false;
            getSms.setClickable(true);
            getSms.setTextColor(mContext.getResources().getColor(2131099717));
            getSms.setText(getString(2131820805));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSms.setClickable(false);
            getSms.setTextColor(mContext.getResources().getColor(2131099723));
            // Integer division truncates, so 42500 ms left shows "42s".
            getSms.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
