/*
 * Runs in the background and punches the user's attendance card automatically. A main-thread
 * handler works as a polling state machine. Each message first makes sure the server date, that
 * year's holiday table and the attendance rule are loaded, with one network request per step whose
 * callback schedules the next message. On a working day it then requests a location fix every 30
 * seconds. A fix inside a configured area or on a configured WiFi starts reverse geocoding, and
 * that result submits the punch. The flags active, punchDone and morningCard decide whether
 * polling stops and whether onDestroy restarts the service.
 */
package com.nf.android.eoa.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.protocol.request.DailyAttendanceRequest;
import com.nf.android.eoa.protocol.request.GetHolidayRequest;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.DailyAttendanceRespone;
import com.nf.android.eoa.protocol.response.GetHolidayRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.NetworkUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AutoAttendanceService extends Service implements BDLocationListener,
        OnGetGeoCoderResultListener {

    /**
     * All steps post message what 0 on the main looper. Network callbacks call removeMessages(0)
     * before posting, so a finished request replaces any queued poll instead of adding a second
     * one.
     */
    private Handler handler;
    private boolean active; //是否继续轮询
    /**
     * Zero means not loaded yet. month is 1-based because it is stored as Calendar.MONTH + 1.
     */
    private int year, month, day; // 服务器的年月日,用于判断休息日

    /**
     * Keyed by the year as a string; each value maps a date string from StringUtils.formatDate to
     * that day's entry. It stays null until loadHolidays succeeds, and only the server's current
     * year is ever loaded.
     */
    Map<String, HashMap<String, GetHolidayRespone.DayEntry>> holidayMap;
    /**
     * Set only when the loaded rule has tableType 2; while it is null the handler keeps requesting
     * the rule.
     */
    private AttendanceMyRuleBean.Entry ruleEntry;
    private Context context;
    /**
     * Last fix from onReceiveLocation; punchCard rounds it before sending.
     */
    private double latitude = 0, longitude = 0;

    /**
     * Recomputed from scratch by checkInRange on every fix.
     */
    private boolean inRange; //是否位于打卡范围内
    GeoCoder geoCoder = null;
    /**
     * Built by the reverse geocode callback and sent as the punch address.
     */
    private String address;
    /**
     * Assigned only in startForegroundNotification, so below Android O it stays null and every
     * cancel call is skipped.
     */
    private NotificationManager notificationManager;

    LocationClient locationClient;
    /**
     * checkInRange changes it only when a match is found, so it keeps its previous value
     * otherwise.
     */
    private int locationType = -1; //1: 定位范围; 2: wifi
    /**
     * Copied from the rule on every successful rule load.
     */
    private boolean morningCard = false; //是否是早上签到型
    /**
     * When true, onDestroy cancels the notification instead of restarting the service.
     */
    private boolean punchDone = false; //是否已无需再打卡
    /**
     * Incremented by each failed request and reset by each success; once it exceeds 5, the handler
     * stops polling.
     */
    private int failCount = 0; //连续失败次数
    /**
     * Blocks a second reverse geocode while one is outstanding; either geocoder callback clears
     * it.
     */
    private boolean geoCodeInProgress = false;

    SimpleDateFormat timeFormat;

    @Override
    public void onCreate() {
        super.onCreate();
        // Zero-padded 24-hour text, so comparing the strings orders them by time.
        timeFormat = new SimpleDateFormat("HH:mm");
        active = true;
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every tick rechecks the user's auto-punch setting, so turning it off ends the
                // loop without rescheduling.
                if (!UserInfoBean.getInstance().isWhetherAutoPunchCard() || !active) return;
                // After six consecutive failures polling ends; the delayed message then returns at
                // the first check because active is false.
                if (failCount > 5) {
                    active = false;
                    handler.sendEmptyMessageDelayed(0, 1000);
                    return;
                }
                // Loads run in order: date, then holidays (they need the year), then the rule.
                // Each load schedules the next message itself, so nothing is rescheduled here.
                if (year == 0 || month == 0 || day == 0) {
                    loadServerTime(context, false);
                    return;
                }
                if (holidayMap == null) {
                    loadHolidays(context, false, year);
                } else if (ruleEntry == null) {
                    loadAttendanceRule(context, false);
                } else {
                    // On a working day for a non-morning rule, request a fix (handled in
                    // onReceiveLocation) and poll again in 30 s, until a punch succeeds or the end
                    // time passes.
                    if (!morningCard && !isRestDay(ruleEntry, year, month, day)) {
                        if (locationClient != null) {
                            // onReceiveLocation stops the client after each fix, so it must be
                            // started again before requesting.
                            if (!locationClient.isStarted()) {
                                locationClient.start();
                            }
                            locationClient.requestLocation();
                        }
                        handler.sendEmptyMessageDelayed(0, 30 * 1000);
                    } else {
                        if (notificationManager != null) {
                            notificationManager.cancel(10011);
                        }
                        active = false;
                        if (isRestDay(ruleEntry, year, month, day)) {
                            punchDone = true;
                        }
                        else {
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }
                        stopSelf();
                    }
                }
            }
        };
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true); // 打开gps
        locationOption.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span, but onReceiveLocation stops the client after its first fix.
        locationOption.setScanSpan(1000);
        locationClient.setLocOption(locationOption);
        context = this;
        // Starts the load chain; if the time endpoint is not authorised, no message is scheduled
        // from here.
        loadServerTime(context, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending polls so they do not run against a destroyed service.
        handler.removeMessages(0);
        // There are three outcomes: punch done cancels the notification; a morning rule or
        // auto-punch turned off cancels it and stays stopped; otherwise the service restarts
        // itself.
        if (punchDone) {
            if (notificationManager != null) {
                notificationManager.cancel(10011);
            }
        } else {
            if (morningCard || !UserInfoBean.getInstance().isWhetherAutoPunchCard()) {
                if (notificationManager != null) {
                    notificationManager.cancel(10011);
                }
                return;
            }
            // On O and above it restarts through startForegroundService, and onStartCommand then
            // calls startForeground, which the platform requires shortly after such a start.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Intent restartService = new Intent(getApplicationContext(), AutoAttendanceService.class);
                startForegroundService(restartService);
            }else{
                Intent restartService = new Intent(getApplicationContext(), AutoAttendanceService.class);
                startService(restartService);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
        // Only reverse geocoding is ever requested, so this callback just clears the busy flag.
        geoCodeInProgress = false;
        if (arg0 != null && arg0.error != SearchResult.ERRORNO.NO_ERROR) {
            //fail
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Cleared before the result is checked, so a failed lookup lets the next fix try again.
        geoCodeInProgress = false;
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<ReverseGeoCodeResult.PoiRegionsInfo> infos = result.getPoiRegionsInfoList();
            if (infos != null && infos.size() > 0) {
                // Prefers the first POI region name and falls back to the semantic description;
                // the "@*@*@" separator joins it to the full address.
                address = infos.get(0).regionName + "@*@*@" + result.getAddress();
            } else {
                address = result.getSematicDescription() + "@*@*@" + result.getAddress();
            }
            Date date = new Date(System.currentTimeMillis());
            // Compares the strings by character order, for example "17:45" against workEndTime
            // "18:00" is negative, so a punch is still allowed, while "18:05" is positive. This
            // holds only if workEndTime uses the same HH:mm form.
            int compareTo = timeFormat.format(date).toString().compareTo(ruleEntry.workEndTime.toString());
            // 非早上签到型且未到下班时间才需要打卡
            boolean shouldPunch = !ruleEntry.morningCard && compareTo < 0;
            // In range before end time: submit the punch with workType 0. Out of range before end
            // time: do nothing, and the next 30 s poll retries.
            if (inRange && shouldPunch) {
                punchCard(false, 0, locationType);
            } else if (!shouldPunch) {
                if (notificationManager != null) {
                    notificationManager.cancel(10011);
                }
                punchDone = true;
                active = false;
                handler.sendEmptyMessageDelayed(0, 1000);
                stopSelf();
            }
            String log = "result.getAddress() = " + result.getAddress() + " ,adcode:" + result.getAdcode();
            String log2 = "ReverseGeoCodeResult = " + result.toString();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // checkInRange sets inRange and locationType; only fixes that are in range are geocoded.
        checkInRange();
        if (inRange) {
            reverseGeocode(latitude, longitude);
        }
        // The handler starts the client again on the next poll.
        locationClient.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which is treated as no flag (-1).
        int startFlag = intent == null ? -1 : intent.getIntExtra("startFlag", -1);
        // Flag 1 asks the service to finish. It marks the work done so onDestroy won't restart,
        // and on O and above it still calls startForeground, because a service started with
        // startForegroundService must do so.
        if (startFlag == 1) {
            punchDone = true;
            active = false;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundNotification();
            }
            stopSelf();
        } else if (!morningCard && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void checkInRange() {
        // Reset on every call; with no rule loaded the result is always out of range.
        inRange = false;
        LatLng myLatLng = new LatLng(latitude, longitude);
        if (ruleEntry != null) {
            List<AttendanceBaseInfo.LocationInfo> locations = ruleEntry.positionSettingList;
            if (locations != null && locations.size() > 0) {
                for (int i = 0; i < locations.size(); i++) {
                    AttendanceBaseInfo.LocationInfo lo = locations.get(i);
                    LatLng ll = new LatLng(lo.lat, lo.lng);
                    double dis = DistanceUtil.getDistance(ll, myLatLng);
                    // The check is strictly less than, so a fix exactly on the radius is outside.
                    // Example: with a radius of 200 and a fix 150 m away, it is in range with type
                    // 1.
                    if (dis < lo.distance) {
                        inRange = true;
                        locationType = 1;
                        break;
                    }
                }
            }
            // WiFi is checked only when no area matched. It compares each configured MAC with the
            // one NetworkUtils reports for the device.
            if (!inRange) {
                List<AttendanceBaseInfo.WifiInfo> wifis = ruleEntry.wifiSettings;
                if (wifis != null && wifis.size() > 0) {
                    for (int i = 0; i < ruleEntry.wifiSettings.size(); i++) {
                        if (ruleEntry.wifiSettings.get(i).macAddress.equals(NetworkUtils.getMacAddress(this))) {
                            inRange = true;
                            locationType = 2;
                            break;
                        }
                    }
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundNotification() {
        // This is also the only place notificationManager is set for the cancel calls elsewhere.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String CHANNEL_ONE_ID = "my_channel_01";
        String CHANNEL_ONE_NAME = "channel_name";
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("channel_description");
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        // Creating the channel again with the same id does not add a duplicate.
        notificationManager.createNotificationChannel(notificationChannel);

        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.img_icon)    //设置图标
                .setChannelId(CHANNEL_ONE_ID)    //设置渠道 ID
                .setAutoCancel(true)
                .build();
        // Id 10011 is the same id that every cancel call in this class uses.
        startForeground(10011, notification);
    }

    private void loadHolidays(final Context context, boolean showLoading, final int year) {
        GetHolidayRequest request = new GetHolidayRequest();
        // Only one year is requested; for dates not in the table, isRestDay falls back to the
        // weekday rule.
        request.entry.year = String.valueOf(year);
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        final RequestManager requestManager = builder.build(context);
        requestManager.createService(EoaApi.class)
                .getHolidays(request)
                .enqueue(new BaseCallback<GetHolidayRespone>(context, requestManager) {
                    @Override
                    public void onFailure(Call<GetHolidayRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        // On failure, count it and retry in 3 s; clearing first stops the retry
                        // from stacking with a queued poll.
                        failCount++;
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }

                    @Override
                    public void onResponse(Call<GetHolidayRespone> call, Response<GetHolidayRespone> response) {
                        super.onResponse(call, response);
                        if (response.body() != null && response.body().success) {
                            failCount = 0;
                            // Replaces the whole map, so it holds only this year.
                            holidayMap = new HashMap<>();
                            holidayMap.put(String.valueOf(year), GetHolidayRespone.getDayEntryMap(response.body()));
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            failCount++;
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 3000);
                        }
                    }
                });
    }

    private void loadServerTime(final Context context, boolean showLoading) {
        // Without this authority the method returns without scheduling anything.
        if (!UserInfoBean.getInstance().isAuthority("/termial/office/worktable/getCurrentTimeMillis")) {
            return;
        }
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        final RequestManager requestManager = builder.build(context);
        requestManager.createService(EoaApi.class)
                .getCurrentTimeMillis()
                .enqueue(new BaseCallback<StringEntryRespone>(context, requestManager) {
                    @Override
                    public void onFailure(Call<StringEntryRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        failCount++;
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }

                    @Override
                    public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                        super.onResponse(call, response);
                        if (response.body() != null && response.body().success) {
                            failCount = 0;
                            try {
                                // entry holds epoch milliseconds, split into a date with the
                                // device's default calendar and time zone.
                                long timelong = Long.parseLong(response.body().entry);
                                Date d = new Date(timelong);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(d);
                                year = calendar.get(Calendar.YEAR);
                                month = calendar.get(Calendar.MONTH) + 1;
                                day = calendar.get(Calendar.DAY_OF_MONTH);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            failCount++;
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 3000);
                        }
                    }
                });
    }

    public boolean isRestDay(AttendanceMyRuleBean.Entry rule, int year, int month, int day) {
        // A null rule counts as a working day.
        if (rule == null) return false;
        String dateStr = StringUtils.formatDate(year, month, day);
        // holidayMap must be non-null here; the handler calls this only after the holidays are
        // loaded.
        HashMap<String, GetHolidayRespone.DayEntry> dayMap = holidayMap.get(String.valueOf(year));
        // The holiday table applies only when syncHoliday is 1 and the date is listed. Type 0
        // forces a working day, type 1 forces a rest day, and any other type falls back to the
        // weekday rule.
        if (rule.syncHoliday == 1 && dayMap != null && dayMap.containsKey(dateStr)) {
            int t = dayMap.get(dateStr).type;
            if (t == 0) return false;
            if (t == 1) return true;
            int dayOfWeek = StringUtils.getWeekday(year, month, day);
            // workDays holds weekday numbers as strings, in the numbering that
            // StringUtils.getWeekday returns.
            boolean restDay = !rule.workDays.contains(String.valueOf(dayOfWeek));
            return restDay;
        } else {
            int dayOfWeek = StringUtils.getWeekday(year, month, day);
            return !rule.workDays.contains(String.valueOf(dayOfWeek));
        }
    }

    public void loadAttendanceRule(Context context, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        final RequestManager requestManager = builder.build(context);
        requestManager.createService(EoaApi.class)
                .getMyAttendanceRule(new BaseRespone())
                .enqueue(new BaseCallback<AttendanceMyRuleBean>(context, requestManager) {
                    @Override
                    public void onFailure(Call<AttendanceMyRuleBean> call, Throwable t) {
                        super.onFailure(call, t);
                        failCount++;
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }

                    @Override
                    public void onResponse(Call<AttendanceMyRuleBean> call, Response<AttendanceMyRuleBean> response) {
                        super.onResponse(call, response);
                        AttendanceMyRuleBean bean = response.body();
                        if (bean != null && bean.success) {
                            AttendanceMyRuleBean.Entry rule = bean.entry;
                            // Copied before the tableType check, so onDestroy and onStartCommand
                            // see it even when auto-punch does not apply.
                            morningCard = rule.morningCard;
                            failCount = 0;
                            // Only tableType 2 rules drive auto-punch; any other type sets active
                            // to false and ends polling.
                            if (rule.tableType == 2) {
                                ruleEntry = rule;
                                handler.removeMessages(0);
                                handler.sendEmptyMessageAtTime(0, 5000);
                            } else {
                                active = false;
                                handler.removeMessages(0);
                                handler.sendEmptyMessageDelayed(0, 1000);
                            }
                        } else {
                            failCount++;
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 3000);
                        }
                    }
                });
    }

    public void reverseGeocode(final double lat, final double lng) {
        // Skips the call while a lookup is outstanding.
        if (geoCodeInProgress) return;
        geoCodeInProgress = true;
        // Creates a new geocoder for each lookup and routes its results to this service.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        LatLng latLng = new LatLng(lat, lng);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng)
                .newVersion(0).radius(300));
    }

    public void punchCard(boolean showLoading, int workType, final int locationType) {
        final DailyAttendanceRequest request = new DailyAttendanceRequest();
        // An empty id is sent when no rule is loaded.
        request.entry.workTableId = (ruleEntry == null) ? "" : ruleEntry.id;
        request.entry.workType = workType;
        request.entry.attendanceType = locationType;
        request.entry.content = "";
        // Rounds to six decimals, half up; for example 31.2345678 becomes 31.234568.
        BigDecimal b = new BigDecimal(latitude);
        request.entry.lat = b.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();//double转换
        b = new BigDecimal(longitude);
        request.entry.lng = b.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        request.entry.address = address;
        request.entry.wifiName = NetworkUtils.getWifiName(this);
        request.entry.macAddress = NetworkUtils.getMacAddress(this);
        // Marks the request as an automatic punch.
        request.entry.autoPunchCard = 1;
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        final RequestManager requestManager = builder.build(this);
        requestManager.createService(EoaApi.class)
                .saveDailyAttendance(request)
                .enqueue(new BaseCallback<DailyAttendanceRespone>(this, requestManager, false) {
                    @Override
                    public void onResponse(Call<DailyAttendanceRespone> call, Response<DailyAttendanceRespone> response) {
                        super.onResponse(call, response);
                        // Success also requires a non-null entry. Failures are not handled, so
                        // state is unchanged and the next 30 s poll retries.
                        if (response.body() != null && response.body().entry != null && response.body().success) {
                            ToastUtils.showLongToast("自动打卡成功");
                            // Posts FilterEntry(6) on the default EventBus for any subscribers.
                            EventBus.getDefault().post(new FilterEntry(6));
                            if (notificationManager != null) {
                                notificationManager.cancel(10011);
                            }
                            active = false;
                            punchDone = true;
                            // This message returns at once because active is now false.
                            handler.sendEmptyMessageDelayed(0, 1000);
                            stopSelf();
                        }
                    }
                });
    }
}
