/*
 * Read-only detail screen for one family member passed in by the caller. initIntent stores the
 * ShareHrFamily extra. loadItems, which fills the list, turns its name, age, relation, workplace
 * and phone into display rows in that order. loadItems dereferences family, so it needs initIntent
 * to have stored a non-null extra before the list is built.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.bean.ShareHrFamily;
import com.nf.android.eoa.ui.ListViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FamilyDetailActivity extends ListViewBaseActivity {

	private SimpleShowItem relationItem;
	private SimpleShowItem phoneItem;
	private SimpleShowItem nameItem;
	ShareHrFamily family;

	@Override
	protected int getLayout() {
		return R.layout.activity_contact_list;
	}

	@Override
	protected void setTitleBar() {
		super.setTitleBar();
		titleBar.setTitle("主要家庭成员");
	}

	@Override
	public List<AbsListItem> loadItems() {
		List<AbsListItem> items = new ArrayList<>();
		items.add(new DividerItem(getActivity(), 13));
		// Rows start with empty text and are filled below, once all are in the list.
		nameItem = new SimpleShowItem(getActivity(), "姓名", false, "" , true);
		items.add(nameItem);
		AbsEditItem ageItem = new SimpleShowItem(getActivity(), "年龄", false, "" , true);
		items.add(ageItem);
		relationItem = new SimpleShowItem(getActivity(), "关系", false, "" , true);
		items.add(relationItem);
		AbsEditItem worksShowItem = new SimpleShowItem(getActivity(), "工作单位", false, "" , true);
		items.add(worksShowItem);
		phoneItem = new SimpleShowItem(getActivity(), "手机号码", false, "" , true);
		items.add(phoneItem);

		nameItem.setValue(family.getName());
		// Appending "" converts the age to the text setValue takes, e.g. 42 becomes "42".
		ageItem.setValue(family.getAge() + "");
		relationItem.setValue(family.getRelationName());
		phoneItem.setValue(family.getTelPhone());
		worksShowItem.setValue(family.getCompany());

		return items;
	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		family = (ShareHrFamily) intent.getSerializableExtra("shareHRFamily");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Set after super.initView, which is expected to have bound listView.
		listView.setBackgroundColor(getResources().getColor(R.color.colorF7F7F7));
	}


}
