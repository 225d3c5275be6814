/*
 * Builds the settings screen: it shows the installed version name, wires each row to one click
 * handler, and from there opens a screen, starts an update check or signs the user out. onClick
 * either builds an Intent that is started at its end, or runs an action directly and leaves the
 * Intent null. Sign-out goes through the server when a network is available, and local data is
 * cleared only after the server reports success. Without a network, local data is cleared at once.
 * Update progress arrives as Messages on messageHandler and is passed to the
 * UpdateDialogController created in initView.
 */
package com.nf.android.eoa.ui.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.utils.AppBroadcastActions;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.service.AutoAttendanceService;
import com.nf.android.eoa.service.LocMonitorService;
import com.nf.android.eoa.ui.attendance.AttendanceSettingActivity;
import com.nf.android.eoa.ui.password.ModifyGesturePassword;
import com.nf.android.eoa.update.UpdateState;
import com.nf.android.eoa.update.UpdateDialogController;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.AlarmScheduler;
import com.nf.android.eoa.utils.LoadingUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.utils.Constants;

import java.util.Arrays;
import java.util.List;

public class Settings extends ImmersiveBaseActivity implements View.OnClickListener {
    @BindView(R.id.modifyPassword)
    TextView modifyPassword;
    @BindView(R.id.modifyGesturePassword)
    TextView modifyGesturePassword;
    @BindView(R.id.attendance_setting)
    LinearLayout attendanceSetting;
    @BindView(R.id.textView)
    TextView currentVersion;
    @BindView(R.id.version_check)
    LinearLayout versionCheck;
    @BindView(R.id.textView4)
    TextView advice;
    @BindView(R.id.textView5)
    TextView help;
    @BindView(R.id.textView6)
    TextView about;
    @BindView(R.id.button5)
    TextView logout;

    /**
     * Created at the end of initView. The handler below and checkForUpdate both dereference it, so
     * neither may run before initView has finished.
     */
    private UpdateDialogController updateManager;

    /**
     * The cast in handleMessage requires every message sent to this handler to carry an Integer in
     * obj, which is forwarded as the update progress.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateManager.updateProgress((Integer) msg.obj);
        }

    };

    private void initClickListeners() {
        List<View> clickViews = Arrays.asList(
            modifyPassword,
            modifyGesturePassword,
            versionCheck,
            advice,
            help,
            about,
            logout
        );

        // The attendance row is shown and clickable only when the user holds this authority path.
        // Otherwise it is GONE and gets no listener, which is why it is kept out of clickViews.
        if (UserInfoBean.getInstance().isAuthority("/termial/office/worktable/list")) {
            attendanceSetting.setVisibility(View.VISIBLE);
            attendanceSetting.setOnClickListener(this);
        } else {
            attendanceSetting.setVisibility(View.GONE);
        }

        for (View v : clickViews) {
            v.setOnClickListener(this);
        }
    }

    private void checkForUpdate() {
        // The upgrading flag is cleared on every manual check. A new check is asked for only when
        // no download is running, so tapping the row during a download does nothing more.
        UpdateState.upgrading = false;
        if (!UpdateState.downloading) {
            updateManager.checkUpdate(true, true);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        try {
            LoadingUtil.init(mContext);
            // The label comes from the installed package info, with "V" put before versionName. If
            // the app's own package can't be found, the label keeps its layout text.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion.setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Clicks are handled only after initView returns, so by the time checkForUpdate runs from
        // a click, updateManager is already set.
        initClickListeners();
        updateManager = new UpdateDialogController(this, messageHandler);
    }

    @Override
    public void onClick(View view) {
        // Stays null for actions that open no screen (the update check, the graduate toast and
        // unknown ids), so the final startActivity is skipped.
        Intent intent = null;

        switch(view.getId()) {
            case R.id.modifyPassword:
                intent = new Intent(this, ModifyPasswordActivity.class);
                break;
            case R.id.modifyGesturePassword:
                intent = new Intent(this, ModifyGesturePassword.class);
                break;
            case R.id.version_check:
                checkForUpdate();
                break;
            case R.id.button5:
                // Both logout branches return before the shared startActivity step. With a
                // network, local clearing waits for the server's answer in logoutFromServer.
                if(LoadingUtil.isNetworkAvailable(this)){
                    logoutFromServer();
                    return;
                }else{
                    logoutLocally();
                }
                return;
            case R.id.attendance_setting:
                // Graduate users get a toast instead of the attendance settings screen.
                if (UserInfoBean.getInstance().isGraduate()) {
                    ToastUtils.showShortToast(getActivity().getResources().getString(R.string.graduate_atte_setting));
                } else {
                    intent = new Intent(this, AttendanceSettingActivity.class);
                }
                break;
            case R.id.textView4:
                intent = new Intent(this, FeedBackActivity.class);
                break;
            case R.id.textView5: {
                // The help and about rows open the same HelpActivity and differ only in the "type"
                // extra, "HELP" or "SETTING_ABOUT".
                String type = "HELP";
                intent = new Intent(this, HelpActivity.class);
                intent.putExtra("type",type);
                }
                break;
            case R.id.textView6: {
                String type = "SETTING_ABOUT";
                intent = new Intent(this, HelpActivity.class);
                intent.putExtra("type",type);
            }
            break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(getString(R.string.settings))
                .setTitleColor(Color.WHITE);
    }

    /**
     * 从本地清除用户信息
     */
    private void logoutLocally() {
        //清除当前用户信息
        AppStorage.clear(AppStorage.getCurrent());
        // Removes the login, location and staff-related flags. It then sends the app's broadcast
        // action and stops LocMonitorService before the in-memory user info is cleared.
        PrefsUtil.remove("auto_login");
        PrefsUtil.remove("loc_on");
        PrefsUtil.remove("share_hr_staff");
        PrefsUtil.remove("elsignature_hr_staff");
        PrefsUtil.remove("entry_helper_hr_staff");
        sendBroadcast(new Intent(AppBroadcastActions.getInstance().getAction()));
        stopService(new Intent(this, LocMonitorService.class));
        UserInfoBean.getInstance().clear();

        //==========清除打卡闹钟========
        int size = PrefsUtil.getInt("kq_rule_count", 0);
        // kq_rule_count holds how many rules were saved, and each index i owns two alarms (ids
        // TYPE_MULTIPLIER + i and ID_OFFSET + i) and three keys ending in i. For a count of 2 this
        // cancels four alarms and removes kq_repeat0, kq_repeat1 and the matching start and end
        // times. A missing count reads as 0 and skips the loop.
        for (int i = 0; i < size; i++) {
            AlarmScheduler.cancelAlarm(this, Constants.TYPE_MULTIPLIER + i);
            AlarmScheduler.cancelAlarm(this, Constants.ID_OFFSET + i);
            PrefsUtil.remove("kq_repeat" + i);
            PrefsUtil.remove("kq_start_time" + i);
            PrefsUtil.remove("kq_end_time" + i);
        }
        // Removed only after the loop, because the loop bound was read from it.
        PrefsUtil.remove("kq_rule_count");

        PrefsUtil.remove("com.nf.android.graduate.mate.code");

        String[] keys = {
            "com.nf.android.elsetrans.code",
            "com.nf.android.elsetrans.input",
            "com.nf.android.elsetrans.extra.code",
            "com.nf.android.elsetrans.extra.input",
            "com.nf.android.elsetrans.spouse.code",
            "com.nf.android.elsetrans.spouse.input",
            "com.nf.android.graduate.code",
            "com.nf.android.graduate.input"
        };

        // These keys are removed through removeKey with the activity, not through remove.
        for (String key : keys) PrefsUtil.removeKey(getActivity(), key);

        PrefsUtil.remove("repobution_insurance");

        EOAApplication.getInstance().clearLocalData();

        // Reset private preferences
        PrefsUtil.remove("contactDepment");
        PrefsUtil.remove("con.nf.android.contactversion");
        PrefsUtil.remove("customer_data_version");

        // Delete cache data
        GreenDaoUtil.getSessionInstance().getCustomerInfoDao().deleteAll();
        // Together with the line above, this empties both cached tables, so no customer or
        // department member rows stay behind after sign-out.
        GreenDaoUtil.getSessionInstance().getDepMemberDao().deleteAll();

        //==========注销自动考勤========
        Intent serviceIntent = new Intent(getActivity().getApplicationContext(), AutoAttendanceService.class);
        // The service is sent an intent carrying startFlag 1 rather than being stopped.
        serviceIntent.putExtra("startFlag", 1);

        // From Android 8.0, starting a service while the app may be in the background needs
        // startForegroundService, and the service must then call startForeground shortly
        // afterwards.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {//8.0
            getActivity().startForegroundService(serviceIntent);
        }else{
            getActivity().startService(serviceIntent);
        }

        // Deletes all WebView web storage for the app, so web pages lose state saved during the
        // signed-out session.
        WebStorage.getInstance().deleteAllData();
    }


    private void logoutFromServer() {
        AsyncHttpClientUtil httpUtil = new AsyncHttpClientUtil(this, true, R.string.progress_logout_account);
        // The logout request waits up to 10 * 1000 = 10000 ms.
        httpUtil.setTimeout(10 * 1000);
        RequestParams params = new RequestParams();
        // The current user's id is sent as the user_id parameter.
        params.put("user_id", UserInfoBean.getInstance().getId());
        httpUtil.request(URLConstant.LOGOUT, params);
        httpUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean res, String data) {
                // Only a successful result sets is_exit and clears local data. On failure the user
                // stays signed in and nothing else happens here.
                if(res){
                    PrefsUtil.putBoolean("is_exit", true);
                    logoutLocally();
                }

            }
        });
    }


}
