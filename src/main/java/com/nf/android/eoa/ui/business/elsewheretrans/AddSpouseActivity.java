/*
 * Collects a spouse's details in a form built from list rows, each keyed by a tag. It keeps them
 * across visits in two SharedPreferences files: one holds the text shown in each row, the other
 * the code behind it. initView builds the rows, seeds both maps from the files and calls
 * loadSavedValues to push stored values back into the rows. onItemClick sends each row to a
 * picker, a dialog, a cascade selector or SimpleInfoSelectActivity, and results reach codeValues
 * through callbacks or through onActivityResult and applySelectionResult. The confirm button
 * checks the rows before saving and returning RESULT_OK, while back saves whatever non-empty
 * values exist without checks.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.IdCardValidator;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own row click listener; every tap goes through onItemClick, which matches the
 * clicked adapter item by identity against the held row fields.
 */
public class AddSpouseActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.list)
    ListView listView;

    /**
     * Renders items; notifyDataSetChanged is called after each value change made from a dialog or
     * result so the list redraws the new text.
     */
    private ListModuleAdapter<AbsListItem> adapter;
    /**
     * Row order of the form; the confirm and back handlers walk it in this order, so the first
     * empty required row in this list is the one reported.
     */
    private List<AbsListItem> items;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide which
     * PickItem receives the returned selection.
     */
    private static final int REQUEST_ACTIVITY_CODE_SCHOOL = 1;
    private static final int REQUEST_ACTIVITY_CODE_MAJOR = 2;
    private static final int REQUEST_ACTIVITY_CODE_NATIONALITY = 10;
    private static final int REQUEST_ACTIVITY_CODE_NATION = 11;

    /**
     * Kept as a field so the confirm handler can read the number for the ID-card check.
     */
    private InputItem papersNumItem;

    /**
     * SharedPreferences file holding the text shown in each row, keyed by row tag.
     */
    private static final String prefName = "com.nf.android.elsetrans.spouse.input";
    /**
     * SharedPreferences file holding the code behind each row under the same tags; for typed rows
     * the code equals the text, for picked rows it is the picker's code.
     */
    private static final String prefCodeName = "com.nf.android.elsetrans.spouse.code";
    /**
     * Tag-to-code map written to prefCodeName; filled by picker callbacks, toggle listeners and
     * the confirm and back handlers.
     */
    private HashMap<String, String> codeValues;
    /**
     * Tag-to-text map written to prefName.
     */
    private HashMap<String, String> inputValues;

    /**
     * Rows that onItemClick and the result handlers compare or update; several are declared as
     * AbsEditItem but built as PickItem or InputItem in initView.
     */
    private PickItem nationalityItem;
    private AbsEditItem graduationDateItem;
    private AbsEditItem degreeItem;
    private PickItem schoolItem;
    private PickItem majorItem;
    private AbsEditItem educationItem;
    private AbsEditItem regPlaceItem;
    private AbsEditItem nativePlaceItem;
    private PickItem nationItem;
    private AbsEditItem birthPlaceItem;
    private AbsEditItem birthDateItem;
    private AbsEditItem nameItem;
    private AbsEditItem papersTypeItem;
    private AbsEditItem genderItem;
    private AbsEditItem politicalStatusItem;
    private AbsEditItem detailAddressItem;
    private CheckboxItem agricultureToggle;
    private AbsEditItem policeStationItem;
    private AbsEditItem policeSecurityItem;
    private AbsEditItem registerOfficeItem;
    private CheckboxItem followMoveInToggle;

    @Override
    protected int getLayout() {
        return R.layout.activity_person_info_collection;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("配偶信息");
        titleBar.setTitleColor(Color.WHITE);
        // The right-side text works as the confirm button; its handler checks the rows, copies
        // their values into both maps, saves both files and closes with RESULT_OK.
        titleBar.showRightText(true)
                .setRightText("确定")
                .setRightTextColor(Color.WHITE)
                .setRightClickListener(v -> {
                    // Rows are checked in list order; at the first required row with empty text a
                    // toast names it by its key and the loop stops, so later rows are not copied
                    // and nothing is saved. For example an empty name row shows 姓名不能为空！.
                    boolean needSave = true;
                    for (int i = 0; i < items.size(); i++) {
                        AbsListItem item = items.get(i);
                        if (item instanceof AbsEditItem) {
                            AbsEditItem absEditItem = (AbsEditItem) item;
                            if (TextUtils.isEmpty(absEditItem.getValue()) && absEditItem.isMust()) {
                                needSave = false;
                                ToastUtils.showShortToast(absEditItem.getKey() + "不能为空！");
                                break;
                            }
                            // Typed rows have no separate code, so their text is stored as both
                            // code and display value.
                            if (item instanceof InputItem || item instanceof EditTextItem) {
                                codeValues.put(absEditItem.getTag(), absEditItem.getValue());
                                inputValues.put(absEditItem.getTag(), absEditItem.getValue());
                            } else if (item instanceof AbsEditItem) {
                                inputValues.put(absEditItem.getTag(), absEditItem.getValue());
                            }
                        }

                    }

                    //如果证件类型选的身份证，则要验证证件号是否合法
                    if ("01".equals(codeValues.get(papersTypeItem.getTag()))) {
                        if (!IdCardValidator.isValidIdCard(papersNumItem.getValue())) {
                            needSave = false;
                            ToastUtils.showShortToast("您所输入的身份证号不合法");
                            // Returning here skips both saves, so the stored files stay as they
                            // were.
                            return;
                        }
                    }

                    if (!needSave) {
                        return;
                    }

                    // Both files are written only after every check passed; the result Intent
                    // carries no extras, so the entered data lives in these two preference files.
                    savePreferences(prefCodeName, codeValues, true);
                    savePreferences(prefName, inputValues, true);

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Both maps start from the preference files, so values saved on an earlier visit survive
        // for rows this visit never touches and are written back on the next save. The casts
        // assume string entries, which is all savePreferences writes.
        codeValues = new HashMap<>();
        inputValues = new HashMap<>();
        SharedPreferences pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        inputValues.clear();
        inputValues.putAll((Map<? extends String, ? extends String>) pref.getAll());
        SharedPreferences prefCode = getSharedPreferences(prefCodeName, Context.MODE_PRIVATE);
        codeValues.clear();
        codeValues.putAll((Map<? extends String, ? extends String>) prefCode.getAll());
        items = new ArrayList<>();
        StyledTextItem basicInfoItem = new StyledTextItem(getActivity(), "基本信息", getResources().getColor(R.color.color_EB4939));
        basicInfoItem.setGravity(Gravity.LEFT);
        basicInfoItem.setTextSizeRes(R.dimen.texts_size_16);
        items.add(basicInfoItem);

        // Each tag is the row's key in both maps and both files; changing a tag orphans the value
        // saved under the old one.
        nameItem = new InputItem(this, "姓名", true, "请输入");
        nameItem.setTag("userName");
        items.add(nameItem);

        papersTypeItem = new PickItem(getActivity(), "证件类型", true, "请选择");
        papersTypeItem.setTag("papersType");
        items.add(papersTypeItem);

        papersNumItem = new InputItem(getActivity(), "证件号码", true, "请输入");
        // Limits typed characters to ASCII letters and digits.
        papersNumItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        papersNumItem.setTag("papersNum");
        items.add(papersNumItem);

        genderItem = new PickItem(getActivity(), "性别", true, "请选择");
        genderItem.setTag("gender");
        items.add(genderItem);

        nationItem = new PickItem(getActivity(), "民族", true, "请选择");
        nationItem.setTag("nation");
        items.add(nationItem);

        birthDateItem = new PickItem(getActivity(), "出生日期", true, "请选择");
        birthDateItem.setTag("birth");
        items.add(birthDateItem);

        birthPlaceItem = new PickItem(getActivity(), "出生地", true, "请选择");
        birthPlaceItem.setTag("address");
        items.add(birthPlaceItem);

        nativePlaceItem = new PickItem(getActivity(), "籍贯", true, "请选择");
        nativePlaceItem.setTag("nativePlace");
        items.add(nativePlaceItem);

        politicalStatusItem = new PickItem(getActivity(), "政治面貌", true, "请选择");
        politicalStatusItem.setTag("political");
        items.add(politicalStatusItem);

        // This is the only row built with the required flag false, so an empty nationality passes
        // the confirm check.
        nationalityItem = new PickItem(getActivity(), "国藉", false, "请选择");
        nationalityItem.setTag("nationality");
        items.add(nationalityItem);

        followMoveInToggle = new CheckboxItem(getActivity(), "是否随迁");
        followMoveInToggle.setTag("isFollowMovein");
        // The listener flips the toggle and records 1 or 0 in codeValues; this class never puts
        // this toggle's state into inputValues, so it is saved to the code file only.
        followMoveInToggle.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followMoveInToggle.setChecked2(!followMoveInToggle.isChecked());
                codeValues.put(followMoveInToggle.getTag(), followMoveInToggle.isChecked() ? "1" : "0");
            }
        }, new int[]{R.id.bu_toggle});
        // Records the starting state up front, so the code file gets a value even if the toggle is
        // never tapped; loadSavedValues replaces it when a saved value exists.
        codeValues.put(followMoveInToggle.getTag(), followMoveInToggle.isChecked() ? "1" : "0");

        items.add(followMoveInToggle);

        StyledTextItem edBasicInfoItem = new StyledTextItem(getActivity(), "学历与资格证书信息", getResources().getColor(R.color.color_EB4939));
        edBasicInfoItem.setGravity(Gravity.LEFT);
        edBasicInfoItem.setTextSizeRes(R.dimen.texts_size_16);
        items.add(edBasicInfoItem);

        schoolItem = new PickItem(getActivity(), "毕业院校", true, "请选择");
        schoolItem.setTag("school");
        items.add(schoolItem);

        majorItem = new PickItem(getActivity(), "专业", true, "请输入");
        majorItem.setTag("major");
        items.add(majorItem);

        graduationDateItem = new PickItem(getActivity(), "毕业时间", true, "请选择");
        graduationDateItem.setTag("graduationDate");
        items.add(graduationDateItem);

        educationItem = new PickItem(getActivity(), "学历", true, "请选择");
        educationItem.setTag("education");
        items.add(educationItem);

        degreeItem = new PickItem(getActivity(), "学位", true, "请选择");
        degreeItem.setTag("degree");
        items.add(degreeItem);

        StyledTextItem regInfoItem = new StyledTextItem(getActivity(), "原户口信息", getResources().getColor(R.color.color_EB4939));
        regInfoItem.setGravity(Gravity.LEFT);
        regInfoItem.setTextSizeRes(R.dimen.texts_size_16);
        items.add(regInfoItem);

        registerOfficeItem = new PickItem(getActivity(), "登记机关", true, "请选择");
        registerOfficeItem.setTag("accountRegisterOffice");
        items.add(registerOfficeItem);

        policeSecurityItem = new InputItem(getActivity(), "公安局", true, "请输入");
        policeSecurityItem.setTag("policeSecurity");
        items.add(policeSecurityItem);

        policeStationItem = new InputItem(getActivity(), "派出所", true, "请输入");
        policeStationItem.setTag("policeStation");
        items.add(policeStationItem);

        regPlaceItem = new PickItem(getActivity(), "户口所在地", true, "请选择");
        regPlaceItem.setTag("regPlace");
        items.add(regPlaceItem);

        detailAddressItem = new InputItem(getActivity(), "详细地址", true, "请输入");
        detailAddressItem.setTag("detailAddress");
        items.add(detailAddressItem);

        agricultureToggle = new CheckboxItem(getActivity(), "是否农业户口");
        // Starts checked, so a first visit records 1 for this toggle in both maps.
        agricultureToggle.setChecked2(true);
        // This toggle is mirrored into inputValues as well as codeValues, so it is saved to both
        // files.
        agricultureToggle.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agricultureToggle.setChecked2(!agricultureToggle.isChecked());
                codeValues.put(agricultureToggle.getTag(), agricultureToggle.isChecked() ? "1" : "0");

                inputValues.put(agricultureToggle.getTag(), !agricultureToggle.isChecked() ? "0" : "1");
            }
        }, new int[]{R.id.bu_toggle});
        // The tag is set after the listener is attached but before any put, and the listener reads
        // the tag only when tapped, so every write uses this tag.
        agricultureToggle.setTag("agricultureAccount");
        codeValues.put(agricultureToggle.getTag(), agricultureToggle.isChecked() ? "1" : "0");
        inputValues.put(agricultureToggle.getTag(), !agricultureToggle.isChecked() ? "0" : "1");
        items.add(agricultureToggle);

        // Runs after all rows exist and before the adapter is attached, so the list first draws
        // with the saved values.
        loadSavedValues();

        adapter = new ListModuleAdapter<>(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.lightBackground));
    }

    /**
     * Reads both preference files and pushes saved text into each edit row and saved codes into
     * codeValues.
     */
    private void loadSavedValues() {
        SharedPreferences pref = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences prefCodeName = getActivity().getSharedPreferences(AddSpouseActivity.prefCodeName, Context.MODE_PRIVATE);
        Map<String, ?> saved = pref.getAll();
        Map<String, ?> codeValuesTemp = prefCodeName.getAll();
        for (AbsListItem item : items) {
            if (item instanceof AbsEditItem) {
                AbsEditItem absEditItem = (AbsEditItem) item;
                // Each edit row's code entry is overwritten with the stored code, which is null
                // for a tag never saved; the row text is set the same way from the text file.
                codeValues.put(item.getTag(), (String) codeValuesTemp.get(absEditItem.getTag()));
                absEditItem.setValue((String) saved.get(absEditItem.getTag()));
            } else {
                // Toggles are restored only when a non-empty code was saved, so a first visit
                // keeps the defaults set in initView.
                if (item instanceof CheckboxItem) {
                    CheckboxItem checkboxItem = (CheckboxItem) item;
                    String tag = item.getTag();
                    String val = (String) codeValuesTemp.get(tag);
                    if (!TextUtils.isEmpty(val)) {
                        codeValues.put(tag, val);
                        // inputValues changes only for tags it already holds; the agriculture
                        // toggle is always there by now, since initView puts it before this runs.
                        if (inputValues.containsKey(tag)) {
                            inputValues.put(tag, val);
                        }
                        checkboxItem.setChecked2("1".equals(val));
                    }
                }
            }
        }
    }

    /**
     * Writes each map entry as a string into the named file; keys absent from the map stay
     * untouched in the file, so entries are never removed. Either value of override runs the same
     * writes.
     */
    private void savePreferences(String fileName, HashMap<String, String> keyValues, boolean override) {
        SharedPreferences pref = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (override) {
            Set<Map.Entry<String, String>> entrys = keyValues.entrySet();
            Iterator<Map.Entry<String, String>> it = entrys.iterator();
            for (; it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                editor.putString(entry.getKey(), entry.getValue());
            }
        } else {
            Set<Map.Entry<String, String>> entrys = keyValues.entrySet();
            Iterator<Map.Entry<String, String>> it = entrys.iterator();
            for (; it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                editor.putString(entry.getKey(), entry.getValue());
            }
        }

        // commit writes synchronously, so the data is stored before finish or super.onBackPressed
        // closes the screen.
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so leaving SimpleInfoSelectActivity without a pick leaves the
        // row and its code unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_ACTIVITY_CODE_SCHOOL == requestCode) {
                applySelectionResult(schoolItem, data);
            } else if (REQUEST_ACTIVITY_CODE_MAJOR == requestCode) {
                applySelectionResult(majorItem, data);
            } else if (REQUEST_ACTIVITY_CODE_NATIONALITY == requestCode) {
                applySelectionResult(nationalityItem, data);
            } else if (REQUEST_ACTIVITY_CODE_NATION == requestCode) {
                applySelectionResult(nationItem, data);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Leaving by back saves without the required-field or ID check, so a partly filled form is
        // kept for the next visit.
        for (int i = 0; i < items.size(); i++) {
            AbsListItem item = items.get(i);
            if (item instanceof AbsEditItem) {
                AbsEditItem absEditItem = (AbsEditItem) item;
                // Empty rows are skipped, so their map entries, loaded from the files, keep the
                // earlier saved value instead of being cleared.
                if (TextUtils.isEmpty(absEditItem.getValue())) {
                    continue;
                }
                if (item instanceof InputItem || item instanceof EditTextItem) {
                    codeValues.put(absEditItem.getTag(), absEditItem.getValue());
                    inputValues.put(absEditItem.getTag(), absEditItem.getValue());
                } else if (item instanceof PickItem) {
                    inputValues.put(absEditItem.getTag(), absEditItem.getValue());
                }
            }
        }
        savePreferences(prefName, inputValues, false);
        savePreferences(prefCodeName, codeValues, false);
        // Saving comes first; super.onBackPressed then finishes the activity without setting
        // RESULT_OK.
        super.onBackPressed();
    }

    /**
     * Shows the result picked in SimpleInfoSelectActivity and stores its code value.
     */
    private void applySelectionResult(PickItem pickItem, Intent data) {
        // The row text is set from autofilter_result even when no code extra arrives, in which
        // case the row's earlier code stays in codeValues.
        String value = data.getStringExtra("autofilter_result");
        pickItem.setValue(value);
        adapter.notifyDataSetChanged();
        if (data.hasExtra("autofilter_selected_valuecode")) {
            String code = data.getStringExtra("autofilter_selected_valuecode");
            codeValues.put(pickItem.getTag(), code);
        }
        if (data.hasExtra("autofilter_grade_valuecode")) {
            String code = data.getStringExtra("autofilter_grade_valuecode");
            codeValues.put(pickItem.getTag(), code);
        }
        // Runs last, so when both extras are present the stored code becomes grade, a bar, then
        // the selected code, e.g. A and B give A|B, replacing the single codes written just above.
        if (data.hasExtra("autofilter_grade_valuecode") && data.hasExtra("autofilter_selected_valuecode")) {
            String grade = data.getStringExtra("autofilter_grade_valuecode");
            String major = data.getStringExtra("autofilter_selected_valuecode");
            codeValues.put(pickItem.getTag(), grade + "|" + major);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by identity against the held fields; the order of this chain matters
        // because the guard further down sends the four region rows to the address dialog.
        Object itemObj = adapter.getItem(position);
        if (itemObj == genderItem) {
            // The picker receives the row itself; the callback stores the returned value as that
            // row's code.
            ListItemPicker.showAddressPicker(getActivity(), genderItem, "SEX", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean success, String value) {
                    codeValues.put(genderItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (papersTypeItem == itemObj) {
            ListItemPicker.showAddressPicker(getActivity(), papersTypeItem, "CERTIFICATE_TYPE", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean success, String value) {
                    codeValues.put(papersTypeItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (politicalStatusItem == itemObj) {
            ListItemPicker.showAddressPicker(getActivity(), politicalStatusItem, "POLITICALSTATUS", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean success, String value) {
                    codeValues.put(politicalStatusItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (itemObj == nationalityItem) {
            // Country and nation open SimpleInfoSelectActivity; the type extra selects the code
            // list and the request code routes the result back to the matching row.
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "国藉");
            intent.putExtra("autofilter_input_hint", "请输入国家名称");
            intent.putExtra("type", "COUNTRY");
            startActivityForResult(intent, REQUEST_ACTIVITY_CODE_NATIONALITY);
        } else if (itemObj == nationItem) {
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "民族");
            intent.putExtra("autofilter_input_hint", "请输入民族名称");
            intent.putExtra("type", "NATION");
            startActivityForResult(intent, REQUEST_ACTIVITY_CODE_NATION);
        } else if (educationItem == itemObj) {
            // A two-step pick: the first dialog sets the top-level text and code, then the detail
            // list for that code is looked up by listCodeItemsByType.
            List<CodeItem> codeItems = RegionDao.getInstance().listCodeItems("EDUCATION");
            String[] items = AddressUtil.toNameArray(codeItems);
            DialogUtils.showSelectDialog(this, "请选择学历" + educationItem.getKey(), items, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String value, int idx) {
                    educationItem.setValue(value);
                    codeValues.put(educationItem.getTag(), codeItems.get(idx).value);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();

                    String educationCode = codeItems.get(idx).value;
                    List<CodeItem> codeDetailItems = RegionDao.getInstance().listCodeItemsByType("EDUCATION_DETAIL", educationCode);
                    // With no detail entries the top-level pick is final.
                    if (codeDetailItems == null || codeDetailItems.size() == 0) {
                        return;
                    }
                    String[] detailItems = AddressUtil.toNameArray(codeDetailItems);

                    DialogUtils.showSelectDialogCancelable(getActivity(), "请选择学历详情" + educationItem.getKey(), detailItems, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemSelect(Dialog dialog, String value, int idx) {
                            String codeValue = codeValues.get(educationItem.getTag());
                            // The detail code is appended after a bar and its name after a dash,
                            // e.g. code X with detail code Y gives X|Y and text top-detail.
                            codeValues.put(educationItem.getTag(), codeValue + "|" + codeDetailItems.get(idx).value);
                            educationItem.setValue(educationItem.getValue() + "-" + value);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }, false);
                }
            });
        } else if (degreeItem == itemObj) {
            showCascadeSelector(degreeItem, "DEGREE", "DEGREE_DETAIL", true);
        } else if (itemObj != regPlaceItem && itemObj != registerOfficeItem
                && itemObj != birthPlaceItem && itemObj != nativePlaceItem) {
            // Rows not matched above that are not region rows land here; rows matching none of
            // these cases, such as the typed rows, do nothing on click.
            if (graduationDateItem == itemObj) {
                // The boolean passed to showDatePicker differs between graduation and birth date;
                // each callback stores the picked value as code only when success is true.
                ListItemPicker.showDatePicker(getActivity(), graduationDateItem, true, new ListItemPicker.SelectCallback() {
                    @Override
                    public void onSelected(boolean success, String value) {
                        if (success) {
                            codeValues.put(graduationDateItem.getTag(), value);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (birthDateItem == itemObj) {
                ListItemPicker.showDatePicker(getActivity(), birthDateItem, false, new ListItemPicker.SelectCallback() {
                    @Override
                    public void onSelected(boolean success, String value) {
                        if (success) {
                            codeValues.put(birthDateItem.getTag(), value);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (schoolItem == itemObj) {
                Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
                intent.putExtra("autofilter_title", "学校名称");
                intent.putExtra("autofilter_right_text", "完成");
                intent.putExtra("autofilter_input_hint", "请输入学校名称");
                intent.putExtra("type", "GRADUATEINSTITUTIONS_CODE");
                startActivityForResult(intent, REQUEST_ACTIVITY_CODE_SCHOOL);
            } else if (majorItem == itemObj) {
                // Only the major search also passes edit_pick_name.
                Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
                intent.putExtra("autofilter_title", "专业");
                intent.putExtra("autofilter_right_text", "完成");
                intent.putExtra("autofilter_input_hint", "请输入专业名称");
                intent.putExtra("edit_pick_name", "专业级别");
                intent.putExtra("type", "GRADUATEINMAJOR_CODE");
                startActivityForResult(intent, REQUEST_ACTIVITY_CODE_MAJOR);
            } else if (educationItem == itemObj) {
                List<CodeItem> codeItems = RegionDao.getInstance().listCodeItems("EDUCATION");
                String[] items = AddressUtil.toNameArray(codeItems);
                DialogUtils.showSelectDialog(getActivity(), "请选择学历" + educationItem.getKey(), items, new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemSelect(Dialog dialog, String value, int idx) {
                        educationItem.setValue(value);
                        codeValues.put(educationItem.getTag(), codeItems.get(idx).value);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();

                        String educationCode = codeItems.get(idx).value;
                        List<CodeItem> codeDetailItems = RegionDao.getInstance().listCodeItemsByType("EDUCATION_DETAIL", educationCode);
                        if (codeDetailItems == null || codeDetailItems.size() == 0) {
                            return;
                        }
                        String[] detailItems = AddressUtil.toNameArray(codeDetailItems);

                        DialogUtils.showSelectDialogCancelable(getActivity(), "请选择学历详情" + educationItem.getKey(), detailItems, new DialogUtils.ItemSelectListener() {
                            @Override
                            public void onItemSelect(Dialog dialog, String value, int idx) {
                                String codeValue = codeValues.get(educationItem.getTag());
                                codeValues.put(educationItem.getTag(), codeValue + "|" + codeDetailItems.get(idx).value);
                                educationItem.setValue(educationItem.getValue() + "-" + value);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }, false);
                    }
                });
            } else if (degreeItem == itemObj) {
                showCascadeSelector(degreeItem, "DEGREE", "DEGREE_DETAIL", true);
            }
        } else {
            // region pickers: show the full region path, store the code of the deepest level
            final PickItem pickItem = (PickItem) itemObj;
            // The four region rows are built as PickItem, so this cast holds for each of them.
            DialogUtils.showAddressDialog(this, new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... selectedItems) {
                    StringBuffer strbuf = new StringBuffer();
                    CodeItem selectedItem = null;
                    // Null levels are skipped; each non-null name is followed by a space, so
                    // levels A, B, C give the text "A B C " with a trailing space, and
                    // selectedItem ends as C.
                    for (CodeItem s : selectedItems) {
                        if (s != null) {
                            strbuf.append(s.name).append(" ");
                            selectedItem = s;
                        }
                    }
                    pickItem.setValue(strbuf.toString());
                    codeValues.put(pickItem.getTag(), selectedItem.value);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
    }

    // Picks from the top list first; unless "无" is picked, the detail list follows and its code is appended
    private void showCascadeSelector(AbsEditItem item, String codeType, String detailType, boolean isTop) {
        // With isTop true it lists codeType and replaces the row's code and text; the recursive
        // call with isTop false lists detailType and appends to them.
        final boolean top = isTop;
        final String itemCodeType = top ? codeType : detailType;
        final AbsEditItem absEditItem = item;
        List<CodeItem> codeItems = RegionDao.getInstance().listCodeItems(itemCodeType);
        final List<CodeItem> finalCodeItems = codeItems;
        String[] items = AddressUtil.toNameArray(codeItems);
        DialogUtils.showSelectDialogCancelable(this, "请选择" + absEditItem.getKey(), items, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String value, int idx) {
                if (top) {
                    codeValues.put(absEditItem.getTag(), finalCodeItems.get(idx).value);
                    absEditItem.setValue(value);
                    // Picking the entry named 无 ends the cascade with the top-level code alone,
                    // e.g. code D stays D; any other pick opens the detail dialog, whose choice E
                    // turns the code into D|E and the text into top-detail.
                    if (!finalCodeItems.get(idx).name.equals("无")) {
                        showCascadeSelector(absEditItem, codeType, detailType, false);
                    }
                } else {
                    String codeValue = codeValues.get(absEditItem.getTag());
                    codeValues.put(absEditItem.getTag(), codeValue + "|" + finalCodeItems.get(idx).value);
                    absEditItem.setValue(absEditItem.getValue() + "-" + value);
                }
                // Both steps refresh the list and close their own dialog; on the top step the
                // detail dialog is opened before the top dialog is dismissed.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }, false);

    }
}
