/*
 * Shows one handled business record as a list and lets the user open its details, withdraw it,
 * resubmit it or pay for it. The record arrives as a serialized extra in initIntent, and initView
 * derives the detail endpoint and the title-bar action from its type code. initItems then builds
 * the list rows and one shared action button. For type codes other than the five 1000xx sign-up
 * codes, onStart calls loadDetail each time the screen becomes visible; it rebuilds the rows from
 * the server response and keeps the parsed detail object in a field. The button's click handler
 * later reads those fields and the current state to choose between withdrawing, resubmitting with
 * cached form data, or requesting a payment order, and a successful withdrawal rewrites the state
 * and refreshes the list in place.
 */
package com.nf.android.eoa.ui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ButtonItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.utils.ReflectUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.BusinessEndItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.ApplyTransferBean;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.protocol.response.ProveBean;
import com.nf.android.eoa.protocol.response.ProvidentFundBean;
import com.nf.android.eoa.protocol.response.TransferBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.business.apphr.EntryApplyDetailActivity;
import com.nf.android.eoa.ui.business.apphr.EntryApplyTabActivity;
import com.nf.android.eoa.ui.business.elsewheretrans.ElseTransBeanAll;
import com.nf.android.eoa.ui.business.elsewheretrans.ElsewhereTransTabActivity;
import com.nf.android.eoa.ui.business.elsewheretrans.PersonInfoDataBean;
import com.nf.android.eoa.ui.business.elsignature.ElsignatureApplyDetailActivity;
import com.nf.android.eoa.ui.business.elsignature.StepThreeElSignatureTabActivity;
import com.nf.android.eoa.ui.business.fund.ProvidentFundActivity;
import com.nf.android.eoa.ui.business.graduate.GraduateInfoParser;
import com.nf.android.eoa.ui.business.graduate.GraduateTabActivity;
import com.nf.android.eoa.ui.business.prove.ProveMainActivity;
import com.nf.android.eoa.ui.business.repobutioninsurance.RepobutionInsuranceActivity;
import com.nf.android.eoa.ui.business.repobutioninsurance.RepobutionInsuranceBean;
import com.nf.android.eoa.ui.business.transfer.ApplyTransferActivity;
import com.nf.android.eoa.ui.business.transfer.TransferActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.PreferenceUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoneBusinessGuideActvity extends ImmersiveBaseActivity {
	@BindView(R.id.listview)
	ListView listView;

	/**
	 * Read from the "entryClass" extra and -1 when absent; only the value 3 changes back
	 * navigation, in onBackPressed.
	 */
	public int entryClass;

	private ListModuleAdapter adapter;

	/**
	 * First row of every list built here; it renders bean and is handed the updated bean after a
	 * withdrawal, so the row shows the new state.
	 */
	private BusinessEndItem businessEndItem;

	private SimpleShowItem amountItem;
	private SimpleShowItem payeeItem;
	/**
	 * One button instance is reused in every list built here; its text, colour and background are
	 * changed in place, and its click handler branches on type and state at click time rather than
	 * on the label shown.
	 */
	private ButtonItem buttonItem;
	/** 当前办理业务的详情对象 */
	private BusinessEndBean bean;

	/** 办理业务的id */
	private String businessId;

	/** 办理业务名称 */
	private String businessName;

	/** 办理状态 */
	private String state;

	/** 业务类型 */
	private String type;

	/** 详情接口 */
	private String detailUrl;

	/** 详细信息item的数据源 */
	private List<AbsListItem> items = new ArrayList<AbsListItem>();

	/**
	 * These detail objects are filled by loadDetail and stay null until a load succeeds; the
	 * resubmit branch caches each one only when it is non-null.
	 */
	private ProvidentFundBean providentFundBean;

	private TransferBean transferBean;

	private RepobutionInsuranceBean repobutionInsuranceBean;

	private ApplyTransferBean applyTransferBean;

	/** 证明 */
	private ProveBean proveBean;

	/** 异地转入 */
	private ElseTransBeanAll elseTransBean;

	/** 毕业生落户信息 */
	private GraduateInfoParser graduateBean;

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// initView dereferences bean straight away, so the "bean" extra must be present.
		bean = (BusinessEndBean) intent.getSerializableExtra("bean");
		entryClass = intent.getIntExtra("entryClass", -1);
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		businessId = bean.getBusinessId();
		businessName = bean.getBusinessName();
		state = bean.getState();
		type = bean.getType();

		// detailUrl is set here only for the codes 9001 to 9010; for other codes it stays unset,
		// and loadDetail is not reached for the five 1000xx codes (see onStart).
		if ("9001".equals(type)) {
			detailUrl = URLConstant.STUDENTS_FIND_ALLINFO;
		} else if ("9002".equals(type)) {
			detailUrl = URLConstant.DIFF_MOVEIN_FINDDIFFERENT;
		} else if ("9003".equals(type)) {
			detailUrl = URLConstant.DIFF_FUNDEXTRACTION_FINDDIFFERENT;
		} else if ("9004".equals(type)) {
			detailUrl = URLConstant.DIFF_FILINGLETTER_FINDDIFFERENT;
		} else if ("9005".equals(type)
				|| "9006".equals(type)) {
			detailUrl = URLConstant.DIFF_MATERNITY_FINDDIFFERENT;
		} else if ("9007".equals(type)) {
			detailUrl = URLConstant.DIFF_MOVEININSURANCEAPPLY_FINDDIFFERENT;
		} else if ("9008".equals(type)
				|| "9009".equals(type)
				|| "9010".equals(type)) {
			detailUrl = URLConstant.DIFF_CERTIFYISSUE_FINDDIFFERENT;
		}

		// 设置标题
		if (!TextUtils.isEmpty(businessName)) {
			titleBar.setTitle(businessName);
		}

		// 设置查看详情按钮
		if (!TextUtils.isEmpty(type)) {
			// For 9001 and 9002 the detail action is hidden when state is "2"; for any other
			// non-empty type not listed, the right-text visibility is left as it was.
			if (type.equals("9001") || type.equals("9002")) {
				if (!state.equals("2")) {
					titleBar.setRightVisible(true).setRightText("查看详情");
				}
			} else if (type.equals("100019")
					|| type.equals("100020")
					|| type.equals("100021")
					|| type.equals("100023")
					|| type.equals("100024")) {
				titleBar.setRightVisible(true).setRightText("查看详情");
			}
		} else {
			titleBar.setRightVisible(false);
		}

		// initItems must run after the fields above are set, because the button label and click
		// handler read type and state.
		initItems();
	}

	@Override
	public void onBackPressed() {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the front and
		// removes the activities above it, this one included.
		if (entryClass == 3) {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This runs on every onStart, not only the first, so returning from a resubmission or
		// payment screen reloads the detail and rebuilds the list. The 1000xx codes have no detail
		// endpoint here and keep the list built in initItems.
		if (!TextUtils.isEmpty(type)  && !type.equals("100019") 
				&& !type.equals("100020") 
				&& !type.equals("100021")
				&& !type.equals("100023") 
				&& !type.equals("100024") ) {
			loadDetail();
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_done_business_guide;
	}

	@Override
	protected void setTitleBar() {
		// Only the listener is attached here; whether the right text is visible is decided in
		// initView. Each 1000xx branch passes the record id, the company id and entryWay 10, while
		// all other types go to BusinessDetailActivity with id, name and type.
		titleBar.setTitleColor(Color.WHITE).setRightTextColor(Color.WHITE)
				.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (type.equals("100019") 
								|| type.equals("100020") ) {
							Intent intent = new Intent(mContext,EntryApplyDetailActivity.class);
							intent.putExtra("id", businessId);
							intent.putExtra("companyId", bean.getCompanyId());
							intent.putExtra("title", "查看详情");
							
							intent.putExtra("entryWay", 10);
							startActivity(intent);
						}else if(type.equals("100021")){
							Intent intent = new Intent(mContext, ElsignatureApplyDetailActivity.class);
							intent.putExtra("id", businessId);
							intent.putExtra("companyId", bean.getCompanyId());
							intent.putExtra("title", "查看详情");
							intent.putExtra("entryWay", 10);
							startActivity(intent);
						}else if(type.equals("100023") 
								|| type.equals("100024") ){
							Intent intent = new Intent(mContext, com.nf.android.eoa.ui.business.entryhelper.ElsignatureApplyDetailActivity.class);
							intent.putExtra("id", businessId);
							intent.putExtra("companyId", bean.getCompanyId());
							intent.putExtra("title", "查看详情");
							intent.putExtra("entryWay", 10);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,BusinessDetailActivity.class);
							intent.putExtra("id", businessId);
							intent.putExtra("title", businessName);
							intent.putExtra("type", type);
							startActivity(intent);
						}
					}
				});
	}

	/** 撤销 */
	private void cancelBusiness() {
		// Posts the record id and type code to BUSINESS_CALLBACK. On success the local state
		// becomes "8", which the button handler routes to resubmission the same way as "2".
		AsyncHttpClientUtil util = new AsyncHttpClientUtil(this);
		RequestParams params = new RequestParams();
		params.put("appRecordId", businessId);
		params.put("serviceType", type);
		util.request(URLConstant.BUSINESS_CALLBACK, params);
		util.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
			@Override
			public void onResult(boolean success, Vesion2ResponeEnity result) {
				if (success) {
					ToastUtils.showShortToast("撤销成功");

					// Both bean and the state field are updated, because the click handler reads
					// state while businessEndItem renders bean.
					bean.setState("8");
					state = "8";
					buttonItem.setText("重新提交");
					buttonItem.setTextColor(mContext.getResources().getColor(
							R.color.c_00cc00));
					businessEndItem.updateBean(bean);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showShortToast("撤销失败, 请重试!");
				}
			}
		});
	}

	/**
	 * 撤销签约类业务
	 */
	private void cancelEntryBusiness() {
		// Used for 100021, 100023 and 100024 in state "3". A loading indicator is shown while
		// revokeSignContract runs, and BaseCallback's super methods run before this code in both
		// outcomes.
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(true);
		RequestManager requestManager = builder.build(mContext);
		EoaApi eoaApi = requestManager.createService(EoaApi.class);
		retrofit2.Call<BaseRespone> call = eoaApi.revokeSignContract(businessId);
		call.enqueue(new BaseCallback<BaseRespone>(mContext, requestManager) {
			@Override
			public void onFailure(retrofit2.Call<BaseRespone> call, Throwable t) {
				super.onFailure(call, t);
			}
			
			@Override
			public void onResponse(retrofit2.Call<BaseRespone> call, retrofit2.Response<BaseRespone> response) {
				super.onResponse(call, response);
				// A null body and success false both count as failure, which leaves state and the
				// button unchanged.
				if (response.body() != null && response.body().success) {
					ToastUtils.showShortToast("撤销成功");

					// After this the state is "5", which falls into the non-withdraw branch of the
					// 1000xx click handling, so the next tap opens the form screen instead of
					// withdrawing again.
					bean.setState("5");
					state = "5";
					buttonItem.setText("重新提交");
					buttonItem.setTextColor(mContext.getResources().getColor(
							R.color.c_00cc00));
					businessEndItem.updateBean(bean);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showShortToast("撤销失败, 请重试!");
				}
			}
		});
	}

	/** 初始化item数据源的信息 */
	private void initItems() {
		// All candidate rows are created here, but amountItem and payeeItem are only added to the
		// list later, by loadDetail.
		businessEndItem = new BusinessEndItem(mContext, bean);

		// 缴费金额
		amountItem = new SimpleShowItem(mContext, "缴费金额", false, "");
		amountItem.setValueColor(getResources().getColor(R.color.c_333333));

		// 收款方
		payeeItem = new SimpleShowItem(mContext, "收款方", false, "");
		payeeItem.setValueColor(getResources().getColor(R.color.c_333333));

		// 重新提交
		buttonItem = new ButtonItem(mContext, "重新提交",
				getResources().getColor(R.color.c_00cc00));
		// The handler is bound to the button_re_submit view id. For the 1000xx codes, state "3"
		// withdraws and any other state clears a cached entry and reopens the form. For other
		// codes, state "1" withdraws, "2" or "8" resubmits, and otherwise payment status "4"
		// starts payment.
		buttonItem.setClickListenerForIds(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("100019") ||
						type.equals("100020")) {
					if ("3".equals(state)) {
						cancelPendingBusiness();
					} else {
						
						PrefsUtil.remove("share_hr_staff");
						
						// Example: 100019 gives entryWay 1 and the title 入职登记, while 100020 gives
						// entryWay 2 and 更新在职资料.
						int entryWay = 2;
						if(type.equals("100019") ){
							entryWay = 1;
						}
						
						Intent intent = new Intent(getActivity(), EntryApplyTabActivity.class);
						intent.putExtra("businessId", businessId);
						intent.putExtra("companyId", bean.getCompanyId());
						intent.putExtra("fieldConfigType", 1);
						
						intent.putExtra("type", entryWay);
						intent.putExtra("fragmentTitle",  entryWay == 1 ? "入职登记" :"更新在职资料");
						startActivity(intent);
					}

				} else if(type.equals("100021")) {
					if ("3".equals(state)) {
						cancelEntryBusiness();
					} else {
						PrefsUtil.remove("elsignature_hr_staff");
						
						Intent intent = new Intent(getActivity(), StepThreeElSignatureTabActivity.class);
						intent.putExtra("businessId", businessId);
						intent.putExtra("type", 2);
						

						intent.putExtra("hideRightText", true);
						intent.putExtra("fragmentTitle", "更新资料");
						startActivity(intent);
					}
				} else if ( type.equals("100023") ||
						type.equals("100024") ){
					if ("3".equals(state)) {
						cancelEntryBusiness();
					} else {
						PrefsUtil.remove("entry_helper_hr_staff");
						
						Intent intent = new Intent(getActivity(), com.nf.android.eoa.ui.business.entryhelper.StepThreeElSignatureTabActivity.class);
						intent.putExtra("businessId", businessId);
						// 100023 passes type 1 with 入职登记 and 100024 passes type 2 with 更新在职资料, the
						// same mapping as the 100019/100020 branch.
						intent.putExtra("type", 
								type.equals("100023") ? 1 : 2);
						

						intent.putExtra("hideRightText", true);
						intent.putExtra("fragmentTitle", 
								type.equals("100023") ? "入职登记" : "更新在职资料");
						startActivity(intent);
					}
				} else if (state.equals("1")) {
					cancelBusiness();
				} else if (state.equals("2")
						|| state.equals("8")) {
					Intent intent = null;
					if ("9001".equals(type)) { // 毕业生落户
						// graduateBean and elseTransBean are only assigned by a successful
						// loadDetail and are parsed here, at click time. Cached data is written
						// only when parsing succeeds, but the next screen opens either way.
						if (graduateBean.parse()) {
							uploadBeanFields(
									getActivity(),
									"com.nf.android.graduate.code",
									"com.nf.android.graduate.input",
									graduateBean.basicInfo);

							if (graduateBean.spouseInfo != null) {
								PrefsUtil
										.saveObject("com.nf.android.graduate.mate.code",
												graduateBean.spouseInfo);
							}
						}

						intent = new Intent(getActivity(),
								GraduateTabActivity.class);
					} else if ("9002".equals(type)) { // 异地转入
						// The three person lists share one code key and one version key and are
						// told apart by the inApplyType name ("educations", "works", "familys").
						if (elseTransBean.parseJson()) {
							uploadBeanFields(getActivity(),
									"com.nf.android.elsetrans.code",
									"com.nf.android.elsetrans.input",
									elseTransBean.basicBean);

							uploadPersonInfo(getActivity(),
									"com.nf.android.elsetrans.extra.code",
									"com.nf.android.elsetrans.extra.input",
									"educations",
									elseTransBean.educationBeans);

							uploadPersonInfo(getActivity(),
									"com.nf.android.elsetrans.extra.code",
									"com.nf.android.elsetrans.extra.input",
									"works",
									elseTransBean.workBeans);

							uploadPersonInfo(getActivity(),
									"com.nf.android.elsetrans.extra.code",
									"com.nf.android.elsetrans.extra.input",
									"familys",
									elseTransBean.familyBeans);

							uploadBeanFields(getActivity(),
									"com.nf.android.elsetrans.spouse.code",
									"com.nf.android.elsetrans.spouse.input",
									elseTransBean.spouseBean);
						}

						intent = new Intent(getActivity(),
								ElsewhereTransTabActivity.class);
					} else if ("9003".equals(type)) { // 公积金
						intent = new Intent(getActivity(),
								ProvidentFundActivity.class);
						if (providentFundBean != null) {
							PrefsUtil.saveObject("provident_fund", providentFundBean);
						}
					} else if ("9004".equals(type)) { // 档案转移
						intent = new Intent(getActivity(), TransferActivity.class);
						if (transferBean != null) {
							PrefsUtil.saveObject("business_transfer", transferBean);
						}
					} else if("9005".equals(type) || "9006".equals(type)) {
						intent = new Intent(getActivity(),RepobutionInsuranceActivity.class);
						if(repobutionInsuranceBean != null){
							PrefsUtil.saveObject("repobution_insurance", repobutionInsuranceBean);
						}
					} else if ("9007".equals(type)) {
						intent = new Intent(getActivity(),ApplyTransferActivity.class);
						if (applyTransferBean != null) {
							PrefsUtil.saveObject("business_apply_transfer", applyTransferBean);
						}
					} else {
						// Every remaining code, 9008 to 9010 included, goes to ProveMainActivity.
						intent = new Intent(getActivity(), ProveMainActivity.class);
						if (proveBean != null) {
							PrefsUtil.saveObject("business_prove", proveBean);
						}
					}

					intent.putExtra("businessId", businessId);
					intent.putExtra("state", state);
					startActivity(intent);
				} else if ("4".equals(bean.getPaymentStatus())) {
					payFee();
				}
			}
		}, new int[]{R.id.button_re_submit});
		items.add(businessEndItem);

		// 只有入职及签约类业务才在此处提供重新提交或撤销
		if ("100019".equals(type)
				|| "100020".equals(type)
				|| "100021".equals(type)
				|| "100023".equals(type)
				|| "100024".equals(type) 	) {
			if("3".equals(state)){
				buttonItem.setText("撤销");
				buttonItem.setTextColor(mContext.getResources().getColor(R.color.c_ff3333));
			}else{
				buttonItem.setText("重新提交");
				buttonItem.setTextColor(mContext.getResources().getColor(R.color.c_00cc00));
			}
			
			items.add(buttonItem);
		}

		// The adapter is created once over the items list; loadDetail mutates that same list and
		// calls notifyDataSetChanged rather than replacing the adapter.
		adapter = new ListModuleAdapter<AbsListItem>(this, items);
		listView.setAdapter(adapter);
	}

	/** 撤销当前入职申请 */
	private void cancelPendingBusiness() {
		// Withdraws 100019/100020 records in state "3" through revokeEntry, with the same success
		// handling as cancelEntryBusiness.
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(true);
		RequestManager requestManager = builder.build(mContext);
		EoaApi eoaApi = requestManager.createService(EoaApi.class);
		retrofit2.Call<BaseRespone> call = eoaApi.revokeEntry(businessId);
		call.enqueue(new BaseCallback<BaseRespone>(mContext, requestManager) {
			@Override
			public void onFailure(retrofit2.Call<BaseRespone> call, Throwable t) {
				super.onFailure(call, t);
			}
			
			@Override
			public void onResponse(retrofit2.Call<BaseRespone> call, retrofit2.Response<BaseRespone> response) {
				super.onResponse(call, response);
				if (response.body() != null && response.body().success) {
					if(!TextUtils.isEmpty(type) && type.equals("100019")){
						UserInfoBean.getInstance().setIsInvite(1);//修改是否邀请登记标志
					}
					
					ToastUtils.showShortToast("撤销成功");

					bean.setState("5");
					state = "5";
					buttonItem.setText("重新提交");
					buttonItem.setTextColor(mContext.getResources().getColor(
							R.color.c_00cc00));
					businessEndItem.updateBean(bean);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showShortToast("撤销失败, 请重试!");
				}
			}
		});
	}

	/**
	 * 缴费
	 */
	public void payFee() {
		try {
			AsyncHttpClientUtil util = new AsyncHttpClientUtil(this);
			RequestParams params = new RequestParams();
			// The amount is sent in hundredths as an integer: "12.5" parses to 12.5, times 100
			// gives 1250, and the int cast drops any remaining fraction. A non-numeric amount
			// throws NumberFormatException, which is caught below with a toast, and no request is
			// sent.
			params.put("feeAmount",
					(int) (Float.parseFloat(bean.getChargeAmount()) * 100) + "");
			params.put("payType", "1");
			params.put("payTypeChild", "APP");
			params.put("title", "示例机构自助缴费");
			params.put("deviceInfo", "WEB");
			params.put("productId", businessId);
			params.put("serviceType", type);
			params.put("sourcePlatform", "1");
			// 用户手机
			params.put("account",UserInfoBean.getInstance().getUser_mobile());
			// 主体
			params.put("entityCode", "4400");
			util.request(URLConstant.UNIFIED_ORDER, params);
			util.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
				@Override
				public void onResult(boolean success,
						Vesion2ResponeEnity result) {
					// A successful response with an empty entry is treated as failure; otherwise
					// the entry string is handed on unchanged as pay_params, together with the
					// bean.
					if (success && !TextUtils.isEmpty(result.entry)) {
						Intent intent = new Intent(getActivity(),
								BusinessPaymentConfirm.class);
						intent.putExtra("pay_params", result.entry);
						intent.putExtra("bean", bean);
						startActivity(intent);
					} else {
						ToastUtils.showShortToast("请求失败, 请重试!");
					}
				}
			});
		} catch (NumberFormatException e) {
			ToastUtils.showShortToast("数据异常，请重试！");
			e.printStackTrace();
		}
	}

	/**
	 * Posts the record id to detailUrl and, on success, rebuilds items from scratch in this order:
	 * record row, amount and payee rows, payment button, type-specific rows, then the action
	 * button for states "1", "2" and "8". On failure the list is left as it was.
	 */
	public void loadDetail() {
		AsyncHttpClientUtil util = new AsyncHttpClientUtil(this);
		RequestParams params = new RequestParams();
		params.put("id", businessId);
		util.request(detailUrl, params);
		util.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
			@Override
			public void onResult(boolean success, Vesion2ResponeEnity result) {
				if (success) {
					result.jsonToBean();
					items.clear();
					items.add(businessEndItem);

					// Amount and payee rows appear only for 9001/9002, and only when their value
					// is non-empty and payment status is not "5"; for example, amount "30" with
					// status "4" adds a row showing ￥30.
					if ("9001".equals(type) || "9002".equals(type)) {
						if (!TextUtils.isEmpty(bean.getChargeAmount())
								&& !bean.getPaymentStatus().equals("5")) {
							amountItem.setValue("￥" + bean.getChargeAmount());
							items.add(amountItem);
						}

						if (!TextUtils.isEmpty(bean.getChargeUnit())
								&& !bean.getPaymentStatus().equals("5")) {
							payeeItem.setValue(bean.getChargeUnit());
							items.add(payeeItem);
						}

						// The payment button needs both payment status "4" and the user's
						// authority for UNIFIED_ORDER. Its new background, colour and label stay
						// on the shared button for later rebuilds.
						if ("4".equals(bean
								.getPaymentStatus())
								&& UserInfoBean
										.getInstance()
										.isAuthority(
												URLConstant.UNIFIED_ORDER)) {
							buttonItem.setBackgroundResId(R.drawable.selector_item_btn_bg_payment_nomal);
							buttonItem.setTextColor(getActivity().getResources()
									.getColor(R.color.c_ffffff));
							buttonItem.setText("马上缴费");
							items.add(buttonItem);
						}
					}

					// For 9001/9002 the raw entry is only wrapped here; it is parsed when the user
					// resubmits.
					if ("9002".equals(type)) { // 异地转入
						elseTransBean = new ElseTransBeanAll(result.entry);
					} else if ("9001".equals(type)) { // 毕业生落户
						graduateBean = new GraduateInfoParser(result.entry);
					} else if ("9003".equals(type)) { // 公积金
						providentFundBean = (ProvidentFundBean) JsonUtils.fromJson(result.entry,
								(Type) ProvidentFundBean.class);
						if (providentFundBean != null) {
							items.addAll(providentFundBean.getAbsEditItem(mContext));
						}
					} else if ("9004".equals(type)) { // 档案转移
						transferBean = (TransferBean) JsonUtils.fromJson(result.entry, (Type) TransferBean.class);
						if (transferBean != null) {
							items.addAll(transferBean.getAbsEditItem(mContext));
						}
					} else if ("9005".equals(type) || "9006".equals(type)) {
						repobutionInsuranceBean = (RepobutionInsuranceBean) JsonUtils.fromJson(result.entry, (Type) RepobutionInsuranceBean.class);
						if (repobutionInsuranceBean != null) {
							items.addAll(repobutionInsuranceBean.getAbsEditItem(mContext));
						}
					} else if ("9007".equals(type)) {
						applyTransferBean = (ApplyTransferBean) JsonUtils.fromJson(result.entry, (Type) ApplyTransferBean.class);
						if (applyTransferBean != null) {
							items.addAll(applyTransferBean.getAbsEditItem(mContext));
						}
					} else if ("9008".equals(type) || "9009".equals(type)
							|| "9010".equals(type)) { // 证明
						proveBean = (ProveBean) JsonUtils.fromJson(result.entry, (Type) ProveBean.class);
						if (proveBean != null) {
							items.addAll(proveBean.getAbsEditItem(mContext));
						}
					}
					// For state "1" the button is relabelled for withdrawal; for "2" and "8" it
					// keeps its current label and colour.
					if (state.equals("1")) {
						buttonItem.setText("撤销");
						buttonItem.setTextColor(mContext.getResources().getColor(R.color.c_ff3333));
						items.add(buttonItem);
					} else if (state.equals("2") || state.equals("8")) {
						items.add(buttonItem);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 将列表数据及其版本号缓存到本地
	 */
	private void uploadPersonInfo(Activity activity, String cacheCodeKey, String cacheInputVersionKey, String inApplyType, List<? extends PersonInfoDataBean> codes) {
		// A null or empty list writes nothing, the version list included.
		if (codes == null || codes.size() == 0) {
			return;
		}

		// 临时的版本集合
		ArrayList<PersonInfoDataBean> ivArray = new ArrayList<PersonInfoDataBean>();
		// Each element is cloned only to read its input version. If any clone comes back null the
		// method returns, and neither list is saved.
		for (int i = 0; i < codes.size(); i++) {
			PersonInfoDataBean code = null;
			try {
				code = (PersonInfoDataBean) codes.get(i).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			if (code == null) {
				return;
			}
			ivArray.add(code.getInputVersion());
		}
		// The data list and its version list are stored under the same inApplyType name in two
		// separate stores.
		PreferenceUtils.saveList(activity, cacheCodeKey, inApplyType, codes);
		PreferenceUtils.saveList(activity, cacheInputVersionKey, inApplyType, ivArray);
	}

	/**
	 * 利用反射, 根据字段缓存本地
	 */
	private void uploadBeanFields(Context context, String cacheDataKey, String cacheDataNameKey, Object bean) {
		// A null bean skips the write, leaving whatever is cached under both keys untouched.
		if (null == bean) {
			return;
		}

		Map<String, String> dataMap = new HashMap<String, String>();
		Map<String, String> dataNameMap = new HashMap<String, String>();

		// These names contain "Name" but are stored as ordinary fields, under their full names, in
		// both maps.
		List<String> exceptFields = new ArrayList<>();
		exceptFields.add("userName");
		exceptFields.add("organizationName");
		exceptFields.add("oldCompanyName");
		exceptFields.add("archivesOrganizationName");

		List<String> fieldNames = ReflectUtils.getFieldNames(bean);
		for (String fieldName : fieldNames) {
			Object fieldValue = ReflectUtils.getDeclaredField2(bean, fieldName);

			if (null == fieldValue) {
				continue;
			}

			// Null values were skipped above, so the text "null" is never stored for a missing
			// value.
			String strValue = String.valueOf(fieldValue);

			if ("serialVersionUID".equals(fieldName)) {
				continue;
			}

			// A field such as sexName goes into dataNameMap under the text before its last "Name",
			// here "sex", and is kept out of dataMap. Because put overwrites and the plain field
			// only fills a missing key, the Name field's value wins over the plain field's
			// whichever comes first.
			if (fieldName.contains("Name") && !exceptFields.contains(fieldName)) {
				dataNameMap.put(
						fieldName.substring(0,
								fieldName.lastIndexOf("Name")), strValue);
				continue;
			}

			if (!dataNameMap.containsKey(fieldName)) {
				dataNameMap.put(fieldName, strValue);
			}

			dataMap.put(fieldName, strValue);
		}

		// dataMap holds the plain field values, while dataNameMap holds the Name-derived values
		// where they exist and the plain values otherwise.
		PreferenceUtils.saveMap(context, cacheDataKey, dataMap);
		PreferenceUtils.saveMap(context, cacheDataNameKey, dataNameMap);
	}

}
