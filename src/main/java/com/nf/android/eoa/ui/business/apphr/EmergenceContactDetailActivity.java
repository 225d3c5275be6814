/*
 * Shows one emergency contact's name and phone number as two read-only rows under a divider. The
 * contact arrives serialized in the launching Intent under "emergenceContact". initIntent stores
 * it, and loadItems dereferences it with no null check.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.bean.EmergenceContact;
import com.nf.android.eoa.ui.ListViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EmergenceContactDetailActivity extends ListViewBaseActivity {
	private SimpleShowItem nameItem;
	private SimpleShowItem phoneItem;
	EmergenceContact contact;

	@Override
	public List<AbsListItem> loadItems() {

		List<AbsListItem> items = new ArrayList<AbsListItem>();

		items.add(new DividerItem(getActivity(), 13));

		nameItem = new SimpleShowItem(getActivity(), "联系人姓名", false, "请输入", true);
		// Each value is set as soon as its row is created.
		nameItem.setValue(contact.getName());
		items.add(nameItem);

		phoneItem = new SimpleShowItem(getActivity(), "联系人电话", false, "请输入", true);
		phoneItem.setValue(contact.getTelPhone());
		items.add(phoneItem);

		return items;
	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// Null when the extra is missing, which makes loadItems throw on its first getter call.
		contact = (EmergenceContact) intent.getSerializableExtra("emergenceContact");
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_listview;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		listView.setBackgroundColor(getResources().getColor(R.color.bg_grey));
	}

	@Override
	protected void setTitleBar() {
		super.setTitleBar();
		titleBar.setTitle("紧急联系人");
	}

	/**
	 * No action on click, so the rows serve only for display.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
