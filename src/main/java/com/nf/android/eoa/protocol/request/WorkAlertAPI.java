package com.nf.android.eoa.protocol.request;

import android.content.Context;

/**
 * Calling getWorkTimeAndSetAlarm has no effect and schedules no alarm.
 */
public class WorkAlertAPI {

	/**
	 * 空实现，不做任何处理
	 * 
	 * @param context
	 */
	public static void getWorkTimeAndSetAlarm(Context context) {
	}

}
