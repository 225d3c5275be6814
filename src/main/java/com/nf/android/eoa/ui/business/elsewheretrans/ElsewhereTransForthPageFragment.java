/*
 * Builds and validates the fourth and last page of the application: current and former employer,
 * links to education, work, spouse and family records edited in other screens, and remarks. Rows
 * are created once in onActivityCreated, but the list is filled by refreshItems only when the page
 * becomes visible, and saved values are then restored from preferences. Edit rows feed two
 * in-memory maps: savedInputs holds what is shown, savedCodes holds what is sent. Submitting
 * validates required rows, persists both maps and passes savedCodes to the ResultCallback as page
 * 3; going back persists them without validating.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.listmodule.listitems.TipsPickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.ResultCallback;
import com.nf.android.eoa.utils.PreferenceUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElsewhereTransForthPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.list)
    ListView listView;
    /**
     * Set by the host through setListener; while it is null the submit button does nothing.
     */
    private ResultCallback listener;
    private List<AbsListItem> items;
    private ListModuleAdapter adapter;
    //1现工作单位
    private InputItem companyNameItem;
    //2组织机构代码
    private InputItem organizationCodeItem;
    //3现单位电话
    private InputItem organizationMobileItem;
    //4原单位
    private InputItem oldCompanyNameItem;
    //5原档案所在单位
    private InputItem archivesCompanyItem;
    //6学习经历
    private PickItem educationItem;
    //7在职经验
    private PickItem workItem;
    //8配偶信息
    private TipsPickItem spouseItem;
    //9父母子女随迁信息
    private TipsPickItem familyItem;
    //10备注
    private EditTextItem remarksItem;

    /**
     * Each flag holds the result of isSavedValueEmpty for its record store, so it is true when
     * nothing is stored; the submit check skips a pick row while its flag is false.
     */
    private boolean spouseFilled, workFilled, educationFilled, familyFilled;
    // 仅保存Code
    private HashMap<String, String> savedCodes = new HashMap<>();
    /**
     * Display values keyed by row tag. Only free-text rows are also copied into savedCodes, so
     * pick-row text is shown and restored but never submitted from here.
     */
    private HashMap<String, String> savedInputs = new HashMap<>();
    /**
     * Set by the host before this page is shown and read only by refreshItems, so a change takes
     * effect at the next refresh.
     */
    private boolean showSpouse = false;
    private boolean showFamily = false;

    /**
     * Creates every row once and binds the adapter to a still-empty list; refreshItems re-adds
     * these same objects, so typed values survive each rebuild.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        items = new ArrayList<>();
        companyNameItem = new InputItem(getActivity(), "现工作单位", true, "请输入");
        // Tags are the keys in both preference maps and become request parameter names once
        // savedCodes reaches the host, so renaming one changes the field submitted.
        companyNameItem.setTag("organizationName");
        String companyName = UserInfoBean.getInstance().getCompany_name();
        // The user's company is only a default; a saved input restored later replaces it.
        if (!TextUtils.isEmpty(companyName)) {
            companyNameItem.setValue(companyName);
        }
        organizationCodeItem = new InputItem(getActivity(), "组织机构代码", true, "请输入");
        // Accepts only ASCII letters and digits; the phone row below accepts digits and hyphens,
        // e.g. "010-12345678".
        organizationCodeItem.setAllowedChars("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        organizationCodeItem.setTag("organizationCode");
        organizationMobileItem = new InputItem(getActivity(), "现单位电话", true, "请输入");
        organizationMobileItem.setAllowedChars("0123456789-");
        organizationMobileItem.setTag("organizationMobile");
        oldCompanyNameItem = new InputItem(getActivity(), "原工作单位", true, "请输入");
        oldCompanyNameItem.setTag("oldCompanyName");
        archivesCompanyItem = new InputItem(getActivity(), "原档案单位", true, "请输入，如没有可以填无");
        archivesCompanyItem.setTag("archivesOrganizationName");
        // The four pick rows show no value of their own; their records are submitted by the host
        // from the "com.nf.android.elsetrans.extra.code" store (keys equal to these tags) and the
        // spouse store.
        educationItem = new PickItem(getActivity(), "学习经历", true, "");
        educationItem.setTag("educations");
        workItem = new PickItem(getActivity(), "工作经历", true, "");
        workItem.setTag("works");
        spouseItem = new TipsPickItem(getActivity(), "配偶信息", true, "", "已婚人士需填写配偶信息", getResources().getColor(R.color.accent));
        spouseItem.setTag("spouse");
        familyItem = new TipsPickItem(getActivity(), "父母子女随迁", true, "", "父母子女随迁信息(有随迁的需填写信息)", getResources().getColor(R.color.accent));
        familyItem.setTag("familys");
        remarksItem = new EditTextItem(getActivity(), "备注", false, "请输入");
        remarksItem.setTag("remarks");
        adapter = new ListModuleAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Only RESULT_OK results recheck a flag, using the request codes started in onItemClick: 20
     * education, 22 work, 21 family, 188 spouse.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (188 == requestCode) {
                // Spouse data is a whole preference file of fields, so a null key makes
                // isSavedValueEmpty test whether the file has any entry at all.
                spouseFilled = isSavedValueEmpty("com.nf.android.elsetrans.spouse.code", null);
            } else if (20 == requestCode) {
                educationFilled = isSavedValueEmpty("com.nf.android.elsetrans.extra.code", educationItem.getTag());
            } else if (22 == requestCode) {
                workFilled = isSavedValueEmpty("com.nf.android.elsetrans.extra.code", workItem.getTag());
            } else if (21 == requestCode) {
                familyFilled = isSavedValueEmpty("com.nf.android.elsetrans.extra.code", familyItem.getTag());
            }
        }
    }

    /**
     * Persists current values without validating so they can be restored when the page is shown
     * again; the host ignores the returned false when leaving this page.
     */
    @Override
    public boolean onBackPressed() {
        for (int i = 0; i < items.size(); i++) {
            AbsListItem item = items.get(i);
            if (item instanceof AbsEditItem) {
                AbsEditItem absEditItem = (AbsEditItem) item;
                // Empty rows are skipped rather than removed, so a cleared field keeps its earlier
                // entry in the in-memory maps.
                if (!TextUtils.isEmpty(absEditItem.getValue())) {
                    if (item instanceof InputItem || item instanceof EditTextItem) {
                        savedCodes.put(absEditItem.getTag(), absEditItem.getValue());
                        savedInputs.put(absEditItem.getTag(), absEditItem.getValue());
                    } else if (item instanceof PickItem) {
                        savedInputs.put(absEditItem.getTag(), absEditItem.getValue());
                    }
                }
            }
        }
        PreferenceUtils.saveMap(getActivity(), "com.nf.android.elsetrans.input", savedInputs);
        PreferenceUtils.saveMap(getActivity(), "com.nf.android.elsetrans.code", savedCodes);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by identity because positions shift when the spouse and family rows are
        // hidden.
        Object item = adapter.getItem(position);
        if (item == educationItem) {
            // Education, work and family share one list screen configured by extras: the editor
            // activity to open, the bean class for its JSON, and the row tag as the preference
            // key.
            Intent intent = new Intent(getActivity(), PersonalInfoListActivity.class);
            intent.putExtra("title", "学习经历");
            intent.putExtra("person_info_jump_classname", AddEducationActivity.class.getName());
            intent.putExtra("person_info_jsontobean_classname", EducationBean.class.getName());
            intent.putExtra("person_info_sharepreference_key", educationItem.getTag());
            // Started on the host activity, whose onActivityResult forwards codes 20 to 22 back to
            // this page; the spouse screen below is started on the fragment itself.
            getActivity().startActivityForResult(intent, 20);
        } else if (item == workItem) {
            Intent intent = new Intent(getActivity(), PersonalInfoListActivity.class);
            intent.putExtra("title", "工作经历");
            intent.putExtra("person_info_jump_classname", AddWorkActivity.class.getName());
            intent.putExtra("person_info_jsontobean_classname", WorkBean.class.getName());
            intent.putExtra("person_info_sharepreference_key", workItem.getTag());
            getActivity().startActivityForResult(intent, 22);
        } else if (item == spouseItem) {
            Intent intent = new Intent(getActivity(), AddSpouseActivity.class);
            startActivityForResult(intent, 188);
        } else if (item == familyItem) {
            Intent intent = new Intent(getActivity(), PersonalInfoListActivity.class);
            intent.putExtra("person_info_jump_classname", AddFamilyActivity.class.getName());
            intent.putExtra("person_info_jsontobean_classname", FamilyBean.class.getName());
            intent.putExtra("title", "随迁家属");
            intent.putExtra("person_info_sharepreference_key", familyItem.getTag());
            getActivity().startActivityForResult(intent, 21);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_abs_list_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button submitBtn = view.findViewById(R.id.btn_bottom);
        submitBtn.setText("提交申请");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener nothing is validated or saved.
                if (listener != null) {
                    boolean filled = true;
                    for (int i = 0; i < items.size(); i++) {
                        AbsListItem item = items.get(i);
                        if (item == workItem && !workFilled) {
                            continue;
                        } else if (item == familyItem && !familyFilled) {
                            continue;
                        } else if (item == spouseItem && !spouseFilled) {
                            continue;
                        } else if (item == educationItem && !educationFilled) {
                            continue;
                        }
                        if (item instanceof AbsEditItem) {
                            AbsEditItem absEditItem = (AbsEditItem) item;
                            // The first empty required row stops the loop with a toast of its
                            // label plus "不能为空！", e.g. "组织机构代码不能为空！"; rows before it are already
                            // copied into the maps, but nothing is persisted or sent.
                            if (TextUtils.isEmpty(absEditItem.getValue()) && absEditItem.isMust()) {
                                ToastUtils.showShortToast(absEditItem.getKey() + "不能为空！");
                                filled = false;
                                break;
                            }
                            if (item instanceof InputItem || item instanceof EditTextItem) {
                                savedCodes.put(absEditItem.getTag(), absEditItem.getValue());
                                savedInputs.put(absEditItem.getTag(), absEditItem.getValue());
                            } else if (item instanceof PickItem) {
                                savedInputs.put(absEditItem.getTag(), absEditItem.getValue());
                            }

                        }
                    }
                    // Only when every checked row passed are both maps persisted and savedCodes
                    // sent as page 3, which makes the host submit.
                    if (filled) {
                        PreferenceUtils.saveMap(getActivity(), "com.nf.android.elsetrans.input", savedInputs);
                        PreferenceUtils.saveMap(getActivity(), "com.nf.android.elsetrans.code", savedCodes);
                        listener.onResult2(3, savedCodes);
                    }
                }
            }
        });
    }

    /**
     * On each show, rechecks the record stores, rebuilds rows from showSpouse and showFamily, then
     * restores saved values; it uses rows made in onActivityCreated, so that must have run first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            spouseFilled = isSavedValueEmpty("com.nf.android.elsetrans.spouse.code", null);
            workFilled = isSavedValueEmpty("com.nf.android.elsetrans.extra.code", workItem.getTag());
            educationFilled = isSavedValueEmpty("com.nf.android.elsetrans.extra.code", educationItem.getTag());
            familyFilled = isSavedValueEmpty("com.nf.android.elsetrans.extra.code", familyItem.getTag());
            refreshItems();
            // Must follow refreshItems, since restoring walks only rows currently listed; hidden
            // spouse or family rows are not restored.
            restoreSavedValues();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 有保存数据的恢复保存数据
     */
    private void restoreSavedValues() {
        // Reads the preference files under the names passed to PreferenceUtils.saveMap by back and
        // submit.
        SharedPreferences inputs = getActivity().getSharedPreferences("com.nf.android.elsetrans.input", Context.MODE_PRIVATE);
        SharedPreferences codes = getActivity().getSharedPreferences("com.nf.android.elsetrans.code", Context.MODE_PRIVATE);
        Map<String, ?> inputMap = inputs.getAll();
        Map<String, ?> codeMap = codes.getAll();
        for (AbsListItem item : items) {
            if (item instanceof AbsEditItem) {
                AbsEditItem absEditItem = (AbsEditItem) item;
                String key = absEditItem.getTag();
                String value = (String) inputMap.get(key);
                // For each row with a non-empty saved display value, the matching code entry is
                // copied back into savedCodes and the value shown again.
                if (!TextUtils.isEmpty(value)) {
                    ((HashMap) savedCodes).put(key, codeMap.get(key));
                    absEditItem.setValue(value);
                }
            }
        }
    }

    /**
     * Returns true when nothing is stored: with a non-empty key it tests that one string,
     * defaulting to ""; with a null or empty key it tests whether the file has no entries.
     * Example: ("com.nf.android.elsetrans.extra.code", "works") turns false once a non-empty
     * "works" string is saved.
     */
    public boolean isSavedValueEmpty(String sharedPreference, String key) {
        SharedPreferences mixinInfo = getActivity().getSharedPreferences(sharedPreference, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(key)) {
            return TextUtils.isEmpty(mixinInfo.getString(key, ""));
        }
        Map<String, ?> map = mixinInfo.getAll();
        return map == null || map.isEmpty();
    }


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds rows in fixed order: a header, three current-employer rows, then former employer,
     * archives unit, education and work between dividers, the optional spouse and family rows, and
     * remarks; it notifies the adapter itself.
     */
    public void refreshItems() {
        items.clear();
        StyledTextItem styledTextItem = new StyledTextItem(getActivity(), "单位信息", getResources().getColor(R.color.text_gray));
        styledTextItem.setGravity(Gravity.LEFT);
        styledTextItem.setTextSizeRes(R.dimen.text_size_normal);
        items.add(styledTextItem);
        items.add(companyNameItem);
        items.add(organizationCodeItem);
        items.add(organizationMobileItem);
        items.add(new DividerItem(getActivity(), 13));
        items.add(oldCompanyNameItem);
        items.add(new DividerItem(getActivity(), 13));
        items.add(archivesCompanyItem);
        items.add(new DividerItem(getActivity(), 13));
        items.add(educationItem);
        items.add(new DividerItem(getActivity(), 13));
        items.add(workItem);
        if (showSpouse) {
            items.add(spouseItem);
        }
        if (showFamily) {
            items.add(familyItem);
        }
        items.add(new DividerItem(getActivity(), 13));
        items.add(remarksItem);
        adapter.notifyDataSetChanged();
    }

    public void setShowSpouse(boolean showSpouse) {
        this.showSpouse = showSpouse;
    }

    public void setShowFamily(boolean showFamily) {
        this.showFamily = showFamily;
    }
}
