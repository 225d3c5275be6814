/*
 * Launch screen that sends the user to the welcome flow on first start and otherwise to login,
 * possibly through auto login. onCreate stops early when the task was only brought to the front.
 * Otherwise it goes fullscreen, shows the welcome layout, registers with EventBus and calls
 * decideNextScreen. Auto login needs the auto_login flag, stored device_imei, user_mobile and
 * password, and an available network; LoginAPI.getRsaPublicKey then takes over. In every other
 * case startNextActivity opens LoginActivity after a delay. A FilterEntry event with id 100 closes
 * the screen.
 */
package com.nf.android.eoa.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.nf.android.common.utils.AppBroadcastActions;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.protocol.request.LoginAPI;
import com.nf.android.eoa.protocol.request.LoginMessage;
import com.nf.android.eoa.utils.LoadingUtil;
import com.nf.android.eoa.utils.PrefsUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends Activity {

    /**
     * The field is static so that hideProgressBar can reach it without an instance; it holds the
     * bar of whichever StartActivity set it last.
     */
    private static ProgressBar progressBar;

    private void decideNextScreen() {
        // A missing preference counts as a first start.
        boolean isFirstSetUp = PrefsUtil.getBoolean("first_set_up", true);
        if (isFirstSetUp) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            // All four conditions must hold; for example, auto_login true with an empty stored
            // password still goes straight to login.
            boolean flag = PrefsUtil.getBoolean("auto_login", false) &&
                    !TextUtils.isEmpty(PrefsUtil.getString("device_imei", "")) &&
                    !TextUtils.isEmpty(PrefsUtil.getString("user_mobile", "")) &&
                    !TextUtils.isEmpty(PrefsUtil.getString("password", ""));
            if(flag) {
                setContentView(R.layout.activity_welcome);
                progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
                if(LoadingUtil.isNetworkAvailable(this)) {
                    LoginMessage loginMessage = new LoginMessage();
                    loginMessage.setUser_company(PrefsUtil.getString("login_company_id", ""));
                    loginMessage.setUser_mobile(PrefsUtil.getString("user_mobile", ""));
                    loginMessage.setUser_pwd(PrefsUtil.getString("password", ""));
                    // Both password fields of the message are filled from the same stored
                    // password.
                    loginMessage.setUser_pwd_initial(PrefsUtil.getString("password", ""));
                    // This branch starts no activity itself; what follows is left to LoginAPI.
                    LoginAPI.getRsaPublicKey(this, loginMessage, true, true);
                } else {
                    startNextActivity(LoginActivity.class);
                }
            }else {
                setContentView(R.layout.activity_welcome);
                progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
                startNextActivity(LoginActivity.class);
            }
        }
    }

    public static void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(FilterEntry filterEntry) {
        // Only id 100 closes this screen; every other FilterEntry is ignored.
        if (filterEntry.getId() == 100) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // the existing task was only brought to the front
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        // Registered here and unregistered in onDestroy, so exit receives events only while the
        // activity is alive.
        EventBus.getDefault().register(this);
        AppBroadcastActions.getInstance().addAction("com.nf.android.eoa.ACTION_LOGOUT");
        MobclickAgent.openActivityDurationTrack(false);
        decideNextScreen();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    private void startNextActivity(final Class targetActivity) {
        // With the is_exit extra the wait is 500 ms and the default transition is used; otherwise
        // the wait is 1500 ms with the slide animation. In both cases finishing right after
        // starting keeps StartActivity off the back stack.
        if (getIntent().hasExtra("is_exit")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(StartActivity.this, targetActivity));
                    StartActivity.this.finish();
                }
            }, 500);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(StartActivity.this, targetActivity));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    StartActivity.this.finish();
                }
            }, 1500);
        }
    }
}
