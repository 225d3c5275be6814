/*
 * Builds a resignation request form with three pickers and a remark field for the base list
 * activity to show. createItems returns the rows, with dividers between the groups. It keeps the
 * PickItem and EditTextItem references in fields, so onItemClick can compare the tapped adapter
 * item against them by identity. Only the leave date row reacts to taps: it opens a date range
 * picker that writes into that item.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;

import java.util.ArrayList;
import java.util.List;

public class LeaveApplyActivity extends BaseAbsListItemActivity {

	/**
	 * Kept as a field so onItemClick can recognize this row by identity.
	 */
	private PickItem leaveDateItem;
	private PickItem leaveReasonItem;
	private PickItem handoverItem;
	private EditTextItem remarkItem;

	@Override
	public void initView(Bundle savedInstanceState) {
		findViewById(R.id.bottom_btn).setOnClickListener(v -> {

		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_common_list_bottom;
	}

	@Override
	public List<? extends AbsListItem> createItems() {
		List<AbsListItem> listItems = new ArrayList<>();

		// Leading divider that spaces the first group from the top; the second divider separates
		// the pickers from the remark field.
		listItems.add(new DividerItem(getActivity(), 13));

		leaveDateItem = new PickItem(getActivity(), "离职时间", false, "请选择") ;
		listItems.add(leaveDateItem);

		leaveReasonItem = new PickItem(getActivity(), "离职原因", false, "请选择");
		listItems.add(leaveReasonItem);

		handoverItem = new PickItem(getActivity(), "办理事项", false, "请选择");
		listItems.add(handoverItem);

		listItems.add(new DividerItem(getActivity(), 13));

		remarkItem = new EditTextItem(getActivity(), "备注", false, "请输入");
		listItems.add(remarkItem);

		return listItems;
	}

	@Override
	protected void setTitleBar() {
		titleBar.setTitle("离职申请").setTitleColor(Color.WHITE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Object selectItem = adapter.getItem(i);
		// Identity comparison works because the adapter holds the same objects createItems
		// returned.
		if (leaveDateItem == selectItem) {
			ListItemPicker.showDateRangePicker(getActivity(), leaveDateItem, leaveDateItem, false, new ListItemPicker.SelectCallback() {
				@Override
				public void onSelected(boolean git, String selectData) {
					// The list is redrawn only when the callback's flag is true, so the chosen
					// value then shows in the row.
					if (git) {
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
}
