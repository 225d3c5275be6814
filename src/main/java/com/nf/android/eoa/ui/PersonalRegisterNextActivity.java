/*
 * Runs the second step of personal sign-up: using the phone and verified code passed in from the
 * first step, the user enters an ID card number, a real name and a password twice, then submits.
 * Each password field has a row of eye and clear icons that shows only while the field has text;
 * TextWatchers keep the row in step, and pwdVisible and confirmPwdVisible track the eye state.
 * validateInput gates every submit. submitRegister sends the form and branches on the server's
 * common_state: it finishes with RESULT_OK, opens a further step, or asks through
 * showConfirmDialog to resubmit with regType 1.
 */
package com.nf.android.eoa.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.RegisterMessage;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalRegisterNextActivity extends ImmersiveBaseActivity
        implements View.OnClickListener {

    @BindView(R.id.idCard)
    EditText idCard;
    @BindView(R.id.realName)
    EditText realName;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.confirmPwd)
    EditText confirmPwd;
    @BindView(R.id.bt_finish)
    Button btFinish;
    /**
     * Both are read from the launching Intent's extras in initIntent and are sent with every
     * registration request.
     */
    private String phone;
    private String validateCode;
    @BindView(R.id.ll_pwd_right)
    LinearLayout llPwdRight;
    @BindView(R.id.iv_eye_close)
    ImageView ivEyeClose;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @BindView(R.id.ll_pwd_confirm_right)
    LinearLayout llPwdConfirmRight;
    @BindView(R.id.iv_eye_confirm_close)
    ImageView ivEyeConfirmClose;
    @BindView(R.id.iv_pwd_confirm_clear)
    ImageView ivPwdConfirmClear;
    /**
     * True while the matching field is switched away from the password input type; reset to false
     * whenever that field is cleared.
     */
    private boolean pwdVisible;
    private boolean confirmPwdVisible;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        phone = intent.getStringExtra("phone");
        validateCode = intent.getStringExtra("validate_code");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        btFinish.setOnClickListener(this);
        ivEyeClose.setOnClickListener(this);
        ivPwdClear.setOnClickListener(this);
        ivEyeConfirmClose.setOnClickListener(this);
        ivPwdConfirmClear.setOnClickListener(this);
        // Sets the icon rows' starting visibility, because the watchers added below react only to
        // later edits.
        if (TextUtils.isEmpty(pwd.getText())) {
            llPwdRight.setVisibility(View.GONE);
        } else {
            llPwdRight.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(confirmPwd.getText())) {
            llPwdConfirmRight.setVisibility(View.GONE);
        } else {
            llPwdConfirmRight.setVisibility(View.VISIBLE);
        }
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the icon row only while the password has text; emptying the field hides it
                // again.
                if (!TextUtils.isEmpty(pwd.getText())) {
                    llPwdRight.setVisibility(View.VISIBLE);
                } else {
                    llPwdRight.setVisibility(View.GONE);
                }
            }
        });
        confirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(confirmPwd.getText())) {
                    llPwdConfirmRight.setVisibility(View.VISIBLE);
                } else {
                    llPwdConfirmRight.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the further step ends this screen and reports success to the first
        // step, whose onActivityResult then finishes it too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_personal_register_next;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submit builds the request from the intent's phone and code plus the typed fields;
            // nothing is sent if validateInput fails.
            case R.id.bt_finish:
                if (validateInput()) {
                    RegisterMessage msg = new RegisterMessage();
                    msg.setUser_mobile(phone);
                    msg.setIdentity_card(idCard.getText().toString());
                    msg.setUser_name(realName.getText().toString());
                    msg.setUser_pwd(pwd.getText().toString());
                    msg.setValidateCode(validateCode);
                    submitRegister(msg.getPersonalRequestParams());
                }
                break;
            case R.id.iv_eye_close:
                // Each tap flips between two states: the eye_open icon with the password input
                // type removed, and the eye_close icon with a masked text-password type.
                if (!pwdVisible) {
                    ivEyeClose.setBackgroundResource(R.drawable.eye_open);
                    pwdVisible = true;
                    pwd.setInputType(InputType.TYPE_NULL);
                } else {
                    ivEyeClose.setBackgroundResource(R.drawable.eye_close);
                    pwdVisible = false;
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_pwd_clear:
                // Clearing also resets the eye to its closed state, so the next text typed is
                // masked; hiding the row matches what the watcher does on empty text.
                pwd.setText(null);
                llPwdRight.setVisibility(View.GONE);
                ivEyeClose.setBackgroundResource(R.drawable.eye_close);
                pwdVisible = false;
                pwd.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.iv_eye_confirm_close:
                if (!confirmPwdVisible) {
                    ivEyeConfirmClose.setBackgroundResource(R.drawable.eye_open);
                    confirmPwdVisible = true;
                    confirmPwd.setInputType(InputType.TYPE_NULL);
                } else {
                    ivEyeConfirmClose.setBackgroundResource(R.drawable.eye_close);
                    confirmPwdVisible = false;
                    confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_pwd_confirm_clear:
                confirmPwd.setText(null);
                llPwdConfirmRight.setVisibility(View.GONE);
                ivEyeConfirmClose.setBackgroundResource(R.drawable.eye_close);
                confirmPwdVisible = false;
                confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(getString(R.string.personal_register))
                .setBackgroundColor(Color.WHITE);
    }

    // 弹出对话框
    private void showConfirmDialog() {
        DialogUtils.showConfirmDialog(this, "确定注册成普通会员?",
                getString(R.string.cancel),
                getString(R.string.confirm), new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, View v, String content) {
                        // Confirm rechecks the form and resends the same fields with regType 1
                        // added. Cancel wipes the name and ID card so different ones can be
                        // entered. The dialog is dismissed after either button.
                        if (v.getId() == R.id.exit_submit) {
                            if (validateInput()) {
                                RegisterMessage msg = new RegisterMessage();
                                msg.setUser_mobile(phone);
                                msg.setIdentity_card(idCard.getText().toString());
                                msg.setUser_name(realName.getText().toString());
                                msg.setUser_pwd(pwd.getText().toString());
                                msg.setValidateCode(validateCode);
                                RequestParams params = msg.getPersonalRequestParams();
                                params.put("regType", "1");
                                submitRegister(params);
                            }
                        } else if (v.getId() == R.id.exit_cancle) {
                            realName.setText("");
                            idCard.setText("");
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns true only when every check passes; the checks run in a fixed order and only the
     * first failing message is shown as a toast. Password length counts characters and must be 6
     * to 16 inclusive: 5 characters fail the minimum check and 17 fail the maximum. The
     * confirmation must equal the password exactly, and the name and ID card must be non-empty.
     */
    private boolean validateInput() {
        String msg = null;
        if (TextUtils.isEmpty(pwd.getText())) {
            msg = "请输入密码";
        } else if (pwd.getText().length() < 6) {
            msg = "密码最少为6位";
        } else if (pwd.getText().length() > 16) {
            msg = "密码最多为16位";
        } else if (TextUtils.isEmpty(confirmPwd.getText())
                || !confirmPwd.getText().toString().equals(pwd.getText().toString())) {
            msg = "密码不一致";
        } else if (TextUtils.isEmpty(realName.getText())) {
            msg = "请输入姓名";
        } else if (TextUtils.isEmpty(idCard.getText())) {
            msg = "请输入身份证号码";
        }
        // A null message means no check failed; for example, all fields filled with matching
        // 8-character passwords gives valid true.
        boolean valid = TextUtils.isEmpty(msg);
        if (!valid) {
            ToastUtils.showShortToast(msg);
        }
        return valid;
    }

    private void submitRegister(RequestParams params) {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(mContext);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean state, String data) {
                // The stored validate_code preference is removed on every response, whether it
                // succeeds or fails.
                PrefsUtil.remove("validate_code");
                // A failed request does nothing more here. On success the body must hold a
                // return_info object; a missing object or an unparseable body is caught and only
                // printed.
                if (state) {
                    try {
                        JSONObject json = new JSONObject(data);
                        JSONObject returnInfo = json.getJSONObject("return_info");
                        String commonState = returnInfo.optString("common_state");
                        // States 1 and 3 count as registered: the phone and password are saved to
                        // preferences under user_mobile and password, and this screen finishes
                        // with RESULT_OK, which the first step passes on.
                        if (commonState.equals("1") || commonState.equals("3")) {
                            ToastUtils.showShortToast("注册成功");
                            PrefsUtil.putString("user_mobile", phone);
                            PrefsUtil.putString("password", pwd.getText().toString());
                            setResult(RESULT_OK);
                            finish();
                        } else if (commonState.equals("4")) {
                            String tokenId = returnInfo.optString("tokenId");
                            Intent registerNext = new Intent(
                                    mContext,
                                    PersonalRegisterNextOtherActivity.class);
                            registerNext.putExtra("phone", phone);
                            registerNext.putExtra("pwd", pwd.getText().toString());
                            registerNext.putExtra("tokenId", tokenId);
                            startActivityForResult(registerNext, 1);
                        } else if (commonState.equals("5")) {
                            showConfirmDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        client.request(URLConstant.PERSONAL_REGISTER, params);
    }

}
