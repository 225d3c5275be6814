/*
 * Form screen for entering one education record, backed by two EducationBean objects: one holds
 * the display text shown in each row, the other holds code values for the same fields. Each row's
 * tag names a bean field, and ReflectUtils writes values into that field. Picks come from three
 * sources: a search screen opened with request codes 1–3, code-table dialogs from RegionDao, and
 * date range pickers. The pickers write display text into the row and codes into the code bean.
 * Confirm checks required rows, copies row values into the beans, clears the draft and returns
 * both beans; back without a passed-in record saves a draft to SharedPreferences.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.utils.ReflectUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddEducationActivity extends ListViewBaseActivity {

    /**
     * Display-text copy of the record, filled from row values; loadItems reads it to prefill the
     * rows.
     */
    private EducationBean educationData ;
    /**
     * Code copy of the record: pick rows store codes here from their pickers, while input and
     * edit-text rows store their plain text.
     */
    private EducationBean educationCodeValue;

    private PickItem schoolItem ;
    private PickItem educationItem ;
    private PickItem startTimeItem ;
    private PickItem endTimeItem ;
    private PickItem majorItem ;
    private PickItem secondMajorItem ;
    private InputItem certificateItem ;
    private PickItem degreeItem ;
    private InputItem rewardsItem ;
    private EditTextItem remarksItem ;

    /**
     * True only when both beans arrived in the intent; then back press discards edits instead of
     * saving a draft.
     */
    private boolean hasSavedData = false;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        educationData = intent.getParcelableExtra("personal_info_data");
        educationCodeValue = intent.getParcelableExtra("personal_info_code_value");

        // If only one of the two extras is present, both are replaced by the drafts, so the pair
        // always comes from one source.
        if (educationData != null && educationCodeValue != null) {
            hasSavedData = true;
        } else {
            // Either draft may be null when nothing was saved; loadItems then creates fresh beans.
            educationData = (EducationBean) loadEducationBean("com.nf.android.elsetrans.extra.input","educationInputTempName");
            educationCodeValue = (EducationBean) loadEducationBean("com.nf.android.elsetrans.extra.code","educationCodeValueTempName");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        listView.setBackgroundColor(getResources().getColor(R.color.page_bg_white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results leave rows untouched; codes 1, 2 and 3 match the ones used in
        // onItemClick for school, major and second major.
        if (resultCode == RESULT_OK) {
            if (1 == requestCode) {
                applyAutofilterResult(schoolItem, data);
            } else if (2 == requestCode) {
                applyAutofilterResult(majorItem ,data);
            } else if (3 == requestCode) {
                applyAutofilterResult(secondMajorItem ,data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only a new record gets a draft; editing a passed-in record leaves the stored drafts
        // alone.
        if (!hasSavedData) {
            //缓存界面DATA
            for (int i = 0; i < items.size(); i++) {
                AbsListItem tmpitem = items.get(i);
                if (tmpitem instanceof AbsEditItem) {
                    AbsEditItem item = (AbsEditItem) tmpitem;
                    // Text rows go into both beans, but pick rows only into the display bean,
                    // because their codes were already written by the pickers.
                    if (item instanceof InputItem || item instanceof EditTextItem) {
                        ReflectUtils.setDeclaredField(educationData ,item.getTag(), item.getValue());
                        ReflectUtils.setDeclaredField(educationCodeValue ,item.getTag(), item.getValue());
                    } else if (item instanceof PickItem) {
                        ReflectUtils.setDeclaredField(educationData ,item.getTag(), item.getValue());
                    }
                }
            }
            saveTempPref("com.nf.android.elsetrans.extra.input" ,"educationInputTempName", educationData);
            saveTempPref("com.nf.android.elsetrans.extra.code" ,"educationCodeValueTempName", educationCodeValue);
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by identity against the fields created in loadItems.
        Object clickItem = adapter.getItem(position);
        if (clickItem == schoolItem) {
            //院校/机构
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "学校名称");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入学校名称");
            intent.putExtra("type", "GRADUATEINSTITUTIONS_CODE");
            startActivityForResult(intent, 1);
        } else if (educationItem == clickItem) {
            //学历
            final List<CodeItem> codeItems = RegionDao.getInstance().listCodeItems("EDUCATION");
            String[] cities = AddressUtil.toNames(codeItems);
            // Two-step choice: the first dialog sets both text and code, replacing any earlier
            // pick, so choosing again never stacks details.
            DialogUtils.showSelectDialog(getActivity(), "请选择学历" + educationItem.getKey(), cities, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String text, int index) {
                    educationItem.setValue(text);
                    educationCodeValue.education = codeItems.get(index).value;
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();

                    //二级学历
                    String key=codeItems.get(index).value;
                    final List<CodeItem> codeItemDetail = RegionDao.getInstance().searchByFilter("EDUCATION_DETAIL",key);

                    if(codeItemDetail==null||codeItemDetail.size()==0){
                        return;
                    }
                    String[] cities = AddressUtil.toNames(codeItemDetail);
                    DialogUtils.showSelectDialogCancelable(getActivity(), "请选择学历详情" + educationItem.getKey(), cities, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemSelect(Dialog dialog, String text, int index) {
                            // Detail code is appended with a pipe and detail text with a space, so
                            // code X plus detail Y gives "X|Y".
                            educationCodeValue.education += "|" + codeItemDetail.get(index).value;
                            educationItem.setValue(educationItem.getValue() +" "+ text);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    },false);

                }
            });

        } else if (startTimeItem == clickItem) {
            //开始时间
            ListItemPicker.showDateRangePicker(getActivity(), startTimeItem, endTimeItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isForce, String valueCode) {
                    // Only the code is stored here, under the row's tag; the display text is not
                    // set in this callback.
                    ReflectUtils.setDeclaredField(educationCodeValue ,startTimeItem.getTag(), valueCode);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (endTimeItem == clickItem) {
            //终止时间
            ListItemPicker.showDateRangePicker(getActivity(), endTimeItem, startTimeItem, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isForce, String valueCode) {
                    ReflectUtils.setDeclaredField(educationCodeValue ,endTimeItem.getTag(), valueCode);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (degreeItem == clickItem) {
            //学位
            showCascadeSelector(degreeItem, "DEGREE","DEGREE_DETAIL", true);
        } else if (majorItem == clickItem) {
            //  专业/科目
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "专业");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入专业名称");
            intent.putExtra("type", "GRADUATEINMAJOR_CODE");
            startActivityForResult(intent, 2);
        } else if (secondMajorItem == clickItem) {
            //  第二专业/科目
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "专业");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入专业名称");
            intent.putExtra("type", "GRADUATEINMAJOR_CODE");
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        // Rows are checked in list order; the first required row with an empty value shows a toast
        // and stops. Rows before it have already been copied into the beans.
        titleBar.setRightVisible(true).setRightText("确定").setRightTextColor(Color.WHITE).setRightClickListener(view -> {
            for (int i = 0; i < items.size(); i++) {
                AbsListItem tmpitem = items.get(i);
                if (tmpitem instanceof AbsEditItem) {
                    AbsEditItem item = (AbsEditItem) tmpitem;
                    if (TextUtils.isEmpty(item.getValue()) && item.isMust()) {
                        ToastUtils.showShortToast(item.getKey() + "不能为空！");
                        return;
                    }
                    if (item instanceof InputItem || item instanceof EditTextItem) {
                        ReflectUtils.setDeclaredField(educationData ,item.getTag(), item.getValue());
                        ReflectUtils.setDeclaredField(educationCodeValue ,item.getTag(), item.getValue());
                    } else if (item instanceof PickItem) {
                        ReflectUtils.setDeclaredField(educationData ,item.getTag(), item.getValue());
                    }
                }
            }

            // Drafts are cleared only after a successful confirm, so a completed record is not
            // restored next time.
            removeTempPref("com.nf.android.elsetrans.extra.input", "educationInputTempName");
            removeTempPref("com.nf.android.elsetrans.extra.code", "educationCodeValueTempName");

            Intent intent = new Intent ();
            // The activity that started this screen reads both beans back under these extra keys.
            intent.putExtra("persino_info_new_date",educationData);
            intent.putExtra("persino_info_new_code_value",educationCodeValue);
            setResult(RESULT_OK, intent);
            finish();

        });
    }


    /**
     * Returns null when the key is missing or holds an empty string; otherwise it parses the JSON
     * as an EducationBean.
     */
    private PersonInfoDataBean loadEducationBean(String prefName,String tmpKey) {
        SharedPreferences sp = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String json = sp.getString(tmpKey, "");
        if (!TextUtils.isEmpty(json)) {
            return (PersonInfoDataBean) JsonUtils.fromJson(json, (Type) EducationBean.class);
        } else {
            return null;
        }
    }

    private void removeTempPref(String prefName,String tmpKey) {
        SharedPreferences sp = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.remove(tmpKey);
        // commit writes synchronously, so the change is on disk before the method returns.
        spEdit.commit();
    }

    /**
     * Stores the whole bean as JSON under tmpKey, replacing any earlier draft.
     */
    private void saveTempPref(String prefName ,String tmpKey, PersonInfoDataBean personInfoDataBean) {
        SharedPreferences sp = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putString(tmpKey, JsonUtils.toJson(personInfoDataBean));
        spEdit.commit();
    }

    @Override
    public List<AbsListItem> loadItems() {
        // Each tag must equal an EducationBean field name, since confirm, back and the pickers
        // write fields by that name.
        List<AbsListItem> items = new ArrayList<>();


        items.add(new DividerItem(getActivity(), 13));
        // The boolean marks whether the row is required; confirm enforces it for the first four
        // rows.
        schoolItem = new PickItem(getActivity(), "院校/机构", true, "请选择");
        schoolItem.setTag("schoolName");
        items.add(schoolItem);

        educationItem = new PickItem(getActivity(),  "学历", true, "请选择");
        educationItem.setTag("education");
        items.add(educationItem);
        //入学时间
        startTimeItem = new PickItem(getActivity(), "开始时间", true, "请选择");
        startTimeItem.setTag("startTime");
        items.add(startTimeItem);
        //结束时间
        endTimeItem = new PickItem(getActivity(), "结束时间", true, "请选择");
        endTimeItem.setTag("endTime");
        items.add(endTimeItem);

        items.add(new DividerItem(getActivity(), 13));
        majorItem = new PickItem(getActivity(), "专业/科目", false, "请选择");
        majorItem.setTag("major");
        items.add(majorItem);
        secondMajorItem = new PickItem(getActivity(), "第二专业/科目", false, "请选择");
        secondMajorItem.setTag("secondMajor");
        items.add(secondMajorItem);
        certificateItem = new InputItem(getActivity(), "证书名称", false, "请输入");
        certificateItem.setTag("certificateName");
        items.add(certificateItem);
        degreeItem = new PickItem(getActivity(), "学位", false, "请选择");
        degreeItem.setTag("degree");
        items.add(degreeItem);
        rewardsItem = new InputItem(getActivity(), "奖惩情况", false, "请输入");
        rewardsItem.setTag("rewardsAndPunishment");
        items.add(rewardsItem);

        items.add(new DividerItem(getActivity(), 13));
        remarksItem = new EditTextItem(getActivity(), "备注", false, "请输入");
        remarksItem.setTag("remarks");
        items.add(remarksItem);


        // Without a record or draft, both beans start empty. Otherwise only the display bean fills
        // the rows, and the code bean keeps its codes unchanged.
        if (educationData == null) {
            //初始化
            educationData = new EducationBean(null);
            educationCodeValue = new EducationBean(null);
        } else {
            schoolItem.setValue(educationData.schoolName);
            educationItem.setValue(educationData.education);
            startTimeItem.setValue(educationData.startTime);
            endTimeItem.setValue(educationData.endTime);
            majorItem.setValue(educationData.major);
            secondMajorItem.setValue(educationData.secondMajor);
            certificateItem.setValue(educationData.certificateName);
            degreeItem.setValue(educationData.degree);
            rewardsItem.setValue(educationData.rewardsAndPunishment);
            remarksItem.setValue(educationData.remarks);
        }

        return items;
    }

    /**
     * Lists the table named by province when isTop, otherwise the one named by city. The second
     * level is not filtered by the first pick. The dialog is cancelable only at the top level.
     */
    private void showCascadeSelector(final AbsEditItem item, final String province, final String city, final boolean isTop) {
        String table = isTop ? province : city;
        final List<CodeItem> codeItems = RegionDao.getInstance().listCodeItems(table);
        String[] quantity = AddressUtil.toNames(codeItems);
        DialogUtils.showSelectDialogCancelable(getActivity(), "请选择" + item.getKey(), quantity, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String text, int index) {
                if (isTop) {
                    // The top pick replaces the stored code and text. It then reopens this method
                    // for the detail table unless the chosen name is "无".
                    ReflectUtils.setDeclaredField(educationCodeValue ,item.getTag(), codeItems.get(index).value);
                    item.setValue(text);

                    if (!codeItems.get(index).name.equals("无")) {
                        showCascadeSelector(item, province, city, false);
                    }
                } else {
                    // Reads the current code through a public-field accessor, then appends: top
                    // code a plus detail b gives "a|b" and text "A B".
                    String bak = (String) ReflectUtils.getPublicField(educationCodeValue, item.getTag());
                    ReflectUtils.setDeclaredField(educationCodeValue ,item.getTag(), bak + "|" + codeItems.get(index).value);
                    item.setValue(item.getValue() + " " + text);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        },isTop);

    }

    private void applyAutofilterResult(PickItem listItem, Intent data) {
        // The display text is always replaced, even when the result carries no code extras.
        listItem.setValue(data.getStringExtra("autofilter_result"));
        adapter.notifyDataSetChanged();
        // Code rule: selected only stores the selected code, and grade only stores the grade code.
        // With neither, the old code stays.
        if (data.hasExtra("autofilter_selected_valuecode")) {
            String valueCode = data.getStringExtra("autofilter_selected_valuecode");
            ReflectUtils.setDeclaredField(educationCodeValue ,listItem.getTag(), valueCode);
        }
        if (data.hasExtra("autofilter_grade_valuecode")) {
            String valueCode = data.getStringExtra("autofilter_grade_valuecode");
            ReflectUtils.setDeclaredField(educationCodeValue ,listItem.getTag(), valueCode);
        }
        // With both present this overwrites the two earlier writes: grade g and selected s give
        // "g|s".
        if (data.hasExtra("autofilter_grade_valuecode") && data.hasExtra("autofilter_selected_valuecode")) {
            String valueCode = data.getStringExtra("autofilter_grade_valuecode");
            String valueCodes = data.getStringExtra("autofilter_selected_valuecode");
            ReflectUtils.setDeclaredField(educationCodeValue ,listItem.getTag(), valueCode+"|"+valueCodes);
        }
    }

}
