/*
 * Read-only screen showing one professional title record passed in by the caller. initIntent
 * stores the ShareHrPositionalTitle extra. loadItems builds four display rows (category, code,
 * qualification level, approval date) and fills them from that record, so it relies on the extra
 * being present. Row taps do nothing, and initView sets the list background from the colorF7F7F7
 * resource after the base class sets up the list.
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
import com.nf.android.eoa.protocol.request.bean.ShareHrPositionalTitle;
import com.nf.android.eoa.ui.ListViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PrefessionalDetailActivity extends ListViewBaseActivity {


	private ShareHrPositionalTitle positionalTitle;
	private SimpleShowItem nameItem;
	private SimpleShowItem codeItem;
	private SimpleShowItem levelItem;
	private SimpleShowItem approvalItem;

	@Override
	protected int getLayout() {
		return R.layout.activity_contact_list;
	}

	@Override
	protected void setTitleBar() {
		super.setTitleBar();
		titleBar.setTitle("职称信息");
	}

	@Override
	public List<AbsListItem> loadItems() {
		List<AbsListItem> items = new ArrayList<>();
		items.add(new DividerItem(getActivity(), 13));
		// Each row gets a tag string; nothing in this screen reads the tags back.
		nameItem = new SimpleShowItem(getActivity(), "职称类别", false, "请输入", true);
		nameItem.setTag("companyName");
		items.add(nameItem);
		codeItem = new SimpleShowItem(getActivity(), "职位编码", false, "请输入", true);
		codeItem.setTag("position");
		items.add(codeItem);
		levelItem = new SimpleShowItem(getActivity(), "国家职业资格等级", false, "请输入", true);
		levelItem.setTag("startTime");
		items.add(levelItem);
		approvalItem = new SimpleShowItem(getActivity(), "批准时间", false, "请输入", true);
		approvalItem.setTag("endTime");
		items.add(approvalItem);

		// Requires positionalTitle from initIntent; without the extra this line throws a
		// NullPointerException.
		nameItem.setValue(positionalTitle.getName());
		codeItem.setValue(positionalTitle.getCode());
		levelItem.setValue(positionalTitle.getLevel());
		approvalItem.setValue(positionalTitle.getApprovalDay());

		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// Read here so loadItems can fill the rows from it.
		positionalTitle = (ShareHrPositionalTitle) intent.getSerializableExtra("positionalTitle");
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Applied after super.initView, which is expected to have bound listView.
		listView.setBackgroundColor(getResources().getColor(R.color.colorF7F7F7));
	}
}
