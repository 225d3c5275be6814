/*
 * Runs the first page of the graduate form, personal details and current employer, as list items
 * in one ListView. On start it builds the items and restores a draft from two SharedPreferences
 * files, one for display text and one for codes. It then overwrites fields known from UserInfoBean
 * and locks most of them. Picker taps store the chosen code in codeValues, and text fields are
 * copied into both maps when the page is left or submitted. The next button checks required
 * fields, the ID number when the type code is 01, and the phone. It then saves both maps and hands
 * codeValues to the callback from setFormCallback.
 */
package com.nf.android.eoa.ui.business.graduate;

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
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.ResultCallback;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.IdCardValidator;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.CodeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each item's tag is its key in both maps and both preference files, so tags must stay unique; a
 * repeated tag would make two items share one stored value.
 */
public class GraduateFirstPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Assigned by GraduateFirstPageFragment_ViewBinding from R.id.common_list_view, and
     * onActivityCreated uses it, so binding must have happened by then.
     */
    @BindView(R.id.common_list_view)
    ListView listView;

    /**
     * Rows in display order. The adapter, the validation loop and the save loops all walk this
     * list, so its order decides which empty field is reported first.
     */
    private List<AbsListItem> items;
    /**
     * Items are kept as fields so onItemClick can match a tapped item by identity and
     * loadSavedValues can fill them directly.
     */
    private PickItem sexItem;//性别
    private PickItem birthItem;//出生日期
    private PickItem maritalStatusItem;//婚姻状况
    private InputItem phoneItem;//手机号码
    private PickItem certificateTypeItem;//证件类型
    private InputItem userNameItem;//姓名
    private InputItem papersNumItem;//证件号码
    private PickItem addressItem;//出生地(地址)
    private PickItem enrollmentAddressItem;//生源地
    private InputItem organizationCodeItem;//组织机构代码
    private InputItem organizationNameItem;//现单位名称
    /**
     * 保存下拉选择框数据代码
     */
    private HashMap<String,String> codeValues=new HashMap<>();
    /**
     * 保存字符串等数据
     */
    private HashMap<String,String> inputValues=new HashMap<>();
    /**
     * 用于第一页完成点击后的回调
     */
    private ResultCallback<Map> formCallback;


    /**
     * Its getItem(position) is how onItemClick maps a tap back to the item objects held in the
     * fields above.
     */
    private ListModuleAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The items are rebuilt each time the activity is created, so earlier input comes back
        // through the preference files read by loadSavedValues.
        items = new ArrayList<>();

        StyledTextItem basicInfo = new StyledTextItem(getActivity(), "基本信息", getResources().getColor(R.color.color_key));
        basicInfo.setGravity(Gravity.LEFT);
        basicInfo.setTextSizeRes(R.dimen.y27);
        items.add(basicInfo);

        userNameItem = new InputItem(getActivity(), "姓名", true, "请输入");
        userNameItem.setTag("userName");
        items.add(userNameItem);

        certificateTypeItem = new PickItem(getActivity(), "证件类型", true, "请选择");
        certificateTypeItem.setTag("papersType");
        items.add(certificateTypeItem);

        papersNumItem = new InputItem(getActivity(), "证件号码", true, "请输入");
        // Restricts the ID number to ASCII letters and digits; the certificate-type picker resets
        // this list when the type changes.
        papersNumItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        papersNumItem.setTag("papersNum");
        items.add(papersNumItem);

        sexItem = new PickItem(getActivity(), "性别", true, "请选择");
        sexItem.setTag("gender");
        items.add(sexItem);

        birthItem = new PickItem(getActivity(), "出生日期", true, "请选择");
        birthItem.setTag("birth");
        items.add(birthItem);


        maritalStatusItem = new PickItem(getActivity(), "婚姻状况", true, "请选择");
        maritalStatusItem.setTag("maritalStatus");
        items.add(maritalStatusItem);


        addressItem = new PickItem(getActivity(), "出生地", true, "请输入");
        addressItem.setTag("address");
        items.add(addressItem);


        enrollmentAddressItem = new PickItem(getActivity(), "生源地", true, "请输入");
        enrollmentAddressItem.setTag("enrollmentAddress");
        items.add(enrollmentAddressItem);


        phoneItem = new InputItem(getActivity(), "手机号码", true, "请输入");
        // Numeric keyboard only; the format itself is checked by StringUtils.isPhoneNumber on
        // submit.
        phoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneItem.setTag("phone");
        items.add(phoneItem);


        StyledTextItem workInfo = new StyledTextItem(getActivity(), "单位信息", getResources().getColor(R.color.color_key));
        workInfo.setGravity(Gravity.LEFT);
        workInfo.setTextSizeRes(R.dimen.y27);
        items.add(workInfo);

        organizationCodeItem = new InputItem(getActivity(), "组织机构代码", true, "请输入");
        organizationCodeItem.setTag("organizationCode");
        items.add(organizationCodeItem);

        organizationNameItem = new InputItem(getActivity(), "现单位名称", true, "请输入");
        organizationNameItem.setTag("organizationName");
        items.add(organizationNameItem);

        // Must run after every item above exists, since it reads each item's tag and sets item
        // values. It must also run before the adapter is created, so the first draw already shows
        // the restored values.
        loadSavedValues();

        adapter = new ListModuleAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent output) {
        super.onActivityResult(requestCode, resultCode, output);
        // Only an OK result with request code 1001 and a mobile extra is used. The new number goes
        // to the phone item, the shared UserInfoBean and codeValues.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (output != null) {
                        String phoneNumber = "";
                        if (output.hasExtra("mobile")) {
                            phoneNumber = output.getStringExtra("mobile");
                            phoneItem.setValue(phoneNumber);
                            UserInfoBean.getInstance().setUser_mobile(phoneItem.getValue());
                            codeValues.put(phoneItem.getTag(), phoneItem.getValue());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_layout_list_button, container, false);
    }


    @Override
    public boolean onBackPressed() {
        // Copies the current form into the maps and writes both preference files, so reopening the
        // page restores the draft without any validation.
        for (int i = 0; i < items.size(); i++) {
            AbsListItem item = items.get(i);
            if (item instanceof AbsEditItem) {
                AbsEditItem item1 = (AbsEditItem) item;
                // An empty required item is skipped, leaving its entry in each map and each file
                // as it was.
                if (TextUtils.isEmpty(item1.getValue()) && item1.isMust()) {//必填项为空时不存
                    continue;
                }
                // Text items go into both maps because their code and display text are the same.
                // Pick items only update the display map, since their code was stored by the
                // picker callback or by loadSavedValues.
                if(item instanceof InputItem || item instanceof EditTextItem){//字符串数据存
                    codeValues.put(item1.getTag(), item1.getValue());
                    inputValues.put(item1.getTag(), item1.getValue());
                }else if(item instanceof PickItem){//下拉选择框数据存
                    inputValues.put(item1.getTag(), item1.getValue());
                }
            }
        }
        saveValues("com.nf.android.graduate.input",inputValues);
        saveValues("com.nf.android.graduate.code",codeValues);
        return true;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btn = view.findViewById(R.id.next_btn);
        btn.setText("保存并填写下一页");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the button does nothing, not even validation.
                if (formCallback != null) {
                    boolean isFinish = true;
                    for (int i = 0; i < items.size(); i++) {
                        AbsListItem item = items.get(i);
                        if (item instanceof AbsEditItem) {
                            AbsEditItem item1 = (AbsEditItem) item;
                            // The first empty required item in list order shows a toast such as
                            // 姓名不能为空！ and ends the loop, so items after it are not copied into the
                            // maps.
                            if (TextUtils.isEmpty(item1.getValue())) {
                                if(item1.isMust()){
                                    isFinish = false;
                                    ToastUtils.showShortToast(item1.getKey() + "不能为空！");
                                    break;
                                }
                            }
                            if(item instanceof InputItem || item instanceof EditTextItem){//字符串数据存
                                codeValues.put(item1.getTag(), item1.getValue());
                                inputValues.put(item1.getTag(), item1.getValue());
                            }else if(item instanceof PickItem){//下拉选择框数据存
                                inputValues.put(item1.getTag(), item1.getValue());
                            }
                        }
                    }
                    /**
                     * 判断证件类型是身份证时，判断身份证号码是否合法
                     */
                    if("01".equals(codeValues.get(certificateTypeItem.getTag()))){
                        // Type code 01 is read from codeValues, not from the display text, so the
                        // picker or loadSavedValues must have stored it for the ID check to run.
                        if(!IdCardValidator.isValidIdCard(papersNumItem.getValue())){
                            ToastUtils.showShortToast("您所输入的身份证号不合法");
                            return;
                        }
                    }

                    // The phone check runs for every certificate type and stops the save when it
                    // fails.
                    if (!StringUtils.isPhoneNumber(phoneItem.getValue())) {
                        ToastUtils.showShortToast("您所输入的手机号码不合法");
                        return;
                    }
                    // Only here are both files written and the map passed on with result code 0.
                    // The callback receives the fragment's own codeValues object.
                    if (isFinish) {
                        saveValues("com.nf.android.graduate.input",inputValues);
                        saveValues("com.nf.android.graduate.code",codeValues);
                        formCallback.onResult2(0, codeValues);
                    }
                }
            }
        });


    }

    /**
     * The raw ResultCallback is stored in the ResultCallback<Map> field. Until it is set, the next
     * button is a no-op.
     */
    public void setFormCallback(ResultCallback callback) {
        formCallback = callback;
    }

    /**
     * Writes each entry as a string and commits synchronously. Keys not in the map are left in the
     * file, and a null value removes its key, as putString with null does in SharedPreferences.
     */
    private void saveValues(String name, Map<String,String> values) {
        SharedPreferences sp = getActivity().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Iterator<Map.Entry<String, String>> itr = values.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> input = itr.next();
            editor.putString(input.getKey(), input.getValue());
        }
        editor.commit();
    }

    /**
     * 加载保存下来的数据
     */
    private void loadSavedValues() {
        // The .input file holds what each item shows, and the .code file holds the codes that end
        // up in the callback map.
        SharedPreferences inputPreferences = getActivity().getSharedPreferences("com.nf.android.graduate.input", Context.MODE_PRIVATE);
        SharedPreferences codePreferences = getActivity().getSharedPreferences("com.nf.android.graduate.code", Context.MODE_PRIVATE);
        //读取已存储的数据
        Map<String, Object> inputValues = (Map<String, Object>) inputPreferences.getAll();
        Map<String, Object> codeValues = (Map<String, Object>) codePreferences.getAll();

        for (AbsListItem item : items) {
            if (item instanceof AbsEditItem) {
                AbsEditItem item1 = (AbsEditItem) item;
                //获取已存储内容，并与需要注入的Item进行对应
                ((HashMap) this.codeValues).put(item.getTag(), codeValues.get(item1.getTag()));//将前页已存数据存入
                // A tag with no saved text sets the item's value to null.
                item1.setValue((String) inputValues.get(item1.getTag()));//为Item进行赋值
            }
        }

        /**
         * 从用户信息获取数据
         */
        UserInfoBean user = UserInfoBean.getInstance();

        //身份证信息
        String id_card = user.getId_card();
        // Profile data wins over the draft. A known ID card sets the number, the type 身份证 and code
        // 01, and the number stays editable only if IdCardValidator rejects it.
        if (!TextUtils.isEmpty(id_card)) {
            papersNumItem.setValue(id_card);
            certificateTypeItem.setValue("身份证");
            this.codeValues.put(certificateTypeItem.getTag(), "01");
            boolean isValid = IdCardValidator.isValidIdCard(id_card);//添加身份证的校验
            papersNumItem.setFocusable(!isValid);
        }

        //身份证姓名
        String user_name = user.getUser_name();
        if (!TextUtils.isEmpty(user_name)) {
            userNameItem.setValue(user_name);
            // A name from the profile cannot be typed over; the phone below is locked the same
            // way.
            userNameItem.setFocusable(false);
        }

        //联系方式
        String user_mobile = user.getUser_mobile();
        if (!TextUtils.isEmpty(user_mobile)) {
            phoneItem.setValue(user_mobile);
            phoneItem.setFocusable(false);
        }

        //性别信息
        String user_gender = user.getUser_gender();
        if (!TextUtils.isEmpty(user_gender)) {
            // Gender code 1 shows 男 and any other non-empty code shows 女. The raw code is kept in
            // codeValues, and the item is disabled so onItemClick ignores it.
            String value = user_gender.equals("1") ? "男" : "女";
            sexItem.setValue(value);
            sexItem.setEnabled(false);
            this.codeValues.put(sexItem.getTag(), user_gender);
        }

        //生日信息
        String user_birth = user.getUser_birth();
        if (!TextUtils.isEmpty(user_birth)) {
            birthItem.setValue(user_birth);
            birthItem.setEnabled(false);
            // The birth string serves as both the display text and the code.
            this.codeValues.put(birthItem.getTag(), user_birth);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsListItem item = (AbsListItem) adapter.getItem(position);
        // Disabled items, such as gender and birth filled from the profile, open no picker.
        if (!item.isEnabled()) {
            return;
        }
        if (sexItem == item) {//用来进行性别的选择
            // SEX selects the option list. The item itself is passed to the picker, and this
            // callback only records the chosen value as the code.
            ListItemPicker.showAddressPicker(getActivity(), sexItem, "SEX", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean aBoolean, String value) {
                    codeValues.put(sexItem.getTag(),value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (birthItem == item) {//用来进行出生日期的选择
            ListItemPicker.showDatePicker(getActivity(), birthItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean aBoolean, String value) {
                    // Only a confirmed date, with the first argument true, is stored as the code.
                    if (aBoolean) {
                        codeValues.put(birthItem.getTag(),value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (maritalStatusItem == item) {//用来进行婚姻状况的选择
            ListItemPicker.showAddressPicker(getActivity(), maritalStatusItem, "MARITALSTATUS", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean aBoolean, String value) {
                    codeValues.put(maritalStatusItem.getTag(),value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (certificateTypeItem == item) {//用来进行证件类型的选择
            ListItemPicker.showAddressPicker(getActivity(), certificateTypeItem, "CERTIFICATE_TYPE", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean aBoolean, String value) {
                    codeValues.put(certificateTypeItem.getTag(),value);
                    // Choosing type 01 restores the letter-and-digit filter and refills the number
                    // from the profile. Any other type clears the number and makes it editable
                    // again.
                    if("01".equals(value)){//判断证件类型是否为身份证，如果是则进行身份证相关考量
                        papersNumItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

                        //将身份证信息进行显示
                        UserInfoBean user = UserInfoBean.getInstance();
                        String id_card = user.getId_card();
                        if (!TextUtils.isEmpty(id_card)) {
                            papersNumItem.setValue(id_card);
                            codeValues.put(certificateTypeItem.getTag(), "01");
                            boolean isValid = IdCardValidator.isValidIdCard(id_card);//添加身份证的校验
                            papersNumItem.setFocusable(!isValid);
                        }
                    }else{
                        papersNumItem.clearText();
                        papersNumItem.setAllowedChars("");
                        papersNumItem.setFocusable(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (addressItem == item||enrollmentAddressItem==item) {//选择地址
            final PickItem pickItem=(PickItem)item;
            DialogUtils.showAddressDialog(getActivity(), new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... items) {
                    // Joins the names of the non-null levels, each followed by a space; levels A,
                    // B and null give "A B ". The value of the last non-null level is kept as the
                    // code.
                    StringBuffer strb = new StringBuffer();
                    CodeItem lastCode = null;
                    for (CodeItem codeItem : items) {
                        if (codeItem != null) {
                            strb.append(codeItem.name);
                            strb.append(" ");
                            lastCode = codeItem;
                        }
                    }
                    pickItem.setValue(strb.toString());
                    codeValues.put(pickItem.getTag(), lastCode.value);
                    adapter.notifyDataSetChanged();
                    // The dialog is closed only after the text and code are stored.
                    dialog.dismiss();
                }
            });
        }
    }
}
