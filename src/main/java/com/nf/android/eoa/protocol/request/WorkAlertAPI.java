package com.nf.android.eoa.protocol.request;

import android.content.Context;

import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.utils.AlarmScheduler;
import com.nf.android.eoa.utils.Constants;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.PrefsUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Stores the times and weekdays of the user's attendance rule (kq_*) and arms its punch reminders,
 * as BootReceiver re-arms them and Settings clears them at log out.
 */
public class WorkAlertAPI {

	/**
	 * 获取考勤规则，保存上下班时间并设置打卡提醒: only a rule the user punches by (tableType 2) has
	 * work times; it is rule 0.
	 * 
	 * @param context
	 */
	public static void getWorkTimeAndSetAlarm(final Context context) {
		RequestManager requestManager = new RequestManager.Builder().build(context);
		requestManager.createService(EoaApi.class).getMyAttendanceRule(new BaseRespone())
				.enqueue(new BaseCallback<AttendanceMyRuleBean>(context, requestManager) {
					@Override
					public void onResponse(Call<AttendanceMyRuleBean> call, Response<AttendanceMyRuleBean> response) {
						super.onResponse(call, response);
						AttendanceMyRuleBean body = response.body();
						if (body != null && body.success && body.entry.tableType == 2) {
							PrefsUtil.putString("kq_start_time0", body.entry.workBeginTime);
							PrefsUtil.putString("kq_end_time0", body.entry.workEndTime);
							PrefsUtil.putString("kq_repeat0", body.entry.workDays);
							PrefsUtil.putInt("kq_rule_count", 1);
							AlarmScheduler.scheduleAlarm(context, DateUtils.getAlarmBeforeWork(body.entry.workBeginTime), Constants.TYPE_MULTIPLIER, "上班考勤");
							AlarmScheduler.scheduleAlarm(context, DateUtils.getAlarmAfterWork(body.entry.workEndTime), Constants.ID_OFFSET, "下班考勤");
						}
					}
				});
	}

}
