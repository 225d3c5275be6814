/*
 * Company registration form that collects a company name, a user name and a password typed twice,
 * and requires the agreement checkbox. The mobile number and validate code come from the fragment
 * arguments "mobile" and "validate_code". The register button runs validateForm, fills a
 * RegisterMessage and posts its request params to the register endpoint. The agreement link opens
 * HelpActivity. On success the mobile number and the typed password are saved to preferences, and
 * the host activity finishes with RESULT_OK.
 */
package com.nf.android.eoa.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.RegisterMessage;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.register_ly)
    LinearLayout registerLy;
    @BindView(R.id.company_name)
    EditText companyName;
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.user_agree)
    TextView userAgree;
    @BindView(R.id.register)
    Button regiester;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    private void bindListeners() {
        userAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                // HelpActivity receives a type tag plus the path of the page to show.
                intent.putExtra("type", "USER_AGREE");
                intent.putExtra("help_url", "/phone/help/user_agree.html");
                getActivity().startActivity(intent);
            }
        });

        regiester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    RegisterMessage message = new RegisterMessage();
                    message.setCompany_name(companyName.getText().toString());
                    // getArguments() must have been set by whoever created the fragment; if it was
                    // not, this line throws NullPointerException, and a missing key yields a null
                    // value in the message.
                    message.setUser_mobile(getArguments().getString("mobile"));
                    message.setValidateCode(getArguments().getString("validate_code"));
                    message.setUser_name(userName.getText().toString());
                    message.setUser_pwd(password.getText().toString());
                    submitRegister(message.getRequestParamsFromObject());
                }
            }
        });
    }

    private boolean validateForm() {
        boolean result = false;
        String toastMessage = null;
        // The checks run in order and stop at the first failure, so only one message appears; for
        // example, password "abc" with a matching confirmation fails at the length rule before the
        // passwords are compared.
        if (TextUtils.isEmpty(companyName.getText())) {
            toastMessage = "企业名称为空";
        } else if (TextUtils.isEmpty(userName.getText())) {
            toastMessage = "用户名称为空";
        } else if (password.getText().length() < 6) {
            toastMessage = "密码最少为6位";
        } else if (TextUtils.isEmpty(password.getText())) {
            toastMessage = "密码为空";
        } else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
            toastMessage = "两次密码不一致";
        } else if (!checkBox.isChecked()) {
            toastMessage = "请阅读用户协议并同意";
        } else {
            result = true;
        }
        if (!result) {
            ToastUtils.showShortToast(toastMessage);
        }
        return result;
    }

    private void submitRegister(RequestParams requestParams) {
        AsyncHttpClientUtil asyncHttpClientUtil = new AsyncHttpClientUtil(getActivity());
        asyncHttpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                // The stored validate_code preference is removed on every response, success or
                // failure.
                PrefsUtil.remove("validate_code");
                if (isSuccess) {
                    PrefsUtil.putString("user_mobile", getArguments().getString("mobile"));
                    // The password is read from the field when the response arrives, not taken
                    // from the params that were sent.
                    PrefsUtil.putString("password", password.getText().toString());
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        asyncHttpClientUtil.request(URLConstant.REGISTER, requestParams);
    }
}
