/*
 * Check-in and check-out screen with optional photos and a supplementary (make-up) date. On
 * creation it registers a receiver for a custom location action and connectivity changes, shows
 * the current date, time and weekday, queues handler messages and asks the server for today's
 * status. An on-duty or off-duty tap first validates the location and the supplement date. It may
 * then ask for confirmation. After that it uploads to ATTENDANCE_SIGN or ATTENDANCE_SUPPLEMENT,
 * and for ordinary punches it starts or stops LocMonitorService. onDestroy clears handler messages
 * 0 and 1 and unregisters the receiver that initData registered.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.FollowUpPhotoAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.service.LocMonitorService;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.utils.KeyboardUtils;
import com.nf.android.eoa.utils.PrefsUtils;
import com.nf.android.eoa.utils.imageutil.ImageCapture;
import com.nf.android.eoa.utils.imageutil.ImageEncoder;
import com.nf.android.eoa.widget.FitEditText;
import com.nf.android.eoa.widget.wheel.WheelPickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;

import roboguice.inject.InjectView;

public class AddAttendanceActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = AddAttendanceActivity.class
			.getSimpleName();

	@InjectView(R.id.on_duty)
	private Button onDutyButton;
	@InjectView(R.id.off_duty)
	private Button offDutyButton;
	@InjectView(R.id.bu_ly)
	LinearLayout buLayout;
	@InjectView(R.id.location)
	TextView locationText;
	@InjectView(R.id.bu_date)
	TextView buDateText;
	@InjectView(R.id.bu_toggle)
	private CheckedTextView buToggle;
	@InjectView(R.id.description)
	private FitEditText descriptionEdit;
	@InjectView(R.id.photos)
	private ImageView photosView;
	@InjectView(R.id.photo_listview)
	private ListView photoListView;

	@InjectView(R.id.date)
	private TextView dateText;
	@InjectView(R.id.time)
	TextView timeText;
	@InjectView(R.id.week)
	private TextView weekText;
	@InjectView(R.id.bu_date_ly)
	private LinearLayout buDateLayout;

	/**
	 * These are sent as loc_lat and loc_lng by string concatenation, so an unset value goes out as
	 * "0.0".
	 */
	double latitude;
	double longitude;

	/**
	 * On check-out, a true value stops the location service even when the punch is a supplement.
	 */
	boolean locServiceOn;
	/**
	 * Expected in "HH:mm" form. If either one is empty, the early and late confirmation checks are
	 * skipped.
	 */
	String onDutyTime;
	String offDutyTime;
	String extraText;

	WheelPickerDialog dateDialog;
	Uri photoUri;
	/**
	 * Holds file paths of the captured photos. The photos button allows at most 8, and each one is
	 * uploaded as file0, file1 and so on.
	 */
	ArrayList<String> photoPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.checking_in));
		setContentView(R.layout.add_attendance_activity);
		initData();
		initListeners();
		loadStatus();
	}

	private void initData() {
		IntentFilter filter = new IntentFilter(
				"com.nf.android.eoa.mylocation");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the two must stay paired.
		registerReceiver(locationReceiver, filter);
		descriptionEdit.setScrollView((ScrollView) findViewById(R.id.sc));
		Calendar c = Calendar.getInstance();
		dateText.setText(DateUtils.formatDate(c.getTime()));
		timeText.setText(DateUtils.formatTime(c.getTime()));
		weekText.setText(DateUtils.formatWeekDay(c.get(Calendar.DAY_OF_WEEK)));
		// Message 2 is handled at once and message 0 after one minute; onDestroy removes only
		// messages 0 and 1.
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessageDelayed(0, 60*1000);
		FollowUpPhotoAdapter adapter = new FollowUpPhotoAdapter(this, photoPaths, photoListView, true);
		photoListView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is the photo capture. photoUri must already point at the capture file
		// when the result arrives.
		if(resultCode == RESULT_OK && requestCode == 101){
			photoPaths.add(photoUri.getPath());
			((FollowUpPhotoAdapter)photoListView.getAdapter()).notifyDataSetChanged();
		}
	}

	private void initListeners() {
		onDutyButton.setOnClickListener(this);
		offDutyButton.setOnClickListener(this);
		photosView.setOnClickListener(this);
		buToggle.setOnClickListener(this);
		buDateText.setOnClickListener(this);
		locationText.setOnClickListener(this);
		showActionBarRightView(R.string.history, this);
		photoListView.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_action:
			Intent i = new Intent(this, AttendanceActivity.class);
			startActivity(i);
			break;
		case R.id.bu_date:
			showDatePicker();
			break;
		case R.id.bu_toggle:
			// Scrolling to the bottom brings the newly shown date row into view. INVISIBLE keeps
			// the row's space when it is hidden.
			buToggle.toggle();
			if (buToggle.isChecked()) {
				ScrollView sc = (ScrollView) findViewById(R.id.sc);
				sc.fullScroll(ScrollView.FOCUS_DOWN);
			}
			buDateLayout
					.setVisibility(buToggle.isChecked() ? View.VISIBLE : View.INVISIBLE);
			break;
		case R.id.location:
			// Tapping the location text asks the handler, through message 3, to act on the
			// location.
			handler.sendEmptyMessage(3);
			break;
		case R.id.on_duty:
		case R.id.off_duty:
			if (validateInput()) {
				// Supplement punches, or missing duty times, go straight to the upload without any
				// time comparison.
				if (buToggle.isChecked() || TextUtils.isEmpty(onDutyTime) || TextUtils.isEmpty(offDutyTime))
					updateLocationService(view.getId());
				else {
					boolean show = false;
					Calendar on = Calendar.getInstance();
					// For example, "09:30" becomes hour 9 and minute 30 on today's calendar.
					// Seconds are kept from now. Text without a numeric part on each side of the
					// colon throws.
					on.set(Calendar.HOUR_OF_DAY,
							Integer.valueOf(onDutyTime.split(":")[0]));
					on.set(Calendar.MINUTE,
							Integer.valueOf(onDutyTime.split(":")[1]));

					Calendar off = Calendar.getInstance();
					off.set(Calendar.HOUR_OF_DAY,
							Integer.valueOf(offDutyTime.split(":")[0]));
					off.set(Calendar.MINUTE,
							Integer.valueOf(offDutyTime.split(":")[1]));

					Calendar now = Calendar.getInstance();
					if (view.getId() == R.id.on_duty) {
						// A check-in more than one hour after the on-duty time asks for
						// confirmation. With on-duty 09:00, a tap at 10:05 shows the dialog, while
						// a tap at 09:30 uploads directly.
						on.add(Calendar.HOUR_OF_DAY, 1);
						if (now.after(on)) {
							show = true;
	                        DialogUtils.showConfirmDialog(this, getString(R.string.attendance_notice), 
	                        		getString(R.string.sure_onduty_attendance), 
	                        		getString(R.string.click_wrong), getString(R.string.attendance), new DialogInterface.OnClickListener(){
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											updateLocationService(view.getId());
										}});
						}
					} else {
						// A check-out before the off-duty time asks for confirmation. With
						// off-duty 18:00, a tap at 17:40 shows the dialog.
						if (now.before(off)) {
							show = true;
	                        DialogUtils.showConfirmDialog(this, getString(R.string.attendance_notice), 
	                        		getString(R.string.sure_offduty_attendance), 
	                        		getString(R.string.click_wrong), getString(R.string.attendance), new DialogInterface.OnClickListener(){
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											updateLocationService(view.getId());
										}});
						}
					}
					// When no dialog was shown, the punch uploads immediately. Otherwise only the
					// dialog's confirm button triggers it.
					if(!show)
						updateLocationService(view.getId());
				}
			}
			break;
		case R.id.photos:
			// New photos are offered only while fewer than 8 are attached.
			if (photoPaths.size() < 8) {
				ImageCapture.showPicker(this, new PhotoSourceListener(this));
			} else {
	            showToast(getString(R.string.hint_upload_photo));
			}
			break;
		}
	}

	private void showDatePicker() {
		dateDialog = new WheelPickerDialog.Builder(this)
			.setPositiveButton("确定", new DateConfirmListener(this))
			.setTitle("选择补打卡日期")
			.setNegativeButton("取消", null).create();
		dateDialog.show();
	}

	/**
	 * Both checks always run, so two toasts can appear. The method returns false if either one
	 * fails.
	 */
	private boolean validateInput() {
		boolean validate = true;
		if (TextUtils.isEmpty(locationText.getText())) {
			showToast("未获得位置信息");
			validate = false;
		}
		if(buToggle.isChecked() && TextUtils.isEmpty(buDateText.getText())){
			showToast("请选择补打卡时间");
			validate = false;
		}
		return validate;
	}

	/**
	 * The upload always happens first. An ordinary check-in then starts LocMonitorService, sets
	 * loc_on to true and saves the on-duty time with type 0. A supplement check-in leaves the
	 * service alone. Check-out stops the service and saves type 1, unless it is a supplement while
	 * locServiceOn is false.
	 */
	private void updateLocationService(int vid) {
		if (vid == R.id.on_duty) {
			uploadAttendance("0");
			if (!buToggle.isChecked()) {
				startService(new Intent(this,
						LocMonitorService.class));
				PrefsUtils.putBoolean("loc_on", true);
				PrefsUtils.saveDutyTime(this, onDutyTime,
						System.currentTimeMillis(), 0);
			}
		} else {
			uploadAttendance("1");
			if (!buToggle.isChecked() || locServiceOn) {
				stopService(new Intent(this,
						LocMonitorService.class));
				PrefsUtils.putBoolean("loc_on", false);
				PrefsUtils.saveDutyTime(this, offDutyTime,
						System.currentTimeMillis(), 1);
			}
		}
	}

	private void uploadAttendance(String type) {
		HttpRequester requester = new HttpRequester(this);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		params.put("dev_id", EOAApplication.deviceId);
		params.put("user_id", UserInfoBean.getInstance().getId());
		params.put("dep_id", UserInfoBean.getInstance().getDep_id());
		params.put("content",
				TextUtils.isEmpty(descriptionEdit.getText()) ? "" : descriptionEdit
						.getText().toString());
		params.put("loc_lat", latitude + "");
		params.put("loc_lng", longitude + "");
		params.put("loc_str", locationText.getText().toString());
		params.put("work_type", type);// 签到签退类型
		params.put("network", KeyboardUtils.getNetworkType(AddAttendanceActivity.this));// 网络状态
		// The date is sent only for a supplement; an ordinary punch sends an empty value.
		params.put("date", buToggle.isChecked() ? buDateText.getText().toString() : "");
		// A missing file is logged and skipped, which leaves a gap in the fileN numbering.
		for (int i = 0; i < photoPaths.size(); i++) {
			try {
				File file = new File(photoPaths.get(i));
				params.put("file" + i, ImageEncoder.compress(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The supplement toggle picks the endpoint: checked goes to ATTENDANCE_SUPPLEMENT,
		// otherwise ATTENDANCE_SIGN.
		requester.setRequest(buToggle.isChecked() ? ApiUrls.ATTENDANCE_SUPPLEMENT : ApiUrls.ATTENDANCE_SIGN, params);
		requester.execute(new UploadResponseHandler(this));
	}

	private void loadStatus() {
		// false is passed as the second HttpRequester argument, the same slot
		// ColleagueAppearFragment fills from its show_dialog flag.
		HttpRequester requester = new HttpRequester(this, false);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		params.put("user_id", UserInfoBean.getInstance().getId());
		requester.setRequest(ApiUrls.ATTENDANCE_STATUS, params);
		requester.execute(new StatusResponseHandler(this));
	}

	Handler handler = new AttendanceHandler(this);

	private BroadcastReceiver locationReceiver = new LocationReceiver(this);

	@Override
	public void onBackPressed() {
		// The activity closes directly only when the description is empty and no photos are
		// attached; otherwise showBackDialog runs.
		if(TextUtils.isEmpty(descriptionEdit.getText()) 
				&& photoPaths.isEmpty())
			super.onBackPressed();
		else
			showBackDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
		handler.removeMessages(1);
		unregisterReceiver(locationReceiver);
	}

}
