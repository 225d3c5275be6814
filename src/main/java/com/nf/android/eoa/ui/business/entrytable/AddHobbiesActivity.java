/*
 * Shows an editable form for a user's computer skill level, foreign language and its level,
 * interests and remarks. It loads the form from the server, falls back to a locally stored draft,
 * and posts it back when saved. initView builds the list rows and then calls loadInterests, whose
 * callback fills the rows and the two code fields computerAbility and foreignLanguageAbility. The
 * two pick rows open a level dialog that puts the shown text in the row and the code in the
 * matching field, and that code is what the save request sends. Leaving after a level pick asks
 * for confirmation, and onDestroy writes the current values to the "entry_hobbies" draft every
 * time.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.app.Dialog;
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
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.HobbiesBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that acts as its own row-click listener, so the pick rows are handled in onItemClick.
 */
public class AddHobbiesActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.list_view) ListView  listView;

    /**
     * Shows the chosen level's display text, while the matching code is kept separately in
     * computerAbility.
     */
    private PickItem computerAbilityItem;
    private InputItem  foreignLanguageItem;
    private PickItem foreignLevelItem;
    private InputItem interestsItem;
    private EditTextItem remarksItem;
    private ListModuleAdapter   adapter;
    private List<AbsListItem> items;

    /**
     * Record parsed from the server response; it stays null when nothing was loaded, and then the
     * save request carries no id.
     */
    private HobbiesBean hobbies;
    /**
     * Set only when one of the two level rows is clicked, so typing in the text rows alone does
     * not trigger the discard prompt.
     */
    private boolean modified;
    /**
     * Level code taken from the dialog's value or from the loaded record; it is sent on save in
     * place of the row's display text.
     */
    private String  computerAbility;
    private String  foreignLanguageAbility;

    @Override
    public void initView(Bundle savedInstanceState) {
        computerAbilityItem = new PickItem(this, "计算机应用", false, "请选择");
        foreignLanguageItem = new InputItem(this, "外语语种", false, "请输入");
        foreignLevelItem = new PickItem(this, "外语等级", false, "请选择");
        interestsItem = new InputItem(this, "兴趣爱好", false, "请输入");
        remarksItem = new EditTextItem(this, "备注", false, "请输入");

        items = new ArrayList<>();
        items.add(new DividerItem(this, 13));
        items.add(computerAbilityItem);
        items.add(foreignLanguageItem);
        items.add(foreignLevelItem);
        items.add(new DividerItem(this, 13));
        items.add(interestsItem);
        items.add(new DividerItem(this, 13));
        items.add(remarksItem);
        adapter = new ListModuleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.colorSimpleGray));

        // Runs after the adapter is attached, because the load callback calls
        // adapter.notifyDataSetChanged to show the filled values.
        loadInterests();
    }

    @Override
    public void onBackPressed() {
        if (modified) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a successful save, so the draft always holds the
        // last values shown on screen.
        saveDraft();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dividers and text rows fall through both checks and do nothing here.
        Object object = adapter.getItem(position);
        if (object == computerAbilityItem) {
            modified = true;
            pickSkillLevel(computerAbilityItem);
        } else if (object == foreignLevelItem) {
            modified = true;
            pickSkillLevel(foreignLevelItem);
        }
    }

    @Override
    protected void setTitleBar() {
        // The right-hand title text acts as the save button and sends every field on each press;
        // no field is checked first.
        titleBar.setTitleColor(Color.WHITE)
                .setTitle(getString(R.string.app_graduated_school))
                .setRightVisible(true)
                .setRightText("保存")
                .setRightTextColor(Color.WHITE)
                .setRightClickListener(v -> {
                    AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(getActivity());
                    RequestParams requestParams = new RequestParams();
                    // The id goes into the request only when a record was loaded from the server.
                    if (hobbies != null)
                        requestParams.put("id", hobbies.getId());
                    requestParams.put("userId", UserInfoBean.getInstance().getId());
                    // Both abilities are sent as codes, not as the names shown in the pick rows.
                    requestParams.put("computerAbility", computerAbility);
                    requestParams.put("foreignLanguageAbility", foreignLanguageAbility);
                    requestParams.put("foreignLanguage", foreignLanguageItem.getValue());
                    requestParams.put("interests", interestsItem.getValue());
                    String remarks = remarksItem.getValue();
                    // Remarks are omitted from the request when blank, while the other text values
                    // are sent even when empty.
                    if (!TextUtils.isEmpty(remarks))
                        requestParams.put("remarks", remarks);
                    httpClientUtil.request(URLConstant.SAVE_INTEREST, requestParams);
                    // On success the dirty flag is cleared and the screen closes. On failure a
                    // toast shows the server message, where appending "" prints a null message as
                    // "null".
                    httpClientUtil.setCallback((AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>) (isSuccessed, responseObject) -> {
                        if (isSuccessed) {
                            modified = false;
                            ToastUtils.showShortToast("保存成功");
                            finish();
                        } else {
                            if (null != responseObject) {
                                ToastUtils.showShortToast(responseObject.message+"");
                            }

                        }
                    });
                });
    }

    private void showDiscardDialog() {
        // The callback finishes the screen only when the clicked view's id is exit_cancle. Any
        // other button only dismisses the dialog and keeps the screen open.
        DialogUtils.showConfirmDialog(this, "您修改了数据但未提交，是否放弃?", getString(R.string.action_confirm), getString(R.string.cancel), new DialogUtils.InputConfirmListener() {
            @Override
            public void onClick(Dialog dialog, View view, String s) {
                if (view.getId() == R.id.exit_cancle) {
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    private void saveDraft() {
        // Stores both codes and display names, because loading needs the names to fill the rows
        // and the codes to send on save.
        HobbiesBean hobbies = new HobbiesBean();
        hobbies.setComputerAbility(computerAbility);
        hobbies.setComputerAbilityName(computerAbilityItem.getValue());
        hobbies.setForeignLanguage(foreignLanguageItem.getValue());
        hobbies.setForeignLanguageAbility(foreignLanguageAbility);
        hobbies.setForeignLanguageAbilityName(foreignLevelItem.getValue());
        hobbies.setInterests(interestsItem.getValue());
        hobbies.setRemarks(remarksItem.getValue());
        PrefsUtil.save("entry_hobbies", hobbies);
    }

    /**
     * Asks the server for this user's record. Any failure, empty entry or unparsable entry falls
     * through to the local draft below.
     */
    private void loadInterests() {
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(mContext);
        RequestParams requestParams;

        requestParams = new RequestParams();
        requestParams.put("userId", UserInfoBean.getInstance().getId());
        httpClientUtil.request(URLConstant.FIND_INTEREST, requestParams);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isSuccessed, Vesion2ResponeEnity responeObject) {
                if (isSuccessed) {
                    String entry = responeObject.entry;
                    if (!TextUtils.isEmpty(entry)) {
                        // Parses the JSON entry into a HobbiesBean, and a null result counts as
                        // "nothing loaded".
                        hobbies = (HobbiesBean) JsonUtils.fromJson(responeObject.entry, (Type) HobbiesBean.class);
                        if (hobbies != null) {
                            computerAbilityItem.setValue(hobbies.getComputerAbilityName());
                            foreignLevelItem.setValue(hobbies.getForeignLanguageAbilityName());
                            foreignLanguageItem.setValue(hobbies.getForeignLanguage());
                            interestsItem.setValue(hobbies.getInterests());
                            computerAbility = hobbies.getComputerAbility();
                            foreignLanguageAbility = hobbies.getForeignLanguageAbility();
                            // A blank server remark leaves the remarks row as initialized, while
                            // the draft path below always overwrites it.
                            if (!TextUtils.isEmpty(hobbies.getRemarks()))
                                remarksItem.setValue(hobbies.getRemarks());
                            adapter.notifyDataSetChanged();
                            // Returning here keeps a loaded server record from being replaced by
                            // the draft.
                            return;
                        }
                    }
                }

                // Fall back to the locally saved draft
                HobbiesBean hobbiesBean = (HobbiesBean) PrefsUtil.load("entry_hobbies");
                if (hobbiesBean != null) {
                    computerAbilityItem.setValue(hobbiesBean.getComputerAbilityName());
                    foreignLevelItem.setValue(hobbiesBean.getForeignLanguageAbilityName());
                    foreignLanguageItem.setValue(hobbiesBean.getForeignLanguage());
                    interestsItem.setValue(hobbiesBean.getInterests());
                    computerAbility = hobbiesBean.getComputerAbility();
                    foreignLanguageAbility = hobbiesBean.getForeignLanguageAbility();
                    remarksItem.setValue(hobbiesBean.getRemarks());
                }
                adapter.notifyDataSetChanged();


            }

        });
    }

    /**
     * Opens a list dialog built from the "SKILLED_CONDITION" key. The picked text goes into the
     * row and the picked value goes into the code field.
     */
    private void pickSkillLevel(final PickItem item) {
        DialogUtils.showItemListDialog(this, "请选择熟练程度", "SKILLED_CONDITION", new DialogUtils.ItemClickListener() {
            @Override
            public void onSelect(Dialog dialog, String text, String value, int position) {
                item.setValue(text);

                // Only the two level rows call this method, so the else branch stands for
                // foreignLevelItem.
                if (item == computerAbilityItem) {
                    computerAbility = value;
                } else {
                    foreignLanguageAbility = value;
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayout() {
        // Uses the shared list layout, which must contain list_view for the binding to succeed.
        return R.layout.activity_list;
    }
}
