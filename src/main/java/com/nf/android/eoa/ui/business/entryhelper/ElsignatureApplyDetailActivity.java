/*
 * Shows one staff onboarding record, fetched by the intent's "id", as a read-only list: a status
 * banner, profile, contact and bank rows, tappable groups of contacts, education, work and family
 * entries, attachment galleries and a signature image. initIntent reads the extras, and initView
 * starts the request. The response callback stores the record in staff, appends the output of
 * buildItems to the inherited items list and refreshes the inherited adapter. buildItems calls
 * bindAttachments once for each attachment category. When entryWay is 11, a different layout is
 * used, and two extra buttons open follow-up screens with ids taken from the loaded staff.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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

import java.util.ArrayList;
import java.util.List;

public class ElsignatureApplyDetailActivity extends BaseAbsListItemActivity {

	/**
	 * Record id read from the "id" extra and passed unchanged to getSignCompanyDetailById.
	 */
	private String requestId;
	/**
	 * Read from the "entryWay" extra, defaulting to -1 when absent; only the value 11 changes
	 * behaviour, in getLayout and initView.
	 */
	public int entryWay;
	/**
	 * Loaded record, null until the detail request succeeds; the button click handlers read it at
	 * click time rather than when they are bound.
	 */
	ShareHrStaff staff;
	private Button updateButton;
	private Button digitDataButton;
	/**
	 * Title bar text from the "title" extra, null when the extra is missing.
	 */
	private String title;

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		requestId=intent.getStringExtra("id");
		entryWay=intent.getIntExtra("entryWay",-1);
		title = intent.getStringExtra("title");
	}

	@Override
	protected int getLayout() {
		if(entryWay == 11){
			return R.layout.activity_elsignature_flowdetail;
		}
		return R.layout.common_list;
	}

	@Override
	public List<? extends AbsListItem> createItems() {
		List<AbsListItem> items=new ArrayList<>();
		return items;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		loadCompanyDetail(getActivity(),true);
		// Uses the same entryWay test as getLayout, so the button lookups run only with the layout
		// chosen for that case.
		if (entryWay == 11){

			digitDataButton = (Button) findViewById(R.id.btn_digit_info);
			digitDataButton=findViewById(R.id.btn_digit_info);
			// If tapped before the response arrives, staff is still null and an empty "dataId" is
			// sent.
			digitDataButton.setOnClickListener(view -> {
				Intent intent = new Intent(getActivity(), ElSignagureDigitProvDataTabActivity.class);
				intent.putExtra("dataId", staff == null ? "" : staff.getId());
				startActivity(intent);
			});

			updateButton=findViewById(R.id.btn_update);
			updateButton.setText("更新资料");
			updateButton.setOnClickListener(view->{
				// Opens the update screen with type 2 and the record's company id, or with "" if
				// staff has not loaded yet.
				Intent intent = new Intent(getActivity(), StepThreeElSignatureTabActivity.class);
				intent.putExtra("companyId", staff == null ? "" : staff.getCompanyId());
				intent.putExtra("type", 2);
				intent.putExtra("fragmentTitle", "更新在职资料");
				intent.putExtra("hideRightText", true);
				startActivity(intent);
			});
			// The update button is shown only when the user's isSignSubmitEntry flag equals 8, and
			// is hidden otherwise.
			int isSignSubmitEntry = UserInfoBean.getInstance().getIsSignSubmitEntry();
			updateButton.setVisibility(isSignSubmitEntry == 8 ? View.VISIBLE : View.GONE);
		}
	}
	@Override
	protected void setTitleBar() {
		// Passing a null title leaves the title bar however setTitle treats null.
		titleBar.setTitle(title).setTitleColor(Color.WHITE);
	}

	/**
	 * Builds every row of the page from one record, and accepts null: each field row then stays
	 * blank and only the top divider, section headers and signature block are added.
	 */
	public List<? extends AbsListItem> buildItems(ShareHrStaff staff) {
		List<AbsListItem> items=new ArrayList<>();
		// This check runs first, so auditState 2 with flowStatus 8 and hasHistory 1 shows the
		// passed banner, whatever the status value is.
		if(staff!=null&&staff.getAuditState()==2&&staff.getFlowStatus() == 8&&staff.getHasHistory()==1){//已通过
			StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已通过",getResources().getColor(R.color.color_2AE6B6));
			textItem.setBackgroundColor(Color.parseColor("#E8FDF7"));
			textItem.setTextSize(13);
			textItem.setGravity(Gravity.CENTER);
			items.add(textItem);
		}else if(staff!=null&&(staff.getStatus()==0 ||staff.getStatus()==3||staff.getStatus()==4)){
			if(staff.getFlowStatus()==3){//已提交
				StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已提交",getResources().getColor(R.color.colorPrimary));
				textItem.setBackgroundColor(Color.parseColor("#EBF3FF"));
				textItem.setTextSize(13);
				textItem.setGravity(Gravity.CENTER);
				items.add(textItem);
			}else if(staff.getFlowStatus()==4){//已驳回
				StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已驳回",getResources().getColor(R.color.color_FE464A));
				textItem.setBackgroundColor(Color.parseColor("#FEE7E8"));
				textItem.setTextSize(13);
				textItem.setGravity(Gravity.CENTER);
				items.add(textItem);
			}else if(staff.getFlowStatus()==6){//已通过
				StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已通过",getResources().getColor(R.color.color_2AE6B6));
				textItem.setBackgroundColor(Color.parseColor("#E8FDF7"));
				textItem.setTextSize(13);
				textItem.setGravity(Gravity.CENTER);
				items.add(textItem);
			}else if(staff.getFlowStatus()==5){//已撤销
				StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已撤销",getResources().getColor(R.color.color_666666));
				textItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
				textItem.setTextSize(13);
				textItem.setGravity(Gravity.CENTER);
				items.add(textItem);
			}
		}else if(staff!=null&&(staff.getStatus()==1 ||staff.getStatus()==2 )){
			// For status 1 or 2, submitted also covers auditState 1 with flowStatus 8. For
			// example, status 1, auditState 1 and flowStatus 8 gives the submitted banner, while
			// the same values with status 0 give no banner.
			if((staff.getAuditState()==1&&staff.getFlowStatus() ==8)||staff.getFlowStatus()==3){//已提交
				StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已提交",getResources().getColor(R.color.colorPrimary));
				textItem.setBackgroundColor(Color.parseColor("#EBF3FF"));
				textItem.setTextSize(13);
				textItem.setGravity(Gravity.CENTER);
				items.add(textItem);
			}else if(staff.getFlowStatus()==4){//已驳回
				StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已驳回",getResources().getColor(R.color.color_FE464A));
				textItem.setBackgroundColor(Color.parseColor("#FEE7E8"));
				textItem.setTextSize(13);
				textItem.setGravity(Gravity.CENTER);
				items.add(textItem);
			}else if(staff.getFlowStatus()==6){//已通过
				StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已通过",getResources().getColor(R.color.color_2AE6B6));
				textItem.setBackgroundColor(Color.parseColor("#E8FDF7"));
				textItem.setTextSize(13);
				textItem.setGravity(Gravity.CENTER);
				items.add(textItem);
			}else if(staff.getFlowStatus()==5){//已撤销
				StyledTextItem textItem=new StyledTextItem(getActivity(),"状态：已撤销",getResources().getColor(R.color.color_666666));
				textItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
				textItem.setTextSize(13);
				textItem.setGravity(Gravity.CENTER);
				items.add(textItem);
			}
		}else{
			// Reached for a null staff or any unlisted status, so the list starts with a 13-unit
			// divider instead of a banner.
			DividerItem dividerItem=new DividerItem(getActivity(),13);
			items.add(dividerItem);
		}
		// Each display row starts with an empty value and is filled only when the getter returns
		// non-empty text; null and "" both leave the row blank. The same pattern repeats for every
		// field row below.
		AbsEditItem companyItem=new SimpleShowItem(getActivity(),"入职单位",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getCompanyName())) {
			companyItem.setValue(staff.getCompanyName());
		}
		items.add(companyItem);
		AbsEditItem postItem=new SimpleShowItem(getActivity(),"职位名称",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getPositionName())) {
			postItem.setValue(staff.getPositionName());
		}
		items.add(postItem);
		AbsEditItem enrollTimeItem=new SimpleShowItem(getActivity(),"入职日期",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getEntryDay())) {
			enrollTimeItem.setValue(staff.getEntryDay());
		}
		items.add(enrollTimeItem);

		// Left-aligned section header placed between groups of rows; the other section headers are
		// styled the same way.
		StyledTextItem simpleDividerItem1=new StyledTextItem(getActivity(),"基本信息", getResources().getColor(R.color.color_3E4E58));
		simpleDividerItem1.setGravity(Gravity.LEFT);
		simpleDividerItem1.setTextSizeRes(R.dimen.dimen_14);
		items.add(simpleDividerItem1);

		AbsEditItem realNameItem=new SimpleShowItem(getActivity(),"姓名",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getName())) {
			realNameItem.setValue(staff.getName());
		}
		items.add(realNameItem);

		AbsEditItem certTypeItem=new SimpleShowItem(getActivity(),"证件类型",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getPapersTypeName())) {
			certTypeItem.setValue(staff.getPapersTypeName());
		}
		items.add(certTypeItem);
		AbsEditItem certNumItem=new SimpleShowItem(getActivity(),"证件号码",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getPapersNum())) {
			certNumItem.setValue(staff.getPapersNum());
		}
		items.add(certNumItem);
		AbsEditItem genderItem=new SimpleShowItem(getActivity(),"性别",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getSexName())) {
			genderItem.setValue(staff.getSexName());
		}
		items.add(genderItem);
		AbsEditItem birthDayItem=new SimpleShowItem(getActivity(),"出生日期",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getBirthday())) {
			birthDayItem.setValue(staff.getBirthday());
		}
		items.add(birthDayItem);

		AbsEditItem nativePlaceItem=new SimpleShowItem(getActivity(),"籍贯",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getNativePlaceName())) {
			nativePlaceItem.setValue(staff.getNativePlaceName());
		}
		items.add(nativePlaceItem);
		AbsEditItem nationItem=new SimpleShowItem(getActivity(),"民族",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getNationName())) {
			nationItem.setValue(staff.getNationName());
		}
		items.add(nationItem);
		AbsEditItem maritalItem=new SimpleShowItem(getActivity(),"婚姻状况",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getMaritalStatusName())) {
			maritalItem.setValue(staff.getMaritalStatusName());
		}
		items.add(maritalItem);
		AbsEditItem politicalItem=new SimpleShowItem(getActivity(),"政治面貌",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getPoliticalStatusName())) {
			politicalItem.setValue(staff.getPoliticalStatusName());
		}
		items.add(politicalItem);

		AbsEditItem healthItem=new SimpleShowItem(getActivity(),"健康状况",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getHealth())) {
			healthItem.setValue(staff.getHealth());
		}
		items.add(healthItem);

		AbsEditItem residenceItem=new SimpleShowItem(getActivity(),"户口所在地",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getRegPlaceName())) {
			residenceItem.setValue(staff.getRegPlaceName());
		}
		items.add(residenceItem);

		AbsEditItem residDetailAddressItem=new SimpleShowItem(getActivity(),"户口详细地址",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getDetailAddress())) {
			residDetailAddressItem.setValue(staff.getDetailAddress());
		}
		items.add(residDetailAddressItem);


		AbsEditItem educationItem=new SimpleShowItem(getActivity(),"最高学历",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getEducationName())) {
			educationItem.setValue(staff.getEducationName());
		}
		items.add(educationItem);
		AbsEditItem schoolItem=new SimpleShowItem(getActivity(),"毕业院校",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getSchool())) {
			schoolItem.setValue(staff.getSchool());
		}
		items.add(schoolItem);
		AbsEditItem specialtyItem=new SimpleShowItem(getActivity(),"专业",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getMajor())) {
			specialtyItem.setValue(staff.getMajor());
		}
		items.add(specialtyItem);
		AbsEditItem techItem=new SimpleShowItem(getActivity(),"技术职称",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getTechnicalTitles())) {
			techItem.setValue(staff.getTechnicalTitles());
		}
		items.add(techItem);
		AbsEditItem graduateTimeItem=new SimpleShowItem(getActivity(),"毕业时间",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getGraduationDay())) {
			graduateTimeItem.setValue(staff.getGraduationDay());
		}
		items.add(graduateTimeItem);
		AbsEditItem workTimeItem=new SimpleShowItem(getActivity(),"参加工作时间",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getWorkDay())) {
			workTimeItem.setValue(staff.getWorkDay());
		}
		items.add(workTimeItem);

		StyledTextItem simpleDividerItem2=new StyledTextItem(getActivity(),"联系信息",getResources().getColor(R.color.color_3E4E58));
		simpleDividerItem2.setGravity(Gravity.LEFT);
		simpleDividerItem2.setTextSizeRes(R.dimen.dimen_14);
		items.add(simpleDividerItem2);
		AbsEditItem phoneNumberItem=new SimpleShowItem(getActivity(),"手机号码",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getTelPhone())) {
			phoneNumberItem.setValue(staff.getTelPhone());
		}
		items.add(phoneNumberItem);

		AbsEditItem emailItem=new SimpleShowItem(getActivity(),"电子邮箱",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getEmail())) {
			emailItem.setValue(staff.getEmail());
		}
		items.add(emailItem);

		AbsEditItem residLocationItem=new SimpleShowItem(getActivity(),"现住地",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getLivingPlaceName())) {
			residLocationItem.setValue(staff.getLivingPlaceName());
		}
		items.add(residLocationItem);
		AbsEditItem residDetailItem=new SimpleShowItem(getActivity(),"现住详细地址",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getLivingDetailAddress())) {
			residDetailItem.setValue(staff.getLivingDetailAddress());
		}
		items.add(residDetailItem);

		StyledTextItem simpleDividerItem4=new StyledTextItem(getActivity(),"银行工资卡信息",getResources().getColor(R.color.color_3E4E58));
		simpleDividerItem4.setGravity(Gravity.LEFT);
		simpleDividerItem4.setTextSizeRes(R.dimen.dimen_14);
		items.add(simpleDividerItem4);
		AbsEditItem bankAccountItem=new SimpleShowItem(getActivity(),"工资卡卡号",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getBankAccount())) {
			bankAccountItem.setValue(staff.getBankAccount());
		}
		items.add(bankAccountItem);
		AbsEditItem bankAccountNameItem=new SimpleShowItem(getActivity(),"银行名称",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getBank())) {
			bankAccountNameItem.setValue(staff.getBank());
		}
		items.add(bankAccountNameItem);
		AbsEditItem bankNameItem=new SimpleShowItem(getActivity(),"工资卡开户行",false,"",true);
		if(staff!=null&&!TextUtils.isEmpty(staff.getBankName())) {
			bankNameItem.setValue(staff.getBankName());
		}
		items.add(bankNameItem);

		// The group is added only when the list has at least one contact; a null or empty list
		// skips both the header and the group.
		if(staff !=null){//紧急联系人
			List<EmergenceContact> emergenceContacts= staff.getEmergencyContact();
			if (emergenceContacts!=null && emergenceContacts.size()>0){
				StyledTextItem simpleDividerItem6=new StyledTextItem(getActivity(),"紧急联系人",getResources().getColor(R.color.color_3E4E58));
				simpleDividerItem6.setGravity(Gravity.LEFT);
				simpleDividerItem6.setTextSizeRes(R.dimen.dimen_14);
				items.add(simpleDividerItem6);
				List<AbsListItem> emergenceItems=new ArrayList<>();
				for(int i=0;i<emergenceContacts.size();i++){
					EmergenceContact emergencyContact=emergenceContacts.get(i);
					// Each row shows the contact's name with the phone number as the second line.
					AbsListItem emergencyContactItem=new TwoLineTextItem(getActivity(),emergencyContact.getName(),emergencyContact.getTelPhone());
					// The lambda captures the per-iteration local, so each row opens its own
					// contact, passed as the "emergenceContact" extra.
					emergencyContactItem.setClickListener(v->{
						Intent intent=new Intent(getActivity(), EmergenceContactDetailActivity.class);
						intent.putExtra("emergenceContact",emergencyContact);
						startActivity(intent);
					});
					emergenceItems.add(emergencyContactItem);
				}
				ListGroupItem listGroupItem=new ListGroupItem(getActivity(),"",emergenceItems);
				items.add(listGroupItem);
			}
		}

		if(staff !=null) {//教育经历
			List<ShareHrEducationExperience> educationExperiences = staff.getEducationExperienceList();
			if (educationExperiences != null && educationExperiences.size() > 0) {
				StyledTextItem simpleDividerItem3 = new StyledTextItem(getActivity(), "受教育及培训情况", getResources().getColor(R.color.color_3E4E58));
				simpleDividerItem3.setGravity(Gravity.LEFT);
				simpleDividerItem3.setTextSizeRes(R.dimen.dimen_14);
				items.add(simpleDividerItem3);
				List<AbsListItem> eduItems = new ArrayList<>();
				for (int i = 0; i < educationExperiences.size(); i++) {
					ShareHrEducationExperience educationExperience = educationExperiences.get(i);
					// The second line joins start and end days with "~"; a missing day appears as
					// the text "null" through string concatenation.
					AbsListItem educationItem1 = new TwoLineTextItem(getActivity(), educationExperience.getSchoolName(), educationExperience.getStartDay() + "~" + educationExperience.getEndDay());
					educationItem1.setClickListener(v -> {
						Intent intent = new Intent(getActivity(), EducationDetailActivity.class);
						intent.putExtra("educationExperience", educationExperience);
						startActivity(intent);
					});
					eduItems.add(educationItem1);
				}
				ListGroupItem groupItem1 = new ListGroupItem(getActivity(), "", eduItems);
				items.add(groupItem1);
			}

			//工作经历
			List<ShareHrWorkExperience> workExperiences = staff.getWorkExperienceList();
			if (workExperiences != null && workExperiences.size() > 0) {
				StyledTextItem simpleDividerItem7 = new StyledTextItem(getActivity(), "工作经历", getResources().getColor(R.color.color_3E4E58));
				simpleDividerItem7.setGravity(Gravity.LEFT);
				simpleDividerItem7.setTextSizeRes(R.dimen.dimen_14);
				items.add(simpleDividerItem7);
				List<AbsListItem> workItems = new ArrayList<>();
				for (int i = 0; i < workExperiences.size(); i++) {
					ShareHrWorkExperience workExperience = workExperiences.get(i);
					AbsListItem workItem = new TwoLineTextItem(getActivity(), workExperience.getCompanyName(), workExperience.getStartDay() + "~" + workExperience.getEndDay());
					workItem.setClickListener(v -> {
						Intent intent = new Intent(getActivity(), WorkDetailActivity.class);
						intent.putExtra("workExperience", workExperience);
						startActivity(intent);
					});
					workItems.add(workItem);
				}
				ListGroupItem groupItem2 = new ListGroupItem(getActivity(), "", workItems);
				items.add(groupItem2);
			}

			//主要家庭成员
			List<ShareHrFamily> families = staff.getFamilyList();
			if (families != null && families.size() > 0) {
				StyledTextItem simpleDividerItem5 = new StyledTextItem(getActivity(), "主要家庭成员", getResources().getColor(R.color.color_3E4E58));
				simpleDividerItem5.setGravity(Gravity.LEFT);
				simpleDividerItem5.setTextSizeRes(R.dimen.dimen_14);
				items.add(simpleDividerItem5);
				List<AbsListItem> familyItems = new ArrayList<>();
				for (int i = 0; i < families.size(); i++) {
					ShareHrFamily family = families.get(i);
					AbsListItem familyItem = new TwoLineTextItem(getActivity(), family.getName(), family.getRelationName());
					familyItem.setClickListener(v -> {
						Intent intent = new Intent(getActivity(), FamilyDetailActivity.class);
						intent.putExtra("shareHRFamily", family);
						startActivity(intent);
					});
					familyItems.add(familyItem);
				}
				ListGroupItem groupItem3 = new ListGroupItem(getActivity(), "", familyItems);
				items.add(groupItem3);
			}
			// The attachment blocks sit inside the staff null check because bindAttachments reads
			// staff's attachment list directly.
			items.add(new DividerItem(getActivity(),13));
			// Each block is bound to the attachments whose fileType matches the number passed; a
			// block with no match is still added, without files or a click action.
			AttachmentListItem2 sfz_zybEnroll=new AttachmentListItem2(getActivity(),"身份证原件",false,true);
			bindAttachments(staff,sfz_zybEnroll,1);
			items.add(sfz_zybEnroll);
			items.add(new DividerItem(getActivity(),13));

			AttachmentListItem2 sfz_zpEnroll=new AttachmentListItem2(getActivity(),"个人证件照",false,true);
			bindAttachments(staff,sfz_zpEnroll, 8);
			items.add(sfz_zpEnroll);
			items.add(new DividerItem(getActivity(),13));

			AttachmentListItem2 khhzpEnroll=new AttachmentListItem2(getActivity(),"银行工资卡",false,true);
			bindAttachments(staff,khhzpEnroll,3);
			items.add(khhzpEnroll);
			items.add(new DividerItem(getActivity(),13));

			AttachmentListItem2 xlzpEnroll=new AttachmentListItem2(getActivity(),"学历证明",false,true);
			bindAttachments(staff,xlzpEnroll,10);
			items.add(xlzpEnroll);
			items.add(new DividerItem(getActivity(),13));

			AttachmentListItem2 hkzpEnroll=new AttachmentListItem2(getActivity(),"户口本原件",false,true);
			bindAttachments(staff,hkzpEnroll,2);
			items.add(hkzpEnroll);
			items.add(new DividerItem(getActivity(),13));

			AttachmentListItem2 larefile=new AttachmentListItem2(getActivity(),"上家公司离职证明",false,true);
			bindAttachments(staff,larefile,9);
			items.add(larefile);
			items.add(new DividerItem(getActivity(),13));

			AttachmentListItem2 otherfile=new AttachmentListItem2(getActivity(),"其他",false,true);
			bindAttachments(staff,otherfile,5);
			items.add(otherfile);
		}




		items.add(new DividerItem(getActivity(),13));
		StyledTextItem gsflTextItem=new StyledTextItem(getActivity(),"入职声明与签名",getResources().getColor(R.color.color_3E4E58));
		gsflTextItem.setGravity(Gravity.LEFT);
		gsflTextItem.setTextSizeRes(R.dimen.dimen_14);

		// The signature widget is read-only here, so its hint is hidden.
		SignatureItem signatureItem=new SignatureItem(getActivity());
		signatureItem.setShowHint(false);
		if(staff!=null){
			List<Attachment> attachments = staff.getAttachmentList();
			// The null check sits in the loop condition, so a null attachment list skips the loop.
			for(int i=0;attachments!=null&&i<attachments.size();i++){
				Attachment oa=attachments.get(i);
				// Only the first attachment with fileType 6 is used, and the break ignores any
				// later ones; its file path is appended to the user's resource base URL.
				if(oa.fileType ==6 ){
					signatureItem.setData(oa);
					String headUrl = UserInfoBean.getInstance().getResUrl() + oa.file;
					signatureItem.setSignatureUrl(headUrl);
					break;
				}
			}
		}
		items.add(signatureItem);
		items.add(new DividerItem(getActivity(),13,false));
		return items;
	}


	/**
	 * Collects every attachment of the given fileType, in list order, as an id plus a full URL
	 * (resource base URL + file path). If at least one matches, it attaches the files and a tap
	 * handler to the item and returns true; otherwise it leaves the item untouched and returns
	 * false. A null sharehrStaff throws, so callers must pass a loaded record.
	 */
	public boolean bindAttachments(ShareHrStaff sharehrStaff, AttachmentListItem2 attachmentListItem2,int type){
		final List<ExtraFileBean> files=new ArrayList<>();
		List<Attachment> attachments = sharehrStaff.getAttachmentList();
		if(attachments!=null){
			for(int i=0;i<attachments.size();i++){
				if(attachments.get(i).fileType == type){
					ExtraFileBean itemFile=new ExtraFileBean();
					itemFile.setFileId(attachments.get(i).id);
					itemFile.setFileUrl(UserInfoBean.getInstance().getResUrl()+attachments.get(i).file);
					files.add(itemFile);
				}
			}
			if(files.size()>0){
				attachmentListItem2.setFiles(files);
				// The listener reads the final files list when tapped and always opens the image
				// viewer at index 0. For example, three matching files open as a three-image
				// gallery starting at the first file.
				attachmentListItem2.setClickListener(view -> {
					ArrayList<String> photos=new ArrayList<>();
					for(int h=0;h<files.size();h++){
						photos.add(files.get(h).getFileUrl());
					}
					Intent intent=new Intent(getActivity(), ImageDetailActivity.class);
					// The viewer receives flag 1001, the starting index and the URL list under
					// "images".
					intent.putExtra("flag",1001);
					intent.putExtra("current_item",0);
					intent.putStringArrayListExtra("images",photos);
					startActivity(intent);
				});
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取入职详情
	 * @param activity
	 */
	private void loadCompanyDetail(Activity activity,boolean isShowLoading) {
		// The loading flag is applied to the builder before build, so the request manager can show
		// its loading indicator while the call runs.
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(isShowLoading);
		RequestManager manager = builder.build(activity);
		// Uses requestId as set by initIntent; the callback receives both the activity and the
		// manager.
		manager.createService(EoaApi.class).getSignCompanyDetailById(requestId).enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, manager) {
			@Override
			public void onFailure(retrofit2.Call<ShareHRCompanyDetailRespone> call, Throwable t) {
				super.onFailure(call, t);
			}

			@Override
			public void onResponse(retrofit2.Call<ShareHRCompanyDetailRespone> call, retrofit2.Response<ShareHRCompanyDetailRespone> response) {
				super.onResponse(call, response);
				// A response with an empty body changes nothing, so the page stays empty.
				if (response.body() != null) {
					ShareHRCompanyDetailRespone shareHRCompanyDetailRespone = response.body();
					// staff is stored before buildItems runs, so the button handlers see the same
					// record that the rows show; a null entry still builds the blank form.
					staff = shareHRCompanyDetailRespone.entry;
					// Rows are appended, not replaced, so every successful call adds a full set of
					// rows; initView makes this call only once.
					items.addAll(buildItems(staff));
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

}
