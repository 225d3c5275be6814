/*
 * Drives a certificate request form built as a list of row items shown through a
 * ListModuleAdapter. initItems creates every row and a default list, initView then restores a
 * draft saved in preferences, and rebuildItems rewrites the visible rows whenever the certificate
 * type or the mail switch changes. Row taps open pickers for type, quit date and mailing region,
 * which write back into the row objects. submit checks the rows with validate and posts them to
 * the certify endpoint, and onDestroy stores the current row values as the draft for the next
 * visit.
 */
package com.nf.android.eoa.ui.business.prove;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.ProveBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.business.BusinessResultActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.CodeItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProveMainActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

	@BindView(R.id.listView)
	ListView listView;
    @BindView(R.id.bt_submit)
	Button bottomSubmit;

    /**
     * Rows currently shown; the adapter holds this same list, so rebuildItems clears and refills
     * it in place and then notifies the adapter.
     */
    private List<AbsListItem> items;
	private ListModuleAdapter adapter;
	/**
	 * Row objects are created once in initItems and kept across rebuilds, so values in a row
	 * survive while it is hidden and come back when it is shown again.
	 */
	private PickItem certifyTypeItem;
	private InputItem companyItem;
	private PickItem quitTimeItem;
	private EditTextItem remarksItem;

	private CheckboxItem mailSwitchItem;
	private StyledTextItem mailTipItem;
	private InputItem addresseeItem;
	private InputItem phoneItem;
	private PickItem addressItem;
	private InputItem detailAddressItem;
	private String addressCode; //最后一级选择地区

    /**
     * Both come from the launching intent and are sent as id and state only when both are
     * non-empty.
     */
    private String businessId;
    private String state;
	/**
	 * Set while a save request is pending so repeated taps on submit are ignored; cleared in both
	 * callback branches.
	 */
	private boolean submitting;
    /**
     * -1 means no type chosen yet. validate() rejects it once the company field is filled.
     */
    private int certifyType = -1;
	/**
	 * Draft read from preferences in initView; it is still null while initItems runs, so a rebuild
	 * started from initItems takes the no-draft branch.
	 */
	private ProveBean cachedProve;
	/**
	 * Built on the first tap on the address row and shown again on later taps instead of building
	 * a new dialog.
	 */
	private Dialog addressDialog;

	@Override
	protected int getLayout() {
		return R.layout.activity_prove;
	}

    @Override
    protected void initIntent(Intent argIntent) {
        super.initIntent(argIntent);
        businessId = argIntent.getStringExtra("businessId");
        state = argIntent.getStringExtra("state");

    }

	@Override
	public void initView(Bundle savedInstanceState) {
		// initItems must run first, because the draft code below writes into the row objects it
		// creates.
		initItems(); //初始化控件
        cachedProve = (ProveBean)PrefsUtil.getObject("business_prove");
		// Graduates are fixed to the resignation type set up in initItems, so only company, quit
		// time and remarks are restored from the draft and the type row is disabled.
		if(UserInfoBean.getInstance().isGraduate()){
			if(cachedProve!=null){
				// A draft company name is preferred; the profile company is only a fallback when
				// the draft has none.
				if(!TextUtils.isEmpty(cachedProve.getCompanyName())){
					companyItem.setValue(cachedProve.getCompanyName());
				}else{
					String companyName = UserInfoBean.getInstance().getCompany_name();
					if(!TextUtils.isEmpty(companyName)){
						companyItem.setValue(companyName);
					}
				}
				companyItem.setFocusable(true);
				// Quit time is restored even when empty, while remarks are restored only when
				// present.
				quitTimeItem.setValue(cachedProve.getQuitTime());
				if(!TextUtils.isEmpty(cachedProve.getRemarks())){
					remarksItem.setValue(cachedProve.getRemarks());
				}
			}
			certifyTypeItem.setEnabled(false);
		}else{
			certifyTypeItem.setEnabled(true);
			fillFromCache(); //如果有缓存就填充缓存的数据
		}
	}

	/**
	 * Rewrites the visible rows for the current certifyType. Type 2 shows the quit time row and no
	 * mail section; any other value, including -1, shows the mail switch, plus recipient, phone,
	 * region and detail rows only when showMail is true. The switch's checked state is forced to
	 * match showMail, so callers pass the state they want shown.
	 */
	private void rebuildItems(boolean showMail){
		items.clear();
		if(certifyType==2){ //离职证明
			items.add(new DividerItem(this, 13));
			items.add(certifyTypeItem);
			items.add(new DividerItem(this, 13));
			items.add(companyItem);
			items.add(quitTimeItem);
			items.add(new DividerItem(this, 13));
			items.add(remarksItem);
			// Company value for type 2: with no draft and an empty field, fill it from the user
			// profile; with a draft, use the draft's company even if it is empty; otherwise the
			// field is overwritten with the profile company.
			if(cachedProve==null && TextUtils.isEmpty(companyItem.getValue())){
				String companyName = UserInfoBean.getInstance().getCompany_name();
				if(!TextUtils.isEmpty(companyName)){
					companyItem.setValue(companyName);
					companyItem.setFocusable(true);
				}
			}else if(cachedProve!=null){
				companyItem.setValue(cachedProve.getCompanyName());
				companyItem.setFocusable(true);
			}else {
				companyItem.setValue(UserInfoBean.getInstance().getCompany_name());
				companyItem.setFocusable(true);
			}
		}else{
			if(showMail){
				items.add(new DividerItem(this, 13));
				items.add(certifyTypeItem);
				items.add(new DividerItem(this, 13));
				items.add(companyItem);
				items.add(new DividerItem(this, 13));
				items.add(remarksItem);
				items.add(new DividerItem(this, 13));
				items.add(mailSwitchItem);
				mailSwitchItem.setChecked2(true);
				items.add(mailTipItem);
				items.add(addresseeItem);
				items.add(phoneItem);
				items.add(addressItem);
				items.add(detailAddressItem);
			}else{
				items.add(new DividerItem(this, 13));
				items.add(certifyTypeItem);
				items.add(new DividerItem(this, 13));
				items.add(companyItem);
				items.add(new DividerItem(this, 13));
				items.add(remarksItem);
				items.add(new DividerItem(this, 13));
				items.add(mailSwitchItem);
				mailSwitchItem.setChecked2(false);
			}
			// For the other types a non-empty profile company replaces whatever is in the row, and
			// the row is made non-focusable.
			if(!TextUtils.isEmpty(UserInfoBean.getInstance().getCompany_name())){
				companyItem.setValue(UserInfoBean.getInstance().getCompany_name());
				companyItem.setFocusable(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 从缓存读取并填充数据
	 */
	private void fillFromCache(){
		if(cachedProve !=null){
			certifyTypeItem.setValue(cachedProve.getCertifyTypeName());
			// The type is stored as text by saveDraft, e.g. "-1" when no type was chosen, which
			// parses back to -1.
			certifyType = Integer.valueOf(cachedProve.getCertifyType());
			if(!TextUtils.isEmpty(cachedProve.getCompanyName())){
				companyItem.setValue(cachedProve.getCompanyName());
			}else{
				String companyName = UserInfoBean.getInstance().getCompany_name();
				if(!TextUtils.isEmpty(companyName)){
					companyItem.setValue(companyName);
				}
			}
            remarksItem.setValue(cachedProve.getRemarks());
            addresseeItem.setValue(cachedProve.getAddressee());
            phoneItem.setValue(cachedProve.getAddresseePhone());
            addressItem.setValue(cachedProve.getAddressName());
			addressCode = cachedProve.getAddress();
            detailAddressItem.setValue(cachedProve.getDetailAddress());
            quitTimeItem.setValue(cachedProve.getQuitTime());
			// needMail "1" rebuilds with the mail rows visible and the switch checked; any other
			// value, null included, rebuilds with them hidden.
			if(!TextUtils.isEmpty(cachedProve.getNeedMail()) &&
					cachedProve.getNeedMail().equals("1")){
				rebuildItems(true);
			}else{
				rebuildItems(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including after a successful submit calls finish, so the last
		// form values always replace the stored draft.
		saveDraft();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are matched by identity against the kept row objects; taps on dividers and input
		// rows do nothing here.
		Object itemObj = adapter.getItem(position);
		if(itemObj==certifyTypeItem) { //选择证明类型
            // Graduates cannot change the type: the tap is ignored as well as the row being
            // disabled.
            if(!UserInfoBean.getInstance().isGraduate()){
                showCertifyTypePicker();
            }
		}else if(itemObj==quitTimeItem){ //选择离职时间
			showDatePicker();
		}else if(itemObj==addressItem){
			if(addressDialog!=null){
				addressDialog.show();
			}else{
				addressDialog = DialogUtils.showAddressDialog(this, new AddressSelectListener() {
					@Override
					public void onSelected(Dialog dialog, CodeItem... items) {
						// Joins the names of the non-null levels, each followed by a space, e.g.
						// province, city and district give "P C D ", and keeps the code of the
						// deepest non-null level.
						CodeItem lastItem = null;
						StringBuffer str = new StringBuffer();
						for (CodeItem item : items) {
							if(item!=null){
								str.append(item.name);
								str.append(" ");
								lastItem = item;
							}
						}
						addressCode = lastItem.value; //最后一级地区编码
						addressItem.setValue(str.toString());
						// The row value changed outside the adapter, so the list has to be
						// redrawn.
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
			}
		}
    }

    /**
     * 设置顶部标题栏
     */
    @Override
    protected void setTitleBar() {
        titleBar.setTitleText(getString(R.string.business_prove)).setTitleTextColor(Color.WHITE);
    }

    /**
     * 保存当前草稿
     */
    private void saveDraft(){
        // Every field is stored, including mail fields while type 2 is chosen and the code -1 when
        // no type was chosen; needMail becomes "1" or "0" from the switch.
        ProveBean prove = new ProveBean();
        prove.setCertifyTypeName(certifyTypeItem.getValue());
        prove.setCertifyType(certifyType+"");
        prove.setCompanyName(companyItem.getValue());
        prove.setRemarks(remarksItem.getValue());
        prove.setAddressee(addresseeItem.getValue());
        prove.setAddresseePhone(phoneItem.getValue());
		prove.setNeedMail(mailSwitchItem.isChecked()?"1":"0");
        prove.setAddressName(addressItem.getValue());
		prove.setAddress(addressCode);
		prove.setDetailAddress(detailAddressItem.getValue());
        prove.setQuitTime(quitTimeItem.getValue());
        PrefsUtil.putObject("business_prove", prove);
    }

	/**
	 * 显示时间选择器
	 */
	private void showDatePicker(){
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// c keeps the current time of day and is made before the second getInstance call,
				// so today passes and any later day is rejected.
				Calendar c = Calendar.getInstance();
				c.set(year, monthOfYear, dayOfMonth);
				if (c.after(Calendar.getInstance())) {
					ToastUtils.showShortToast("日期不能比现在晚!");
				} else {
					// monthOfYear is zero-based and nothing is zero-padded, e.g. 5 March 2020
					// arrives as (2020, 2, 5) and is stored as "2020-3-5".
					quitTimeItem.setValue(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					adapter.notifyDataSetChanged();
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("日期选择");
		dialog.show();
	}

	/**
	 * 证明类型选择对话框
	 */
	private void showCertifyTypePicker(){
		DialogUtils.showResourceListDialog(this, "证明类型", R.array.prove_type_list, new DialogUtils.ItemSelectListener() {
			@Override
			public void onItemSelect(Dialog dialog, String itemStr, int index) {
				// Labels are matched by text: the resignation label gives 2, the employment label
				// gives 1, any other label gives 0.
				if(itemStr.equals("离职证明")){
					certifyType = 2;
				}else if(itemStr.equals("在职证明")){
					certifyType = 1;
				}else{
					certifyType = 0;
				}
				certifyTypeItem.setValue(itemStr);
				// Always rebuilds with the mail rows hidden, which also unchecks the switch for
				// types 0 and 1.
				rebuildItems(false);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 提交数据
	 */
	private void submit(){
        // validate shows its own toast, so a failed check just returns.
        if(submitting || !validate()){
            return;
        }
        submitting = true;
		AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(mContext);
		RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(state)){
            params.put("id",businessId);
            params.put("state",state);
        }
		params.put("userId", UserInfoBean.getInstance().getId());
		params.put("certifyType",certifyType+"");
		params.put("companyName",companyItem.getValue());
		// Empty remarks are left out rather than sent as an empty value.
		if(!TextUtils.isEmpty(remarksItem.getValue())){
			params.put("remarks",remarksItem.getValue());
		}
		// Mail fields go only with types 0 and 1 and only when the switch is on; type 2 sends
		// quitTime instead and no needMail at all.
		if(certifyType==0 || certifyType==1){
			if(mailSwitchItem.isChecked()){ //需要邮寄
				params.put("needMail","1");
				params.put("addressee",addresseeItem.getValue());
				params.put("addresseePhone",phoneItem.getValue());
				params.put("address",addressCode);
				params.put("detailAddress",detailAddressItem.getValue());
			}else{ //不需要邮寄
				params.put("needMail","0");
			}
		}
		if(certifyType==2){ //离职证明需要提交离职时间
			params.put("quitTime",quitTimeItem.getValue());
		}
        httpClientUtil.request(URLConstant.SAVE_CERTIFY, params);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isSuccess, Vesion2ResponeEnity data) {
                if(isSuccess){
                    submitting = false;
                    // The result screen is told which business this was by its title string, and
                    // finish then leads to onDestroy saving the draft.
                    Intent it = new Intent(mContext, BusinessResultActivity.class);
					it.putExtra("business_result_type", getString(R.string.business_prove));
					startActivity(it);
					finish();
                }else{
                    submitting = false;
                    // data may be null on failure, in which case no message is shown.
                    if(data!=null){
                        ToastUtils.showShortToast(data.message+"");
                    }
                }
            }
        });
	}

    /**
     * 验证字段
     */
    private boolean validate(){
        String message = null;
        boolean passed = true; //是否通过验证
        // Checks stop at the first missing value and only that message is shown: company first,
        // then the per-type fields in row order.
        if(TextUtils.isEmpty(companyItem.getValue())){
			message = "请填写工作单位";
			passed = false;
        }else{
            // -1, meaning no type chosen, and any other unknown code reach the default case.
            switch (certifyType){
                case 0:
                case 1: //在职证明
					// Mail rows are checked only while the switch is on; remarks are never
					// required here.
					if(mailSwitchItem.isChecked()){ //需要邮寄
						if(TextUtils.isEmpty(addresseeItem.getValue())){
							message = "请填写收件人";
							passed = false;
						}else if(TextUtils.isEmpty(phoneItem.getValue())){
							message = "请填写电话号码";
							passed = false;
						}else if(TextUtils.isEmpty(addressItem.getValue())){
							// The region is checked through the row's text, not through
							// addressCode.
							message = "请填写邮寄地址";
							passed = false;
						}else if(TextUtils.isEmpty(detailAddressItem.getValue())){
							message = "请填写详细地址";
							passed = false;
						}
					}
                    break;
                case 2: //离职证明
                    if(TextUtils.isEmpty(quitTimeItem.getValue())){
						message = "请填写离职时间";
						passed = false;
                    }
                    break;
                default:
                    message = "请选择证明开具类型";
                    passed = false;
                    break;
            }
        }
        if(!passed){
            ToastUtils.showShortToast(message);
        }
        return passed;
    }

	private void initItems(){
		// Every row is built here once; later code only changes their values and which of them are
		// in items.
		certifyTypeItem  = new PickItem(this,"证明开具类型", true,"请选择");
		companyItem = new InputItem(this, "工作单位", true, "请输入");
		quitTimeItem = new PickItem(this,"离职时间", true,"请选择");
		remarksItem = new EditTextItem(this, "备注", false, "请输入");

		mailSwitchItem = new CheckboxItem(this, "是否需要邮寄");
		// Bound to the checkbox view id: the handler flips the state itself and rebuilds so the
		// mail rows appear or disappear with it.
		mailSwitchItem.setClickListenerForIds(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = mailSwitchItem.isChecked();
				mailSwitchItem.setChecked2(!isChecked); //改变选中状态
				rebuildItems(mailSwitchItem.isChecked());
			}
		}, new int[]{R.id.mainCheckBox});
		mailTipItem = new StyledTextItem(this,"如不需要邮寄则到当地中心自取，如需邮寄则邮寄费用到付。", getResources().getColor(R.color.red_text));
		mailTipItem.setGravity(Gravity.LEFT);
		mailTipItem.setTextSizeRes(R.dimen.sp_14);
		addresseeItem = new InputItem(this, "收件人", true, "请输入");
		phoneItem = new InputItem(this, "电话号码", true, "请输入");
		phoneItem.setInputType(InputType.TYPE_CLASS_PHONE);
		addressItem = new PickItem(this,"邮寄地址", true, "请选择");
		detailAddressItem = new InputItem(this, "详细地址", true, "请输入");

		items = new ArrayList<AbsListItem>();
		// Default list: type, company, remarks and the mail switch, with no quit time or mail rows
		// until a type or the switch is chosen.
		items.add(new DividerItem(this,13));
		items.add(certifyTypeItem);
		items.add(new DividerItem(this,13));
		items.add(companyItem);
		items.add(new DividerItem(this,13));
		items.add(remarksItem);
		items.add(new DividerItem(this,13));
		items.add(mailSwitchItem);

		adapter = new ListModuleAdapter(this, items);

        listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(getResources().getColor(R.color.global_bg));
		//isGraduate为true时直接显示离职证明
		if(UserInfoBean.getInstance().isGraduate()){
			// Runs before initView reads the draft, so this type-2 rebuild sees cachedProve as
			// null.
			certifyType = 2;
			certifyTypeItem.setValue("离职证明");
			rebuildItems(false);
		}
		//如果用户本身填写了工作单位，则默认填入
		String companyName = UserInfoBean.getInstance().getCompany_name();
		// The profile company is prefilled for every user; initView may later replace it with the
		// draft's value.
		if(!TextUtils.isEmpty(companyName)){
			companyItem.setValue(companyName);
		}

        bottomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
	}
}
