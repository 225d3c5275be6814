/*
 * Fetches one application record by the id passed in the intent and shows it as a read-only list.
 * The list has a status banner, labelled fields under section headers, tappable rows for contacts,
 * education, work and family that open detail screens, one attachment row per file type, and a
 * disabled signature row. createItems starts the list empty. The network callback stores the
 * response in staff, appends buildDetailItems(staff) to the inherited items list and tells the
 * adapter to redraw. initIntent caches the extras that getLayout, initView, setTitleBar and
 * requestDetail read. When entryWay is 11, two buttons read staff when clicked, so they fall back
 * to empty strings until the response has arrived.
 */
package com.nf.android.eoa.ui.business.elsignature;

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
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.listmodule.listitems.TwoLineTextItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem2;
import com.nf.android.eoa.funmodule.listmodules.listitems.ListGroupItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.SignatureItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.EmergenceContact;
import com.nf.android.eoa.protocol.request.bean.ShareHrEducationExperience;
import com.nf.android.eoa.protocol.request.bean.ShareHrFamily;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.request.bean.ShareHrWorkExperience;
import com.nf.android.eoa.protocol.response.ShareHRCompanyDetailRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.apphr.EducationDetailActivity;
import com.nf.android.eoa.ui.business.apphr.EmergenceContactDetailActivity;
import com.nf.android.eoa.ui.business.apphr.FamilyDetailActivity;
import com.nf.android.eoa.ui.business.apphr.WorkDetailActivity;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ElsignatureApplyDetailActivity extends BaseAbsListItemActivity {

    /**
     * Record id taken from the "id" extra; it is the only argument sent with the detail request.
     */
    private String applyId;
    /**
     * Record from the response; null until a successful response with a body arrives, which is why
     * both button handlers check it before reading ids.
     */
    ShareHrStaff staff;

    private Button dataButton;
    private String title;
    /**
     * Comes from the "entryWay" extra and defaults to -1 when the extra is absent; only the value
     * 11 changes the layout and wires up the two buttons.
     */
    public int entryWay;
    private Button updateButton;

    /**
     * Returns an empty list so the screen opens blank; every visible row is appended later by the
     * response callback, so nothing but the layout shows if the request fails.
     */
    @Override
    public List<? extends AbsListItem> createItems() {

        return new ArrayList<>();
    }

    @Override
    protected int getLayout() {
        // A value of 11 selects a different layout. initView looks up btn_preview and bottom_submit only
        // under the same check, so the two conditions must stay in step or the lookups will not
        // find those buttons.
        if(entryWay == 11){
            return 2131493119;
        }
        return 2131493123;
    }

    /**
     * The base call runs first, then the three extras are cached in fields; title stays null when
     * the caller sends no "title" extra.
     */
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        applyId = intent.getStringExtra("id");
        entryWay = intent.getIntExtra("entryWay", -1);
        title = intent.getStringExtra("title");
    }

    @Override
    public void initView(Bundle bundle) {


        // The request is asynchronous, so staff is still null when this method returns; the click
        // handlers below read staff when tapped, not now, and so pick up the record once it has
        // loaded.
        requestDetail(getActivity(), true);

        if(entryWay == 11){
            dataButton = findViewById(R.id.btn_preview);

            dataButton = findViewById(R.id.btn_preview);
            // Opens the data tab screen with the loaded record id, or with an empty string if the
            // record has not arrived yet.
            dataButton.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ElSignagureDigitProvDataTabActivity.class);
                intent.putExtra("dataId", staff == null ? "" : staff.getId());
                startActivity(intent);
            });


            updateButton = findViewById(R.id.bottom_submit);
            // The label means "update data"; it replaces whatever text the layout gives this
            // button.
            updateButton.setText("更新资料");
            // Opens the third-step tab screen with the company id, type 2, a fragment title
            // meaning "update on-job data" and the hideRightText flag; that screen reads these
            // extras, and the company id is empty until the record loads.
            updateButton.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), StepThreeElSignatureTabActivity.class);
                intent.putExtra("companyId", staff == null ? "" : staff.getCompanyId());
                intent.putExtra("type", 2);
                intent.putExtra("fragmentTitle", "更新在职资料");
                intent.putExtra("hideRightText", true);
                startActivity(intent);
            });

            // The labour contract status is read once, here; the update button shows only when it
            // is 0 and is otherwise set to GONE, so it takes no space. Later changes to the status
            // are not reflected while this screen stays open.
            final int labourContractStatus = UserInfoBean.getInstance().getLabourContractStatus();
            updateButton.setVisibility(labourContractStatus == 0 ? View.VISIBLE : View.GONE);

        }

    }


    @Override
    protected void setTitleBar() {
        // Uses the title extra as is, drawn in white; a missing extra passes null to setTitle.
        titleBar.setTitle(title)
                .setTitleColor(Color.WHITE);
    }


    /**
     * Builds rows in a fixed order: a status banner or a divider, three job fields, then the
     * basic, contact and bank card sections. Only when staff is present does it add the optional
     * groups for contacts, education, work and family, plus seven attachment rows. A signature row
     * and a closing divider end the list. With a null staff the labelled rows still appear with
     * empty values, but no groups or attachments.
     */
    public List<? extends AbsListItem> buildDetailItems(ShareHrStaff staff) {

        List<AbsListItem> items = new ArrayList<>();

        // Stays null when no branch below matches, and then no banner row is added at all.
        StyledTextItem statusItem = null;

        // This case is checked before the status field. Audit state 2, flow status 8 and
        // hasHistory 1 give the approved banner for any status. Example: status 0, audit 2, flow
        // 8, history 1 shows approved and never reaches the status 0 branch.
        if(staff != null && staff.getAuditState() == 2 && staff.getFlowStatus() == 8 && staff.getHasHistory() == 1){
            statusItem = new StyledTextItem(getActivity(), "状态：已通过", getResources().getColor(2131099746));
            statusItem.setBackgroundColor(Color.parseColor("#E8FDF7"));
            statusItem.setTextSize(13.0F);
            statusItem.setGravity(Gravity.CENTER);
            items.add(statusItem);
        }else {

            // For status 1 or 2, the banner is chosen as follows. Audit state 1 with flow 8 shows
            // submitted. Flow 3 shows submitted, 4 rejected, 6 approved and 5 revoked. Example:
            // status 1, audit 2, flow 8, history 0 matches nothing here, so the list starts with
            // neither a banner nor a divider.
            if (staff != null && (staff.getStatus() == 1 || staff.getStatus() == 2)) {
                if (staff.getAuditState() == 1 && staff.getFlowStatus() == 8) {
                    statusItem = new StyledTextItem(getActivity(), "状态：已提交", getResources().getColor(R.color.colorPrimary));
                    statusItem.setBackgroundColor(Color.parseColor("#EBF3FF"));
                } else if (staff.getFlowStatus() == 3) {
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

                if(statusItem != null) {
                    statusItem.setTextSize(13.0F);
                    statusItem.setGravity(Gravity.CENTER);
                    items.add(statusItem);
                }
            }else if(staff != null && (staff.getStatus() == 0 || staff.getStatus() == 3 || staff.getStatus() == 4)){
                if(staff.getFlowStatus() == 3){
                    statusItem = new StyledTextItem(getActivity(), "状态：已提交", getResources().getColor(R.color.colorPrimary));
                    statusItem.setBackgroundColor(Color.parseColor("#EBF3FF"));
                }else if(staff.getFlowStatus() == 4){
                    statusItem = new StyledTextItem(getActivity(), "状态：已驳回", getResources().getColor(2131099745));
                    statusItem.setBackgroundColor(Color.parseColor("#FEE7E8"));
                }else if(staff.getFlowStatus() == 6){
                    statusItem = new StyledTextItem(getActivity(), "状态：已通过", getResources().getColor(2131099746));
                    statusItem.setBackgroundColor(Color.parseColor("#E8FDF7"));
                }else if(staff.getFlowStatus() == 5){
                    statusItem = new StyledTextItem(getActivity(), "状态：已撤销", getResources().getColor(2131099723));
                    statusItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
                }

                if(statusItem != null) {
                    statusItem.setTextSize(13.0F);
                    statusItem.setGravity(Gravity.CENTER);
                    items.add(statusItem);
                }
            }else {
                DividerItem dividerItem = new DividerItem(getActivity(), 13);
                items.add(dividerItem);
            }
        }

        // Each field row is created with an empty value and overwritten only when the getter
        // returns non-empty text, so both null and "" from the record show as a blank value.
        AbsEditItem item = new SimpleShowItem(getActivity(), "入职单位", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getCompanyName())) {
            item.setValue(staff.getCompanyName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "职位名称", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getPositionName())) {
            item.setValue(staff.getPositionName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "入职日期", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getEntryDay())) {
            item.setValue(staff.getEntryDay());
        }
        items.add(item);

        // Section header; every header below reuses the same colour resource, the same left
        // gravity and the same text size resource, and is added to the list right after it is set
        // up.
        StyledTextItem styledTextItem1 = new StyledTextItem(getActivity(), "基本信息", getResources().getColor(2131099721));
        styledTextItem1.setGravity(Gravity.LEFT);
        styledTextItem1.setTextSizeRes(2131165560);

        items.add(styledTextItem1);

        // The basic-info fields that follow all use the same pattern as the job fields: one row
        // per getter, blank when the getter's text is empty.
        item = new SimpleShowItem(getActivity(), "姓名", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getName())) {
            item.setValue(staff.getName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "证件类型", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getPapersTypeName())) {
            item.setValue(staff.getPapersTypeName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "证件号码", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getPapersNum())) {
            item.setValue(staff.getPapersNum());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "性别", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getSexName())) {
            item.setValue(staff.getSexName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "出生日期", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getBirthday())) {
            item.setValue(staff.getBirthday());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "籍贯", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getNativePlaceName())) {
            item.setValue(staff.getNativePlaceName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "民族", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getNationName())) {
            item.setValue(staff.getNationName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "婚姻状况", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getMaritalStatusName())) {
            item.setValue(staff.getMaritalStatusName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "政治面貌", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getPoliticalStatusName())) {
            item.setValue(staff.getPoliticalStatusName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "健康状况", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getHealth())) {
            item.setValue(staff.getHealth());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "户口所在地", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getRegPlaceName())) {
            item.setValue(staff.getRegPlaceName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "户口详细地址", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getDetailAddress())) {
            item.setValue(staff.getDetailAddress());
        }
        items.add(item);


        item = new SimpleShowItem(getActivity(), "最高学历", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getEducationName())) {
            item.setValue(staff.getEducationName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "毕业院校", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getSchool())) {
            item.setValue(staff.getSchool());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "专业", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getMajor())) {
            item.setValue(staff.getMajor());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "技术职称", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getTechnicalTitles())) {
            item.setValue(staff.getTechnicalTitles());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "毕业时间", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getGraduationDay())) {
            item.setValue(staff.getGraduationDay());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "参加工作时间", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getWorkDay())) {
            item.setValue(staff.getWorkDay());
        }
        items.add(item);


        // The contact section header is followed by phone, email, current place and detailed
        // current address rows.
        styledTextItem1 = new StyledTextItem(getActivity(), "联系信息", getResources().getColor(2131099721));
        styledTextItem1.setGravity(Gravity.LEFT);
        styledTextItem1.setTextSizeRes(2131165560);
        items.add(styledTextItem1);

        item = new SimpleShowItem(getActivity(), "手机号码", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getTelPhone())) {
            item.setValue(staff.getTelPhone());
        }
        items.add(item);


        item = new SimpleShowItem(getActivity(), "电子邮箱", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getEmail())) {
            item.setValue(staff.getEmail());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "现住地", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getLivingPlaceName())) {
            item.setValue(staff.getLivingPlaceName());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "现住详细地址", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getLivingDetailAddress())) {
            item.setValue(staff.getLivingDetailAddress());
        }
        items.add(item);


        // The bank card section lists account number, bank name and opening branch, each blank
        // when missing.
        styledTextItem1 = new StyledTextItem(getActivity(), "银行工资卡信息", getResources().getColor(2131099721));
        styledTextItem1.setGravity(Gravity.LEFT);
        styledTextItem1.setTextSizeRes(2131165560);
        items.add(styledTextItem1);

        item = new SimpleShowItem(getActivity(), "工资卡卡号", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getBankAccount())) {
            item.setValue(staff.getBankAccount());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "银行名称", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getBank())) {
            item.setValue(staff.getBank());
        }
        items.add(item);

        item = new SimpleShowItem(getActivity(), "工资卡开户行", false, "", true);
        if (staff != null && !TextUtils.isEmpty(staff.getBankName())) {
            item.setValue(staff.getBankName());
        }
        items.add(item);

        // Each optional group is added only for a non-null, non-empty list; an empty list adds
        // neither its header nor its group, so the section disappears entirely.
        if (staff != null) {

            List<EmergenceContact> emergenceContacts = staff.getEmergencyContact();

            if (emergenceContacts != null && emergenceContacts.size() > 0) {

                styledTextItem1 = new StyledTextItem(getActivity(), "紧急联系人", getResources().getColor(2131099721));
                styledTextItem1.setGravity(Gravity.LEFT);
                styledTextItem1.setTextSizeRes(2131165560);
                items.add(styledTextItem1);

                List<AbsListItem> grpTwoLineTextItems = new ArrayList<>();

                for (int i = 0; i < emergenceContacts.size(); i++) {
                    EmergenceContact contact = emergenceContacts.get(i);
                    // contact is a fresh local on each pass, so each row's listener sends its own
                    // contact. putExtra with an object compiles only for Serializable or
                    // Parcelable types, which constrains EmergenceContact.
                    TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), contact.getName(), contact.getTelPhone());
                    twoLineTextItem.setClickListener(view -> {
                        Intent intent = new Intent(getActivity(), EmergenceContactDetailActivity.class);
                        intent.putExtra("emergenceContact", contact);
                        startActivity(intent);
                    });
                    grpTwoLineTextItems.add(twoLineTextItem);

                }
                // The rows are wrapped in one group item with an empty title instead of being
                // added to the list one by one.
                ListGroupItem grpItem = new ListGroupItem(getActivity(), "", grpTwoLineTextItems);
                items.add(grpItem);
            }
        }

        if (staff != null) {

            List<ShareHrEducationExperience> experienceList = staff.getEducationExperienceList();

            if (experienceList != null && experienceList.size() > 0) {
                styledTextItem1 = new StyledTextItem(getActivity(), "受教育及培训情况", getResources().getColor(2131099721));
                styledTextItem1.setGravity(Gravity.LEFT);
                styledTextItem1.setTextSizeRes(2131165560);
                items.add(styledTextItem1);
                List<AbsListItem> grpTwoLineTextItems = new ArrayList<>();

                for (int i = 0; i < experienceList.size(); i++) {
                    ShareHrEducationExperience experience = experienceList.get(i);
                    // The second line joins start and end with "~" by string concatenation; a null
                    // date prints as the text "null", e.g. "2015-09~null".
                    TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), experience.getSchoolName(), experience.getStartDay() + "~" + experience.getEndDay());
                    twoLineTextItem.setClickListener(view -> {
                        Intent intent = new Intent(getActivity(), EducationDetailActivity.class);
                        intent.putExtra("educationExperience", experience);
                        startActivity(intent);
                    });
                    grpTwoLineTextItems.add(twoLineTextItem);

                }
                ListGroupItem grpItem = new ListGroupItem(getActivity(), "", grpTwoLineTextItems);
                items.add(grpItem);
            }


            List<ShareHrWorkExperience> workExperience1s = staff.getWorkExperienceList();

            if (workExperience1s != null && workExperience1s.size() > 0) {

                styledTextItem1 = new StyledTextItem(getActivity(), "工作经历", getResources().getColor(2131099721));
                styledTextItem1.setGravity(Gravity.LEFT);
                styledTextItem1.setTextSizeRes(2131165560);
                items.add(styledTextItem1);

                List<AbsListItem> grpTwoLineTextItems = new ArrayList<>();

                for (int i = 0; i < workExperience1s.size(); i++) {
                    ShareHrWorkExperience experience = workExperience1s.get(i);
                    // Same shape as the education group: company name on the first line, the date
                    // range on the second, and a tap opens the work detail screen with that entry.
                    TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), experience.getCompanyName(), experience.getStartDay() + "~" + experience.getEndDay());
                    twoLineTextItem.setClickListener(view -> {
                        Intent intent = new Intent(getActivity(), WorkDetailActivity.class);
                        intent.putExtra("workExperience", experience);
                        startActivity(intent);
                    });
                    grpTwoLineTextItems.add(twoLineTextItem);
                }
                ListGroupItem grpItem = new ListGroupItem(getActivity(), "", grpTwoLineTextItems);
                items.add(grpItem);
            }

            List<ShareHrFamily> familyList = staff.getFamilyList();

            if (familyList != null && familyList.size() > 0) {

                styledTextItem1 = new StyledTextItem(getActivity(), "主要家庭成员", getResources().getColor(2131099721));
                styledTextItem1.setGravity(Gravity.LEFT);
                styledTextItem1.setTextSizeRes(2131165560);
                items.add(styledTextItem1);

                List<AbsListItem> grpTwoLineTextItems = new ArrayList<>();

                for (int i = 0; i < familyList.size(); i++) {
                    ShareHrFamily family = familyList.get(i);
                    // Family rows show the member's name over the relation name; a tap passes that
                    // member to the family detail screen.
                    TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), family.getName(), family.getRelationName());
                    twoLineTextItem.setClickListener(view -> {
                        Intent intent = new Intent(getActivity(), FamilyDetailActivity.class);
                        intent.putExtra("shareHRFamily", family);
                        startActivity(intent);
                    });
                    grpTwoLineTextItems.add(twoLineTextItem);
                }
                ListGroupItem grpItem = new ListGroupItem(getActivity(), "", grpTwoLineTextItems);
                items.add(grpItem);
            }

            // The attachment rows alternate with dividers. The code passed to bindAttachment picks
            // which attachments fill each row. A row with no match keeps no files and gets no
            // click listener, but it is still added.
            items.add(new DividerItem(getActivity(), 13));

            AttachmentListItem2 attachmentListItem = new AttachmentListItem2(getActivity(), "身份证原件", false, true);
            bindAttachment(staff, attachmentListItem, 1);
            items.add(attachmentListItem);

            items.add(new DividerItem(getActivity(), 13));

            attachmentListItem = new AttachmentListItem2(getActivity(), "个人证件照", false, true);
            bindAttachment(staff, attachmentListItem, 8);
            items.add(attachmentListItem);

            items.add(new DividerItem(getActivity(), 13));

            // 工资卡
            attachmentListItem = new AttachmentListItem2(getActivity(), "银行工资卡", false, true);
            bindAttachment(staff, attachmentListItem, 3);
            items.add(attachmentListItem);

            items.add(new DividerItem(getActivity(), 13));

            // 学历证明
            attachmentListItem = new AttachmentListItem2(getActivity(), "学历证明", false, true);
            bindAttachment(staff, attachmentListItem, 10);
            items.add(attachmentListItem);

            items.add(new DividerItem(getActivity(), 13));

            // 户口本原件
            attachmentListItem = new AttachmentListItem2(getActivity(), "户口本原件", false, true);
            bindAttachment(staff, attachmentListItem, 2);
            items.add(attachmentListItem);

            items.add(new DividerItem(getActivity(), 13));

            //上家公司离职证明
            attachmentListItem = new AttachmentListItem2(getActivity(), "上家公司离职证明", false, true);
            bindAttachment(staff, attachmentListItem, 9);
            items.add(attachmentListItem);

            items.add(new DividerItem(getActivity(), 13));

            //其他资料
            attachmentListItem = new AttachmentListItem2(getActivity(), "其他", false, true);
            bindAttachment(staff, attachmentListItem, 5);
            items.add(attachmentListItem);
        }

        items.add(new DividerItem(getActivity(), 13));

        styledTextItem1 = new StyledTextItem(getActivity(), "入职声明与签名", getResources().getColor(2131099721));
        styledTextItem1.setGravity(Gravity.LEFT);
        styledTextItem1.setTextSizeRes(2131165560);

        // Disabled before any data is set; the signature is looked up among the same attachment
        // list used for the attachment rows.
        SignatureItem signatureItem = new SignatureItem(getActivity());
        signatureItem.setEnabled(false);
        if(staff != null) {

            List<Attachment> attachments = staff.getAttachmentList();

            // The loop stops at the first attachment whose fileType is 6; later ones with that
            // type are ignored. When there is none, the row is added with no data and no URL.
            for(int i = 0; attachments != null && i < attachments.size(); i++){
                Attachment attachment = attachments.get(i);

                if(attachment.fileType == 6){
                    signatureItem.setData(attachment);
                    // The URL is the resource base from UserInfoBean joined to the stored file
                    // path by plain concatenation, the same way bindAttachment builds its URLs.
                    signatureItem.setSignatureUrl(UserInfoBean.getInstance().getResUrl() + attachment.file);
                    break;
                }
            }

        }
        // The signature row is always added, and setEnabled(false) keeps it read-only.
        items.add(signatureItem);
        items.add(new DividerItem(getActivity(), 13, false));

        return items;
    }

    /**
     * Collects every attachment whose fileType equals the argument, in list order, into file beans
     * with id and full URL. It hands them to the item and adds a click listener that opens the
     * image viewer. Returns true only when at least one matched; the callers here ignore the
     * result. staff must be non-null, and every call here sits inside a staff null check. Example:
     * types [1, 8, 1] with fileType 1 gives two beans.
     */
    public boolean bindAttachment(ShareHrStaff staff, AttachmentListItem2 item, int fileType) {
        boolean result = false;
        List<Attachment> attachments = staff.getAttachmentList();
        // A null attachment list returns false and leaves the item untouched, with no files and no
        // listener.
        if (attachments != null) {
            List<ExtraFileBean> files = new ArrayList<>();

            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).fileType == fileType) {
                    ExtraFileBean fileBean = new ExtraFileBean();
                    fileBean.setId(attachments.get(i).id);
                    fileBean.setUrl(UserInfoBean.getInstance().getResUrl() + attachments.get(i).file);
                    files.add(fileBean);
                }
            }

            if (files.size() > 0) {

                item.setFiles(files);

                // The listener is attached only when files exist. It copies the URLs from the same
                // list given to setFiles at click time and opens the viewer on the first image,
                // index 0.
                item.setClickListener(v -> {
                    ArrayList<String> imageUri = new ArrayList<>();
                    for(int i = 0; i < files.size(); i++){
                        imageUri.add(files.get(i).getUrl());
                    }

                    Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                    intent.putExtra("flag", 1001);
                    intent.putExtra("current_item", 0);
                    intent.putStringArrayListExtra("images", imageUri);
                    startActivity(intent);
                });

                result = true;
            }
        }

        return result;
    }

    /**
     * Builds a request manager that shows a loading indicator when showDialog is true, creates the
     * API service from it and enqueues the detail call for applyId. The callback receives both the
     * activity and the manager.
     */
    private void requestDetail(Activity activity, boolean showDialog) {


        RequestManager.Builder builder = new RequestManager.Builder();

        builder.setShowLoading(showDialog);

        RequestManager manager = builder.build(activity);

        EoaApi eoaApi = manager.createService(EoaApi.class);

        Call<ShareHRCompanyDetailRespone> call = eoaApi.getSignCompanyDetailById(applyId);

        call.enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, manager) {
            // Only defers to the base callback, so after a failure staff stays null and the list
            // stays empty.
            @Override
            public void onFailure(Call<ShareHRCompanyDetailRespone> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ShareHRCompanyDetailRespone> call,
                                   Response<ShareHRCompanyDetailRespone> response) {
                super.onResponse(call, response);
                // A response without a body changes nothing. Otherwise rows are appended with
                // addAll to whatever items already holds, so each further successful response
                // would add another full set.
                if (response.body() != null) {

                    // staff is assigned before the rows are built, so the button handlers in
                    // initView see the loaded record from now on.
                    staff = response.body().entry;
                    items.addAll(buildDetailItems(staff));
                    // The list was changed directly, so the adapter must be told to redraw;
                    // without this the new rows would not show.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
