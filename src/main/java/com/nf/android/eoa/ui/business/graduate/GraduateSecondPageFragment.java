/*
 * Builds the second page of a form for education and qualification details as a list of pick rows,
 * restores earlier entries from two SharedPreferences files, and hands the collected codes to a
 * callback. Each pick row is filled in one of three ways: a date picker, a code-list dialog, or a
 * SimpleInfoSelectActivity started for a result. Those handlers maintain two maps keyed by row
 * tag: answers holds the selected codes and answerCache holds the shown text. The mode read in
 * onActivityCreated decides whether the culture-mode row exists and which preference files are
 * used. Submitting and pressing back both write the two maps to those files, but only submitting
 * calls the callback.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.app.Activity;
import android.app.Dialog;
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
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.ui.business.ResultCallback;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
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
 * Row clicks arrive through onItemClick, which identifies the row by comparing the adapter item
 * with the PickItem fields by reference.
 */
public class GraduateSecondPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The rows in display order; loadSavedValues, the back handler and the submit handler all walk
     * this same list.
     */
    private List<AbsListItem> items;
    private ListModuleAdapter<AbsListItem> adapter;
    /**
     * Set only by newInstance and never stored in the arguments; the submit handler does nothing
     * while it is null.
     */
    private ResultCallback<Map> callback;
    /**
     * Selected codes by row tag, with two-level picks joined by "|", e.g. "A|B". This is the map
     * passed to the callback and saved under codePrefsName.
     */
    private Map<String, String> answers = new HashMap<>();
    /**
     * Shown text by row tag, copied from the rows when the page is submitted or left, and saved
     * under inputPrefsName.
     */
    private HashMap<String, String> answerCache = new HashMap<>();
    /**
     * 1:毕业生信息
     * 2:随调人员信息
     */
    private int mode = 0;
    /**
     * Names of the SharedPreferences files for shown text and for codes; they stay empty unless
     * mode is 1 or 2.
     */
    public String inputPrefsName = "";
    public String codePrefsName = "";
    @BindView(R.id.listView)
    ListView listView;
    private PickItem graduationDateItem;
    private PickItem schoolItem;
    private PickItem cultureModeItem;
    private PickItem majorItem;
    private PickItem educationItem;
    private PickItem degreeItem;
    private PickItem qualificationTechnologyItem;
    private PickItem qualificationPracticeItem;
    private PickItem professionPracticeItem;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_simplelist_submitbtn, container, false);
        return view;
    }

    /**
     * Builds the rows in a fixed order, restores saved values into them, and only then attaches
     * the adapter and click listener.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The argument overrides the field only when present, so the field value set by
            // newInstance acts as the fallback.
            mode = getArguments().getInt("mode", mode);
        }
        items = new ArrayList<>();

        StyledTextItem xueli = new StyledTextItem(getActivity(), "学历与资格证书信息", getResources().getColor(R.color.colorPrimary));
        xueli.setGravity(Gravity.LEFT);
        xueli.setBackground(getResources().getDrawable(R.drawable.icon_goodframe));
        items.add(xueli);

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


        // newInstance stores mode in the arguments, read above, so this branch sees the caller's
        // value. The preference names must be set here, before loadSavedValues reads them.
        // cultureModeItem is created only in mode 1 and stays null otherwise.
        if (mode == 1) {
            cultureModeItem = new PickItem(getActivity(), "培养方式", true, "请选择");
            cultureModeItem.setTag("cultureMode");
            items.add(cultureModeItem);
            inputPrefsName = "com.nf.android.graduate.input";
            codePrefsName = "com.nf.android.graduate.code";
        } else if (mode == 2) {
            inputPrefsName = "com.nf.android.elsetrans.input";
            codePrefsName = "com.nf.android.elsetrans.code";
        }


        qualificationTechnologyItem = new PickItem(getActivity(), "专业技术资格", true, "请选择");
        qualificationTechnologyItem.setTag("qualificationTechnology");
        items.add(qualificationTechnologyItem);

        professionPracticeItem = new PickItem(getActivity(), "职业资格", true, "请选择");
        professionPracticeItem.setTag("professionPractice");
        items.add(professionPracticeItem);
        qualificationPracticeItem = new PickItem(getActivity(), "执业资格", true, "请选择");
        qualificationPracticeItem.setTag("qualificationPractice");
        items.add(qualificationPracticeItem);

        // Must run after every row is added and the preference names are chosen, because it only
        // fills rows already in items.
        loadSavedValues();



        adapter = new ListModuleAdapter<AbsListItem>(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Routes a result to the row whose request code started it: 1 school, 2 major, 6 professional
     * technical qualification, 7 vocational qualification, 8 practice qualification. Results other
     * than RESULT_OK are ignored, so the row keeps its previous value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (1 == requestCode) {
                applySelectionResult(schoolItem, data);

            } else if (2 == requestCode) {
                applySelectionResult(majorItem, data);
            } else if (6 == requestCode) {
                applySelectionResult(qualificationTechnologyItem, data);
            } else if (8 == requestCode) {
                applySelectionResult(qualificationPracticeItem, data);
            } else if (7 == requestCode) {
                applySelectionResult(professionPracticeItem, data);
            }
        }
    }

    /**
     * Saves the page without validation when the user goes back. Input and edit-text rows with
     * text go into both maps, while pick rows go only into answerCache because their codes were
     * put in answers when picked. Empty rows add nothing to either map. Returns false in every
     * case.
     */
    @Override
    public boolean onBackPressed() {
        for (int i = 0; i < items.size(); i++) {
            AbsListItem item = items.get(i);
            if (item instanceof AbsEditItem) {
                AbsEditItem absEditItem = (AbsEditItem) item;

                if (!TextUtils.isEmpty(absEditItem.getValue())) {
                    if (item instanceof InputItem || item instanceof EditTextItem) {
                        answers.put(absEditItem.getTag(), absEditItem.getValue());
                        answerCache.put(absEditItem.getTag(), absEditItem.getValue());
                    } else if (item instanceof PickItem) {
                        answerCache.put(absEditItem.getTag(), absEditItem.getValue());
                    }
                }
            }
        }
        // Shown text goes to the input file and codes to the code file, both keyed by row tag.
        saveValues(inputPrefsName, answerCache);
        saveValues(codePrefsName, answers);
        return false;
    }

    /**
     * Selection activities report back through onActivityResult using the request codes given
     * here; dialogs and pickers write straight into answers.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        if (graduationDateItem == item) {
            // The picker receives the row itself; the callback only records the chosen value in
            // answers under the row tag and refreshes the list.
            ListItemPicker.showDatePicker(getActivity(), graduationDateItem, true, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean year, String value) {
                    answers.put(graduationDateItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (schoolItem == item) {
            // School, major and the three qualification rows share SimpleInfoSelectActivity; the
            // "type" extra selects the code list it offers, and the request code identifies the
            // row when the result returns.
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "毕业院校");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入或选择毕业院校");
            intent.putExtra("type", "GRADUATEINSTITUTIONS_CODE");
            startActivityForResult(intent, 1);
        } else if (cultureModeItem == item) {
            // cultureModeItem is only added to the list in mode 1, so this branch can match only
            // in that mode.
            ListItemPicker.showAddressPicker(getActivity(), cultureModeItem, "TRAIN_MODE", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean year, String value) {
                    answers.put(cultureModeItem.getTag(), value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (majorItem == item) {
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "专业");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入专业名称");
            intent.putExtra("type", "GRADUATEINMAJOR_CODE");
            startActivityForResult(intent, 2);
        } else if (educationItem == item) {
            // Two-step choice: first the EDUCATION list, then an EDUCATION_DETAIL list filtered by
            // the chosen code, if that list has entries. Picking code A and then detail code B
            // leaves answers holding "A|B" and the row showing both names separated by a space.
            final List<CodeItem> categories = RegionDao.getInstance().listCodeItems("EDUCATION");
            final String[] categoryNames = AddressUtil.toNameArray(categories);
            String title = "请选择学历" + educationItem.getKey();
            DialogUtils.showSelectDialog(getActivity(), title, categoryNames, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String item, int which) {
                    educationItem.setValue(item);
                    // The first code is stored before the detail dialog opens so that the detail
                    // handler can append to it.
                    answers.put(educationItem.getTag(), categories.get(which).value);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    String code = categories.get(which).value;
                    List<CodeItem> cs = RegionDao.getInstance().searchByFilter("EDUCATION_DETAIL", code);
                    // With no detail entries, the single first-level code stays as the answer.
                    if (null != cs && cs.size() != 0) {
                        final List<CodeItem> categories = cs;
                        final String[] categoryNames = AddressUtil.toNameArray(categories);
                        String title = "请选择学历详情" + educationItem.getKey();
                        DialogUtils.showSelectDialogCancelable(getActivity(), title, categoryNames, new DialogUtils.ItemSelectListener() {
                            @Override
                            public void onItemSelect(Dialog dialog, String item, int which) {
                                final String preValue = answers.get(educationItem.getTag());

                                answers.put(educationItem.getTag(), preValue + "|" + categories.get(which).value);
                                educationItem.setValue(educationItem.getValue() + " " + item);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }, false);
                    }

                }
            });
        } else if (degreeItem == item) {
            // Degree uses the shared two-step helper, starting from the DEGREE list.
            pickOption(degreeItem, "DEGREE", "DEGREE_DETAIL", true);
        } else if (qualificationTechnologyItem == item) {
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "专业技术资格");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请选择或输入专业技术资格");
            intent.putExtra("edit_pick_name", "专业技术资格");
            intent.putExtra("type", "TECHNICALQUALIFICATION");
            startActivityForResult(intent, 6);
        } else if (qualificationPracticeItem == item) {
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "执业资格");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请选择执业资格");
            intent.putExtra("edit_pick_name", "执业资格");
            intent.putExtra("type", "QUALIFICATION");
            startActivityForResult(intent, 8);
        } else if (professionPracticeItem == item) {
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "职业资格");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请选择职业资格");
            intent.putExtra("edit_pick_name", "职业资格");
            intent.putExtra("type", "VOCATIONALQUALIFICATION");
            startActivityForResult(intent, 7);
        }
    }

    /**
     * The submit button checks the rows in list order and stops at the first required row that is
     * empty, showing a toast with its label. Rows before that one have already been copied into
     * the maps, but nothing is saved and the callback is not called. When every required row has a
     * value, both maps are saved and answers goes to callback.onResult2 with 1.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Button button = (Button) view.findViewById(R.id.submit);
        button.setText("保存并填写下一页");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    boolean flag = true;
                    for (int i = 0; i < items.size(); i++) {
                        AbsListItem item = items.get(i);
                        if (item instanceof AbsEditItem) {
                            AbsEditItem absEditItem = (AbsEditItem) item;
                            if (TextUtils.isEmpty(absEditItem.getValue()) && absEditItem.isMust()) {
                                ToastUtils.showShortToast(absEditItem.getKey() + "不能为空！");
                                flag = false;
                                break;
                            } else {
                                if (item instanceof InputItem || item instanceof EditTextItem) {
                                    answers.put(absEditItem.getTag(), absEditItem.getValue());
                                    answerCache.put(absEditItem.getTag(), absEditItem.getValue());
                                } else if (item instanceof PickItem) {
                                    answerCache.put(absEditItem.getTag(), absEditItem.getValue());
                                }
                            }
                        }
                    }
                    if (flag) {
                        saveValues(inputPrefsName, answerCache);
                        saveValues(codePrefsName, answers);
                        // The callback receives the answers field itself, so later changes on this
                        // page are visible through it.
                        callback.onResult2(1, answers);
                    }

                }

            }
        });
    }

    /**
     * Stores mode both in the field and in the arguments, which onActivityCreated reads back; the
     * callback is kept only in the field.
     */
    public static BaseFragment newInstance(int mode, ResultCallback callback) {
        GraduateSecondPageFragment f = new GraduateSecondPageFragment();
        f.mode = mode;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        f.setArguments(args);
        f.callback = callback;
        return f;
    }


    /**
     * Copies saved text from the input file into each row and saved codes from the code file into
     * answers. A tag with no saved code is mapped to null in answers, and a tag with no saved text
     * sets the row value to null. The raw Map cast lets Object values go into the String map; the
     * text cast expects the String entries that saveValues writes.
     */
    private void loadSavedValues() {
        SharedPreferences cache = getActivity().getSharedPreferences(inputPrefsName, Context.MODE_PRIVATE);
        SharedPreferences code = getActivity().getSharedPreferences(codePrefsName, Context.MODE_PRIVATE);
        Map<String, ?> all = cache.getAll();
        Map allCode = code.getAll();
        for (AbsListItem item : items) {
            if (item instanceof AbsEditItem) {
                AbsEditItem absEditItem = (AbsEditItem) item;
                ((Map) answers).put(item.getTag(), allCode.get(absEditItem.getTag()));
                absEditItem.setValue((String) all.get(absEditItem.getTag()));
            }
        }
    }

    /**
     * Writes each entry with putString and commits synchronously. A null value removes that key
     * from the file, as SharedPreferences treats a null string as a removal, and keys absent from
     * the map are left untouched.
     */
    private void saveValues(String prefsName, Map<String, String> value) {
        SharedPreferences preferences = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Set<Map.Entry<String, String>> entrySet = value.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * Shows a code list for a row in up to two steps. With init true it lists key, stores the
     * chosen code and shows the name, then, unless the name is "无", calls itself with init false
     * to list key2. With init false it appends the code after "|" and the name after a space, so
     * D1 then D2 gives "D1|D2". The key2 list is not filtered by the first choice. init is also
     * passed as the dialog's last argument.
     */
    private void pickOption(final AbsEditItem editItem, final String key, final String key2, final boolean init) {
        String s = init ? key : key2;
        final List<CodeItem> categories = RegionDao.getInstance().listCodeItems(s);
        final String[] categoryNames = AddressUtil.toNameArray(categories);
        String title = "请选择" + editItem.getKey();
        DialogUtils.showSelectDialogCancelable(getActivity(), title, categoryNames, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String item, int which) {
                if (init) {
                    answers.put(editItem.getTag(), categories.get(which).value);
                    editItem.setValue(item);
                    // Choosing "无" ends after one step, leaving a single code.
                    if (!categories.get(which).name.equals("无")) {
                        pickOption(editItem, key, key2, false);
                    }
                } else {
                    final String preValue = answers.get(editItem.getTag());
                    answers.put(editItem.getTag(), preValue + "|" + categories.get(which).value);
                    editItem.setValue(editItem.getValue() + " " + item);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }, init);
    }

    /**
     * Sets the row text from "autofilter_result", then derives the code: the selected code alone,
     * the grade code alone, or both as grade|selected when both extras are present, e.g. G1 and S2
     * give "G1|S2". With neither extra, answers keeps the row's earlier code.
     */
    private void applySelectionResult(PickItem item, Intent data) {
        item.setValue(data.getStringExtra("autofilter_result"));
        adapter.notifyDataSetChanged();
        if (data.hasExtra("autofilter_selected_valuecode")) {
            String valueCode = data.getStringExtra("autofilter_selected_valuecode");
            answers.put(item.getTag(), valueCode);
        }
        if (data.hasExtra("autofilter_grade_valuecode")) {
            String valueCode = data.getStringExtra("autofilter_grade_valuecode");
            answers.put(item.getTag(), valueCode);
        }
        // Runs last, so the combined form overwrites the single codes put above.
        if (data.hasExtra("autofilter_grade_valuecode") && data.hasExtra("autofilter_selected_valuecode")) {
            String oneValueCode = data.getStringExtra("autofilter_grade_valuecode");
            String twoValueCode = data.getStringExtra("autofilter_selected_valuecode");
            answers.put(item.getTag(), oneValueCode + "|" + twoValueCode);
        }
    }
}
