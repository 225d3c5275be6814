/*
 * Asks for the existing gesture or number password before opening the activity named by the
 * launchClass extra. confirmType picks which input is shown, and both inputs feed verifyPassword,
 * which sends the type and the entered value to the server. remainingAttempts allows three
 * failures before the screen closes. The forget link leads to ConfirmIdenfityActivity for a reset.
 * An EventBus event lets another screen close this one, so registering in initView is paired with
 * unregistering in onDestroy.
 */
package com.nf.android.eoa.ui.password;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.R;

import com.jungly.gridpasswordview.GridPasswordView;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.widget.Lock9View;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 手势/数字密码确认
 */

public class ConfirmPasswordMain extends ImmersiveBaseActivity {

    @BindView(2131296815)
    Lock9View lock9View;
    @BindView(R.id.text)
    TextView title;
    @BindView(2131297279)
    TextView hintDescTv;
    @BindView(2131296653)
    TextView forget;
    @BindView(2131296953)
    GridPasswordView pswView;
    /**
     * 1 shows the gesture grid and 2 the number field. Any other value, including the -1 default,
     * leaves both views as the layout sets them.
     */
    private int confirmType;
    private String launchClass;
    /**
     * Failures allowed before the screen closes; verifyPassword counts it down.
     */
    private int remainingAttempts = 3;

    @Override
    protected int getLayout() {
        return 2131492921;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("密码锁").setBarColor(Color.WHITE);
    }

    /**
     * Called on the main thread for each posted FilterEntry, and it closes this screen only when
     * the id is 18.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitActivity(FilterEntry entry) {
        if (entry.getId() == 18) {
            finish();
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        confirmType = intent.getIntExtra("confirmType",-1);
        launchClass=intent.getStringExtra("launchClass");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Clears the stored error time and any temporary gesture or number passwords before input
        // starts.
        PrefsUtil.remove("errorCountTime");
        EventBus.getDefault().register(this);
        PrefsUtil.remove("temp_gesture_password");
        PrefsUtil.remove("temp_number_password");
        hintDescTv.setText("");
        if (this.confirmType == 1) {
            lock9View.setVisibility(View.VISIBLE);
            pswView.setVisibility(View.GONE);
            title.setText("请输入密码");
        } else if (this.confirmType == 2) {
            pswView.setVisibility(View.VISIBLE);
            lock9View.setVisibility(View.GONE);
            title.setText("请输入密码");
        }

        forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Clears the partial input first, then starts the identity check as a reset (isFirstTime
        // false), passing on the current type and launchClass.
        forget.setOnClickListener((view) -> {
            if (confirmType == 1) lock9View.clearGesture();//清除手势
            else if (confirmType == 2) pswView.clearPassword();//清除数字输入
            Intent subIntent = new Intent(getActivity(), ConfirmIdenfityActivity.class);
            subIntent.putExtra("isFirstTime", false);
            subIntent.putExtra("password_type", confirmType);
            subIntent.putExtra("launchClass",launchClass);
            getActivity().startActivity(subIntent);
        });

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // An empty value is never sent to the server.
                if (!TextUtils.isEmpty(psw)) {
                    verifyPassword(getActivity(), true, psw);
                }
            }
        });

        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onGestureChanged(@NonNull int[] password) {
            }

            @Override
            public int onGestureFinished(@NonNull int[] password) {
                // Joins the touched cell numbers with no separator, so a path through cells 1, 2,
                // 5 and 8 is sent as "1258".
                StringBuilder builder = new StringBuilder();
                for (int i : password) {
                    builder.append(i);
                }
                verifyPassword(getActivity(), true, builder.toString());
                return -2;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends confirmType and the entered value for checking. On success it removes the entry time
     * that SecondPassworBaseActivity compares against, starts launchClass by its class name, and
     * finishes.
     */
    private void verifyPassword(Context context, boolean loading, String password) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loading);
        RequestManager manager = builder.build(context);
        EoaApi client = manager.createService(EoaApi.class);
        Call<BaseRespone> call = client.checkSecondPwd(confirmType, password);
        call.enqueue(new BaseCallback<BaseRespone>(context, manager,false) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                // A null body leaves the attempt count and the input unchanged.
                if (response.body() != null) {
                    if (response.body().success) {
                        PrefsUtil.remove("second_password_entry_time");
                        Intent intent=new Intent();
                        intent.setClassName(getActivity(),launchClass);
                        getActivity().startActivity(intent);
                        finish();
                    } else {
                        // Starting from 3, the first two failures clear both inputs and shake the
                        // hint, showing 2 and then 1 remaining. The third failure, reached with
                        // the count at 1, stores the current time under errorCountTime and closes
                        // the screen.
                        if (remainingAttempts > 1) {
                            lock9View.clearGesture();
                            hintDescTv.setText("密码不正确,剩余尝试次数" + (--remainingAttempts) + "次");
                            pswView.clearPassword();
                            Animation shake = AnimationUtils.loadAnimation(ConfirmPasswordMain.this.getActivity(), R.anim.anim_0027);
                            hintDescTv.startAnimation(shake);
                        } else {
                            ToastUtils.showShortToast("输入错误次数过多，请 60 秒后重试");
                            PrefsUtil.putLong("errorCountTime", System.currentTimeMillis());
                            finish();
                        }
                    }
                }
            }

        });
    }

}
