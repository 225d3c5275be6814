/*
 * Edits one family-member record (relation, name, gender, age, phone, employer) and submits it to
 * the server. Relation and gender are chosen from item-list dialogs that return a display value
 * plus a code, while the other four fields are typed into input rows. initIntent sets the mode: a
 * SchoolBean passed as "data" pre-fills the form, otherwise the draft under "family_background" is
 * restored. Saving checks the four required fields and posts the relation and gender codes
 * alongside the typed text. In add mode onDestroy writes the form back as a draft.
 */
package com.nf.android.eoa.ui.business.entrytable;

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

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.SchoolBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyBackgroundActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.listView)
    ListView listView;
    private ListModuleAdapter adapter;
    private List<AbsListItem> items;

    PickItem relationItem;
    InputItem nameItem;
    PickItem genderItem;
    InputItem ageItem;
    InputItem phoneItem;
    InputItem unitItem;
    boolean modified, clearDraft;
    /**
     * Family record being edited, carried in a SchoolBean whose role, sex, age, number and unit
     * fields hold relation, gender, age, phone and employer. Null means initView loads the draft
     * instead.
     */
    SchoolBean member;
    /**
     * Codes sent in the save request in place of the relation and gender text. Each is set
     * together with its item's value, from the dialogs, the record or the draft.
     */
    private String relationCode, genderCode;

    private boolean isAdd;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        member = (SchoolBean) intent.getSerializableExtra("data");
        isAdd = intent.getBooleanExtra("isAdd", false);
    }

    @Override
    protected int getLayout() {
        return R.layout.inst_listview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        relationItem = new PickItem(this, "关系", true, "请选择");
        nameItem = new InputItem(this, "姓名", true, "请输入");
        genderItem = new PickItem(this, "性别", true, "请选择");
        ageItem = new InputItem(this, "年龄", true, "请输入");
        // Age gets a numeric keyboard and phone a phone keypad. These set only the input type;
        // validateInput checks just that age is not empty.
        ageItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneItem = new InputItem(this, "手机号码", false, "请输入");
        phoneItem.setInputType(InputType.TYPE_CLASS_PHONE);
        unitItem = new InputItem(this, "工作单位", false, "请输入");
        items = new ArrayList<>();
        items.add(new DividerItem(this, 13));
        items.add(relationItem);
        items.add(nameItem);
        items.add(genderItem);
        items.add(ageItem);
        items.add(phoneItem);
        items.add(unitItem);
        adapter = new ListModuleAdapter<>(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.c_f2f2f2));
        // A passed record takes priority, and the draft is read only when none was passed.
        if (member != null) {// 修改
            relationItem.setValue(member.getRole());
            nameItem.setValue(member.getName());
            genderItem.setValue(member.getSex());
            ageItem.setValue(member.getAge());
            phoneItem.setValue(member.getNumber());
            unitItem.setValue(member.getUnit());
            relationCode = member.getRoleCode();
            genderCode = member.getSexCode();
        } else {
            // Null when no draft is stored, which leaves all rows empty and both codes null.
            SchoolBean object = (SchoolBean) PrefsUtil.getObject("family_background");
            if (object != null) {
                relationItem.setValue(object.getRole());
                nameItem.setValue(object.getName());
                genderItem.setValue(object.getSex());
                ageItem.setValue(object.getAge());
                phoneItem.setValue(object.getNumber());
                unitItem.setValue(object.getUnit());
                relationCode = object.getRoleCode();
                genderCode = object.getSexCode();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Within this class, modified is set only by a relation pick, so a gender choice or typed
        // input alone does not bring up the discard dialog.
        if (modified) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The draft is saved first and then removed when clearDraft is set. Example: with isAdd
        // true and clearDraft false, the typed name and age reappear the next time the form opens
        // without a record.
        if (isAdd)saveDraft();
        if (isAdd && clearDraft) PrefsUtil.remove("family_background");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the relation and gender rows have tap actions; taps on the divider and the input
        // rows match no branch.
        Object listItem = adapter.getItem(position);
        if (genderItem == listItem) {
            // The "SEX" list dialog returns both label and code. The dialog is dismissed only
            // after the item, the code and the list have been updated.
            DialogUtils.showItemListDialog(this, "请选择性别", "SEX", new DialogUtils.ItemClickListener() {
                @Override
                public void onSelect(Dialog dialog, String value, String valueCode, int position) {
                    genderItem.setValue(value);
                    genderCode = valueCode;
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if (relationItem == listItem) {
            pickRelation(relationItem);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText(getString(R.string.family_background)).setTitleTextColor(Color.WHITE)
                .setRightVisible(true).setRightText("保存").setRightTextColor(Color.WHITE).setRightClickListener(v -> {
                    // Runs only when validation passes. Relation and gender are sent as codes, and
                    // name, age, phone and employer as the typed text. id is added only when a
                    // member is being edited.
                    if (validateInput()) {
                        AsyncHttpClientUtil client = new AsyncHttpClientUtil(mContext);
                        RequestParams params = new RequestParams();
                        if (member != null)params.put("id", member.getId());
                        params.put("userId", UserInfoBean.getInstance().getId());
                        params.put("relation", relationCode);
                        params.put("name", nameItem.getValue());
                        params.put("gender", genderCode);
                        params.put("age", ageItem.getValue());
                        params.put("phone", phoneItem.getValue());
                        params.put("employer", unitItem.getValue());
                        client.request(URLConstant.SAVE_FAMILY, params);
                        client.setCallback(new SaveFamilyCallback(AddFamilyBackgroundActivity.this));
                    }
                });
    }

    /**
     * Required fields are checked in row order: relation, name, gender, age. A toast is shown for
     * the first empty one. Example: with relation set but name and age empty, only "姓名不能为空" is
     * shown. Phone and employer are optional.
     */
    private boolean validateInput() {
        String tip;
        if (TextUtils.isEmpty(relationItem.getValue())) {
            tip = "请选择关系";
        } else if (TextUtils.isEmpty(nameItem.getValue())) {
            tip = "姓名不能为空";
        } else if (TextUtils.isEmpty(genderItem.getValue())) {
            tip = "请选择性别";
        } else if (TextUtils.isEmpty(ageItem.getValue())) {
            tip = "年龄不能为空";
        } else {
            return true;
        }
        ToastUtils.showShortToast(tip);
        return false;
    }

    private void showDiscardDialog() {
        DialogUtils.showConfirmDialog(this, "您修改了数据但未提交，是否放弃?",
                getString(R.string.cancel), getString(R.string.discard),
                new DialogUtils.InputConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, View view, String inputString) {
                            if (view.getId() == R.id.exit_submit) {
                                finish();
                            }
                            dialog.dismiss();
                        }
                });
    }

    /**
     * Writes the chosen code to relationCode whichever item is passed, so it serves the relation
     * row. It also sets modified before updating the row.
     */
    private void pickRelation(final PickItem item) {
        DialogUtils.showItemListDialog(this, "请选择关系", "RELATION", new DialogUtils.ItemClickListener() {
            @Override
            public void onSelect(Dialog dialog, String value, String valueCode, int position) {
                modified = true;
                item.setValue(value);
                relationCode = valueCode;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores display text and codes under "family_background", the key that initView reads and
     * onDestroy may remove. The member id is not stored, so a restored draft is sent without an
     * id.
     */
    private void saveDraft() {
        SchoolBean s = new SchoolBean();
        s.setName(nameItem.getValue());
        s.setRole(relationItem.getValue());
        s.setRoleCode(relationCode);
        s.setSex(genderItem.getValue());
        s.setSexCode(genderCode);
        s.setAge(ageItem.getValue());
        s.setNumber(phoneItem.getValue());
        s.setUnit(unitItem.getValue());
        PrefsUtil.putObject("family_background", s);
    }
}
