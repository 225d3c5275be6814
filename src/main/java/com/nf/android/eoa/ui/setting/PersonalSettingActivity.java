/*
 * Shows a user's profile as a list of rows, fills them from the server and posts edits back.
 * initIntent reads the user id and mode. initView builds the rows and lets refreshEditState decide
 * whether the screen is editable, then loadUserInfo fills the rows through fillUserInfo. Row
 * clicks open dialogs and pickers that write row values and set infoChanged. The title-bar save
 * button runs validateInput and then save, which either uploads a changed avatar or posts every
 * field in submitInfo; avatars picked through the image selector come back in onActivityResult and
 * are uploaded at once.
 */
package com.nf.android.eoa.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.UserHeadItem2;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserDetialInfo;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_content)
    ListView listView;
    private ListModuleAdapter adapter;
    private List<AbsListItem> items;
    private UserHeadItem2 avatarItem;
    private InputItem nameItem;
    private PickItem genderItem;
    private PickItem birthdayItem;
    private InputItem mobileItem;
    private InputItem emailItem;
    private InputItem wechatItem;
    private InputItem qqItem;
    /**
     * Mode read from the intent under "flag", defaulting to 1 when absent; a value of 1 makes the
     * screen editable whatever userId holds (see refreshEditState).
     */
    private int flag;
    /**
     * Gender labels in dialog order; submitInfo sends "1" for the first label and "2" for anything
     * else, and fillUserInfo maps a server "1" back to the first label.
     */
    public final String[] genderOptions = new String[]{"男", "女"};
    /**
     * Avatar menu entries; selectImage compares the chosen text against index 0 (camera only), 1
     * (local pick) and 2 (large preview), so the order matters.
     */
    public final String[] imageOptions = new String[]{"拍照", "从本地选择", "查看大图"};
    private String avatarPath;
    /**
     * save uploads avatarPath only while this is true; uploadAvatar sets it back to false after a
     * successful upload.
     */
    private boolean avatarChanged;
    /**
     * Set directly by the gender, date and education dialogs, because those rows are PickItems and
     * the edited scan in submitInfo looks only at InputItems; submitInfo sends nothing while this
     * stays false.
     */
    private boolean infoChanged;
    private boolean canEdit;//能否编辑
    private boolean editing;//是否在编辑状态
    private InputItem weiboItem;
    private InputItem schoolItem;
    private PickItem educationItem;
    private PickItem graduateDateItem;
    private PickItem workDateItem;
    private InputItem emergencyNameItem;
    private InputItem emergencyPhoneItem;
    /**
     * Id of the profile shown, sent as user_id in every request; the shared UserInfoBean is
     * updated only when this equals the logged-in user's id.
     */
    private String userId;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        flag = intent.getIntExtra("flag", 1);
        userId = intent.getStringExtra("userId");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_list_module_personalsetting;
    }

    /**
     * Builds every row, but only avatar, name, gender, birthday, mobile, email and wechat go into
     * the list the adapter shows; the other rows are still filled by fillUserInfo and sent by
     * submitInfo. refreshEditState runs after the adapter is attached because it installs the
     * click listener and save button, and loadUserInfo runs last so its callback finds rows and
     * adapter ready.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        items = new ArrayList<>();
        avatarItem = new UserHeadItem2(this, "头像", "");
        items.add(new DividerItem(PersonalSettingActivity.this, 13));

        nameItem = new InputItem(this, "姓名", false, "请输入");
        nameItem.setRightAlign(true);
        // Names are capped at 20 characters as they are typed.
        nameItem.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        genderItem = new PickItem(this, "性别", false, "请选择");
        genderItem.setAlignRight(true);
        birthdayItem = new PickItem(this, "生日", false, "请选择");
        birthdayItem.setAlignRight(true);
        mobileItem = new InputItem(this, "手机", false, "请输入");
        mobileItem.setRightAlign(true);
        // The number can't be typed here; on this screen it changes only through a result with
        // request code 1 in onActivityResult.
        mobileItem.setFocusable(false);
        emailItem = new InputItem(this, "邮箱", false, "请输入");
        emailItem.setRightAlign(true);
        wechatItem = new InputItem(this, "微信", false, "请输入");
        wechatItem.setRightAlign(true);
        qqItem = new InputItem(this, "QQ", false, "请输入");
        qqItem.setRightAlign(true);
        qqItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        weiboItem = new InputItem(this, "微博", false, "请输入");
        weiboItem.setRightAlign(true);
        schoolItem = new InputItem(this, "毕业院校", false, "请输入");
        schoolItem.setRightAlign(true);
        educationItem = new PickItem(this, "学历", false, "请选择");
        educationItem.setAlignRight(true);
        graduateDateItem = new PickItem(this, "毕业时间", false, "请选择");
        graduateDateItem.setAlignRight(true);
        workDateItem = new PickItem(this, "入职时间", false, "请选择");
        workDateItem.setAlignRight(true);
        emergencyNameItem = new InputItem(this, "紧急联系人", false, "请输入");
        emergencyNameItem.setRightAlign(true);
        emergencyPhoneItem = new InputItem(this, "紧急联系人电话", false, "请输入");
        emergencyPhoneItem.setRightAlign(true);
        emergencyPhoneItem.setInputType(InputType.TYPE_CLASS_PHONE);

        items = new ArrayList<>();
        items.add(avatarItem);
        items.add(nameItem);
        items.add(genderItem);
        items.add(birthdayItem);
        items.add(new DividerItem(PersonalSettingActivity.this, 13));

        items.add(mobileItem);
        items.add(emailItem);
        items.add(wechatItem);

        // Tapping the picture itself always opens a large preview, while a click on the rest of
        // the row goes through onItemClick and may offer to change it.
        avatarItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showImageDialog(getActivity(), avatarItem.getAvatarUrl());
            }
        }, new int[]{R.id.user_head});

        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(getResources().getColor(R.color.background_item));
        refreshEditState();
        loadUserInfo();
    }

    /**
     * A cancelled result returns before super is called. Request code 1 carries a new mobile
     * number. Request code 17 is the one selectImage passes to the image selector, and exactly one
     * returned path is uploaded straight away, without waiting for the save button; any other
     * count is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data != null && data.hasExtra("mobile")) {
                    mobileItem.setValue(data.getStringExtra("mobile"));
                    adapter.notifyDataSetChanged();
                    // Keeps the shared user record in step with the number now shown in the row.
                    UserInfoBean.getInstance().setUser_mobile(mobileItem.getValue());
                }
                break;
            case 17:
                if (data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    if (images.size() == 1) {
                        uploadAvatar(images.get(0));
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registered only when refreshEditState finds the screen editable. Each branch matches the
     * clicked adapter item by identity against a row field and returns once handled, so rows with
     * no branch ignore clicks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // 头像
        if (avatarItem == item) {
            if (canEdit) {
                selectImage();
            } else {
                ToastUtils.showShortToast("管理员无法修改员工的头像");
            }
            return;
        }
        //性别
        if (genderItem == item) {
            // The selected label is written straight into the row and infoChanged is set by hand,
            // since PickItems are skipped by the edited scan in submitInfo.
            DialogUtils.showSelectDialog(PersonalSettingActivity.this, "请选择性别", genderOptions, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String selectedValue, int position) {
                    infoChanged = true;
                    genderItem.setValue(selectedValue);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            return;
        }
        //手机
        if (mobileItem == item) {
            // Mobile clicks are ignored on purpose; see the note on mobileItem.
            return;
        }
        // Picker results mark the info as changed and refresh the list.
        if (birthdayItem == item) {
            ListItemPicker.showDatePicker(getActivity(), birthdayItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean changed, String value) {
                    if (changed) {
                        infoChanged = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return;
        }
        // Both date rows share one handler; the clicked item itself is passed to the picker, and
        // the callback only records a real change and redraws the list.
        if (graduateDateItem == item || workDateItem == item) {
            ListItemPicker.showDatePicker(getActivity(), (AbsEditItem) item, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean changed, String value) {
                    if (changed) {
                        infoChanged = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return;
        }
        if (educationItem == item) {
            // Education levels come from the local code table. The chosen position indexes
            // educationItems, so educationNames has to stay in that list's order.
            final List<CodeItem> educationItems = RegionDao.getInstance().listCodeItems("EDUCATION");
            final String[] educationNames = AddressUtil.toNameArray(educationItems);
            DialogUtils.showSelectDialog(getActivity(), "请选择学历" + educationItem.getKey(), educationNames, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String selectedValue, int position) {
                    infoChanged = true;
                    educationItem.setValue(selectedValue);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    // The chosen level's code filters the EDUCATION_DETAIL table. With no matches
                    // the level alone stands; otherwise a second dialog appends the detail after a
                    // space, so a level "A" with detail "B" becomes "A B".
                    String educationCode = educationItems.get(position).value;
                    List<CodeItem> detailItems = RegionDao.getInstance().searchByFilter("EDUCATION_DETAIL", educationCode);

                    if (detailItems == null || detailItems.size() == 0) {
                        return;
                    }
                    String[] detailNames = AddressUtil.toNameArray(detailItems);
                    DialogUtils.showSelectDialogCancelable(getActivity(), "请选择学历详情" + educationItem.getKey(), detailNames, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemSelect(Dialog dialog, String selectedValue, int position) {
                            infoChanged = true;
                            educationItem.setValue(educationItem.getValue() + " " + selectedValue);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }, false);
                }
            });
            return;
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleBarColor(Color.WHITE);
    }

    /**
     * Editable when the shown profile is the logged-in user's own or when flag is 1; for example
     * flag 2 with another user's id gives a read-only screen. Editable screens get the row click
     * handler and a save button that validates before saving. Read-only screens disable each
     * InputItem in the shown list and make a tap on the name row's right side show a toast. The
     * title reflects the mode.
     */
    private void refreshEditState() {
        canEdit = (!TextUtils.isEmpty(userId) && userId.equals(UserInfoBean.getInstance().getId())) || flag == 1;
        editing = canEdit;
        if (!editing) {
            nameItem.setFocusable(false);
            nameItem.setClickListenerForIds(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ToastUtils.showShortToast("管理员无法修改员工的姓名");
                                                }
                                            }
                    , new int[]{R.id.item_right});
        }
        if (editing) {
            listView.setOnItemClickListener(this);
            titleBar.setRightVisible(true).setRightText("保存").setRightTextColor(Color.WHITE).setRightClickListener(v -> {
                    boolean canSubmit = validateInput();
                    if (canSubmit) {
                        save();
                    }
            });
        } else {
            for (AbsListItem item : items) {
                if (item instanceof InputItem) {
                    item.setEnabled(false);
                    ((InputItem) item).setFocusable(false);
                }
            }
        }
        titleBar.setTitle(editing ? "编辑资料" : getString(R.string.string_setting_profile));
    }

    /**
     * A pending avatar goes to uploadAvatar; otherwise the fields go to submitInfo. Only one of
     * the two runs per save.
     */
    private void save() {
        if (avatarChanged) {
            uploadAvatar(avatarPath);
        } else {
            submitInfo();
        }
    }

    /**
     * Checks run in order and stop at the first failure, whose message is the only toast shown:
     * the name must be present, then email, birthday and QQ are checked only when non-empty.
     * Returns true only when every check passes.
     */
    private boolean validateInput() {
        boolean valid = false;
        String toast = null;
        if (TextUtils.isEmpty(nameItem.getValue())) {
            toast = "姓名不能为空";
        } else if (!TextUtils.isEmpty(emailItem.getValue()) && !StringUtils.isValidInput(emailItem.getValue())) {
            toast = "邮箱地址不合法";
        } else if (!TextUtils.isEmpty(birthdayItem.getValue()) && isBirthdayInvalid()) {
            toast = "生日日期有误";
        }
        else if (!TextUtils.isEmpty(qqItem.getValue()) && !StringUtils.isValidText(qqItem.getValue())) {
            toast = "不是有效QQ号码";
        } else {
            valid = true;
        }
        if (!valid) {
            ToastUtils.showShortToast(toast);
        }
        return valid;
    }

    /**
     * Expects the row value as year, month and day joined by '-'; fewer than three parts or a
     * non-numeric part throws. The month part is lowered by one because Calendar months start at
     * 0, so a month part of 5 sets index 4. The time of day stays at the current moment, so a
     * birthday of today is valid and only a later day returns true.
     */
    private boolean isBirthdayInvalid() {
        Calendar birthdayCal = Calendar.getInstance();
        String[] dateArray = birthdayItem.getValue().split("-");
        birthdayCal.set(Calendar.YEAR, Integer.valueOf(dateArray[0]));
        birthdayCal.set(Calendar.MONTH, Integer.valueOf(dateArray[1]) - 1);
        birthdayCal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateArray[2]));

        Calendar nowCal = Calendar.getInstance();

        return nowCal.before(birthdayCal);
    }

    /**
     * Asks the server for userId's details; on success the JSON is parsed into a UserDetialInfo
     * for fillUserInfo, and a failed request leaves the rows as they are.
     */
    private void loadUserInfo() {
        AsyncHttpClientUtil request = new AsyncHttpClientUtil(this, false);
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        request.request(URLConstant.QUERY_USER_INFO, params);

        request.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean success, String json) {
                if (success) {
                    UserDetialInfo info = JsonUtils.parseResponse(json, UserDetialInfo.class);
                    fillUserInfo(info);
                }
            }
        });
    }

    /**
     * Copies server fields into the rows, including rows not in the shown list, then redraws once.
     * A null info, such as an unparsable response, changes nothing. Gender "1" shows the first
     * label, any other non-empty code the second, and an empty code leaves the row untouched. The
     * avatar URL is the shared resource prefix followed by user_picture.
     */
    private void fillUserInfo(UserDetialInfo info) {
        if (info == null) {
            return;
        }
        nameItem.setValue(info.user_name);
        if (!TextUtils.isEmpty(info.user_gender)) {
            if (info.user_gender.equals("1")) {
                genderItem.setValue("男");
            } else {
                genderItem.setValue("女");
            }
        }
        birthdayItem.setValue(info.user_birth);
        emailItem.setValue(info.user_email);
        mobileItem.setValue(info.user_mobile);
        qqItem.setValue(info.user_qq);
        wechatItem.setValue(info.user_weixin);
        weiboItem.setValue(info.user_weibo);
        emergencyNameItem.setValue(info.user_emergent_contact_name);
        emergencyPhoneItem.setValue(info.user_emergent_contact_phone);
        schoolItem.setValue(info.user_eduschool);
        educationItem.setValue(info.user_education);
        graduateDateItem.setValue(info.user_edudate);
        workDateItem.setValue(info.user_workdate);
        avatarItem.setAvatarUrl(UserInfoBean.getInstance().getResUrl() + info.user_picture);

        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the image file as "header" together with user_id. The response's common_return decides
     * the outcome: "false" shows common_message, or a default text when it is empty; "true" takes
     * user_picture as the new relative path. If the file can't be opened, FileNotFoundException
     * stops before any request is made and the file is left in place.
     */
    private void uploadAvatar(final String path) {
        File file = new File(path);
        AsyncHttpClientUtil request = new AsyncHttpClientUtil(this, false, R.string.loading_submiting);
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        try {
            params.put("header", file);
            request.request(URLConstant.INFO_HEAD_EDIT, params);

            request.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
                @Override
                public void onResult(boolean success, String json) {
                    LogUtils.logInfo("HEAD", "调用头像上传");
                    if (success) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String result = object.getString("common_return");
                            if ("false".equals(result)) {
                                String message = object.getString("common_message");
                                ToastUtils.showShortToast(TextUtils.isEmpty(message) ? "请求失败" : message);
                            } else if ("true".equals(result)) {
                                String imgPath = object.optString("user_picture");
                                // Only the logged-in user's own picture is copied into the shared
                                // UserInfoBean.
                                if (userId != null && userId.equals(UserInfoBean.getInstance().getId())) {
                                    UserInfoBean.getInstance().setUser_picture(imgPath);
                                }
                                avatarItem.setAvatarUrl(UserInfoBean.getInstance().getResUrl() + imgPath);
                                adapter.notifyDataSetChanged();
                                // The success toast is skipped while other edits are already
                                // flagged; afterwards the InputItems are scanned so that edited
                                // text also sets infoChanged.
                                if (!infoChanged) {
                                    ToastUtils.showShortToast("修改成功");
                                }
                                setResult(RESULT_OK);
                                for (AbsListItem item : items) {
                                    if (item instanceof InputItem && ((InputItem) item).edited) {
                                        infoChanged = true;
                                    }
                                }
                                avatarChanged = false;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The local image file is deleted once any response arrives, whether or not
                    // the upload succeeded.
                    if (!TextUtils.isEmpty(path)) {
                        AppStorage.deleteFile(path);
                    }
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends nothing unless a dialog set infoChanged or some listed InputItem reports edited. Every
     * row value, shown or not, goes in one request, with gender sent as "1" for the first label
     * and "2" otherwise. On success the shared name and gender are updated for one's own profile,
     * RESULT_OK is set and the screen closes.
     */
    private void submitInfo() {
        for (AbsListItem item : items) {
            if (item instanceof InputItem && ((InputItem) item).edited) {
                infoChanged = true;
            }
        }
        if (!infoChanged) {
            return;
        }

        AsyncHttpClientUtil request = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("user_name", nameItem.getValue());
        params.put("user_gender", genderItem.getValue().equals("男") ? "1" : "2");
        params.put("user_mobile", mobileItem.getValue());
        params.put("user_birth", birthdayItem.getValue());
        params.put("user_email", emailItem.getValue());
        params.put("user_qq", qqItem.getValue());
        params.put("user_weixin", wechatItem.getValue());

        params.put("user_emergent_contact_name", emergencyNameItem.getValue());
        params.put("user_emergent_contact_phone", emergencyPhoneItem.getValue());
        params.put("user_weibo", weiboItem.getValue());
        params.put("user_eduschool", schoolItem.getValue());
        params.put("user_education", educationItem.getValue());
        params.put("user_edudate", graduateDateItem.getValue());
        params.put("user_workdate", workDateItem.getValue());

        request.request(URLConstant.INFO_EDIT, params);

        request.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    if (null != userId && userId.equals(UserInfoBean.getInstance().getId())) {
                        UserInfoBean.getInstance().setUser_name(nameItem.getValue());
                        boolean isMale = genderItem.getValue().equals("男");
                        UserInfoBean.getInstance().setUser_gender("" + (isMale ? "1" : "2"));
                    }
                    ToastUtils.showShortToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                    infoChanged = false;
                }
            }
        });
    }

    /**
     * Both picking options need mounted external storage and start the selector with request code
     * 17, whose result onActivityResult uploads; option 0 only takes a photo and option 1 picks
     * one local image, both cropped. Option 2 just previews the current avatar. The dialog is
     * dismissed after any choice.
     */
    private void selectImage() {
        DialogUtils.showSelectDialog(this, "更新头像", imageOptions, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String item, int pos) {
                if (item.equals(imageOptions[0])) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ImageSelector.ImageSelectorBuilder ins = ImageSelector.builder();
                        ins.onlyTakePhoto(true);
                        ins.setCrop(true);
                        ins.setTitleTextColor(Color.WHITE);
                        ins.start(getActivity(), 17, true);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.sdcard_not_mounted));
                    }
                } else if (item.equals(imageOptions[1])) {
                    //通过选择本地图片
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ImageSelector.ImageSelectorBuilder ins = ImageSelector.builder();
                        ins.useCamera(false);
                        ins.setCrop(true);
                        ins.setSingle(true);
                        ins.setViewImage(true);
                        ins.setTitleTextColor(Color.WHITE);
                        ins.start(getActivity(), 17, true);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.sdcard_not_mounted));
                    }
                } else if (item.equals(imageOptions[2])) {
                    DialogUtils.showImageDialog(getActivity(), avatarItem.getAvatarUrl());
                }
                dialog.dismiss();
            }
        });
    }


}
