/*
 * Runs the daily attendance punch screen on a Baidu map fragment. It receives the attendance rule
 * and holiday table over EventBus and decides whether today needs a punch. It decides whether the
 * device is within a configured position or on a configured Wi-Fi, then submits a normal punch or
 * an outside punch through Retrofit. Event id 2 stores the rule and calls updateInRange and
 * updatePunchState, and updatePunchState may start locating. Each location fix rechecks the range
 * and reverse geocodes the address. A click on the clock reads the shared inRange, punchType,
 * locationType, macAddress and address fields to build the request.
 */
package com.nf.android.eoa.ui.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nf.android.common.expandlayout.ExpandableLayout;
import com.nf.android.common.permission.PermissionsGrantActivity;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.BaiduBaseFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.protocol.request.DailyAttendanceRequest;
import com.nf.android.eoa.protocol.request.OutAttendanceRequest;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.DailyAttendanceRespone;
import com.nf.android.eoa.protocol.response.GetHolidayRespone;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.utils.NetworkUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class DailyAttendanceFragment extends BaiduBaseFragment implements OnGetGeoCoderResultListener {

    /**
     * Kept so onPause can dismiss it and refreshClock can update the time shown inside it.
     */
    private Dialog confirmDialog;
    /**
     * year, month and day are taken once in onCreate and fed to isNonWorkDay. They are not
     * refreshed later, so a fragment kept past midnight still checks the earlier date.
     */
    private int year;
    private int month;
    private int day;
    @BindView(R.id.title)
    TextView arrage;
    @BindView(R.id.parentPanel)
    ExpandableLayout expandParent;
    @BindView(R.id.attendance_result)
    ExpandableLayout attendanceResult;
    @BindView(R.id.clock)
    View clock;
    @BindView(R.id.curtime)
    TextView curtime;
    /**
     * Replaced only by event id 2 with a non-null tag. While null, updatePunchState and
     * startLocating do nothing and updateInRange always reports out of range.
     */
    AttendanceMyRuleBean.Entry attendanceRule;
    /**
     * Keyed first by the year as a string, then by the date string from StringUtils.formatDate.
     * Only event id 2 fills it.
     */
    Map<String, HashMap<String, GetHolidayRespone.DayEntry>> holidays;
    /**
     * Reverse-geocoded description of the current fix, sent with both punch kinds. A failed lookup
     * leaves the previous value in place.
     */
    private String address;
    @BindView(R.id.result_desc)
    TextView resultDesc;
    @BindView(R.id.result_time)
    TextView resultTime;
    @BindView(R.id.result_time_update)
    TextView resultTimeUpdate;
    @BindView(R.id.result_icon)
    ImageView resultIcon;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.type)
    TextView type;
    Dialog locatingDialog;
    /**
     * Written only by updateInRange. It decides whether a clock click punches directly or offers
     * an outside punch.
     */
    private boolean inRange;
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_location);
    /**
     * Set by event id 4. Once set, updatePunchState labels the off-work punch as an update.
     */
    private boolean offWorkUpdated;
    GeoCoder geoCoder = null;
    /**
     * True while a reverse geocode is pending, so reverseGeocode starts at most one lookup at a
     * time. Both geocoder callbacks clear it.
     */
    private boolean geocoding = false;
    /**
     * Wi-Fi MAC from event id 13, cleared to an empty string by id 14. It is matched against the
     * configured Wi-Fi list and, on API 26 and above except 28, sent with the punch.
     */
    private String macAddress;
    //How the location was matched: 1 - configured position, 2 - configured Wi-Fi
    private int locationType = -1;
    /**
     * -1 until updatePunchState runs with a usable rule; then 0 for an on-work punch and 1 for an
     * off-work punch. It is passed to punchCard as workType.
     */
    private int punchType = -1;
    // supportsWifiMac covers API 26 and above, and isPieVersion covers API 28 only. Together they
    // decide in punchCard whether the MAC comes from the event bus or from NetworkUtils. Set with
    // the instance, so a fragment the system recreates has them too.
    private boolean supportsWifiMac = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    private boolean isPieVersion = Build.VERSION.SDK_INT == Build.VERSION_CODES.P;

    public static DailyAttendanceFragment newInstance() {
        DailyAttendanceFragment fragment = new DailyAttendanceFragment();

        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.daily_attendance_fragment, container,false);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the rule, holidays, MAC and flags across a configuration
        // change, and onCreate is not run again for the retained fragment.
        setRetainInstance(true);
        new MarkerOptions().icon(markerIcon).position(new LatLng(0, 0))
                .zIndex(9).draggable(true);
        // Registration here pairs with the unregister in onDestroy, so events keep arriving while
        // the view is torn down and rebuilt.
        EventBus.getDefault().register(this);
        offWorkUpdated = false;

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March reads as 2 and is stored as 3, the form
        // isNonWorkDay expects.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created with each view, on the activity that shows it, but only shown by startLocating.
        // It is dismissed when a location arrives.
        locatingDialog = DialogUtils.showLoadingDialogByMessage(getActivity(), "正在定位中");

        // All map gestures are turned off, so the user cannot pan or zoom away from the shown
        // location.
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);

        // At this point attendanceRule may still be null, so only the clock text changes until
        // event id 2 arrives.
        refreshClock();
    }

    @Override
    public void onDestroy() {
        // The marker bitmap is released with the fragment. markerIcon is nulled so it cannot be
        // used afterwards.
        markerIcon.recycle();
        markerIcon = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps a confirmation dialog from outliving the visible fragment.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @OnClick({R.id.clock, R.id.result_time_update, R.id
            .attendance_result})
    public void onClick(View view) {
        if (view.getId() == R.id.clock) {
            // In range, the punch uses the type and location match from the last updatePunchState
            // and updateInRange calls.
            if (inRange) {
                if (punchType == 1) {
                    //判断是否已到下班时间
                    String curtime = DateUtils.formatTime(new Date());
                    // For an off-work punch, the user must first confirm when compareTimes returns
                    // 1 for the current time against workEndTime. Any other result punches at
                    // once.
                    if (DateUtils.compareTimes(curtime, attendanceRule.workEndTime.toString()) == 1) {
                        View dialogView = View.inflate(getActivity(), R.layout
                                .dialog_view_custom_punch, null);
                        ImageView icon = dialogView.findViewById(R.id.icon);
                        icon.setImageResource(R.drawable.ic_out);
                        TextView dialogType = dialogView.findViewById(R.id
                                .dialog_type);
                        dialogType.setText("尚未到下班时间");
                        TextView dialogTime = dialogView.findViewById(R.id
                                .text2);
                        dialogTime.setText(curtime);

                        confirmDialog = DialogUtils
                                .showCustomViewDialog(getActivity(), "", dialogView,
                                        "确认打卡", getResources().getColor(R.color
                                                .colorPrimary), new View
                                                .OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the fields at click time, so a refresh between
                                        // showing the dialog and confirming uses the newer
                                        // punchType and locationType.
                                        punchCard(true, punchType, locationType);
                                    }
                                });
                        confirmDialog.show();
                    } else {
                        punchCard(true, punchType, locationType);
                    }
                } else {
                    punchCard(true, punchType, locationType);
                }
            } else {
                // Only the button with id exit_submit triggers an outside punch. The dialog is
                // dismissed for either button.
                DialogUtils.showConfirmDialog(getActivity(), "不在打卡范围内，是否打外出卡", "否", "是", new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, View v, String name) {
                        if (v.getId() == R.id.exit_submit) {
                            punchOutside(true);
                        }

                        dialog.dismiss();
                    }
                });
            }
        } else if (view.getId() == R.id.result_time_update && attendanceResult.isExpanded()) {
            attendanceResult.setExpanded(false, true);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        super.onReceiveLocation(bdLocation);
        // Every fix closes the loading dialog, rechecks the range against the new coordinates, and
        // asks for an address. reverseGeocode drops the request if an earlier lookup has not
        // returned.
        locatingDialog.dismiss();
        updateInRange();
        reverseGeocode(getLatitude(), getLongitude());
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Forward geocoding is never started here, but the flag is cleared anyway so a stray
        // callback cannot block reverseGeocode.
        geocoding = false;
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

            return;
        }

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Clearing the flag first lets the next fix geocode again, whether or not this result was
        // usable.
        geocoding = false;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址获取失败
        } else {
            List<ReverseGeoCodeResult.PoiRegionsInfo> poiRegionsInfoList = result.getPoiRegionsInfoList();
            // The first POI region is preferred as the place name. Otherwise the semantic
            // description is used. Either way, the full address follows after the "@*@*@"
            // separator.
            if (poiRegionsInfoList != null && poiRegionsInfoList.size() > 0) //根据经纬度地址获取详细地址
            {
                address = poiRegionsInfoList.get(0).regionName + "@*@*@" + result.getAddress
                        ();
            } else //如果没有详细地址就显示大概地址
            {
                address = result.getSematicDescription() + "@*@*@" + result.getAddress
                        ();
            }

            String addressDetail = "result.getAddress() = " + result.getAddress() + " ,adcode:" + result.getAdcode();
            String reverseGeoCodeResult = "ReverseGeoCodeResult = " + result.toString();

        }
    }

    /**
     * expand controls whether the update button is shown; punch results pass false and event id 4
     * passes true.
     */
    private void showPunchResult(String result, String time, int icon, boolean
            expand) {
        // Callers include Retrofit callbacks, so view updates are posted to the UI thread.
        // Nothing is shown once the fragment is detached.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            resultDesc.setText(result);
            resultTime.setText("打卡时间 " + time);
            resultIcon.setBackgroundResource(icon);
            resultTimeUpdate.setVisibility(expand ? View.VISIBLE : View.GONE);
            if (!attendanceResult.isExpanded()) {
                attendanceResult.expand(true);
            }
        });
    }

    /**
     * MAIN_ORDERED delivers each event on the main thread after the post returns, so view updates
     * here are safe even when the post comes from the background thread in punchCard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void timeChange(FilterEntry filterEntry) {
        // Event ids: 1 refreshes the clock, 2 delivers the rule and holidays, 13 and 14 set and
        // clear the MAC, 4 marks the off-work punch as done.
        if (filterEntry.getId() == 1) {
            refreshClock();
        } else if (filterEntry.getId() == 2) {
            // Null tag or data leaves the earlier value, so an event carrying only one of them
            // does not wipe the other.
            if(filterEntry.getTag() != null){
                attendanceRule = (AttendanceMyRuleBean.Entry) filterEntry.getTag();
            }
            if(filterEntry.getData() != null){
                holidays = (Map<String, HashMap<String, GetHolidayRespone.DayEntry>>)filterEntry.getData();
            }

            // Order matters: updateInRange always re-enables the clock, and updatePunchState runs
            // after it so it can disable the clock again for whitelist, no-rule or non-work days.
            updateInRange();
            updatePunchState();
        } else if (filterEntry.getId() == 14) {
            macAddress = "";
        } else if (filterEntry.getId() == 13) {
            macAddress = filterEntry.getName();
        } else if (filterEntry.getId() == 4) {
            offWorkUpdated = true;
            type.setText("更新下班打卡");
            if (attendanceRule != null) {
                // practicalEndTime is split on spaces and the part after the first one is shown,
                // which is the time part of a "date time" string.
                showPunchResult("所有打卡已完成", attendanceRule.practicalEndTime.split(" ")[1], R.drawable.ic_all_punched, true);
            }
        }
    }


    /**
     * setArrageMargin(false) is called only when the panel was expanded. It undoes the division
     * made on expand, so the title margin returns to its collapsed size.
     */
    public void collapseResult() {
        if (expandParent.isExpanded()) {
            setArrageMargin(false);
        }
        expandParent.collapse(true);
    }

    /**
     * Positions are checked before Wi-Fi. The first match wins and sets locationType to 1 or 2.
     * With no match, inRange stays false and locationType keeps its previous value.
     */
    private void updateInRange() {
        clock.setEnabled(true);
        inRange = false;
        LatLng antLocation = new LatLng(getLatitude(),
                getLongitude());

        if (attendanceRule != null) {
            List<AttendanceBaseInfo.LocationInfo> locations = attendanceRule
                    .positionSettingList;
            if (locations != null && locations.size() > 0) {
                for (int i = 0; i < locations.size(); i++) {
                    AttendanceBaseInfo.LocationInfo locationInfo = locations
                            .get(i);
                    LatLng clockIn = new LatLng(locationInfo.lat, locationInfo
                            .lng);
                    // DistanceUtil returns meters, so locationInfo.distance is a radius in meters
                    // and must be strictly greater than the distance. A fix 150 m from a point
                    // with radius 150 is out of range.
                    if (DistanceUtil.getDistance(clockIn, antLocation) <
                            locationInfo.distance) {
                        inRange = true;
                        //Matched a configured position
                        locationType = 1;
                        break;
                    }
                }
            }

            if (!inRange) {
                List<AttendanceBaseInfo.WifiInfo> wifiInfoList = attendanceRule.wifiSettings;
                if (wifiInfoList != null && wifiInfoList.size() > 0) {
                    for (int i = 0; i < attendanceRule.wifiSettings
                            .size(); i++) {
                        // A null or empty macAddress never equals a configured entry, so Wi-Fi
                        // matching only works after event id 13 has supplied a MAC.
                        if (attendanceRule.wifiSettings.get(i)
                                .macAddress.equals(macAddress)) {
                            inRange = true;
                            //Matched a configured Wi-Fi
                            locationType = 2;
                            break;
                        }
                    }
                }
            }
        }
        // The panel state and title margin change only on a real transition, so repeated calls
        // with the same result do not shrink or grow the margin again.
        if (inRange) {
            if (expandParent.isExpanded()) {
                expandParent.collapse(true);
                setArrageMargin(false);
            }
            arrage.setTextColor(ContextCompat.getColor(getActivity(), R.color.style_color_blue));
            arrage.setText("已在打卡范围内");
        } else if (!inRange) {
            if (!expandParent.isExpanded()) {
                expandParent.expand(true);
                setArrageMargin(true);
            }
            arrage.setTextColor(ContextCompat.getColor(getActivity(), R.color.style_color_error));
            arrage.setText("不在打卡范围内");
        }

    }

    /**
     * Expanding divides the top margin by 4 and collapsing multiplies it back. For example, 40
     * becomes 10 and then 40 again, which is why each call must be paired with the opposite state.
     */
    private void setArrageMargin(boolean top) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) arrage.getLayoutParams();
        if (top) {
            params.topMargin /= 4;
        } else {
            params.topMargin *= 4;
        }
        arrage.setLayoutParams(params);
    }

    private void updatePunchState() {
        if (getActivity() == null) {
            return;
        }

        if (attendanceRule != null) {
            // Table types 1 and 3 both disable punching and show one of two fixed messages, chosen
            // by type. The tips are hidden and the panel is folded.
            if (attendanceRule.tableType == 1 || attendanceRule.tableType == 3) {
                type.setText("上班打卡");

                clock.setEnabled(false);
                arrage.setText(attendanceRule.tableType == 1 ? "已设置白名单，无需上下班打卡" : "未设置打卡规则，无法上下班打卡");
                arrage.setTextColor(getActivity().getResources().getColor(R
                        .color.text_secondary));
                tips.setVisibility(View.GONE);
                if (expandParent.isExpanded()) {
                    expandParent.collapse(true);
                    setArrageMargin(false);
                }
            } else {
                // Zero-padded "HH:mm" strings compare correctly as text, so "08:30" against
                // "18:00" gives a negative result, meaning before the end time. This local
                // punchType hides the field until the assignment below.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String curTime = sdf.format(new Date(System
                        .currentTimeMillis())).toString();
                int punchType = curTime
                        .compareTo(attendanceRule.workEndTime.toString());
                clock.setBackgroundResource((attendanceRule.morningCard && punchType < 0) ?
                        R.drawable.clock_bg_morning :
                        R.drawable.clock_bg_night2);
                // The punch counts as on-work only when morningCard is false and the end time has
                // not passed. Every other case is treated as an off-work punch.
                boolean onWork = !attendanceRule.morningCard && punchType < 0;
                type.setText(!onWork ? offWorkUpdated ? "更新下班打卡" : "下班打卡" : "上班打卡");

                String tip = String.format("请在%s打卡，否则视为%s", onWork ? attendanceRule.workBeginTime
                        + "前" : attendanceRule.workEndTime + "后", onWork ? "迟到" : "早退");

                tips.setText(tip);
                this.punchType = onWork ? 0 : 1;

                // A non-work day overrides the type and tips just set: the clock is disabled and
                // no locating is started.
                if (isNonWorkDay(attendanceRule, year, month, day)) {
                    arrage.setText("非工作日，无需上下班打卡");
                    arrage.setTextColor(getActivity().getResources().getColor(R.color.text_secondary));
                    tips.setVisibility(View.GONE);

                    clock.setEnabled(false);
                    if (expandParent.isExpanded()) {
                        expandParent.collapse(true);
                        setArrageMargin(false);
                    }
                } else {
                    LocationManager locMa = (LocationManager) getActivity()
                            .getSystemService(Context.LOCATION_SERVICE);
                    // 是否有gps
                    boolean gps = locMa.isProviderEnabled(LocationManager
                            .GPS_PROVIDER);
                    // Locating starts only with the GPS provider on and fine location granted.
                    // Otherwise the clock stays disabled until a later refresh finds both.
                    if (gps && PermissionsGrantActivity.hasPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                        startLocating();

                    } else {
                        clock.setEnabled(false);
                    }
                }
            }
        }

    }

    private void refreshClock() {
        String curTime = DateUtils.formatTime(new Date());
        curtime.setText(curTime);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            TextView dialogTime = confirmDialog.findViewById(R.id
                    .text2);
            // The open confirmation dialog shows the same time as the main clock.
            dialogTime.setText(curTime);
        }
        // Each clock refresh re-runs updatePunchState, so the on-work or off-work choice follows
        // the time of day and locating can be restarted.
        updatePunchState();
    }

    public void startLocating() {
        if(attendanceRule == null){
            return;
        }
        // Returns before the dialog and location client are touched when there is no rule or today
        // is not a work day.
        if(isNonWorkDay(attendanceRule, year, month, day)){
            return;
        }

        Activity activity = getActivity();
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // The dialog is shown only while the activity is alive and it is not already visible.
            if (locatingDialog != null && !locatingDialog.isShowing()) {
                locatingDialog.show();
            }
        }

        // locationClient is started at most once. Later fixes arrive through onReceiveLocation.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    public void punchCard(boolean showLoading, int workType, int locationType) {
        DailyAttendanceRequest request = new DailyAttendanceRequest();
        // With no rule, the table id is sent as an empty string.
        request.entry.workTableId = attendanceRule == null ? "" : attendanceRule.id;
        request.entry.workType = workType;
        request.entry.attendanceType = locationType;
        request.entry.content = "";
        BigDecimal lat = new BigDecimal(getLatitude());
        // Coordinates are rounded half-up to six decimals, so 31.2304567 is sent as 31.230457.
        request.entry.lat = lat.setScale(6, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

        BigDecimal lng = new BigDecimal(getLongitude());
        request.entry.lng = lng.setScale(6, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        request.entry.address = address;
        request.entry.wifiName = NetworkUtils.getWifiName(getActivity());

        //On Android O and later, except P, use the MAC address received through the event bus
        request.entry.macAddress = (supportsWifiMac && !isPieVersion) ? macAddress :
                NetworkUtils.getMacAddress(getActivity());
        request.entry.autoPunchCard = 0;

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class).saveDailyAttendance
                (request).enqueue(new
                BaseCallback<DailyAttendanceRespone>(getActivity(),
                        requestManager) {
                    @Override
                    public void onResponse(Call<DailyAttendanceRespone> call,
                                           Response<DailyAttendanceRespone> response) {
                        super.onResponse(call, response);
                        DailyAttendanceRespone resp = response.body();
                        if (resp == null) {
                            return;
                        }
                        // On success, a broadcast announces the new punch time, and the result
                        // text and icon are picked by workType and punchStatus. Status values not
                        // listed leave the text null and the icon 0.
                        if (resp.success) {
                            Intent intent = new Intent("com.nf.eoa.ACTION_UPDATE_LAST_ATTENDANCE_TIME");
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.sendBroadcast(intent);
                            }

                            String result = null;
                            int icon = 0;
                            if (workType == 0) {
                                if (resp.entry.punchStatus == 0) {
                                    result = "上班 - 正常";
                                    icon = R.drawable.ic_on;
                                } else if (resp.entry.punchStatus == 1) {
                                    result = "上班 - 迟到";
                                    icon = R.drawable.ic_out;
                                }
                            } else {
                                if (resp.entry.punchStatus == 0) {
                                    result = "下班 - 正常";
                                    icon = R.drawable.ic_on;
                                } else if (resp.entry.punchStatus == 2) {
                                    result = "下班 - 早退";
                                    icon = R.drawable.ic_out;
                                }

                                // For off-work punches, a plain thread waits 2 seconds and then
                                // posts event id 6. The UI thread is not blocked, and the event is
                                // delivered on the main thread.
                                Runnable runnable = () -> {
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    FilterEntry filter = new FilterEntry(6);
                                    EventBus.getDefault().post(filter);

                                };

                                new Thread(runnable).start();
                            }
                            // attendanceTime is split on spaces and the part after the first one
                            // is shown as the punch time.
                            showPunchResult(result, resp.entry.attendanceTime.split(" ")[1], icon, false);
                        } else {
                            ToastUtils.showShortToast(resp.message);
                        }
                    }
                });


    }

    /**
     * The flag only controls the loading indicator. The outside request carries no rule id, punch
     * type or Wi-Fi data, just the coordinates (rounded as in punchCard) and the address.
     */
    public void punchOutside(boolean isNetworkRequestOperation) {
        OutAttendanceRequest request = new OutAttendanceRequest();
        BigDecimal lat = new BigDecimal(getLatitude());
        request.entry.lat = lat.setScale(6, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

        BigDecimal lng = new BigDecimal(getLongitude());
        request.entry.lng = lng.setScale(6, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        request.entry.content = "";
        request.entry.address = address;

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isNetworkRequestOperation);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class).saveOutAttendance
                (request).enqueue(new BaseCallback<BaseRespone>
                (getActivity(), requestManager) {

            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                BaseRespone resp = response.body();
                if (resp == null) {
                    return;
                }
                if (!resp.success) {
                    ToastUtils.showShortToast(resp.message);
                    return;
                }
                ToastUtils.showShortToast("外出打卡成功");

                // Event id 6 is marked selected here, unlike the one posted after a normal
                // off-work punch, so subscribers can tell an outside punch apart.
                FilterEntry filterEntry = new FilterEntry(6);
                filterEntry.setSelected(true);
                EventBus.getDefault().post(filterEntry);
            }
        });
    }

    /**
     * The holiday table is used only when syncHoliday is 1 and it holds an entry for the date.
     * Type 0 forces a work day, type 1 forces a day off, and type 2 or any other value falls back
     * to the weekday rule.
     */
    public boolean isNonWorkDay(AttendanceMyRuleBean.Entry attendanceRule, int year, int month, int day) {
        if(attendanceRule == null){
            return false;
        }
        boolean result = false;
        String yearStr = String.valueOf(year);
        String date = StringUtils.formatDate(year, month, day);
        HashMap<String, GetHolidayRespone.DayEntry> yearHolidays = holidays.get(yearStr);

        if (attendanceRule.syncHoliday == 1 && yearHolidays != null && yearHolidays.containsKey(date)) {
            GetHolidayRespone.DayEntry dayEntry = yearHolidays.get(date);
            switch (dayEntry.type) {
                case 0:
                    result = false;
                    break;
                case 1:
                    result = true;
                    break;
                case 2:
                default:
                    int weekDay = StringUtils.getWeekday(year, month, day);
                    // workDays is a string, and contains does a substring check: with "1,2,3,4,5",
                    // weekday 3 is a work day and weekday 6 is not.
                    result = !attendanceRule.workDays.contains(String.valueOf(weekDay));
                    break;
            }
        } else {
            int weekDay = StringUtils.getWeekday(year, month, day);
            result = !attendanceRule.workDays.contains(String.valueOf(weekDay));
        }

        return result;
    }

    public void reverseGeocode(double lat, double lng) {
        // While a lookup is pending, new coordinates are dropped instead of queued.
        if (geocoding) {
            return;
        }

        geocoding = true;
        // A new GeoCoder is created for each lookup with this fragment as listener. The result
        // arrives in onGetReverseGeoCodeResult, which sets address.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        LatLng point = new LatLng(lat, lng);
        // The search radius of 300 is in meters around the point and limits which nearby POIs can
        // name the address.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(point).newVersion(0).radius(300));
    }
}
