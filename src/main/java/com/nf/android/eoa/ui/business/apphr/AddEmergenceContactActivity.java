/*
 * Edits one emergency contact, made of a name and a phone number, and returns it to the caller as
 * the activity result. initIntent always leaves contact non-null and sets edit mode only when an
 * "emergenceContact" extra was passed. loadItems builds the two input rows, prefilling them and
 * adding a delete button in edit mode. click validates both rows and returns the contact with an
 * "action" extra of action_add or action_edit, while the delete button returns action_delete.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.bean.EmergenceContact;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddEmergenceContactActivity extends ListViewBaseActivity {
	
	@BindView(R.id.bottom_submit)
	Button bottomSubmit;
	/**
	 * Never null after initIntent, so loadItems and click can use it without checks.
	 */
	EmergenceContact contact;
	private boolean editMode= false;
	private InputItem nameItem;
	private InputItem phoneItem;

	@Override
	public List<AbsListItem> loadItems() {
		List<AbsListItem> items = new ArrayList<AbsListItem>();
		items.add(new DividerItem(getActivity(), 13));
		
		nameItem = new InputItem(getActivity(), "联系人姓名",true,"请输入");
		items.add(nameItem);

		phoneItem = new InputItem(getActivity(), "联系人电话",true,"请输入");
		// Brings up a numeric keyboard for the phone row.
		phoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
		items.add(phoneItem);
		
		// Uses editMode rather than a null check because initIntent always supplies an object.
		// This way the delete row appears only for a contact that was passed in.
		if (editMode){
			nameItem.setValue(contact.getName());
			phoneItem.setValue(contact.getTelPhone());
			
			SubmitButtonItem deleteItem = new SubmitButtonItem(getActivity(),"删除");
			deleteItem.setBackgroundResId(R.drawable.btn_bg_light_grey);
			deleteItem.setTextColor(Color.parseColor("#666666"));
			// Returns the contact as received, with action_delete, and closes the screen.
			deleteItem.setClickListenerForIds(v -> {
                Intent data = new Intent();
                data.putExtra("emergenceContact", contact);
                data.putExtra("action", "action_delete");
                setResult(RESULT_OK, data);
                finish();
            }, R.id.bottom_submit);
			items.add(deleteItem);
		}
		
		return items;
	}
	@OnClick(R.id.bottom_submit)
	public void click(View v){
		// Both rows are required; the first empty one stops the save with a toast naming its key.
		if (TextUtils.isEmpty(nameItem.getValue())) {
			ToastUtils.showShortToast("请输入" + nameItem.getKey());
			return;
		}
		if (TextUtils.isEmpty(phoneItem.getValue())) {
			ToastUtils.showShortToast("请输入" + phoneItem.getKey());
			return;
		}

		// The typed values overwrite the fields of the same object that was read from the intent.
		contact.setName(nameItem.getValue());
		contact.setTelPhone(phoneItem.getValue());
		Intent data = new Intent();
		data.putExtra("emergenceContact", contact);
		data.putExtra("action", editMode ? "action_edit" : "action_add");
		setResult(RESULT_OK, data);
		finish();
		
	}
	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// A missing extra yields null, which selects add mode with a fresh contact.
		contact = (EmergenceContact) intent.getSerializableExtra("emergenceContact");
		if (contact != null){
			editMode = true;
		}else{
			contact = new EmergenceContact();
		}
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		listView.setBackgroundColor(getResources().getColor(R.color.big_stuff_bg));
		bottomSubmit.setText("保存");
	}
	
	@Override
	protected void setTitleBar() {
		super.setTitleBar();
		titleBar.setTitleText("紧急联系人");
	}
	@Override
	protected int getLayout() {
		return R.layout.pickerlistview_layout;
	}
	/**
	 * Left empty because this form has only text rows and no picker to open.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
