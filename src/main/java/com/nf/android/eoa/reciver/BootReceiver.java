/*
 * Re-arms background work after a broadcast. When location monitoring is enabled, it starts
 * LocMonitorService through an alarm on any broadcast received. After boot it cancels and
 * reschedules the start-of-work and end-of-work reminder alarms for every stored attendance rule.
 */
package com.nf.android.eoa.reciver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nf.android.eoa.service.LocMonitorService;
import com.nf.android.eoa.utils.AlarmScheduler;
import com.nf.android.eoa.utils.Constants;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PrefsUtil;

public class BootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.d("bootreceiver","action = " + intent.getAction());

        if (PrefsUtil.getBoolean("loc_on", false)){
            Intent locIntent = new Intent(context,LocMonitorService.class);
            PendingIntent pi = PendingIntent.getService(context,0,locIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            long triggerAtTime = System.currentTimeMillis() ;
            // A trigger time of 1 millisecond lies in the past, so AlarmManager fires the service
            // intent right away.
            am.set(AlarmManager.RTC, 1, pi);
        }

         /*开机启动后，重新设置闹钟*/
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){

            // Rule i uses TYPE_MULTIPLIER+i as the id of its start-of-work alarm and ID_OFFSET+i
            // as the id of its end-of-work alarm.
            int count = PrefsUtil.getInt("kq_rule_count",0);

            for (int i = 0;i < count;i++){

                // Each alarm is cancelled before it is scheduled again, so the same id is never
                // armed twice.
                AlarmScheduler.cancelAlarm(context,Constants.TYPE_MULTIPLIER+i);
                AlarmScheduler.cancelAlarm(context,Constants.ID_OFFSET+i);

                AlarmScheduler.scheduleAlarm(context,DateUtils.getAlarmBeforeWork(PrefsUtil.getString("kq_start_time"+i,"0")),Constants.TYPE_MULTIPLIER+i,"上班考勤");
                AlarmScheduler.scheduleAlarm(context,DateUtils.getAlarmAfterWork(PrefsUtil.getString("kq_end_time"+i,"0")),Constants.ID_OFFSET+i,"下班考勤");
            }

        }




    }
}
