/*
 * Keeps itself running as a sticky service while the "loc_on" preference is true, restarting
 * itself from onDestroy. Its handler only passes messages to the base class, so each start just
 * replaces the pending message.
 */
package com.nf.android.eoa.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PrefsUtil;

public class LocMonitorService extends Service {

	private static final String tag = LocMonitorService.class.getSimpleName();
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.debug(tag, "call onDestroy()");
		handler.removeMessages(0);
		// Restarts only when the flag is set; it defaults to false.
		if (PrefsUtil.getBoolean("loc_on", false)) {
			Intent restartService = new Intent(getApplicationContext(),
					LocMonitorService.class);
			startService(restartService);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.debug(tag, "call onStartCommand()");
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
		return Service.START_STICKY;
	}
}
