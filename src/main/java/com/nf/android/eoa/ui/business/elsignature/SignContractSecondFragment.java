/*
 * Shows a read-only page of an onboarding contract, filled from a staff record that arrives over
 * EventBus. The list starts empty. When a FilterEntry with a ShareHrStaff payload arrives,
 * receiveShareHRStaff passes the payload to buildItems and appends the resulting rows. buildItems
 * produces, in a fixed order, labelled value rows, grouped rows that open detail screens,
 * attachment rows filled by addAttachmentItem, and a disabled signature row. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, so events are delivered only
 * between those two calls.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.base.BaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.listmodule.listitems.TwoLineTextItem;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem2;
import com.nf.android.eoa.funmodule.listmodules.listitems.ListGroupItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.SignatureItem;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.EmergenceContact;
import com.nf.android.eoa.protocol.request.bean.ShareHrEducationExperience;
import com.nf.android.eoa.protocol.request.bean.ShareHrFamily;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.request.bean.ShareHrWorkExperience;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.apphr.EducationDetailActivity;
import com.nf.android.eoa.ui.business.apphr.EmergenceContactDetailActivity;
import com.nf.android.eoa.ui.business.apphr.FamilyDetailActivity;
import com.nf.android.eoa.ui.business.apphr.WorkDetailActivity;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 入职合同第二页
 */
public class SignContractSecondFragment extends BaseAbsListItemLazyFragment {

    /**
     * Holds the last staff record received. onCreate sets it to an empty ShareHrStaff, and each
     * accepted event replaces it. buildItems reads its argument, not this field.
     */
    ShareHrStaff shareHrStaff;

    /**
     * The only argument stored is the boolean false under the key intent_boolean_lazyLoad. Nothing
     * in this class reads that key back.
     */
    public static SignContractSecondFragment newInstance(int param1) {
        SignContractSecondFragment fragment = new SignContractSecondFragment();
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Intentionally empty. Taps are handled by click listeners that buildItems and
     * addAttachmentItem attach to individual rows, not by list position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {

    }

    /**
     * Starts the page with no rows. Content exists only after receiveShareHRStaff appends the rows
     * built from an incoming staff record.
     */
    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first, then the subscription and the placeholder record are set up,
        // so both exist before any view callback.
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister call in onDestroy. EventBus throws on registration
        // if the class has no @Subscribe method; receiveShareHRStaff is that method.
        EventBus.getDefault().register(this);
        // Keeps the field non-null until the first event replaces it.
        shareHrStaff = new ShareHrStaff();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Runs the base class's lazy view setup before listView is used on the next line.
        super.onCreateViewLazy(savedInstanceState);

        // Colours the list background from a resource id; the id is resolved at runtime through
        // the activity's resources.
        listView.setBackgroundColor(getActivity().getResources().getColor(2131099814));
    }

    /**
     * 接受入职人员信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareHRStaff(FilterEntry event) {
        // Handles only events whose id is 19 and whose tag is non-null. Every other FilterEntry on
        // the bus falls through, and so does a tag of any other type. ThreadMode.MAIN delivers
        // this on the UI thread, which is why the adapter can be touched directly.
        if (event.getId() == 19 && event.getTag() != null) {
            if (event.getTag() instanceof ShareHrStaff) {
                shareHrStaff = (ShareHrStaff) event.getTag();

                // New rows are appended after whatever items already holds; nothing is cleared
                // first. If two matching events arrive, the page lists the whole record twice.
                items.addAll(buildItems(shareHrStaff));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds every row for one staff record, in display order. A null record is accepted. In that
     * case the result is the leading divider, every labelled row with an empty value, the section
     * headings, an empty disabled signature row and the closing divider. No contact groups or
     * attachment rows are added.
     */
    public List<? extends AbsListItem> buildItems(ShareHrStaff hrStaff) {
        List<AbsListItem> list = new ArrayList<>();

        list.add(new DividerItem(getActivity(), 13));
        // Every scalar row below follows this pattern: create it with an empty value, then call
        // setValue only when the bean's field is non-empty. A null or "" field therefore leaves
        // the row blank rather than showing "null".
        AbsEditItem entryUnit = new SimpleShowItem(getActivity(), "入职单位", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getCompanyName())) {
            entryUnit.setValue(hrStaff.getCompanyName());
        }
        list.add(entryUnit);
        AbsEditItem position = new SimpleShowItem(getActivity(), "职位名称", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getPositionName())) {
            position.setValue(hrStaff.getPositionName());
        }
        list.add(position);
        AbsEditItem entryDate = new SimpleShowItem(getActivity(), "入职日期", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getEntryDay())) {
            entryDate.setValue(hrStaff.getEntryDay());
        }
        list.add(entryDate);

        // Each section heading below is built the same way: a StyledTextItem with the same colour
        // resource, a call to setTextSize(3), and then a dimension resource via setTextSizeRes.
        StyledTextItem textItem = new StyledTextItem(getActivity(), "基本信息", getResources().getColor(2131099721));
        textItem.setTextSize(3);
        textItem.setTextSizeRes(2131165560);
        list.add(textItem);
        AbsEditItem name = new SimpleShowItem(getActivity(), "姓名", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getName())) {
            name.setValue(hrStaff.getName());
        }
        list.add(name);
        AbsEditItem cardType = new SimpleShowItem(getActivity(), "证件类型", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getPapersTypeName())) {
            cardType.setValue(hrStaff.getPapersTypeName());
        }
        list.add(cardType);
        AbsEditItem cardNo = new SimpleShowItem(getActivity(), "证件号码", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getPapersNum())) {
            cardNo.setValue(hrStaff.getPapersNum());
        }
        list.add(cardNo);
        AbsEditItem sex = new SimpleShowItem(getActivity(), "性别", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getSexName())) {
            sex.setValue(hrStaff.getSexName());
        }
        list.add(sex);
        AbsEditItem birthDate = new SimpleShowItem(getActivity(), "出生日期", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getBirthday())) {
            birthDate.setValue(hrStaff.getBirthday());
        }
        list.add(birthDate);
        AbsEditItem native_place = new SimpleShowItem(getActivity(), "籍贯", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getNativePlaceName())) {
            native_place.setValue(hrStaff.getNativePlaceName());
        }
        list.add(native_place);
        AbsEditItem nationality = new SimpleShowItem(getActivity(), "民族", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getNationName())) {
            nationality.setValue(hrStaff.getNationName());
        }
        list.add(nationality);
        AbsEditItem marital = new SimpleShowItem(getActivity(), "婚姻状况", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getMaritalStatusName())) {
            marital.setValue(hrStaff.getMaritalStatusName());
        }
        list.add(marital);
        AbsEditItem feature = new SimpleShowItem(getActivity(), "政治面貌", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getPoliticalStatusName())) {
            feature.setValue(hrStaff.getPoliticalStatusName());
        }
        list.add(feature);
        AbsEditItem health = new SimpleShowItem(getActivity(), "健康状况", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getHealth())) {
            health.setValue(hrStaff.getHealth());
        }
        list.add(health);
        // The local names here do not match their content. This row shows the household
        // registration place from getRegPlaceName; the next row shows its detailed address.
        AbsEditItem countryfirtid = new SimpleShowItem(getActivity(), "户口所在地", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getRegPlaceName())) {
            countryfirtid.setValue(hrStaff.getRegPlaceName());
        }
        list.add(countryfirtid);
        AbsEditItem detailedaddress = new SimpleShowItem(getActivity(), "户口详细地址", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getDetailAddress())) {
            detailedaddress.setValue(hrStaff.getDetailAddress());
        }
        list.add(detailedaddress);
        AbsEditItem education = new SimpleShowItem(getActivity(), "最高学历", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getEducationName())) {
            education.setValue(hrStaff.getEducationName());
        }
        list.add(education);
        AbsEditItem school = new SimpleShowItem(getActivity(), "毕业院校", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getSchool())) {
            school.setValue(hrStaff.getSchool());
        }
        list.add(school);
        AbsEditItem profession = new SimpleShowItem(getActivity(), "专业", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getMajor())) {
            profession.setValue(hrStaff.getMajor());
        }
        list.add(profession);
        AbsEditItem technicalName = new SimpleShowItem(getActivity(), "技术职称", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getTechnicalTitles())) {
            technicalName.setValue(hrStaff.getTechnicalTitles());
        }
        list.add(technicalName);
        AbsEditItem graduateTime = new SimpleShowItem(getActivity(), "毕业时间", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getGraduationDay())) {
            graduateTime.setValue(hrStaff.getGraduationDay());
        }
        list.add(graduateTime);
        AbsEditItem workTime = new SimpleShowItem(getActivity(), "参加工作时间", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getWorkDay())) {
            workTime.setValue(hrStaff.getWorkDay());
        }
        list.add(workTime);

        StyledTextItem textItem1 = new StyledTextItem(getActivity(), "联系信息", getResources().getColor(2131099721));
        textItem1.setTextSize(3);
        textItem1.setTextSizeRes(2131165560);
        list.add(textItem1);
        AbsEditItem cellphone = new SimpleShowItem(getActivity(), "手机号码", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getTelPhone())) {
            cellphone.setValue(hrStaff.getTelPhone());
        }
        list.add(cellphone);
        AbsEditItem email = new SimpleShowItem(getActivity(), "电子邮箱", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getEmail())) {
            email.setValue(hrStaff.getEmail());
        }
        list.add(email);
        AbsEditItem nowAddress = new SimpleShowItem(getActivity(), "现住地", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getLivingPlaceName())) {
            nowAddress.setValue(hrStaff.getLivingPlaceName());
        }
        list.add(nowAddress);
        AbsEditItem detailedaddress1 = new SimpleShowItem(getActivity(), "现住详细地址", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getLivingDetailAddress())) {
            detailedaddress1.setValue(hrStaff.getLivingDetailAddress());
        }
        list.add(detailedaddress1);

        // Note the pairing: the "bank name" row takes getBank, and the "opening branch" row takes
        // getBankName.
        StyledTextItem textItem2 = new StyledTextItem(getActivity(), "银行工资卡信息", getResources().getColor(2131099721));
        textItem2.setTextSize(3);
        textItem2.setTextSizeRes(2131165560);
        list.add(textItem2);
        AbsEditItem wageCardNo = new SimpleShowItem(getActivity(), "工资卡卡号", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getBankAccount())) {
            wageCardNo.setValue(hrStaff.getBankAccount());
        }
        list.add(wageCardNo);
        AbsEditItem bankName = new SimpleShowItem(getActivity(), "银行名称", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getBank())) {
            bankName.setValue(hrStaff.getBank());
        }
        list.add(bankName);
        AbsEditItem bankbranch = new SimpleShowItem(getActivity(), "工资卡开户行", false, "", true);
        if (hrStaff != null && !TextUtils.isEmpty(hrStaff.getBankName())) {
            bankbranch.setValue(hrStaff.getBankName());
        }
        list.add(bankbranch);

        // The emergency-contact heading and group appear only when the list is non-null and has at
        // least one entry. Each contact becomes one two-line row (name over phone). The rows are
        // wrapped in a single ListGroupItem with an empty title.
        if (hrStaff != null) {
            List<EmergenceContact> list1 = hrStaff.getEmergencyContact();
            if (list1 != null && list1.size() > 0) {
                StyledTextItem urInfoItem = new StyledTextItem(getActivity(), "紧急联系人", getResources().getColor(2131099721));
                urInfoItem.setTextSize(3);
                urInfoItem.setTextSizeRes(2131165560);
                list.add(urInfoItem);
                List<AbsListItem> list2 = new ArrayList<>();
                for (int i = 0; i < list1.size(); i++) {
                    EmergenceContact emergenceContact = list1.get(i);
                    TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), emergenceContact.getName(), emergenceContact.getTelPhone());
                    // The lambda captures this iteration's own local, so each row opens the detail
                    // screen for its own contact. The object goes into the Intent as an extra, so
                    // its type must be Serializable or Parcelable.
                    twoLineTextItem.setClickListener(view -> {
                        Intent intent = new Intent(getActivity(), EmergenceContactDetailActivity.class);
                        intent.putExtra("emergenceContact", emergenceContact);
                        startActivity(intent);
                    });
                    list2.add(twoLineTextItem);
                }
                list.add(new ListGroupItem(getActivity(), "", list2));
            }
        }

        if (hrStaff != null) {
            List<ShareHrEducationExperience> list1 = hrStaff.getEducationExperienceList();
            if (list1 != null && list1.size() > 0) {
                StyledTextItem edInfoItem = new StyledTextItem(getActivity(), "受教育及培训情况", getResources().getColor(2131099721));
                edInfoItem.setTextSize(3);
                edInfoItem.setTextSizeRes(2131165560);
                list.add(edInfoItem);
                List<AbsListItem> list2 = new ArrayList<>();
                for (int i = 0; i < list1.size(); i++) {
                    ShareHrEducationExperience educationExperience = list1.get(i);
                    // The second line is start and end joined by "~". Java string concatenation
                    // turns a null day into the text null, so a missing end day shows as "A~null".
                    TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), educationExperience.getSchoolName(), educationExperience.getStartDay() + "~" + educationExperience.getEndDay());
                    twoLineTextItem.setClickListener(view -> {
                        Intent intent = new Intent(getActivity(), EducationDetailActivity.class);
                        intent.putExtra("educationExperience", educationExperience);
                        startActivity(intent);
                    });
                    list2.add(twoLineTextItem);
                }
                list.add(new ListGroupItem(getActivity(), "", list2));
            }

            // Work history follows the same rule as education: the section appears only with at
            // least one entry. Each row shows the company name and a "start~end" range and opens
            // WorkDetailActivity with that entry.
            List<ShareHrWorkExperience> list3 = hrStaff.getWorkExperienceList();
            if (list3 != null && list3.size() > 0) {
                StyledTextItem wkInfoItem = new StyledTextItem(getActivity(), "工作经历", getResources().getColor(2131099721));
                wkInfoItem.setTextSize(3);
                wkInfoItem.setTextSizeRes(2131165560);
                list.add(wkInfoItem);
                List<AbsListItem> list4 = new ArrayList<>();
                for (int i = 0; i < list3.size(); i++) {
                    ShareHrWorkExperience workExperience = list3.get(i);
                    TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), workExperience.getCompanyName(), workExperience.getStartDay() + "~" + workExperience.getEndDay());
                    twoLineTextItem.setClickListener(view -> {
                        Intent intent = new Intent(getActivity(), WorkDetailActivity.class);
                        intent.putExtra("workExperience", workExperience);
                        startActivity(intent);
                    });
                    list4.add(twoLineTextItem);
                }
                list.add(new ListGroupItem(getActivity(), "", list4));
            }

            // Family members show the name over the relation name. Each row opens
            // FamilyDetailActivity with its own member.
            List<ShareHrFamily> list5 = hrStaff.getFamilyList();
            if (list5 != null && list5.size() > 0) {
                StyledTextItem ftInfoItem = new StyledTextItem(getActivity(), "主要家庭成员", getResources().getColor(2131099721));
                ftInfoItem.setTextSize(3);
                ftInfoItem.setTextSizeRes(2131165560);
                list.add(ftInfoItem);
                List<AbsListItem> list6 = new ArrayList<>();
                for (int i = 0; i < list5.size(); i++) {
                    ShareHrFamily shareHrFamily = list5.get(i);
                    TwoLineTextItem twoLineTextItem = new TwoLineTextItem(getActivity(), shareHrFamily.getName(), shareHrFamily.getRelationName());
                    twoLineTextItem.setClickListener(view -> {
                        Intent intent = new Intent(getActivity(), FamilyDetailActivity.class);
                        intent.putExtra("shareHRFamily", shareHrFamily);
                        startActivity(intent);
                    });
                    list6.add(twoLineTextItem);
                }
                list.add(new ListGroupItem(getActivity(), "", list6));
            }

            // Each attachment section is a divider plus one AttachmentListItem2 labelled by its
            // title, filled with the attachments whose fileType equals the code passed in. The
            // boolean result of addAttachmentItem is not checked, so the row is added even when no
            // file matches.
            list.add(new DividerItem(getActivity(), 13));
            AttachmentListItem2 identityOriginal = new AttachmentListItem2(getActivity(), "身份证原件", false, true);
            addAttachmentItem(hrStaff, identityOriginal, 1);
            list.add(identityOriginal);

            list.add(new DividerItem(getActivity(), 13));
            AttachmentListItem2 identityPhoto = new AttachmentListItem2(getActivity(), "个人证件照", false, true);
            addAttachmentItem(hrStaff, identityPhoto, 8);
            list.add(identityPhoto);

            list.add(new DividerItem(getActivity(), 13));
            AttachmentListItem2 bankCardWage = new AttachmentListItem2(getActivity(), "银行工资卡", false, true);
            addAttachmentItem(hrStaff, bankCardWage, 3);
            list.add(bankCardWage);

            list.add(new DividerItem(getActivity(), 13));
            AttachmentListItem2 degreeCertificate = new AttachmentListItem2(getActivity(), "学历证明", false, true);
            addAttachmentItem(hrStaff, degreeCertificate, 10);
            list.add(degreeCertificate);

            list.add(new DividerItem(getActivity(), 13));
            AttachmentListItem2 copyRegister = new AttachmentListItem2(getActivity(), "户口本原件", false, true);
            addAttachmentItem(hrStaff, copyRegister, 2);
            list.add(copyRegister);

            list.add(new DividerItem(getActivity(), 13));
            AttachmentListItem2 board = new AttachmentListItem2(getActivity(), "上家公司离职证明", false, true);
            addAttachmentItem(hrStaff, board, 9);
            list.add(board);

            list.add(new DividerItem(getActivity(), 13));
            AttachmentListItem2 other = new AttachmentListItem2(getActivity(), "其他", false, true);
            addAttachmentItem(hrStaff, other, 5);
            list.add(other);
        }

        list.add(new DividerItem(getActivity(), 13));
        StyledTextItem declarationItem = new StyledTextItem(getActivity(), "入职声明与签名", getResources().getColor(2131099721));
        declarationItem.setTextSize(3);
        declarationItem.setTextSizeRes(2131165560);
        SignatureItem signatureItem = new SignatureItem(getActivity());
        // Disabled so the row only displays an existing signature and cannot be signed here.
        signatureItem.setEnabled(false);
        if (hrStaff != null) {
            // Uses the first attachment whose fileType is 6 and stops there; later matches are
            // ignored. Its URL is the resource base URL from UserInfoBean followed by the
            // attachment's file path. With no match, the signature row keeps its default content.
            List<Attachment> hrAttachments = hrStaff.getAttachmentList();
            for (int i = 0; i < hrAttachments.size(); i++) {
                Attachment attachment = hrAttachments.get(i);
                if (attachment.fileType == 6) {
                    signatureItem.setData(attachment);
                    signatureItem.setSignatureUrl(UserInfoBean.getInstance().getResUrl() + attachment.file);
                    break;
                }
            }
        }
        list.add(signatureItem);

        // The closing divider uses the three-argument constructor with false, unlike the
        // two-argument dividers above.
        list.add(new DividerItem(getActivity(), 13, false));
        return list;
    }

    /**
     * Collects the attachments of one file type into ExtraFileBeans carrying id and full URL, and
     * hands them to the item. Returns true only when at least one matched. A null attachment list,
     * or no match, returns false and leaves the item untouched. Example: attachment types [1, 3,
     * 1] with fileTpye 1 give two beans and true.
     */
    public boolean addAttachmentItem(ShareHrStaff hrReport, AttachmentListItem2 item, int fileTpye) {
        boolean isHasDismiss = false;
        List<Attachment> relieves = hrReport.getAttachmentList();
        if (relieves != null) {
            // The final list is captured by the click listener, so the viewer later shows exactly
            // the files gathered here. Later changes to the staff record are not reflected.
            final List<ExtraFileBean> files = new ArrayList<>();
            for (int i1 = 0; i1 < relieves.size(); i1++) {
                if (relieves.get(i1).fileType == fileTpye) {
                    ExtraFileBean fileBean1 = new ExtraFileBean();
                    fileBean1.setId(relieves.get(i1).id);
                    // The stored path is relative; the resource base URL is prefixed so both the
                    // item and the image viewer receive full URLs.
                    fileBean1.setUrl(UserInfoBean.getInstance().getResUrl() + relieves.get(i1).file);
                    files.add(fileBean1);
                }
            }
            if (files.size() > 0) {
                item.setFiles(files);
                isHasDismiss = true;
                // Only items that received files get a listener, so rows with no attachments do
                // nothing on tap.
                item.setClickListener(view -> {
                    // Converts the beans back to URL strings because the viewer is given a string
                    // list.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        list.add(files.get(i).getUrl());
                    }
                    Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                    intent.putExtra("flag", 1001);
                    // The viewer opens on the first image, index 0, regardless of which thumbnail
                    // was shown.
                    intent.putExtra("current_item", 0);
                    intent.putStringArrayListExtra("images", list);
                    startActivity(intent);
                });
            }
        }
        return isHasDismiss;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed fragment and keep calling
        // receiveShareHRStaff on it.
        EventBus.getDefault().unregister(this);
    }

}
