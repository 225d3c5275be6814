/*
 * Changes a password: the signed-in user's own, or another user's when the userId extra names
 * someone else. The title-bar confirm button runs validateInputs, then fetchRsaKeyAndSubmit
 * requests an RSA key and hands it to submitPasswordChange or submitOtherPasswordChange, depending
 * on isOtherUser. On the own-password path the old and new passwords are encrypted with the
 * fetched public key. Success there clears saved login data, broadcasts logout and stops
 * LocMonitorService. Each of the three fields has an eye icon that appears while the field has
 * text and toggles masking.
 */
package com.nf.android.eoa.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.utils.AppBroadcastActions;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.RSAKeyResponse;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.service.LocMonitorService;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.PasswordEncryptor;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.PasswordValidator;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyPasswordActivity extends ImmersiveBaseActivity implements View.OnClickListener {

    /**
     * The target user from the intent; null means the current user.
     */
    private String userId;
    /**
     * Set once in initView; it is true only when userId is present and differs from the signed-in
     * id. It decides the old-password check, whether row is hidden and which submit path runs.
     */
    private boolean isOtherUser;

    @BindView(R.id.row)
    LinearLayout row;
    @BindView(R.id.iv_eye_old)
    ImageView ivEyeOld;
    @BindView(R.id.iv_eye_new)
    ImageView ivEyeNew;
    @BindView(R.id.iv_eye_confirm)
    ImageView ivEyeConfirm;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;

    /**
     * Masking state for each field, flipped by onClick; false means the field is shown as a
     * password.
     */
    private boolean visiblePassword;
    private boolean visibleNewPassword;
    private boolean visiblePasswordConfirm;

    /**
     * Makes this activity the click handler for the three eye icons. It also adds a watcher per
     * field that shows that field's icon while it has text and hides it when the field is empty.
     * Only afterTextChanged does any work.
     */
    private void bindPasswordWatchers() {
        ivEyeOld.setOnClickListener(this);
        ivEyeNew.setOnClickListener(this);
        ivEyeConfirm.setOnClickListener(this);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(password.getText())) {
                    ivEyeOld.setVisibility(View.VISIBLE);
                } else {
                    ivEyeOld.setVisibility(View.GONE);
                }
            }
        });
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(newPassword.getText())) {
                    ivEyeNew.setVisibility(View.VISIBLE);
                } else {
                    ivEyeNew.setVisibility(View.GONE);
                }
            }
        });
        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(confirmPassword.getText())) {
                    ivEyeConfirm.setVisibility(View.VISIBLE);
                } else {
                    ivEyeConfirm.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        userId = intent.getStringExtra("userId");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing userId, or one equal to the signed-in id, keeps the own-password mode.
        if (userId != null && !userId.equals(UserInfoBean.getInstance().getId())) {
            isOtherUser = true;
        }
        // row is hidden in other-user mode, which matches validateInputs skipping the old password
        // there.
        row.setVisibility(isOtherUser ? View.GONE : View.VISIBLE);
        bindPasswordWatchers();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_modify_pw;
    }

    /**
     * Each eye icon toggles its own field. The first tap switches to the open icon and sets
     * TYPE_NULL, so the text is no longer masked. The next tap restores the class-text password
     * type and the closed icon.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_eye_old:
                if (!visiblePassword) {
                    ivEyeOld.setBackgroundResource(R.drawable.eye_open_icon);
                    visiblePassword = true;
                    password.setInputType(InputType.TYPE_NULL);
                } else {
                    ivEyeOld.setBackgroundResource(R.drawable.eye_close_icon);
                    visiblePassword = false;
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_eye_new:
                if (!visibleNewPassword) {
                    ivEyeNew.setBackgroundResource(R.drawable.eye_open_icon);
                    visibleNewPassword = true;
                    newPassword.setInputType(InputType.TYPE_NULL);
                } else {
                    ivEyeNew.setBackgroundResource(R.drawable.eye_close_icon);
                    visibleNewPassword = false;
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_eye_confirm:
                if (!visiblePasswordConfirm) {
                    ivEyeConfirm.setBackgroundResource(R.drawable.eye_open_icon);
                    visiblePasswordConfirm = true;
                    confirmPassword.setInputType(InputType.TYPE_NULL);
                } else {
                    ivEyeConfirm.setBackgroundResource(R.drawable.eye_close_icon);
                    visiblePasswordConfirm = false;
                    confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleBar() {
        // The right-hand confirm text is the only trigger for submitting, and nothing is sent
        // unless every check passes.
        titleBar.setTitle("修改密码").setTitleColor(Color.WHITE).setRightVisible(true).setRightText(getString(R.string.comfirm)).setRightTextColor(Color.WHITE)
                .setRightClickListener(view -> {
                    if (validateInputs()) {
                        fetchRsaKeyAndSubmit();
                    }
                });
    }

    /**
     * Runs the checks in order, toasts only the first failure and returns true when all pass. For
     * example, with the old password filled, a new password abc12 stops at the length check, since
     * 5 is below 6. A six-character password that PasswordValidator accepts still fails if the
     * confirmation differs.
     */
    private boolean validateInputs() {
        // The old password is required only when changing one's own password.
        if (!isOtherUser && TextUtils.isEmpty(password.getText())) {
            ToastUtils.showShortToast("请输入旧的密码");
        } else if (TextUtils.isEmpty(newPassword.getText())) {
            ToastUtils.showShortToast("请输入新的密码");
        } else if (newPassword.getText().length() < 6) {
            ToastUtils.showShortToast("密码最少为6位");
        } else if (PasswordValidator.isInvalid(newPassword.getText().toString())) {
            ToastUtils.showShortToast("密码必须同时包含字母、数字和符号，且以字母开头");
        } else if (!confirmPassword.getText().toString().equals(newPassword.getText().toString())) {
            ToastUtils.showShortToast("两次输入新密码不一致");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the own-password request: both passwords are encrypted with the fetched public key and
     * sent, with redisKey as rsaCheck, under the signed-in user's id. On success it removes the
     * saved auto_login flag and password, broadcasts the app-wide logout action and stops the
     * location service, so the user must sign in again. A failed result does nothing here.
     */
    private void submitPasswordChange(String redisKey, String rsaPublicKey) {
        String oldPassword = PasswordEncryptor.encrypt(password.getText().toString(), rsaPublicKey);
        String newPasswordInput = PasswordEncryptor.encrypt(newPassword.getText().toString(), rsaPublicKey);

        AsyncHttpClientUtil client = new AsyncHttpClientUtil(ModifyPasswordActivity.this);
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("user_old_pwd", oldPassword);
        params.put("user_new_pwd", newPasswordInput);
        params.put("rsaCheck", redisKey);
        client.request(URLConstant.MODIFY_PASSWORD, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                if (isSuccess) {
                    ToastUtils.showShortToast("密码修改成功,请重新登录");
                    PrefsUtil.remove("auto_login");
                    PrefsUtil.remove("password");
                    sendBroadcast(new Intent(AppBroadcastActions.getInstance().getLogoutAction()));
                    stopService(new Intent(ModifyPasswordActivity.this, LocMonitorService.class));
                }
            }
        });
    }

    /**
     * Sends the other-user request: posts the target id and the new password to
     * MODIFY_OTHER_PASSWORD. On success it shows a toast and finishes this screen, leaving the
     * signed-in session as it was.
     */
    private void submitOtherPasswordChange(String userId, String newPasswordInput, String redisKey, String rsaPublicKey) {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(ModifyPasswordActivity.this);
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("user_new_pwd", newPasswordInput);
        client.request(URLConstant.MODIFY_OTHER_PASSWORD, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                if (isSuccess) {
                    ToastUtils.showShortToast("操作成功");
                    finish();
                }
            }
        });
    }

    /**
     * Requests a fresh RSA key with the loading indicator on, while BaseCallback does the shared
     * response and failure handling through the super calls. A submit follows only when the body
     * is non-null, marked success and carries an entry; otherwise no password request is sent.
     */
    public void fetchRsaKeyAndSubmit() {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class).getRsaKey().enqueue(new BaseCallback<RSAKeyResponse>(getActivity(), requestManager) {
            @Override
            public void onFailure(Call<RSAKeyResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<RSAKeyResponse> call, Response<RSAKeyResponse> response) {
                super.onResponse(call, response);
                RSAKeyResponse rsaKeyResponse = response.body();
                if (rsaKeyResponse != null && rsaKeyResponse.success) {
                    if (rsaKeyResponse.entry != null) {
                        if (isOtherUser) {
                            // Reads the userId extra again, which is the same value initIntent
                            // stored.
                            String userId = getIntent().getStringExtra("userId");
                            String newPwd = newPassword.getText().toString();
                            RSAKeyResponse.RSAKey rsaKey = rsaKeyResponse.entry;
                            submitOtherPasswordChange(userId, newPwd, rsaKey.redisKey, rsaKey.rsaPublicKey);
                        } else {
                            RSAKeyResponse.RSAKey rsaKey = rsaKeyResponse.entry;
                            submitPasswordChange(rsaKey.redisKey, rsaKey.rsaPublicKey);
                        }
                    }
                }
            }
        });
    }
}
