/*
 * Edits one family member record and returns it to the caller as the activity result. initIntent
 * reads the "shareHRFamily" extra, entering edit mode when it exists and creating an empty record
 * otherwise. loadItems builds the name, age, relation, workplace and phone rows, prefilling them
 * and adding a delete button in edit mode. The relation row opens a code-list picker that writes
 * into the record at once. click validates name, relation and age, copies the text rows and
 * returns the record with an "action" extra of action_add, action_edit or action_delete.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.bean.ShareHrFamily;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyActivity extends ListViewBaseActivity {
	@BindView(R.id.bottom_submit)
	Button bottomSubmit;
	private InputItem nameItem;
	private PickItem relationItem;
	private InputItem phoneItem;
	private InputItem companyItem;
	/**
	 * Non-null after initIntent, and shared by the picker callback, the save handler and the
	 * delete handler.
	 */
	ShareHrFamily family;
	private boolean editMode= false;
	private InputItem ageItem;

	@OnClick(R.id.bottom_submit)
	public void click(View v){

		if (TextUtils.isEmpty(nameItem.getValue())) {
			ToastUtils.showShortToast("请输入" + nameItem.getKey());
			return;
		}
		// The relation row can only be filled through the picker, so an empty value means nothing
		// has been picked yet.
		if (TextUtils.isEmpty(relationItem.getValue())) {
			ToastUtils.showShortToast("请选择" + relationItem.getKey());
			return;
		}
		if (TextUtils.isEmpty(ageItem.getValue())) {
			ToastUtils.showShortToast("请选择" + ageItem.getKey());
			return;
		}
		
		// Workplace and phone are optional and are copied even when empty.
		family.setName(nameItem.getValue());
		family.setTelPhone(phoneItem.getValue());
		family.setCompany(companyItem.getValue());
		if (!TextUtils.isEmpty(ageItem.getValue())) {
			// The age row uses a numeric input type and a three-character length filter, so a
			// value like "45" parses to 45.
			family.setAge(Integer.parseInt(ageItem.getValue()));
		}

		Intent data = new Intent();
		data.putExtra("shareHRFamily", family);
		data.putExtra("action", editMode ? "action_edit" : "action_add");
		setResult(RESULT_OK, data);
		finish();
	}
	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		family = (ShareHrFamily) intent.getSerializableExtra("shareHRFamily");
		if (family != null){
			editMode = true;
		}else{
			family = new ShareHrFamily();
		}
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		listView.setBackgroundColor(getResources().getColor(R.color.big_stuff_bg));
		bottomSubmit.setText("保存");
	}
	@Override
	protected int getLayout() {
		return R.layout.pickerlistview_layout;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = adapter.getItem(position);
		if (relationItem == item ){
			// Shows choices from the "RELATION" code list. The callback stores the picked value as
			// the relation code and reads the display name back from the row, which relies on the
			// picker having set the row's value first.
			ListItemPicker.showAddressPicker(getActivity(), relationItem, "RELATION", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean editMode, String value) {
                    family.setRelation(value);
                    family.setRelationName(relationItem.getValue());
                    adapter.notifyDataSetChanged();
                }
            });
		}
	}
	@Override
	protected void setTitleBar() {
		super.setTitleBar();
		titleBar.setTitleText("主要家庭成员");
	}
	@Override
	public List<AbsListItem> loadItems() {
		List<AbsListItem> items = new ArrayList<AbsListItem>();
		items.add(new DividerItem(getActivity(), 13));
		
		nameItem = new InputItem(getActivity(), "姓名",true,"请输入");
		items.add(nameItem);

		ageItem = new InputItem(getActivity(), "年龄",true,"请输入");
		// Limits age input to three characters.
		ageItem.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		ageItem.setInputType(InputType.TYPE_CLASS_NUMBER);
		items.add(ageItem);

		relationItem = new PickItem(getActivity(), "关系",true,"请选择");
		items.add(relationItem);

		companyItem = new InputItem(getActivity(), "工作单位",false,"请输入");
		items.add(companyItem);
		
		phoneItem = new InputItem(getActivity(), "手机号码",false,"请输入");
		phoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
		items.add(phoneItem);
		
		// The delete row is added only for a record passed in by the caller.
		if (editMode){
			nameItem.setValue(family.getName());
			relationItem.setValue(family.getRelationName());
			// Age is an int and is turned into text by concatenation, so a stored age of 0 is
			// shown as "0".
			ageItem.setValue(family.getAge() + "");
			phoneItem.setValue(family.getTelPhone());
			companyItem.setValue(family.getCompany());
			
			SubmitButtonItem deleteItem = new SubmitButtonItem(getActivity(),"删除");
			deleteItem.setBackgroundResId(R.drawable.btn_bg_light_grey);
			deleteItem.setTextColor(Color.parseColor("#666666"));
			deleteItem.setClickListenerForIds(v -> {
                Intent data = new Intent();
                data.putExtra("shareHRFamily", family);
                data.putExtra("action", "action_delete");
                setResult(RESULT_OK, data);
                finish();
            }, R.id.bottom_submit);
			items.add(deleteItem);
		}
		return items;
	}

}
