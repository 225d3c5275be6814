/*
 * Shows a sign-up screen where a new hire picks which company to join, checks that choice with the
 * server, and then opens the registration form. initIntent reads an optional CompanyInfo. initView
 * builds the list with a welcome item; if a company was passed in, it adds one preselected row,
 * and otherwise it calls loadCompanyList to fetch rows from the server. Each row's click listener
 * unchecks the rows held in hireItems and sets selectedCompany. That field is the state all paths
 * share: the bottom button's onClick hands it to submitCompany, and only submits when it is
 * non-null.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DescriptionItemOther;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.HireDateCheckItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.BaseRequestBean;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.FindCompanyListRespone;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class EntryCompanyListAtivity extends ImmersiveBaseActivity  {

	/**
	 * The adapter wraps this same items list, so rows added later appear once notifyDataSetChanged
	 * is called.
	 */
	public ListModuleAdapter adapter;
	public List<AbsListItem> items;
	@BindView(R.id.bottom_btn)
	Button bottomBtn;

	/**
	 * Company passed in by the caller; when present it replaces the server lookup and becomes the
	 * only row.
	 */
	private CompanyInfo companyInfo;

	/**
	 * Rows built from the server list; click handlers walk it to clear every other checkmark, so
	 * only one row stays checked.
	 */
	List<HireDateCheckItem> hireItems;
	/**
	 * Company the bottom button submits; null until a row is preselected or tapped.
	 */
	private CompanyInfo selectedCompany;
	@BindView(R.id.lv_company_list)
	public ListView listView;

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// Null when the extra is absent, which makes initView load the list from the server
		// instead.
		companyInfo = (CompanyInfo) intent.getSerializableExtra("companyInfo");
	}


	@Override
	public void initView(Bundle savedInstanceState) {
		items = new ArrayList<>();

		adapter = new ListModuleAdapter<>(getActivity(), items);
		listView.setAdapter(adapter);

		DescriptionItemOther item1 = new DescriptionItemOther(getActivity());
		item1.setTitle("欢迎加入");

		item1.addDescriptions(new String[]{"        为方便给您办理入职手续，请准备身份证，银行工资卡，学历证明，户口本等原件。请尽可能完整地填写入职登记表及上传入职材料，并确保您所填写的信息准确、真实、有效。"});
		items.add(item1);

		// A passed-in company is preselected because it is the only choice offered.
		if (companyInfo != null) {
			HireDateCheckItem singleItem = new HireDateCheckItem(getActivity(), companyInfo.getCompanyName(), companyInfo.getEntryDay());
			singleItem.setClickListener((v) -> {
				for (int i1 = 0; i1 < hireItems.size(); i1++) {
					hireItems.get(i1).setChecked(false);
				}
				singleItem.setChecked(true);
				selectedCompany = companyInfo;
				adapter.notifyDataSetChanged();
			});
			singleItem.setChecked(true);
			selectedCompany = companyInfo;
			singleItem.setData(companyInfo);
			items.add(singleItem);
		}

		bottomBtn.setText("确定加入");

		// Created before any server reply or row tap can read or fill it.
		hireItems = new ArrayList<>();

		if (companyInfo == null) {
			loadCompanyList(getActivity(), true);
		}
	}


	@Override
	protected void setTitleBar() {
        titleBar.setTitle("入职登记").setTitleColor(Color.WHITE);
	}


	@OnClick(R.id.bottom_btn)
	public void onClick(View view) {
		// Covers the case where nothing was ever selected, e.g. the server returned an empty list.
		if (selectedCompany != null) {
			submitCompany(selectedCompany.getCompanyId());
		} else {
			ToastUtils.showShortToast("请选择公司");
		}
	}

	private void loadCompanyList(Activity context, boolean showLoading) {
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(showLoading);
		RequestManager manager = builder.build(context);
		EoaApi eoaApi = manager.createService(EoaApi.class);
		BaseRequestBean requestBean = new BaseRequestBean();
		eoaApi.getFindCompanyList(requestBean).enqueue(new BaseCallback<FindCompanyListRespone>(context, manager) {
			@Override
			public void onFailure(Call<FindCompanyListRespone> call, Throwable t) {
				super.onFailure(call, t);
			}

			@Override
			public void onResponse(Call<FindCompanyListRespone> call, Response<FindCompanyListRespone> response) {
				super.onResponse(call, response);
				FindCompanyListRespone companyListRespone = response.body();
				// Null bodies and unsuccessful replies leave the list unchanged, apart from
				// whatever BaseCallback handles.
				if (companyListRespone != null && companyListRespone.success) {
					Object o = companyListRespone.entry;
					// Gson parses an untyped JSON array into a List of LinkedTreeMap. Anything
					// else leaves nothing to choose, so the button is disabled.
					if (!(o instanceof List)) {
						bottomBtn.setEnabled(false);
						return;
					}

					List list = (List) o;
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							// String.valueOf turns a missing key into the text "null" rather than
							// throwing, and Gson's default number type makes an id of 5 read as
							// "5.0".
							String companyId = String.valueOf(((LinkedTreeMap) list.get(i)).get("id"));
							String companyName = String.valueOf(((LinkedTreeMap) list.get(i)).get("groupName"));
							Object entryDay = ((LinkedTreeMap) list.get(i)).get("entryDay");
							// Fallback text used when entryDay is missing or not a string, e.g.
							// null or a number.
							String day = "由HR填写";
							if (entryDay instanceof String) {
								day = String.valueOf(entryDay);
							}
							CompanyInfo infoObject = new CompanyInfo(companyId, companyName, day);
							HireDateCheckItem singleItem = new HireDateCheckItem(getActivity(), infoObject.getCompanyName(), infoObject.getEntryDay());
							singleItem.setClickListener((v) -> {
								for (int i1 = 0; i1 < hireItems.size(); i1++) {
									hireItems.get(i1).setChecked(false);
								}
								singleItem.setChecked(true);
								selectedCompany = infoObject;
								adapter.notifyDataSetChanged();
							});
							// The first company is preselected so the button works without a tap.
							// Each company adds two items (row and divider), but only the row goes
							// into hireItems.
							if (i == 0) {
								singleItem.setChecked(true);
								selectedCompany = infoObject;
							}
							singleItem.setData(infoObject);
							items.add(singleItem);
							items.add(new DividerItem(getActivity(), 13, false));
							hireItems.add(singleItem);
						}
						// One refresh after the loop, rather than one per row.
						adapter.notifyDataSetChanged();
					} else {
						// An empty array disables the button, since no row can be chosen.
						bottomBtn.setEnabled(false);
					}
				}
			}
		});
	}

	/**
	 * Asks the server whether the company can be joined, and opens EntryApplyTabActivity only on a
	 * successful reply. The extra is read from selectedCompany at reply time, not from the
	 * companyId argument, so a row tapped while the request runs changes which id is sent on.
	 */
	private void submitCompany(String companyId) {
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(true);
		RequestManager manager = builder.build(mContext);
		EoaApi eoaApi = manager.createService(EoaApi.class);
		eoaApi.checkIsEntry(companyId).enqueue(new BaseCallback<BaseRespone>(mContext, manager) {
			@Override
			public void onFailure(Call<BaseRespone> call, Throwable t) {
				super.onFailure(call, t);
			}

			@Override
			public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
				super.onResponse(call, response);
				BaseRespone baseRespone = response.body();
				if (baseRespone != null && baseRespone.success) {
					Intent intent = new Intent(getActivity(), EntryApplyTabActivity.class);
					intent.putExtra("companyId", selectedCompany.getCompanyId());
					intent.putExtra("fieldConfigType", 1);
					intent.putExtra("type", 1);
					intent.putExtra("fragmentTitle", "入职登记");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_entry_apply;
	}
}
