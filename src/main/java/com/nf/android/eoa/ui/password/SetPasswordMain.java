/*
 * Lets the user set or reset a second password as either a connected-dot pattern or a 4-digit
 * number, then submits it to the server. Each password is entered twice: the first attempt is
 * parked in preferences under a temp key and the second is compared with it. A match fills
 * confirmedPassword and enables the next button, which calls submitPassword. On success,
 * submitPassword records the type on the UserInfoBean singleton, clears the lockout stamp and may
 * open the confirmation screen. initView relies on passwordType having been read in initIntent.
 */
package com.nf.android.eoa.ui.password;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.baidu.ocr.ui.R;
import com.jungly.gridpasswordview.GridPasswordView;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.widget.Lock9View;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.LoadingUtil;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class SetPasswordMain extends ImmersiveBaseActivity {

    private String smsCode;//短信验证码
    private boolean isFirstTime;//是否第一次设置，决定提交的设置模式
    private int passwordType;//密码类型，1为图案密码，2为数字密码
    private boolean gotoConfirm;//true 设置成功后跳转到确认二次密码界面
    private String confirmedPassword;//确认后的密码
    private String launchClass;//验证通过后要启动的页面类名

    @BindView(butterknife.R.id.text)
    TextView title;
    @BindView(R.id.tv_change_others)
    TextView changeType;
    @BindView(R.id.lock_9_view)
    Lock9View lock9View;
    @BindView(R.id.hint_txt)
    TextView hintDescTv;
    @BindView(R.id.parentPanel)
    ViewGroup bottomParent;
    @BindView(R.id.redraw_draw)
    TextView redraw;
    @BindView(R.id.btn_next)
    TextView next;
    @BindView(R.id.number_passwordView)
    GridPasswordView pswView;
    private String password;
    private String mode;

    @Override
    protected int getLayout() {
        return R.layout.activity_set_number_password;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        smsCode = intent.getStringExtra("smsCode");
        isFirstTime = intent.getBooleanExtra("isFirstTime", false);
        // The mode is sent as the first argument of setSecondPwd, telling the server whether this
        // is a first set or a reset.
        mode = isFirstTime ? "SECOND_PWD_SET" : "SECOND_PWD_RESET";
        // Defaults to true, so a caller that omits the extra gets the "设置成功" toast and the
        // confirmation screen after saving.
        gotoConfirm = intent.getBooleanExtra("gotoConfirm", true);
        // Defaults to 1, the pattern, when the extra is absent.
        passwordType = intent.getIntExtra("password_type", 1);
        launchClass = intent.getStringExtra("launchClass");
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("密码锁").setTitleTextColor(Color.WHITE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Clears leftover first attempts so that an entry from an earlier visit is not compared
        // against this one.
        PrefsUtil.remove("temp_gesture_password");
        PrefsUtil.remove("temp_number_password");
        // Any type other than 1 or 2 leaves both widgets as the layout declares them.
        if (passwordType == 2) {
            changeType.setText("更换手势密码");
            lock9View.setVisibility(View.GONE);
            pswView.setVisibility(View.VISIBLE);
            hintDescTv.setText("请输入密码");
            title.setText("设置4位数字密码");
        } else if (passwordType == 1) {
            changeType.setText("更换数字密码");
            pswView.setVisibility(View.GONE);
            lock9View.setVisibility(View.VISIBLE);
            hintDescTv.setText("绘制解锁图案,请至少连接4个点");
            title.setText("请设置图案密码");
        }

        changeType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Switching type resets the widget being hidden and both temp keys, so the two-step entry
        // starts over. The confirm panel is hidden until a first entry exists again.
        changeType.setOnClickListener(v -> {
            if (passwordType == 1) {
                passwordType = 2;
                lock9View.reset();
                changeType.setText("更换手势密码");
                lock9View.setVisibility(View.GONE);
                pswView.setVisibility(View.VISIBLE);
                hintDescTv.setText("请输入密码");
                title.setText("设置4位数字密码");
            } else if (passwordType == 2) {
                passwordType = 1;
                pswView.clearPassword();
                changeType.setText("更换数字密码");
                pswView.setVisibility(View.GONE);
                lock9View.setVisibility(View.VISIBLE);
                hintDescTv.setText("绘制解锁图案,请至少连接4个点");
                title.setText("请设置图案密码");
            }
            PrefsUtil.remove("temp_gesture_password");
            PrefsUtil.remove("temp_number_password");
            bottomParent.setVisibility(View.GONE);
        });

        // Restarts entry for the current type only, discarding the stored first attempt.
        redraw.setOnClickListener(v -> {
            if (passwordType == 1) {
                hintDescTv.setText("绘制解锁图案,请至少连接4个点");
                lock9View.reset();
                bottomParent.setVisibility(View.GONE);
            } else if (passwordType == 2) {
                hintDescTv.setText("请输入密码");
                pswView.clearPassword();
                bottomParent.setVisibility(View.GONE);
            }
            PrefsUtil.remove("temp_gesture_password");
            PrefsUtil.remove("temp_number_password");
        });

        // The temp keys are no longer needed once a match exists, since submitPassword sends
        // confirmedPassword.
        next.setOnClickListener(v -> {
            PrefsUtil.remove("temp_number_password");
            PrefsUtil.remove("temp_gesture_password");
            submitPassword(getActivity(), true);
        });

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String s) {
            }

            @Override
            public void onInputFinish(String psw) {

                // Called once the grid is full. Empty input is ignored.
                if (!TextUtils.isEmpty(psw)) {
                    password = psw;
                    String tempPsw = PrefsUtil.getString("temp_number_password", "");
                    // No stored first attempt means this is the first entry: keep it, clear the
                    // grid for the retype and show the panel with next disabled.
                    if (TextUtils.isEmpty(tempPsw)) {
                        PrefsUtil.putString("temp_number_password", psw);
                        hintDescTv.setText("再次输入密码进行确认");
                        pswView.clearPassword();
                        bottomParent.setVisibility(View.VISIBLE);
                        next.setEnabled(false);
                        next.setTextColor(getResources().getColor(R.color.gray_font));
                    } else if (!psw.equals(tempPsw)) {
                        hintDescTv.setText("两次密码不一致,请重试");
                        pswView.clearPassword();
                        next.setEnabled(false);
                        next.setTextColor(getResources().getColor(R.color.gray_font));
                    } else {
                        hintDescTv.setText("两次密码一致");
                        next.setEnabled(true);
                        next.setTextColor(getResources().getColor(R.color.colorPrimary));
                        confirmedPassword = psw;
                        LoadingUtil.hideSoftInput(getActivity());
                    }

                }
            }
        });

        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public int onGestureFinished(@NonNull int[] password) {
                // Cell indices are concatenated, so [1,5,9,6] becomes "1596".
                StringBuilder passwordBuilder = new StringBuilder();
                for (int number : password) {
                    passwordBuilder.append(number);
                }
                String psw = passwordBuilder.toString();
                String tempPsw = PrefsUtil.getString("temp_gesture_password", "");
                if (tempPsw.isEmpty()) {
                    // Returns -1 for a rejected attempt, 1 for a recorded first pattern and 0 for
                    // a confirmed match.
                    if (password.length < 4) {
                        hintDescTv.setText("至少需连接4个点,请重试");
                        return -1;
                    }
                    hintDescTv.setText("再次绘制图案进行确认");
                    PrefsUtil.putString("temp_gesture_password", psw);
                    bottomParent.setVisibility(View.VISIBLE);
                    next.setEnabled(false);
                    next.setTextColor(getResources().getColor(R.color.gray_font));
                    return 1;
                } else {
                    // A short second pattern discards the stored first one, forcing a full
                    // restart. A long enough mismatch keeps it.
                    if (password.length < 4) {
                        PrefsUtil.remove("temp_gesture_password");
                        hintDescTv.setText("至少需连接4个点,请重试");
                        return -1;
                    } else if (tempPsw.equals(psw)) {
                        confirmedPassword = psw;
                        hintDescTv.setText("您的新解锁图案");
                        PrefsUtil.remove("temp_gesture_password");
                        // The confirmed pattern is also kept locally under "gesture_password".
                        PrefsUtil.putString("gesture_password", psw);
                        next.setEnabled(true);
                        next.setTextColor(getResources().getColor(R.color.colorPrimary));
                        return 0;
                    } else {
                        hintDescTv.setText("两次密码不一致,请重试");
                        next.setEnabled(false);
                        next.setTextColor(getResources().getColor(R.color.gray_font));
                        return -1;
                    }
                }
            }

            @Override
            public void onGestureChanged(@NonNull int[] gesturePassword) {
                hintDescTv.setText("完成后松开手指");
            }
        });
    }

    /**
     * Builds a request manager whose loading indicator follows showProgressDialog, then posts
     * mode, SMS code, type and confirmed password. Only a non-null, successful body changes state.
     * Otherwise the screen stays open after BaseCallback's own handling.
     */
    private void submitPassword(Context context, boolean showProgressDialog) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showProgressDialog);
        RequestManager requestManager = builder.build(context);
        EoaApi client = requestManager.createService(EoaApi.class);
        Call<BaseRespone> call = client.setSecondPwd(mode, smsCode, passwordType, confirmedPassword);
        call.enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    // Broadcasts a FilterEntry with code 18 on the default EventBus for any
                    // subscribers.
                    EventBus.getDefault().post(new FilterEntry(18));
                    ToastUtils.showShortToast(gotoConfirm ? "设置成功" : "修改成功");
                    UserInfoBean.getInstance().setSecondPwdType(passwordType);
                    // Removing the stamp lifts the one-minute wait checked by
                    // SecondPasswordGate.launchWithVerify.
                    PrefsUtil.remove("errorCountTime");
                    if (gotoConfirm) {
                        UserInfoBean.getInstance().setSecondPwdType(passwordType);
                        Intent intent = new Intent(getActivity(), ConfirmPasswordMain.class);
                        intent.putExtra("confirmType", passwordType);
                        intent.putExtra("launchClass", launchClass);
                        startActivity(intent);
                    }
                    // The activity finishes after success whether or not confirmation was opened.
                    finish();
                }
            }
        });
    }
}
