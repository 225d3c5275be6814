/*
 * Lets the user pick the Wi-Fi networks allowed for attendance punches and returns the choice to
 * the calling screen. The candidate list in wifiList merges the networks passed in the intent with
 * a list cached in preferences, and the currently connected network is placed at its front. On
 * Android below 8.0 and on 9.0 the current network is read directly in initView and rows are built
 * in createItems. On other versions from 8.0 up, rows come only from WifiStateReceiver, which is
 * registered in beforeSetView and unregistered in onDestroy under the same version test.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.ocr.ui.R;
import com.google.gson.Gson;
import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.utils.LogUtils;
import com.nf.android.eoa.funmodule.listmodules.listitems.WifiInfoItem;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.NetworkUtils;
import com.nf.android.eoa.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤打卡选择WiFi页面
 */
public class AttendanceRuleSetWifiActivity extends BaseAbsListItemActivity implements AdapterView.OnItemClickListener {
    /**
     * Each version flag is set once in beforeSetView. Both initView and createItems branch on it,
     * so it must be set before either runs.
     */
    private boolean isOreoOrLater;//是否是Android 8.0及以上
    private boolean isApi28;//是否是Android 9.0
    /**
     * Row order follows this list: intent entries first, then cached entries not already present,
     * with the connected network inserted at index 0 when it is new.
     */
    ArrayList<AttendanceBaseInfo.WifiInfo> wifiList = new ArrayList<>();//全局wifi列表
    /**
     * One shared object is filled in and, if absent, inserted into wifiList. buildItems compares
     * each entry to it with equals to decide which row shows the label.
     */
    AttendanceBaseInfo.WifiInfo currentWifi = new AttendanceBaseInfo.WifiInfo();//连接wifi
    /**
     * initView only fetches the name when it is still empty, and the receiver only fills it while
     * both the name and macAddress are empty, so once set it is never replaced.
     */
    private String wifiName;//wifi名字
    private String macAddress;//wifi mac地址
    /**
     * Non-null only when it was registered, which happens on 8.0 and later except 9.0.
     */
    private WifiStateReceiver wifiReceiver;//wifi广播

    @Override
    protected void beforeSetView() {
        super.beforeSetView();
        isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        isApi28 = Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
        // On these versions the current network is not read directly; it arrives through
        // network-state broadcasts, so the receiver must be registered before the list is built.
        if (isOreoOrLater && !isApi28) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            wifiReceiver = new WifiStateReceiver();
            this.registerReceiver(wifiReceiver, filter);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The caller's full list from an earlier pick, so entries and their isChecked flags
        // survive between visits.
        ArrayList<AttendanceBaseInfo.WifiInfo> WifiList = (ArrayList<AttendanceBaseInfo.WifiInfo>) getIntent().getSerializableExtra("allWifiInfo");
        if (WifiList != null && WifiList.size() > 0) {
            wifiList.addAll(WifiList);
        }

        ArrayList<AttendanceBaseInfo.WifiInfo> caches = new ArrayList<>();
        // Cached candidates stored as JSON by createItems or the receiver; an empty string means
        // no cache and leaves caches empty.
        String s = PrefsUtil.getString("attendance_wifi_list", "");
        if (!TextUtils.isEmpty(s)) {
            caches.addAll(JsonUtils.parseList(s, AttendanceBaseInfo.WifiInfo.class));
        }
        // Uses WifiInfo.equals, so a cached entry matching an intent entry is dropped, and the
        // intent's copy with its isChecked flag is kept.
        caches.removeAll(wifiList);//排除重复
        wifiList.addAll(caches);
        //8.0以下或9.0直接获取当前wifi信息，其余版本通过广播获取
        if (!isOreoOrLater || isApi28) {
            // Direct path: with the name "Office" and a known MAC, currentWifi takes both values
            // and goes to the top of the list unless an equal entry is already there.
            if (TextUtils.isEmpty(wifiName)) {
                wifiName = NetworkUtils.getWifiName(getActivity());
            }

            if (TextUtils.isEmpty(macAddress)) {
                macAddress = NetworkUtils.getMacAddress(getActivity());
            }
            currentWifi.wifiName = wifiName;
            currentWifi.macAddress = macAddress;
            if (!wifiList.contains(currentWifi)) {
                wifiList.add(0, currentWifi);
            }
        }

        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            ArrayList<AttendanceBaseInfo.WifiInfo> selectedWifi = new ArrayList<>();
            // Each row is cast to WifiInfoItem, which holds because buildItems is the only source
            // of rows.
            for (int i = 0; i < listItems.size(); i++) {
                WifiInfoItem item = (WifiInfoItem) listItems.get(i);
                if (item.isChecked()) {
                    //传回选中的wifi
                    selectedWifi.add(item.getWifiInfo());
                }
            }
            Intent rintent = new Intent();
            // Nothing ticked gives RESULT_CANCELED with an empty intent, so the caller keeps its
            // previous selection.
            if (selectedWifi.size() > 0) {
                rintent.putExtra("selectedWifiInfo", selectedWifi);//选中的wifi集合
                rintent.putExtra("allWifiInfo", wifiList);//所有的wifi集合
                rintent.putExtra("isWifiPicked", true);//有选中的wifi
                setResult(RESULT_OK, rintent);
            } else {
                setResult(RESULT_CANCELED, rintent);
            }
            finish();
        });

        // Deletes the preference cache and tells the caller through the clearWifiInfos flag, still
        // using RESULT_CANCELED.
        findViewById(R.id.btnClearConfirm).setOnClickListener(v -> {
            //清除本地缓存结果
            PrefsUtil.remove("attendance_wifi_list");
            Intent rintent = new Intent();
            rintent.putExtra("clearWifiInfos", true);//清除wifi结果
            setResult(RESULT_CANCELED, rintent);
            finish();
        });
    }


    @Override
    public List<? extends AbsListItem> createItems() {
        List<AbsListItem> items = new ArrayList<>();

        // On the broadcast path this returns no rows; the receiver fills listItems later.
        if (!isOreoOrLater || isApi28) {
            items.addAll(buildItems());
            // The cache is written only when listItems already holds rows, not based on the items
            // built here.
            if (listItems.size() > 0) {
                PrefsUtil.putString("attendance_wifi_list", new Gson().toJson(wifiList));
            }
        }
        return items;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isOreoOrLater && !isApi28) {
            this.unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("打卡WiFi");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
    }

    private List<AbsListItem> buildItems() {
        List<AbsListItem> items = new ArrayList<>();
        // One row per wifiList entry. The tag is the entry's index, for example "0" for the
        // connected network when it was inserted at the front.
        for (int i = 0; i < wifiList.size(); i++) {
            AttendanceBaseInfo.WifiInfo wifiInfo = wifiList.get(i);
            WifiInfoItem wifiInfoItem = new WifiInfoItem(getActivity(), wifiInfo);
            wifiInfoItem.setChecked(wifiInfo.isChecked);
            wifiInfoItem.setLabelVisible(wifiInfo.equals(currentWifi));
            wifiInfoItem.setTag(String.valueOf(i));
            //点击Item 改变Ischecked状态
            wifiInfoItem.setClickListener(v -> {
                wifiInfoItem.setChecked(!wifiInfoItem.isChecked());
                adapter.notifyDataSetChanged();
            });
            items.add(wifiInfoItem);
        }
        return items;
    }

    /**
     * Rows handle taps through their own click listeners set in buildItems, so this does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_att_setwifi;
    }


    class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            LogUtils.logInfo(TAG, "actioin:" + action);
            // WIFI_STATE_CHANGED is registered too, but it is only logged here.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Parcelable wifiinfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);

                if (null != parcelableExtra) {
                    //获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    //判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    if (isConnected) {
                        // The current network is captured only once, from the first connected
                        // broadcast that carries a WifiInfo. Later connections to other networks
                        // do not change currentWifi.
                        if (TextUtils.isEmpty(macAddress) && TextUtils.isEmpty(wifiName) && wifiinfo != null) {
                            String wifiSSID = ((WifiInfo) wifiinfo).getSSID();
                            if (!TextUtils.isEmpty(wifiSSID)) {
                                // The platform reports the SSID in double quotes, so "\"Office\""
                                // becomes Office; the BSSID from the same broadcast serves as the
                                // MAC address.
                                wifiName = wifiSSID.replace("\"", "");
                                macAddress = bssid;
                                currentWifi.wifiName = wifiName;
                                currentWifi.macAddress = macAddress;
                                if (!wifiList.contains(currentWifi)) {
                                    wifiList.add(0, currentWifi);
                                }
                            }
                        }
                    }
                    // Rows are built for every NETWORK_STATE_CHANGED that carries a NetworkInfo,
                    // whether or not it is connected. They replace the shown rows, which hand on
                    // the user's ticks.
                    List<AbsListItem> items = buildItems();
                    for (AbsListItem item : items) {
                        // Matches a new row to a shown row with equals through indexOf; a row with
                        // no match keeps the tick taken from wifiInfo.isChecked.
                        int shown = listItems.indexOf(item);
                        if (shown >= 0) {
                            ((WifiInfoItem) item).setChecked(((WifiInfoItem) listItems.get(shown)).isChecked());
                        }
                    }
                    listItems.clear();
                    listItems.addAll(items);
                    // Here the cache is written after listItems is refilled, so any broadcast that
                    // produces at least one row updates it.
                    if (listItems.size() > 0) {
                        PrefsUtil.putString("attendance_wifi_list", new Gson().toJson(wifiList));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
