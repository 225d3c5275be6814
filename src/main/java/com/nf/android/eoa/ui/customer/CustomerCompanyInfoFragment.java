/*
 * Shows a customer's company details and offers three actions: calling the phone number, opening
 * the address on a map, and hiding a result notice. bindInfo fills the text views from a
 * CustomerInfo, sets click listeners only for values that are present, and starts a Baidu geocode
 * of the address; openMap later uses the resulting coordinates. The bound info is saved in the
 * instance state under "bean" and bound again in onViewCreated after recreation. onClick sends
 * taps to the call, dismiss and map actions.
 */
package com.nf.android.eoa.ui.customer;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.ToastUtils;

public class CustomerCompanyInfoFragment extends BaseFragment implements View.OnClickListener {

	private TextView phoneView;
	private TextView nameView;
	private TextView dutyView;
	private TextView extraInfoView;
	private TextView addressView;
	private TextView remarkView;
	private FrameLayout resultLayout;
	private ImageView dismissButton;
	private ImageView callButton;

	/**
	 * Record id sent as the "record_id" parameter when the notice is dismissed.
	 */
	private String recordId;

	/**
	 * Last bound info, kept so onSaveInstanceState can store it.
	 */
	private CustomerInfo info;
	/**
	 * Coordinates from geocoding; they stay 0.0 until the geocode callback delivers a location, so
	 * a map tap before that uses 0,0.
	 */
	private double latitude;
	private double longitude;

	public static CustomerCompanyInfoFragment newInstance() {
		return new CustomerCompanyInfoFragment();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_customer_company_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restoring from saved state lets a recreated fragment show its data again without a new
		// bindInfo call from the host.
		if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
			info = (CustomerInfo) savedInstanceState.getSerializable("bean");
		}
		phoneView = (TextView) view.findViewById(R.id.customer_phone);
		nameView = (TextView) view.findViewById(R.id.customer_contact_name);
		dutyView = (TextView) view.findViewById(R.id.customer_contact_title);
		extraInfoView = (TextView) view.findViewById(R.id.customer_contact_tel);
		addressView = (TextView) view.findViewById(R.id.customer_contact_address);
		remarkView = (TextView) view.findViewById(R.id.customer_contact_remark);

		TextView resultTitle = (TextView) view.findViewById(R.id.floating_result_title);

		resultLayout = (FrameLayout) view.findViewById(R.id.floating_result_layout);
		dismissButton = (ImageView) view.findViewById(R.id.floating_dismiss_btn);
		callButton = (ImageView) view.findViewById(R.id.item_tel);

		// When the fragment is first created, info is still null here unless bindInfo was called
		// earlier, and bindInfo returns at once on null.
		bindInfo(info);
	}

	/**
	 * Entry point the host uses to push data; it needs the views found in onViewCreated. If called
	 * before then, this.info is stored first and the NullPointerException is caught, so
	 * onViewCreated later binds the same info.
	 */
	public void bindInfo(CustomerInfo info) {
		if (info == null) {
			return;
		}
		this.info = info;
		try {
			// The views are filled by position rather than by name: the name view shows the fax,
			// the duty view the email, the extra view the website and the remark view the area.
			phoneView.setText(info.getTel());
			nameView.setText(info.getFax());
			dutyView.setText(info.getEmail());
			extraInfoView.setText(info.getWebsite());
			addressView.setText(info.getAddress());
			remarkView.setText(info.getArea());
			// With no phone number the call icon is hidden and gets no listener.
			if (TextUtils.isEmpty(info.getTel())) {
				callButton.setVisibility(View.INVISIBLE);
			} else {
				callButton.setOnClickListener(this);
			}
			// The email view hides when empty but keeps its space.
			dutyView.setVisibility(TextUtils.isEmpty(dutyView.getText()) ? View.INVISIBLE : View.VISIBLE);
			// Only a non-empty address becomes tappable and is geocoded; geocoding answers
			// asynchronously, so the coordinates arrive later.
			if (TextUtils.isEmpty(addressView.getText())) {
				addressView.setVisibility(View.INVISIBLE);
			} else {
				addressView.setOnClickListener(this);
				geocodeAddress();
			}
			dismissButton.setOnClickListener(this);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void geocodeAddress() {
		GeoCoder option = GeoCoder.newInstance();
		option.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				// A result without a location leaves the previous coordinates in place.
				if (geoCodeResult.getLocation() != null) {
					latitude = geoCodeResult.getLocation().latitude;
					longitude = geoCodeResult.getLocation().longitude;
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
			}
		});
		option.geocode(new GeoCodeOption().city("").address(addressView.getText().toString()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_tel:
				// The number is captured before the permission request, so the callback dials that
				// value even if the view changes meanwhile.
				final String phone = phoneView.getText().toString();
				if (!TextUtils.isEmpty(phone)) {
					PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, "拨打电话权限", new PermissionUtils.PermissionCallback() {
						@Override
						public void onPermissionGranted(boolean isGranted) {
							if (isGranted) {
								PhoneUtils.callPhone(getActivity(), phone);
							} else {
								ToastUtils.showShortToast("无法获取拨打电话权限");
							}
						}
					});

				}
				break;
			case R.id.floating_dismiss_btn:
				dismissNotice();
				break;
			case R.id.customer_contact_address:
				openMap();
				break;
		}
	}

	private void dismissNotice() {
		// Asks the server to stop showing the result notice; the floating notice is hidden only
		// when the callback reports success, and otherwise it stays.
		AsyncHttpClientUtil clientUtil = new AsyncHttpClientUtil(getActivity(), false);
		RequestParams param = new RequestParams();
		param.put("record_id", recordId);
		clientUtil.request(URLConstant.SET_MODIFY_RESULT_NOT_SHOW, param);
		clientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
			@Override
			public void onResult(boolean result, String info) {
				if (result) {
					resultLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void openMap() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			// Tries a geo: URI first; if starting it throws, for example because no app handles
			// geo:, it falls back to a Baidu web marker page built from the same coordinates and
			// address.
			intent.setData(Uri.parse("geo:" + latitude + "," + longitude + "," + addressView.getText()));
			startActivity(intent);
		} catch (Exception e) {
			intent.setData(Uri.parse("http://api.map.baidu.com/marker?location=" + latitude + "," + longitude + "&title=" + addressView.getText() + "&content=" + addressView.getText() + "&output=html"));
			startActivity(intent);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the key that onViewCreated reads back.
		outState.putSerializable("bean", info);
	}
}
