/*
 * Collects a company name and a bank account number as a follow-up registration step, then sends
 * them together with the token passed in by the launching intent. initIntent reads the tokenId,
 * phone and pwd extras. Clicking the OK button runs validateInput, copies both fields into members
 * and calls submitRegistration. On a successful response the phone and password from the intent
 * are stored in preferences, RESULT_OK is set and the screen closes. On failure nothing happens,
 * so the user stays on the form.
 */
package com.nf.android.eoa.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

public class PersonalRegisterNextOtherActivity extends ImmersiveBaseActivity implements View.OnClickListener {
    @BindView(R.id.card_input)
    EditText cardInput;
    @BindView(R.id.company_input)
    EditText companyInput;
    @BindView(R.id.btn_ok)
    Button btFinish;
    private String tokenId;
    private String phone;
    private String password;
    private String bankAccount;
    private String companyName;



    @Override
    protected int getLayout() {
        return R.layout.activity_per_register_next_other;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // These extras are read once at start and used only later: tokenId goes with the request,
        // while phone and pwd are saved only after the server reports success.
        tokenId = intent.getStringExtra("tokenId");
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("pwd");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        btFinish.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The fields are copied only after validation passes, so submitRegistration always
                // sends two non-empty values.
                if(validateInput()) {
                bankAccount = cardInput.getText().toString();
                companyName = companyInput.getText().toString();
                submitRegistration();
                }
                break;
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("完善信息").setTitleColor(Color.WHITE);
    }

    private void submitRegistration() {
        AsyncHttpClientUtil asyncHttpClientUtil = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        // The parameter names are sent exactly as written here, so renaming either string changes
        // the request the server receives.
        params.put("companyName", companyName);
        params.put("bancAccount", bankAccount);
        asyncHttpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String s) {
                // A failed request is ignored without a message, and the activity stays open so
                // the user can press OK again.
                if(isSuccess) {
                    try {
                        PrefsUtil.putString("user_mobile", phone);
                        PrefsUtil.putString("password", password);
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The token is passed separately from params, so it travels through requestWithToken
        // rather than as one of the form parameters.
        asyncHttpClientUtil.requestWithToken(URLConstant.PERSONAL_CHECKREG, params, tokenId);
    }

    private boolean validateInput() {
        boolean result = false;
        String toastMessage = null;
        // The company name is checked before the card number, so when both are empty only the
        // company-name message is shown.
        if (TextUtils.isEmpty(companyInput.getText())) {
            toastMessage = "单位名称为空";
        } else if (TextUtils.isEmpty(cardInput.getText())) {
            toastMessage = "银行卡号为空";
        } else {
            result = true;
        }
        if(!result) {
            ToastUtils.showShortToast(toastMessage);
        }
        return result;
    }
}
