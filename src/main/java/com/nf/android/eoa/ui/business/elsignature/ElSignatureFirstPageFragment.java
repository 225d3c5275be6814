/*
 * Shows a long staff-entry form as one ListView of list-item rows and keeps a single ShareHrStaff
 * record in step with it. onCreate creates the record, registers on EventBus and starts the OCR
 * token request. The lazy view hook builds every row and wires the next button. Staff data posted
 * through EventBus is merged into the record by receiveShareHRStaff and pushed into the rows by
 * showStaff, which can also derive gender, birthday and native place from a valid ID number.
 * Pickers and editor screens update both a row and the record, and collectFormData copies typed
 * text and sub-lists back before the record goes to the ItemCallback.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputButtonItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.ModuleDividerTipsItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.TwoLineTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.ListGroupItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.EmergenceContact;
import com.nf.android.eoa.protocol.request.bean.ShareHrEducationExperience;
import com.nf.android.eoa.protocol.request.bean.ShareHrFamily;
import com.nf.android.eoa.protocol.request.bean.ShareHrPositionalTitle;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.request.bean.ShareHrWorkExperience;
import com.nf.android.eoa.ui.business.SimpleInfoSelectActivity;
import com.nf.android.eoa.ui.business.apphr.AddEducationActivity;
import com.nf.android.eoa.ui.business.apphr.AddEmergenceContactActivity;
import com.nf.android.eoa.ui.business.apphr.AddFamilyActivity;
import com.nf.android.eoa.ui.business.apphr.AddPrefessionalActivity;
import com.nf.android.eoa.ui.business.apphr.AddWorkActivity;
import com.nf.android.eoa.ui.business.apphr.ItemCallback;
import com.nf.android.eoa.ui.business.apphr.PicFileUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.IDCardInfoExtractor;
import com.nf.android.eoa.utils.IdCardHelper;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the ListView's item click listener in buildListItems, so taps on plain rows arrive
 * in onItemClick. The add buttons, the camera button and the sub-list rows use their own click
 * listeners instead.
 */
public class ElSignatureFirstPageFragment extends LazyFragment implements AdapterView.OnItemClickListener {
    /**
     * Assigned in onCreateViewLazy; buildListItems reads it to attach the adapter, so that method
     * must run after the view lookup.
     */
    ListView listView;
    /**
     * Created in buildListItems over the items list. Every picker callback and editor result calls
     * notifyDataSetChanged on it after changing a row, so it must exist before any row is tapped.
     */
    ListModuleAdapter adapter;

    /**
     * Replaced by showStaff each time the staff record carries a 15- or 18-digit number that
     * passes validation, and then handed straight to fillFromIdCard.
     */
    private IDCardInfoExtractor idCardExtractor;//身份证信息提取器
    private IdCardHelper idCardValidator;//身份证校验工具

    private boolean ocrInitFailed;//本地质量控制是否初始化失败
    /**
     * Set to true inside the OCR token success callback. checkOcrReady reads it before the bank
     * card camera may open. It stays false when the token request reports an error.
     */
    private boolean tokenReady;// 是否成功获得access token

    /**
     * The single record this form edits. Picker callbacks write codes and names into it directly,
     * collectFormData writes the typed fields and sub-lists, fillFromIdCard writes ID-derived
     * values, and the same object is handed to formListener and saved to preferences on stop.
     */
    private ShareHrStaff hrStaff;

    /**
     * Top-level rows in display order, backing the adapter. The four ListGroupItem rows each wrap
     * one of the sub-lists below, so changing a sub-list changes what the group row shows without
     * touching this list.
     */
    private List<AbsListItem> items;
    private SimpleShowItem companyNameItem;//入职单位名称
    private SimpleShowItem positionNameItem;//职位名称
    private SimpleShowItem entryDayItem;//入职日期
    private SimpleShowItem nameItem;//姓名
    private SimpleShowItem papersTypeItem;//证件类型
    private SimpleShowItem papersNumItem;//证件号码
    private PickItem genderItem;//性别选择
    private PickItem birthdayItem;//出生日期
    private PickItem nativePlaceItem;//籍贯
    private PickItem nationItem;//民族
    private PickItem maritalStatusItem;//婚姻状况
    private PickItem politicalStatusItem;//政治面貌
    private InputItem healthItem;//健康状况
    private AbsEditItem registeredPlaceItem;//户口所在地
    private InputItem detailAddressItem;//户口详细地址
    private PickItem educationItem;//最高学历
    private InputItem schoolItem;//毕业院校
    private InputItem majorItem;//专业
    private InputItem technicalTitleItem;//技术职称
    private PickItem graduationDayItem;//毕业时间
    private PickItem workDayItem;//工作时间
    private SimpleShowItem phoneItem;//手机号码
    private InputItem emailItem;//电子邮箱
    private AbsEditItem livingPlaceItem;//现居地
    private InputItem livingDetailAddressItem;//现居详细地址
    /**
     * Holds the salary card number typed by hand or filled after a camera capture; its button
     * opens the bank card camera screen. collectFormData stores its value as the bank account.
     */
    InputButtonItem bankCardItem;
    /**
     * collectFormData stores this row's value through setBank, and showStaff fills it from
     * getBank.
     */
    InputItem bankNameItem;
    /**
     * Its value is saved through setBankName, not setBank, and showStaff reads it back from
     * getBankName. Keep this pairing if either row is changed.
     */
    private InputItem bankOpeningItem;//开户行
    private SimpleShowItem emergencyAddButton;//添加紧急联系人按钮
    private ListGroupItem emergencyGroup;//紧急联系人分组
    /**
     * Shared with emergencyGroup. It holds one TwoLineTextItem per contact plus the add button
     * while there are fewer than four entries. collectFormData keeps only the TwoLineTextItem
     * entries, and validateForm treats a size of 1 as "no contacts".
     */
    private List<AbsListItem> emergencyContactItems;//紧急联系人
    private SimpleShowItem educationAddButton;//添加教育经历按钮
    private ListGroupItem educationGroup;//教育经历分组
    private List<AbsListItem> educationItems;//教育经历数据
    private SimpleShowItem workAddButton;//添加工作经历按钮
    private ListGroupItem workExperienceGroup;//工作经历分组
    private List<AbsListItem> workExperienceItems;//工作经历数据
    private PickItem positionalTitleAddItem;//职务称谓
    /**
     * Not wrapped in any ListGroupItem by buildListItems. collectFormData and showStaff still read
     * and write its TwoLineTextItem entries, so this list feeds the positional title list on the
     * record.
     */
    private List<AbsListItem> positionalTitleItems;//职务称谓
    private SimpleShowItem familyAddButton;//添加家属信息按钮
    private ListGroupItem familyGroup;//家属组
    private List<AbsListItem> familyItems;//家属

    /**
     * Supplied through setFormListener. The next button calls onItemChanged(0, hrStaff) after
     * validation; onFragmentStopLazy calls onItemRemoved(0, hrStaff) after saving. While it is
     * null, stopping the fragment skips collection and saving completely.
     */
    private ItemCallback formListener;//表单状态回调

    /**
     * Runs before the lazy view exists, so nothing here may touch rows. The record is created
     * before the EventBus registration, which gives incoming staff events an object to merge into.
     * The OCR setup needs the host activity, which is available once the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hrStaff = new ShareHrStaff();
        // Matched by the unregister call in onDestroy. Without that call the bus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
        idCardValidator = new IdCardHelper();
        initOcr(getActivity());
    }

    /**
     * Builds the screen the first time it is needed. It inflates the layout, sets up the bottom
     * button as the "next" action, and then creates all rows.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must come before the findViewById calls, which look up views inside this layout.
        setContentView(R.layout.activity_signature_staff);
        listView = (ListView) findViewById(R.id.listView);
        Button button = (Button) findViewById(R.id.btnEnd);
        button.setText("下一步");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForm stops at the first missing required value and shows one toast for
                // it. Returning here leaves both the record and the listener untouched.
                if (!validateForm()) {
                    return;
                }
                // The typed rows are not written to hrStaff as the user types, so the record must
                // be collected before it is handed on.
                collectFormData();
                if (formListener != null) {
                    formListener.onItemChanged(0, hrStaff);
                }
            }
        });
        // Needs listView, which was assigned above, because it attaches the adapter and the click
        // listener to it.
        buildListItems();
    }

    /**
     * Releases the native camera helper that initOcr sets up after a token is obtained, then
     * removes this fragment from the event bus registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CameraNativeHelper.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }

    /**
     * Saves the current form whenever the fragment stops, but only while a listener is attached.
     * It collects the rows into hrStaff and trims the attachments. It then stores the record under
     * the "elsignature_hr_staff" preference key before telling the listener.
     */
    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        if (formListener != null) {
            collectFormData();
            List<Attachment> attchs = hrStaff.getAttachmentList();
            // 只保留签名文件附件
            List<Attachment> temp = new ArrayList<>();
            // Keeps only the first attachment whose fileName is "signatureFile". For example,
            // attachments [photo, signatureFile, signatureFile] become [signatureFile], and a list
            // with no such entry becomes empty.
            for(int i = 0;i < attchs.size();i++) {
                Attachment attach = attchs.get(i);
                if("signatureFile".equals(attach.fileName)) {
                    temp.add(attchs.get(i));
                    // Stops after the first match, so the kept list never holds more than one
                    // attachment.
                    break;
                }
            }
            hrStaff.setAttachmentList(temp);

            // Writes the trimmed record before onItemRemoved, so the saved copy already reflects
            // the attachment filter when the listener runs.
            PrefsUtil.saveObject("elsignature_hr_staff", hrStaff);
            formListener.onItemRemoved(0, hrStaff);
        }
    }

    /**
     * Returns a new fragment with no argument Bundle. setFormListener is the only way shown here
     * to connect it to a receiver of the form data.
     */
    public static ElSignatureFirstPageFragment newInstance(int positon) {
        ElSignatureFirstPageFragment instance = new ElSignatureFirstPageFragment();
        return instance;
    }


    /**
     * Dispatches a tap by comparing the tapped row's identity with each stored row field; rows
     * that report themselves disabled are ignored. Each branch opens a picker, dialog or selection
     * screen. Its callback writes the display text and the code into hrStaff, and then refreshes
     * the adapter so the row redraws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsListItem item = (AbsListItem) adapter.getItem(position);
        if(!item.isEnabled()) {
            return;
        }
        if (genderItem == item) {
            // The gender row's display text is read back from the row inside the callback, and the
            // code passed as value is stored as an int. The code must therefore be numeric, or
            // parseInt throws NumberFormatException.
            ListItemPicker.showAddressPicker(getActivity(), genderItem,"SEX", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean confirmed, String value) {
                    hrStaff.setSexName(genderItem.getValue());
                    hrStaff.setSex(Integer.parseInt(value));
                    adapter.notifyDataSetChanged();
                }
            });
        } else if(politicalStatusItem == item) {
            ListItemPicker.showAddressPicker(getActivity(), politicalStatusItem,"POLITICALSTATUS", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean confirmed, String value) {
                    hrStaff.setPoliticalStatusName(politicalStatusItem.getValue());
                    hrStaff.setPoliticalStatus(value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if(maritalStatusItem == item) {
            // The dialog shows the names of the "MARITALSTATUS" code items in list order. pos
            // therefore indexes the same list, and items.get(pos).value is the code of the chosen
            // text. For example, picking the second name stores the second item's value, parsed as
            // an int.
            List<CodeItem> items = RegionDao.getInstance().listCodeItems("MARITALSTATUS");
            String [] code = AddressUtil.toNames(items);
            DialogUtils.showSelectDialog(getActivity(), "请选择" + maritalStatusItem.getKey(), code, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String text, int pos) {
                    maritalStatusItem.setValue(text);
                    hrStaff.setMaritalStatusName(text);
                    hrStaff.setMaritalStatus(Integer.parseInt(items.get(pos).value));
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                }
            }
                    );
        } else if (papersTypeItem == item) {
            ListItemPicker.showAddressPicker(getActivity(), papersTypeItem,"CERTIFICATE_TYPE", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean confirmed, String value) {
                    hrStaff.setPapersTypeName(papersTypeItem.getValue());
                    hrStaff.setPapersType(value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (item == nativePlaceItem) {
            // Builds the full place name by joining the names of the non-null levels with no
            // separator, and takes the code from the last non-null level. For example, levels P, C
            // and a null third level give the name "PC" and the code of C.
            AddressSelectListener addressSelectListener = (dialog, codeItems) -> {
                StringBuffer fullName = new StringBuffer();
                CodeItem endCodeItem = null;//最后一级地址
                for (CodeItem codeItem : codeItems) {
                    if (codeItem != null) {
                        fullName.append(codeItem.name); //地址名称
                        endCodeItem = codeItem;
                    }
                }
                nativePlaceItem.setValue(fullName.toString());
                hrStaff.setNativePlaceName(fullName.toString());
                hrStaff.setNativePlace(endCodeItem.value);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            };
            // Passes the currently stored native place code along with the listener, so the dialog
            // opens with the record's present value.
            DialogUtils.showAddressDialogWithTitle(getActivity(), hrStaff.getNativePlace(), addressSelectListener);
        } else if (item == registeredPlaceItem) {
            // Same joining rule as the native place listener, writing to the household
            // registration row and the regPlace fields.
            AddressSelectListener addressSelectListener = (dialog, codeItems) -> {
                StringBuffer fullName = new StringBuffer();
                CodeItem endCodeItem = null;//最后一级地址
                for (CodeItem codeItem : codeItems) {
                    if (codeItem != null) {
                        fullName.append(codeItem.name); //地址名称
                        endCodeItem = codeItem;
                    }
                }
                registeredPlaceItem.setValue(fullName.toString());
                hrStaff.setRegPlaceName(fullName.toString());
                hrStaff.setRegPlace(endCodeItem.value);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            };
            DialogUtils.showAddressDialogWithTitle(getActivity(), hrStaff.getRegPlace(), addressSelectListener);
        } else if (item == livingPlaceItem) {
            // Same joining rule again, writing to the current residence row and the livingPlace
            // fields.
            AddressSelectListener addressSelectListener = (dialog, codeItems) -> {
                StringBuffer fullName = new StringBuffer();
                CodeItem endCodeItem = null;//最后一级地址
                for (CodeItem codeItem : codeItems) {
                    if (codeItem != null) {
                        fullName.append(codeItem.name); //地址名称
                        endCodeItem = codeItem;
                    }
                }
                livingPlaceItem.setValue(fullName.toString());
                hrStaff.setLivingPlaceName(fullName.toString());
                hrStaff.setLivingPlace(endCodeItem.value);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            };
            DialogUtils.showAddressDialogWithTitle(getActivity(), hrStaff.getLivingPlace(), addressSelectListener);
        } else if (item == nationItem) {
            // Opens the searchable selection screen for the "NATION" code type. On RESULT_OK the
            // screen returns the display text under autofilter_result and the code under
            // autofilter_selected_valuecode. Any other result code leaves the row and the record
            // unchanged.
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "民族");
            intent.putExtra("autofilter_input_hint", "请输入民族名称");
            intent.putExtra("type", "NATION");
            ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
            activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        nationItem.setValue(data.getStringExtra("autofilter_result"));
                        hrStaff.setNation(data.getStringExtra("autofilter_selected_valuecode"));
                        hrStaff.setNationName(data.getStringExtra("autofilter_result"));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if(registeredPlaceItem == item) {
            DialogUtils.showAddressDialog(getActivity(), new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... codeItems) {
                    StringBuffer fullName = new StringBuffer();
                    CodeItem endCodeItem = null;//最后一级地址
                    for (CodeItem codeItem : codeItems) {
                        if (codeItem != null) {
                            fullName.append(codeItem.name); //地址名称
                            fullName.append(" ");
                            endCodeItem = codeItem;
                        }
                    }
                    registeredPlaceItem.setValue(fullName.toString());
                    hrStaff.setRegPlace(endCodeItem.value);
                    hrStaff.setRegPlaceName(fullName.toString());
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        } else if(birthdayItem == item) {
            // Unlike the graduation and work date branches, the birthday is only stored when the
            // picker reports confirmed.
            ListItemPicker.showDatePicker(getActivity(), birthdayItem, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean confirmed, String value) {
                    if (confirmed) {
                        hrStaff.setBirthday(value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if(educationItem == item) {
            ListItemPicker.showAddressPicker(getActivity(), educationItem,"EDUCATION", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean confirmed, String value) {
                    hrStaff.setEducationName(educationItem.getValue());
                    hrStaff.setEducation(value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if(majorItem == item){
            // Uses the same selection screen with the "GRADUATEINMAJOR_CODE" type and an extra
            // right-button label. The code goes into setMajor here, but collectFormData later
            // calls setMajor with the row's display text. That later call replaces this code once
            // the form is collected.
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "专业");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入专业名称");
            intent.putExtra("type", "GRADUATEINMAJOR_CODE");
            ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
            activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        String valueText = data.getStringExtra("autofilter_result");
                        String value = data.getStringExtra("autofilter_selected_valuecode");
                        majorItem.setValue(valueText);
                        hrStaff.setMajor(value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if(graduationDayItem == item) {
            // The picker writes the chosen date into the row. The callback stores the same string
            // on the record without checking the confirmed flag.
            ListItemPicker.showDatePicker(getActivity(), (AbsEditItem) item, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean confirmed, String value) {
                    hrStaff.setGraduationDay(value);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (workDayItem == item) {
            // Same handling as the graduation date, storing the chosen date as the work start day.
            ListItemPicker.showDatePicker(getActivity(), (AbsEditItem) item, false, new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean confirmed, String value) {
                    hrStaff.setWorkDay(value);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Runs on the main thread, because showStaff changes rows and the adapter. Only entries with
     * id 19 whose tag is a ShareHrStaff are handled. The incoming data is copied into the existing
     * hrStaff through cloneProperty instead of replacing the record. showStaff reads the row
     * fields, so buildListItems must already have run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareHRStaff(FilterEntry entry) {
        if (entry.getId() == 19) {
            if (entry.getTag() == null || !(entry.getTag() instanceof ShareHrStaff)) {
                return;
            }
            if (hrStaff == null) {
                hrStaff = new ShareHrStaff();
            }
            ShareHrStaff data = (ShareHrStaff) entry.getTag();
            hrStaff.cloneProperty(data);
            showStaff(hrStaff);
        }
    }

    /**
     * Creates every row and the five sub-lists from scratch, then attaches the adapter. Each
     * sub-list starts with only its add button. That starting size of 1 is what validateForm and
     * the editors' size checks count against. Calling this again discards all rows and any entries
     * shown in them.
     */
    public void buildListItems() {
        familyItems = new ArrayList<>();//家属
        educationItems = new ArrayList<>();//教育经历
        emergencyContactItems = new ArrayList<>();//紧急联系人
        workExperienceItems = new ArrayList<>();//工作经历
        positionalTitleItems = new ArrayList<>();//职务称谓
        items = new ArrayList<>();

        //入职信息分割线
        items.add(new DividerItem(getActivity(), 13));

        // The three entry rows are display-only and start with placeholder text; showStaff
        // replaces that text when the incoming record has values.
        companyNameItem = new SimpleShowItem(getActivity(), "入职单位", false, "由HR填写");
        companyNameItem.setValueColor(getResources().getColor(R.color.color_999999));
        items.add(companyNameItem);

        positionNameItem = new SimpleShowItem(getActivity(), "职位名称", false, "由HR填写");
        positionNameItem.setValueColor(getResources().getColor(R.color.color_999999));
        items.add(positionNameItem);

        entryDayItem = new SimpleShowItem(getActivity(), "入职日期", false, "由HR填写");
        entryDayItem.setValueColor(getResources().getColor(R.color.color_999999));
        items.add(entryDayItem);

        //基本信息分隔线
        items.add(new DividerItem(getActivity(), 13));
        ModuleDividerTipsItem basicDivider = new ModuleDividerTipsItem(getActivity(), "基本信息");
        items.add(basicDivider);

        // Name, certificate type and number are display-only rows. collectFormData reads the name
        // and number back from them, so their values come from showStaff.
        nameItem = new SimpleShowItem(getActivity(), "姓名", true, "");
        nameItem.setValueColor(getResources().getColor(R.color.color_999999));
        items.add(nameItem);

        papersTypeItem = new SimpleShowItem(getActivity(), "证件类型", true, "");
        papersTypeItem.setValueColor(getResources().getColor(R.color.color_999999));
        items.add(papersTypeItem);


        papersNumItem = new SimpleShowItem(getActivity(), "证件号码", true, "");
        papersNumItem.setValueColor(getResources().getColor(R.color.color_999999));
        items.add(papersNumItem);

        genderItem = new PickItem(getActivity(), "性别", true, "请选择");
        items.add(genderItem);

        birthdayItem = new PickItem(getActivity(), "出生日期", true, "请选择");
        items.add(birthdayItem);

        nativePlaceItem = new PickItem(getActivity(), "籍贯", true, "请选择");
        items.add(nativePlaceItem);

        nationItem = new PickItem(getActivity(), "民族", true, "请选择");
        items.add(nationItem);

        maritalStatusItem = new PickItem(getActivity(), "婚姻状况", true, "请选择");
        items.add(maritalStatusItem);

        politicalStatusItem = new PickItem(getActivity(), "政治面貌", true, "请选择");
        items.add(politicalStatusItem);

        healthItem = new InputItem(getActivity(), "健康状况", true, "请输入");
        items.add(healthItem);

        registeredPlaceItem = new PickItem(getActivity(), "户口所在地", true, "请选择");
        items.add(registeredPlaceItem);

        detailAddressItem = new InputItem(getActivity(), "户口详细地址", true, "请输入");
        items.add(detailAddressItem);

        educationItem = new PickItem(getActivity(), "最高学历", true, "请选择");
        items.add(educationItem);


        schoolItem = new InputItem(getActivity(), "毕业院校", true, "请输入");
        items.add(schoolItem);

        majorItem = new InputItem(getActivity(), "专业", true, "请输入");
        items.add(majorItem);

        technicalTitleItem = new InputItem(getActivity(), "技术职称", true, "请输入");
        items.add(technicalTitleItem);

        graduationDayItem = new PickItem(getActivity(), "毕业时间", false, "请选择");
        items.add(graduationDayItem);

        workDayItem = new PickItem(getActivity(), "参加工作时间", false, "请选择");
        items.add(workDayItem);


        //联系信息分隔线
        items.add(new DividerItem(getActivity(), 13));
        ModuleDividerTipsItem contactDivider = new ModuleDividerTipsItem(getActivity(), "联系信息");
        items.add(contactDivider);

        // Display-only row filled by showStaff from getTelPhone. collectFormData does not copy it
        // back, but validateForm still requires it to be non-empty.
        phoneItem = new SimpleShowItem(getActivity(), "手机号码", true, "请输入");
        phoneItem.setValueColor(getResources().getColor(R.color.color_999999));
        items.add(phoneItem);

        emailItem = new InputItem(getActivity(), "电子邮箱", false, "请输入");
        items.add(emailItem);

        livingPlaceItem = new PickItem(getActivity(), "现住地", true, "请选择");
        items.add(livingPlaceItem);

        livingDetailAddressItem = new InputItem(getActivity(), "现住详细地址", true, "请输入");
        items.add(livingDetailAddressItem);

        // Taken from the OCR UI library's colour resources and reused as the title colour of every
        // add button below.
        final int colorButtonText = getResources().getColor(com.baidu.ocr.ui.R.color.colorPrimary);
        //银行工资卡信息分隔
        items.add(new DividerItem(getActivity(), 13));
        ModuleDividerTipsItem bankCardDivider = new ModuleDividerTipsItem(getActivity(), "银行工资卡信息");
        bankCardDivider.setSubtitle("请填写本人本市开户的银行卡信息");
        items.add(bankCardDivider);

        bankCardItem = new InputButtonItem(getActivity(), "工资卡卡号", false, "请输入", R.drawable.ic_camera);
        bankCardItem.setButtonVisible(true);
        // Refuses to open the camera until the OCR token has arrived. The camera screen saves its
        // picture to the path from PicFileUtils, and the "bankCard" content type selects bank card
        // capture. The result goes to BankCardCaptureHandler, which is constructed with this
        // fragment.
        bankCardItem.setButtonClickListener(v -> {
            if (!checkOcrReady()) {
                return;
            }
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra("outputFilePath",
                    PicFileUtils.getPicFile(getActivity()).getAbsolutePath());
            intent.putExtra("contentType", "bankCard");
            new ActivityResultHelper(getActivity()).startForResult(intent, new BankCardCaptureHandler(ElSignatureFirstPageFragment.this));
        });
        items.add(bankCardItem);

        bankNameItem = new InputItem(getActivity(), "银行名称", false, "请输入");
        items.add(bankNameItem);

        bankOpeningItem = new InputItem(getActivity(), "工资卡开户行", false, "例：广州天河***支行 ");
        items.add(bankOpeningItem);

        items.add(new DividerItem(getActivity(), 13));
        ModuleDividerTipsItem emergencyConnctDivider = new ModuleDividerTipsItem(getActivity(), "紧急联系人");
        emergencyConnctDivider.setSubtitle("请填写紧急情况下的联系人及电话");
        emergencyConnctDivider.setShowState(true);
        items.add(emergencyConnctDivider);

        emergencyAddButton = new SimpleShowItem(getActivity(), "+ 添加紧急联系人", false, "");
        emergencyAddButton.setMaxEms(10);
        emergencyAddButton.setTitleColor(colorButtonText);
        // A null argument opens the editor in add mode, with no existing contact passed in.
        emergencyAddButton.setClickListener(v -> {
            openEmergencyEditor(null);
        });
        // The add button is the group's only entry at first, so the group shows just the button
        // until contacts are added.
        emergencyContactItems.add(emergencyAddButton);
        emergencyGroup = new ListGroupItem(getActivity(), "", emergencyContactItems);
        items.add(emergencyGroup);

        //教育经历分隔
        items.add(new DividerItem(getActivity(), 13));
        ModuleDividerTipsItem eductionDivider = new ModuleDividerTipsItem(getActivity(), "受教育及培训情况");
        items.add(eductionDivider);

        educationAddButton = new SimpleShowItem(getActivity(), "+ 添加教育经历", false, "");
        educationAddButton.setTitleColor(colorButtonText);
        // Same add-mode launch for education entries.
        educationAddButton.setClickListener(v -> {
            openEducationEditor(null);
        });
        educationItems.add(educationAddButton);
        educationGroup = new ListGroupItem(getActivity(), "", educationItems);
        items.add(educationGroup);

        //工作经历分隔
        items.add(new DividerItem(getActivity(), 13));
        ModuleDividerTipsItem workDivider = new ModuleDividerTipsItem(getActivity(), "工作经历");
        workDivider.setShowState(false);
        items.add(workDivider);

        workAddButton = new SimpleShowItem(getActivity(), "+ 添加工作经历", false, "");
        workAddButton.setTitleColor(colorButtonText);
        // Same add-mode launch for work entries.
        workAddButton.setClickListener(v -> {
            openWorkEditor(null);
        });
        workExperienceItems.add(workAddButton);
        workExperienceGroup = new ListGroupItem(getActivity(), "", workExperienceItems);
        items.add(workExperienceGroup);


        //主要家庭成员分隔
        items.add(new DividerItem(getActivity(), 13));
        ModuleDividerTipsItem familyDivider = new ModuleDividerTipsItem(getActivity(), "主要家庭成员");
        familyDivider.setShowState(true);
        items.add(familyDivider);

        familyAddButton = new SimpleShowItem(getActivity(), "+ 添加家属信息", false, "");
        familyAddButton.setTitleColor(colorButtonText);
        // Same add-mode launch for family members. validateForm requires at least one family entry
        // before the form can move on.
        familyAddButton.setClickListener(v -> {
            openFamilyEditor(null);
        });
        familyItems.add(familyAddButton);
        familyGroup = new ListGroupItem(getActivity(), "", familyItems);
        items.add(familyGroup);
        items.add(new DividerItem(getActivity(), 13, false));

        // The adapter receives the items list itself, so later changes to row objects and group
        // sub-lists show up after notifyDataSetChanged without rebuilding the adapter.
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a long toast when the token has not arrived and returns the flag, so callers only need
     * to check the return value.
     */
    private boolean checkOcrReady() {
        if (!tokenReady) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return tokenReady;
    }

    /**
     * Copies the text rows into hrStaff and rebuilds the five sub-lists from the rows' attached
     * data. Picker-backed fields such as gender, dates and places are not read here; their
     * callbacks already wrote them to the record.
     */
    public void collectFormData() {
        hrStaff.setPapersNum(papersNumItem.getValue());
        hrStaff.setSchool(schoolItem.getValue());
        hrStaff.setMajor(majorItem.getValue());
        hrStaff.setDetailAddress(detailAddressItem.getValue());
        // Crossed pairing: the opening-branch row feeds setBankName and the bank name row feeds
        // setBank.
        hrStaff.setBankName(bankOpeningItem.getValue());
        hrStaff.setBankAccount(bankCardItem.getValue());
        hrStaff.setEmail(emailItem.getValue());
        hrStaff.setLivingDetailAddress(livingDetailAddressItem.getValue());
        hrStaff.setHealth(healthItem.getValue());
        hrStaff.setTechnicalTitles(technicalTitleItem.getValue());
        hrStaff.setBank(bankNameItem.getValue());
        // The name comes from a display-only row, so it is whatever showStaff last placed there.
        hrStaff.setName(nameItem.getValue());

        List<ShareHrFamily> familys = new ArrayList<>();
        // Only TwoLineTextItem entries carry data, so the add button is skipped. For example,
        // [familyA, familyB, addButton] yields [A, B] in display order. An empty group gives an
        // empty list, not null.
        for(int i=0;i < familyItems.size();i++)  {
            AbsListItem listItem =  familyItems.get(i);
            if(listItem instanceof TwoLineTextItem) {
                TwoLineTextItem twoLineTextItem = (TwoLineTextItem)listItem;
                ShareHrFamily family = (ShareHrFamily) twoLineTextItem.getData();
                familys.add(family);
            }
        }
        hrStaff.setFamilyList(familys);

        List<ShareHrWorkExperience> experiences = new ArrayList<>();
        for(int i=0;i < workExperienceItems.size();i++) {
            AbsListItem listItem =  workExperienceItems.get(i);
            if(listItem instanceof TwoLineTextItem) {
                TwoLineTextItem twoLineTextItem = (TwoLineTextItem)listItem;
                ShareHrWorkExperience experience = (ShareHrWorkExperience) twoLineTextItem.getData();
                experiences.add(experience);
            }
        }
        hrStaff.setWorkExperienceList(experiences);

        // Read the same way even though this list is not shown in any group.
        List<ShareHrPositionalTitle> titles = new ArrayList<>();
        for(int i=0;i < positionalTitleItems.size();i++) {
            AbsListItem listItem =  positionalTitleItems.get(i);
            if(listItem instanceof TwoLineTextItem) {
                TwoLineTextItem twoLineTextItem = (TwoLineTextItem)listItem;
                ShareHrPositionalTitle positionalTitle = (ShareHrPositionalTitle) twoLineTextItem.getData();
                titles.add(positionalTitle);
            }
        }
        hrStaff.setPositionalTitleList(titles);

        List<ShareHrEducationExperience> experiences2 = new ArrayList<>();
        for(int i=0;i < educationItems.size();i++) {
            AbsListItem listItem =  educationItems.get(i);
            if(listItem instanceof TwoLineTextItem) {
                TwoLineTextItem twoLineTextItem = (TwoLineTextItem)listItem;
                ShareHrEducationExperience experience = (ShareHrEducationExperience) twoLineTextItem.getData();
                experiences2.add(experience);
            }
        }
        hrStaff.setEducationExperienceList(experiences2);

        // Emergency contacts are stored on the record through setEmergencyContact rather than a
        // method ending in List.
        List<EmergenceContact> emergenceContacts= new ArrayList<>();
        for(int i=0;i < emergencyContactItems.size();i++) {
            AbsListItem listItem =  emergencyContactItems.get(i);
            if(listItem instanceof TwoLineTextItem) {
                TwoLineTextItem twoLineTextItem = (TwoLineTextItem)listItem;
                EmergenceContact contact = (EmergenceContact) twoLineTextItem.getData();
                emergenceContacts.add(contact);
            }
        }
        hrStaff.setEmergencyContact(emergenceContacts);
    }

    /**
     * Pushes a staff record into the rows. Only non-empty values replace row text, so empty values
     * leave whatever the row showed before. Sub-list entries are appended to rows that already
     * exist instead of replacing them. The method ends with a single adapter refresh.
     */
    public void showStaff(ShareHrStaff staff) {
        //入职信息部分
        if(!TextUtils.isEmpty(staff.getCompanyName())) {
            // The three entry rows keep their "由HR填写" placeholder when the incoming value is
            // empty.
            companyNameItem.setValue(staff.getCompanyName());
        }
        if(!TextUtils.isEmpty(staff.getPositionName())) {
            positionNameItem.setValue(staff.getPositionName());
        }
        if(!TextUtils.isEmpty(staff.getEntryDay())) {
            entryDayItem.setValue(staff.getEntryDay());
        }
        //基本信息部分
        if(!TextUtils.isEmpty(staff.getName())) {
            nameItem.setValue(staff.getName());
        }
        // A missing certificate type defaults to "身份证" with code "01". The default is written into
        // the staff object as well as the row.
        if(!TextUtils.isEmpty(staff.getPapersTypeName())) {
            papersTypeItem.setValue(staff.getPapersTypeName());
        } else {
            papersTypeItem.setValue("身份证");
            staff.setPapersTypeName("身份证");
            staff.setPapersType("01");
        }
        // An ID number of 15 or 18 characters that passes the matching validator is used to fill
        // gender, birthday and native place. Other lengths, or numbers that fail validation, only
        // fill the number row.
        String papersNum = staff.getPapersNum();
        if(!TextUtils.isEmpty(papersNum)) {
            papersNumItem.setValue(papersNum);
            if(papersNum.length() == 15) {
                if(idCardValidator.isValid15Digit(papersNum)) {
                    idCardExtractor = new IDCardInfoExtractor(papersNum);
                    fillFromIdCard(idCardExtractor);
                }
            } else if(papersNum.length() == 18) {
                if(idCardValidator.isValid18Digit(papersNum)) {
                    idCardExtractor = new IDCardInfoExtractor(papersNum);
                    fillFromIdCard(idCardExtractor);
                }
            }
        }
        // These checks run after the ID-derived fill, so a non-empty sex name, birthday or native
        // place name in the record overwrites what was taken from the ID number.
        if(!TextUtils.isEmpty(staff.getSexName())) {
            genderItem.setValue(staff.getSexName());
        }
        if(!TextUtils.isEmpty(staff.getBirthday())) {
            birthdayItem.setValue(staff.getBirthday());
        }
        if(!TextUtils.isEmpty(staff.getNativePlaceName())) {
            nativePlaceItem.setValue(staff.getNativePlaceName());
        }
        if(!TextUtils.isEmpty(staff.getNationName())) {
            nationItem.setValue(staff.getNationName());
        }

        if(!TextUtils.isEmpty(staff.getMaritalStatusName())) {
            maritalStatusItem.setValue(staff.getMaritalStatusName());
        }

        if(!TextUtils.isEmpty(staff.getPoliticalStatusName())){
            politicalStatusItem.setValue(staff.getPoliticalStatusName());
        }

        if(!TextUtils.isEmpty(staff.getHealth())){
            healthItem.setValue(staff.getHealth());
        }
        if(!TextUtils.isEmpty(staff.getTechnicalTitles())){
            technicalTitleItem.setValue(staff.getTechnicalTitles());
        }
        if(!TextUtils.isEmpty(staff.getWorkDay())){
            workDayItem.setValue(staff.getWorkDay());
        }
        //开户行
        if(!TextUtils.isEmpty(staff.getBankName())){
            bankOpeningItem.setValue(staff.getBankName());
        }

        if(!TextUtils.isEmpty(staff.getSchool())){
            schoolItem.setValue(staff.getSchool());
        }

        if(!TextUtils.isEmpty(staff.getEducationName())){
            educationItem.setValue(staff.getEducationName());
        }

        if(!TextUtils.isEmpty(staff.getMajor())){
            majorItem.setValue(staff.getMajor());
        }

        if(!TextUtils.isEmpty(staff.getGraduationDay())){
            graduationDayItem.setValue(staff.getGraduationDay());
        }

        if(!TextUtils.isEmpty(staff.getRegPlaceName())) {
            registeredPlaceItem.setValue(staff.getRegPlaceName());
        }
        if(!TextUtils.isEmpty(staff.getDetailAddress())) {
            detailAddressItem.setValue(staff.getDetailAddress());
        }
        if(!TextUtils.isEmpty(staff.getBank())) {
            bankNameItem.setValue(staff.getBank());
        }
        if(!TextUtils.isEmpty(staff.getBankAccount())) {
            bankCardItem.setValue(staff.getBankAccount());
        }

        if(!TextUtils.isEmpty(staff.getTelPhone())) {
            phoneItem.setValue(staff.getTelPhone());
        }
        if(!TextUtils.isEmpty(staff.getEmail())) {
            emailItem.setValue(staff.getEmail());
        }
        if(!TextUtils.isEmpty(staff.getLivingPlaceName())) {
            livingPlaceItem.setValue(staff.getLivingPlaceName());
        }
        if(!TextUtils.isEmpty(staff.getLivingDetailAddress())) {
            livingDetailAddressItem.setValue(staff.getLivingDetailAddress());
        }

        // Takes out the add button, appends one two-line row per family member, with name and
        // relation, and puts the button back only while there are fewer than four entries. For
        // example, three members give three rows plus the button; four members leave no button.
        List<ShareHrFamily> familys = staff.getFamilyList();
        if(familys != null && familys.size() > 0) {
            familyItems.remove(familyAddButton);
            for(int i= 0;i < familys.size();i++) {
                ShareHrFamily tempFamily = familys.get(i);
                AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(),tempFamily.getName(),tempFamily.getRelationName());
                twoLineTextItem.setData(tempFamily);
                twoLineTextItem.setClickListener(v -> {
                    openFamilyEditor(tempFamily);
                });
                familyItems.add(twoLineTextItem);
            }
            if(familyItems.size() < 4) {
                familyItems.add(familyAddButton);
            }
        }

        // Same pattern for emergency contacts, with the contact's name on the first line and
        // telephone on the second.
        List<EmergenceContact> contacts = staff.getEmergencyContact();
        if(contacts != null && contacts.size() > 0) {
            emergencyContactItems.remove(emergencyAddButton);
            for(int i= 0;i < contacts.size();i++) {
                EmergenceContact contact = contacts.get(i);
                AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(),contact.getName(),contact.getTelPhone());
                twoLineTextItem.setData(contact);
                twoLineTextItem.setClickListener(v -> {
                    openEmergencyEditor(contact);
                });
                emergencyContactItems.add(twoLineTextItem);
            }
            if(emergencyContactItems.size() < 4) {
                emergencyContactItems.add(emergencyAddButton);
            }
        }

        // Same pattern for education. The second line joins the start and end days with "~", for
        // example "2010~2014".
        List<ShareHrEducationExperience> educations = staff.getEducationExperienceList();
        if(educations != null && educations.size() > 0) {
            educationItems.remove(educationAddButton);
            for(int i = 0;i < educations.size();i++) {
                ShareHrEducationExperience education = educations.get(i);
                AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(),education.getSchoolName(),education.getStartDay()+"~" + education.getEndDay());
                twoLineTextItem.setData(education);
                twoLineTextItem.setClickListener(v -> {
                    openEducationEditor(education);
                });
                educationItems.add(twoLineTextItem);
            }
            if(educationItems.size() < 4) {
                educationItems.add(educationAddButton);
            }
        }

        // Same pattern for work experience, with the company name on the first line and the start
        // and end days joined by "~".
        List<ShareHrWorkExperience> experiences = staff.getWorkExperienceList();
        if(experiences != null && experiences.size() > 0) {
            workExperienceItems.remove(workAddButton);
            for(int i = 0;i < experiences.size();i++) {
                ShareHrWorkExperience experience = experiences.get(i);
                AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(),experience.getCompanyName(),experience.getStartDay()+"~" + experience.getEndDay());
                twoLineTextItem.setData(experience);
                twoLineTextItem.setClickListener(v -> {
                    openWorkEditor(experience);
                });
                workExperienceItems.add(twoLineTextItem);
            }
            if(workExperienceItems.size() < 4) {
                workExperienceItems.add(workAddButton);
            }
        }

        // Title entries show the title name and approval day and reopen the title editor when
        // tapped.
        List<ShareHrPositionalTitle> titles = staff.getPositionalTitleList();
        if(titles != null && titles.size() > 0) {
            positionalTitleItems.remove(positionalTitleAddItem);
            for(int i = 0;i < titles.size();i++) {
                ShareHrPositionalTitle title = titles.get(i);
                AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(),title.getName(),title.getApprovalDay());
                twoLineTextItem.setData(title);
                twoLineTextItem.setClickListener(v -> {
                    openTitleEditor(title);
                });
                positionalTitleItems.add(twoLineTextItem);
            }
            if(positionalTitleItems.size() < 4) {
               positionalTitleItems.remove(positionalTitleAddItem);
            }
        }
        // One refresh covers all the row and sub-list changes made above.
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes values derived from an ID number into both the record and the rows, then refreshes. A
     * gender other than "男" or "女" leaves gender unchanged; "男" gives sex code 1 and "女" gives 2.
     * An empty birth date, or a region code that RegionDao cannot resolve, leaves that field as it
     * was. Values are written to hrStaff rather than to the record passed to showStaff.
     */
    public void fillFromIdCard(IDCardInfoExtractor idCardExtractor) {
        if (idCardExtractor == null) {
            return;
        }

        if ("男".equals(idCardExtractor.getGender())) {
            hrStaff.setSex(1);
            hrStaff.setSexName("男");
            genderItem.setValue("男");
        } else if ("女".equals(idCardExtractor.getGender())) {
            hrStaff.setSex(2);
            hrStaff.setSexName("女");
            genderItem.setValue("女");
        }

        String birthDay = idCardExtractor.getBirthDate();
        if(!TextUtils.isEmpty(birthDay)) {
            birthdayItem.setValue(birthDay);
            hrStaff.setBirthday(birthDay);
        }

        // findRegionPath resolves the region code from the ID into one CodeItem whose name and
        // value become the native place.
        CodeItem codeItem = RegionDao.getInstance().findRegionPath(idCardExtractor.getRegionCode());
        if (codeItem != null) {
            hrStaff.setNativePlaceName(codeItem.getName());
            hrStaff.setNativePlace(codeItem.getValue());
            nativePlaceItem.setValue(codeItem.getName());
        }
        adapter.notifyDataSetChanged();
    }

    //家属editor
    private void openFamilyEditor(ShareHrFamily family) {
        // Opens the family editor. With a null argument it adds a new member; with an existing
        // member it edits or deletes that member. The result's "action" extra chooses among add,
        // delete and edit. Delete and edit find the row whose data equals the member that was
        // passed in.
        Intent intent = new Intent(getActivity(), AddFamilyActivity.class);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
        if (family != null) {
            intent.putExtra("shareHRFamily", family);
        }
        activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // The add button comes out before the loops below, which cast every entry to
                    // TwoLineTextItem. Leaving the button in would throw ClassCastException during
                    // delete or edit. A cancelled result skips this, so the list is untouched.
                    familyItems.remove(familyAddButton);
                    ShareHrFamily newFamily = (ShareHrFamily)data.getSerializableExtra("shareHRFamily");
                    String action = data.getStringExtra("action");
                    // Add mode appends a new row whose click listener reopens the editor with the
                    // returned member.
                    if("action_add".equals(action)) {
                        AbsListItem textItem = new TwoLineTextItem(getActivity(), newFamily.getName(), newFamily.getRelationName());
                        textItem.setData(newFamily);
                        textItem.setClickListener(v -> {
                            openFamilyEditor(newFamily);
                        });
                        familyItems.add(textItem);
                        adapter.notifyDataSetChanged();
                    } else if("action_delete".equals(action)) {
                        for(int i=0;i < familyItems.size();i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) familyItems.get(i);
                            ShareHrFamily tempFamily = (ShareHrFamily) twoLineTextItem.getData();
                            // Matching uses equals against the object this editor was opened with,
                            // so the row removed is the one that was tapped.
                            if(tempFamily.equals(family)) {
                                familyItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if("action_edit".equals(data.getStringExtra("action"))) {
                        for(int i=0;i < familyItems.size();i++) {
                            TwoLineTextItem item = (TwoLineTextItem) familyItems.get(i);
                            ShareHrFamily tempFamily = (ShareHrFamily) item.getData();
                            if(tempFamily.equals(family)) {
                                // Edit updates the row in place and rebinds its click listener to
                                // the new object. Without the rebinding, the next tap would open
                                // the editor with the old member and fail to match the row.
                                item.setKey(newFamily.getName());
                                item.setSecondText(newFamily.getRelationName());
                                item.setData(newFamily);
                                item.setClickListener(v -> {
                                    openFamilyEditor(newFamily);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // The button is put back only while fewer than four entries remain. For
                    // example, adding a fourth member leaves four rows and no button; deleting one
                    // then brings the button back.
                    if (familyItems != null && familyItems.size() < 4) {
                        familyItems.add(familyAddButton);
                    }
                }
            }
        });
    }

    //教育经历editor
    private void openEducationEditor(ShareHrEducationExperience educationExperience) {
        // Same add, edit and delete flow as the family editor, using the "educationExperience"
        // extra and showing the school name and "start~end" dates.
        Intent intent = new Intent(getActivity(), AddEducationActivity.class);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
        if (educationExperience != null) {
            intent.putExtra("educationExperience", educationExperience);
        }
        activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Removing the button first keeps the TwoLineTextItem casts in the loops below
                    // from failing.
                    educationItems.remove(educationAddButton);
                    ShareHrEducationExperience newEducationExperience = (ShareHrEducationExperience)data.getSerializableExtra("educationExperience");
                    String action = data.getStringExtra("action");
                    if("action_add".equals(action)) {
                        AbsListItem textItem = new TwoLineTextItem(getActivity(), newEducationExperience.getSchoolName(), newEducationExperience.getStartDay() + "~" + newEducationExperience.getEndDay());
                        textItem.setData(newEducationExperience);
                        textItem.setClickListener(v -> {
                            openEducationEditor(newEducationExperience);
                        });
                        educationItems.add(textItem);
                        adapter.notifyDataSetChanged();
                    } else if("action_delete".equals(action)) {
                        for(int i=0;i < educationItems.size();i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) educationItems.get(i);
                            ShareHrEducationExperience tempEducationExperience = (ShareHrEducationExperience) twoLineTextItem.getData();
                            if(tempEducationExperience.equals(educationExperience)) {
                                educationItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if("action_edit".equals(data.getStringExtra("action"))) {
                        for(int i=0;i < educationItems.size();i++) {
                            TwoLineTextItem item = (TwoLineTextItem) educationItems.get(i);
                            ShareHrEducationExperience tempEducationExperience = (ShareHrEducationExperience) item.getData();
                            if(tempEducationExperience.equals(educationExperience)) {
                                item.setKey(newEducationExperience.getSchoolName());
                                item.setSecondText(newEducationExperience.getStartDay() + "~" + newEducationExperience.getEndDay());
                                item.setData(newEducationExperience);
                                item.setClickListener(v -> {
                                    openEducationEditor(newEducationExperience);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // The button returns only while fewer than four entries remain.
                    if (educationItems.size() < 4) {
                        educationItems.add(educationAddButton);
                    }
                }
            }
        });
    }

    //紧急联系人editor
    private void openEmergencyEditor(EmergenceContact contact) {
        // Same flow for emergency contacts, using the "emergenceContact" extra and showing name
        // and telephone.
        Intent intent = new Intent(getActivity(), AddEmergenceContactActivity.class);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
        if (contact != null) {
            intent.putExtra("emergenceContact", contact);
        }
        activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // The button comes out before the loops, which cast each entry to
                    // TwoLineTextItem.
                    emergencyContactItems.remove(emergencyAddButton);
                    EmergenceContact newContact = (EmergenceContact) data.getSerializableExtra("emergenceContact");
                    String action = data.getStringExtra("action");
                    if ("action_add".equals(action)) {
                        AbsListItem textItem = new TwoLineTextItem(getActivity(), newContact.getName(), newContact.getTelPhone());
                        textItem.setData(newContact);
                        textItem.setClickListener(v -> {
                            openEmergencyEditor(newContact);
                        });
                        emergencyContactItems.add(textItem);
                        adapter.notifyDataSetChanged();
                    } else if ("action_delete".equals(action)) {
                        for (int i = 0; i < emergencyContactItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) emergencyContactItems.get(i);
                            EmergenceContact tempContact = (EmergenceContact) twoLineTextItem.getData();
                            if (tempContact.equals(contact)) {
                                emergencyContactItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if ("action_edit".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < emergencyContactItems.size(); i++) {
                            TwoLineTextItem item = (TwoLineTextItem) emergencyContactItems.get(i);
                            EmergenceContact tempContact = (EmergenceContact) item.getData();
                            if (tempContact.equals(contact)) {
                                item.setKey(newContact.getName());
                                item.setSecondText(newContact.getTelPhone());
                                item.setData(newContact);
                                item.setClickListener(v -> {
                                    openEmergencyEditor(newContact);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // The button returns only while fewer than four entries remain. validateForm
                    // relies on this: a size of 1 means the list holds just the button.
                    if (emergencyContactItems.size() < 4) {
                        emergencyContactItems.add(emergencyAddButton);
                    }
                }
            }
        });
    }
    /**
     * Same flow for work experience, using the "workExperience" extra and showing the company name
     * and "start~end" dates.
     */
    private void openWorkEditor(ShareHrWorkExperience workExperience) {
        Intent intent = new Intent(getActivity(), AddWorkActivity.class);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
        if (workExperience != null) {
            intent.putExtra("workExperience", workExperience);
        }
        activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // The button comes out before the loops, which cast each entry to
                    // TwoLineTextItem.
                    workExperienceItems.remove(workAddButton);
                    ShareHrWorkExperience newWorkExperience= (ShareHrWorkExperience)data.getSerializableExtra("workExperience");
                    String action = data.getStringExtra("action");
                    if("action_add".equals(action)) {
                        AbsListItem textItem = new TwoLineTextItem(getActivity(), newWorkExperience.getCompanyName(), newWorkExperience.getStartDay() + "~" + newWorkExperience.getEndDay());
                        textItem.setData(newWorkExperience);
                        textItem.setClickListener(v -> {
                            openWorkEditor(newWorkExperience);
                        });
                        workExperienceItems.add(textItem);
                        adapter.notifyDataSetChanged();
                    } else if("action_delete".equals(action)) {
                        for(int i=0;i < workExperienceItems.size();i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) workExperienceItems.get(i);
                            ShareHrWorkExperience tempWorkExperience = (ShareHrWorkExperience) twoLineTextItem.getData();
                            if(tempWorkExperience.equals(workExperience)) {
                                workExperienceItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if("action_edit".equals(data.getStringExtra("action"))) {
                        for(int i=0;i < workExperienceItems.size();i++) {
                            TwoLineTextItem item = (TwoLineTextItem) workExperienceItems.get(i);
                            ShareHrWorkExperience tempWorkExperience = (ShareHrWorkExperience) item.getData();
                            if(tempWorkExperience.equals(workExperience)) {
                                item.setKey(newWorkExperience.getCompanyName());
                                item.setSecondText(newWorkExperience.getStartDay() + "~" + newWorkExperience.getEndDay());
                                item.setData(newWorkExperience);
                                item.setClickListener(v -> {
                                    openWorkEditor(newWorkExperience);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    // The button returns only while fewer than four entries remain.
                    if (workExperienceItems.size() < 4) {
                        workExperienceItems.add(workAddButton);
                    }
                }
            }
        });
    }

    /**
     * Same flow for positional titles, using the "positionalTitle" extra and showing the title
     * name and approval day.
     */
    private void openTitleEditor(ShareHrPositionalTitle title) {
        Intent intent = new Intent(getActivity(), AddPrefessionalActivity.class);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
        if (title != null) {
            intent.putExtra("positionalTitle", title);
        }
        activityResultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // This list is not shown by any group row, so adapter refreshes here only
                    // redraw the visible rows.
                    positionalTitleItems.remove(positionalTitleAddItem);
                    ShareHrPositionalTitle newTitle = (ShareHrPositionalTitle)data.getSerializableExtra("positionalTitle");
                    String action = data.getStringExtra("action");
                    if("action_add".equals(action)) {
                        AbsListItem textItem = new TwoLineTextItem(getActivity(), newTitle.getName(), newTitle.getApprovalDay());
                        textItem.setData(newTitle);
                        textItem.setClickListener(v -> {
                            openTitleEditor(newTitle);
                        });
                        positionalTitleItems.add(textItem);
                        adapter.notifyDataSetChanged();
                    } else if("action_delete".equals(action)) {
                        for(int i=0;i < positionalTitleItems.size();i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) positionalTitleItems.get(i);
                            ShareHrPositionalTitle tempTitle = (ShareHrPositionalTitle) twoLineTextItem.getData();
                            if(tempTitle.equals(title)) {
                                positionalTitleItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if("action_edit".equals(data.getStringExtra("action"))) {
                        for(int i=0;i < positionalTitleItems.size();i++) {
                            TwoLineTextItem item = (TwoLineTextItem) positionalTitleItems.get(i);
                            ShareHrPositionalTitle tempTitle = (ShareHrPositionalTitle) item.getData();
                            if(tempTitle.equals(title)) {
                                item.setKey(newTitle.getName());
                                item.setSecondText(newTitle.getApprovalDay());
                                item.setData(newTitle);
                                item.setClickListener(v -> {
                                    openTitleEditor(newTitle);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    if (positionalTitleItems.size() < 4) {
                        positionalTitleItems.add(positionalTitleAddItem);
                    }
                }
            }
        });
    }

    //对表单中的必须项进行校验
    public boolean validateForm()  {
        //基本信息
        boolean grant = true;
        // Checks the required rows in display order. The && short-circuits, so validateField is
        // not called after the first failure and only one toast appears. For example, with gender
        // filled and birthday empty, the toast is "请选择出生日期" and nothing later is checked.
        // Graduation date, work date, email and the bank rows are not required.
        grant = grant && validateField(genderItem);
        grant = grant && validateField(birthdayItem);
        grant = grant && validateField(nativePlaceItem);
        grant = grant && validateField(nationItem);
        grant = grant && validateField(maritalStatusItem);
        grant = grant && validateField(politicalStatusItem);
        grant = grant && validateField(healthItem);
        grant = grant && validateField(registeredPlaceItem);
        grant = grant && validateField(detailAddressItem);
        grant = grant && validateField(educationItem);
        grant = grant && validateField(schoolItem);
        grant = grant && validateField(majorItem);
        grant = grant && validateField(technicalTitleItem);
        //联系及其他信息
        grant = grant && validateField(phoneItem);
        grant = grant && validateField(livingPlaceItem);
        grant = grant && validateField(livingDetailAddressItem);

        // The sub-list checks run only after every field check has passed, so they never add a
        // second toast.
        if(!grant) {
            return grant;
        }
        //紧急联系人信息子表 至少填写一位紧急联系人资料
        //家庭成员信息子表 至少填写一位主要家庭成员
        if(emergencyContactItems.size() == 1) {
            ToastUtils.showShortToast("至少填写一位紧急联系人资料");
            return false;
        }
        // Checked after the emergency contacts, so a form missing both shows only the contact
        // toast.
        if(familyItems.size() == 1) {
            ToastUtils.showShortToast("至少填写一位主要家庭成员资料");
            return false;
        }
        return grant;
    }

    /**
     * An empty or null value fails. The toast wording depends on the row type: "请选择" plus the row
     * key for a PickItem, "请输入" plus the key for an InputItem. Other row types fail without a
     * toast.
     */
    public boolean validateField(AbsEditItem absEditItem) {
        if(TextUtils.isEmpty(absEditItem.getValue())) {
            if(absEditItem instanceof PickItem) {
                ToastUtils.showShortToast("请选择" + absEditItem.getKey());
            }
            if(absEditItem instanceof InputItem) {
                ToastUtils.showShortToast("请输入" + absEditItem.getKey());
            }

            return false;
        }
        return true;
    }

    /**
     * Must be called before the fragment stops for the stop-time save to happen, and before the
     * next button is pressed for the form to be passed on.
     */
    public void setFormListener(ItemCallback formListener) {
        this.formListener = formListener;
    }

    /**
     * Requests an OCR access token with an API key and secret key. On success it marks the token
     * ready and then initialises the native camera helper with the OCR license. On failure it
     * prints the error and shows a toast, and tokenReady stays false, so the camera button keeps
     * refusing.
     */
    private void initOcr(Context context) {
        OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                tokenReady = true;
                // Runs only after a token arrives, so the camera helper released in onDestroy is
                // initialised at most once per token result.
                CameraNativeHelper.init(getActivity(), OCR.getInstance(getActivity()).getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Maps the three listed error codes to fixed messages; any other code is
                        // shown as its number. Every path sets ocrInitFailed before printing the
                        // message.
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        ocrInitFailed = true;
                        System.out.println("kdkdkdk errorCode->: " + msg);
                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // The toast includes the error's own message text after the fixed prefix.
                ToastUtils.showShortToast("AK，SK方式获取token失败 -> " + error.getMessage());
            }
        }, getApplicationContext(),  "YOUR_OCR_API_KEY","YOUR_OCR_SECRET_KEY");
    }
}
