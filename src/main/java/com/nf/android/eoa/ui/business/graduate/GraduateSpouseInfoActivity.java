/*
 * Collects a graduate's spouse details in a list form and stores them as a GraduateSpouseBean
 * under the preferences key that GraduateTabActivity reads when it submits. initView loads any
 * saved bean, builds the rows, fills them from the bean and attaches the adapter. Each row's tag
 * is used as a bean field name, so the pickers write a code into that field and the shown text
 * into the field named tag plus "Name" through ReflectUtils as soon as a choice is made. The title
 * bar's confirm button checks the required rows, copies typed text into the bean, saves it and
 * returns RESULT_OK.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.utils.ReflectUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles row taps through onItemClick. Every edit value ends up in the single spouse bean, which
 * is only written to preferences once confirm passes its checks.
 */
public class GraduateSpouseInfoActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Rows in display order. The confirm check walks this list, so a row added here is validated
     * only if it is an AbsEditItem.
     */
    private List<AbsListItem> items;
    private ListModuleAdapter<AbsListItem> adapter;

    @BindView(R.id.listView)
    ListView listView;

    private InputItem userNameItem;
    private InputItem ageItem;
    private PickItem genderItem;
    private PickItem educationItem;
    private PickItem degreeItem;
    private PickItem qualificationItem;
    private PickItem registrationPlaceItem;
    private InputItem detailAddressItem;

    /**
     * Working copy of the spouse data, changed by reflection. It is never null once initView has
     * run.
     */
    private GraduateSpouseBean spouse;
    @Override
    public void initView(Bundle savedInstanceState) {
        // Reopening the screen shows earlier answers, because the bean saved by the confirm button
        // is read back under the same key.
        spouse = (GraduateSpouseBean) PrefsUtil.get("com.nf.android.graduate.mate.code");
        if (null == spouse)
            spouse = new GraduateSpouseBean();

        items = new ArrayList<>();
        items.add(new DividerItem(this,13));
        userNameItem = new InputItem(this, "配偶姓名", true, "请输入");
        // Every tag must match a field of GraduateSpouseBean. Picker rows also need a matching
        // field named tag plus "Name", or the reflective writes have no field to set.
        userNameItem.setTag("userName");
        items.add(userNameItem);
        ageItem = new InputItem(this, "年龄", true, "请输入");
        ageItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        ageItem.setTag("age");
        items.add(ageItem);
        genderItem = new PickItem(this, "性别", true, "请选择");
        genderItem.setTag("gender");
        items.add(genderItem);
        educationItem = new PickItem(this, "学历", true, "请选择");
        educationItem.setTag("education");
        items.add(educationItem);
        degreeItem = new PickItem(this, "学位", true, "请选择");
        degreeItem.setTag("degree");
        items.add(degreeItem);
        qualificationItem = new PickItem(this, "专业技术资格", true, "请选择");
        qualificationItem.setTag("qualificationTechnology");
        items.add(qualificationItem);
        registrationPlaceItem = new PickItem(this, "户口所在地", true, "请选择");
        registrationPlaceItem.setTag("registrationPlace");
        items.add(registrationPlaceItem);
        detailAddressItem = new InputItem(this, "详细地址", true, "请输入");
        detailAddressItem.setTag("detailAddress");
        items.add(detailAddressItem);
        // Must run after all rows exist, since it sets their values directly.
        bindFormValues();

        adapter = new ListModuleAdapter<>(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.main_background));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 is the one the qualification row starts SimpleInfoSelectActivity with.
        // Results with any other code or any other result code are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6://专业技术资格
                    applyAutofilterResult(qualificationItem, data);
                    break;
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The branches below compare by identity against the row fields, so the position in the
        // list does not matter.
        Object item = adapter.getItem(position);

        if (item == genderItem) {
            // The picker gets genderItem itself, so the callback reads the display text back from
            // that row after the choice.
            ListItemPicker.showAddressPicker(getActivity(), genderItem,"SEX", new ListItemPicker.SelectCallback(){

                @Override
                public void onSelected(boolean canceled, String value) {
                    ReflectUtils.setDeclaredField(spouse,genderItem.getTag(),value);
                    ReflectUtils.setDeclaredField(spouse,genderItem.getTag() + "Name",genderItem.getValue());
                    adapter.notifyDataSetChanged();
                }

            });
        } else if (item == educationItem) {
            // Education is picked in two steps. First a level code is chosen, then, if the detail
            // table has entries filtered by that code, a detail code is chosen.
            final List<CodeItem> educationCodes = RegionDao.getInstance().listCodeItems("EDUCATION");
            final String[] educations = AddressUtil.toNames(educationCodes);

            DialogUtils.showSelectDialog(this, "请选择学历" + educationItem.getKey(), educations, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(final Dialog dialog, String selectedText, final int selectedIndex) {
                    educationItem.setValue(selectedText);

                    // The level code is stored at once, so cancelling the detail dialog leaves a
                    // valid level-only value.
                    ReflectUtils.setDeclaredField(spouse,educationItem.getTag(),educationCodes.get(selectedIndex).value);
                    ReflectUtils.setDeclaredField(spouse,educationItem.getTag() + "Name",educationItem.getValue());
                    adapter.notifyDataSetChanged();

                    dialog.dismiss();

                    String key = educationCodes.get(selectedIndex).value;
                    final List<CodeItem> educationDetailCodes = RegionDao.getInstance().searchByFilter("EDUCATION_DETAIL",key);
                    if (educationDetailCodes != null && educationDetailCodes.size() != 0) {
                        final String[] educationDetails = AddressUtil.toNames(educationDetailCodes);
                        DialogUtils.showSelectDialogCancelable(GraduateSpouseInfoActivity.this, "请选择学历详情" + educationItem.getKey(), educationDetails, new DialogUtils.ItemSelectListener() {
                            @Override
                            public void onItemSelect(final Dialog dialog, final String detail, final int position) {
                                // The detail name is appended to the shown text and its code to
                                // the stored one with a "|" separator. For example, level code "A"
                                // followed by detail code "B" stores "A|B".
                                educationItem.setValue(educationItem.getValue() + " " + detail);

                                String value = String.valueOf(ReflectUtils.getDeclaredField2(spouse, educationItem.getTag()));
                                ReflectUtils.setDeclaredField(spouse,educationItem.getTag(),value + "|" + educationDetailCodes.get(position).value);
                                ReflectUtils.setDeclaredField(spouse,educationItem.getTag() + "Name",educationItem.getValue());
                                adapter.notifyDataSetChanged();

                                dialog.dismiss();
                            }
                        },false);
                    }
                }
            });
        } else if (item == degreeItem) {
            // Degree uses the shared two-level selector. Its second level lists every
            // DEGREE_DETAIL code rather than a list filtered by the first choice.
            showSelector(degreeItem, "DEGREE", "DEGREE_DETAIL", true);
        } else if (item == qualificationItem) {
            Intent intent = new Intent(this, SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "专业技术资格");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请选择或输入专业技术资格");
            intent.putExtra("edit_pick_name", "专业技术资格");
            intent.putExtra("type", "TECHNICALQUALIFICATION");
            // The result comes back through onActivityResult with code 6 and is applied by
            // applyAutofilterResult.
            startActivityForResult(intent, 6);
        } else if (item == registrationPlaceItem) {
            final PickItem registrationPlace = (PickItem) item;
            DialogUtils.showAddressDialog(GraduateSpouseInfoActivity.this, new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... codes) {
                    // Builds the display text from each non-null level's name followed by a space.
                    // smallestCode ends as the last non-null level. For example, a province, a
                    // city and a null give "P C " and store the city's code.
                    StringBuffer sb = new StringBuffer();
                    CodeItem smallestCode = null;
                    for (CodeItem code : codes) {
                        if (code != null) {
                            sb.append(code.name);
                            sb.append(" ");

                                smallestCode = code;
                        }
                    }

                    registrationPlace.setValue(sb.toString());
                    ReflectUtils.setDeclaredField(spouse,registrationPlace.getTag(),smallestCode.value);
                    ReflectUtils.setDeclaredField(spouse,registrationPlace.getTag() + "Name",registrationPlace.getValue());
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("配偶信息").setTitleColor(Color.WHITE).setLeftVisible(true).setRightText("确定").setRightTextColor(Color.WHITE).setRightClickListener(v -> {
            // Every empty required row gets its own toast, so several may show at once. Picker
            // rows are not copied here because their fields were already set when they were
            // chosen.
            boolean hasError = false;
            for (int i = 0; i < items.size(); i++) {
                AbsListItem item = items.get(i);
                if (item instanceof AbsEditItem) {
                    AbsEditItem editItem = (AbsEditItem) item;
                    if (TextUtils.isEmpty(editItem.getValue()) && editItem.isMust()) {
                        String tipText = editItem.getKey() + "不能为空！";
                        // The detail-address message is prefixed with the registration-place label
                        // instead of the row's own label.
                        if (detailAddressItem == editItem) {
                            tipText = registrationPlaceItem.getKey() + "详细地址不能为空！";
                        }
                        ToastUtils.showShortToast(tipText);
                        hasError = true;
                    } else {
                        if(item instanceof InputItem || item instanceof EditTextItem){
                            // Age is the only numeric field. It is parsed to int before the
                            // reflective write, and text that is not an integer blocks saving.
                            if(item == ageItem){
                                try {
                                    ReflectUtils.setDeclaredField(spouse,editItem.getTag(),Integer.parseInt(editItem.getValue()));
                                } catch (NumberFormatException e) {
                                    ToastUtils.showShortToast(editItem.getKey() + "格式不正确！");
                                    hasError = true;
                                }
                            }else{
                                ReflectUtils.setDeclaredField(spouse,editItem.getTag(),editItem.getValue());
                            }
                        }
                    }
                }
            }

            // Nothing is saved or returned while any check fails, so the screen stays open for
            // correction.
            if(!hasError){
                PrefsUtil.put("com.nf.android.graduate.mate.code",spouse);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    private void bindFormValues(){
        userNameItem.setValue(spouse.userName);
        // An age of -1 means no age was entered, so the row is shown empty instead of showing -1.
        ageItem.setValue(spouse.age != -1 ? "" + spouse.age : "");
        genderItem.setValue(spouse.genderName);
        educationItem.setValue(spouse.educationName);
        degreeItem.setValue(spouse.degreeName);
        qualificationItem.setValue(spouse.qualificationTechnologyName);
        registrationPlaceItem.setValue(spouse.registrationPlaceName);
        detailAddressItem.setValue(spouse.detailAddress);
    }
    /**
     * Shows one level of a code list for a picker row. The first level (isA true) lists aCode,
     * stores the chosen code and its name, then calls itself for the bCode list. The second level
     * appends the name and adds the code after "|".
     */
    private void showSelector(AbsEditItem pickItem, String aCode, String bCode, boolean isA){
        final AbsEditItem item = pickItem;
        final boolean isFirstLevel = isA;
        final String typeCode = aCode;
        final String detailTypeCode = bCode;

        // The same method serves both levels, so this flag decides which code table to list.
        final String typeName = isFirstLevel ? typeCode : detailTypeCode;
        final List<CodeItem> codes = RegionDao.getInstance().listCodeItems(typeName);
        final String[] names = AddressUtil.toNames(codes);
        DialogUtils.showSelectDialogCancelable(GraduateSpouseInfoActivity.this, "请选择" + item.getKey(), names, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(final Dialog dialog, String selectedText, final int selectedIndex) {

                if (isFirstLevel) {
                    item.setValue(selectedText);
                    ReflectUtils.setDeclaredField(spouse,item.getTag(),codes.get(selectedIndex).value);
                    ReflectUtils.setDeclaredField(spouse,item.getTag() + "Name",item.getValue());

                    // Skips the detail level when the chosen first-level name equals the literal
                    // checked here. In that case only the first-level code is kept.
                    if(!codes.get(selectedIndex).name.equals("无")){
                        showSelector(item,typeCode,detailTypeCode,false);
                    }

                } else {
                    // The stored value is read back by reflection so that the detail code is
                    // joined to the first-level code already saved.
                    item.setValue(item.getValue() + " " + selectedText);

                    String value = String.valueOf(ReflectUtils.getDeclaredField2(spouse, item.getTag()));
                    ReflectUtils.setDeclaredField(spouse,item.getTag(),value + "|" + codes.get(selectedIndex).value);
                    ReflectUtils.setDeclaredField(spouse,item.getTag() + "Name",item.getValue());

                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        },isFirstLevel);
    }

    /**
     * Applies the result of the autofilter screen. The shown text and the Name field always come
     * from autofilter_result.
     */
    private void applyAutofilterResult(PickItem pickItem, Intent data) {// 应用自动填充结果
        PickItem item = pickItem;
        item.setValue(data.getStringExtra("autofilter_result"));
        ReflectUtils.setDeclaredField(spouse,item.getTag() + "Name", item.getValue());
        adapter.notifyDataSetChanged();
        // When both codes are present, the grade write below overwrites the selected code, and the
        // final block then stores "grade|selected". For example, grade "G" and selected "S" give
        // "G|S".
        if (data.hasExtra("autofilter_selected_valuecode")) {
            String selected = data.getStringExtra("autofilter_selected_valuecode");
            ReflectUtils.setDeclaredField(spouse,item.getTag(), selected);
        }
        if (data.hasExtra("autofilter_grade_valuecode")) {
            String selected = data.getStringExtra("autofilter_grade_valuecode");
            ReflectUtils.setDeclaredField(spouse,item.getTag(), selected);
        }


        if (data.hasExtra("autofilter_grade_valuecode") && data.hasExtra("autofilter_selected_valuecode")) {
            String code1 = data.getStringExtra("autofilter_grade_valuecode");
            String code2 = data.getStringExtra("autofilter_selected_valuecode");

            ReflectUtils.setDeclaredField(spouse,item.getTag(), code1 + "|" + code2);
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_list_layout;
    }
}
