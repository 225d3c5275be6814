/*
 * Runs the first step of personal sign-up: the user enters a phone number, requests a verification
 * code, types it in and ticks the agreement. Requesting a code calls sendVerifyCode, and its
 * success starts a 60-second ObtainCodeTimer that locks the request link; codeSending blocks
 * repeat requests until the send fails or the timer ends. The next button validates locally, then
 * checkVerifyCode has the server confirm the code and opens PersonalRegisterNextActivity with the
 * phone and code. A RESULT_OK from that screen finishes this one with RESULT_OK.
 */
package com.nf.android.eoa.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.ToastUtils;

public class PersonalRegisterActivity extends ImmersiveBaseActivity implements
		View.OnClickListener {

	@BindView(R.id.tv_obtain_code)
	TextView tvObtainCode;
	@BindView(R.id.bt_next)
	Button btNext;
	@BindView(R.id.et_phone)
	EditText phoneInput;
	@BindView(R.id.codeInput)
	EditText codeInput;
	@BindView(R.id.ct_read_agreement)
	CheckedTextView ctReadAgreement;
	@BindView(R.id.ll_read_agreement)
	LinearLayout llReadAgreement;
	/**
	 * Set before a code request goes out, so a second tap during the round trip sends nothing;
	 * cleared when the send fails or the countdown ends.
	 */
	private boolean codeSending;
	private String phone;
	/**
	 * Set to null in onDestroy; the send callback checks for null before starting it, since the
	 * response may arrive after the screen is gone.
	 */
	private ObtainCodeTimer countDownTimer = new ObtainCodeTimer(60 * 1000,
			1000);
	@BindView(R.id.serviceAgreement)
	TextView serviceAgreement;
	@BindView(R.id.privacyPolicy)
	TextView privacyPolicy;

	// 初始化View
	@Override
	public void initView(Bundle savedInstanceState) {
		tvObtainCode.setOnClickListener(this);
		btNext.setOnClickListener(this);
		llReadAgreement.setOnClickListener(this);
		serviceAgreement.setOnClickListener(this);
		privacyPolicy.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts: success from the next step ends this screen and passes
		// RESULT_OK to whoever started it.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_obtain_code:
			if (!codeSending) {
				phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showShortToast("请输入手机号码");
					return;
				}

				// The trimmed phone must be exactly 11 characters and pass
				// StringUtils.isPhoneNumber; for example, a 10-digit entry is rejected here.
				if (!StringUtils.isPhoneNumber(phone) || phone.length() != 11) {
					ToastUtils.showShortToast("请输入正确的手机号码");
					return;
				}
				codeSending = true;
				sendVerifyCode(phone);
			}
			break;
		case R.id.bt_next:
			// Checks stop at the first failure with a toast, in this order: phone present, phone
			// valid, code present, agreement checked. The code itself is verified only by the
			// server.
			phone = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showShortToast("请输入手机号码");
				return;
			}

			if (!StringUtils.isPhoneNumber(phone) || phone.length() != 11) {
				ToastUtils.showShortToast("请输入正确的手机号码");
				return;
			}
			if (TextUtils.isEmpty(codeInput.getText())) {
				ToastUtils.showShortToast("请输入验证码");
				return;
			}

			if (!ctReadAgreement.isChecked()) {
				ToastUtils.showShortToast("请阅读用户协议并同意");
				return;
			}
			checkVerifyCode(phone, codeInput.getText().toString());
			break;
		case R.id.ll_read_agreement:
			if (ctReadAgreement.isChecked()) {
				ctReadAgreement.setChecked(false);
			} else {
				ctReadAgreement.setChecked(true);
			}
			break;
		case R.id.serviceAgreement:
			Intent intent = new Intent(getActivity(), HelpActivity.class);
			intent.putExtra("type", "USER_AGREE");
			intent.putExtra("help_url", "/phone/help/user_agree.html");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_personal_register;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	// 设置标题栏
	@Override
	protected void setTitleBar() {
		titleBar.setTitle(getString(R.string.personal_register)).setBackgroundColor(Color.WHITE);
	}

	// 发送验证码
	private void sendVerifyCode(String phone) {
		AsyncHttpClientUtil client = new AsyncHttpClientUtil(mContext);
		RequestParams params = new RequestParams();
		params.put("user_phone", phone);
		params.put("type", "REG");
		client.request(URLConstant.CODER, params);
		client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
			@Override
			public void onResult(boolean state, String data) {
				// On failure the flag is cleared at once, so the user can retry without waiting
				// for a countdown.
				if (state) {
					// 页面已销毁时计时器为空
					if (countDownTimer != null) {
						countDownTimer.start();
					}
				} else {
					codeSending = false;
				}
			}
		});
	}

	// 输入的验证码检测
	private void checkVerifyCode(String phone, String code) {
		AsyncHttpClientUtil client = new AsyncHttpClientUtil(mContext);
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", "REG");
		params.put("code", code);
		client.request(URLConstant.CHECK_CODER, params);
		client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
			@Override
			public void onResult(boolean state, String data) {
				// This callback does nothing on failure; the next screen is started for a result
				// so that its RESULT_OK can close this one.
				if (state) {
					Intent intent = new Intent(mContext,
							PersonalRegisterNextActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("validate_code", code);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	private class ObtainCodeTimer extends CountDownTimer {

		public ObtainCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// Restores the link to clickable, blue and its original text, and clears codeSending
			// so another code can be requested.
			codeSending = false;
			tvObtainCode.setClickable(true);
			tvObtainCode.setTextColor(mContext.getResources().getColor(
					R.color.color_blue_1d96f0));
			tvObtainCode.setText(getString(R.string.obtain_verify_code));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvObtainCode.setClickable(false);
			tvObtainCode.setTextColor(mContext.getResources().getColor(
					R.color.color_gray_cccccc));
			// Integer division gives whole seconds; for example, 45,500 ms left shows as 45s.
			tvObtainCode.setText((millisUntilFinished / 1000) + "s");
		}
	}
}
