/*
 * Login screen that restores the saved phone number and password, collects a device id and starts
 * the login request. The login button and the keyboard's done action both reach login, which
 * checks both fields and passes a LoginMessage to LoginAPI.getRsaPublicKey. Only the button path
 * first asks for the phone-state permission and records the device id. Other buttons open password
 * recovery, registration and server settings; the first two return here through onActivityResult,
 * which fills the fields again. onResume creates an UpdateDialogController each time, and its
 * progress messages come back through handler.
 */
package com.nf.android.eoa.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.protocol.request.LoginAPI;
import com.nf.android.eoa.protocol.request.LoginMessage;
import com.nf.android.eoa.update.UpdateDialogController;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.PrefsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends ImmersiveBaseActivity implements View.OnClickListener {

    @BindView(R.id.phoneInput)
    EditText phoneInput;
    @BindView(R.id.passwordInput)
    EditText passwordInput;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.personal_register)
    TextView personalRegister;
    @BindView(R.id.findPassword)
    TextView findPassword;
    @BindView(R.id.iv_eye_close)
    ImageView ivEyeClose;
    @BindView(R.id.iv_server_ip_setting)
    ImageView ivServerIpSetting;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @BindView(R.id.ll_pwd_right)
    LinearLayout llPwdRight;

    /**
     * Each message's obj must be an Integer progress value. It is passed to updateChecker, which
     * onResume sets.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateChecker.updateProgress((int) msg.obj);
        }
    };

    @Override
    public void initView(Bundle bundle) {
        // Removes the "second_password_entry_time" preference each time the screen is set up,
        // before the fields are restored.
        PrefsUtil.remove("second_password_entry_time");
        restoreSavedInput();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // A single listener, this activity's onClick, serves all six views and picks the action by
        // view id.
        List<View> views = Arrays.asList(new View[]{findPassword, login, personalRegister, ivEyeClose, ivPwdClear, ivServerIpSetting});
        for (View view : views) {
            view.setOnClickListener(this);
        }
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The action id is tested first, so the done action logs in without needing a key
                // event. Returning false leaves the event to the default handling as well. This
                // path skips the permission request and the device-id step that the login button
                // runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String company = PrefsUtil.getString("login_company_id", "");
                    login(company);
                }
                return false;
            }
        });
    }

    private void restoreSavedInput() {
        // The company id is removed here, so login reads the default empty string unless something
        // stores it again before the tap.
        PrefsUtil.remove("login_company_id");
        phoneInput.setText(PrefsUtil.getString("user_mobile", ""));
        // FindPasswordFragment removes this preference after a reset, so the field then starts
        // empty.
        passwordInput.setText(PrefsUtil.getString("password", ""));
        if (TextUtils.isEmpty(passwordInput.getText()))
            llPwdRight.setVisibility(View.GONE);
        else
            llPwdRight.setVisibility(View.VISIBLE);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sets mobileFilled the first time any edit happens while a phone number is saved;
                // it is never set back to false.
                if (!TextUtils.isEmpty(PrefsUtil.getString("user_mobile", "")) && !mobileFilled) {
                    mobileFilled = true;
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    llPwdRight.setVisibility(View.GONE);
                } else {
                    llPwdRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result triggers the refill, whatever its code; the result data is not read.
        super.onActivityResult(requestCode, resultCode, data);
        //注册完登录界面自动回填
        restoreSavedInput();
    }

    @Override
    public void onBackPressed() {
        // The FilterEntry event is posted before the activity finishes.
        EventBus.getDefault().post(new FilterEntry(100));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findPassword:
                // Password recovery reuses RegisterActivity, which is told apart by the "flag"
                // extra 1002. Both this screen and registration use request code 1.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("flag", 1002);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.login:
                PermissionUtils.requestPermission(this, Manifest.permission.READ_PHONE_STATE, "读取手机状态权限", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(boolean hasPermission) {
                        // The device id is chosen in order: PhoneUtils' id with '-' changed to
                        // '_', then ANDROID_ID, then a random UUID. The UUID keeps its hyphens,
                        // because the replace applies only to the first source.
                        String deviceId = PhoneUtils.getDeviceId(getActivity()).replace("-", "_");
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            if (TextUtils.isEmpty(deviceId))
                                deviceId = UUID.randomUUID().toString();
                        }
                        // The id is stored both in preferences and in the static
                        // EOAApplication.deviceId before login runs.
                        PrefsUtil.putString("device_imei", deviceId);
                        EOAApplication.deviceId = deviceId;
                        String company = PrefsUtil.getString("login_company_id", "");
                        login(company);
                    }
                });
                break;
            case R.id.personal_register:
                Intent intent1 = new Intent(this, PersonalRegisterActivity.class);
                startActivityForResult(intent1, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.iv_eye_close:
                if (!passwordVisible) {
                    ivEyeClose.setBackgroundResource(R.drawable.ic_eye_open);
                    passwordVisible = true;
                    // 设置EditText文本为可见的
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivEyeClose.setBackgroundResource(R.drawable.ic_eye_close);
                    passwordVisible = false;
                    // 设置EditText文本为隐藏的
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_pwd_clear:
                // This clear icon empties the phone field as well as the password, and resets the
                // password to masked with the closed-eye icon.
                phoneInput.setText(null);
                passwordInput.setText(null);
                llPwdRight.setVisibility(View.GONE);
                ivEyeClose.setBackgroundResource(R.drawable.ic_eye_close);
                passwordVisible = false;
                // 设置EditText文本为隐藏的
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.iv_server_ip_setting:
                Intent ipSettingIntent = new Intent(this, ServerIPConfigActivity.class);
                startActivity(ipSettingIntent);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    /**
     * false means masked. The value changes only in the eye and clear cases of onClick.
     */
    private boolean passwordVisible;

    @Override
    protected void setTitleBar() {
    }

    private boolean mobileFilled;
    private UpdateDialogController updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadVersionInfo();
    }

    /**
     * Copies the installed version name and code into static EOAApplication fields. A lookup
     * failure is only printed and leaves those fields unchanged.
     */
    private void loadVersionInfo() {
        try {
            String pkName = this.getPackageName();
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(pkName, 0);
            EOAApplication.versionName = packageInfo.versionName;
            EOAApplication.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new controller is made on every resume, and it replaces the one that handler forwards
        // progress to.
        updateChecker = new UpdateDialogController(this, handler);
        updateChecker.checkUpdate(false, false);
    }

    private void login(String company) {
        // Checks the phone field, then the password, and stops with a toast at the first empty
        // one.
        if (TextUtils.isEmpty(phoneInput.getText())) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordInput.getText())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // Three stored staff preferences are cleared before every login attempt that passes
            // the checks.
            PrefsUtil.remove("share_hr_staff");
            PrefsUtil.remove("elsignature_hr_staff");
            PrefsUtil.remove("entry_helper_hr_staff");
            LoginMessage info = new LoginMessage();
            info.setUser_company(company);
            info.setUser_mobile(phoneInput.getText().toString());
            info.setUser_pwd(passwordInput.getText().toString());
            // The same plain password goes into both user_pwd and user_pwd_initial.
            info.setUser_pwd_initial(passwordInput.getText().toString());
            LoginAPI.getRsaPublicKey(this, info, false, false);
        }
    }
}
