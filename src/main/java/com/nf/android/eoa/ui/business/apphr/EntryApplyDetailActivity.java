/*
 * Shows a read-only detail page for one staff entry record, fetched by the id passed in the
 * launching intent. Loading runs as two chained network calls. The record request stores the staff
 * object, and only its success starts the field-configuration request for that record's company.
 * That second request's success builds the list items and refreshes the inherited adapter. Because
 * the configurations decide which extra fields appear, the display list is never built before both
 * responses arrive, and tappable rows, attachment groups and the two optional buttons start other
 * activities with the tapped object or ids from the loaded record.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.BaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.listmodule.listitems.TwoLineTextItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem2;
import com.nf.android.eoa.funmodule.listmodules.listitems.ListGroupItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.SignatureItem;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.EmergenceContact;
import com.nf.android.eoa.protocol.request.bean.ShareExtendFieldData;
import com.nf.android.eoa.protocol.request.bean.ShareFieldConfigVersion;
import com.nf.android.eoa.protocol.request.bean.ShareHrEducationExperience;
import com.nf.android.eoa.protocol.request.bean.ShareHrFamily;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaffFieldConfig;
import com.nf.android.eoa.protocol.request.bean.ShareHrWorkExperience;
import com.nf.android.eoa.protocol.response.ShareHRCompanyDetailRespone;
import com.nf.android.eoa.protocol.response.ShareHRConfigDataListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the loaded record and its company's field configuration as state shared between the two
 * network callbacks and the list builder. The list from createItems starts empty and is filled
 * from the configuration callback after both requests succeed.
 */
public class EntryApplyDetailActivity extends BaseAbsListItemActivity {
    /**
     * Read from the "id" extra and sent unchanged as the argument of the detail request; a missing
     * extra leaves it null.
     */
    private String recordId;
    private String pageTitle;
    private Button detailButton;
    private Button updateButton;
    /**
     * Replaced wholesale by the configuration response, so this initial empty list only matters
     * until that response arrives.
     */
    private List<ShareHrStaffFieldConfig> fieldConfigList = new ArrayList<>();
    /**
     * Holds only configurations whose attribute is 1, sorted after loading; while it stays empty,
     * buildStaffItems adds no extra-fields section at all.
     */
    private List<ShareHrStaffFieldConfig> extraFieldConfigList = new ArrayList<>(); // 其他信息
    /**
     * Keyed by each configuration's field; when two configurations share a field, the one later in
     * the response overwrites the earlier one.
     */
    private Map<String, ShareHrStaffFieldConfig> fieldConfigMap = new HashMap<>();
    /**
     * Null until the detail response succeeds; the button handlers can run earlier, so they check
     * it and pass empty strings instead.
     */
    ShareHrStaff staff;
    /**
     * Set to -1 when the launching intent carries no "entryWay" extra; the value 11 selects the
     * alternate layout and wires up the two buttons.
     */
    public int entryWay;

    @Override
    protected int getLayout() {
        // entryWay is only assigned in initIntent; before that it holds Java's default 0, so the
        // second layout resource is returned unless 11 has already been read.
        if (entryWay == 11) return 2131493119;
        return 2131493123;
    }

    /**
     * Reads all three extras here, so recordId, entryWay and pageTitle are only meaningful once
     * this has run.
     */
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        recordId = intent.getStringExtra("id");
        entryWay = intent.getIntExtra("entryWay", -1);
        pageTitle = intent.getStringExtra("title");
    }

    /**
     * Starts the record request before the buttons are wired; since the request is asynchronous,
     * the handlers set up below can be tapped while staff is still null.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        loadStaffDetail(getActivity(), true);
        if (entryWay == 11) {
            // The buttons are only looked up when entryWay is 11, so both button fields stay null
            // on every other entry path.
            detailButton = findViewById(2131296402);
            detailButton.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), DigitProvDataTabActivity.class);
                // Example: tapped before the detail response arrives, staff is null and the next
                // screen receives "" as dataId.
                intent.putExtra("dataId", staff == null ? "" : staff.getId());
                startActivity(intent);
            });

            updateButton = findViewById(2131296390);
            // The label is set in code, replacing whatever text the layout gives this button.
            updateButton.setText("更新资料");
            updateButton.setOnClickListener(v -> {
                // 更新在职资料
                Intent intent = new Intent(getActivity(), EntryApplyTabActivity.class);
                // The record's company id travels with fixed values 1 for fieldConfigType and 2
                // for type; staff being null sends an empty company id.
                intent.putExtra("companyId", staff == null ? "" : staff.getCompanyId());
                intent.putExtra("fieldConfigType", 1);
                intent.putExtra("type", 2);
                intent.putExtra("fragmentTitle", "更新在职资料");
                startActivity(intent);
            });
            // The button is made visible only for company type 2; for other types this code leaves
            // it at the visibility the layout gives it.
            if (UserInfoBean.getInstance().getCompanyType() == 2) {
                updateButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setTitleBar() {
        // pageTitle comes from the "title" extra, so a missing extra passes null to the title bar.
        titleBar.setTitle(pageTitle).setTitleColor(Color.WHITE);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Returns an empty list so the screen starts with no rows; the real rows are appended
        // later by the configuration callback through buildStaffItems.
        return new ArrayList<>();
    }

    /**
     * Builds the whole display list in a fixed order: a status banner or spacer, the fixed
     * profile, contact and bank sections, the configured extra fields, the repeating groups, the
     * attachment groups, and finally the signature. A field's value overwrites the row's empty
     * default only when it is non-empty, so missing data still yields a labelled row.
     */
    public List<? extends AbsListItem> buildStaffItems(ShareHrStaff staff) {
        List<AbsListItem> items = new ArrayList<>();
        // A record with history takes precedence: auditState 2, flowStatus 8 and hasHistory 1
        // always show the approved banner, whatever its status holds.
        if (staff != null && staff.getAuditState() == 2 && staff.getFlowStatus() == 8 && staff.getHasHistory() == 1) {
            StyledTextItem statusItem = new StyledTextItem(getActivity(), "状态：已通过", getResources().getColor(2131099746));
            statusItem.setBackgroundColor(Color.parseColor("#E8FDF7"));
            statusItem.setTextSize(13.0F);
            statusItem.setGravity(Gravity.CENTER);
            items.add(statusItem);
        } else {
            // Otherwise the banner depends on which status group the record falls in; a flowStatus
            // with no matching branch leaves statusItem null, so neither banner nor spacer is
            // added.
            StyledTextItem statusItem = null;
            if (staff != null && (staff.getStatus() == 1 || staff.getStatus() == 2)) {
                // Java binds && tighter than ||, so this reads as (auditState 1 and flowStatus 8)
                // or flowStatus 3; for example auditState 0 with flowStatus 3 still shows the
                // submitted banner.
                if (staff.getAuditState() == 1 && staff.getFlowStatus() == 8 || staff.getFlowStatus() == 3) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已提交", getResources().getColor(R.color.colorPrimary));
                    statusItem.setBackgroundColor(Color.parseColor("#EBF3FF"));
                } else if (staff.getFlowStatus() == 4) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已驳回", getResources().getColor(2131099745));
                    statusItem.setBackgroundColor(Color.parseColor("#FEE7E8"));
                } else if (staff.getFlowStatus() == 6) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已通过", getResources().getColor(2131099746));
                    statusItem.setBackgroundColor(Color.parseColor("#E8FDF7"));
                } else if (staff.getFlowStatus() == 5) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已撤销", getResources().getColor(2131099723));
                    statusItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
                }
                if (statusItem != null) {
                    statusItem.setTextSize(13.0F);
                    statusItem.setGravity(Gravity.CENTER);
                    items.add(statusItem);
                }
            } else if (staff != null && (staff.getStatus() == 0 || staff.getStatus() == 3 || staff.getStatus() == 4)) {
                // For statuses 0, 3 and 4 only flowStatus 3 produces the submitted banner;
                // auditState is not consulted in this group.
                if (staff.getFlowStatus() == 3) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已提交", getResources().getColor(R.color.colorPrimary));
                    statusItem.setBackgroundColor(Color.parseColor("#EBF3FF"));
                } else if (staff.getFlowStatus() == 4) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已驳回", getResources().getColor(2131099745));
                    statusItem.setBackgroundColor(Color.parseColor("#FEE7E8"));
                } else if (staff.getFlowStatus() == 6) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已通过", getResources().getColor(2131099746));
                    statusItem.setBackgroundColor(Color.parseColor("#E8FDF7"));
                } else if (staff.getFlowStatus() == 5) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已撤销", getResources().getColor(2131099723));
                    statusItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
                }
                if (statusItem != null) {
                    statusItem.setTextSize(13.0F);
                    statusItem.setGravity(Gravity.CENTER);
                    items.add(statusItem);
                }
            } else {
                // When staff is null or its status is outside 0 to 4, this divider takes the
                // banner's place so the first section still has spacing above it.
                DividerItem item = new DividerItem(getActivity(), 13);
                items.add(item);
            }
        }

        // Each profile row starts with its label and an empty default value; TextUtils.isEmpty
        // treats both null and "" as empty, so either leaves the default showing.
        SimpleShowItem inCompanyItem = new SimpleShowItem(getActivity(), "入职单位", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getCompanyName())) {
            inCompanyItem.setValue(staff.getCompanyName());
        }
        items.add(inCompanyItem);

        SimpleShowItem departmentItem = new SimpleShowItem(getActivity(), "部门", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getDepartmentName())) {
            departmentItem.setValue(staff.getDepartmentName());
        }
        items.add(departmentItem);

        SimpleShowItem positionNameItem = new SimpleShowItem(getActivity(), "职位名称", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getPositionName())) {
            positionNameItem.setValue(staff.getPositionName());
        }
        items.add(positionNameItem);

        SimpleShowItem entryDayItem = new SimpleShowItem(getActivity(), "入职日期", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getEntryDay())) {
            entryDayItem.setValue(staff.getEntryDay());
        }
        items.add(entryDayItem);

        // Section headers share one colour resource and one text-size resource and are left
        // aligned; the same three calls repeat for every later header.
        StyledTextItem basicInfoHeader = new StyledTextItem(getActivity(), "基本信息", getResources().getColor(2131099721));
        basicInfoHeader.setGravity(Gravity.LEFT);
        basicInfoHeader.setTextSizeRes(2131165560);
        items.add(basicInfoHeader);

        SimpleShowItem staffNameItem = new SimpleShowItem(getActivity(), "姓名", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getName())) {
            staffNameItem.setValue(staff.getName());
        }
        items.add(staffNameItem);

        SimpleShowItem papersTypeItem = new SimpleShowItem(getActivity(), "证件类型", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getPapersTypeName())) {
            papersTypeItem.setValue(staff.getPapersTypeName());
        }
        items.add(papersTypeItem);

        SimpleShowItem papersNumItem = new SimpleShowItem(getActivity(), "证件号码", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getPapersNum())) {
            papersNumItem.setValue(staff.getPapersNum());
        }
        items.add(papersNumItem);

        SimpleShowItem sexItem = new SimpleShowItem(getActivity(), "性别", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getSexName())) {
            sexItem.setValue(staff.getSexName());
        }
        items.add(sexItem);

        SimpleShowItem birthdayItem = new SimpleShowItem(getActivity(), "出生日期", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getBirthday())) {
            birthdayItem.setValue(staff.getBirthday());
        }
        items.add(birthdayItem);

        SimpleShowItem nativePlaceItem = new SimpleShowItem(getActivity(), "籍贯", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getNativePlaceName())) {
            nativePlaceItem.setValue(staff.getNativePlaceName());
        }
        items.add(nativePlaceItem);

        SimpleShowItem nationItem = new SimpleShowItem(getActivity(), "民族", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getNationName())) {
            nationItem.setValue(staff.getNationName());
        }
        items.add(nationItem);

        SimpleShowItem maritalItem = new SimpleShowItem(getActivity(), "婚姻状况", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getMaritalStatusName())) {
            maritalItem.setValue(staff.getMaritalStatusName());
        }
        items.add(maritalItem);

        SimpleShowItem politicalItem = new SimpleShowItem(getActivity(), "政治面貌", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getPoliticalStatusName())) {
            politicalItem.setValue(staff.getPoliticalStatusName());
        }
        items.add(politicalItem);

        SimpleShowItem healthItem = new SimpleShowItem(getActivity(), "健康状况", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getHealth())) {
            healthItem.setValue(staff.getHealth());
        }
        items.add(healthItem);

        SimpleShowItem regPlaceItem = new SimpleShowItem(getActivity(), "户口所在地", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getRegPlaceName())) {
            regPlaceItem.setValue(staff.getRegPlaceName());
        }
        items.add(regPlaceItem);

        SimpleShowItem detailAddressItem = new SimpleShowItem(getActivity(), "户口详细地址", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getDetailAddress())) {
            detailAddressItem.setValue(staff.getDetailAddress());
        }
        items.add(detailAddressItem);

        SimpleShowItem educationItem = new SimpleShowItem(getActivity(), "最高学历", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getEducationName())) {
            educationItem.setValue(staff.getEducationName());
        }
        items.add(educationItem);

        SimpleShowItem schoolItem = new SimpleShowItem(getActivity(), "毕业院校", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getSchool())) {
            schoolItem.setValue(staff.getSchool());
        }
        items.add(schoolItem);

        SimpleShowItem majorItem = new SimpleShowItem(getActivity(), "专业", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getMajor())) {
            majorItem.setValue(staff.getMajor());
        }
        items.add(majorItem);

        SimpleShowItem technicalTitleItem = new SimpleShowItem(getActivity(), "技术职称", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getTechnicalTitles())) {
            technicalTitleItem.setValue(staff.getTechnicalTitles());
        }
        items.add(technicalTitleItem);

        SimpleShowItem graduationDayItem = new SimpleShowItem(getActivity(), "毕业时间", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getGraduationDay())) {
            graduationDayItem.setValue(staff.getGraduationDay());
        }
        items.add(graduationDayItem);

        SimpleShowItem workDayItem = new SimpleShowItem(getActivity(), "参加工作时间", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getWorkDay())) {
            workDayItem.setValue(staff.getWorkDay());
        }
        items.add(workDayItem);

        // Contact rows follow the basic profile and are added whether or not staff is null, like
        // all fixed sections above.
        StyledTextItem contactInfoHeader = new StyledTextItem(getActivity(), "联系信息", getResources().getColor(2131099721));
        contactInfoHeader.setGravity(Gravity.LEFT);
        contactInfoHeader.setTextSizeRes(2131165560);
        items.add(contactInfoHeader);

        SimpleShowItem telPhoneItem = new SimpleShowItem(getActivity(), "手机号码", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getTelPhone())) {
            telPhoneItem.setValue(staff.getTelPhone());
        }
        items.add(telPhoneItem);

        SimpleShowItem emailItem = new SimpleShowItem(getActivity(), "电子邮箱", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getEmail())) {
            emailItem.setValue(staff.getEmail());
        }
        items.add(emailItem);

        SimpleShowItem livingPlaceItem = new SimpleShowItem(getActivity(), "现住地", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getLivingPlaceName())) {
            livingPlaceItem.setValue(staff.getLivingPlaceName());
        }
        items.add(livingPlaceItem);

        SimpleShowItem livingDetailItem = new SimpleShowItem(getActivity(), "现住详细地址", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getLivingDetailAddress())) {
            livingDetailItem.setValue(staff.getLivingDetailAddress());
        }
        items.add(livingDetailItem);

        // Row order here follows extraFieldConfigList, which the configuration callback sorted
        // before calling this method, not the order of the record's own extended data.
        if (extraFieldConfigList != null && extraFieldConfigList.size() > 0) {
            List<ShareExtendFieldData> list = staff.getExtendFieldDataList();
            StyledTextItem othersHeader = new StyledTextItem(getActivity(), "其他信息", getResources().getColor(2131099721));
            othersHeader.setGravity(Gravity.LEFT);
            othersHeader.setTextSizeRes(2131165560);
            items.add(othersHeader);
            for (int i = 0; i < extraFieldConfigList.size(); i++) {
                ShareHrStaffFieldConfig shareHrStaffFieldConfig = extraFieldConfigList.get(i);
                // Each configured field always gets a row labelled with its field name, even when
                // the record holds no value for it.
                SimpleShowItem extraShareItem = new SimpleShowItem(getActivity(), shareHrStaffFieldConfig.getFieldName(), false, "", true);
                // A probe object carrying only the field key is searched for with indexOf, which
                // relies on ShareExtendFieldData's equals; on a match the stored object replaces
                // the probe. Example: a config with field "x" matching a stored entry at index 2
                // fills the row with that entry's value.
                ShareExtendFieldData extendFieldData = new ShareExtendFieldData();
                extendFieldData.setField(shareHrStaffFieldConfig.getField());
                // A null list gives -1, the same as no match, so the row keeps its empty default.
                int seq = list == null ? -1 : list.indexOf(extendFieldData);
                if (seq != -1) {
                    extendFieldData = list.get(seq);
                    if (!TextUtils.isEmpty(extendFieldData.getFieldValue())) {
                        extraShareItem.setValue(extendFieldData.getFieldValue());
                    }
                }
                items.add(extraShareItem);
            }
        }

        // Bank details form a fixed section that is added whether or not staff is null.
        StyledTextItem bankInfoHeader = new StyledTextItem(getActivity(), "银行工资卡信息", getResources().getColor(2131099721));
        bankInfoHeader.setGravity(Gravity.LEFT);
        bankInfoHeader.setTextSizeRes(2131165560);
        items.add(bankInfoHeader);

        SimpleShowItem bankAccountItem = new SimpleShowItem(getActivity(), "工资卡卡号", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getBankAccount())) {
            bankAccountItem.setValue(staff.getBankAccount());
        }
        items.add(bankAccountItem);

        SimpleShowItem bankNameItem = new SimpleShowItem(getActivity(), "银行名称", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getBank())) {
            bankNameItem.setValue(staff.getBank());
        }
        items.add(bankNameItem);

        SimpleShowItem bankItem = new SimpleShowItem(getActivity(), "工资卡开户行", false, "", true);
        // This row reads getBankName, while the row above reads getBank and the card-number row
        // reads getBankAccount.
        if (staff != null && !TextUtils.isEmpty(staff.getBankName())) {
            bankItem.setValue(staff.getBankName());
        }
        items.add(bankItem);

        // Each repeating group gets a header only when its list is non-empty, and its rows are
        // wrapped in one ListGroupItem with an empty title.
        if (staff != null) {
            List<EmergenceContact> emergenceContacts = staff.getEmergencyContact();
            if (emergenceContacts != null && emergenceContacts.size() > 0) {
                StyledTextItem header = new StyledTextItem(getActivity(), "紧急联系人", getResources().getColor(2131099721));
                header.setGravity(Gravity.LEFT);
                header.setTextSizeRes(2131165560);
                items.add(header);
                List<AbsListItem> resultList = new ArrayList();
                for (int i = 0; i < emergenceContacts.size(); i++) {
                    EmergenceContact contact = emergenceContacts.get(i);
                    AbsListItem item = new TwoLineTextItem(getActivity(), contact.getName(), contact.getTelPhone());
                    // The lambda captures this iteration's contact, so each row opens the detail
                    // page for its own entry.
                    item.setClickListener(v -> {
                        Intent intent = new Intent(getActivity(), EmergenceContactDetailActivity.class);
                        intent.putExtra("emergenceContact", contact);
                        startActivity(intent);
                    });
                    resultList.add(item);
                }
                ListGroupItem listGroupItem = new ListGroupItem(getActivity(), "", resultList);
                items.add(listGroupItem);
            }
        }

        // The education, work and family groups and all attachment groups sit inside this one null
        // check, so a null record shows none of them.
        if (staff != null) {
            List<ShareHrEducationExperience> educationExperiences = staff.getEducationExperienceList();
            if (educationExperiences != null && educationExperiences.size() > 0) {
                StyledTextItem header = new StyledTextItem(getActivity(), "受教育及培训情况", getResources().getColor(2131099721));
                header.setGravity(Gravity.LEFT);
                header.setTextSizeRes(2131165560);
                items.add(header);
                List<AbsListItem> resultList = new ArrayList();
                for (int i = 0; i < educationExperiences.size(); i++) {
                    ShareHrEducationExperience experience = educationExperiences.get(i);
                    // The second line joins the start and end day with "~"; a start of "A" and an
                    // end of "B" give "A~B".
                    AbsListItem item = new TwoLineTextItem(getActivity(), experience.getSchoolName(),
                            experience.getStartDay() + "~" + experience.getEndDay());
                    item.setClickListener(v -> {
                        Intent intent = new Intent(getActivity(), EducationDetailActivity.class);
                        intent.putExtra("educationExperience", experience);
                        startActivity(intent);
                    });
                    resultList.add(item);
                }
                ListGroupItem listGroupItem = new ListGroupItem(getActivity(), "", resultList);
                items.add(listGroupItem);
            }
            List<ShareHrWorkExperience> workExperiences = staff.getWorkExperienceList();
            if (workExperiences != null && workExperiences.size() > 0) {
                StyledTextItem header = new StyledTextItem(getActivity(), "工作经历", getResources().getColor(2131099721));
                header.setGravity(Gravity.LEFT);
                header.setTextSizeRes(2131165560);
                items.add(header);
                List<AbsListItem> resultList = new ArrayList();
                for (int i = 0; i < workExperiences.size(); i++) {
                    ShareHrWorkExperience experience = workExperiences.get(i);
                    AbsListItem item = new TwoLineTextItem(getActivity(), experience.getCompanyName(),
                            experience.getStartDay() + "~" + experience.getEndDay());
                    // As with the other groups, the click opens the matching detail screen with
                    // the captured experience object as the extra.
                    item.setClickListener(v -> {
                        Intent intent = new Intent(getActivity(), WorkDetailActivity.class);
                        intent.putExtra("workExperience", experience);
                        startActivity(intent);
                    });
                    resultList.add(item);
                }
                ListGroupItem listGroupItem = new ListGroupItem(getActivity(), "", resultList);
                items.add(listGroupItem);
            }
            List<ShareHrFamily> shareHRFamilies = staff.getFamilyList();
            if (shareHRFamilies != null && shareHRFamilies.size() > 0) {
                StyledTextItem header = new StyledTextItem(getActivity(), "主要家庭成员", getResources().getColor(2131099721));
                header.setGravity(Gravity.LEFT);
                header.setTextSizeRes(2131165560);
                items.add(header);
                List<AbsListItem> resultList = new ArrayList();
                for (int i = 0; i < shareHRFamilies.size(); i++) {
                    ShareHrFamily family = shareHRFamilies.get(i);
                    // Family rows show the member's name on the first line and the relation name
                    // on the second.
                    AbsListItem item = new TwoLineTextItem(getActivity(), family.getName(), family.getRelationName());
                    item.setClickListener(v -> {
                        Intent intent = new Intent(getActivity(), FamilyDetailActivity.class);
                        intent.putExtra("shareHRFamily", family);
                        startActivity(intent);
                    });
                    resultList.add(item);
                }
                ListGroupItem listGroupItem = new ListGroupItem(getActivity(), "", resultList);
                items.add(listGroupItem);
            }
            // Seven attachment groups follow, each preceded by a divider and filled by attachFiles
            // for one file type: 1 identity card, 8 personal photo, 3 bank card, 10 education
            // proof, 2 household register, 9 previous employer's leaving certificate, 5 other. A
            // group with no matching files is still added, just without files or a click handler.
            DividerItem dividerItem = new DividerItem(getActivity(), 13);
            items.add(dividerItem);
            AttachmentListItem2 identityCardItem = new AttachmentListItem2(getActivity(), "身份证原件", false, true);
            attachFiles(staff, identityCardItem, 1);
            items.add(identityCardItem);

            dividerItem = new DividerItem(getActivity(), 13);
            items.add(dividerItem);
            AttachmentListItem2 personalPhotoItem = new AttachmentListItem2(getActivity(), "个人证件照", false, true);
            attachFiles(staff, personalPhotoItem, 8);
            items.add(personalPhotoItem);

            dividerItem = new DividerItem(getActivity(), 13);
            items.add(dividerItem);
            AttachmentListItem2 bankCardItem = new AttachmentListItem2(getActivity(), "银行工资卡", false, true);
            attachFiles(staff, bankCardItem, 3);
            items.add(bankCardItem);

            dividerItem = new DividerItem(getActivity(), 13);
            items.add(dividerItem);
            AttachmentListItem2 eduCardItem = new AttachmentListItem2(getActivity(), "学历证明", false, true);
            attachFiles(staff, eduCardItem, 10);
            items.add(eduCardItem);

            dividerItem = new DividerItem(getActivity(), 13);
            items.add(dividerItem);
            AttachmentListItem2 permanentResidenceItem = new AttachmentListItem2(getActivity(), "户口本原件", false, true);
            attachFiles(staff, permanentResidenceItem, 2);
            items.add(permanentResidenceItem);

            dividerItem = new DividerItem(getActivity(), 13);
            items.add(dividerItem);
            AttachmentListItem2 formerLeaveItem = new AttachmentListItem2(getActivity(), "上家公司离职证明", false, true);
            attachFiles(staff, formerLeaveItem, 9);
            items.add(formerLeaveItem);

            dividerItem = new DividerItem(getActivity(), 13);
            items.add(dividerItem);
            AttachmentListItem2 otherItem = new AttachmentListItem2(getActivity(), "其他", false, true);
            attachFiles(staff, otherItem, 5);
            items.add(otherItem);
        }

        DividerItem dividerEntryItem = new DividerItem(getActivity(), 13);
        items.add(dividerEntryItem);
        StyledTextItem entrySignHeader = new StyledTextItem(getActivity(), "入职声明与签名", getResources().getColor(2131099721));
        entrySignHeader.setGravity(Gravity.LEFT);
        entrySignHeader.setTextSizeRes(2131165560);

        // The signature row is disabled so it only displays; it takes the first attachment with
        // fileType 6 and stops there, so any later type-6 attachment is ignored.
        SignatureItem item = new SignatureItem(getActivity());
        item.setEnabled(false);
        if (staff != null) {
            List<Attachment> attachmentList = staff.getAttachmentList();
            for (int i = 0; i < attachmentList.size(); i++) {
                Attachment attach = attachmentList.get(i);
                if (attach.fileType == 6) {
                    item.setData(attach);
                    // The attachment's file value is appended to the resource base URL from
                    // UserInfoBean, the same way attachFiles builds image URLs.
                    item.setSignatureUrl(UserInfoBean.getInstance().getResUrl() + attach.file);
                    break;
                }
            }
        }
        items.add(item); // 手写签字
        // The closing divider ends the list, which the configuration callback appends to the
        // adapter's items.
        items.add(new DividerItem(getActivity(), 13, false));
        return items;
    }

    /**
     * Collects every attachment of the given fileType, in list order, into ExtraFileBean entries;
     * if any match, it sets them on the item and makes a tap open the image viewer. Returns true
     * only when at least one file matched; a null attachment list or no matches returns false and
     * leaves the item untouched.
     */
    public boolean attachFiles(ShareHrStaff staff, AttachmentListItem2 alItem, int fileType) {
        List<Attachment> attachments = staff.getAttachmentList();
        if (attachments != null) {
            List<ExtraFileBean> files = new ArrayList<>();
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).fileType == fileType) {
                    ExtraFileBean file = new ExtraFileBean();
                    file.setId(attachments.get(i).id);
                    // The URL is a plain concatenation: a base URL "R" and file "f" give "Rf".
                    file.setUrl(UserInfoBean.getInstance().getResUrl() + attachments.get(i).file);
                    files.add(file);
                }
            }
            // The listener is only attached when files exist, so an empty group does nothing on
            // tap.
            if (files.size() > 0) {
                alItem.setFiles(files);
                alItem.setClickListener((View.OnClickListener) v -> {
                    // The URL list is rebuilt on each tap from the captured files in the same
                    // order; with attachments of types 1, 8, 1 and fileType 1, the viewer gets two
                    // URLs and opens at index 0, the first match.
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        images.add(files.get(i).getUrl());
                    }
                    Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                    intent.putExtra("flag", 1001);
                    intent.putExtra("current_item", 0);
                    intent.putStringArrayListExtra("images", images);
                    startActivity(intent);
                });
                return true;
            }
        }
        return false;
    }

    /**
     * First of the two chained requests; initView passes true, so the loading indicator setting is
     * on for the record fetch.
     */
    private void loadStaffDetail(Activity activity, boolean isShowLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<ShareHRCompanyDetailRespone> call = eoaApi.getEntryDetailById(recordId);
        call.enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, requestManager) {
            // Only delegates to the base callback; nothing is retried and no list is built after a
            // failure.
            @Override
            public void onFailure(Call<ShareHRCompanyDetailRespone> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ShareHRCompanyDetailRespone> call, Response<ShareHRCompanyDetailRespone> response) {
                super.onResponse(call, response);
                // All three conditions must hold before staff is stored; a failed or empty
                // response leaves staff null and never starts the configuration request, so the
                // list stays empty.
                if (response.body() != null && response.body().entry != null && response.body().success) {
                    staff = response.body().entry;
                    // Chaining here means staff is set and its company id known before
                    // configurations load and the list is built.
                    loadFieldConfigs(activity, true, staff.getCompanyId());
                }
            }
        });
    }

    /**
     * Second request; its callback is the only place the display list is populated, so every row
     * depends on this call succeeding.
     */
    private void loadFieldConfigs(Activity activity, boolean isShowLoading, String companyId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<ShareHRConfigDataListRespone> call = eoaApi.getShareHrFieldConfig(companyId, 0);
        call.enqueue(new BaseCallback<ShareHRConfigDataListRespone>(activity, requestManager) {
            @Override
            public void onResponse(Call<ShareHRConfigDataListRespone> call, Response<ShareHRConfigDataListRespone> response) {
                super.onResponse(call, response);
                ShareHRConfigDataListRespone body = response.body();
                // When success is true but entry is null, the configuration lists keep their
                // current contents (empty on first load) and the list is still built, just without
                // configuration-driven rows.
                if (body != null && body.success) {
                    ShareFieldConfigVersion shareFieldConfigVersion = body.entry;
                    if (shareFieldConfigVersion != null) {
                        fieldConfigList = shareFieldConfigVersion.getFieldConfigList();
                        if (fieldConfigList != null && fieldConfigList.size() > 0) {
                            for (int i = 0; i < fieldConfigList.size(); i++) {
                                ShareHrStaffFieldConfig config = fieldConfigList.get(i);
                                // Only attribute 1 configurations become extra rows, while every
                                // configuration, extra or not, goes into the map.
                                if (config.getAttribute() == 1) {
                                    extraFieldConfigList.add(config);
                                }
                                fieldConfigMap.put(config.getField(), config);
                            }
                            // Collections.sort uses ShareHrStaffFieldConfig's natural ordering, so
                            // that class's compareTo decides the row order of the extra section.
                            Collections.sort(extraFieldConfigList);
                        }
                    }
                    // items and adapter are inherited from the base activity; the built rows are
                    // appended to items and notifyDataSetChanged redraws the whole list.
                    items.addAll(buildStaffItems(staff));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
