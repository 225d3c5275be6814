/*
 * Hosts the daily and field attendance fragments in one container and switches between them from
 * the toolbar, with switchFragment hiding the current fragment and adding or showing the target.
 * On the first resume it shows the daily fragment and loads the current year's holidays. A
 * successful holiday load chains into loadAttendanceRule, which stores the rule, posts it with
 * holidayMap over EventBus, and then decides whether to request location permission and start
 * locating. Time-tick and wifi receivers are registered in onResume and unregistered in onPause,
 * and they forward changes as FilterEntry events. A FilterEntry with id 6 reloads the rule and
 * marks the field module for a refresh.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nf.android.eoa.R;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.permission.PermissionsGrantActivity;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.protocol.request.GetHolidayRequest;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.GetHolidayRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.titlebar.AttendanceToolbar;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 考勤主页面，负责两个模块的相关控制
 */

public class ToAttenanceActivity extends ImmersiveBaseActivity {

    /**
     * Assigned in setTitleBar by casting the base class's titleBar, and used as the anchor view
     * for the popup menu.
     */
    AttendanceToolbar toolbar; // 标题
    private DailyAttendanceFragment dailyFragment;  // 日常考勤模块
    private OutAttendanceFragment outFragment;      // 外勤考勤模块
    /**
     * The fragment most recently passed to switchFragment. It stays null until the first onResume,
     * and onResume and onSaveInstanceState show and hide it after that.
     */
    private Fragment currentFragment;
    private PopupWindow popupWindow; // 标题栏弹出菜单
    private AttendanceMyRuleBean.Entry rule; // 考勤规则
    /**
     * Set from the selected flag of an id 6 event. It is read and then cleared only when the user
     * switches to the field module.
     */
    private boolean outCardPending = false; // 切换到外勤模块时需刷新
    private WifiStateReceiver wifiReceiver; // Wifi广播接收器

    /**
     * Starts as true so that the first DISCONNECTED broadcast is reported. Later DISCONNECTED
     * broadcasts are ignored until a CONNECTED one sets it back, so a disconnect is posted once
     * per drop, while CONNECTED is posted every time.
     */
    private boolean wifiConnected = true; // wifi连接标志
    /**
     * Both flags are computed in onCreate and gate the wifi receiver to API 26 and above, except
     * API 28.
     */
    private boolean isAndroid8Plus = false;  // 8.0+系统标志
    private boolean isAndroid9 = false; // 9.0系统标志


    // Android 8.0以上（9.0除外）获取Wifi信息的注册器
    class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // Only NETWORK_STATE_CHANGED_ACTION ("android.net.wifi.STATE_CHANGE") is handled. A
            // WIFI_STATE_CHANGED broadcast, which is also registered, passes through with no
            // effect.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiInfo wifiInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                // The BSSID is forwarded as the name of the connected event.
                String mBSSID = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                if (null != parcelableExtra) {
                    // 获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    // 获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    // 判断网络是否已经连接
                    if (state == NetworkInfo.State.DISCONNECTED && wifiConnected) {
                        // 网络未连接
                        wifiConnected = false;
                        // Posts id 14 and then id 2. Subscribers receive them in that order on the
                        // same bus.
                        FilterEntry event = new FilterEntry(14);
                        EventBus.getDefault().post(event);
                        EventBus.getDefault().post(new FilterEntry(2));
                    } else if (state == NetworkInfo.State.CONNECTED) {
                        // A CONNECTED broadcast without a WifiInfo extra is ignored completely, so
                        // wifiConnected and the events are left unchanged.
                        if (wifiInfo == null)
                            return;
                        wifiConnected = true;
                        FilterEntry event = new FilterEntry(13);
                        event.setName(mBSSID);
                        EventBus.getDefault().post(event);
                        EventBus.getDefault().post(new FilterEntry(2));
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread. This activity also receives its own posts (ids 1, 2, 3, 4, 13 and
     * 14), but only id 6 is acted on here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceEvent(FilterEntry event) {
        switch (event.getId()) {
            case 6:
                outCardPending = event.isSelected();
                // Reloads the rule without a loading dialog. Its success path posts the rule again
                // and re-runs updateToolbarForFragment.
                loadAttendanceRule(getActivity(), false);
                break;
        }
    }

    /**
     * ACTION_TIME_TICK arrives once a minute, so while the activity is resumed an id 1 event is
     * posted each minute.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                FilterEntry event = new FilterEntry(1);
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * Keyed by the year as produced by String.valueOf(year), with values from
     * GetHolidayRespone.getDayEntryMap. The whole map is attached to every rule event, so
     * subscribers see every year loaded so far.
     */
    Map<String, HashMap<String, GetHolidayRespone.DayEntry>> holidayMap = new HashMap<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_to_attenance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Set in onCreate and cleared by the first onResume, so the initial fragment display and the
     * holiday load happen once per activity instance, including after recreation.
     */
    boolean firstResume = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Locating resumes in the visible module only if the GPS provider is enabled and
        // PermissionsGrantActivity.hasPermissions returns true for fine location.
        if (requestCode == 1989) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean locationGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (locationGPS && PermissionsGrantActivity
                    .hasPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                if (currentFragment == dailyFragment) {
                    dailyFragment.startLocating();
                } else if (currentFragment == outFragment) {
                    outFragment.enableLocating();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same two flags guard both registration and unregistration of wifiReceiver. If they
        // diverged, unregisterReceiver would throw IllegalArgumentException for a receiver that
        // was never registered.
        isAndroid8Plus = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        isAndroid9 = android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P;
        // After recreation the FragmentManager restores fragments under their tags. Reusing them
        // means switchFragment sees isAdded() as true and shows them instead of adding a
        // duplicate. The tags are the class names also passed to switchFragment.
        Fragment restoredDaily = getSupportFragmentManager()
                .findFragmentByTag(DailyAttendanceFragment.class.getName());
        Fragment restoredOut = getSupportFragmentManager()
                .findFragmentByTag(OutAttendanceFragment.class.getName());
        dailyFragment = restoredDaily instanceof DailyAttendanceFragment
                ? (DailyAttendanceFragment) restoredDaily : DailyAttendanceFragment.newInstance();
        outFragment = restoredOut instanceof OutAttendanceFragment
                ? (OutAttendanceFragment) restoredOut : OutAttendanceFragment.newInstance();
        // Paired with the unregister call in onDestroy, so events are received for the whole
        // lifetime between create and destroy.
        EventBus.getDefault().register(this);
        firstResume = true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PermissionUtils.release();
        // Mirrors the registration in onResume. Each pause must be preceded by a resume that
        // registered the receiver.
        unregisterReceiver(timeTickReceiver);
        if (isAndroid8Plus && !isAndroid9)
            unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // A new WifiStateReceiver is created on each resume and replaces the field that onPause
        // unregisters.
        if (isAndroid8Plus && !isAndroid9)
            registerWifiReceiver(); // 注册Wifi接收器
        // 默认显示日常考勤模块
        if (firstResume) {
            // switchFragment sets currentFragment to the daily fragment before this commit, so the
            // else branch always has a fragment on later resumes.
            switchFragment(dailyFragment, DailyAttendanceFragment.class.getName()).commit();
            Calendar cal = Calendar.getInstance();
            int curYear = cal.get(Calendar.YEAR);
            // Shows a loading dialog. Only a successful response goes on to load the rule, so the
            // first rule load depends on the holiday request succeeding.
            loadHolidays(getActivity(), true, curYear); // 获取节假日
            firstResume = false;
        } else {
            // Re-shows the fragment that onSaveInstanceState hid, so the visible module returns
            // after the activity was backgrounded.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(currentFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Hides the current fragment before super saves state, and onResume shows it again.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(currentFragment);
        fragmentTransaction.commit();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setTitleBar() {
        toolbar = (AttendanceToolbar) titleBar;
        // Disables the button of the module now shown and enables the other one, so the active
        // module cannot be switched to again.
        toolbar.setPrimaryClickListener(v -> {
            switchFragment(dailyFragment, DailyAttendanceFragment.class.getName()).commit();
            toolbar.setPrimaryEnabled(false);
            toolbar.setSecondaryEnabled(true);
            updateToolbarForFragment();
        }).setSecondaryClickListener(v -> {
            switchFragment(outFragment, OutAttendanceFragment.class.getName()).commit();
            // 考勤规则尚未加载成功时不设置外勤次数
            if (rule != null) {
                outFragment.setOutCount(rule.outCard);
            }
            // Refreshes the type text only if an id 6 event arrived since the last switch. The
            // flag is cleared either way.
            if (outCardPending) {
                outFragment.updateTypeText();
            }
            outCardPending = false;
            toolbar.setPrimaryEnabled(true);
            toolbar.setSecondaryEnabled(false);
            // After each switch, re-runs the permission and locating decision for the module that
            // is now visible.
            updateToolbarForFragment();
        }).setBackClickListener(v -> {
            // Calls the base class's onBackPressed directly, so any onBackPressed override in this
            // class is bypassed.
            ToAttenanceActivity.super.onBackPressed();
        }).setMenuClickListener(v -> {
            showPopupMenu();
        });
    }

    private void showPopupMenu() {
        // The menu cannot open until a rule has loaded, because the automatic-attendance entry
        // depends on rule.tableType.
        if (null == rule) return;
        // The popup is built once and then reused. Entry visibility is decided from the rule and
        // authorities at the first open and is kept on later opens, even after the rule reloads.
        if (popupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_attendance_popup_menu, null);
            // Full-screen and focusable, so taps outside the menu land on the group view, which
            // dismisses the popup.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            ViewGroup group = view.findViewById(R.id.popup);
            TextView record = view.findViewById(R.id.record);
            TextView auto = view.findViewById(R.id.auto);
            TextView statistics = view.findViewById(R.id.statistics);
            TextView setting = view.findViewById(R.id.setting);
            // These views are hidden together with the entries next to them.
            View v2 = view.findViewById(R.id.v2);
            View v3 = view.findViewById(R.id.v3);
            View v4 = view.findViewById(R.id.v4);
            // 考勤类型为1或3时隐藏自动考勤入口
            if (rule.tableType == 3 || rule.tableType == 1) {
                auto.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
            }
            // 根据权限显示各菜单入口
            if (!UserInfoBean.getInstance()
                    .isAuthority("/termial/office/punchcardphone/findPunchCalendar")) {
                record.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
            }
            if (!UserInfoBean.getInstance()
                    .isAuthority("/termial/office/worktable/list")) {
                setting.setVisibility(View.GONE);
            }
            if (!UserInfoBean.getInstance()
                    .isAuthority("/termial/office/punchcardphone/attendanceStatistics")) {
                statistics.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
            }

            // An alpha of 100 out of 255 makes the full-screen backdrop translucent.
            group.getBackground().setAlpha(100);

            View.OnClickListener onClickListener = v -> {
                // Every click dismisses the popup first, so the popup case only repeats the
                // dismissal.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.popup:
                        popupWindow.dismiss();
                        break;
                    case R.id.record:
                        // 进入考勤记录页
                        getActivity().startActivity(new Intent(getActivity(), AttendanceRecordActivity.class));
                        break;
                    case R.id.auto:
                        // 进入自动考勤设置详情页
                        getActivity().startActivity(new Intent(getActivity(), AutoAttendanceActivity.class));
                        break;
                    case R.id.statistics:
                        // 进入考勤统计页面
                        getActivity().startActivity(new Intent(getActivity(), AttendanceStatisticsActivity.class));
                        break;
                    case R.id.setting:
                        // 进入考勤规则主页
                        if (!UserInfoBean.getInstance()
                                .isAuthority("/termial/office/worktable/list")) {
                            ToastUtils.showShortToast(getActivity().getResources()
                                    .getString(R.string.no_authority_attendance_setting));
                            break;
                        }
                        Intent intent = new Intent(getActivity(), AttendanceSettingActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    default:
                        break;
                }
            };
            record.setOnClickListener(onClickListener);
            auto.setOnClickListener(onClickListener);
            statistics.setOnClickListener(onClickListener);
            setting.setOnClickListener(onClickListener);
            group.setOnClickListener(onClickListener);
        }
        popupWindow.showAtLocation(toolbar, Gravity.TOP, 0, 0);
    }

    /**
     * 根据权限自动开启定位或wifi
     */
    private void updateToolbarForFragment() {
        // For the field module, the permission request always runs, and locating is enabled only
        // when permission is granted.
        if (currentFragment == outFragment) {
            PermissionUtils.requestPermission(getActivity(), granted -> {
                if (granted) {
                    outFragment.enableLocating();
                }
            });
        } else if (currentFragment == dailyFragment) {
            // Nothing happens until the rule has loaded. If the rule has positions, location
            // permission is requested. Otherwise, a non-empty wifi list collapses the result. With
            // both lists empty, nothing is done.
            if (null != rule) {
                List<AttendanceBaseInfo.LocationInfo> posList = rule.positionSettingList;
                if (null != posList && posList.size() > 0) {
                    PermissionUtils.requestPermission(getActivity(), granted -> {
                        // The rule is checked again inside the callback because the permission
                        // result can arrive after the user has acted.
                        if (granted && null != rule) {
                            // Only table type 2 starts locating automatically. Other types just
                            // obtain the permission.
                            if (rule.tableType == 2) { // 自动开启定位
                                dailyFragment.startLocating();
                            }
                        }
                    });
                } else {
                    List<AttendanceBaseInfo.WifiInfo> wifiList = rule.wifiSettings;
                    if (null != wifiList && wifiList.size() > 0) {
                        dailyFragment.collapseResult();
                    }
                }
            }
        }
    }

    // 注册Wifi接收器
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // These strings are the values of WifiManager.NETWORK_STATE_CHANGED_ACTION and
        // WIFI_STATE_CHANGED_ACTION, and only the first one is acted on in onReceive.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiReceiver = new WifiStateReceiver();
        registerReceiver(wifiReceiver, intentFilter);
    }


    // 获取节假日信息
    private void loadHolidays(Activity activity, boolean showLoading, int year) {
        GetHolidayRequest request = new GetHolidayRequest();
        // The request carries the year as a decimal string, and the same string becomes the
        // holidayMap key.
        request.entry.year = String.valueOf(year);
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager
                .createService(EoaApi.class)
                .getHolidays(request)
                .enqueue(new BaseCallback<GetHolidayRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<GetHolidayRespone> call, Response<GetHolidayRespone> response) {
                        super.onResponse(call, response);
                        // On a null body or success false, nothing is stored and the rule is not
                        // requested.
                        if (null != response.body() && response.body().success) {
                            // A reload for the same year replaces the earlier entry.
                            holidayMap.put(String.valueOf(year), GetHolidayRespone.getDayEntryMap(response.body()));
                            loadAttendanceRule(ToAttenanceActivity.this.getActivity(), true);
                        }

                    }
                });
    }

    // 加载考勤规则
    public void loadAttendanceRule(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager
                .createService(EoaApi.class)
                .getMyAttendanceRule(new BaseRespone())
                .enqueue(new BaseCallback<AttendanceMyRuleBean>(activity, requestManager) {
                    @Override
                    public void onFailure(Call<AttendanceMyRuleBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<AttendanceMyRuleBean> call,
                                           Response<AttendanceMyRuleBean> response) {
                        super.onResponse(call, response);
                        AttendanceMyRuleBean body = response.body();
                        if (null != body && body.success) {
                            // 保存考勤规则
                            rule = body.entry;
                            // Id 2 carries the rule as its tag and the full holiday map as its
                            // data, so subscribers get both in one event.
                            FilterEntry event = new FilterEntry(2);
                            event.setTag(rule);
                            event.setData(holidayMap);
                            EventBus.getDefault().post(event);

                            // Only table type 2 posts a follow-up event: id 4 when afterCard is
                            // true, and id 3 otherwise.
                            if (rule.tableType == 2) {
                                if (rule.afterCard) { // 允许事后打卡
                                    EventBus.getDefault().post(new FilterEntry(4));
                                } else { // 不允许事后打卡
                                    EventBus.getDefault().post(new FilterEntry(3));
                                }
                            }
                            // Re-evaluates locating now that the rule, and possibly its position
                            // and wifi lists, has changed.
                            updateToolbarForFragment();
                        } else if (null != body && !body.success) {
                            // A server-side failure shows the server's message. A null body shows
                            // nothing.
                            ToastUtils.showShortToast(body.message);
                        }
                    }
                });
    }

    // fragment切换
    private FragmentTransaction switchFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment that is not yet attached is added to the container under its tag. An attached
        // one is shown. In both cases the previous fragment is hidden first, so only one module is
        // visible.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            fragmentTransaction.add(R.id.container, fragment, tag);
        } else {
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            fragmentTransaction.show(fragment);
        }
        // currentFragment is updated before the commit, so callers must commit the returned
        // transaction or the field will not match what is on screen.
        currentFragment = fragment;
        return fragmentTransaction;
    }

}
