/*
 * Edit form for a person's basic details. initView builds thirteen list rows, prefills and locks
 * rows the UserInfoBean singleton already knows, then fills the rest from a BasicInfoBean passed
 * in the intent or fetched from the server, with a prefs copy as fallback. Each picker row keeps
 * its display text in the row and the matching code in a String field. The save button validates,
 * then submits codes plus typed values and returns a fresh bean to the caller. onDestroy writes
 * the current form to the prefs cache each time the activity is destroyed.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.BasicInfoBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.IdCardValidator;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.CodeItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 基本信息
 */

public class BasicInformationActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Assigned by BasicInformationActivity_ViewBinding, so it is non-null once initView runs.
     */
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Comes from the intent or is replaced by loadBasicInfo; when non-null its id is added to the
     * save request.
     */
    private BasicInfoBean basicInfo;//基本信息
    private InputItem nameItem, idCardItem, heightItem, weightItem;
    private PickItem genderItem, healthItem, nationItem, nativePlaceItem, birthItem, maritalItem;//婚姻状况
    private PickItem politicalItem;//政治面貌
    private PickItem registrationPlaceItem;//户口所在地
    private PickItem registrationTypeItem;//户口性质

    private List<AbsListItem> items;
    private ListModuleAdapter adapter;
    /**
     * Codes parallel to the picker rows' display text; submit sends only these codes, while the
     * cache and result bean store both code and text.
     */
    private String genderCode, healthCode, nationCode, maritalCode, politicalCode, nativePlaceCode, registrationPlaceCode, registrationTypeCode;
    /**
     * Kept after first creation so reopening an address picker shows the same dialog instead of
     * building a new one.
     */
    private Dialog registrationPlaceDialog, nativePlaceDialog;
    /**
     * Set only by the birth date picker callback, cleared after a successful save, and read by
     * onBackPressed to decide whether to ask before leaving.
     */
    private boolean dataChanged;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Same extra key that submit uses for its result, so a caller can pass a saved bean
        // straight back in.
        basicInfo = (BasicInfoBean) intent.getSerializableExtra("basic_info");

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_basic_information;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        nameItem = new InputItem(this, "姓名", true, "请输入");
        idCardItem = new InputItem(this, "身份证号码", true, "请输入");
        // Restricts typing to digits and an upper-case X; validity is checked later by
        // IdCardValidator in validateForm.
        idCardItem.setAllowedChars("0123456789X");
        genderItem = new PickItem(this, "性别", true, "请选择");
        heightItem = new InputItem(this, "身高(CM)", false, "请输入");
        // Digits and a dot only, so decimal heights and weights can be typed.
        heightItem.setAllowedChars(".0123456789");
        weightItem = new InputItem(this, "体重(KG)", false, "请输入");
        weightItem.setAllowedChars(".0123456789");
        // Rows built with false are not checked by validateForm, so health, height and weight may
        // be left empty.
        healthItem = new PickItem(this, "健康状况", false, "");
        nationItem = new PickItem(this, "民族", true, "");
        nativePlaceItem = new PickItem(this, "籍贯", true, "");
        birthItem = new PickItem(this, "出生年月", true, "");
        maritalItem = new PickItem(this, "婚姻状况", true, "");
        politicalItem = new PickItem(this, "政治面貌", true, "");
        registrationPlaceItem = new PickItem(this, "户口所在地", true, "");
        registrationTypeItem = new PickItem(this, "户口性质", true, "");
        // List order is display order; onItemClick matches rows by object identity, so reordering
        // here needs no change there.
        items = new ArrayList<>();
        items.add(nameItem);
        items.add(idCardItem);
        items.add(genderItem);
        items.add(heightItem);
        items.add(weightItem);
        items.add(healthItem);
        items.add(nationItem);
        items.add(nativePlaceItem);
        items.add(birthItem);
        items.add(maritalItem);
        items.add(politicalItem);
        items.add(registrationPlaceItem);
        items.add(registrationTypeItem);

        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.F5F5F5));


        // A name already known for the user is shown and made non-editable.
        String user_name = UserInfoBean.getInstance().getUser_name();
        if (!TextUtils.isEmpty(user_name)) {
            nameItem.setValue(user_name);
            nameItem.setFocusable(false);
        }

        String idCard = UserInfoBean.getInstance().getId_card();
        // The ID card is taken only when it passes IdCardValidator, and native place is locked
        // only inside this branch, so a known native place with a missing or invalid ID card stays
        // editable.
        if (!TextUtils.isEmpty(idCard) && IdCardValidator.isValidIdCard(idCard)) {
            idCardItem.setValue(idCard);
            idCardItem.setFocusable(false);

            String nativePlace = UserInfoBean.getInstance().getNativePlace();
            if (!TextUtils.isEmpty(nativePlace)) {
                nativePlaceItem.setValue(nativePlace);
                nativePlaceItem.setEnabled(false);
                // The native place code is the first six characters of the ID card, e.g. an ID
                // card starting "123456" gives code "123456".
                nativePlaceCode = idCard.substring(0, 6);
            }
        }
        String user_gender = UserInfoBean.getInstance().getUser_gender();
        if (!TextUtils.isEmpty(user_gender)) {
            // Only "1" maps to 男; any other non-empty value shows 女, and the raw value is kept as
            // the code.
            boolean male = user_gender.equals("1");
            genderCode = user_gender;
            genderItem.setValue(male ? "男" : "女");
            genderItem.setEnabled(false);
        }

        if (!TextUtils.isEmpty(UserInfoBean.getInstance().getUser_birth())) {
            birthItem.setValue(UserInfoBean.getInstance().getUser_birth());
            birthItem.setEnabled(false);
        }

        // A bean from the intent skips the network fetch; otherwise loadBasicInfo fills the form
        // asynchronously.
        if (basicInfo != null) {
            fillFromBasicInfo();
        } else {
            loadBasicInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections change nothing; data is read only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            String codeName = data.getStringExtra("code_name");
            String codeValue = data.getStringExtra("code_value");
            // Request 145 is the nation picker; any other request code, in practice 146 from the
            // political row, fills the political row.
            if (requestCode == 145) {
                nationItem.setValue(codeName);
                nationCode = codeValue;
            } else {
                politicalItem.setValue(codeName);
                politicalCode = codeValue;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Without recorded changes back leaves at once; otherwise confirmDiscard decides.
        if (dataChanged) {
            confirmDiscard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a successful save, so the cache holds the last
        // values shown in the form.
        cacheBasicInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter.getItem returns the row objects themselves, which is why the == comparisons
        // below work.
        Object clickedItem = adapter.getItem(position);
        if (genderItem == clickedItem) {
            // When the profile already has a gender the click does nothing; "SEX" names the option
            // list DialogUtils shows, and the dialog returns the label as key and the code as
            // value.
            if (TextUtils.isEmpty(UserInfoBean.getInstance().getUser_gender())) {
                DialogUtils.showItemListDialog(this, "请选择性别", "SEX", new DialogUtils.ItemClickListener() {
                    @Override
                    public void onSelect(Dialog dialog, String key, String value, int position) {
                        genderItem.setValue(key);
                        genderCode = value;
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }

        } else if (birthItem == clickedItem) {
            if (TextUtils.isEmpty(UserInfoBean.getInstance().getUser_birth())) {
                // Also skipped when the profile has a birth date. The picker is given birthItem;
                // its callback only flags the change and refreshes the list once selection
                // completes.
                ListItemPicker.showDatePicker(getActivity(), birthItem, false, new ListItemPicker.SelectCallback() {
                    @Override
                    public void onSelected(boolean complete, String value) {
                        if (complete) {
                            dataChanged = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        } else if (registrationPlaceItem == clickedItem) {
            // Reuses the dialog so its earlier selection state is kept between openings.
            if (registrationPlaceDialog != null) {
                registrationPlaceDialog.show();
            } else {
                registrationPlaceDialog = DialogUtils.showAddressDialog(this, new AddressSelectListener() {
                    @Override
                    public void onSelected(Dialog dialog, CodeItem... items) {
                        // Joins each non-null level's name with a trailing space and keeps the
                        // code of the last non-null level; for (A, B, null) the row shows "A B "
                        // and the code is B's value.
                        StringBuffer sb = new StringBuffer();
                        CodeItem subItem = null;
                        for (CodeItem item : items) {
                            if (item != null) {
                                sb.append(item.name);
                                sb.append(" ");
                                subItem = item;
                            }
                        }
                        registrationPlaceCode = subItem.value;
                        registrationPlaceItem.setValue(sb.toString());
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        } else if (nativePlaceItem == clickedItem) {
            // Same building logic as the registration place picker; a pick here replaces any code
            // derived from the ID card.
            if (nativePlaceDialog != null) {
                nativePlaceDialog.show();
            } else {
                nativePlaceDialog = DialogUtils.showAddressDialog(this, new AddressSelectListener() {
                    @Override
                    public void onSelected(Dialog dialog, CodeItem... items) {
                        StringBuffer sb = new StringBuffer();
                        CodeItem subItem = null;
                        for (CodeItem item : items) {
                            if (item != null) {
                                sb.append(item.name);
                                sb.append(" ");
                                subItem = item;
                            }
                        }
                        nativePlaceCode = subItem.value;
                        nativePlaceItem.setValue(sb.toString());
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        } else if (healthItem == clickedItem) {
            // Unlike gender, health, marital status and residence type always open their dialogs,
            // each storing the label in the row and the code in its field.
            DialogUtils.showItemListDialog(this, "请选择健康状态", "HEALTH_CONDITION", new DialogUtils.ItemClickListener() {
                @Override
                public void onSelect(Dialog dialog, String key, String value, int position) {
                    healthItem.setValue(key);
                    healthCode = value;
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if (nationItem == clickedItem) {
            // Nation and political status are picked in SelectBasicListActivity; the request codes
            // 145 and 146 route the answer in onActivityResult.
            Intent intent = new Intent(mContext, SelectBasicListActivity.class);
            intent.putExtra("type", "NATION");
            startActivityForResult(intent, 145);
        } else if (maritalItem == clickedItem) {
            DialogUtils.showItemListDialog(this, "请选择婚姻状况", "MARITALSTATUS", new DialogUtils.ItemClickListener() {
                @Override
                public void onSelect(Dialog dialog, String key, String value, int position) {
                    maritalItem.setValue(key);
                    maritalCode = value;
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if (politicalItem == clickedItem) {
            Intent intent = new Intent(mContext, SelectBasicListActivity.class);
            intent.putExtra("type", "POLITICALSTATUS");
            startActivityForResult(intent, 146);
        } else if (registrationTypeItem == clickedItem) {
            DialogUtils.showItemListDialog(this, "请选择户口性质", "REGISTERRESIDENCE_TYPE", new DialogUtils.ItemClickListener() {
                @Override
                public void onSelect(Dialog dialog, String key, String value, int position) {
                    registrationTypeItem.setValue(key);
                    registrationTypeCode = value;
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        // The right-hand title button saves: submit runs only when validateForm passes, and
        // validateForm shows its own toast otherwise.
        titleBar.setTitle(getString(R.string.project_basic_information)).setTitleColor(Color.WHITE)
                .setRightVisible(true).setRightText("保存").setRightTextColor(Color.WHITE).setRightClickListener(v -> {
            if (validateForm()) {
                submit();
            }
        });
    }

    /**
     * Parses the birth row as year-month-day split on "-" and needs three numeric parts; for
     * "2000-05-17" the Calendar gets year 2000, month 4 (Calendar months start at 0) and day 17,
     * keeping the current time of day. Because that Calendar is created before now, today's date
     * counts as not in the future.
     */
    private boolean isBirthInFuture() {
        Calendar selectBirth = Calendar.getInstance();
        String birth = birthItem.getValue();
        String[] parts = birth.split("-");
        selectBirth.set(Calendar.YEAR, Integer.valueOf(parts[0]).intValue());
        selectBirth.set(Calendar.MONTH, Integer.valueOf(parts[1]).intValue() - 1);
        selectBirth.set(Calendar.DAY_OF_MONTH, Integer.valueOf(parts[2]).intValue());
        Calendar now = Calendar.getInstance();
        return now.before(selectBirth);
    }

    /**
     * Snapshot of every row, with code and display text, saved under "basic_information", the key
     * loadBasicInfo reads when the server gives no usable bean. No id is stored.
     */
    private void cacheBasicInfo() {
        BasicInfoBean info = new BasicInfoBean();
        info.setUserName(nameItem.getValue());
        info.setIdCard(idCardItem.getValue());
        info.setGender(genderCode);
        info.setGenderName(genderItem.getValue());
        info.setHeight(heightItem.getValue());
        info.setWeight(weightItem.getValue());
        info.setHealthCondition(healthCode);
        info.setHealthConditionName(healthItem.getValue());
        info.setNation(nationCode);
        info.setNationName(nationItem.getValue());
        info.setNativePlace(nativePlaceCode);
        info.setNativePlaceName(nativePlaceItem.getValue());
        info.setBirth(birthItem.getValue());
        info.setMaritalStatus(maritalCode);
        info.setMaritalStatusName(maritalItem.getValue());
        info.setPolitical(politicalCode);
        info.setPoliticalName(politicalItem.getValue());
        info.setRegistrationPlace(registrationPlaceCode);
        info.setRegistrationPlaceName(registrationPlaceItem.getValue());
        info.setRegistrationType(registrationTypeCode);
        info.setRegistrationTypeName(registrationTypeItem.getValue());

        PrefsUtil.save("basic_information", info);
    }

    /**
     * Sends the id only when editing an existing bean; userId comes from the signed-in profile.
     * Text rows send their typed value, picker rows send their code, and birth is sent as the
     * displayed text.
     */
    private void submit() {
        AsyncHttpClientUtil clientUtil = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        if (basicInfo != null) {
            params.put("id", basicInfo.getId() + "");
        }
        params.put("userId", UserInfoBean.getInstance().getId());
        params.put("userName", nameItem.getValue());
        params.put("idCard", idCardItem.getValue());
        params.put("gender", genderCode);
        params.put("height", heightItem.getValue());
        params.put("weight", weightItem.getValue());
        params.put("healthCondition", healthCode);
        params.put("nation", nationCode);
        params.put("nativePlace", nativePlaceCode);
        params.put("birth", birthItem.getValue());
        params.put("maritalStatus", maritalCode);
        params.put("political", politicalCode);
        params.put("registrationPlace", registrationPlaceCode);
        params.put("registrationType", registrationTypeCode);
        clientUtil.request(URLConstant.SAVE_BASE_INFORMATION, params);
        clientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity response) {
                // On success the same snapshot as cacheBasicInfo is returned to the caller under
                // "basic_info" with RESULT_OK. dataChanged is cleared before finish, and onDestroy
                // then caches the same values.
                if (success) {
                    ToastUtils.showShortToast("保存成功");
                    BasicInfoBean info = new BasicInfoBean();
                    info.setUserName(nameItem.getValue());
                    info.setIdCard(idCardItem.getValue());
                    info.setGender(genderCode);
                    info.setGenderName(genderItem.getValue());
                    info.setHeight(heightItem.getValue());
                    info.setWeight(weightItem.getValue());
                    info.setHealthCondition(healthCode);
                    info.setHealthConditionName(healthItem.getValue());
                    info.setNation(nationCode);
                    info.setNationName(nationItem.getValue());
                    info.setNativePlace(nativePlaceCode);
                    info.setNativePlaceName(nativePlaceItem.getValue());
                    info.setBirth(birthItem.getValue());
                    info.setMaritalStatus(maritalCode);
                    info.setMaritalStatusName(maritalItem.getValue());
                    info.setPolitical(politicalCode);
                    info.setPoliticalName(politicalItem.getValue());
                    info.setRegistrationPlace(registrationPlaceCode);
                    info.setRegistrationPlaceName(registrationPlaceItem.getValue());
                    info.setRegistrationType(registrationTypeCode);
                    info.setRegistrationTypeName(registrationTypeItem.getValue());

                    Intent intent = new Intent();
                    intent.putExtra("basic_info", info);
                    setResult(Activity.RESULT_OK, intent);
                    dataChanged = false;
                    finish();
                } else {
                    // On failure the form stays open; a server message is shown only when a
                    // response object exists.
                    if (response != null) {
                        ToastUtils.showShortToast("" + response.message);
                    }
                }
            }
        });
    }

    /**
     * Codes are copied first so each display row matches its code. For name, ID card, native
     * place, gender and birth, a profile value wins and locks the row, and the bean is used
     * otherwise; the remaining rows always come from the bean.
     */
    private void fillFromBasicInfo() {
        healthCode = basicInfo.getHealthCondition();
        nationCode = basicInfo.getNation();
        maritalCode = basicInfo.getMaritalStatus();
        politicalCode = basicInfo.getPolitical();
        registrationPlaceCode = basicInfo.getRegistrationPlace();
        registrationTypeCode = basicInfo.getRegistrationType();
        String user_name = UserInfoBean.getInstance().getUser_name();
        if (!TextUtils.isEmpty(user_name)) {
            nameItem.setValue(user_name);
            nameItem.setFocusable(false);
        } else {
            nameItem.setValue(basicInfo.getUserName());
        }

        String idCard = UserInfoBean.getInstance().getId_card();
        if (!TextUtils.isEmpty(idCard) && IdCardValidator.isValidIdCard(idCard)) {
            idCardItem.setValue(idCard);
            idCardItem.setFocusable(false);
        } else {
            idCardItem.setValue(basicInfo.getIdCard());
        }

        String nativePlace = UserInfoBean.getInstance().getNativePlace();
        // Same condition as the nested check in initView: the profile's native place is used only
        // alongside a valid ID card, because its code is cut from that card.
        if (!TextUtils.isEmpty(nativePlace) && !TextUtils.isEmpty(idCard) && IdCardValidator.isValidIdCard(idCard)) {
            nativePlaceItem.setValue(nativePlace);
            nativePlaceItem.setEnabled(false);
            nativePlaceCode = idCard.substring(0, 6);
        } else {
            nativePlaceItem.setValue(basicInfo.getNativePlaceName());
            // When not locked, both text and code come from the bean, overwriting any code
            // initView set.
            nativePlaceCode = basicInfo.getNativePlace();
        }

        String user_gender = UserInfoBean.getInstance().getUser_gender();
        if (!TextUtils.isEmpty(user_gender)) {
            boolean male = user_gender.equals("1");
            genderCode = user_gender;
            genderItem.setValue(male ? "男" : "女");
            genderItem.setEnabled(false);
        } else {
            genderItem.setValue(basicInfo.getGenderName());
            genderCode = basicInfo.getGender();
        }

        if (!TextUtils.isEmpty(UserInfoBean.getInstance().getUser_birth())) {
            birthItem.setValue(UserInfoBean.getInstance().getUser_birth());
            birthItem.setEnabled(false);
        } else {
            birthItem.setValue(basicInfo.getBirth());
        }

        heightItem.setValue(basicInfo.getHeight());
        weightItem.setValue(basicInfo.getWeight());
        healthItem.setValue(basicInfo.getHealthConditionName());
        nationItem.setValue(basicInfo.getNationName());
        maritalItem.setValue(basicInfo.getMaritalStatusName());
        politicalItem.setValue(basicInfo.getPoliticalName());
        registrationPlaceItem.setValue(basicInfo.getRegistrationPlaceName());
        registrationTypeItem.setValue(basicInfo.getRegistrationTypeName());

        // Rows were changed through setters, so the list must be told to redraw.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a click on the view with id exit_cancle finishes the activity and drops the edits; any
     * other button just closes the dialog and keeps the form open.
     */
    private void confirmDiscard() {
        DialogUtils.showConfirmDialog(this, "您修改了数据但未提交，是否放弃?", getString(R.string.scan_sure), getString(R.string.scan_cancel), new DialogUtils.InputConfirmListener() {
            @Override
            public void onClick(Dialog dialog, View view, String text) {
                if (view.getId() == R.id.exit_cancle) {
                    finish();
                }
                dialog.dismiss();

            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, whose message is toasted; e.g. an
     * empty name reports only 姓名不能为空 even if later rows are empty too. Height, weight and health
     * are not checked.
     */
    private boolean validateForm() {
        boolean valid = false;
        String toast = null;
        if (TextUtils.isEmpty(nameItem.getValue())) {
            toast = "姓名不能为空";
        } else if (TextUtils.isEmpty(idCardItem.getValue())) {
            toast = "身份证号码不能为空";
        } else if (!IdCardValidator.isValidIdCard(idCardItem.getValue())) {
            toast = "身份证错误，请填写正确的身份证";
        } else if (TextUtils.isEmpty(genderItem.getValue())) {
            toast = "请选择性别";
        } else if (TextUtils.isEmpty(nationItem.getValue())) {
            toast = "请选择民族";
        } else if (TextUtils.isEmpty(nativePlaceItem.getValue())) {
            toast = "请选择籍贯";
        } else if (TextUtils.isEmpty(birthItem.getValue())) {
            toast = "请选择出生日期";
        } else if (!TextUtils.isEmpty(birthItem.getValue()) && isBirthInFuture()) {
            toast = "出生日期有误";
        } else if (TextUtils.isEmpty(maritalItem.getValue())) {
            toast = "请选择婚姻状况";
        } else if (TextUtils.isEmpty(politicalItem.getValue())) {
            toast = "请选择政治面貌";
        } else if (TextUtils.isEmpty(registrationPlaceItem.getValue())) {
            toast = "请选择户口所在地";
        } else if (TextUtils.isEmpty(registrationTypeItem.getValue())) {
            toast = "请选择户口性质";
        } else {
            valid = true;
        }

        if (!valid) {
            ToastUtils.showShortToast(toast);
        }
        return valid;
    }

    /**
     * Fetches the saved record for the current userId. A parsed non-null bean fills the form and
     * returns early. Failure, a null bean, or any exception while parsing or filling falls through
     * to the prefs cache, e.g. a server error shows its message and then loads the cached copy.
     */
    private void loadBasicInfo() {
        AsyncHttpClientUtil clientUtil = new AsyncHttpClientUtil(mContext);
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoBean.getInstance().getId());
        clientUtil.request(URLConstant.FIND_BASE_INFORMATION, params);
        clientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity response) {
                try {
                    if (success) {
                        // The response's entry field is parsed as JSON into a BasicInfoBean; parse
                        // errors are caught below.
                        basicInfo = (BasicInfoBean) JsonUtils.fromJson(response.entry, (Type) BasicInfoBean.class);
                        if (basicInfo != null) {
                            fillFromBasicInfo();
                            return;
                        }
                    } else {
                        if (response != null) {
                            ToastUtils.showShortToast("" + response.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // fall back to the locally cached copy
                basicInfo = (BasicInfoBean) PrefsUtil.load("basic_information");
                // With neither server data nor cache, the form keeps only the profile values set
                // in initView.
                if (basicInfo != null) {
                    fillFromBasicInfo();
                }
            }
        });
    }
}
