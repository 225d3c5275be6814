/*
 * Builds and runs the personal-data page of an entry signing flow: a single ListView of form rows
 * that the new employee fills in, backed by one ShareHrStaff object held in staff. Data arrives
 * through an EventBus FilterEntry carrying a ShareHrStaff; fillFromStaff pushes it into the rows
 * and, for a valid 15- or 18-digit ID number, fillFromIdCard prefills sex, birthday and native
 * place. Row taps open pickers, address dialogs or editor activities whose callbacks write both
 * the row and staff, while four visible groups hold TwoLineTextItem entries followed by an add
 * row. collectStaffData copies the rows back into staff, which the next button hands to the
 * listener after validation and the stop hook saves to preferences. buildListItems must run before
 * any fill or collect, because those methods use the rows it creates.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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
import com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker;
import com.nf.android.eoa.funmodule.listmodules.listitems.ListGroupItem;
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
 * HR入职助手，签署进行中的首页,我的资料
 */
public class ElSignatureFirstPageFragment extends LazyFragment implements AdapterView.OnItemClickListener {
    ListView listView;
    /**
     * Every row of the page in display order; buildListItems creates this list, adds each header,
     * divider, field and group row to it, and gives it to the ListModuleAdapter, so on-screen
     * order is exactly the order of the add calls there.
     */
    private List<AbsListItem> items;
    ListModuleAdapter adapter;

    /**
     * The single record that picker callbacks write into and collectStaffData fills from the text
     * rows. It is created in onCreate; an incoming event copies into it with cloneProperty instead
     * of replacing the reference, so the same instance is always the one saved and passed on.
     */
    private ShareHrStaff staff;
    private PickItem sexItem;
    private SimpleShowItem companyItem;
    private SimpleShowItem positionNameItem;
    private SimpleShowItem entryDayItem;
    private SimpleShowItem nameItem;
    private SimpleShowItem papersTypeItem;
    private SimpleShowItem papersNumItem;
    private PickItem birthdayItem;
    private PickItem nativePlaceItem;
    private PickItem nationItem;
    private PickItem maritalStatusItem;
    private PickItem politicalStatusItem;
    private InputItem healthItem;
    /**
     * Declared as AbsEditItem but built as a PickItem in buildListItems, so isItemFilled, which
     * tests the runtime class, shows the "请选择" wording for it.
     */
    private AbsEditItem regPlaceItem;
    private InputItem detailAddressItem;
    /**
     * Package-private rather than private, so classes in the same package can reach this row;
     * collectStaffData stores its value with setBank.
     */
    InputItem bankNameItem;
    private PickItem educationItem;
    private InputItem schoolItem;
    private InputItem majorItem;
    private InputItem technicalTitlesItem;
    private PickItem graduationDayItem;
    private PickItem workDayItem;
    private SimpleShowItem phoneItem;
    private InputItem emailItem;
    /**
     * Declared as AbsEditItem but built as a PickItem, so an address dialog fills it and
     * isItemFilled treats it as a pick row.
     */
    private AbsEditItem livingPlaceItem;
    private InputItem bankBranchItem;
    private InputItem livingDetailAddressItem;
    /**
     * Package-private bank card row; its button starts the OCR camera, and collectStaffData stores
     * its text as the bank account.
     */
    InputButtonItem bankCardItem;
    private SimpleShowItem addEmergencyContactItem;
    private SimpleShowItem addWorkExperienceItem;
    private SimpleShowItem addEducationItem;
    private PickItem addPositionalTitleItem;
    private SimpleShowItem addFamilyItem;
    /**
     * Group rows for four of the entry lists below; each wraps its list when buildListItems
     * creates it, and the editor callbacks change those lists and then call notifyDataSetChanged
     * on the adapter.
     */
    private ListGroupItem emergencyContactGroupItem;
    private ListGroupItem familyGroupItem;
    private ListGroupItem workExperienceGroupItem;
    private ListGroupItem educationGroupItem;
    /**
     * Each list holds a group's TwoLineTextItem entries, whose data is the matching bean, followed
     * by the add row while the list has fewer than four elements. Code that changes a list takes
     * the add row out first and appends it again at the end, so it stays last.
     */
    private List<AbsListItem> familyItems;
    private List<AbsListItem> educationItems;
    /**
     * Positional-title entries kept as data only: buildListItems wraps no group row around this
     * list, so its items are collected and filled but not placed in the ListView.
     */
    private List<AbsListItem> positionalTitleItems;
    private List<AbsListItem> workExperienceItems;
    private List<AbsListItem> emergencyContactItems;

    /**
     * Receiver of the collected staff; set by setResultListener. While it is null the next button
     * only validates and collects, and the stop hook does nothing at all.
     */
    private ItemCallback resultListener;

    /**
     * Runs before the lazy view exists: staff and the ID validator must be ready before any event
     * or fill arrives, and the EventBus registration here is undone in onDestroy. initOcr starts
     * the asynchronous token request now, so tokenReady may already be true by the time the scan
     * button is first tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        staff = new ShareHrStaff();
        EventBus.getDefault().register(this);
        idNumberValidator = new IdCardHelper();
        initOcr(getActivity());
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The layout is set and listView looked up before buildListItems runs, because
        // buildListItems sets the adapter and click listener on that view.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_el_first_page);
        listView = (ListView) findViewById(R.id.content_listview);
        Button mNextButn = (Button) findViewById(R.id.list_submit_button);
        mNextButn.setText("下一步");
        // The next button validates first; only when every required row and group is filled is
        // staff refreshed from the rows and handed to the listener as onItemChanged with index 0.
        mNextButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean b = validateRequiredFields();
                // A failed check has already shown its own toast inside validateRequiredFields, so
                // the click just ends here without collecting.
                if (!b) return;
                collectStaffData();
                if (resultListener != null) {
                    resultListener.onItemChanged(0, staff);
                }
            }
        });
        buildListItems();
    }

    @Override
    public void onDestroy() {
        // Releases the camera native helper set up in initOcr's success path and unregisters from
        // EventBus, matching the registration in onCreate so no event is delivered to a destroyed
        // fragment.
        super.onDestroy();
        // 释放内存资源
        CameraNativeHelper.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }

    @Override
    protected void onFragmentStopLazy() {
        // Whenever the page stops with a listener set, the current form is collected, its
        // attachments are cut down to the first one named signatureFile, and the result is saved
        // under the preference key entry_helper_hr_staff before the listener receives it through
        // onItemRemoved with index 0.
        super.onFragmentStopLazy();
        if (resultListener != null) {
            collectStaffData();
            List<Attachment> attachmentList = staff.getAttachmentList();
            List<Attachment> signatureFile = new ArrayList<>();
            // Keeps at most one attachment: with names a, signatureFile, signatureFile the new
            // list holds only the second element, and with no match it is empty, so every other
            // attachment is dropped from staff before saving.
            for (int i = 0; i < attachmentList.size(); i++) {
                if ("signatureFile".equals(attachmentList.get(i).fileName)) {
                    signatureFile.add(attachmentList.get(i));
                    break;
                }
            }
            staff.setAttachmentList(signatureFile);
            PrefsUtil.save("entry_helper_hr_staff", staff);
            resultListener.onItemRemoved(0, staff);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
        // Dispatches on row identity with ==, not on position, so reordering rows in
        // buildListItems needs no change here. Disabled rows are ignored, and rows matched by no
        // branch, such as plain input rows, do nothing on tap. Each branch returns right after
        // opening its picker; the row and staff only change later, inside the callback.
        AbsListItem item = (AbsListItem) adapter.getItem(position);
        if (!item.isEnabled()) {
            return;
        }
        if (sexItem == item) {
            // The picker lists options of code type SEX and is given the row itself; the callback
            // copies the row's current value as the name and parses the returned id as an int, so
            // an id that is not a decimal number throws NumberFormatException.
            ListItemPicker.showAddressPicker(getActivity(), sexItem, "SEX", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean result, String id) {
                    staff.setSexName(sexItem.getValue());
                    staff.setSex(Integer.parseInt(id));
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        } else if (politicalStatusItem == item) {
            // Same picker pattern with type POLITICALSTATUS, but the id is stored as a string, so
            // no parsing is involved.
            ListItemPicker.showAddressPicker(getActivity(), politicalStatusItem, "POLITICALSTATUS", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean result, String id) {
                    staff.setPoliticalStatusName(politicalStatusItem.getValue());
                    staff.setPoliticalStatus(id);
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        } else if (maritalStatusItem == item) {
            // The dialog names come from the same codeItems list, so the chosen position indexes
            // straight back into it: picking the third name reads codeItems.get(2).value and
            // stores it parsed as an int, next to the chosen name. The anonymous class may use
            // codeItems because the local is effectively final.
            List<CodeItem> codeItems = RegionDao.getInstance().listCodeItems("MARITALSTATUS");
            String[] array = AddressUtil.toNameArray(codeItems);
            DialogUtils.showSelectDialog(getActivity(), "请选择" + maritalStatusItem.getKey(), array, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String item, int position) {
                    maritalStatusItem.setValue(item);
                    staff.setMaritalStatusName(item);
                    staff.setMaritalStatus(Integer.parseInt(codeItems.get(position).value));
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        } else if (papersTypeItem == item) {
            // Picks the papers type from code type CERTIFICATE_TYPE, storing the row text as the
            // name and the id as a string code; fillFromStaff falls back to 身份证 with code 01 when
            // no name is present.
            ListItemPicker.showAddressPicker(getActivity(), papersTypeItem, "CERTIFICATE_TYPE", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean result, String id) {
                    staff.setPapersTypeName(papersTypeItem.getValue());
                    staff.setPapersType(id);
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        } else if (nativePlaceItem == item) {
            // Joins the names of all non-null levels with no separator and keeps the code of the
            // deepest non-null level: for levels A, B and null the row shows AB and staff stores
            // B's value. The dialog is given staff's current native-place code.
            AddressSelectListener listener = (dialog, items) -> {
                StringBuffer sb = new StringBuffer();
                CodeItem lastItem = null;
                for (CodeItem codeItem : items) {
                    if (codeItem != null) {
                        sb.append(codeItem.name);
                        lastItem = codeItem;
                    }
                }
                nativePlaceItem.setValue(sb.toString());
                staff.setNativePlaceName(sb.toString());
                staff.setNativePlace(lastItem.value);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            };
            DialogUtils.showAddressDialogWithTitle(getActivity(), staff.getNativePlace(), listener);
            return;
        } else if (regPlaceItem == item) {
            // Same joining rule as the native-place dialog, writing the joined name to the row and
            // to staff's registered-place name and the deepest level's code to setRegPlace.
            AddressSelectListener listener = (dialog, items) -> {
                StringBuffer sb = new StringBuffer();
                CodeItem lastItem = null;
                for (CodeItem codeItem : items) {
                    if (codeItem != null) {
                        sb.append(codeItem.name);
                        lastItem = codeItem;
                    }
                }
                regPlaceItem.setValue(sb.toString());
                staff.setRegPlaceName(sb.toString());
                staff.setRegPlace(lastItem.value);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            };
            DialogUtils.showAddressDialogWithTitle(getActivity(), staff.getRegPlace(), listener);
            return;
        } else if (item == livingPlaceItem) {
            // Same joining rule once more for the current living place, started from staff's
            // stored living-place code.
            AddressSelectListener listener = (dialog, items) -> {
                StringBuffer sb = new StringBuffer();
                CodeItem lastItem = null;
                for (CodeItem codeItem : items) {
                    if (codeItem != null) {
                        sb.append(codeItem.name);
                        lastItem = codeItem;
                    }
                }
                livingPlaceItem.setValue(sb.toString());
                staff.setLivingPlaceName(sb.toString());
                staff.setLivingPlace(lastItem.value);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            };
            DialogUtils.showAddressDialogWithTitle(getActivity(), staff.getLivingPlace(), listener);
            return;
        } else if (item == nationItem) {
            // Opens the searchable selector for type NATION. Only RESULT_OK changes anything: the
            // returned display text goes to the row and to the nation name, and the returned value
            // code to setNation. Cancelling leaves row and staff unchanged.
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "民族");
            intent.putExtra("autofilter_input_hint", "请输入民族名称");
            intent.putExtra("type", "NATION");
            ActivityResultHelper helper = new ActivityResultHelper(getActivity());
            helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        String value = data.getStringExtra("autofilter_result");
                        String valueCode = data.getStringExtra("autofilter_selected_valuecode");
                        nationItem.setValue(value);
                        staff.setNation(valueCode);
                        staff.setNationName(value);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return;
        } else if (item == regPlaceItem) {
            final AddressSelectListener listener = new AddressSelectListener() {

                @Override
                public void onSelected(Dialog dialog, CodeItem... codeItem) {

                    StringBuffer sb = new StringBuffer();
                    CodeItem lastItem = null;
                    for (CodeItem item : codeItem) {
                        if (item != null) {
                            sb.append(item.name);
                            sb.append(" ");
                            lastItem = item;
                        }
                    }
                    ElSignatureFirstPageFragment.this.regPlaceItem.setValue(sb.toString());
                    staff.setRegPlace(lastItem.value);
                    staff.setRegPlaceName(sb.toString());
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();

                }
            };

            DialogUtils.showAddressDialog(getActivity(), listener);
            return;
        } else if (birthdayItem == item) {
            // The date picker is handed the row; only a true result copies the formatted date into
            // staff and refreshes the list.
            ListItemPicker.showDatePicker(getActivity(), birthdayItem, false, new ListItemPicker.SelectCallback() {

                @Override
                public void onSelected(boolean result, String formatDate) {
                    if (result) {
                        staff.setBirthday(formatDate);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            return;
        } else if (educationItem == item) {
            // Education uses the same picker pattern with type EDUCATION, copying the row text as
            // the name and the id as a string code.
            ListItemPicker.showAddressPicker(getActivity(), educationItem, "EDUCATION", new ListItemPicker.SelectCallback() {
                @Override
                public void onSelected(boolean result, String id) {
                    staff.setEducationName(educationItem.getValue());
                    staff.setEducation(id);
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        } else if (majorItem == item) {
            // Opens the selector for type GRADUATEINMAJOR_CODE. The row shows the returned text
            // while setMajor receives the value code; collectStaffData later calls setMajor again
            // with the row's text, so after collection staff holds the display text.
            Intent intent = new Intent(getActivity(), SimpleInfoSelectActivity.class);
            intent.putExtra("autofilter_title", "专业");
            intent.putExtra("autofilter_right_text", "完成");
            intent.putExtra("autofilter_input_hint", "请输入专业名称");
            intent.putExtra("type", "GRADUATEINMAJOR_CODE");
            ActivityResultHelper helper = new ActivityResultHelper(getActivity());
            helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        String value = data.getStringExtra("autofilter_result");
                        String valueCode = data.getStringExtra("autofilter_selected_valuecode");
                        majorItem.setValue(value);
                        staff.setMajor(valueCode);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return;
        } else if (graduationDayItem == item) {
            // The row is cast to AbsEditItem for the picker; this callback stores the date without
            // checking result, unlike the birthday callback.
            ListItemPicker.showDatePicker(getActivity(), (AbsEditItem) item, false, new ListItemPicker.SelectCallback() {

                @Override
                public void onSelected(boolean result, String formatDate) {
                    staff.setGraduationDay(formatDate);
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        } else if (workDayItem == item) {
            // Work start date follows the graduation pattern: the date goes to setWorkDay whatever
            // result is.
            ListItemPicker.showDatePicker(getActivity(), (AbsEditItem) item, false, new ListItemPicker.SelectCallback() {

                @Override
                public void onSelected(boolean result, String formatDate) {
                    staff.setWorkDay(formatDate);
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    /**
     * Runs on the main thread because it touches rows and the adapter. Only events with id 19 and
     * a non-null ShareHrStaff tag are used; all others are ignored. The tag's fields are copied
     * into the existing staff, then fillFromStaff redraws the rows, which requires buildListItems
     * to have created them already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareHRStaff(FilterEntry entry) {
        if (entry.getId() != 19) {
            return;
        }
        if (entry.getTag() == null) {
            return;
        }
        if (entry.getTag() instanceof ShareHrStaff) {
            if (staff == null) {
                staff = new ShareHrStaff();
            }
            ShareHrStaff tagStaff = (ShareHrStaff) entry.getTag();
            staff.cloneProperty(tagStaff);
            fillFromStaff(staff);
        }
    }

    /**
     * Creates every row once, in display order, then binds the adapter and this fragment as item
     * click listener. Each call makes new lists and rows, so values and group entries shown before
     * are dropped; fillFromStaff must follow to show data again. Requires listView to be set and
     * the fragment attached, since rows use getActivity and getResources.
     */
    public void buildListItems() {
        familyItems = new ArrayList<>();
        educationItems = new ArrayList<>();
        emergencyContactItems = new ArrayList<>();
        workExperienceItems = new ArrayList<>();
        positionalTitleItems = new ArrayList<>();
        ModuleDividerTipsItem dividerTipsItem;

        items = new ArrayList<>();
        /**
         * 添加头部空白间隔
         */
        DividerItem dividerHeaderItem = new DividerItem(getActivity(), 13);
        items.add(dividerHeaderItem);
        // HR-owned rows are read-only SimpleShowItems in gray, showing the placeholder 由HR填写 until
        // fillFromStaff puts company, position and entry day in them.
        companyItem = new SimpleShowItem(getActivity(), "入职单位", false, "由HR填写");
        companyItem.setValueColor(getResources().getColor(R.color.font_gray));
        items.add(companyItem);
        positionNameItem = new SimpleShowItem(getActivity(), "职位名称", false, "由HR填写");
        positionNameItem.setValueColor(getResources().getColor(R.color.font_gray));
        items.add(positionNameItem);
        entryDayItem = new SimpleShowItem(getActivity(), "入职日期", false, "由HR填写");
        entryDayItem.setValueColor(getResources().getColor(R.color.font_gray));
        items.add(entryDayItem);
        /**
         * 添加分割线
         */
        items.add(new DividerItem(getActivity(), 13));

        dividerTipsItem = new ModuleDividerTipsItem(getActivity(), "基本信息");
        items.add(dividerTipsItem);
        // Name and papers rows are read-only here; fillFromStaff fills them from staff, and
        // collectStaffData reads name and papers number back from them.
        nameItem = new SimpleShowItem(getActivity(), "姓名", true, "");
        nameItem.setValueColor(getResources().getColor(R.color.font_gray));
        items.add(nameItem);
        papersTypeItem = new SimpleShowItem(getActivity(), "证件类型", true, "");
        papersTypeItem.setValueColor(getResources().getColor(R.color.font_gray));
        items.add(papersTypeItem);
        papersNumItem = new SimpleShowItem(getActivity(), "证件号码", true, "");
        papersNumItem.setValueColor(getResources().getColor(R.color.font_gray));
        items.add(papersNumItem);

        // Pick rows open dialogs in onItemClick and input rows take typed text;
        // validateRequiredFields keeps its own list of rows to check, separate from the boolean
        // passed to each constructor here.
        sexItem = new PickItem(getActivity(), "性别", true, "请选择");
        items.add(sexItem);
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
        regPlaceItem = new PickItem(getActivity(), "户口所在地", true, "请选择");
        items.add(regPlaceItem);
        detailAddressItem = new InputItem(getActivity(), "户口详细地址", true, "请输入");
        items.add(detailAddressItem);
        educationItem = new PickItem(getActivity(), "最高学历", true, "请选择");
        items.add(educationItem);
        schoolItem = new InputItem(getActivity(), "毕业院校", true, "请输入");
        items.add(schoolItem);
        majorItem = new InputItem(getActivity(), "专业", true, "请输入");
        items.add(majorItem);
        technicalTitlesItem = new InputItem(getActivity(), "技术职称", true, "请输入");
        items.add(technicalTitlesItem);
        graduationDayItem = new PickItem(getActivity(), "毕业时间", false, "请选择");
        items.add(graduationDayItem);
        workDayItem = new PickItem(getActivity(), "参加工作时间", false, "请选择");
        items.add(workDayItem);
        /**
         * 分割线
         */
        items.add(new DividerItem(getActivity(), 13));
        dividerTipsItem = new ModuleDividerTipsItem(getActivity(), "联系信息");
        items.add(dividerTipsItem);
        // The phone row is read-only; it gets its text only from fillFromStaff and is still among
        // the rows validateRequiredFields requires.
        phoneItem = new SimpleShowItem(getActivity(), "手机号码", true, "请输入");
        phoneItem.setValueColor(getResources().getColor(R.color.font_gray));
        items.add(phoneItem);
        emailItem = new InputItem(getActivity(), "电子邮箱", false, "请输入");
        items.add(emailItem);
        livingPlaceItem = new PickItem(getActivity(), "现住地", true, "请选择");
        items.add(livingPlaceItem);
        livingDetailAddressItem = new InputItem(getActivity(), "现住详细地址", true, "请输入");
        items.add(livingDetailAddressItem);

        // Primary color from the OCR UI library's resources, reused for the titles of the add rows
        // below.
        int color = getResources().getColor(com.baidu.ocr.ui.R.color.colorPrimary);

        /**********
         * 银行工资卡信息
         */
        /**
         * add 分割线
         */
        items.add(new DividerItem(getActivity(), 13));
        dividerTipsItem = new ModuleDividerTipsItem(getActivity(), "银行工资卡信息");
        dividerTipsItem.setSubtitle("请填写本人本市开户的银行卡信息");
        items.add(dividerTipsItem);
        bankCardItem = new InputButtonItem(getActivity(), "工资卡卡号", false, "请输入", R.drawable.ocr_scan_icon);
        bankCardItem.setButtonVisible(true);
        // The scan button does nothing but toast until the OCR token has arrived. It then opens
        // the OCR camera for bank cards, with the app's picture file path as output, and passes
        // the result to FirstPageBankCardResultHandler, which is given this fragment.
        bankCardItem.setButtonClickListener(v -> {
            boolean tokenReady = isTokenReady();
            if (!tokenReady) {
                return;
            }
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra("outputFilePath",
                    PicFileUtils.getPicFile(getActivity()).getAbsolutePath());
            intent.putExtra("contentType", "bankCard");
            ActivityResultHelper helper = new ActivityResultHelper(getActivity());
            helper.startForResult(intent, new FirstPageBankCardResultHandler(ElSignatureFirstPageFragment.this));
        });
        items.add(bankCardItem);
        bankNameItem = new InputItem(getActivity(), "银行名称", false, "请输入");
        items.add(bankNameItem);
        bankBranchItem = new InputItem(getActivity(), "工资卡开户行", false, "例：广州天河***支行 ");
        items.add(bankBranchItem);

        /***
         * 添加分割线
         */
        items.add(new DividerItem(getActivity(), 13));
        dividerTipsItem = new ModuleDividerTipsItem(getActivity(), "紧急联系人");
        dividerTipsItem.setSubtitle("请填写紧急情况下的联系人及电话");
        dividerTipsItem.setShowState(true);
        items.add(dividerTipsItem);

        // Each group starts holding only its add row, so a list size of 1 means no entries;
        // validateRequiredFields relies on this for emergency contacts and family. Tapping the add
        // row opens the editor with null, which means adding.
        addEmergencyContactItem = new SimpleShowItem(getActivity(), "+ 添加紧急联系人", false, "");
        addEmergencyContactItem.setMaxEms(10);
        addEmergencyContactItem.setTitleColor(color);
        addEmergencyContactItem.setClickListener(v -> editEmergencyContact(null));
        emergencyContactItems.add(addEmergencyContactItem);

        // The emergency-contact group row wraps emergencyContactItems; the editor callback later
        // changes that list and refreshes the adapter.
        emergencyContactGroupItem = new ListGroupItem(getActivity(), "", emergencyContactItems);
        items.add(emergencyContactGroupItem);

        /***
         * 添加分割线
         */
        items.add(new DividerItem(getActivity(), 13));
        dividerTipsItem = new ModuleDividerTipsItem(getActivity(), "受教育及培训情况");
        items.add(dividerTipsItem);

        // Add row for education; its click opens the education editor with null, so the result
        // arrives as an add.
        addEducationItem = new SimpleShowItem(getActivity(), "+ 添加教育经历", false, "");
        addEducationItem.setTitleColor(color);
        addEducationItem.setClickListener(v -> {
            editEducation(null);
        });
        educationItems.add(addEducationItem);


        educationGroupItem = new ListGroupItem(getActivity(), "", educationItems);
        items.add(educationGroupItem);

        /***
         * 添加分割线
         */
        items.add(new DividerItem(getActivity(), 13));
        dividerTipsItem = new ModuleDividerTipsItem(getActivity(), "工作经历");
        dividerTipsItem.setShowState(false);
        items.add(dividerTipsItem);
        // Add row for work experience, opening the work editor with null for a new entry.
        addWorkExperienceItem = new SimpleShowItem(getActivity(), "+ 添加工作经历", false, "");
        addWorkExperienceItem.setTitleColor(color);
        addWorkExperienceItem.setClickListener(v -> {
            editWorkExperience(null);
        });
        workExperienceItems.add(addWorkExperienceItem);


        workExperienceGroupItem = new ListGroupItem(getActivity(), "", workExperienceItems);
        items.add(workExperienceGroupItem);

        /*
         * 家庭信息
         */
        /***
         * 添加分割线
         */
        items.add(new DividerItem(getActivity(), 13));

        dividerTipsItem = new ModuleDividerTipsItem(getActivity(), "主要家庭成员");
        dividerTipsItem.setShowState(true);
        items.add(dividerTipsItem);
        // Add row for family members; at least one family entry must exist before
        // validateRequiredFields passes.
        addFamilyItem = new SimpleShowItem(getActivity(), "+ 添加家属信息", false, "");
        addFamilyItem.setTitleColor(color);
        addFamilyItem.setClickListener(v -> {
            editFamily(null);
        });
        familyItems.add(addFamilyItem);


        familyGroupItem = new ListGroupItem(getActivity(), "", familyItems);
        items.add(familyGroupItem);

        DividerItem dividerFooterItem = new DividerItem(getActivity(), 13, false);
        items.add(dividerFooterItem);

        // The adapter shows the items list; this fragment is the click listener, so onItemClick
        // receives taps on every row.
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    public static ElSignatureFirstPageFragment newInstance(int index) {
        // Creates a fragment with no arguments bundle; setResultListener still has to be called
        // for the next button and the stop hook to hand on data.
        ElSignatureFirstPageFragment fragment = new ElSignatureFirstPageFragment();
        return fragment;
    }

    /**
     * ocr使用:token是否已经获取到
     */
    private boolean tokenReady;

    /**
     * Reports whether initOcr's token callback has succeeded, and shows a long toast when it has
     * not, so callers can simply return on false.
     */
    private boolean isTokenReady() {
        if (!tokenReady) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return tokenReady;
    }

    public void collectStaffData() {
        // Copies text rows into staff and rebuilds each of the five bean lists from its group's
        // TwoLineTextItem entries, skipping add rows with the instanceof check, so bean order
        // follows row order. Pick fields are not read here because their callbacks already wrote
        // staff. bankBranchItem goes to setBankName and bankNameItem to setBank, and fillFromStaff
        // reads them back the same way, so a round trip keeps each value in its own row.
        staff.setPapersNum(papersNumItem.getValue());
        staff.setSchool(schoolItem.getValue());
        staff.setMajor(majorItem.getValue());
        staff.setDetailAddress(detailAddressItem.getValue());
        staff.setBankName(bankBranchItem.getValue());
        staff.setBankAccount(bankCardItem.getValue());
        staff.setEmail(emailItem.getValue());
        staff.setLivingDetailAddress(livingDetailAddressItem.getValue());
        staff.setHealth(healthItem.getValue());
        staff.setTechnicalTitles(technicalTitlesItem.getValue());
        staff.setBank(bankNameItem.getValue());
        staff.setName(nameItem.getValue());

        // Example: family rows entry A, entry B and the add row yield a list with A's bean then
        // B's bean; with only the add row the list is empty, never null.
        List<ShareHrFamily> shareFamilyItems = new ArrayList<>();
        for (int i = 0; i < familyItems.size(); i++) {
            AbsListItem absListItem = familyItems.get(i);
            if (absListItem instanceof TwoLineTextItem) {
                shareFamilyItems.add((ShareHrFamily) ((TwoLineTextItem) absListItem).getData());
            }
        }
        staff.setFamilyList(shareFamilyItems);

        List<ShareHrWorkExperience> shareWorkItems = new ArrayList<>();
        for (int i = 0; i < workExperienceItems.size(); i++) {
            AbsListItem absListItem = workExperienceItems.get(i);
            if (absListItem instanceof TwoLineTextItem) {
                shareWorkItems.add((ShareHrWorkExperience) ((TwoLineTextItem) absListItem).getData());
            }
        }
        staff.setWorkExperienceList(shareWorkItems);

        List<ShareHrPositionalTitle> sharePositionItems = new ArrayList<>();
        for (int i = 0; i < positionalTitleItems.size(); i++) {
            AbsListItem absListItem = positionalTitleItems.get(i);
            if (absListItem instanceof TwoLineTextItem) {
                sharePositionItems.add((ShareHrPositionalTitle) ((TwoLineTextItem) absListItem).getData());
            }
        }
        staff.setPositionalTitleList(sharePositionItems);

        List<ShareHrEducationExperience> shareEducations = new ArrayList<>();
        for (int i = 0; i < educationItems.size(); i++) {
            AbsListItem absListItem = educationItems.get(i);
            if (absListItem instanceof TwoLineTextItem) {
                shareEducations.add((ShareHrEducationExperience) ((TwoLineTextItem) absListItem).getData());
            }
        }
        staff.setEducationExperienceList(shareEducations);

        List<EmergenceContact> emergencyContacts = new ArrayList<>();
        for (int i = 0; i < emergencyContactItems.size(); i++) {
            AbsListItem absListItem = emergencyContactItems.get(i);
            if (absListItem instanceof TwoLineTextItem) {
                emergencyContacts.add((EmergenceContact) ((TwoLineTextItem) absListItem).getData());
            }
        }
        staff.setEmergencyContact(emergencyContacts);
    }

    public void fillFromStaff(ShareHrStaff staff) {
        // Pushes staff into the rows only where the source value is non-empty, so a blank field
        // leaves whatever the row already shows. Group entries are appended for each bean, and
        // each group's add row comes back only while the group has fewer than four elements. Ends
        // with one adapter refresh.
        if (!TextUtils.isEmpty(staff.getCompanyName())) {
            companyItem.setValue(staff.getCompanyName());
        }
        if (!TextUtils.isEmpty(staff.getPositionName())) {
            positionNameItem.setValue(staff.getPositionName());
        }
        if (!TextUtils.isEmpty(staff.getEntryDay())) {
            entryDayItem.setValue(staff.getEntryDay());
        }

        if (!TextUtils.isEmpty(staff.getName())) {
            nameItem.setValue(staff.getName());
        }
        // A missing papers type name sets the row and staff to 身份证 with code 01, so staff always
        // leaves here with a papers type.
        if (!TextUtils.isEmpty(staff.getPapersTypeName())) {
            papersTypeItem.setValue(staff.getPapersTypeName());
        } else {
            papersTypeItem.setValue("身份证");
            staff.setPapersTypeName("身份证");
            staff.setPapersType("01");
        }
        // Only numbers of exactly 15 or 18 characters that pass the matching IdCardHelper check
        // reach fillFromIdCard; any other number is just shown. fillFromIdCard writes to the field
        // staff, so when the argument is that same object, as from receiveShareHRStaff, the sex,
        // birthday and native-place checks below read back the values it derived.
        String papersNum = staff.getPapersNum();
        if (!TextUtils.isEmpty(papersNum)) {
            papersNumItem.setValue(papersNum);
            if (papersNum.length() == 15) {
                boolean valid15Digit = idNumberValidator.isValid15Digit(papersNum);
                if (valid15Digit) {
                    idCardInfoExtractor = new IDCardInfoExtractor(papersNum);
                    //填充其它资料,省市地址
                    fillFromIdCard(idCardInfoExtractor);
                }
            } else if (papersNum.length() == 18) {
                boolean valid18Digit = idNumberValidator.isValid18Digit(papersNum);
                if (valid18Digit) {
                    idCardInfoExtractor = new IDCardInfoExtractor(papersNum);
                    //填充其它资料,省市地址
                    fillFromIdCard(idCardInfoExtractor);
                }
            }
        }
        if (!TextUtils.isEmpty(staff.getSexName())) {
            sexItem.setValue(staff.getSexName());
        }
        if (!TextUtils.isEmpty(staff.getBirthday())) {
            birthdayItem.setValue(staff.getBirthday());
        }
        if (!TextUtils.isEmpty(staff.getNativePlaceName())) {
            nativePlaceItem.setValue(staff.getNativePlaceName());
        }
        if (!TextUtils.isEmpty(staff.getNationName())) {
            nationItem.setValue(staff.getNationName());
        }
        if (!TextUtils.isEmpty(staff.getMaritalStatusName())) {
            maritalStatusItem.setValue(staff.getMaritalStatusName());
        }
        if (!TextUtils.isEmpty(staff.getPoliticalStatusName())) {
            politicalStatusItem.setValue(staff.getPoliticalStatusName());
        }
        if (!TextUtils.isEmpty(staff.getHealth())) {
            healthItem.setValue(staff.getHealth());
        }
        if (!TextUtils.isEmpty(staff.getTechnicalTitles())) {
            technicalTitlesItem.setValue(staff.getTechnicalTitles());
        }
        if (!TextUtils.isEmpty(staff.getWorkDay())) {
            workDayItem.setValue(staff.getWorkDay());
        }
        if (!TextUtils.isEmpty(staff.getBankName())) {
            bankBranchItem.setValue(staff.getBankName());
        }
        if (!TextUtils.isEmpty(staff.getSchool())) {
            schoolItem.setValue(staff.getSchool());
        }
        if (!TextUtils.isEmpty(staff.getEducationName())) {
            educationItem.setValue(staff.getEducationName());
        }
        if (!TextUtils.isEmpty(staff.getMajor())) {
            majorItem.setValue(staff.getMajor());
        }
        if (!TextUtils.isEmpty(staff.getGraduationDay())) {
            graduationDayItem.setValue(staff.getGraduationDay());
        }
        if (!TextUtils.isEmpty(staff.getRegPlaceName())) {
            regPlaceItem.setValue(staff.getRegPlaceName());
        }
        if (!TextUtils.isEmpty(staff.getDetailAddress())) {
            detailAddressItem.setValue(staff.getDetailAddress());
        }
        if (!TextUtils.isEmpty(staff.getBank())) {
            bankNameItem.setValue(staff.getBank());
        }
        if (!TextUtils.isEmpty(staff.getBankAccount())) {
            bankCardItem.setValue(staff.getBankAccount());
        }
        if (!TextUtils.isEmpty(staff.getTelPhone())) {
            phoneItem.setValue(staff.getTelPhone());
        }
        if (!TextUtils.isEmpty(staff.getEmail())) {
            emailItem.setValue(staff.getEmail());
        }
        if (!TextUtils.isEmpty(staff.getLivingPlaceName())) {
            livingPlaceItem.setValue(staff.getLivingPlaceName());
        }
        if (!TextUtils.isEmpty(staff.getLivingDetailAddress())) {
            livingDetailAddressItem.setValue(staff.getLivingDetailAddress());
        }

        //以下是家庭成恩移除，填写，重新添加
        List<ShareHrFamily> shareHrFamilyItems = staff.getFamilyList();
        // The add row is taken out first so the new entries land before it. With three beans the
        // list becomes e1, e2, e3 of size 3, so the add row returns at the end; with four beans
        // the size is 4 and it stays out.
        if (shareHrFamilyItems != null && shareHrFamilyItems.size() > 0) {
            familyItems.remove(addFamilyItem);
            for (int i = 0; i < shareHrFamilyItems.size(); i++) {
                ShareHrFamily item = shareHrFamilyItems.get(i);
                TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), item.getName(), item.getRelationName());
                twoLineTextItem.setData(item);
                twoLineTextItem.setClickListener(v -> {
                    editFamily(item);
                });
                familyItems.add(twoLineTextItem);
            }
            if (familyItems.size() < 4) {
                familyItems.add(addFamilyItem);
            }
        }

        //以下是紧急联系人移除，填写，重新添加
        List<EmergenceContact> shareHrContacts = staff.getEmergencyContact();
        // Emergency contacts follow the family pattern, each entry showing the name with the
        // telephone as its second line.
        if (shareHrContacts != null && shareHrContacts.size() > 0) {
            emergencyContactItems.remove(addEmergencyContactItem);
            for (int i = 0; i < shareHrContacts.size(); i++) {
                EmergenceContact item = shareHrContacts.get(i);
                TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), item.getName(), item.getTelPhone());
                twoLineTextItem.setData(item);
                twoLineTextItem.setClickListener(v -> {
                    editEmergencyContact(item);
                });
                emergencyContactItems.add(twoLineTextItem);
            }
            if (emergencyContactItems.size() < 4) {
                emergencyContactItems.add(addEmergencyContactItem);
            }
        }

        //以下是教育经历移除，填写，重新添加
        List<ShareHrEducationExperience> shareEducationItems = staff.getEducationExperienceList();
        // Education entries show the school name and a second line of start day, a tilde and end
        // day, so a start of S and end of E reads S~E.
        if (shareEducationItems != null && shareEducationItems.size() > 0) {
            educationItems.remove(addEducationItem);
            for (int i = 0; i < shareEducationItems.size(); i++) {
                ShareHrEducationExperience item = shareEducationItems.get(i);
                TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), item.getSchoolName(), item.getStartDay() + "~" + item.getEndDay());
                twoLineTextItem.setData(item);
                twoLineTextItem.setClickListener(v -> {
                    editEducation(item);
                });
                educationItems.add(twoLineTextItem);
            }
            if (educationItems.size() < 4) {
                educationItems.add(addEducationItem);
            }
        }

        //以下是工作经历移除，填写，重新添加
        List<ShareHrWorkExperience> shareWorkItems = staff.getWorkExperienceList();
        // Work entries show the company name with the same start~end second line used for
        // education.
        if (shareWorkItems != null && shareWorkItems.size() > 0) {
            workExperienceItems.remove(addWorkExperienceItem);
            for (int i = 0; i < shareWorkItems.size(); i++) {
                ShareHrWorkExperience item = shareWorkItems.get(i);
                TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), item.getCompanyName(), item.getStartDay() + "~" + item.getEndDay());
                twoLineTextItem.setData(item);
                twoLineTextItem.setClickListener(v -> {
                    editWorkExperience(item);
                });
                workExperienceItems.add(twoLineTextItem);
            }
            if (workExperienceItems.size() < 4) {
                workExperienceItems.add(addWorkExperienceItem);
            }
        }

        //以下是职称证书移除，填写，重新添加
        List<ShareHrPositionalTitle> sharePositionItems = staff.getPositionalTitleList();
        // Positional-title entries show the title name with the approval day, and each one opens
        // editPositionalTitle when tapped.
        if (sharePositionItems != null && sharePositionItems.size() > 0) {
            positionalTitleItems.remove(addPositionalTitleItem);
            for (int i = 0; i < sharePositionItems.size(); i++) {
                ShareHrPositionalTitle item = sharePositionItems.get(i);
                TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), item.getName(), item.getApprovalDay());
                twoLineTextItem.setData(item);
                twoLineTextItem.setClickListener(v -> {
                    editPositionalTitle(item);
                });
                positionalTitleItems.add(twoLineTextItem);
            }
            if (positionalTitleItems.size() < 4) {
                positionalTitleItems.remove(addPositionalTitleItem);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Created in onCreate; fillFromStaff uses it to check 15- and 18-digit numbers before any
     * extraction.
     */
    IdCardHelper idNumberValidator;
    /**
     * Holds the extractor for the last valid ID number fillFromStaff processed.
     */
    IDCardInfoExtractor idCardInfoExtractor;

    public void fillFromIdCard(IDCardInfoExtractor idCardInfoExtractor) {
        // Sex is set only for the texts 男, code 1, or 女, code 2; any other result leaves sex as it
        // was. A non-empty birth date goes to row and staff, and native place comes from the
        // region path found for the extractor's region code, skipped when that lookup returns
        // null. Ends with an adapter refresh.
        if (idCardInfoExtractor == null) {
            return;
        }
        String gender = idCardInfoExtractor.getGender();
        if ("男".equals(gender)) {
            staff.setSex(1);
            staff.setSexName("男");
            sexItem.setValue("男");
        } else if ("女".equals(gender)) {
            staff.setSex(2);
            staff.setSexName("女");
            sexItem.setValue("女");
        }

        String birthDate = idCardInfoExtractor.getBirthDate();
        if (!TextUtils.isEmpty(birthDate)) {
            birthdayItem.setValue(birthDate);
            staff.setBirthday(birthDate);
        }

        RegionDao regionDao = RegionDao.getInstance();
        CodeItem codeItem = regionDao.findRegionPath(idCardInfoExtractor.getRegionCode());
        if (codeItem != null) {
            staff.setNativePlaceName(codeItem.getName());
            staff.setNativePlace(codeItem.getValue());
            nativePlaceItem.setValue(codeItem.getName());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 编辑家庭信息
     */
    private void editFamily(ShareHrFamily shareHrFamily) {
        // Opens the family editor, passing the bean under shareHRFamily when editing an existing
        // entry and nothing when adding. The result returns a bean under the same key plus an
        // action of action_add, action_delete or action_edit; a cancel changes nothing.
        Intent intent = new Intent(getActivity(), AddFamilyActivity.class);
        ActivityResultHelper helper = new ActivityResultHelper(getActivity());
        if (shareHrFamily != null) {
            intent.putExtra("shareHRFamily", shareHrFamily);
        }
        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Removing the add row first leaves only TwoLineTextItems in the list, which
                    // the casts in the delete and edit loops rely on, and lets a new entry be
                    // appended before the button.
                    familyItems.remove(addFamilyItem);
                    ShareHrFamily resultFamily = (ShareHrFamily) data.getSerializableExtra("shareHRFamily");
                    if ("action_add".equals(data.getStringExtra("action"))) {
                        AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(), resultFamily.getName(), resultFamily.getRelationName());
                        twoLineTextItem.setData(resultFamily);
                        twoLineTextItem.setClickListener(v -> {
                            editFamily(resultFamily);
                        });
                        familyItems.add(twoLineTextItem);
                        adapter.notifyDataSetChanged();
                    } else if ("action_delete".equals(data.getStringExtra("action"))) {


                        // Matches with equals against the bean that opened the editor, not the
                        // returned one, so the tapped entry is the one removed; the loop stops at
                        // the first match.
                        for (int i = 0; i < familyItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) familyItems.get(i);
                            if (twoLineTextItem.getData().equals(shareHrFamily)) {
                                familyItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if ("action_edit".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < familyItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) familyItems.get(i);
                            // The tapped entry is updated in place, keeping its position: new
                            // title, new relation line, new bean, and a click listener that now
                            // opens the editor with the returned bean.
                            if (twoLineTextItem.getData().equals(shareHrFamily)) {
                                twoLineTextItem.setKey(resultFamily.getName());
                                twoLineTextItem.setSecondText(resultFamily.getRelationName());
                                twoLineTextItem.setData(resultFamily);
                                twoLineTextItem.setClickListener(v -> {
                                    editFamily(resultFamily);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // Example: with two entries, adding a third gives size 3 and the add row comes
                    // back; adding a fourth gives size 4, so the add row stays out until an entry
                    // is deleted.
                    if (familyItems != null && familyItems.size() < 4) {
                        familyItems.add(addFamilyItem);
                    }
                }
            }
        });
    }


    /**
     * 编辑教育经历
     */
    private void editEducation(ShareHrEducationExperience shareHrEducationExperience) {
        // Education editor using the same add, delete and edit handling as editFamily, with the
        // bean under educationExperience and the second line built as start day, a tilde and end
        // day.
        Intent intent = new Intent(getActivity(), AddEducationActivity.class);
        ActivityResultHelper helper = new ActivityResultHelper(getActivity());
        if (shareHrEducationExperience != null) {
            intent.putExtra("educationExperience", shareHrEducationExperience);
        }
        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Taken out first so the casts below only see entries and a new entry lands
                    // before the add row, which is appended again at the end while fewer than four
                    // elements remain.
                    educationItems.remove(addEducationItem);
                    ShareHrEducationExperience educationExperience = (ShareHrEducationExperience) data.getSerializableExtra("educationExperience");
                    if ("action_add".equals(data.getStringExtra("action"))) {
                        AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(), educationExperience.getSchoolName(), educationExperience.getStartDay() + "~" + educationExperience.getEndDay());
                        twoLineTextItem.setData(educationExperience);
                        twoLineTextItem.setClickListener(v -> {
                            editEducation(educationExperience);
                        });
                        educationItems.add(twoLineTextItem);
                        adapter.notifyDataSetChanged();
                    } else if ("action_delete".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < educationItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) educationItems.get(i);
                            // Finds the entry whose bean equals the one the editor was opened
                            // with; for an add that argument is null, but only the delete and edit
                            // branches read it.
                            if (twoLineTextItem.getData().equals(shareHrEducationExperience)) {
                                educationItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if ("action_edit".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < educationItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) educationItems.get(i);
                            if (twoLineTextItem.getData().equals(shareHrEducationExperience)) {
                                twoLineTextItem.setKey(educationExperience.getSchoolName());
                                twoLineTextItem.setSecondText(educationExperience.getStartDay() + "~" + educationExperience.getEndDay());
                                twoLineTextItem.setData(educationExperience);
                                twoLineTextItem.setClickListener(v -> {
                                    editEducation(educationExperience);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // Caps the group: once four entries exist the add row is not appended, so no
                    // further entry can be added from this group.
                    if (educationItems.size() < 4) {
                        educationItems.add(addEducationItem);
                    }
                }
            }
        });
    }

    /**
     * 编辑紧急联系人
     */
    private void editEmergencyContact(EmergenceContact shareHrContact) {
        // Emergency-contact editor with the bean under emergenceContact; entries show the name and
        // telephone. This group must hold at least one entry for validateRequiredFields to pass.
        Intent intent = new Intent(getActivity(), AddEmergenceContactActivity.class);
        ActivityResultHelper helper = new ActivityResultHelper(getActivity());
        if (shareHrContact != null) {
            intent.putExtra("emergenceContact", shareHrContact);
        }
        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Same order as the other editors: the add row comes out before any cast and
                    // goes back at the end while the list has fewer than four elements.
                    emergencyContactItems.remove(addEmergencyContactItem);
                    EmergenceContact emergenceContact = (EmergenceContact) data.getSerializableExtra("emergenceContact");
                    if ("action_add".equals(data.getStringExtra("action"))) {
                        AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(), emergenceContact.getName(), emergenceContact.getTelPhone());
                        twoLineTextItem.setData(emergenceContact);
                        twoLineTextItem.setClickListener(v -> {
                            editEmergencyContact(emergenceContact);
                        });
                        emergencyContactItems.add(twoLineTextItem);
                        adapter.notifyDataSetChanged();
                    } else if ("action_delete".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < emergencyContactItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) emergencyContactItems.get(i);
                            // Compared with equals against the contact that opened the editor, so
                            // the entry that was tapped is the one deleted.
                            if (twoLineTextItem.getData().equals(shareHrContact)) {
                                emergencyContactItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if ("action_edit".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < emergencyContactItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) emergencyContactItems.get(i);
                            if (twoLineTextItem.getData().equals(shareHrContact)) {
                                twoLineTextItem.setKey(emergenceContact.getName());
                                twoLineTextItem.setSecondText(emergenceContact.getTelPhone());
                                twoLineTextItem.setData(emergenceContact);
                                twoLineTextItem.setClickListener(v -> {
                                    editEmergencyContact(emergenceContact);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    if (emergencyContactItems.size() < 4) {
                        emergencyContactItems.add(addEmergencyContactItem);
                    }
                }
            }
        });
    }

    /**
     * 编辑工作经历
     */
    private void editWorkExperience(ShareHrWorkExperience shareHrWorkExperience) {
        // Work-experience editor with the bean under workExperience; entries show the company name
        // and the start~end line.
        Intent intent = new Intent(getActivity(), AddWorkActivity.class);
        ActivityResultHelper helper = new ActivityResultHelper(getActivity());
        if (shareHrWorkExperience != null) {
            intent.putExtra("workExperience", shareHrWorkExperience);
        }
        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // The add row is removed first so every element the loops below cast is a
                    // TwoLineTextItem.
                    workExperienceItems.remove(addWorkExperienceItem);
                    ShareHrWorkExperience workExperience = (ShareHrWorkExperience) data.getSerializableExtra("workExperience");
                    if ("action_add".equals(data.getStringExtra("action"))) {
                        AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(), workExperience.getCompanyName(), workExperience.getStartDay() + "~" + workExperience.getEndDay());
                        twoLineTextItem.setData(workExperience);
                        twoLineTextItem.setClickListener(v -> {
                            editWorkExperience(workExperience);
                        });
                        workExperienceItems.add(twoLineTextItem);
                        adapter.notifyDataSetChanged();
                    } else if ("action_delete".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < workExperienceItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) workExperienceItems.get(i);
                            if (twoLineTextItem.getData().equals(shareHrWorkExperience)) {
                                workExperienceItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if ("action_edit".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < workExperienceItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) workExperienceItems.get(i);
                            // Updates the tapped entry in place, replacing its title, date line,
                            // bean and click listener so a later tap edits the returned bean.
                            if (twoLineTextItem.getData().equals(shareHrWorkExperience)) {
                                twoLineTextItem.setKey(workExperience.getCompanyName());
                                twoLineTextItem.setSecondText(workExperience.getStartDay() + "~" + workExperience.getEndDay());
                                twoLineTextItem.setData(workExperience);
                                twoLineTextItem.setClickListener(v -> {
                                    editWorkExperience(workExperience);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    if (workExperienceItems.size() < 4) {
                        workExperienceItems.add(addWorkExperienceItem);
                    }
                }
            }
        });
    }

    /**
     * 添加职称证书
     */
    private void editPositionalTitle(ShareHrPositionalTitle positionalTitle) {
        // Positional-title editor with the bean under positionalTitle; entries show the title name
        // and approval day, in a list that is kept as data rather than shown as a group.
        Intent intent = new Intent(getActivity(), AddPrefessionalActivity.class);
        ActivityResultHelper helper = new ActivityResultHelper(getActivity());
        if (positionalTitle != null) {
            intent.putExtra("positionalTitle", positionalTitle);
        }
        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Same handling as the other editors: take out the add row, apply the action,
                    // then append it again while the list has fewer than four elements.
                    positionalTitleItems.remove(addPositionalTitleItem);
                    ShareHrPositionalTitle shareHrPositionalTitle = (ShareHrPositionalTitle) data.getSerializableExtra("positionalTitle");
                    if ("action_add".equals(data.getStringExtra("action"))) {
                        AbsListItem twoLineTextItem = new TwoLineTextItem(getActivity(), shareHrPositionalTitle.getName(), shareHrPositionalTitle.getApprovalDay());
                        twoLineTextItem.setData(shareHrPositionalTitle);
                        twoLineTextItem.setClickListener(v -> {
                            editPositionalTitle(shareHrPositionalTitle);
                        });
                        positionalTitleItems.add(twoLineTextItem);
                        adapter.notifyDataSetChanged();
                    } else if ("action_delete".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < positionalTitleItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) positionalTitleItems.get(i);
                            if (twoLineTextItem.getData().equals(positionalTitle)) {
                                positionalTitleItems.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if ("action_edit".equals(data.getStringExtra("action"))) {
                        for (int i = 0; i < positionalTitleItems.size(); i++) {
                            TwoLineTextItem twoLineTextItem = (TwoLineTextItem) positionalTitleItems.get(i);
                            if (twoLineTextItem.getData().equals(positionalTitle)) {
                                twoLineTextItem.setKey(shareHrPositionalTitle.getName());
                                twoLineTextItem.setSecondText(shareHrPositionalTitle.getApprovalDay());
                                twoLineTextItem.setData(shareHrPositionalTitle);
                                twoLineTextItem.setClickListener(v -> {
                                    editPositionalTitle(shareHrPositionalTitle);
                                });
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    if (positionalTitleItems.size() < 4) {
                        positionalTitleItems.add(addPositionalTitleItem);
                    }
                }
            }
        });
    }

    public boolean validateRequiredFields() {
        // Checks the required rows in a fixed order with short-circuit &&, so only the first empty
        // row shows a toast. Then a group of size 1, meaning only its add row, fails for emergency
        // contacts before family. Email, the bank rows, graduation date and work date are not
        // checked.
        boolean b = isItemFilled(sexItem) && isItemFilled(birthdayItem) && isItemFilled(nativePlaceItem)
                && isItemFilled(nationItem) && isItemFilled(maritalStatusItem) && isItemFilled(politicalStatusItem)
                && isItemFilled(healthItem) && isItemFilled(regPlaceItem) && isItemFilled(detailAddressItem)
                && isItemFilled(educationItem) && isItemFilled(schoolItem) && isItemFilled(majorItem)
                && isItemFilled(technicalTitlesItem) && isItemFilled(phoneItem) && isItemFilled(livingPlaceItem)
                && isItemFilled(livingDetailAddressItem);
        if (!b) {
            return false;
        }
        // Size 1 means the list holds only the add row; a group with four entries has no add row,
        // so its size is 4 and passes.
        if (emergencyContactItems.size() == 1) {
            ToastUtils.showShortToast("至少填写一位紧急联系人资料");
            return false;
        }
        if (familyItems.size() == 1) {
            ToastUtils.showShortToast("至少填写一位主要家庭成员资料");
            return false;
        }
        return true;
    }


    public boolean isItemFilled(AbsEditItem absEditItem) {
        // An empty or null value fails. The toast wording follows the row's runtime class, 请选择 for
        // a PickItem and 请输入 for an InputItem, each followed by the row's key; a row that is
        // neither still fails but shows no toast.
        if (TextUtils.isEmpty(absEditItem.getValue())) {
            if (absEditItem instanceof PickItem) {
                ToastUtils.showShortToast("请选择" + absEditItem.getKey());
            }
            if (absEditItem instanceof InputItem) {
                ToastUtils.showShortToast("请输入" + absEditItem.getKey());
            }
            return false;
        }
        return true;
    }

    public void setResultListener(ItemCallback itemCallback) {
        // Stores the callback used by the next button and the stop hook; passing null turns off
        // both hand-offs.
        resultListener = itemCallback;
    }

    /**
     * 扫描工资卡号
     * 以下：ocr 工资卡扫码
     */
    /**
     * 用ak，sk初始化
     */
    private void initOcr(Context context) {
        // Requests an OCR access token asynchronously with a key and secret. On success tokenReady
        // unlocks the scan button, and the camera native helper is started with the SDK license.
        // Its init errors map codes 10, 11 and 12 to fixed messages and any other code to its
        // number, then set ocrInitFailed. A token failure prints the error, shows a toast with its
        // message and leaves tokenReady false.
        OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                // Set before the native helper starts, so scanning is allowed even if that later
                // init reports an error.
                tokenReady = true;
                CameraNativeHelper.init(getActivity(), OCR.getInstance(getActivity()).getLicense(),
                        new CameraNativeHelper.CameraNativeInitCallback() {
                            @Override
                            public void onError(int errorCode, Throwable e) {
                                String msg;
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
                ToastUtils.showShortToast("AK，SK方式获取token失败 -> " + error.getMessage());
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }


    /**
     * ocr本地质量控制初始化失败
     */
    private boolean ocrInitFailed;

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
