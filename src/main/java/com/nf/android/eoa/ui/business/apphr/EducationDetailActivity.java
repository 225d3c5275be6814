/*
 * Displays one education record, received serialized in the launching Intent, as read-only rows on
 * a grey list background. initIntent stores the record under the "educationExperience" key.
 * loadItems then reads it with no null check to fill the school, degree, major, start, end and
 * certificate rows, so the extra must be present before the list is built.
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
import com.nf.android.eoa.protocol.request.bean.ShareHrEducationExperience;
import com.nf.android.eoa.ui.ListViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EducationDetailActivity extends ListViewBaseActivity {
	private SimpleShowItem schoolNameItem;
	private SimpleShowItem educationItem;
	private SimpleShowItem startTimeItem;
	private SimpleShowItem endTimeItem;
	private SimpleShowItem professionItem;
	private ShareHrEducationExperience experience;

	@Override
	public List<AbsListItem> loadItems() {

		// Row order is school, degree, major, start date and end date, then a divider, then the
		// certificate row; this differs from the field declaration order.
		List<AbsListItem> items = new ArrayList<AbsListItem>();

		items.add(new DividerItem(getActivity(), 13));

		schoolNameItem = new SimpleShowItem(getActivity(), "学校名称", false, "请选择", true);
		items.add(schoolNameItem);

		educationItem = new SimpleShowItem(getActivity(), "学历", false, "", true);
		items.add(educationItem);

		professionItem = new SimpleShowItem(getActivity(), "专业", false, "", true);
		items.add(professionItem);

		startTimeItem = new SimpleShowItem(getActivity(), "入学时间", false, "", true);
		items.add(startTimeItem);

		endTimeItem = new SimpleShowItem(getActivity(), "毕业时间", false, "", true);
		items.add(endTimeItem);

		items.add(new DividerItem(getActivity(), 13));

		// Declared as AbsEditItem although it is a SimpleShowItem, because only setValue is
		// needed; no field keeps it.
		AbsEditItem honorEditItem = new SimpleShowItem(getActivity(), "所获文凭/资格证书", false, "", true);
		items.add(honorEditItem);

		// Values are filled only after every row has been created, so an exception from a getter
		// here aborts the whole list.
		schoolNameItem.setValue(experience.getSchoolName());
		educationItem.setValue(experience.getEducationName());
		startTimeItem.setValue(experience.getStartDay());
		endTimeItem.setValue(experience.getEndDay());
		professionItem.setValue(experience.getProfession());
		honorEditItem.setValue(experience.getHonor());

		return items;
	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// Holds null if the extra is absent, and the cast throws if the extra is some other
		// Serializable type.
		experience = (ShareHrEducationExperience) intent.getSerializableExtra("educationExperience");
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
		titleBar.setTitle("受教育及培训情况");
	}

	/**
	 * Left empty, so taps on any row do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
