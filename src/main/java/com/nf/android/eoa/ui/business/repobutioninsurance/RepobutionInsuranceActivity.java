/*
 * Drives a maternity insurance application form, shown as a ListModuleAdapter list whose rows
 * change with the chosen insurance type. Entered values live in a RepobutionInsuranceBean draft,
 * which is restored from PrefsUtil on start and written back on back press and before submit. Each
 * row's tag doubles as a bean field name, read and written through ReflectUtils. Choosing type
 * "01" or "02" in onItemSelect rebuilds the rows, refreshItemValues refills them from the bean,
 * and the picker handlers store the chosen codes in the bean. Submit checks the required rows,
 * copies row text into the bean and posts each row's bean field.
 */
package com.nf.android.eoa.ui.business.repobutioninsurance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.utils.ReflectUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.DateListItemHelper;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.business.BusinessResultActivity;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 生育保险
 */
public class RepobutionInsuranceActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener, DialogUtils.ItemSelectListener{

	/**
	 * Filled by RepobutionInsuranceActivity_ViewBinding before initView uses it.
	 */
	@BindView(R.id.listView)
	ListView listView;

	/**
	 * The live list the adapter draws from; every add, remove or clear must be followed by
	 * adapter.notifyDataSetChanged so the screen matches it.
	 */
	private List<AbsListItem> items;
	private ListModuleAdapter adapter;

	/**
	 * 保险类型
	 */
	private PickItem insuranceTypeItem;
	/**
	 * 生育保险申请须知
	 */
	private StyledTextItem applyNoticeItem;
	/**
	 * 计生证号
	 */
	private InputItem certificateNumberItem;
	/**
	 * 办理时孕周
	 */
	private InputItem babyInWeekItem;
	/**
	 * 预产期
	 */
	private PickItem childbirthTimeItem;
	/**
	 * 医院类型
	 */
	private PickItem hospitalTypeItem;
	/**
	 * 异地医院地址
	 */
	private InputItem relateSubitemItem;
	/**
	 * 生产医院
	 */
	private InputItem childbirthHospitalItem;
	/**
	 * 个人社保号
	 */
	private InputItem personSocialItem;
	/**
	 * 分娩婴儿数
	 */
	private InputItem infantAmountItem;
	/**
	 * 申请原因
	 */
	private PickItem applyReasonItem;
	/**
	 * 申报类型
	 */
	private PickItem applyTypeItem;
	/**
	 * 特殊情况
	 */
	private PickItem specialReasonItem;
	/**
	 * 备注
	 */
	private EditTextItem remarksItem;

	/**
	 * Source of both insuranceTypeOptions (the dialog labels) and the code looked up by dialog
	 * position in onItemSelect.
	 */
	private List<CodeItem> insuranceTypeList;
	private String[] insuranceTypeOptions;
	private Dialog insuranceTypeDialog;

	/**
	 * The draft shared by every handler; fields named like a row tag hold codes or text, and
	 * fields named tag + "Name" hold display names.
	 */
	private RepobutionInsuranceBean bean;

	// 业务Id
	private String businessId;
	private String state;//业务的状态

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);

		businessId = intent.getStringExtra("businessId");
		state = intent.getStringExtra("state");
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// A saved draft from an earlier visit is reused, so rows reopen with what the user last
		// entered or picked.
		bean = (RepobutionInsuranceBean)PrefsUtil.get("repobution_insurance");
		if(bean == null){
			bean = new RepobutionInsuranceBean();
		}
		//初始化保险类型数据
		insuranceTypeList = RegionDao.getInstance().listCodeItemsByType("MATERNITY_INSURANCE", "MATERNITY_INSURANCE");
		insuranceTypeOptions = AddressUtil.toNames(insuranceTypeList);

		items = new ArrayList<AbsListItem>();

		// The tags below must match bean field names exactly, because saving, refilling and
		// submitting all find fields by tag through reflection.
		insuranceTypeItem = new PickItem(this, "保险类型", true, "请选择");
		insuranceTypeItem.setTag("insuranceType");
		applyNoticeItem = new StyledTextItem(this, "申请前请阅读《申请提示》", getResources().getColor(2131099696));
		certificateNumberItem = new InputItem(this, "计生证号", true, "请输入");
		certificateNumberItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		certificateNumberItem.setTag("familyPlainCode");
		babyInWeekItem = new InputItem(this, "办理时孕周", true, "请输入");
		babyInWeekItem.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		babyInWeekItem.setTag("babyInWeek");
		childbirthTimeItem = new PickItem(this, "预产期", true, "请选择");
		childbirthTimeItem.setTag("childbirthTime");

		hospitalTypeItem = new PickItem(this, "医院类型", true, "请选择");
		hospitalTypeItem.setTag("hospitalType");
		relateSubitemItem = new InputItem(this, "异地医院地址", true, "请输入");
		relateSubitemItem.setTag("relateSubitem");

		childbirthHospitalItem = new InputItem(this, "医院名称", true, "请输入");
		childbirthHospitalItem.setTag("childbirthHospital");

		personSocialItem = new InputItem(this, "个人社保号", true, "请输入");
		personSocialItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		personSocialItem.setTag("personSocial");
		infantAmountItem = new InputItem(this, "分娩婴儿数", true, "请输入");
		infantAmountItem.setTag("infantAmount");
		infantAmountItem.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		applyReasonItem = new PickItem(this, "申请原因", true, "请选择");
		applyReasonItem.setTag("applyReason");
		applyTypeItem = new PickItem(this, "申报类型", true, "请选择");
		applyTypeItem.setTag("applyType");
		specialReasonItem = new PickItem(this, "特殊情况", false, "请选择");
		specialReasonItem.setTag("specialReason");
		remarksItem = new EditTextItem(this, "备注", false, "请输入");
		remarksItem.setTag("remarks");

		Button submitBtn = (Button) getActivity().findViewById(R.id.bottom_submit);
		submitBtn.setText("提交");
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rows are checked in list order and the loop stops at the first problem, so only
				// one toast shows at a time.
				boolean result = true;
				for (int i = 0; i < items.size(); i++) {
					AbsListItem data = items.get(i);
					if (data instanceof AbsEditItem) {
						AbsEditItem edit = (AbsEditItem) data;
						if (TextUtils.isEmpty(edit.getValue()) && edit.isMust()) {
							ToastUtils.showShortToast(edit.getKey() + "不能为空！");
							result = false;
							break;
						}
						try {
							// The baby count is the only row parsed to an int before being stored;
							// any other text throws NumberFormatException and blocks the submit.
							if (edit == infantAmountItem) {
								int infantAmount = Integer.parseInt(edit.getValue());
								ReflectUtils.setDeclaredField(bean, edit.getTag(), infantAmount);
							} else if (data instanceof InputItem || data instanceof EditTextItem) {
								ReflectUtils.setDeclaredField(bean, edit.getTag(), edit.getValue());
							} else if (data instanceof PickItem) {
								// Picked rows store their display text under tag + "Name", leaving
								// the code field under the plain tag to the picker handlers.
								ReflectUtils.setDeclaredField(bean, edit.getTag() + "Name", edit.getValue());
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							result = false;
							ToastUtils.showShortToast("分娩婴儿数只能是数字");
							break;
						}
					}
				}
				if (result) {
					// The draft is saved before the request, so entered data is kept even if the
					// submit fails.
					PrefsUtil.put("repobution_insurance", bean);
					submitInsurance();
				}
			}
		});

		// Until a type is chosen, only the divider and the type row are listed; onItemSelect adds
		// the rest.
		items.add(new DividerItem(this, 13));
		items.add(insuranceTypeItem);
		adapter = new ListModuleAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(getResources().getColor(2131099814));

		String insuranceName = bean.insuranceTypeName;
		// Derives the dialog position of the saved type: a saved code "02" gives position 1,
		// anything else gives 0, and onItemSelect then reads the code at that position.
		int selectIndex = "02".equals(bean.insuranceType) ? 1 : 0;
		if(!TextUtils.isEmpty(insuranceName)){
			// A null dialog is fine here because onItemSelect dismisses only insuranceTypeDialog,
			// never its dialog argument.
			onItemSelect(null, insuranceName, selectIndex);

			refreshItemValues();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getLayout() {
		return 2131493121;
	}

	@Override
	protected void setTitleBar() {
		titleBar.setBarColor(Color.WHITE).setTitle("生育保险");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves the reason row and the bean unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				// 9 is the request code used when the apply reason row opens
				// SimpleInfoSelectActivity.
				case 9: //生育保险申请原因
					applyAutofilterResult(applyReasonItem, data);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Saves the draft on the way out, using the same row-to-bean copy as submit but without the
	 * required-field checks.
	 */
	@Override
	public void onBackPressed() {
		for (int i = 0; i < items.size(); i++) {
			AbsListItem data = items.get(i);
			if (data instanceof AbsEditItem) {
				AbsEditItem edit = (AbsEditItem) data;
				try {
					if (edit == infantAmountItem) {
						int infantAmount = Integer.parseInt(edit.getValue());
						ReflectUtils.setDeclaredField(bean, edit.getTag(), infantAmount);
					} else if (data instanceof InputItem || data instanceof EditTextItem) {
						ReflectUtils.setDeclaredField(bean, edit.getTag(), edit.getValue());
					} else if (data instanceof PickItem) {
						ReflectUtils.setDeclaredField(bean, edit.getTag() + "Name", edit.getValue());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		PrefsUtil.put("repobution_insurance", bean);
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are matched by identity against the stored item fields, so each row instance must
		// be the same object that was added to items.
		Object item = adapter.getItem(position);
		if (item == insuranceTypeItem) { //保险类型
			// The type dialog is built once and then reshown, keeping its option list from
			// initView.
			if (insuranceTypeDialog == null) {
				insuranceTypeDialog = DialogUtils.showSelectDialog(this, "请选择类型", insuranceTypeOptions, this);
			} else {
				insuranceTypeDialog.show();
			}
		} else if (item == applyReasonItem) {
			Intent intent = new Intent(this, SimpleInfoSelectActivity.class);
			intent.putExtra("autofilter_title", "生育保险申请原因");
			intent.putExtra("autofilter_input_hint", "请输入");
			intent.putExtra("edit_pick_name", "生育保险申请原因");
			intent.putExtra("type", "MATERNITY_INSURANCE_REASON_TYPE");
			startActivityForResult(intent, 9);
		} else if (item == applyTypeItem) { //申报类型
			DateListItemHelper.ListItemPicker.showAddressPicker(getActivity(), applyTypeItem, "MATERNITY_INSURANCE_REGISTER_TYPE", new DateListItemHelper.ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean confirmed, String arg) {
					// Stores the code returned by the picker; the row's own text is left to
					// DateListItemHelper.
					bean.applyType = arg;
					adapter.notifyDataSetChanged();
				}
			});
		} else if (item == specialReasonItem) { //特殊情况
			// The "无" entry is appended after the loaded codes, so its position is the last one,
			// and its value is never set here.
			final List<CodeItem> exceptionalList = RegionDao.getInstance().listCodeItemsByType("MATERNITY_INSURANCE_EXCEPTIONAL", "MATERNITY_INSURANCE_EXCEPTIONAL");
			CodeItem item1 = new CodeItem();
			item1.name = "无";
			exceptionalList.add(item1);

			String[] exceptionNames = AddressUtil.toNames(exceptionalList);
			DialogUtils.showSelectDialog(this, "请选择" + specialReasonItem.getKey(), exceptionNames, new DialogUtils.ItemSelectListener() {
				@Override
				public void onItemSelect(final Dialog dialog, String content, int position) {
					specialReasonItem.setValue(content);
					bean.specialReason = exceptionalList.get(position).value;
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			});
		} else if (childbirthTimeItem == item) {
			DateListItemHelper.ListItemPicker.showDatePicker(getActivity(), childbirthTimeItem, true, new DateListItemHelper.ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean confirmed, String arg) {
					bean.childbirthTime = arg;
					adapter.notifyDataSetChanged();
				}
			});
		} else if (hospitalTypeItem == item) { //医院类型
			final List<CodeItem> hospitalTypeList = RegionDao.getInstance().listCodeItemsByType("MATERNITY_INSURANCE_HOSTITAL_TYPE","MATERNITY_INSURANCE_HOSTITAL_TYPE");
			String[] hospitalNames = AddressUtil.toNames(hospitalTypeList);
			DialogUtils.showSelectDialog(this, "请选择" + hospitalTypeItem.getKey(), hospitalNames, new DialogUtils.ItemSelectListener() {
				@Override
				public void onItemSelect(final Dialog dialog, String content, int position) {
					// Removing the remote hospital address row first means only position 3 keeps
					// it, whatever was picked before.
					if (items.contains(relateSubitemItem))
						items.remove(relateSubitemItem);
					// Position 2 opens a second dialog with its own list; choosing there changes
					// the row text to "name subname" and the code to "code|subcode". Cancelling
					// that dialog leaves just the first code.
					if (position == 2) {
						hospitalTypeItem.setValue(content);
						bean.hospitalType = hospitalTypeList.get(position).value;
						final List<CodeItem> hospitalTypeList1 = RegionDao.getInstance().listCodeItems("MATERNITY_INSURANCE_HOSTITAL_TYPE_3");
						String[] hospitalNames1 = AddressUtil.toNames(hospitalTypeList1);
						DialogUtils.showSelectDialogCancelable(RepobutionInsuranceActivity.this, "请选择人流（引产）选项医院", hospitalNames1, new DialogUtils.ItemSelectListener() {
							@Override
							public void onItemSelect(final Dialog dialog1, String content, int position) {
								hospitalTypeItem.setValue(hospitalTypeItem.getValue() + " " + content);
								bean.hospitalType += "|" + hospitalTypeList1.get(position).value;
								adapter.notifyDataSetChanged();
								dialog1.dismiss();
							}
						}, false);
					} else if (position == 3) {
						hospitalTypeItem.setValue(content);
						bean.hospitalType = hospitalTypeList.get(position).value;
						if (!items.contains(relateSubitemItem))
							items.add(9, relateSubitemItem);
					} else {
						hospitalTypeItem.setValue(content);
						bean.hospitalType = hospitalTypeList.get(position).value;
					}
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			});
		} else if (applyNoticeItem == item) { // 点击申请提示
			Intent intent = new Intent(getActivity(), HelpActivity.class);
			intent.putExtra("type", "SHENGYU_BAOXIAN");
			startActivity(intent);
		}
	}

	/**
	 * Handles a choice in the insurance type dialog by rebuilding the whole list for that type.
	 * Any code other than "01" or "02" leaves only the type row plus the closing divider and
	 * remarks row.
	 */
	@Override
	public void onItemSelect(Dialog dialog, String content, int position) {
		items.clear();
		items.add(new DividerItem(this, 13));
		insuranceTypeItem.setValue(content);
		items.add(insuranceTypeItem);
		String type = insuranceTypeList.get(position).value;
		bean.insuranceType = type;
		if ("02".equals(type)) {
			items.add(new DividerItem(this, 13));
			items.add(personSocialItem);
			items.add(new DividerItem(this, 13));
			// The date row is shared by both types, so its label is reset on every rebuild.
			childbirthTimeItem.setKey("手术日期");
			items.add(childbirthTimeItem);
			items.add(infantAmountItem);
			items.add(applyReasonItem);
			items.add(applyTypeItem);
			items.add(specialReasonItem);
		} else if ("01".equals(type)) {
			items.add(applyNoticeItem);
			items.add(certificateNumberItem);
			items.add(babyInWeekItem);
			childbirthTimeItem.setKey("预产期");
			items.add(childbirthTimeItem);
			items.add(new DividerItem(this, 13));
			items.add(hospitalTypeItem);
			items.add(childbirthHospitalItem);
			// Restores the remote hospital address row for a draft whose saved hospital code is
			// "4".
			if ("4".equals(bean.hospitalType)) {
				items.add(relateSubitemItem);
			}
		}
		items.add(new DividerItem(this, 13));
		items.add(remarksItem);

		// Also reached from initView with no dialog yet created, hence the null check.
		if (insuranceTypeDialog != null && insuranceTypeDialog.isShowing()) {
			insuranceTypeDialog.dismiss();
		}
		refreshItemValues();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies the bean back into the visible rows, except the type row, which onItemSelect sets
	 * itself. For each row it prefers the field tag + "Name" and falls back to tag; for example,
	 * hospitalType shows hospitalTypeName when that is set, otherwise the hospitalType code. An
	 * empty result leaves the row's current text.
	 */
	private void refreshItemValues() {
		for (AbsListItem data : items) {
			if (data instanceof AbsEditItem) {
				if (data == insuranceTypeItem)
					continue;
				AbsEditItem item = (AbsEditItem) data;
				Object valueName = ReflectUtils.getDeclaredField2(bean, item.getTag() + "Name");
				if (valueName == null) {
					valueName = ReflectUtils.getDeclaredField2(bean, item.getTag());
				}
				String value = valueName == null ? "" : String.valueOf(valueName);
				if (!TextUtils.isEmpty(value)) {
					item.setValue(value);
				}
			}
		}
	}

	public void submitInsurance() {
		AsyncHttpClientUtil asyncHttpClientUtil = new AsyncHttpClientUtil(this);
		RequestParams params = new RequestParams();
		// The id and state are sent only when both came in the starting Intent; otherwise the
		// request has neither.
		if(!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(state)){
			params.put("id", businessId);//业务id
			params.put("state", state);//业务的状态
		}
		params.put("userId", UserInfoBean.getInstance().getId());
		// Only rows currently listed are sent, and each sends the bean field named by its plain
		// tag, so picker rows send their codes, not their display names. Fields that are null are
		// left out.
		for (int i = 0; i < items.size(); i++) {
			String tag = items.get(i).getTag();
			Object value = ReflectUtils.getDeclaredField2(bean, tag);
			if (value != null) {
				params.put(tag, String.valueOf(value));
			}
		}
		asyncHttpClientUtil.request(URLConstant.MATERNITY_INSURANCE, params);
		asyncHttpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
			@Override
			public void onResult(boolean success, Vesion2ResponeEnity result) {
				// On success the form closes and a result screen opens; on failure the server
				// message is shown and the form stays open for another try.
				if (success) {
					Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getActivity(), BusinessResultActivity.class);
					intent.putExtra("business_result_type", "生育保险");
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//设置autofilter返回的查询结果
	private void applyAutofilterResult(PickItem item, Intent data){
		// Shows the returned text on the row at once, then saves a code in the bean field named by
		// the row's tag.
		item.setValue(data.getStringExtra("autofilter_result"));
		adapter.notifyDataSetChanged();

		if(data.hasExtra("autofilter_selected_valuecode")){ //保存选中code
			String autofilterSelectedValuecode = data.getStringExtra("autofilter_selected_valuecode");
			ReflectUtils.setDeclaredField(bean, item.getTag(), autofilterSelectedValuecode);
		}
		// When both codes come back, the grade code first replaces the selected one, and the next
		// step replaces both with "grade|selected"; for grade "A" and selected "B" the field ends
		// as "A|B", and for selected "B" alone it ends as "B".
		if(data.hasExtra("autofilter_grade_valuecode")){ //保存等级code
			String autofilterGradeValuecode = data.getStringExtra("autofilter_grade_valuecode");
			ReflectUtils.setDeclaredField(bean, item.getTag(), autofilterGradeValuecode);
		}

		if(data.hasExtra("autofilter_grade_valuecode") && data.hasExtra("autofilter_selected_valuecode")){ //保存两个code,格式: 等级code|选中code
			String autofilterGradeValuecode = data.getStringExtra("autofilter_grade_valuecode");
			String autofilterSelectedValuecode = data.getStringExtra("autofilter_selected_valuecode");
			ReflectUtils.setDeclaredField(bean, item.getTag(), autofilterGradeValuecode + "|" + autofilterSelectedValuecode);
		}
	}
}
