/*
 * Collects one family member's details on a form, for a move-elsewhere request, and returns them
 * to the caller. Each field is mirrored into two beans: familyData holds the text the user sees,
 * and familyCodeData holds the codes chosen in pickers, plus the same raw text for typed fields.
 * Picker callbacks fill the code bean as choices are made, and the confirm button or back press
 * copies the list items' values into the beans by each item's tag. Outside edit mode, backing out
 * saves both beans as a JSON draft in SharedPreferences, and a successful confirm clears that
 * draft.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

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

import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.utils.ReflectUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.IdCardValidator;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddFamilyActivity extends ListViewBaseActivity {
    private InputItem nameItem;
    private PickItem relationItem;
    private PickItem birthItem;
    private PickItem registerOfficeItem;
    private PickItem papersTypeItem;
    private InputItem papersNumItem;
    private PickItem genderItem;
    private CheckboxItem studentItem;
    private InputItem policeSecurityItem;
    private InputItem policeStationItem;
    private PickItem regPlaceItem;
    private InputItem detailAddressItem;
    private FamilyBean familyData;
    private FamilyBean familyCodeData;
    /**
     * Key of the display-bean draft inside the preference file named by the input extra constant;
     * codeTempKey plays the same role for the code bean.
     */
    private String inputTempKey = "familyInputTempName";
    private String codeTempKey = "familyCodeValueTempName";
    /**
     * True only when the caller passed both beans; it turns off draft saving on back press.
     */
    private boolean editMode = false;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Both extras must be present to edit an existing entry; if either is missing, both beans
        // are replaced by the saved drafts.
        familyData = intent.getParcelableExtra("personal_info_data");
        familyCodeData = intent.getParcelableExtra("personal_info_code_value");

        if(familyData != null && familyCodeData != null){
            editMode = true;
        }else {
            // loadFamilyBean gives null when no draft is stored; loadItems then creates empty
            // beans.
            familyData = (FamilyBean) loadFamilyBean("com.nf.android.elsetrans.extra.input", inputTempKey);
            familyCodeData = (FamilyBean) loadFamilyBean("com.nf.android.elsetrans.extra.code", codeTempKey);
        }
    }



    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Sets only the background colour; the rows come from loadItems.
        listView.setBackgroundColor(getResources().getColor(R.color.detail_bg_color));
    }

    @Override
    public void onBackPressed() {
        // Copies the form into the beans and saves them as a draft, so a new entry left half-done
        // can be reopened from initIntent.
        if(!editMode){
            for (int i = 0; i < items.size(); i++) {
                AbsListItem item = items.get(i);
                if (item instanceof AbsEditItem) {
                    AbsEditItem absItem = (AbsEditItem)item;
                    // Typed values are both the display text and the code, so they go into both
                    // beans under the item's tag, which must match a public field name.
                    if (item instanceof InputItem || item instanceof EditTextItem) {
                        ReflectUtils.setPublicField(familyData, absItem.getTag(), absItem.getValue());
                        ReflectUtils.setPublicField(familyCodeData, absItem.getTag(), absItem.getValue());
                    } else if (item instanceof PickItem) {
                        ReflectUtils.setPublicField(familyData, absItem.getTag(), absItem.getValue());
                    }
                }
            }
            // commit() writes synchronously, so the draft is stored before the activity closes.
            saveSharedValue("com.nf.android.elsetrans.extra.input", inputTempKey, familyData);
            saveSharedValue("com.nf.android.elsetrans.extra.code", codeTempKey, familyCodeData);
        }

        super.onBackPressed();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Compared by reference against the item fields created in loadItems, so only those exact
        // instances open a picker.
        Object item = adapter.getItem(position);
        if (relationItem == item) {
            // Filtered relation picker; its callback stores the chosen value under the item's tag
            // in the code bean whether or not isConfirmed is true.
            ListItemPicker.showFilteredAddressPicker(getActivity(), relationItem,
                  RegionDao.relationSql,
                  new String[]{"01", "02"}, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isConfirmed, String value) {
                    ReflectUtils.setPublicField(familyCodeData, relationItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (birthItem == item) {
            // Unlike the other pickers, the birth date reaches the code bean only when the user
            // confirmed.
            ListItemPicker.showDatePicker(getActivity(), birthItem, false
                  , new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean isConfirmed, String value) {
                    if (isConfirmed) {
                        ReflectUtils.setPublicField(familyCodeData, birthItem.getTag(), value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (regPlaceItem == item || registerOfficeItem == item) {
            // The same address dialog serves both the registration office and the registered
            // place; the tag on pickItem decides which bean field gets the code.
            final PickItem pickItem = (PickItem)item;
            DialogUtils.showAddressDialog(getActivity(), new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... items) {
                    // Joins the names of all non-null levels, each followed by a space, as the
                    // display text, while codeItem ends as the deepest non-null level, whose value
                    // becomes the stored code. Example: levels A, B, null give "A B " and the code
                    // of B.
                    StringBuffer sb = new StringBuffer();
                    CodeItem codeItem = null;
                    for (CodeItem item : items) {
                        if (item != null) {
                            sb.append(item.name).append(" ");
                            codeItem = item;
                        }
                    }
                    pickItem.setValue(sb.toString());
                    ReflectUtils.setPublicField(familyCodeData, pickItem.getTag(), codeItem.value);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if (genderItem == item) {
            // Gender and certificate type use the same picker, keyed by "SEX" or
            // "CERTIFICATE_TYPE", and write the chosen value to the code bean under the item's
            // tag.
            ListItemPicker.showAddressPicker(getActivity(), genderItem, "SEX",
                new ListItemPicker.SelectCallback() {
                    @Override
                    public void onSelected(boolean isConfirmed, String value) {
                        ReflectUtils.setPublicField(familyCodeData, genderItem.getTag(), value);
                        adapter.notifyDataSetChanged();
                    }
                });
        }  else if (papersTypeItem == item) {
            ListItemPicker.showAddressPicker(getActivity(), papersTypeItem, "CERTIFICATE_TYPE",
                new ListItemPicker.SelectCallback() {
                    @Override
                    public void onSelected(boolean isConfirmed, String value) {
                        ReflectUtils.setPublicField(familyCodeData, papersTypeItem.getTag(), value);
                        adapter.notifyDataSetChanged();
                    }
                });
        }
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        // The right-hand "确定" button validates the form, copies it into both beans and returns
        // them to the caller.
        titleBar.setRightVisible(true)
              .setRightText("确定")
              .setRightTextColor(Color.WHITE)
              .setRightClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      //保存
                      boolean isInputOk = true;
                      // Items are checked in list order, so the first empty required field, as
                      // built in loadItems, is the one reported; the loop stops there and fields
                      // after it are not copied.
                      for (int i = 0; i < items.size(); i++) {
                          AbsListItem item = items.get(i);
                          if (item instanceof AbsEditItem) {
                              AbsEditItem input = (AbsEditItem)item;
                              if (TextUtils.isEmpty(input.getValue()) && input.isMust()) {
                                  isInputOk = false;
                                  ToastUtils.showShortToast(input.getKey() + "不能为空！");
                                  break;
                              }
                              if (item instanceof InputItem || item instanceof EditTextItem) {
                                  ReflectUtils.setPublicField(familyData, input.getTag(), input.getValue());
                                  ReflectUtils.setPublicField(familyCodeData, input.getTag(), input.getValue());
                              }else if (item instanceof PickItem) {
                                  ReflectUtils.setPublicField(familyData, input.getTag(), input.getValue());
                              }
                          }
                      }
                      // 证件类型为01（身份证）时校验证件号码
                      if("01".equals(familyCodeData.papersType) &&
                            !IdCardValidator.isValidIdCard(papersNumItem.getValue())){
                          ToastUtils.showShortToast("您所输入的身份证号不合法");
                          return;
                      }

                      // The ID-number check above returns on its own, so an invalid ID card number
                      // is reported even when a required field was also empty.
                      if (isInputOk) {
                          // The entry is complete, so both drafts are removed and a later new
                          // entry starts empty.
                          clearSharedValue("com.nf.android.elsetrans.extra.input", inputTempKey);
                          clearSharedValue("com.nf.android.elsetrans.extra.code", codeTempKey);
                          Intent intent = new Intent();
                          // The caller reads the display bean and the code bean under these two
                          // extra keys.
                          intent.putExtra("persino_info_new_date", familyData);
                          intent.putExtra("persino_info_new_code_value", familyCodeData);
                          setResult(RESULT_OK, intent);
                          finish();
                      }
                  }
              });
    }

    /**
     * The first argument names the preference file and the second is the key inside it. This
     * returns null for a missing or empty string; otherwise it parses the JSON as FamilyBean.
     */
    private PersonInfoDataBean loadFamilyBean(String key, String value) {
        SharedPreferences pref = getSharedPreferences(key, MODE_PRIVATE);
        String json = pref.getString(value, "");
        PersonInfoDataBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            bean = (PersonInfoDataBean) JsonUtils.fromJson(json, (Type) FamilyBean.class);
        }

        return bean;
    }

    /**
     * Removes one key from the named preference file and writes the change synchronously with
     * commit().
     */
    private void clearSharedValue(String shaderdName, String key) {
        SharedPreferences pref = getSharedPreferences(shaderdName, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Stores the bean as JSON under value in the preference file named by key; loadFamilyBean
     * reads it back.
     */
    private void saveSharedValue(String key, String value, PersonInfoDataBean bean){
        SharedPreferences pref = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(value, JsonUtils.toJson(bean));
        editor.commit();
    }

    @Override
    public List<AbsListItem> loadItems() {
        // This list is the form's row order, which also sets the order in which the confirm
        // handler validates fields.
        List<AbsListItem> items = new ArrayList<>();

        Context context = getActivity();
        StyledTextItem item1 = new StyledTextItem(context, "基本信息", getResources().getColor(R.color.bg_14d2a7));
        item1.setGravity(Gravity.LEFT);
        item1.setBackground(getResources().getDrawable(R.drawable.shape_corner_14d2a7));
        items.add(item1);

        nameItem = new InputItem(context, "姓名", true, "请输入");
        // Each tag is the name of the FamilyBean public field that ReflectUtils fills from this
        // item, so renaming a bean field requires the same change here.
        nameItem.setTag("userName");
        items.add(nameItem);

        //选择关系
        relationItem = new PickItem(context, "关系", true, "请选择");
        relationItem.setTag("relation");
        items.add(relationItem);

        //选择证件类型
        papersTypeItem = new PickItem(context, "证件类型", true, "请选择");
        papersTypeItem.setTag("papersType");
        items.add(papersTypeItem);

        //证件号码
        papersNumItem = new InputItem(context, "证件号码", true, "请输入");
        papersNumItem.setTag("papersNum");
        // Restricts the certificate number to ASCII letters and digits.
        papersNumItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        items.add(papersNumItem);
        //性别
        genderItem = new PickItem(context, "性别", true, "请选择");
        genderItem.setTag("gender");
        items.add(genderItem);

        //出生日期
        birthItem = new PickItem(context, "出生日期", true, "请选择");
        birthItem.setTag("birth");
        items.add(birthItem);

        //是否在校生
        studentItem = new CheckboxItem(context, "是否在校生");
        // The toggle writes studentStatus, "1" for checked and "0" for unchecked, straight into
        // both beans at once, so neither back press nor confirm has to copy it.
        studentItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentItem.setChecked2(!studentItem.isChecked());
                familyCodeData.studentStatus = studentItem.isChecked() ? "1" : "0";
                familyData.studentStatus = studentItem.isChecked() ? "1" : "0";
            }
        },R.id.bu_toggle);
        studentItem.setTag("studentStatus");
        items.add(studentItem);

        //原户口信息
        StyledTextItem item2 = new StyledTextItem(context, "原户口信息", getResources().getColor(R.color.bg_14d2a7));
        item2.setGravity(Gravity.LEFT);
        item2.setBackground(getResources().getDrawable(R.drawable.shape_corner_14d2a7));
        items.add(item2);

        //登记机关
        registerOfficeItem = new PickItem(context, "登记机关", true, "请选择");
        registerOfficeItem.setTag("accountRegisterOffice");
        items.add(registerOfficeItem);

        //公安局
        policeSecurityItem = new InputItem(context, "公安局", true, "请输入");
        policeSecurityItem.setTag("policeSecurity");
        items.add(policeSecurityItem);

        //派出所
        policeStationItem = new InputItem(context, "派出所", true, "请输入");
        policeStationItem.setTag("policeStation");
        items.add(policeStationItem);

        //户口所在地
        regPlaceItem = new PickItem(context, "户口所在地", true, "请选择");
        regPlaceItem.setTag("regPlace");
        items.add(regPlaceItem);

        //详细地址
        detailAddressItem = new InputItem(context, "详细地址", true, "请输入");
        detailAddressItem.setTag("detailAddress");
        items.add(detailAddressItem);

        // Existing data, from the intent or a draft, fills every row with the display text from
        // familyData.
        if (familyData != null) {
            nameItem.setValue(familyData.userName);
            relationItem.setValue(familyData.relation);
            papersTypeItem.setValue(familyData.papersType);
            papersNumItem.setValue(familyData.papersNum);
            genderItem.setValue(familyData.gender);
            birthItem.setValue(familyData.birth);
            // The student flag is read from the code bean, where "1" means checked.
            studentItem.setChecked2("1".equals(familyCodeData.studentStatus));
            registerOfficeItem.setValue(familyData.accountRegisterOffice);
            policeSecurityItem.setValue(familyData.policeSecurity);
            policeStationItem.setValue(familyData.policeStation);
            regPlaceItem.setValue(familyData.regPlace);
            detailAddressItem.setValue(familyData.detailAddress);
            nameItem.setValue(familyData.userName);
        }else {
            // With no data, empty beans are created here so the toggle, pickers and copy loops
            // always have beans to write into.
            familyData = new FamilyBean(null);
            familyCodeData = new FamilyBean(null);
            // The bean fields start in step with the checkbox's initial state, "1" if checked and
            // "0" if not.
            familyCodeData.studentStatus = studentItem.isChecked() ? "1" : "0";
            familyData.studentStatus = studentItem.isChecked() ? "1" : "0";
        }
        return items;
    }

}
