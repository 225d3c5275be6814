/*
 * Builds the first page of a relocation application form as a ListView of list-module rows. Each
 * row's tag keys two maps: inputValues holds the text shown and codeValues holds the value to
 * submit. onActivityCreated creates the rows in a fixed order, then restoreSavedValues refills
 * them from two SharedPreferences files and overrides several rows with UserInfoBean values before
 * the adapter is attached. Row taps open pickers, dialogs or a selection activity, and their
 * results update both maps. The save button checks the fields, writes both files and passes
 * codeValues to the callback, while back press writes the files without any checks.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.nf.android.common.base.BaseFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.ResultCallback;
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

/**
 * @desc 异地搬迁申请第一页表单
 */
public class ElsewhereTransFirstPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set by ElsewhereTransFirstPageFragment_ViewBinding from the layout's
     * elsetrans_1stpage_listview and holds every form row.
     */
    @BindView(R.id.elsetrans_1stpage_listview)
    ListView listView;

    /**
     * Created at the end of onActivityCreated over listItems; each picker callback calls
     * notifyDataSetChanged on it so the row text refreshes.
     */
    private ListModuleAdapter adapter;

    /**
     * Row order is fixed by onActivityCreated, and marriageDateItem goes in at index 16, so adding
     * or removing rows before it shifts that index.
     */
    private List<AbsListItem> listItems;

    /**
     * 个人信息部分
     */
    private InputItem userNameItem;//姓名
    private PickItem papersTypeItem;//证件类型
    private InputItem papersNumItem;//证件号码
    private PickItem genderItem;//性别
    private PickItem birthItem;//出生日期
    private PickItem addressItem;//出生地
    private PickItem nativePlaceItem;//籍贯
    private PickItem nationItem;//民族
    private PickItem politicalItem;//政治面貌
    private PickItem maritalStatusItem;//婚姻状况
    /**
     * Left out of listItems when the form is built; it is inserted and removed by the marital
     * status handling.
     */
    private PickItem marriageDateItem;//结婚日期
    /**
     * Optional (isMust false) and preset to 中国 with code CHN.
     */
    private PickItem nationalityItem;//国籍
    private InputItem phoneItem;//手机号码

    /**
     * 其它信息部分
     */
    private PickItem transferTypeItem;//调动情况
    /**
     * Checkbox rows live only in codeValues, as "1" when checked and "0" otherwise, and are
     * restored from the code preference file.
     */
    private CheckboxItem campFamilyItem;//是否随军家属
    private CheckboxItem followMoveinItem;//是否有随迁
    private CheckboxItem familyPlanItem;//符合计划生育

    /**
     * inputValues保存各项显示的文本，codeValues保存提交用的值，两者都会写入SharedPreference以便恢复表单
     */
    private Map<String, String> codeValues = new HashMap<>();
    /**
     * On restore, a row is refilled only when its tag has non-empty text in the input file; its
     * code is then read from the code file under the same tag.
     */
    private HashMap<String, String> inputValues = new HashMap<>();

    /**
     * Set through setCallback; while it is null, the save button does nothing.
     */
    private ResultCallback callback;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each edit row gets a tag that serves as its key in both maps and both preference files.
        listItems = new ArrayList<>();
        listItems.add(new DividerItem(getActivity(), 13));

        //////////异地搬迁信息

        transferTypeItem = new PickItem(getActivity(), "调动情况", true, "请选择");
        transferTypeItem.setTag("differentMoveinType");
        listItems.add(transferTypeItem);

        campFamilyItem = new CheckboxItem(getActivity(), "是否随军家属");
        campFamilyItem.setTag("isCampFamily");
        // Seeds the unchecked default "0" so the key exists even if the box is never toggled.
        codeValues.put(campFamilyItem.getTag(), campFamilyItem.isChecked() ? "1" : "0");
        campFamilyItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item and rewrites its code, which keeps codeValues in step with what
                // is shown.
                campFamilyItem.setChecked2(!campFamilyItem.isChecked());
                codeValues.put(campFamilyItem.getTag(), campFamilyItem.isChecked() ? "1" : "0");

            }
        }, R.id.bu_toggle);
        listItems.add(campFamilyItem);

        followMoveinItem = new CheckboxItem(getActivity(), "是否有随迁");
        followMoveinItem.setTag("isFollowMovein");
        followMoveinItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followMoveinItem.setChecked2(!followMoveinItem.isChecked());
                codeValues.put(followMoveinItem.getTag(), followMoveinItem.isChecked() ? "1" : "0");
            }
        }, R.id.bu_toggle);
        codeValues.put(followMoveinItem.getTag(), followMoveinItem.isChecked() ? "1" : "0");
        listItems.add(followMoveinItem);

        familyPlanItem = new CheckboxItem(getActivity(), "符合计划生育");
        familyPlanItem.setTag("isFamilyPlan");
        // Starts checked, so its initial code is "1".
        familyPlanItem.setChecked2(true);
        codeValues.put(familyPlanItem.getTag(), familyPlanItem.isChecked() ? "1" : "0");
        familyPlanItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                familyPlanItem.setChecked2(!familyPlanItem.isChecked());
                codeValues.put(familyPlanItem.getTag(), familyPlanItem.isChecked() ? "1" : "0");
            }
        }, R.id.bu_toggle);
        codeValues.put(familyPlanItem.getTag(), familyPlanItem.isChecked() ? "1" : "0");
        listItems.add(familyPlanItem);
        //////////基本信息
        StyledTextItem moveBaseInfoItem = new StyledTextItem(getActivity(), "基本信息", getResources().getColor(R.color.material_red_500));
        moveBaseInfoItem.setGravity(Gravity.LEFT);
        moveBaseInfoItem.setTextSizeRes(R.dimen.small_font_size);
        listItems.add(moveBaseInfoItem);
        userNameItem = new InputItem(getActivity(), "姓名", true, "请输入");
        userNameItem.setTag("userName");
        listItems.add(userNameItem);

        papersTypeItem = new PickItem(getActivity(), "证件类型", true, "请选择");
        papersTypeItem.setTag("papersType");
        listItems.add(papersTypeItem);

        papersNumItem = new InputItem(getActivity(), "证件号码", true, "请输入证件号码");
        papersNumItem.setTag("papersNum");
        // Letters and digits only, the same set restored when the papers type "01" is chosen.
        papersNumItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        listItems.add(papersNumItem);

        genderItem = new PickItem(getActivity(), "性别", true, "请选择");
        genderItem.setTag("gender");
        listItems.add(genderItem);

        birthItem = new PickItem(getActivity(), "出生日期", true, "请选择");
        birthItem.setTag("birth");
        listItems.add(birthItem);

        addressItem = new PickItem(getActivity(), "出生地", true, "请选择");
        addressItem.setTag("address");
        listItems.add(addressItem);

        nativePlaceItem = new PickItem(getActivity(), "籍贯", true, "请选择");
        nativePlaceItem.setTag("nativePlace");
        listItems.add(nativePlaceItem);

        nationItem = new PickItem(getActivity(), "民族", true, "请选择");
        nationItem.setTag("nation");
        listItems.add(nationItem);

        politicalItem = new PickItem(getActivity(), "政治面貌", true, "请选择");
        politicalItem.setTag("political");
        listItems.add(politicalItem);

        maritalStatusItem = new PickItem(getActivity(), "婚姻状况", true, "请选择");
        maritalStatusItem.setTag("maritalStatus");
        listItems.add(maritalStatusItem);

        marriageDateItem = new PickItem(getActivity(), "结婚日期", true, "请选择");
        marriageDateItem.setTag("maritalTime");

        // Created but, unlike the other rows, not added here; the marital status dialog or
        // restoreSavedValues inserts it at index 16. Counting the rows, maritalStatusItem sits at
        // index 15 and nationalityItem at 16, so the date lands right after marital status.
        nationalityItem = new PickItem(getActivity(), "国藉", false, "请选择");
        nationalityItem.setTag("nationality");
        nationalityItem.setValue("中国");
        // Display text and code are set together, so an untouched optional field still submits
        // CHN.
        codeValues.put(nationalityItem.getTag(), "CHN");
        listItems.add(nationalityItem);
        phoneItem = new InputItem(getActivity(), "手机号码", true, "请输入手机号码");
        // Numeric keyboard only; the format is checked on save by StringUtils.isPhoneNumber.
        phoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneItem.setTag("phone");
        listItems.add(phoneItem);
        // Restoring before the adapter is created means the first drawing already shows saved and
        // profile values.
        restoreSavedValues();
        adapter = new ListModuleAdapter(getActivity(), listItems);
        listView.setAdapter(adapter);
        // Row taps go to onItemClick, while checkbox toggles use their own bu_toggle listeners.
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10 and 11 match the nationality and nation launches in onItemClick; any
        // other result code changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (10 == requestCode) {
                applySelectResult(nationalityItem, data);
            } else if (11 == requestCode) {
                applySelectResult(nationItem, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Stores what is on screen without required-field or format checks, and empty rows are
        // skipped.
        for (int i = 0; i < listItems.size(); i++) {
            AbsListItem item = listItems.get(i);
            if (item instanceof AbsEditItem) {
                AbsEditItem absItem = (AbsEditItem) item;
                if(!TextUtils.isEmpty(absItem.getValue())){
                    // Typed rows write the same text to both maps; picked rows record only display
                    // text, because their code was stored by the picker callback.
                    if(item instanceof InputItem || item instanceof EditTextItem){
                        codeValues.put(absItem.getTag(), absItem.getValue());
                        inputValues.put(absItem.getTag(), absItem.getValue());
                    }else if(item instanceof PickItem){
                        inputValues.put(absItem.getTag(), absItem.getValue());
                    }
                }
            }
        }
        savePreferences("com.nf.android.elsetrans.input", inputValues);
        savePreferences("com.nf.android.elsetrans.code", codeValues);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disabled rows ignore taps; restoreSavedValues disables gender, birth date and native
        // place when they are filled from the profile.
        final AbsListItem item = (AbsListItem) adapter.getItem(position);
        if (!item.isEnabled()) {
            return;
        }
        if (genderItem == item) {
            // For code-list pickers the callback stores the returned value as the row's code.
            ListItemPicker.showAddressPicker(getActivity(), genderItem, "SEX", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isDone, String value) {
                    codeValues.put(genderItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (birthItem == item) {
            ListItemPicker.showDatePicker(getActivity(), birthItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isDone, String value) {
                    // Only a finished selection (isDone) is stored, so a date pick without isDone
                    // leaves the previous code.
                    if (isDone) {
                        codeValues.put(birthItem.getTag(), value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (marriageDateItem == item) {
            ListItemPicker.showDatePicker(getActivity(), marriageDateItem, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isDone, String value) {
                    if (isDone) {
                        codeValues.put(marriageDateItem.getTag(), value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (politicalItem == item) {
            ListItemPicker.showAddressPicker(getActivity(), politicalItem, "POLITICALSTATUS", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isDone, String value) {
                    codeValues.put(politicalItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (maritalStatusItem == item) {
            // The dialog shows names from the MARITALSTATUS code list, and the chosen index maps
            // the name back to its CodeItem for the code.
            final List<CodeItem> lst = RegionDao.getInstance().listCodeItems("MARITALSTATUS");
            String[] values = AddressUtil.toNameArray(lst);
            DialogUtils.showSelectDialog(getActivity(), "请选择" + maritalStatusItem.getKey(), values, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String item, int index) {
                    maritalStatusItem.setValue(item);
                    codeValues.put(maritalStatusItem.getTag(), lst.get(index).value);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    // Code "2" inserts the marriage date row at index 16, with the contains check
                    // preventing a second copy; any other code removes the row.
                    if ("2".equals(lst.get(index).value)) {
                        //结婚日期紧跟在婚姻状况之后
                        if (!listItems.contains(marriageDateItem)) {
                            listItems.add(16, marriageDateItem);
                        }
                    } else {
                        listItems.remove(marriageDateItem);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (papersTypeItem == item) {
            ListItemPicker.showAddressPicker(getActivity(), papersTypeItem, "CERTIFICATE_TYPE", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isDone, String value) {
                    codeValues.put(papersTypeItem.getTag(), value);
                    // Type "01" is treated as the identity card: the profile ID number, when
                    // present, is filled in and locked from editing if IdCardValidator accepts it,
                    // and stays editable if not.
                    if ("01".equals(value)) {
                        papersNumItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
                        UserInfoBean userInfoBean = UserInfoBean.getInstance();
                        if (!TextUtils.isEmpty(userInfoBean.getId_card())) {
                            papersNumItem.setValue(userInfoBean.getId_card());
                            codeValues.put(papersTypeItem.getTag(), "01");
                            boolean isValid = IdCardValidator.isValidIdCard(userInfoBean.getId_card());
                            papersNumItem.setFocusable(!isValid);
                        }
                    } else {
                        // Any other type empties the number field and makes it editable.
                        papersNumItem.setAllowedChars("");
                        papersNumItem.clearText();
                        papersNumItem.setFocusable(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (addressItem == item || nativePlaceItem == item) {
            final PickItem pickItem = (PickItem) item;
            DialogUtils.showAddressDialog(getActivity(), new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... codeItems) {
                    // Joins the names of all non-null levels with spaces (three levels give "a b c
                    // " with a trailing space) and stores the code of the last non-null level.
                    StringBuffer sb = new StringBuffer();
                    CodeItem maxItem = null;
                    for (CodeItem ci : codeItems) {
                        if (ci != null) {
                            sb.append(ci.name).append(" ");
                            maxItem = ci;
                        }
                    }
                    pickItem.setValue(sb.toString());
                    codeValues.put(pickItem.getTag(), maxItem.value);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if (item == transferTypeItem) {
            ListItemPicker.showAddressPicker(getActivity(), transferTypeItem, "TRANSFER_MODE", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isDone, String value) {
                    codeValues.put(transferTypeItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (item == nationalityItem) {
            // Nationality and nation use SimpleInfoSelectActivity with a code-list type; results
            // return through onActivityResult and applySelectResult under request codes 10 and 11.
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "国藉");
            intent.putExtra("autofilter_input_hint", "请输入国家名称");
            intent.putExtra("type", "COUNTRY");
            startActivityForResult(intent, 10);
        } else if (item == nationItem) {
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "民族");
            intent.putExtra("autofilter_input_hint", "请输入民族名称");
            intent.putExtra("type", "NATION");
            startActivityForResult(intent, 11);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button comes from the layout's save_and_next; the callback is read on each click, so
        // it may be set after the view is created.
        Button btn = (Button) view.findViewById(R.id.save_and_next);
        btn.setText("保存并填写下一页");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    boolean isAllValid = true;
                    // Stops at the first empty required row and shows a toast naming it; until
                    // then each filled or optional row is copied into the maps, as in
                    // onBackPressed.
                    for (int i = 0; i < listItems.size(); i++) {
                        AbsListItem item = listItems.get(i);
                        if (item instanceof AbsEditItem) {
                            AbsEditItem absItem = (AbsEditItem) item;
                            if (TextUtils.isEmpty(absItem.getValue()) && absItem.isMust()) {
                                isAllValid = false;
                                ToastUtils.showShortToast(absItem.getKey() + "不能为空！");
                                break;
                            }else if(item instanceof InputItem || item instanceof EditTextItem){
                                codeValues.put(absItem.getTag(), absItem.getValue());
                                inputValues.put(absItem.getTag(), absItem.getValue());
                            }else if(item instanceof PickItem){
                                inputValues.put(absItem.getTag(), absItem.getValue());
                            }
                        }
                    }
                    //证件类型为身份证时校验证件号码
                    if ("01".equals(codeValues.get(papersTypeItem.getTag()))) {
                        if (!IdCardValidator.isValidIdCard(papersNumItem.getValue())) {
                            ToastUtils.showShortToast("您所输入的身份证号不合法");
                            return;
                        }
                    }
                    if (!StringUtils.isPhoneNumber(phoneItem.getValue())) {
                        ToastUtils.showShortToast("您所输入的手机号码不合法");
                        return;
                    }
                    // Both files are written before the callback receives codeValues with result
                    // code 0.
                    if (isAllValid) {
                        savePreferences("com.nf.android.elsetrans.input", inputValues);
                        savePreferences("com.nf.android.elsetrans.code", codeValues);
                        callback.onResult2(0, codeValues);
                    }
                }
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        // Supplies the layout holding the list and the save_and_next button that onViewCreated
        // looks up.
        return inflater.inflate(R.layout.fragment_elsetrans_basic_info, parent, false);
    }

    /**
     * 保存用户已填写的数据到偏好设置中，再次进入时拿到这些值重新填充到表单
     */
    private void savePreferences(String fileName, Map<String, String> values) {
        // Each file name is its own private preferences file. putString adds or replaces keys and
        // nothing is removed, so a key that is missing or empty in the map keeps its old stored
        // value.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        Iterator<Map.Entry<String, String>> it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (!TextUtils.isEmpty(entry.getValue())) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Fills rows in three steps: saved text and codes from the two files, then the marriage date
     * row if the saved marital code is "2", then UserInfoBean values, which override saved ones
     * and lock several rows.
     */
    private void restoreSavedValues() {
        SharedPreferences input = getActivity().getSharedPreferences("com.nf.android.elsetrans.input", Context.MODE_PRIVATE);
        SharedPreferences code = getActivity().getSharedPreferences("com.nf.android.elsetrans.code", Context.MODE_PRIVATE);
        Map<String, ?> mapInput = input.getAll();
        Map<String, ?> mapCode = code.getAll();
        for (AbsListItem item : listItems) {
            if (item instanceof AbsEditItem) {
                AbsEditItem absItem = (AbsEditItem) item;
                String key = absItem.getTag();
                String value = (String) mapInput.get(key);
                if (!TextUtils.isEmpty(value)) {
                    // When text was saved but no code, null is put under the tag.
                    codeValues.put(key, (String)mapCode.get(key));
                    absItem.setValue(value);
                }
            }else if(item instanceof CheckboxItem){
                String key = item.getTag();
                String value = (String) mapCode.get(key);
                if(!TextUtils.isEmpty(value)){
                    codeValues.put(key, value);
                    ((CheckboxItem)item).setChecked2("1".equals(value));
                }
            }
        }
        // marriageDateItem is not in listItems during the loop above, so it is inserted at index
        // 16 and filled here.
        if("2".equals(mapCode.get("maritalStatus"))){
            listItems.add(16, marriageDateItem);
            codeValues.put(marriageDateItem.getTag(), (String) mapCode.get(marriageDateItem.getTag()));
            marriageDateItem.setValue((String) mapInput.get(marriageDateItem.getTag()));
        }
        UserInfoBean userInfoBean = UserInfoBean.getInstance();
        String id_card = userInfoBean.getId_card();
        if (!TextUtils.isEmpty(id_card)) {
            papersNumItem.setValue(id_card);
            papersTypeItem.setValue("身份证");
            codeValues.put(papersTypeItem.getTag(), "01");
            // A valid card number is locked from editing, and an invalid one stays editable for
            // correction.
            boolean isValid = IdCardValidator.isValidIdCard(id_card);
            papersNumItem.setFocusable(!isValid);
            if(!TextUtils.isEmpty(userInfoBean.getNativePlace())){
                nativePlaceItem.setValue(userInfoBean.getNativePlace());
                nativePlaceItem.setEnabled(false);
                // The native place code is taken as the first six characters of the card number.
                codeValues.put(nativePlaceItem.getTag(), id_card.substring(0,6));
            }
        }
        if (!TextUtils.isEmpty(userInfoBean.getUser_name())) {
            userNameItem.setValue(userInfoBean.getUser_name());
            userNameItem.setFocusable(false);
        }
        if (!TextUtils.isEmpty(userInfoBean.getUser_mobile())) {
            phoneItem.setValue(userInfoBean.getUser_mobile());
            phoneItem.setFocusable(false);
        }

        if (!TextUtils.isEmpty(userInfoBean.getUser_gender())) {
            // "1" shows 男 and any other non-empty value shows 女; the raw value is kept as the
            // code.
            String gender = userInfoBean.getUser_gender().equals("1") ? "男" : "女";
            genderItem.setValue(gender);
            genderItem.setEnabled(false);
            codeValues.put(genderItem.getTag(), userInfoBean.getUser_gender());
        }
        if (!TextUtils.isEmpty(userInfoBean.getUser_birth())) {
            birthItem.setValue(userInfoBean.getUser_birth());
            birthItem.setEnabled(false);
            codeValues.put(birthItem.getTag(), userInfoBean.getUser_birth());
        }
    }

    /**
     * Receives codeValues with result code 0 when a save passes its checks.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the returned display text, then sets the code: the selected code alone, the grade code
     * alone, or "grade|selected" when both are present, for example grade P and selected C give
     * "P|C".
     */
    private void applySelectResult(PickItem item, Intent data) {
        item.setValue(data.getStringExtra("autofilter_result"));
        adapter.notifyDataSetChanged();
        if (data.hasExtra("autofilter_selected_valuecode")) {
            String codeVal = data.getStringExtra("autofilter_selected_valuecode");
            codeValues.put(item.getTag(), codeVal);
        }
        if (data.hasExtra("autofilter_grade_valuecode")) {
            String codeVal = data.getStringExtra("autofilter_grade_valuecode");
            codeValues.put(item.getTag(), codeVal);
        }
        //同时存在上级的值和选中的值，则value取拼接
        if (data.hasExtra("autofilter_grade_valuecode") && data.hasExtra("autofilter_selected_valuecode")) {
            String parentVal = data.getStringExtra("autofilter_grade_valuecode");
            String curVal = data.getStringExtra("autofilter_selected_valuecode");
            codeValues.put(item.getTag(), parentVal + "|" + curVal);
        }
    }
}
