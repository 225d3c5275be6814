/*
 * Second identity step. It either shows a success panel right away, when step one reported the
 * user as certified, or shows read-only name and document number plus inputs for bank card,
 * bank-reserved phone and SMS code. The flow runs: OCR token init, optional card scan, send code
 * (which stores a server token in verifyCode and starts a 60-second countdown), then submit with
 * that token and the typed code. A successful submit, or an ERR0023 reply to the send-code
 * request, rebuilds the views into step 2, after which the button opens MainActivity. FilterEntry
 * 100 closes this screen as it does step one.
 */
package com.nf.android.eoa.ui.personalcetification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.R;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputButtonItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.SmsCodeItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.ui.business.apphr.PicFileUtils;
import com.nf.android.eoa.ui.business.elsignature.CertificationStepTipsItem;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class StepTwoCertificationActivity extends ImmersiveBaseActivity {

	/**
	 * nameItem, idNumberItem, bankCardItem, reservedPhoneItem and codeItem are created only in the
	 * non-certified branch of buildItems.
	 */
	private SimpleShowItem nameItem;
	private SimpleShowItem idNumberItem;
	private InputItem reservedPhoneItem;
	private SmsCodeItem codeItem;
	InputButtonItem bankCardItem;
	/**
	 * Token returned by sendCertificationAuthCode; the submit click refuses to proceed while it is
	 * empty.
	 */
	private String verifyCode;
	private ItemNoData successItem;
	/**
	 * Step indicator whose step value decides what the bottom button does: step 1 validates and
	 * submits, any other step opens the home screen.
	 */
	private CertificationStepTipsItem tipsItem;
	/**
	 * OCR的token是否已获取
	 */
	private boolean tokenObtained;

	/**
	 * userName and userIdCard come from step one; bankCardNo pre-fills the card field when the
	 * extra is present.
	 */
	private String bankCardNo, userIdCard, userName;

	private boolean isCertification;

	/**
	 * Rows are added straight into this layout rather than through an adapter, so the success swap
	 * has to remove and re-add views by hand.
	 */
	@BindView(R.id.content)
	LinearLayout content;
	@BindView(2131296390)
	Button bottomButton;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(FilterEntry filterEntry) {
        if (filterEntry.getId() == 100) {
            finish();
        }
    }

	@Override
	protected int getLayout() {
		return 2131492908;
	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		intent.getBooleanExtra("isFromLogin", false);
		// Chooses between the success-only layout and the form in buildItems and the button label
		// below.
		isCertification = intent.getBooleanExtra("isCertification", false);
		userName = intent.getStringExtra("certUserName");
		userIdCard = intent.getStringExtra("certUserIdCard");
		bankCardNo = intent.getStringExtra("certUserBankNo");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void setTitleBar() {
		titleBar.setTitle("实名认证").setTitleColor(Color.WHITE).setBackEnabled(true).setRightText("2/2");
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Card scanning stays blocked until this initialisation's callback sets tokenObtained.
		initOcr(getActivity());
		// Built before buildItems because the certified branch adds it to the list at once.
		successItem = new ItemNoData(getActivity(), "认证成功", 2131231111);
		successItem.setTextColor(Color.BLACK);
		successItem.setTextSize(16.0F);
		successItem.setTextTopMargin(DensityUtils.dip2px(getActivity(), 25.0F));
		if (isCertification) {
			bottomButton.setText("完成");
		} else {
			bottomButton.setText("提交认证");
		}

		bottomButton.setOnClickListener(v -> {
			// Checks run in order (card, phone, a sent code, typed code) and stop at the first
			// failure with one toast.
			if (tipsItem.getStep() == 1) {
				if (!validateItem(bankCardItem)) {
					return;
				}
				if (TextUtils.isEmpty(reservedPhoneItem.getValue())) {
					ToastUtils.showShortToast("请输入银行预留手机号码");
					return;
				}
				if (TextUtils.isEmpty(verifyCode)) {
					ToastUtils.showShortToast("请先获取验证码");
					return;
				}
				if (!validateItem(codeItem)) {
					return;
				}
				submitCertification(getActivity(), true);
			} else {
				//跳转首页。
				Intent intent = new Intent(getActivity(), MainActivity.class);
				overridePendingTransition(R.anim.anim_0024, R.anim.anim_0025);
				startActivity(intent);
			}
		});
		// Each item creates its view without a recycled view, is added to content, then is bound
		// at its position.
		List<? extends AbsListItem> items = buildItems();
        for (int i = 0; i < items.size(); i++) {
        	AbsListItem item = items.get(i);
            View itemView = item.createView(i, null);
            content.addView(itemView);
            item.bindView(itemView, i, null);
        }
	}

	/**
	 * Creates a fresh tipsItem on each call. Certified mode returns only the tips item (at step 2)
	 * and the success item; otherwise it returns the full form.
	 */
	public List<? extends AbsListItem> buildItems() {
		List<AbsListItem> list = new ArrayList<>();
		tipsItem = new CertificationStepTipsItem(getActivity());
		list.add(tipsItem);
		if (isCertification) {
			tipsItem.setStep(2);
			list.add(successItem);
		} else {
			list.add(new DividerItem(getActivity(), 13));
			nameItem = new SimpleShowItem(getActivity(), "姓名", false, "请输入");
			nameItem.setValueColor(getActivity().getResources().getColor(2131099721));
			nameItem.setValue(userName);
			list.add(nameItem);
			SimpleShowItem typeItem = new SimpleShowItem(getActivity(), "证件类型", false, "身份证");
			typeItem.setValue("身份证");
			typeItem.setValueColor(getActivity().getResources().getColor(2131099721));
			list.add(typeItem);
			idNumberItem = new SimpleShowItem(getActivity(), "证件号码", false, "请输入");
			idNumberItem.setValue(userIdCard);
			idNumberItem.setValueColor(getActivity().getResources().getColor(2131099721));
			list.add(idNumberItem);
			// Numeric input whose value may contain spaces; sendVerifyCode strips them before
			// sending.
			bankCardItem = new InputButtonItem(getActivity(), "银行卡号", true, "请输入", 2131231055);
			bankCardItem.setValue(bankCardNo);
			bankCardItem.setInputType(InputType.TYPE_CLASS_NUMBER);
			bankCardItem.setButtonVisible(true);
			bankCardItem.setButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Scanning needs the OCR token; without it a toast is shown and no camera
					// opens.
					if (!checkTokenReady()) {
						return;
					}
					 Intent intent = new Intent(getActivity(), CameraActivity.class);
					 intent.putExtra("outputFilePath",
								PicFileUtils.getPicFile(getActivity()).getAbsolutePath());
					 intent.putExtra("contentType",
								"bankCard");
					ActivityResultHelper helper = new ActivityResultHelper(getActivity());
					// The scan result goes to BankCardScanResultHandler, which receives this
					// activity.
					helper.startForResult(intent, new BankCardScanResultHandler(StepTwoCertificationActivity.this));
				}
			});
			list.add(bankCardItem);
			reservedPhoneItem = new InputItem(getActivity(), "手机号码", true, "请输入银行预留手机号码");
			list.add(reservedPhoneItem);
			codeItem = new SmsCodeItem(getActivity(), "验证码", true, "请输入");
			codeItem.setCountDownListener(() -> {
			});
			// Sending a code requires a card number and a reserved phone; the listener is attached
			// to the view whose id is in the array.
			codeItem.setClickListenerForIds(v -> {
				if (!validateItem(bankCardItem)) {
					return;
				}
				if (TextUtils.isEmpty(reservedPhoneItem.getValue())) {
					ToastUtils.showShortToast("请输入银行预留手机号码");
					return;
				}
				sendVerifyCode(getActivity(), true);
			}, new int[]{2131296661});
			list.add(codeItem);
			// A separate local StyledTextItem for the hint text; the field tipsItem, the step
			// indicator, is not touched here.
			StyledTextItem tipsItem = new StyledTextItem(getActivity(), "个人信息将用于申请数字证书，请如实填写", Color.parseColor("#999999"));
			tipsItem.setTextSize(12.0F);
			tipsItem.setMargins(6.0F, 6.0F, 6.0F, 6.0F);
			tipsItem.setGravity(Gravity.LEFT);
			list.add(tipsItem);
		}
		return list;
	}


	/**
	 * Shows a long toast when the token is not ready and returns the current flag either way.
	 */
	private boolean checkTokenReady() {
		if (!tokenObtained) {
			Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
		}
		return tokenObtained;
	}

	/**
	 * 提交正式认证 后修改 tips item样式
	 */
	private void submitCertification(Activity context, boolean isShowProgress) {
		RequestManager.Builder requestBuilder = new RequestManager.Builder();
		requestBuilder.setShowLoading(isShowProgress);
		RequestManager manager = requestBuilder.build(context);

		manager.createService(EoaApi.class).verifyCertificationAuthCode(verifyCode, codeItem.getValue()).enqueue(new BaseCallback<BaseRespone>(context, manager) {
			@Override
			public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
				super.onResponse(call, response);
				if (response.body() != null && response.body().success) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Rebuilds content with the tips item at position 0 set to step 2 and
							// the success item at 1. Because the step is no longer 1, the next
							// button click opens MainActivity.
							tipsItem.setStep(2);
							content.removeAllViews();
							content.addView(tipsItem.createView(0, null));
							tipsItem.bindView(null, 0, null);
							content.addView(successItem.createView(1, null));
							bottomButton.setText("完成");
						}
					});
				}
			}
		});
	}

	/**
	 * 用明文ak，sk初始化
	 */
	private void initOcr(Context context) {
		// Requests an access token using the key and secret passed as the last two arguments. On
		// success it sets tokenObtained and then initialises the native camera helper with the OCR
		// license. On failure it shows a toast and scanning stays blocked.
		OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				result.getAccessToken();
				tokenObtained = true;

				CameraNativeHelper.init(getActivity(), OCR.getInstance(getActivity()).getLicense(),
						new CameraNativeHelper.CameraNativeInitCallback() {
							@Override
							public void onError(int errorCode, Throwable e) {
								StringBuilder msg = new StringBuilder();
								// Codes 10, 11 and 12 get fixed messages; any other code is shown
								// as its number.
								switch (errorCode) {
									//加载so失败
									case 10:
										msg.append("加载so失败，请确保apk中存在ui部分的so");
										break;
									//授权本地质量控制token获取失败
									case 11:
										msg.append("授权本地质量控制token获取失败");
										break;
									//本地质量控制
									case 12:
										msg.append("本地质量控制");
										break;
									default:
										msg.append(String.valueOf(errorCode));
								}
								cameraInitFailed = true;
								System.out.println("kdkdkdk errorCode->: " + msg);
							}
						});
			}

			@Override
			public void onError(OCRError error) {
				error.printStackTrace();
				ToastUtils.showShortToast("AK，SK方式获取token失败 -> " + error.getMessage());
			}
		}, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
	}

	private boolean cameraInitFailed;
	Dialog loadingDialog;
	/**
	 * 发送验证码
	 */
	private void sendVerifyCode(Activity context, boolean isShowProgress) {
		RequestManager.Builder requestBuilder = new RequestManager.Builder();
		requestBuilder.setShowLoading(isShowProgress);
		RequestManager manager = requestBuilder.build(context);

		// Spaces are removed from the card number, so "1234 5678" is sent as "12345678". The
		// document number and name are read from the read-only rows.
		manager.createService(EoaApi.class).sendCertificationAuthCode(idNumberItem.getValue(), nameItem.getValue(), bankCardItem.getValue().replace(" ", ""), reservedPhoneItem.getValue()).enqueue(new BaseCallback<StringEntryRespone>(context, manager) {
			@Override
			public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
				super.onResponse(call, response);
				// On success the server token is kept for submit and the SMS button counts down
				// for 60,000 ms.
				if (response.body() != null && response.body().success) {
					verifyCode = response.body().entry;
					codeItem.startCountDown(60 * 1000L);
				} else if (response.body() != null && "ERR0023".equals(response.body().code)) {
					tipsItem.setStep(2);
					content.removeAllViews();
					content.addView(tipsItem.createView(0, null));
					tipsItem.bindView(null, 0, null);
					content.addView(successItem.createView(1, null));
					bottomButton.setText("完成");
				}
			}
		});
	}

	/**
	 * Returns false for an empty value. PickItem prompts the user to choose, while InputItem and
	 * SmsCodeItem prompt the user to enter; an item of none of these types fails with no toast.
	 */
	public boolean validateItem(AbsEditItem item) {
		if (TextUtils.isEmpty(item.getValue())) {
			if (item instanceof PickItem) {
				ToastUtils.showShortToast("请选择" + item.getKey());
			}
			if (item instanceof InputItem || item instanceof SmsCodeItem) {
				ToastUtils.showShortToast("请输入" + item.getKey());
			}
			return false;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// codeItem is null in certified mode; otherwise the countdown is cancelled when the screen
		// is destroyed.
		if (null != codeItem) {
			codeItem.cancelCountDown();
		}
	}

}
