/*
 * Shows the first of two identity steps: a list with name, document type, document number and
 * phone rows. The rows are filled from a cert Entry when one is available, either from the intent
 * or from the server, and otherwise from the cached user profile. When the screen is opened from
 * login, onCreate requests the entry and builds the rows only after a successful reply; otherwise
 * it builds them at once. The confirm button passes name, document number, phone and a certified
 * flag to StepTwoCertificationActivity. In forced mode, both back paths open an exit dialog that
 * can post FilterEntry 100, which closes this screen and step two.
 */
package com.nf.android.eoa.ui.personalcetification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.CertWhetherFlexbleAuthRespone;
import com.nf.android.eoa.protocol.response.CertWhetherFlexbleAuthRespone.Entry;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.service.AutoAttendanceService;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class StepOneInfoComfirmActivity extends BaseAbsListItemActivity {

	/**
	 * Either an editable InputItem or a read-only SimpleShowItem, chosen in initItems; null until
	 * initItems has run, which the confirm click checks.
	 */
	private AbsEditItem idCardItem;
	private SimpleShowItem phoneItem;
	private AbsEditItem nameItem;
	/**
	 * Cert record from the intent extra or the server reply. When non-null, its name, idCard and
	 * mobile win over the local profile, and status 1 marks the user as already certified for step
	 * two.
	 */
	private Entry certEntry;

	//是不是通过登录页跳转过来的
	private boolean isFromLogin = false;
	//是不是强制认证 - 用户不能跳过该信息完善页
	private boolean isForce = false;
	
	/**
	 * Assigned by StepOneInfoComfirmActivity_ViewBinding, which looks up the same id.
	 */
	@BindView(2131296390)
	Button bottomButton;

	/**
	 * Only a click on the view with the id tested below leads to exit; any other click just
	 * dismisses the dialog. Exit starts the attendance service with startFlag 1, posts FilterEntry
	 * 100 and finishes.
	 */
	private void showExitDialog() {
		DialogUtils.showConfirmDialog(StepOneInfoComfirmActivity.this, getString(2131820863), getString(2131820636),
				getString(2131820646), new DialogUtils.InputConfirmListener() {
					@Override
					public void onClick(Dialog dialog, View view, String content) {
						if (view.getId() == 2131296589) {
							
							//启动自动考勤服务
							Intent intent = new Intent(getActivity().getApplicationContext(), AutoAttendanceService.class);
							intent.putExtra("startFlag", 1);
							// From API 26 a background app cannot start a plain service, so
							// startForegroundService is used there instead.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								getActivity().startForegroundService(intent);
							} else {
								getActivity().startService(intent);
							}
							//发消息关闭认证相关页面
							EventBus.getDefault().post((new FilterEntry(100)));
							finish();
						}
						dialog.dismiss();
					}
				});
	}

	/**
	 * Delivered on the main thread for every posted FilterEntry; only id 100 closes the screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void exit(FilterEntry filterEntry) {
		if (filterEntry.getId() == 100) {
			finish();
		}
	}
	
	@Override
	protected void setTitleBar() {
		// The right text marks step 1 of 2. Both the back visibility and the click branch read
		// isForce, so isForce must already be set when the title bar is configured.
		titleBar.setTitle("信息确认").setTitleColor(Color.WHITE).setRightText("1/2").setBackVisible(!isForce).setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isForce) {
					showExitDialog();
				}else {
					onBackPressed();
				}
			}
		});
	}
	
	@Override
	protected int getLayout() {
		return 2131493121;
	}
	
	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// The entry is optional; without it certEntry stays null until loadCertInfo fills it, and
		// initItems falls back to UserInfoBean.
		Serializable serializable = intent.getSerializableExtra("personalEntry");
		//是不是通过登录页跳转过来的
		isFromLogin = intent.getBooleanExtra("isFromLogin", false);
		isForce = intent.getBooleanExtra("isForce", false);
		if (serializable != null) {
			// The extra must be an Entry, otherwise this cast throws.
			certEntry = (Entry) serializable;
		}
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		listView = findViewById(2131296778);
		bottomButton.setText("确认无误");
		bottomButton.setOnClickListener(v -> {
			// A click before initItems has run, for example while the login-path request is
			// pending, does nothing.
			if (idCardItem == null) {
				return;
			}
			if (TextUtils.isEmpty(idCardItem.getValue())) {
				ToastUtils.showShortToast(String.format("请输入%s", idCardItem.getKey()));
				return;
			}
			// Only status 1 counts as certified; with no entry the flag is false and step two
			// shows the bank-card form.
			boolean isCertification = certEntry != null && certEntry.status == 1;
			// Values are read from the rows at click time, so edits typed into InputItem rows are
			// what gets passed on.
			String name = nameItem.getValue(), idCard = idCardItem.getValue(), phone = phoneItem.getValue();
			Intent intent = new Intent(getActivity(), StepTwoCertificationActivity.class);
			intent.putExtra("isCertification", isCertification);
			intent.putExtra("certUserName", name);
			intent.putExtra("certUserIdCard", idCard);
			intent.putExtra("certUserPhone", phone);
			startActivity(intent);
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Outside the login path the rows are built immediately; from login they are built only in
		// the request callback.
		if (!isFromLogin) {
			initItems();
			adapter.notifyDataSetChanged();
		} else {
			loadCertInfo(getActivity(), true);
		}
	}
	
	@Override
	public List<? extends AbsListItem> createItems() {
		return new ArrayList<>();
	}
	
	/**
	 * 拉取员工认证信息
	 */
	private void loadCertInfo(final Activity activity, boolean isShowProgress) {
		// The request is sent only when the user holds this permission path.
		if (UserInfoBean.getInstance().isAuthority("/termial/office/sign/entryRegister/getUserContractId")) {
			RequestManager.Builder requestBuilder = new RequestManager.Builder();
			requestBuilder.setShowLoading(isShowProgress);
			RequestManager manager = requestBuilder.build(activity);
			manager.createService(EoaApi.class).checkFlexibleAuth().enqueue(
					new BaseCallback<CertWhetherFlexbleAuthRespone>(activity, manager) {
						@Override
						public void onResponse(Call<CertWhetherFlexbleAuthRespone> call, Response<CertWhetherFlexbleAuthRespone> response) {
							super.onResponse(call, response);
							CertWhetherFlexbleAuthRespone respone = response.body();
							// A failed or unsuccessful reply leaves the list unchanged. A
							// successful reply with a null entry still builds the rows, using an
							// earlier entry or the profile fallback.
							if (respone != null && respone.success) {
								Entry entry = respone.entry;
								if (entry != null) {
									certEntry = entry;
								}
								initItems();
								adapter.notifyDataSetChanged();
							}
						}
					});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// System back follows the same rule as the title-bar arrow.
		if(isForce) {
			showExitDialog();
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * Rebuilds listItems in display order: divider, name, document type, document number, phone,
	 * tip. Clearing first keeps repeated calls from duplicating rows.
	 */
	public void initItems() {
        listItems.clear();
        listItems.add(new DividerItem(getActivity(), 13));
		phoneItem = new SimpleShowItem(getActivity(), "手机号", false, "请输入");
		phoneItem.setValueColor(getActivity().getResources().getColor(2131099721));
		nameItem = new InputItem(getActivity(), "姓名", false, "请输入");
		// With getIdCardError equal to 0 the number is always editable and the title changes.
		// Otherwise it is editable only when the entry's idCard equals its mobile, and read-only
		// in every other case.
		if (UserInfoBean.getInstance().getIdCardError() == 0) {
		    //重新设置titlebar文string
            idCardItem = new InputItem(getActivity(), "证件号码", false, "请输入");
			((InputItem) idCardItem).setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
			titleBar.setTitle("信息录入");
		} else  {
			//证件号码与手机号相同时，允许重新录入证件号码
 			if (certEntry != null && certEntry.idCard != null && certEntry.idCard.equals(certEntry.mobile)) {
				idCardItem = new InputItem(getActivity(), "证件号码", false, "请输入");
				((InputItem) idCardItem).setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
				//重新设置titlebar文string
				titleBar.setTitle("信息录入");
			} else {
				idCardItem = new SimpleShowItem(getActivity(), "证件号码", false, "请输入");
				((SimpleShowItem) idCardItem).setValueColor(getActivity().getResources().getColor(2131099721));
			}
		}
        listItems.add(nameItem);
		SimpleShowItem typeItem = new SimpleShowItem(getActivity(), "证件类型", false, "身份证");
		typeItem.setValue("身份证");
		typeItem.setValueColor(getActivity().getResources().getColor(2131099721));
		listItems.add(typeItem);
        listItems.add(idCardItem);
        listItems.add(phoneItem);
		// Entry values take priority. A document number equal to the mobile is left blank, so the
		// user must type the real one, and the confirm click enforces that with a toast.
		if (certEntry != null) {
			//用certEntry里面的name，不用本地的name
			nameItem.setValue(certEntry.name);
			//证件号码可能是手机号，做判断
			if(certEntry.idCard != null && !certEntry.idCard.equals(certEntry.mobile)) {
				idCardItem.setValue(certEntry.idCard);
			}
						phoneItem.setValue(certEntry.mobile);
		} else {
			// With no entry, all three values come from the cached profile.
			nameItem.setValue(UserInfoBean.getInstance().getUser_name());
			idCardItem.setValue(UserInfoBean.getInstance().getId_card());
			phoneItem.setValue(UserInfoBean.getInstance().getUser_mobile());
		}
		StyledTextItem tipsItem = new StyledTextItem(getActivity(), "温馨提示：如您的信息有误，请联系专管员核实，否则将会影响合同的正常签署", Color.parseColor("#999999"));
		tipsItem.setTextSize(12.0F);
		tipsItem.setMargins(12.0F, 12.0F, 12.0F, 12.0F);
        tipsItem.setGravity(Gravity.LEFT);
		listItems.add(tipsItem);
	}
}
