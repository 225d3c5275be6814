/*
 * Schedules and cancels one-shot broadcast alarms that fire at the time of day carried by a
 * timestamp, on today's date or tomorrow's if that time has already passed. scheduleAlarm computes
 * the delay and registers a PendingIntent, keyed by the request code, for the receiver action.
 * cancelAlarm rebuilds a matching PendingIntent from the same action and code so the alarm manager
 * can drop it. The code packs two numbers: the thousands part is the attendance type and the
 * remainder is the rule number.
 */
package com.nf.android.eoa.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * alarm设置
 *
 */
public class AlarmScheduler {

    public static void scheduleAlarm(Context mContext, long atTime, int code, String title) {
        long firstime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(atTime);
        //取当天的年月日
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        // Only the hour, minute and second of atTime are kept; the year, month and date are
        // replaced by today's.
        calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        calendar.set(Calendar.DATE, Calendar.getInstance().get(Calendar.DATE));
        long selectTime = calendar.getTimeInMillis();
        // 如果第一次时间已过，则变为第二天的当前时间播放
        long nexttimeInMillis = 0;
        // Example: now 10:00 and selected time 09:30 gives 24h minus 30min, which is 23.5h, so the
        // alarm lands on tomorrow at 09:30.
        if (firstime > selectTime) {
            LogUtils.info("alarmsetutil", "设置的时间在当前时间之前  往后推一天");
            nexttimeInMillis = 24 * 60 * 60 * 1000 - (firstime - selectTime);
        } else if (firstime == selectTime) {
            nexttimeInMillis = 24 * 60 * 60 * 1000;
            LogUtils.info("alarmsetutil", "设置的时间相同  往后推一天");
        } else {
            LogUtils.info("alarmsetutil", "设置的时间在当前时间之后  直接算");
            nexttimeInMillis = selectTime - firstime;
        }
        // The delay is added to a fresh clock reading, so the target can sit a few milliseconds
        // after selectTime.
        long reusltNextTime = System.currentTimeMillis() + nexttimeInMillis;// 第一次设置的当前时间后的一个时间
        LogUtils.info("alarmsetutil", "nexttimeInMillis:" + nexttimeInMillis);
        LogUtils.info("alarmsetutil", "reusltNextTime:" + reusltNextTime);
        LogUtils.error("alarmsetutil", "------" + (int) (nexttimeInMillis / (60 * 60 * 1000)) + "小时" + (int) (nexttimeInMillis % (60 * 60 * 1000) / (60 * 1000)) + "分钟之后提醒-----");
        AlarmManager alarmManager = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.nf.android.eoa.action.ACTION_ALARM_RECEIVER");
        intent.putExtra("title", title); //表示显示的本地通知标题
        // Example: code 2003 gives ruleNum 3 and attendanceType 2.
        intent.putExtra("ruleNum", code % 1000);//记录在第几条规则
        intent.putExtra("attendanceType", code / 1000);//记录记录考勤类型
        // The code is also the request code, so each code owns one alarm; FLAG_CANCEL_CURRENT
        // replaces any earlier alarm with the same code and its extras.
        PendingIntent operation = PendingIntent.getBroadcast(mContext, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // API 19 及以上使用精确闹钟
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reusltNextTime, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, reusltNextTime, operation);
        }
    }

    public static void cancelAlarm(Context mContext, int code) {
        Intent intent = new Intent("com.nf.android.eoa.action.ACTION_ALARM_RECEIVER");
        LogUtils.info("alarmsetutil", "======取消闹钟=======");
        // Extras do not count when PendingIntents are matched, so the same action and request code
        // are enough to find the alarm scheduled in scheduleAlarm.
        PendingIntent operation = PendingIntent.getBroadcast(mContext, code,
                intent, 0);
        AlarmManager alarmManager = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(operation);
    }
}
