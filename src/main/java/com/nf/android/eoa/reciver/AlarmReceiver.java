/*
 * Shows an attendance reminder notification when the app's alarm broadcast arrives for a logged-in
 * user. The rule number and type in the intent select stored preferences: the weekdays the rule
 * repeats on and the last punch time. The notification is shown only on a listed weekday and is
 * suppressed in one case involving a same-day earlier punch.
 */
package com.nf.android.eoa.reciver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.attendance.ToAttenanceActivity;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PrefsUtil;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification(Context context, String title,int num,int type){

		// The repeat setting is a comma-separated list of weekday codes, with Monday as "1" and
		// Sunday as "7".
		String repeat = PrefsUtil.getString("kq_repeat"+num,"");
		String[] repeats = repeat.split(",");
		// Maps Calendar.DAY_OF_WEEK (Sunday = 1) onto those codes; on a Sunday day is 1, so today
		// becomes weekdays[0] = "7".
		String[] weekdays = {"7","1","2","3","4","5","6"};
		Calendar calendar = Calendar.getInstance();

		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String today = weekdays[day - 1];
        for (int j = 0; j < repeats.length; j ++){
            if (repeats[j].equals(today)){
            	LogUtils.d("AlarmReceiver","-=======数组里含有今天-notificate=========--");

	            // Type 1 reads the start-of-work punch time for this rule; any other type reads
	            // the end-of-work time.
	            long lastPunchTime = type == 1 ? PrefsUtil.getLong(context,"kq_start_time"+num,0) : PrefsUtil.getLong(context,"kq_end_time"+num,0);
	            Calendar nowCal = Calendar.getInstance();
	            Calendar lastCal = Calendar.getInstance();
	            lastCal.setTimeInMillis(lastPunchTime);

	            if (lastPunchTime > 0 && nowCal.get(Calendar.DAY_OF_YEAR) == lastCal.get(Calendar.DAY_OF_YEAR)) {
		            int punchType = PrefsUtil.getLastPunchType(context);
				    long countTime = lastPunchTime - System.currentTimeMillis();
				    // When today's stored punch time has already passed and type equals the stored
				    // last punch type plus one, no notification is shown.
				    if (type == punchType + 1 && countTime < 0) {
					    return;
				    }
			    }

				// NEW_TASK is needed because the activity is started from a receiver context, not
				// from an activity.
				Intent intent = new Intent(context, ToAttenanceActivity.class);

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				PendingIntent pi=PendingIntent.getActivity(context, 0, intent, 0);


				Notification.Builder notificationBuilder = new Notification.Builder(context);
				notificationBuilder.setSmallIcon(R.drawable.app_logo);
				notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setContentTitle(title);
				notificationBuilder.setContentText("亲,考勤时间到了,别忘了打卡哦");
				notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
				notificationBuilder.setContentIntent(pi);
				notificationBuilder.setTicker("亲,考勤时间到了,别忘了打卡哦");

				NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Using the logo resource id as the notification id means each reminder replaces
				// the previous one.
				notificationManager.notify(R.drawable.app_logo, notificationBuilder.build());

           }
       }
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the app's own alarm action is handled; the title falls back to a default text when
		// the extra is missing.
		if ("com.nf.android.eoa.action.ACTION_ALARM_RECEIVER".equals(intent.getAction())) {
			String title = intent.hasExtra("title") ? intent.getStringExtra("title") : "提醒时间到啦";
			// Reminders go out only when automatic login is enabled. A missing rule number or type
			// arrives as -1.
			if (PrefsUtil.getBoolean("auto_login",false) && context != null) {
				showNotification(context,title,intent.getIntExtra("ruleNum",-1),intent.getIntExtra("attendanceType", -1));
			}
		}
	}

}
