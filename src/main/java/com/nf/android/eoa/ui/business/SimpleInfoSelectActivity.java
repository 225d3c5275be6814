/*
 * Shows a pick list of dictionary entries chosen by the "type" extra and returns the choice to the
 * caller through setResult. onCreate loads the CodeItem list from RegionDao before super.onCreate,
 * and loadItems turns each entry into a list row tagged with its code. For the three qualification
 * types and the maternity reason type, a grade header row is added above the list. Picking a grade
 * in the dialog (onItemSelect) fills the list, and picking a row (onItemClick) returns the grade
 * and the item together. displayItems, allItems, gradeOptions and selectedGradeCode are shared
 * between these callbacks.
 */
package com.nf.android.eoa.ui.business;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.autofilter.AutoFiltBaseActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.ArrayList;
import java.util.List;

public class SimpleInfoSelectActivity extends AutoFiltBaseActivity implements DialogUtils.ItemSelectListener {
    /**
     * Grade labels shown in the selection dialog, built from gradeOptions; they stay null unless a
     * grade type was recognised.
     */
    private String[] gradeNames = null;  //级别
    /**
     * Dictionary entries for the current type. They stay null for MATERNITY_INSURANCE_REASON_TYPE
     * until a grade is picked, and for unrecognised types, in which case loadItems adds no rows.
     */
    private List<CodeItem> dictItems;

    private String editPickName;  //父级name

    private String pickerTitle = null; //选择标题
    /**
     * Holds the "type" extra. It is only compared constant-first with equals, so a missing extra
     * leaves it null and simply matches no branch.
     */
    private String selectType = "";

    //职称、专业资格
    private boolean gradeMode;
    /**
     * Source of both gradeNames and the grade codes. A dialog index is used directly as an index
     * into this list.
     */
    private List<CodeItem> gradeOptions; //级别对象
    private PickItem gradeHeader;
    /**
     * Code of the last grade chosen in the dialog; null until onItemSelect runs with a grade other
     * than 无.
     */
    private String selectedGradeCode;

    /**
     * Rows handed to the adapter. loadItems appends to this list, and onItemSelect clears it
     * first.
     */
    private List<AbsListItem> displayItems;
    /**
     * Snapshot of the rows built by the last loadItems call. For the non-maternity grade types it
     * is used to refill displayItems when a grade is chosen.
     */
    private List<AbsListItem> allItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        selectType = intent.getStringExtra("type");
        editPickName = intent.getStringExtra("edit_pick_name");
        displayItems = new ArrayList<>();
        allItems = new ArrayList<>();
        pickerTitle = "请选择";

        // Each recognised type loads its dictionary here, before super.onCreate. Unrecognised
        // types leave dictItems null and gradeMode false.
        if ("GRADUATEINSTITUTIONS_CODE".equals(selectType)) {
            dictItems = RegionDao.getInstance().listCodeItems(selectType);
        } else if ("GRADUATEINMAJOR_CODE".equals(selectType)) {
            dictItems = RegionDao.getInstance().listCodeItems(selectType);
        } else if ("TECHNICALQUALIFICATION".equals(selectType)) {
            dictItems = RegionDao.getInstance().listCodeItems(selectType);
            // Grade mode adds a header row whose dialog lists the matching ...GRADE dictionary.
            gradeMode = true;

            gradeOptions = RegionDao.getInstance().listCodeItems("TECHNICALQUALIFICATIONGRADE");
            gradeNames = AddressUtil.toNameArray(gradeOptions);
        } else if ("TECHNICALPOSITION".equals(selectType)) {
            dictItems = RegionDao.getInstance().listCodeItems(selectType);
        } else if ("QUALIFICATION".equals(selectType)) {
            dictItems = RegionDao.getInstance().listCodeItems(selectType);
            gradeMode = true;

            gradeOptions = RegionDao.getInstance().listCodeItems("QUALIFICATIONGRADE");
            gradeNames = AddressUtil.toNameArray(gradeOptions);
        } else if ("VOCATIONALQUALIFICATION".equals(selectType)) {
            dictItems = RegionDao.getInstance().listCodeItems(selectType);
            gradeMode = true;

            gradeOptions = RegionDao.getInstance().listCodeItems("VOCATIONALQUALIFICATIONGRADE");
            gradeNames = AddressUtil.toNameArray(gradeOptions);
        } else if ("MATERNITY_INSURANCE_REASON_TYPE".equals(selectType)) {
            // This type has no first-level dictionary of its own: the grades are the first level,
            // and the second-level list is loaded per grade code in onItemSelect.
            gradeMode = true;

            gradeOptions = RegionDao.getInstance().listCodeItems("MATERNITY_INSURANCE_REASON_TYPE");
            gradeNames = AddressUtil.toNameArray(gradeOptions);
        } else if ("COUNTRY".equals(selectType)) {
            // Countries come from a raw SQL query kept on RegionDao rather than from a code type.
            dictItems = RegionDao.getInstance().queryCodeItems(RegionDao.countrySql, null);
        } else if ("NATION".equals(selectType)) {
            dictItems = RegionDao.getInstance().listCodeItems("NATION");
        } else if ("PLAN_REGISTERRESI_PSB".equals(selectType) || "PLAN_REGISTERRESI_POSTATION".equals(selectType)) {
            // Both registration types narrow their entries by the like_start extra supplied by the
            // caller.
            String like = intent.getStringExtra("like_start");
            dictItems = RegionDao.getInstance().searchCodeItemsByName(selectType, like);
        }
        super.onCreate(savedInstanceState);
        if (gradeMode) {
            gradeHeader = new PickItem(this, editPickName, true, "请选择");
            LinearLayout wrapper = findViewById(R.id.wrapper);
            View view = gradeHeader.createView(0, wrapper);
            // The header goes in at index 1, then the divider is inserted at index 1, which pushes
            // the header to 2. The wrapper then reads: existing first child, divider, header.
            wrapper.addView(view, 1);
            wrapper.addView(new DividerItem(this, 13).createView(0, wrapper), 1);
            // In grade mode the list starts empty; rows appear only after a grade is picked in
            // onItemSelect.
            adapter.clearItems();
            //点击弹出级别选择
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showSelectDialog(SimpleInfoSelectActivity.this, pickerTitle, gradeNames,
                            SimpleInfoSelectActivity.this);
                }
            });
            // For the maternity type the header shows a fixed label in place of the parent name.
            if("MATERNITY_INSURANCE_REASON_TYPE".equals(selectType)) {
                gradeHeader.setValue("生育保险申请原因-类型");
            }
        } else {
            // Without grades the search input shows at once. In grade mode it appears only after a
            // grade is chosen, and only when needSearch is set.
            inputText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's key is copied into inputText and read back as the result text. The
        // row's tag carries the dictionary code set in loadItems.
        AbsListItem item = adapter.getItem(position);
        inputText.setText(item.getKey());
        Intent intent = new Intent();
        if (gradeMode) {
            intent.putExtra("autofilter_grade_valuecode", selectedGradeCode);
            // Grade mode joins the header value and the item text with one space; for example,
            // grade 高级 and item 工程师 give "高级 工程师".
            intent.putExtra("autofilter_result", gradeHeader.getValue() + " " + inputText.getText().toString());
        } else {
            intent.putExtra("autofilter_result", inputText.getText().toString());
        }
        intent.putExtra("autofilter_selected_valuecode", item.getTag());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 级别选择
     */
    @Override
    public void onItemSelect(Dialog dialog, String item, int index) {
        dialog.dismiss();
        // Choosing 无 ends the selection at once, returning only the grade label and its code, with
        // no second-level item.
        if ("无".equals(item)) {
            gradeHeader.setValue(item);
            Intent intent = new Intent();
            intent.putExtra("autofilter_result", gradeHeader.getValue());
            // The same index names the dialog label and the gradeOptions entry, so gradeNames must
            // list gradeOptions in the same order.
            intent.putExtra("autofilter_grade_valuecode", gradeOptions.get(index).value);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (needSearch) {
                inputText.setVisibility(View.VISIBLE);
            }
            listView.setBackgroundColor(getResources().getColor(R.color.um_theme_color_gray));

            // Cleared first because both loadItems and addAll append.
            displayItems.clear();

            //生育保险申请原因-类型（二级联动）
            if("MATERNITY_INSURANCE_REASON_TYPE".equals(selectType)) {
                CodeItem selectedCodeItem = gradeOptions.get(index);
                // Two-level case: the chosen grade's code is itself used as the dictionary type,
                // so each reason type has its own list.
                dictItems = RegionDao.getInstance().listCodeItems(selectedCodeItem.value);
                loadItems();
            }else {
                // The other grade types show the same full list whatever grade is picked. The
                // grade changes only the header and the returned code.
                displayItems.addAll(allItems);
            }
            gradeHeader.setValue(item);
            selectedGradeCode = gradeOptions.get(index).value;
            gradeHeader.updateViews();
            adapter.setItems(displayItems, false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<AbsListItem> loadItems() {
        // With no dictionary loaded, the current and possibly empty list is returned unchanged.
        if (dictItems == null) {
            return displayItems;
        }

        // Appends one row per entry without clearing, so callers must clear displayItems first or
        // rows repeat.
        for (int i = 0; i < dictItems.size(); i++) {
            CodeItem item = dictItems.get(i);
            StyledTextItem styledTextItem = new StyledTextItem(this, item.getName(), getResources().getColor(android.R.color.black));
            styledTextItem.setGravity(19);
            styledTextItem.setTextSizeRes(2131165571);
            displayItems.add(styledTextItem);
            // The tag holds the entry's code value, returned as autofilter_selected_valuecode when
            // the row is tapped.
            styledTextItem.setTag(item.value);
        }
        // allItems is replaced with a copy of displayItems so it always matches the latest build.
        allItems.clear();
        allItems.addAll(displayItems);
        return displayItems;
    }
}
