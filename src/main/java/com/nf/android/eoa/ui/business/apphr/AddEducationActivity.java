/*
 * Collects one education record in a list form and hands it back to the calling screen as the
 * activity result. initIntent reads an existing record from the "educationExperience" extra and
 * turns on edit mode. Otherwise initView creates an empty record. loadItems builds the rows, and
 * when a record is present it prefills them and adds a delete button. onItemClick opens pickers
 * that write the education level and dates straight into the record. The bottom button checks the
 * required rows, copies the typed text into the record and returns it with an "action" extra of
 * action_add or action_edit; the delete button returns action_delete.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.bean.ShareHrEducationExperience;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.ArrayList;
import java.util.List;

public class AddEducationActivity extends ListViewBaseActivity {

	@BindView(R.id.bottom_submit)
	Button bottomSubmit;
	/**
	 * Row handles are created in loadItems and reused by onClick and onItemClick. They are both
	 * the source of typed values and the objects compared against adapter items.
	 */
	private InputItem schoolNameItem;
	private PickItem educationItem;
	private PickItem startTimeItem;
	private PickItem endTimeItem;
	private InputItem majorItem;
	/**
	 * This record is shared by the picker callbacks, the submit handler and the delete handler.
	 * Picker choices are written into it at once, while the text rows are copied in only on
	 * submit.
	 */
	private ShareHrEducationExperience educationExperience;
	private AbsEditItem honorItem;
	/**
	 * Set only when the caller passed a record; it picks action_edit over action_add in the
	 * result.
	 */
	private boolean editMode= false;
	
	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// getSerializableExtra returns null when the extra is absent, which is how a new entry is
		// told apart from an edit.
		educationExperience = (ShareHrEducationExperience) intent.getSerializableExtra("educationExperience");
		if (educationExperience != null){
			editMode = true;
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		listView.setBackgroundColor(getResources().getColor(R.color.big_stuff_bg));
		// Guarantees a non-null record for the picker callbacks and the submit handler to write
		// into.
		if (educationExperience == null){
			educationExperience = new ShareHrEducationExperience();
		}
		bottomSubmit.setText("保存");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@OnClick(R.id.bottom_submit)
	public void onClick(View v){

		// Checks run in this order and stop at the first empty required row, with a toast built
		// from that row's key. Education, major and honor are not checked.
		if (TextUtils.isEmpty(schoolNameItem.getValue())) {
			ToastUtils.showShortToast("请输入" + schoolNameItem.getKey());
			return;
		}
		if (TextUtils.isEmpty(startTimeItem.getValue())) {
			ToastUtils.showShortToast("请选择" + startTimeItem.getKey());
			return;
		}
		if (TextUtils.isEmpty(endTimeItem.getValue())) {
			ToastUtils.showShortToast("请选择" + endTimeItem.getKey());
			return;
		}
		// Only the free-text rows are copied here; the education level and dates were already
		// stored by the picker callbacks.
		educationExperience.setHonor(honorItem.getValue());
		educationExperience.setSchoolName(schoolNameItem.getValue());
		educationExperience.setProfession(majorItem.getValue());
		Intent data = new Intent();
		data.putExtra("educationExperience", educationExperience);
		data.putExtra("action", editMode ? "action_edit" : "action_add");
		// The result is set before finish so the caller receives the record together with its
		// action.
		setResult(RESULT_OK, data);
		finish();

	}
	@Override
	protected int getLayout() {
		return R.layout.pickerlistview_layout;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = adapter.getItem(position);
		// Identity comparison works because loadItems puts the same instances into the list and
		// into these fields.
		if (educationItem == item ){
			
			// The names array is built from this same code list, so the dialog position indexes
			// codeItems directly. For example, choosing the third name stores
			// codeItems.get(2).value as the code and the chosen text as the display name.
			final List<CodeItem> codeItems = RegionDao.getInstance().listCodeItems("EDUCATION");
			String[] educations = AddressUtil.toNameArray(codeItems);
			DialogUtils.showSelectDialog(getActivity(), "请选择学历"+educationItem.getKey(), educations,
					new DialogUtils.ItemSelectListener() {
				@Override
				public void onItemSelect(Dialog dialog, String item, int position) {
					educationItem.setValue(item);
					educationExperience.setEducation(codeItems.get(position).value);
					educationExperience.setEducationName(item);
					// Redraws the list so the row shows the newly chosen value.
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			});

		} else if (startTimeItem == item){
			// The start and end pickers differ only in the third boolean argument. Each callback
			// stores the chosen text in both the row and the record.
			ListItemPicker.showDatePickerWithOptions(getActivity(), startTimeItem, false, true,
                    new ListItemPicker.SelectCallback() {
                        @Override
                        public void onSelected(boolean editMode, String value) {
                            startTimeItem.setValue(value);
                            educationExperience.setStartDay(value);
                            adapter.notifyDataSetChanged();
                        }
                    });

		} else if (endTimeItem == item){

			ListItemPicker.showDatePickerWithOptions(getActivity(), endTimeItem, true, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean editMode, String value) {
                    endTimeItem.setValue(value);
                    educationExperience.setEndDay(value);
                    adapter.notifyDataSetChanged();
                }
            });
		} 
	}
	@Override
	protected void setTitleBar() {
		super.setTitleBar();
		titleBar.setTitleText("受教育及培训情况");
	}
	@Override
	public List<AbsListItem> loadItems() {
		List<AbsListItem> items = new ArrayList<AbsListItem>();
		items.add(new DividerItem(getActivity(), 13));

		schoolNameItem = new InputItem(getActivity(), "学校名称",true,"请输入");
		schoolNameItem.setTag("schoolName");
		items.add(schoolNameItem);

		educationItem = new PickItem(getActivity(), "学历",false,"请选择");
		educationItem.setTag("education");
		items.add(educationItem);

		majorItem = new InputItem(getActivity(), "专业",false,"请输入");
		majorItem.setTag("major");
		items.add(majorItem);

		startTimeItem = new PickItem(getActivity(), "入学时间",true,"请选择");
		startTimeItem.setTag("startTime");
		items.add(startTimeItem);

		endTimeItem = new PickItem(getActivity(), "毕业时间",true,"请选择");
		endTimeItem.setTag("endTime");
		items.add(endTimeItem);

		items.add(new DividerItem(getActivity(), 13));

		// Unlike the other input rows, the honor row gets no tag.
		honorItem = new EditTextItem(getActivity(), "所获文凭/资格证书",false,"请输入");
		items.add(honorItem);


		// Prefills every row from the record and appends a delete row whenever a record exists at
		// this point.
		if (educationExperience != null){
			schoolNameItem.setValue(educationExperience.getSchoolName());
			educationItem.setValue(educationExperience.getEducationName());
			startTimeItem.setValue(educationExperience.getStartDay());
			endTimeItem.setValue(educationExperience.getEndDay());
			honorItem.setValue(educationExperience.getHonor());
			majorItem.setValue(educationExperience.getProfession());

			SubmitButtonItem deleteItem = new SubmitButtonItem(getActivity(),"删除");
			deleteItem.setBackgroundResId(R.drawable.btn_bg_light_grey);
			deleteItem.setTextColor(Color.parseColor("#666666"));
			// The delete handler returns the record unchanged with action_delete. The listener is
			// attached to the bottom_submit id inside the item's own view.
			deleteItem.setClickListenerForIds(v -> {
                Intent data = new Intent();
                data.putExtra("educationExperience", educationExperience);
                data.putExtra("action", "action_delete");
                setResult(RESULT_OK, data);
                finish();
            }, R.id.bottom_submit);
			items.add(deleteItem);
		}

		return items;
	}
}
