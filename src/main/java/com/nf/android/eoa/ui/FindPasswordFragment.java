/*
 * Lets a user set a new password and submit it to the server in two network steps. The host
 * activity's title-bar button calls onClick, which runs validateInput and, only when every check
 * passes, calls fetchRsaKey. A good key response passes the key id and the public key to
 * resetPassword. That method encrypts the new password and posts it together with the phone number
 * and the code taken from the fragment arguments. Each of the two password fields has its own eye
 * toggle and clear button, tracked by passwordVisible and confirmPasswordVisible. Each field's
 * trailing icon row is shown only while that field has text.
 */
package com.nf.android.eoa.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.RSAKeyResponse;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.PasswordEncryptor;
import com.nf.android.eoa.utils.PasswordValidator;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class FindPasswordFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The view fields below are assigned by FindPasswordFragment_ViewBinding from
     * fragment_find_password. They are null before that binding runs and again after it is
     * unbound.
     */
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.ll_pwd_right)
    LinearLayout llPwdRight;
    @BindView(R.id.iv_eye_close)
    ImageView ivEyeClose;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @BindView(R.id.new_confirm_password)
    EditText newConfirmPassword;
    @BindView(R.id.ll_pwd_confirm_right)
    LinearLayout llPwdConfirmRight;
    @BindView(R.id.iv_eye_confirm_close)
    ImageView ivEyeConfirmClose;
    @BindView(R.id.iv_pwd_confirm_clear)
    ImageView ivPwdConfirmClear;
    /**
     * This button is not part of this fragment's layout; it is assigned in onActivityCreated from
     * the host activity.
     */
    private Button submitButton;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is returned without being attached to
        // container.
        return inflater.inflate(R.layout.fragment_find_password,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity's layout must contain R.id.title_right_btn, because the submit button
        // is looked up there rather than in this fragment's own view.
        submitButton = (Button) getActivity().findViewById(R.id.title_right_btn);
        submitButton.setOnClickListener(this);

        // Sets the starting visibility of the icon row from any text already in the field, because
        // the watchers below fire only on later edits.
        if(TextUtils.isEmpty(newPassword.getText()))
            llPwdRight.setVisibility(View.GONE);
        else
            llPwdRight.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(newConfirmPassword.getText())) {
            llPwdConfirmRight.setVisibility(View.GONE);
        } else {
            llPwdConfirmRight.setVisibility(View.VISIBLE);
        }

        // Keeps the icon row in step with the field: an empty field hides it, so the eye and clear
        // icons appear only when there is text to reveal or clear.
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(newPassword.getText())) {
                    llPwdRight.setVisibility(View.GONE);
                } else {
                    llPwdRight.setVisibility(View.VISIBLE);
                }
            }
        });
        // Applies the same rule to the confirmation field and its own icon row.
        newConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(newConfirmPassword.getText())) {
                    llPwdConfirmRight.setVisibility(View.GONE);
                } else {
                    llPwdConfirmRight.setVisibility(View.VISIBLE);
                }
            }
        });
        // Switches between visible and masked input. passwordVisible starts false, so the first
        // tap shows the text and swaps the icon to the open eye.
        ivEyeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!passwordVisible) {
                    ivEyeClose.setBackgroundResource(R.drawable.ic_eye_open);
                    passwordVisible = true;
                    // 设置EditText文本为可见的
                    newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivEyeClose.setBackgroundResource(R.drawable.ic_eye_close);
                    passwordVisible = false;
                    // 设置EditText文本为隐藏的
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // A separate toggle for the confirmation field, using confirmPasswordVisible so the two
        // fields keep their own state.
        ivEyeConfirmClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!confirmPasswordVisible) {
                    ivEyeConfirmClose.setBackgroundResource(R.drawable.ic_eye_open);
                    confirmPasswordVisible = true;
                    // 设置EditText文本为可见的
                    newConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivEyeConfirmClose.setBackgroundResource(R.drawable.ic_eye_close);
                    confirmPasswordVisible = false;
                    // 设置EditText文本为隐藏的
                    newConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // Clearing also sets the field back to masked with the closed-eye icon, so the next entry
        // starts hidden. The emptied text fires the watcher, which hides the icon row.
        ivPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPassword.setText(null);
                ivEyeClose.setBackgroundResource(R.drawable.ic_eye_close);
                passwordVisible = false;
                // 设置EditText文本为隐藏的
                newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // Does the same as the clear button above, for the confirmation field and its flag.
        ivPwdConfirmClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newConfirmPassword.setText(null);
                ivEyeConfirmClose.setBackgroundResource(R.drawable.ic_eye_close);
                confirmPasswordVisible = false;
                // 设置EditText文本为隐藏的
                newConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    /**
     * Handles the title-bar button. Nothing is sent unless validation passes, and a fresh RSA key
     * is fetched before every submission.
     */
    @Override
    public void onClick(View view) {
        if (validateInput()) {
            fetchRsaKey();
        }
    }

    /**
     * The default false matches the masked input at start. Both flags are changed only by the eye
     * and clear listeners.
     */
    private boolean passwordVisible;
    private boolean confirmPasswordVisible;

    /**
     * Runs the checks in order and stops at the first failure with a toast: an empty new password,
     * fewer than 6 characters, rejection by PasswordValidator.isInvalidPassword, then an empty or
     * different confirmation. For example, "abc12" has length 5 and fails at the length check
     * before the validator is called.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(newPassword.getText())) {
            ToastUtils.showShortToast(getString(R.string.tips_input_login_password));
            return false;
        }
        if (newPassword.getText().length() < 6) {
            ToastUtils.showShortToast("密码最少为6位");
            return false;
        }
        if (PasswordValidator.isInvalidPassword(newPassword.getText().toString())) {
            ToastUtils.showShortToast("密码必须同时包含字母、数字和符号，且以字母开头");
            return false;
        }
        // The strings are compared exactly, so a difference in case or a trailing space counts as
        // a mismatch.
        if (TextUtils.isEmpty(newConfirmPassword.getText()) || !newConfirmPassword.getText().toString().equals(newPassword.getText().toString())) {
            ToastUtils.showShortToast("密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Called only from the key response, with the server's key id as rsaCheck and its public key.
     * Only the PasswordEncryptor output is put in the request, with rsaCheck sent beside it.
     */
    private void resetPassword(String rsaCheck, String rsaPublicKey) {
        String encryptedPassword = PasswordEncryptor.encrypt(newPassword.getText().toString(),rsaPublicKey);
        AsyncHttpClientUtil asyncHttpClientUtil = new AsyncHttpClientUtil(getActivity());
        RequestParams entity = new RequestParams();
        // Relies on the fragment arguments holding "mobile" and "validate_code".
        entity.put("user_phone", getArguments().getString("mobile"));
        entity.put("validate_code", getArguments().getString("validate_code"));
        entity.put("password", encryptedPassword);
        entity.put("rsaCheck", rsaCheck);
        asyncHttpClientUtil.request(URLConstant.FIND_PASSWORD, entity);
        asyncHttpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean success, String result) {
                // Only success is handled. The stored "password" preference is removed, so
                // LoginActivity no longer fills in the old one, and the host activity closes. On
                // failure the screen stays open for another try.
                if (success) {
                    ToastUtils.showShortToast("密码成功找回,请妥善保管");
                    PrefsUtil.remove("password");
                    getActivity().finish();
                }
            }
        });
    }

    /*************秘钥校验************/
    public void fetchRsaKey() {
        // Builds a Retrofit service with the loading indicator on and asks for an RSA key. The
        // result arrives asynchronously through the callback below.
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        EoaApi service = requestManager.createService(EoaApi.class);
        Call<RSAKeyResponse> call = service.getRsaKey();
        call.enqueue(new BaseCallback<RSAKeyResponse>(getActivity(),
                requestManager) {
            @Override
            public void onFailure(Call<RSAKeyResponse> call, Throwable t) {
                // A failure is left to BaseCallback's handling, and no reset is attempted.
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<RSAKeyResponse> call, Response<RSAKeyResponse> response) {
                // The super call runs first, so BaseCallback handles the response before the body
                // is read here.
                super.onResponse(call, response);
                RSAKeyResponse resp = response.body();
                // Goes on only when the body exists, reports success and carries an entry. Any
                // other case ends silently here, and the user has to tap submit again.
                if (resp != null && resp.success) {
                    RSAKeyResponse.RSAKey entry = resp.entry;
                    if (entry != null) {
                        resetPassword(entry.redisKey, entry.rsaPublicKey);
                    }
                }
            }
        });
    }
}
