/*
 * Shows a list of entries with a trailing add button, edits them in other activities and keeps the
 * result in SharedPreferences. Two parallel lists hold each entry, one as entered and one with
 * code values, and both are loaded at start from two preference files under one key. Row i of the
 * adapter matches index i of both lists. Adding, editing and removing mark the screen dirty, and
 * only a dirty back press writes both lists back and returns RESULT_OK.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.PersonInfoListItem;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoListActivity extends ListViewBaseActivity {
    /**
     * Supplied by initIntent: the bean class that cached JSON is parsed into, the editor activity
     * for new entries, and the preference key that both lists are stored under.
     */
    private String beanClassName;
    private String jumpClassName;
    private String sharePreferenceKey;
    /**
     * Parallel lists: every add, replace and remove touches both at the same index so that they
     * stay aligned.
     */
    private ArrayList<PersonInfoDataBean> inputList = new ArrayList<>();
    private ArrayList<PersonInfoDataBean> codeValueList = new ArrayList<>();
    /**
     * Index of the entry being edited, or -1 when the editor was opened by the add button; it
     * stays set until the add button resets it.
     */
    private int selectedIndex = -1;
    private boolean dirty = false;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        jumpClassName = intent.getStringExtra("person_info_jump_classname");
        beanClassName = intent.getStringExtra("person_info_jsontobean_classname");
        sharePreferenceKey = intent.getStringExtra("person_info_sharepreference_key");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // loadList needs beanClassName and sharePreferenceKey, so initIntent must have run before
        // this point.
        loadList("com.nf.android.elsetrans.extra.code", codeValueList);
        loadList("com.nf.android.elsetrans.extra.input", inputList);
        listView.setDividerHeight(DensityUtils.dp2px(getActivity(), 13.0F));
        listView.setDivider(null);
        listView.setBackgroundColor(getResources().getColor(R.color.main_bg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches below use request code 0; a cancelled editor leaves the lists untouched.
        if (resultCode == RESULT_OK && requestCode == 0) {
            PersonInfoDataBean personInfo = data.getParcelableExtra("persino_info_new_date");
            PersonInfoDataBean codePersonInfo = data.getParcelableExtra("persino_info_new_code_value");
            dirty = true;
            // Editing replaces the entry in place in both lists and in the row, so the positions
            // of the other rows do not move.
            if (selectedIndex != -1) {
                inputList.remove(selectedIndex);
                inputList.add(selectedIndex, personInfo);
                codeValueList.remove(selectedIndex);
                codeValueList.add(selectedIndex, codePersonInfo);
                ((PersonInfoListItem) items.get(selectedIndex)).setPersonInfo(personInfo);
            } else {
                // Appending with two entries: items is [e0, e1, button], and after this add
                // codeValueList has size 3, so the new row goes in at index 2, ahead of the
                // button.
                inputList.add(personInfo);
                codeValueList.add(codePersonInfo);
                PersonInfoListItem personInfo1 = new PersonInfoListItem(getActivity(), personInfo);
                personInfo1.setShowIcon(false);
                personInfo1.setClickListenerForIds(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(personInfo1);
                    }
                }, new int[]{R.id.topBadgeImage});
                // New entries go just before the trailing "add" button.
                items.add(codeValueList.size() - 1, personInfo1);
            }

            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        if (dirty) {
            // Replace the cached lists with the edited ones.
            PreferenceUtils.removeKey(getActivity(), "com.nf.android.elsetrans.extra.input", sharePreferenceKey);
            PreferenceUtils.removeKey(getActivity(), "com.nf.android.elsetrans.extra.code", sharePreferenceKey);
            // The input list and the code list go to the two preference files that initView loaded
            // from, under the same key.
            PreferenceUtils.saveList(getActivity(), "com.nf.android.elsetrans.extra.input", sharePreferenceKey, inputList);
            PreferenceUtils.saveList(getActivity(), "com.nf.android.elsetrans.extra.code", sharePreferenceKey, codeValueList);
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            // Nothing changed, so no result is set and nothing is saved.
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        if (item instanceof PersonInfoListItem) {
            // The position doubles as the list index because all entry rows come before the add
            // button in items.
            selectedIndex = position;
            PersonInfoDataBean data = inputList.get(selectedIndex);
            PersonInfoDataBean codeValue = codeValueList.get(selectedIndex);
            Intent intent = new Intent(getActivity(), data.getDetailInfoClass());
            intent.putExtra("personal_info_data", data);
            intent.putExtra("personal_info_code_value", codeValue);
            intent.putExtra("personal_info_index", selectedIndex);
            intent.putExtra("title", title);
            // Request code 0 routes the edited pair back to onActivityResult, which uses
            // selectedIndex to replace this entry.
            getActivity().startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        // The right text acts as the mode: 编辑 means not editing. Tapping flips the text and shows
        // or hides the icon on each entry row.
        titleBar.setRightTextVisible(true).setRightText("编辑").setRightTextColor(Color.WHITE).setRightClickListener(view -> {
            String text = titleBar.getRightTextView().getText().toString();
            boolean edit = "编辑".equals(text);
            // With no entries, a tap in the 编辑 state does nothing, but leaving the 确定 state is
            // still allowed.
            if (inputList.size() <= 0) {
                if (edit) {
                    return;
                }
            }
            titleBar.setRightText(edit ? "确定" : "编辑");
            for (AbsListItem item : items) {
                if (item instanceof PersonInfoListItem) {
                    ((PersonInfoListItem) item).setShowIcon(edit);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadList(String key, ArrayList<PersonInfoDataBean> dataBeanList) {
        // The preference file is named by key, and the value sits under sharePreferenceKey, read
        // as an empty string when it is missing.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(key, MODE_PRIVATE);
        String string = sharedPreferences.getString(sharePreferenceKey, "");
        try {
            List<PersonInfoDataBean> cacheList = JsonUtils.parseList(string, Class.forName(beanClassName));
            dataBeanList.addAll(cacheList);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<AbsListItem> loadItems() {
        List<AbsListItem> items = new ArrayList<>();
        // Builds one row per cached entry, in list order, each removable through its top badge
        // view.
        for (int i = 0; i < inputList.size(); i++) {
            PersonInfoListItem personInfo = new PersonInfoListItem(getActivity(), inputList.get(i));
            personInfo.setClickListenerForIds(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(personInfo);
                }
            }, new int[]{R.id.topBadgeImage});
            items.add(personInfo);
        }
        SubmitButtonItem item = new SubmitButtonItem(getActivity(), "+ 添加" + title);
        item.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the coming result as a new entry for onActivityResult.
                selectedIndex = -1;
                try {
                    Class<?> aClass = Class.forName(jumpClassName);
                    Intent intent = new Intent(getActivity(), aClass);
                    intent.putExtra("title", title);
                    getActivity().startActivityForResult(intent, 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, new int[]{R.id.bottom_submit});
        items.add(item);
        return items;
    }

    /**
     * Removes a row and the entry at the same index from both lists. The index comes from indexOf
     * on inputList, which uses PersonInfoDataBean.equals, so the first entry whose three display
     * lines match is the one removed.
     */
    public void removeItem(PersonInfoListItem personInfo) {
        dirty = true;
        items.remove(personInfo);
        int i = inputList.indexOf(personInfo.getPersonInfo());
        inputList.remove(i);
        codeValueList.remove(i);
        adapter.notifyDataSetChanged();
    }
}
