/*
 * Page of a multi-step form that collects old and planned household registration details as list
 * rows and stores them in two SharedPreferences files chosen by type. The rows are built once in
 * onActivityCreated, and refreshItems rebuilds the visible order in place inside the list the
 * adapter shares. The first visible call loads saved values into the rows. Picker dialogs and
 * selection activities write both a display text and a code. The code goes into savedValues, and
 * the text goes into registerValues when the page is left or submitted. The next button checks
 * required rows, writes both maps, and passes savedValues to the callback. Pressing back writes
 * both maps without checking.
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
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.listmodule.listitems.TipsPickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.ui.business.ResultCallback;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.CodeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraduateThirdPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.result_list)
    ListView listView;

    /**
     * Wraps the same items list object, so refreshItems must clear and refill that list rather
     * than replace it.
     */
    private ListModuleAdapter adapter;

    /**
     * Rebuilt in place by refreshItems. Rows stay the same objects, so user input survives a
     * rebuild.
     */
    private List<AbsListItem> items;

    private PickItem registerOffice;
    private InputItem policeSecurity, policeStation, detailAddress;
    private PickItem regPlace;
    private CheckboxItem isInReg, agricultureAccount;
    private PickItem newRegisterOffice, newPoliceSecurity, newPoliceStation, newRegPlace;
    private InputItem newDetailAddress;
    private EditTextItem remarks;
    private PickItem spouse;

    /**
     * Receives savedValues through onResult2 with the value 2 when the next button succeeds.
     */
    private ResultCallback<Map> callback;

    /**
     * Codes keyed by row tag, such as region codes, picker codes and "1"/"0" check states. Written
     * to codePrefsName and handed to the callback.
     */
    private HashMap<String, String> savedValues = new HashMap<String, String>();
    /**
     * Display texts keyed by row tag, written to inputPrefsName and read back by loadSavedValues
     * as row values.
     */
    private HashMap<String, String> registerValues = new HashMap<String, String>();

    /**
     * Only used for type 1. A change takes effect on the next refreshItems call.
     */
    private boolean showSpouse = false;
    /**
     * True once loadSavedValues has filled the items created in onActivityCreated.
     */
    private boolean valuesLoaded = false;
    /**
     * True while the code prefs file holds no entries. Re-read after the spouse activity returns.
     */
    private boolean noSavedData = true;

    /**
     * Type 1 or 2 picks the prefs file names and which extra rows appear. Any other value leaves
     * both names as empty strings.
     */
    public static BaseFragment newInstance(int type, ResultCallback callback) {

        GraduateThirdPageFragment fragment = new GraduateThirdPageFragment();
        fragment.type = type;
        fragment.callback = callback;

        return fragment;

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_graduate_file_info, container, false);
    }

    /**
     * Set in onActivityCreated. Both saving and loading use these names, so they must be set
     * before any prefs access.
     */
    public String inputPrefsName = "", codePrefsName = "";

    /**
     * 1 adds the spouse and remarks rows. 2 adds the agriculture check row.
     */
    private int type = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        items = new ArrayList<>();
        // Cleared so the next visible call loads saved values into the newly created row objects.
        valuesLoaded = false;

        registerOffice = new PickItem(getActivity(), "登记机关", true, "请选择");
        registerOffice.setTag("accountRegisterOffice");

        policeSecurity = new InputItem(getActivity(), "公安局", true, "请输入");
        policeSecurity.setTag("oldPoliceSecurity");

        policeStation = new InputItem(getActivity(), "派出所", true, "请输入");
        policeStation.setTag("oldPoliceStation");

        regPlace = new PickItem(getActivity(), "户口所在地", true, "请选择");
        regPlace.setTag("oldRegPlace");

        detailAddress = new InputItem(getActivity(), "详细地址", true, "请输入");
        detailAddress.setTag("oldDetailAddress");

        agricultureAccount = new CheckboxItem(getActivity(), "是否农业户口");
        agricultureAccount.setTag("agricultureAccount");
        // Starts checked, and the state is recorded at once so savedValues holds "1" even if the
        // user never taps.
        agricultureAccount.setChecked2(true);
        agricultureAccount.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles by hand, stores "1" or "0" under the row tag, and rebuilds the list so
                // the new state is drawn.
                agricultureAccount.setChecked2(!agricultureAccount.isChecked());

                savedValues.put(agricultureAccount.getTag(), agricultureAccount.isChecked() ? "1" : "0");

                refreshItems();

            }
        }, R.id.checkbox);
        savedValues.put(agricultureAccount.getTag(), agricultureAccount.isChecked() ? "1" : "0");

        isInReg = new CheckboxItem(getActivity(), "是否入户广州");
        isInReg.setTag("isInReg");
        isInReg.setChecked2(true);
        isInReg.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle; for this row the rebuild also shows or hides the whole
                // planned-registration section.
                isInReg.setChecked2(!isInReg.isChecked());

                savedValues.put(isInReg.getTag(), isInReg.isChecked() ? "1" : "0");

                refreshItems();

            }
        }, R.id.checkbox);
        savedValues.put(isInReg.getTag(), isInReg.isChecked() ? "1" : "0");

        newRegisterOffice = new PickItem(getActivity(), "登记机关", true, "请选择");
        newRegisterOffice.setTag("newAccountRegisterOffice");

        newPoliceSecurity = new PickItem(getActivity(), "公安局", true, "请输入");
        newPoliceSecurity.setTag("newPoliceSecurity");
        newPoliceSecurity.setDependsOn(newRegisterOffice);

        newPoliceStation = new PickItem(getActivity(), "派出所", true, "请输入");
        newPoliceStation.setTag("newPoliceStation");
        newPoliceStation.setDependsOn(newPoliceSecurity);

        newRegPlace = new PickItem(getActivity(), "入户所在地", true, "请选择");
        newRegPlace.setTag("newRegPlace");

        newDetailAddress = new InputItem(getActivity(), "详细地址", true, "请输入");
        newDetailAddress.setTag("newDetailAddress");

        // A PickItem variant that shows a hint line; it opens the spouse activity when tapped.
        spouse = new TipsPickItem(getActivity(), "配偶信息", true, "", "已婚人士需填写配偶信息", getResources().getColor(
                R.color.login_btn_color));
        spouse.setTag("spouse");

        // Only type 1 creates remarks, which matches refreshItems adding remarks only for type 1.
        if (type == 1) {

            remarks = new EditTextItem(getActivity(), "备注", false, "请输入");
            remarks.setTag("remarks");

            inputPrefsName = "com.nf.android.graduate.input";
            codePrefsName = "com.nf.android.graduate.code";

        } else if (type == 2) {

            inputPrefsName = "com.nf.android.elsetrans.input";
            codePrefsName = "com.nf.android.elsetrans.code";

        }

        // Decides whether the spouse row is checked on submit: it is checked only while this is
        // true.
        noSavedData = getActivity().getSharedPreferences(codePrefsName, Context.MODE_PRIVATE).getAll().isEmpty();

        adapter = new ListModuleAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // Request codes: 188 comes back from the spouse activity, 12 from the police security
            // selection, 13 from the police station selection.
            if (188 == requestCode) {

                // Re-read because the stored codes decide whether the spouse row must be filled.
                noSavedData = getActivity().getSharedPreferences(codePrefsName, Context.MODE_PRIVATE).getAll()
                        .isEmpty();

            } else if (12 == requestCode) {

                String result = data.getStringExtra("autofilter_result");
                newPoliceSecurity.setValue(result);

                // Without a returned code only the shown text changes, and savedValues keeps its
                // earlier code for this tag.
                if (data.hasExtra("autofilter_selected_valuecode")) {

                    String code = data.getStringExtra("autofilter_selected_valuecode");
                    savedValues.put(newPoliceSecurity.getTag(), code);
                    newPoliceSecurity.setData(code);

                }

                adapter.notifyDataSetChanged();

            } else if (13 == requestCode) {

                String result = data.getStringExtra("autofilter_result");
                newPoliceStation.setValue(result);

                if (data.hasExtra("autofilter_selected_valuecode")) {

                    String code = data.getStringExtra("autofilter_selected_valuecode");
                    savedValues.put(newPoliceStation.getTag(), code);
                    newPoliceStation.setData(code);

                }

                adapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * Stores every row with a non-empty value before leaving. Input and edit-text rows go to both
     * maps, picker rows only to registerValues because their code was stored when picked, and
     * check rows to both. Rows left empty are skipped, so an older stored value for them stays in
     * prefs.
     */
    @Override
    public boolean onBackPressed() {

        for (int i = 0; i < items.size(); i++) {

            AbsListItem item = items.get(i);

            if (!(item instanceof AbsEditItem)) {

                continue;

            }

            AbsEditItem absItem = (AbsEditItem) item;

            if (!TextUtils.isEmpty(absItem.getValue())) {

                if (!(item instanceof InputItem) && !(item instanceof EditTextItem)) {
                    if (item instanceof PickItem) {

                        registerValues.put(absItem.getTag(), absItem.getValue());

                    } else if (item instanceof CheckboxItem) {

                        registerValues.put(absItem.getTag(), absItem.getValue());
                        savedValues.put(absItem.getTag(), absItem.getValue());

                    }
                } else {

                    savedValues.put(absItem.getTag(), absItem.getValue());
                    registerValues.put(absItem.getTag(), absItem.getValue());

                }

            }

        }

        saveToPrefs(inputPrefsName, registerValues);
        saveToPrefs(codePrefsName, savedValues);

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        AbsListItem item = (AbsListItem) adapter.getItem(position);

        // The old-address pickers use the general address dialog. For picks [p, c, null] the shown
        // text becomes "p c ", and the code stored is that of c, the last non-null entry.
        if (regPlace == item || registerOffice == item) {

            final PickItem pickItem = (PickItem) item;

            DialogUtils.showAddressDialog(getActivity(), new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... items) {

                    StringBuffer sb = new StringBuffer();

                    CodeItem s = null;

                    for (CodeItem item : items) {

                        if (null == item) {

                            continue;

                        }

                        sb.append(item.name).append(" ");

                        s = item;

                    }

                    pickItem.setValue(sb.toString());
                    savedValues.put(pickItem.getTag(), s.value);

                    adapter.notifyDataSetChanged();

                    dialog.dismiss();
                }
            });

        } else if (newRegisterOffice == item || newRegPlace == item) {

            final PickItem pickItem = (PickItem) item;

            // The planned-address pickers open the dialog preset with fixed codes. The chosen code
            // is also set as row data, which refreshItems copies into savedValues.
            DialogUtils.showAddressDialogWithData(getActivity(), "44", "4401",
                                                  new AddressSelectListener() {
                                                      @Override
                                                      public void onSelected(Dialog dialog, CodeItem... items) {

                                                          StringBuffer sb = new StringBuffer();

                                                          CodeItem s = null;

                                                          for (CodeItem item : items) {

                                                              if (null == item) {

                                                                  continue;

                                                              }

                                                              sb.append(item.name).append(" ");

                                                              s = item;

                                                          }

                                                          pickItem.setValue(sb.toString());
                                                          savedValues.put(pickItem.getTag(), s.value);
                                                          pickItem.setData(s.value);

                                                          adapter.notifyDataSetChanged();

                                                          dialog.dismiss();
                                                      }
                                                  });

        } else if (newPoliceSecurity == item) {

            newRegisterOffice.getValue().indexOf("区");

            // The type extra and title go to the selection activity, and the choice returns in
            // onActivityResult with request code 12.
            String autoColId = "PLAN_REGISTERRESI_PSB";

            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", newPoliceSecurity.getKey());
            intent.putExtra("like_start", "");

            intent.putExtra("type", autoColId);

            startActivityForResult(intent, 12);

        } else if (newPoliceStation == item) {

            if (null == newPoliceSecurity) {

                ToastUtils.showShortToast("请先选择派出所");

                return;

            }

            // Same flow as the police security picker, with its own type key and request code 13.
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", newPoliceStation.getKey());
            intent.putExtra("like_start", "");

            intent.putExtra("type", "PLAN_REGISTERRESI_POSTATION");

            startActivityForResult(intent, 13);

        } else if (spouse == item) {

            // Request code 188 makes onActivityResult re-check whether any codes are stored.
            startActivityForResult(new Intent(getActivity(), GraduateSpouseInfoActivity.class), 188);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Type 1 shows "提交申请", type 2 shows "保存并填写下一页", and any other type leaves the label empty.
        String buttonLabel = "";
        if (type == 1) {

            buttonLabel = "提交申请";
            buttonLabel = type == 1 ? buttonLabel : "保存并填写下一页";

        } else if (type == 2) {

            buttonLabel = type == 1 ? buttonLabel : "保存并填写下一页";

        }

        Button button = (Button) getView().findViewById(R.id.next);
        button.setText(buttonLabel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no callback, a tap does nothing.
                if (null != callback) {

                    boolean success = true;

                    // Checks rows in list order and stops at the first required empty row, showing
                    // one toast. For the two detail-address rows, the message is prefixed with the
                    // label of the matching place row. Rows after the failing one are not copied
                    // into the maps.
                    for (int i = 0; i < items.size(); i++) {

                        AbsListItem item = items.get(i);

                        if (!(item instanceof AbsEditItem)) {

                            continue;

                        }

                        AbsEditItem absItem = (AbsEditItem) item;

                        // the spouse item is only checked while no codes have been saved
                        if (absItem == spouse && !noSavedData) {

                            continue;

                        }

                        if (TextUtils.isEmpty(absItem.getValue()) && absItem.isMust()) {

                            String message = absItem.getKey() + "不能为空！";
                            if (detailAddress == absItem) {

                                message = regPlace.getKey() + "详细地址不能为空！";

                            } else if (newDetailAddress == absItem) {

                                message = newRegPlace.getKey() + "详细地址不能为空！";

                            }
                            ToastUtils.showShortToast(message);

                            success = false;

                            break;

                        }

                        // Typed text serves as both code and display text. Picker rows only add
                        // their display text here, since their code was stored when picked.
                        if (item instanceof InputItem || item instanceof EditTextItem) {

                            savedValues.put(absItem.getTag(), absItem.getValue());
                            registerValues.put(absItem.getTag(), absItem.getValue());

                        } else if (item instanceof PickItem) {

                            registerValues.put(absItem.getTag(), absItem.getValue());

                        }


                    }

                    // Both files are written only when every required row passed, then the codes
                    // are handed on.
                    if (success) {

                        saveToPrefs(inputPrefsName, registerValues);
                        saveToPrefs(codePrefsName, savedValues);

                        callback.onResult2(2, savedValues);

                    }

                }

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The first refresh fills items so that loadSavedValues, which walks only rows now in the
        // list, reaches them. The second refresh applies the loaded check states, which can show
        // or hide the planned section, and copies row data into savedValues.
        if (isVisibleToUser) {

            refreshItems();

            if (!valuesLoaded) {

                loadSavedValues();
                valuesLoaded = true;

            }

            refreshItems();

        }

    }

    /**
     * Missing keys give null, so a row without a stored entry gets a null value and null data. The
     * casts hold because saveToPrefs writes only strings.
     */
    private void loadSavedValues() {

        SharedPreferences inputPrefs = getActivity().getSharedPreferences(inputPrefsName, Context.MODE_PRIVATE);
        SharedPreferences codePrefs = getActivity().getSharedPreferences(codePrefsName, Context.MODE_PRIVATE);

        Map<String, ?> allInputs = inputPrefs.getAll();
        // Check rows take their state only from codes, and only when a non-empty code is stored;
        // "1" means checked.
        Map allCodes = codePrefs.getAll();

        for (AbsListItem item : items) {

            if (item instanceof AbsEditItem) {

                AbsEditItem absItem = (AbsEditItem) item;
                String tag = absItem.getTag();

                // The code is copied into savedValues too, so a later submit sends the stored
                // codes even if the rows are not touched.
                savedValues.put(tag, (String) allCodes.get(tag));

                absItem.setValue((String) allInputs.get(tag));
                absItem.setData(allCodes.get(tag));

            } else if (item instanceof CheckboxItem) {

                String tag = item.getTag();
                String code = (String) allCodes.get(tag);

                if (!TextUtils.isEmpty(code)) {

                    savedValues.put(tag, code);

                    CheckboxItem checkboxItem = (CheckboxItem) item;

                    boolean checkState = "1".equals(code);

                    checkboxItem.setChecked2(checkState);

                }

            }

        }

    }

    /**
     * Writes each entry as a string and saves synchronously with commit. Keys missing from the map
     * stay in the file, and a null value removes its key.
     */
    private void saveToPrefs(String prefsName, Map<String, String> map) {

        SharedPreferences sp = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {

            editor.putString(entry.getKey(), entry.getValue());

        }

        editor.commit();

    }

    /**
     * Order: old-registration heading, five old rows, divider, then for type 2 the agriculture row
     * and a divider, then the registration check. When it is checked, the planned heading and five
     * planned rows follow. For type 1, the spouse row (if shown), a divider and remarks come last.
     */
    public void refreshItems() {

        items.clear();

        StyledTextItem textItem = new StyledTextItem(getActivity(), "原户口信息", getResources().getColor(
                R.color.text_black_color_666));
        textItem.setGravity(Gravity.LEFT);
        textItem.setTextSizeRes(R.dimen.text_dimen_12sp);
        items.add(textItem);

        items.add(registerOffice);
        items.add(policeSecurity);
        items.add(policeStation);
        items.add(regPlace);
        items.add(detailAddress);

        items.add(new DividerItem(getActivity(), 13));

        if (type == 2) {

            items.add(agricultureAccount);

            items.add(new DividerItem(getActivity(), 13));

        }

        items.add(isInReg);

        if (isInReg.isChecked()) {

            StyledTextItem textItem2 = new StyledTextItem(getActivity(), "拟入户信息", getResources().getColor(
                    R.color.text_black_color_666));
            textItem2.setGravity(Gravity.LEFT);
            textItem2.setTextSizeRes(R.dimen.text_dimen_12sp);
            items.add(textItem2);

            items.add(newRegisterOffice);
            items.add(newPoliceSecurity);
            items.add(newPoliceStation);
            items.add(newRegPlace);
            items.add(newDetailAddress);

            // Picker data goes through String.valueOf, so a row with no data stores the text
            // "null".
            savedValues.put("newAccountRegisterOffice",
                            String.valueOf(newRegisterOffice.getData()));
            savedValues.put("newPoliceSecurity", String.valueOf(newPoliceSecurity.getData()));
            savedValues.put("newPoliceStation", String.valueOf(newPoliceStation.getData()));
            savedValues.put("newRegPlace", String.valueOf(newRegPlace.getData()));
            savedValues.put("newDetailAddress", newDetailAddress.getValue());

        } else {

            // With the section hidden, its codes are removed so they are not sent to the callback.
            savedValues.remove("newAccountRegisterOffice");
            savedValues.remove("newPoliceSecurity");
            savedValues.remove("newPoliceStation");
            savedValues.remove("newRegPlace");
            savedValues.remove("newDetailAddress");

        }

        if (type == 1) {

            if (showSpouse) {

                items.add(spouse);

            }

            items.add(new DividerItem(getActivity(), 13));

            items.add(remarks);

        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Needs a later refreshItems call to change the list.
     */
    public void setShowSpouse(boolean showSpouse) {
        this.showSpouse = showSpouse;
    }

}
