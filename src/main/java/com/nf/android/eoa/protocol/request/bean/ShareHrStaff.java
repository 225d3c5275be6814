/*
 * Holds one staff record as a Serializable bean: dozens of string fields, int codes, two long
 * times and lists of nested records. Three methods take values from another instance.
 * cloneProperty merges, copying most values only when the source has something set, and leaving
 * the current value when the source's string is null or empty, its int is -1 or its time is 0.
 * flushPart1 and flushPart2 overwrite without checks, and refleshData runs both. Some list setters
 * copy into a fresh ArrayList while others keep the caller's reference, so which lists are shared
 * depends on the setter.
 */
package com.nf.android.eoa.protocol.request.bean;

import android.text.TextUtils;

import com.nf.android.eoa.protocol.request.Attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most int fields start at -1, and cloneProperty reads -1 as "not set". A fresh instance and a
 * source whose server value is 0 are therefore told apart: 0 is copied, -1 is not.
 */
public class ShareHrStaff implements Serializable {
	// 员工
	private static final long serialVersionUID = -1484586077775544399L;
	
	private String id;
	private String remark;
	private String userId;
	private String companyId;       
	private String cpRelationId;
	private String name;
	private String telPhone;
	private String sexName;
	private String birthday;
	/**
	 * Starts at -1 rather than 0, so cloneProperty can tell an age the source never filled in from
	 * an age that was set.
	 */
	private int age = -1;
	private String maritalStatusName;
	private String maritalTime;
	private String positionId;
	private String positionName;
	private String departmentName;
	private String departmentId;
	private String  entryDay;
	private String  leaveDay;
	private String  planOfficialDay;
	private String  officialDay;
	private String  expireDay;
	private String  papersType;
	private String  papersTypeName;
	private String  papersNum;
	private String  bankName;
	private String  bankAccount;	
	private String  school;
	private String  education;
	private String  educationName;
	private String  major;
	private String  degree;
	private String  degreeName;
	private String  graduationDay;
	private String  nation;
	private String  nationName;
	private String  politicalStatus;
	private String  politicalStatusName;
	private String  householdTypeName;
	private String  nativePlace;
	private String  nativePlaceName;
	private String  regPlace;
	private String  regPlaceName;
	private String  livingPlace;
	private String  livingPlaceName;
	private String  livingDetailAddress;
	private String  detailAddress;
	private String  weixin;
	private String  email;
	private String  createId;
	private String  updateId;
	private String  marketId;
	private String  statusName;
	private String	relationKeyName;
	private String  companyName;	
	private String  health;	
	private String  technicalTitles;
	private String  bank;
	private String  workDay;
	/**
	 * These int codes all start at -1, the value cloneProperty skips. Any new int field that
	 * should merge the same way needs the same -1 default and a matching check in cloneProperty.
	 */
	private int flowStatus = -1;
	private int  auditState = -1;
	private int  status = -1;
	private int  sex= -1;
	private int  maritalStatus = -1;
	private int  householdType = -1;
	/**
	 * The two times use 0 as "not set" instead of -1. That is the default for a long field, and
	 * cloneProperty checks for it.
	 */
	private long  updateTime;
	private long  createTime;
	private int hasContract= -1;
	private int outOfDay= -1;
	private int relationKey= -1;
	private int fieldConfigVersion= -1;
	/**
	 * Defaults to 0 with no -1 sentinel. cloneProperty and flushPart1 both copy it
	 * unconditionally, so a source that never set it resets this value to 0.
	 */
	private int isEntryAssistant;

	//私有字段列表
	private List<ShareExtendFieldData> extendFieldDataList;	    
	/**
	 * Kept non-null by both accessors. The getter creates an empty list on first read, and the
	 * setter always installs a new ArrayList.
	 */
	private List<Attachment> attachmentList;
	//家庭成员列表
	private List<ShareHrFamily> familyList;	
	//岗位职称
	private List<ShareHrPositionalTitle> positionalTitleList;
	//教育经历列表
	private List<ShareHrEducationExperience> educationExperienceList;
	//工作经历列表
	private List<ShareHrWorkExperience> workExperienceList;	
	/**
	 * Stored by reference with no null handling, so it can be null and may be the same list object
	 * another instance holds.
	 */
	private List<String> deleteFileIdList;
	/**
	 * Read and written through getEmergencyContact and setEmergencyContact, without "List" in the
	 * accessor names. The setter keeps the caller's reference.
	 */
	private List<EmergenceContact> emergencyContactList;
	/**
	 * Never copied by cloneProperty, flushPart1 or flushPart2. It changes only through
	 * setHasHistory or when a serialized form is read back.
	 */
	private int hasHistory;

	// set获取最新值
	public void cloneProperty(ShareHrStaff singleEntity) {
		// Merges the newer snapshot into this object: most values are copied only when the source
		// holds a meaningful one, so a partial update does not wipe known data. A null source
		// leaves this object unchanged.
		if (null == singleEntity) {
			return;
		}
		// TextUtils.isEmpty is true for both null and "". For example, a source health of "" keeps
		// this object's health, and a source health of "good" replaces it.
		if (!TextUtils.isEmpty(singleEntity.getHealth())) {
		    this.setHealth(singleEntity.getHealth());
		}
		if (!TextUtils.isEmpty(singleEntity.getTechnicalTitles())) {
		    this.setTechnicalTitles(singleEntity.getTechnicalTitles());
		}
		if (!TextUtils.isEmpty(singleEntity.getBank())) {
		    this.setBank(singleEntity.getBank());
		}
		if (!TextUtils.isEmpty(singleEntity.getWorkDay())) {
		    this.setWorkDay(singleEntity.getWorkDay());
		}
		if (!TextUtils.isEmpty(singleEntity.getId())) {
		    this.setId(singleEntity.getId());
		}
		if (!TextUtils.isEmpty(singleEntity.getId())) {
	        this.setId(singleEntity.getId());
	    }
		if (!TextUtils.isEmpty(singleEntity.getRemark())) {
		    this.setRemark(singleEntity.getRemark());
		}
		if (!TextUtils.isEmpty(singleEntity.getUserId())) {
		    this.setUserId(singleEntity.getUserId());
		}
		if (!TextUtils.isEmpty(singleEntity.getCompanyId())) {
		    this.setCompanyId(singleEntity.getCompanyId());
		}
		if (!TextUtils.isEmpty(singleEntity.getCpRelationId())) {
		    this.setCpRelationId(singleEntity.getCpRelationId());
		}
		// Name and telephone are copied with no emptiness check. A source with a null name
		// therefore clears this object's name, unlike most of the other strings.
		this.setName(singleEntity.getName());
		this.setTelPhone(singleEntity.getTelPhone());
		if (!TextUtils.isEmpty(singleEntity.getSexName())) {
		    this.setSexName(singleEntity.getSexName());
		}
		if (!TextUtils.isEmpty(singleEntity.getBirthday())) {
		    this.setBirthday(singleEntity.getBirthday());
		}
		if (!TextUtils.isEmpty(singleEntity.getMaritalStatusName())) {
		    this.setMaritalStatusName(singleEntity.getMaritalStatusName());
		}
		if (!TextUtils.isEmpty(singleEntity.getMaritalTime())) {
		    this.setMaritalTime(singleEntity.getMaritalTime());
		}
		if (!TextUtils.isEmpty(singleEntity.getPositionId())) {
		    this.setPositionId(singleEntity.getPositionId());
		}
		// Position name is copied unconditionally, even though positionId above is guarded. The
		// two can end up out of step when the source has no position id.
		this.setPositionName(singleEntity.getPositionName());
		if (!TextUtils.isEmpty(singleEntity.getDepartmentName())) {
		    this.setDepartmentName(singleEntity.getDepartmentName());
		}
		if (!TextUtils.isEmpty(singleEntity.getDepartmentId())) {
		    this.setDepartmentId(singleEntity.getDepartmentId());
		}
		// Entry day is copied unconditionally, while the other day fields below keep the current
		// value on null or "".
		this.setEntryDay(singleEntity.getEntryDay());
		if (!TextUtils.isEmpty(singleEntity.getLeaveDay())) {
		    this.setLeaveDay(singleEntity.getLeaveDay());
		}
		if (!TextUtils.isEmpty(singleEntity.getPlanOfficialDay())) {
		    this.setPlanOfficialDay(singleEntity.getPlanOfficialDay());
		}
		if (!TextUtils.isEmpty(singleEntity.getOfficialDay())) {
		    this.setOfficialDay(singleEntity.getOfficialDay());
		}
		if (!TextUtils.isEmpty(singleEntity.getExpireDay())) {
		    this.setExpireDay(singleEntity.getExpireDay());
		}
		if (!TextUtils.isEmpty(singleEntity.getPapersType())) {
		    this.setPapersType(singleEntity.getPapersType());
		}
		if (!TextUtils.isEmpty(singleEntity.getPapersTypeName())) {
		    this.setPapersTypeName(singleEntity.getPapersTypeName());
		}
		if (!TextUtils.isEmpty(singleEntity.getPapersNum())) {
		    this.setPapersNum(singleEntity.getPapersNum());
		}
		if (!TextUtils.isEmpty(singleEntity.getBankName())) {
		    this.setBankName(singleEntity.getBankName());
		}
		if (!TextUtils.isEmpty(singleEntity.getBankAccount())) {
		    this.setBankAccount(singleEntity.getBankAccount());
		}
		if (!TextUtils.isEmpty(singleEntity.getSchool())) {
		    this.setSchool(singleEntity.getSchool());
		}
		if (!TextUtils.isEmpty(singleEntity.getEducation())) {
		    this.setEducation(singleEntity.getEducation());
		}
		if (!TextUtils.isEmpty(singleEntity.getEducationName())) {
		    this.setEducationName(singleEntity.getEducationName());
		}
		if (!TextUtils.isEmpty(singleEntity.getMajor())) {
		    this.setMajor(singleEntity.getMajor());
		}
		if (!TextUtils.isEmpty(singleEntity.getDegree())) {
		    this.setDegree(singleEntity.getDegree());
		}
		if (!TextUtils.isEmpty(singleEntity.getDegreeName())) {
		    this.setDegreeName(singleEntity.getDegreeName());
		}
		if (!TextUtils.isEmpty(singleEntity.getGraduationDay())) {
		    this.setGraduationDay(singleEntity.getGraduationDay());
		}
		if (!TextUtils.isEmpty(singleEntity.getNation())) {
		    this.setNation(singleEntity.getNation());
		}
		if (!TextUtils.isEmpty(singleEntity.getNationName())) {
		    this.setNationName(singleEntity.getNationName());
		}
		if (!TextUtils.isEmpty(singleEntity.getPoliticalStatus())) {
		    this.setPoliticalStatus(singleEntity.getPoliticalStatus());
		}
		if (!TextUtils.isEmpty(singleEntity.getPoliticalStatusName())) {
		    this.setPoliticalStatusName(singleEntity.getPoliticalStatusName());
		}
		if (!TextUtils.isEmpty(singleEntity.getHouseholdTypeName())) {
		    this.setHouseholdTypeName(singleEntity.getHouseholdTypeName());
		}
		if (!TextUtils.isEmpty(singleEntity.getNativePlace())) {
		    this.setNativePlace(singleEntity.getNativePlace());
		}
		if (!TextUtils.isEmpty(singleEntity.getNativePlaceName())) {
		    this.setNativePlaceName(singleEntity.getNativePlaceName());
		}
		if (!TextUtils.isEmpty(singleEntity.getRegPlace())) {
		    this.setRegPlace(singleEntity.getRegPlace());
		}
		if (!TextUtils.isEmpty(singleEntity.getRegPlaceName())) {
		    this.setRegPlaceName(singleEntity.getRegPlaceName());
		}
		if (!TextUtils.isEmpty(singleEntity.getLivingPlace())) {
		    this.setLivingPlace(singleEntity.getLivingPlace());
		}
		if (!TextUtils.isEmpty(singleEntity.getLivingPlaceName())) {
		    this.setLivingPlaceName(singleEntity.getLivingPlaceName());
		}
		if (!TextUtils.isEmpty(singleEntity.getLivingDetailAddress())) {
		    this.setLivingDetailAddress(singleEntity.getLivingDetailAddress());
		}
		if (!TextUtils.isEmpty(singleEntity.getDetailAddress())) {
		    this.setDetailAddress(singleEntity.getDetailAddress());
		}
		if (!TextUtils.isEmpty(singleEntity.getWeixin())) {
		    this.setWeixin(singleEntity.getWeixin());
		}
		if (!TextUtils.isEmpty(singleEntity.getEmail())) {
		    this.setEmail(singleEntity.getEmail());
		}
		if (!TextUtils.isEmpty(singleEntity.getCreateId())) {
		    this.setCreateId(singleEntity.getCreateId());
		}
		if (!TextUtils.isEmpty(singleEntity.getUpdateId())) {
		    this.setUpdateId(singleEntity.getUpdateId());
		}
		if (!TextUtils.isEmpty(singleEntity.getMarketId())) {
		    this.setMarketId(singleEntity.getMarketId());
		}
		if (!TextUtils.isEmpty(singleEntity.getStatusName())) {
		    this.setStatusName(singleEntity.getStatusName());
		}
    	if (!TextUtils.isEmpty(singleEntity.getRelationKeyName())) {
    	    this.setRelationKeyName(singleEntity.getRelationKeyName());    	    
    	}	
		if (!TextUtils.isEmpty(singleEntity.getCompanyName())) {
		    this.setCompanyName(singleEntity.getCompanyName());
		}		
		// Int codes are copied only when the source value is not -1. Example: source sex -1 keeps
		// this.sex, while a source sex of 0 overwrites it with 0.
		if (singleEntity.getFlowStatus() != -1) {
		    this.setFlowStatus(singleEntity.getFlowStatus());
		}
		if (singleEntity.getAuditState() != -1) {
		    this.setAuditState(singleEntity.getAuditState());
		}
		if (singleEntity.getStatus() != -1) {
		    this.setStatus(singleEntity.getStatus());
		}
		if (singleEntity.getSex() != -1) {
		    this.setSex(singleEntity.getSex());
		}
		if (singleEntity.getMaritalStatus() != -1) {
		    this.setMaritalStatus(singleEntity.getMaritalStatus());
		}
		if (singleEntity.getHouseholdType() != -1) {
		    this.setHouseholdType(singleEntity.getHouseholdType());
		}
		// The times use 0 as their "not set" value. A source updateTime of 0 keeps the current
		// time, and any other value, including a negative one, replaces it.
		if (singleEntity.getUpdateTime() != 0) {
		    this.setUpdateTime(singleEntity.getUpdateTime());
		}
		if (singleEntity.getCreateTime() != 0) {
		    this.setCreateTime(singleEntity.getCreateTime());
		}
		if (singleEntity.getHasContract() != -1) {
		    this.setHasContract(singleEntity.getHasContract());
		}
		if (singleEntity.getOutOfDay() != -1) {
		    this.setOutOfDay(singleEntity.getOutOfDay());
		}
		if (singleEntity.getRelationKey() != -1) {
		    this.setRelationKey(singleEntity.getRelationKey());
		}
		// Age follows the same -1 rule. A source age of 0 is copied, and only -1 keeps the
		// existing age.
		if (singleEntity.getAge() != -1) {
		    this.setAge(singleEntity.getAge());
		}
		if (singleEntity.getFieldConfigVersion() != -1) {
		    this.setFieldConfigVersion(singleEntity.getFieldConfigVersion());
		}
		// Lists are copied only when non-null and non-empty, so an empty list in the source cannot
		// clear a list here. This setter stores the source's list itself, so both objects then
		// share it.
		if (singleEntity.getExtendFieldDataList() != null
				&& singleEntity.getExtendFieldDataList().size() > 0) {
		    this.setExtendFieldDataList(singleEntity.getExtendFieldDataList());
		}
		// Calling getAttachmentList on the source also creates an empty list in the source if it
		// had none. The setter then copies the elements into a new ArrayList, so the two objects
		// do not share the list.
		if (singleEntity.getAttachmentList() != null
				&& singleEntity.getAttachmentList().size() > 0) {
		    this.setAttachmentList(singleEntity.getAttachmentList());
		}
		// setFamilyList copies the elements into a new list. Later changes to the source's list
		// are not seen here, but the element objects themselves are shared.
		if (singleEntity.getFamilyList() != null
				&& singleEntity.getFamilyList().size() > 0) {
		    this.setFamilyList(singleEntity.getFamilyList());
		}
		if (singleEntity.getPositionalTitleList() != null && singleEntity.getPositionalTitleList().size() > 0) {
		    setPositionalTitleList(singleEntity.getPositionalTitleList());
		}
		if (singleEntity.getEducationExperienceList() != null
				&& singleEntity.getEducationExperienceList().size() > 0) {
		    setEducationExperienceList(singleEntity
					.getEducationExperienceList());
		}
		if (singleEntity.getWorkExperienceList() != null
				&& singleEntity.getWorkExperienceList().size() > 0) {
		    setWorkExperienceList(singleEntity.getWorkExperienceList());
		}
		// Unlike most lists, the delete-id list is stored by reference. After this call both
		// objects hold the same List instance.
		if (singleEntity.getDeleteFileIdList() != null
				&& singleEntity.getDeleteFileIdList().size() > 0) {
		    setDeleteFileIdList(singleEntity.getDeleteFileIdList());
		}
		// The emergency contact setter also keeps the source's reference, so the list object is
		// shared between the two objects.
		if (singleEntity.getEmergencyContact() != null
				&& singleEntity.getEmergencyContact().size() > 0) {
		    setEmergencyContact(singleEntity.getEmergencyContact());
		}   
        // Copied unconditionally because this field has no sentinel. A source left at its default
        // 0 resets this object to 0.
        setIsEntryAssistant(singleEntity.getIsEntryAssistant());
	}
	
	public void flushPart2(ShareHrStaff singleEntity) {
		// Overwrites only the attachment list and the delete-id list, with no emptiness checks. A
		// null source is ignored.
		if (null == singleEntity) {
			return;
		}
        // The source's getter turns a null attachment list into an empty one, and
        // setAttachmentList copies it. The result here is therefore always a new non-null list.
        setAttachmentList(singleEntity.getAttachmentList());
        // Taken as-is, so a null in the source sets null here, and a non-null list becomes shared
        // by both objects.
        setDeleteFileIdList(singleEntity.getDeleteFileIdList());
	}
	
	public void flushPart1(ShareHrStaff singleEntity) {
		// Overwrites every scalar field and every list except attachments and delete ids, copying
		// nulls, "" and -1 values as they are. Attachments and delete ids are left to flushPart2.
		// A null source is ignored.
		if (null == singleEntity) {
			return;
		}
        setHealth(singleEntity.getHealth());
        setTechnicalTitles(singleEntity.getTechnicalTitles());
        setBank(singleEntity.getBank());
        setWorkDay(singleEntity.getWorkDay());
        setId(singleEntity.getId());
        setId(singleEntity.getId());
        setRemark(singleEntity.getRemark());
        setUserId(singleEntity.getUserId());
        setCompanyId(singleEntity.getCompanyId());
        setCpRelationId(singleEntity.getCpRelationId());
        // Unlike cloneProperty, a null or empty value in the source replaces the current one here.
        setName(singleEntity.getName());
        setTelPhone(singleEntity.getTelPhone());
        setSexName(singleEntity.getSexName());
        setBirthday(singleEntity.getBirthday());
        setMaritalStatusName(singleEntity.getMaritalStatusName());
        setMaritalTime(singleEntity.getMaritalTime());
        setPositionId(singleEntity.getPositionId());
        setPositionName(singleEntity.getPositionName());
        setDepartmentName(singleEntity.getDepartmentName());
        setDepartmentId(singleEntity.getDepartmentId());
        setEntryDay(singleEntity.getEntryDay());
        setLeaveDay(singleEntity.getLeaveDay());
        setPlanOfficialDay(singleEntity.getPlanOfficialDay());
        setOfficialDay(singleEntity.getOfficialDay());
        setExpireDay(singleEntity.getExpireDay());
        setPapersType(singleEntity.getPapersType());
        setPapersTypeName(singleEntity.getPapersTypeName());
        setPapersNum(singleEntity.getPapersNum());
        setBankName(singleEntity.getBankName());
        setBankAccount(singleEntity.getBankAccount());
        setSchool(singleEntity.getSchool());
        setEducation(singleEntity.getEducation());
        setEducationName(singleEntity.getEducationName());
        setMajor(singleEntity.getMajor());
        setDegree(singleEntity.getDegree());
        setDegreeName(singleEntity.getDegreeName());
        setGraduationDay(singleEntity.getGraduationDay());
        setNation(singleEntity.getNation());
        setNationName(singleEntity.getNationName());
        setPoliticalStatus(singleEntity.getPoliticalStatus());
        setPoliticalStatusName(singleEntity.getPoliticalStatusName());
        setHouseholdTypeName(singleEntity.getHouseholdTypeName());
        setNativePlace(singleEntity.getNativePlace());
        setNativePlaceName(singleEntity.getNativePlaceName());
        setRegPlace(singleEntity.getRegPlace());
        setRegPlaceName(singleEntity.getRegPlaceName());
        setLivingPlace(singleEntity.getLivingPlace());
        setLivingPlaceName(singleEntity.getLivingPlaceName());
        setLivingDetailAddress(singleEntity.getLivingDetailAddress());
        setDetailAddress(singleEntity.getDetailAddress());
        setWeixin(singleEntity.getWeixin());
        setEmail(singleEntity.getEmail());
        setCreateId(singleEntity.getCreateId());
        setUpdateId(singleEntity.getUpdateId());
        setMarketId(singleEntity.getMarketId());
        setStatusName(singleEntity.getStatusName());
    	setRelationKeyName(singleEntity.getRelationKeyName());
        setCompanyName(singleEntity.getCompanyName());
        // The -1 and 0 sentinels are copied as well. For example, a source flowStatus of -1 sets
        // this object back to "not set".
        setFlowStatus(singleEntity.getFlowStatus());
        setAuditState(singleEntity.getAuditState());
        setStatus(singleEntity.getStatus());
        setSex(singleEntity.getSex());
        setMaritalStatus(singleEntity.getMaritalStatus());
        setHouseholdType(singleEntity.getHouseholdType());
        setUpdateTime(singleEntity.getUpdateTime());
        setCreateTime(singleEntity.getCreateTime());
        setHasContract(singleEntity.getHasContract());
        setOutOfDay(singleEntity.getOutOfDay());
        setRelationKey(singleEntity.getRelationKey());
        setAge(singleEntity.getAge());
        setFieldConfigVersion(singleEntity.getFieldConfigVersion());
        // Family, positional title, education and work lists go through copying setters, which
        // turn a null source list into an empty ArrayList.
        setFamilyList(singleEntity.getFamilyList());
        setPositionalTitleList(singleEntity.getPositionalTitleList());
        setEducationExperienceList(singleEntity.getEducationExperienceList());
        setWorkExperienceList(singleEntity.getWorkExperienceList());
        // The emergency contact and extend-field setters keep the source's list references. These
        // two can become null or shared after this call.
        setEmergencyContact(singleEntity.getEmergencyContact());
        setExtendFieldDataList(singleEntity.getExtendFieldDataList());
        setIsEntryAssistant(singleEntity.getIsEntryAssistant());
	}	
	
	public void refleshData(ShareHrStaff newEntity) {
		// Replaces this object's state with the source's. Part 1 covers scalars and most lists,
		// part 2 covers attachments and delete ids, and hasHistory is left as it was. A null
		// argument makes both calls return without effect.
		flushPart1(newEntity);
		flushPart2(newEntity);
	}
	
	public int getAge() {
		return age;
	}
	/**
	 * Creates and stores an empty list on first access, so callers can add to the result without a
	 * null check. Reading it therefore changes the object's state.
	 */
	public List<Attachment> getAttachmentList() {
		if(null == attachmentList){
			attachmentList = new ArrayList<Attachment>();
		}
		return attachmentList;
	}
	public int getAuditState() {
		return auditState;
	}
	public String getBank() {
		return bank;
	}
	public String getBankAccount() {
		return bankAccount;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getCompanyId() {
		return companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getCpRelationId() {
		return cpRelationId;
	}
	public String getCreateId() {
		return createId;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getDegree() {
		return degree;
	}
	public String getDegreeName() {
		return degreeName;
	}
	/**
	 * Unlike getAttachmentList, this can return null when nothing was set.
	 */
	public List<String> getDeleteFileIdList() {
		return deleteFileIdList;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public String getEducation() {
		return education;
	}
	public List<ShareHrEducationExperience> getEducationExperienceList() {
		return educationExperienceList;
	}
	public String getEducationName() {
		return educationName;
	}
	public String getEmail() {
		return email;
	}
	/**
	 * Returns the stored reference, which may be null or a list also held by another instance
	 * after cloneProperty or flushPart1.
	 */
	public List<EmergenceContact> getEmergencyContact() {
		return emergencyContactList;
	}
	public String getEntryDay() {
		return entryDay;
	}
	public String getExpireDay() {
		return expireDay;
	}
	/**
	 * May be null, and may be the same List object as another instance's after a merge, because
	 * its setter does not copy.
	 */
	public List<ShareExtendFieldData> getExtendFieldDataList() {
		return extendFieldDataList;
	}
	public List<ShareHrFamily> getFamilyList() {
		return familyList;
	}
	public int getFieldConfigVersion() {
		return fieldConfigVersion;
	}
	public int getFlowStatus() {
		return flowStatus;
	}
	public String getGraduationDay() {
		return graduationDay;
	}
	public int getHasContract() {
		return hasContract;
	}
	public int getHasHistory() {
		return hasHistory;
	}
	public String getHealth() {
		return health;
	}
	public int getHouseholdType() {
		return householdType;
	}
	public String getHouseholdTypeName() {
		return householdTypeName;
	}
	public String getId() {
		return id;
	}
	public String getLeaveDay() {
		return leaveDay;
	}
	public String getLivingDetailAddress() {
		return livingDetailAddress;
	}
	public String getLivingPlace() {
		return livingPlace;
	}
	public String getLivingPlaceName() {
		return livingPlaceName;
	}
	public String getMajor() {
		return major;
	}
	public int getMaritalStatus() {
		return maritalStatus;
	}
	public String getMaritalStatusName() {
		return maritalStatusName;
	}
	public String getMaritalTime() {
		return maritalTime;
	}
	public String getMarketId() {
		return marketId;
	}
	public String getName() {
		return name;
	}
	public String getNation() {
		return nation;
	}
	public String getNationName() {
		return nationName;
	}
	public String getNativePlace() {
		return nativePlace;
	}
	public String getNativePlaceName() {
		return nativePlaceName;
	}
	public String getOfficialDay() {
		return officialDay;
	}
	public int getOutOfDay() {
		return outOfDay;
	}
	public String getPapersNum() {
		return papersNum;
	}
	public String getPapersType() {
		return papersType;
	}
	public String getPapersTypeName() {
		return papersTypeName;
	}
	public String getPlanOfficialDay() {
		return planOfficialDay;
	}
	public String getPoliticalStatus() {
		return politicalStatus;
	}
	public String getPoliticalStatusName() {
		return politicalStatusName;
	}
	public String getPositionId() {
		return positionId;
	}
	public String getPositionName() {
		return positionName;
	}
	/**
	 * The fully qualified element type names the same class as the field's element type.
	 */
	public List<com.nf.android.eoa.protocol.request.bean.ShareHrPositionalTitle> getPositionalTitleList() {
		return positionalTitleList;
	}
	public String getRegPlace() {
		return regPlace;
	}
	public String getRegPlaceName() {
		return regPlaceName;
	}
	public int getRelationKey() {
		return relationKey;
	}
	public String getRelationKeyName() {
		return relationKeyName;
	}
	public String getRemark() {
		return remark;
	}
	public String getSchool() {
		return school;
	}
	public int getSex() {
		return sex;
	}
	public String getSexName() {
		return sexName;
	}
	public int getStatus() {
		return status;
	}
	public String getStatusName() {
		return statusName;
	}
	public String getTechnicalTitles() {
		return technicalTitles;
	}
	public String getTelPhone() {
		return telPhone;
	}
	public String getUpdateId() {
		return updateId;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public String getUserId() {
		return userId;
	}
	public String getWeixin() {
		return weixin;
	}
	public String getWorkDay() {
		return workDay;
	}
	public List<ShareHrWorkExperience> getWorkExperienceList() {
		return workExperienceList;
	}
	
	public void setAge(int age) {
		this.age = age;
	}
	/**
	 * Always installs a new ArrayList and adds the given elements, a shallow copy. Null or an
	 * empty list leaves an empty list, and later changes to the caller's list are not reflected
	 * here.
	 */
	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = new ArrayList<Attachment>();
		if(null != attachmentList && attachmentList.size() > 0){
			this.attachmentList.addAll(attachmentList);
		}
	}
	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setCpRelationId(String cpRelationId) {
		this.cpRelationId = cpRelationId;
	}
	public void setCreateId(String createId) {
		this.createId = createId;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public void setDegreeName(String degreeName) {
		this.degreeName = degreeName;
	}
	/**
	 * Stores the given reference directly, null included. Callers that change the list afterwards
	 * also change it here.
	 */
	public void setDeleteFileIdList(List<String> deleteFileIdList) {
		this.deleteFileIdList = deleteFileIdList;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	/**
	 * Same copying rule as the attachment setter: a new ArrayList, empty for null or empty input,
	 * holding the same element objects.
	 */
	public void setEducationExperienceList(
			List<ShareHrEducationExperience> educationExperienceList) {
		this.educationExperienceList = new ArrayList<ShareHrEducationExperience>();
		if(null != educationExperienceList && educationExperienceList.size() > 0){
			this.educationExperienceList.addAll(educationExperienceList);
		}
	}
	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Keeps the caller's list object and accepts null, unlike the copying list setters.
	 */
	public void setEmergencyContact(List<EmergenceContact> emergencyContact) {
		this.emergencyContactList = emergencyContact;
	}
	public void setEntryDay(String entryDay) {
		this.entryDay = entryDay;
	}
	public void setExpireDay(String expireDay) {
		this.expireDay = expireDay;
	}
	/**
	 * Keeps the caller's reference. cloneProperty and flushPart1 rely on this setter, so the
	 * source and target share this list afterwards.
	 */
	public void setExtendFieldDataList(
			List<ShareExtendFieldData> extendFieldDataList) {
		this.extendFieldDataList = extendFieldDataList;
	}
	/**
	 * Copies into a fresh ArrayList, so passing null gives an empty list rather than null.
	 */
	public void setFamilyList(List<ShareHrFamily> familyList) {
		this.familyList = new ArrayList<ShareHrFamily>();
		if(null != familyList && familyList.size() > 0){
			this.familyList.addAll(familyList);
		}
	}	
	public void setFieldConfigVersion(int fieldConfigVersion) {
		this.fieldConfigVersion = fieldConfigVersion;
	}
	public void setFlowStatus(int flowStatus) {
		this.flowStatus = flowStatus;
	}
	public void setGraduationDay(String graduationDay) {
		this.graduationDay = graduationDay;
	}
	public void setHasContract(int hasContract) {
		this.hasContract = hasContract;
	}
	public void setHasHistory(int hasHistory) {
		this.hasHistory = hasHistory;
	}
	public void setHealth(String health) {
		this.health = health;
	}
	public void setHouseholdType(int householdType) {
		this.householdType = householdType;
	}
	public void setHouseholdTypeName(String householdTypeName) {
		this.householdTypeName = householdTypeName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLeaveDay(String leaveDay) {
		this.leaveDay = leaveDay;
	}
	public void setLivingDetailAddress(String livingDetailAddress) {
		this.livingDetailAddress = livingDetailAddress;
	}
	public void setLivingPlace(String livingPlace) {
		this.livingPlace = livingPlace;
	}
	public void setLivingPlaceName(String livingPlaceName) {
		this.livingPlaceName = livingPlaceName;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public void setMaritalStatus(int maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	public void setMaritalStatusName(String maritalStatusName) {
		this.maritalStatusName = maritalStatusName;
	}
	public void setMaritalTime(String maritalTime) {
		this.maritalTime = maritalTime;
	}
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public void setNationName(String nationName) {
		this.nationName = nationName;
	}
	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}
	public void setNativePlaceName(String nativePlaceName) {
		this.nativePlaceName = nativePlaceName;
	}
	public void setOfficialDay(String officialDay) {
		this.officialDay = officialDay;
	}
	public void setOutOfDay(int outOfDay) {
		this.outOfDay = outOfDay;
	}
	public void setPapersNum(String papersNum) {
		this.papersNum = papersNum;
	}
	public void setPapersType(String papersType) {
		this.papersType = papersType;
	}
	public void setPapersTypeName(String papersTypeName) {
		this.papersTypeName = papersTypeName;
	}
	public void setPlanOfficialDay(String planOfficialDay) {
		this.planOfficialDay = planOfficialDay;
	}
	public void setPoliticalStatus(String politicalStatus) {
		this.politicalStatus = politicalStatus;
	}
	public void setPoliticalStatusName(String politicalStatusName) {
		this.politicalStatusName = politicalStatusName;
	}
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	/**
	 * Copies into a new ArrayList. Null or empty input gives an empty list, never null.
	 */
	public void setPositionalTitleList(List<ShareHrPositionalTitle> positionalTitleList) {
		this.positionalTitleList = new ArrayList<ShareHrPositionalTitle>();
		if(null != positionalTitleList && positionalTitleList.size() > 0){
			this.positionalTitleList.addAll(positionalTitleList);
		}
	}
	public void setRegPlace(String regPlace) {
		this.regPlace = regPlace;
	}
	public void setRegPlaceName(String regPlaceName) {
		this.regPlaceName = regPlaceName;
	}
	public void setRelationKey(int relationKey) {
		this.relationKey = relationKey;
	}
	public void setRelationKeyName(String relationKeyName) {
		this.relationKeyName = relationKeyName;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setSexName(String sexName) {
		this.sexName = sexName;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public void setTechnicalTitles(String technicalTitles) {
		this.technicalTitles = technicalTitles;
	}
	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}
	public void setUpdateId(String updateId) {
		this.updateId = updateId;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public void setWorkDay(String workDay) {
		this.workDay = workDay;
	}
	/**
	 * Same copying behaviour as the other copying list setters: a new list, empty for null input,
	 * with the elements shared rather than cloned.
	 */
	public void setWorkExperienceList(
			List<ShareHrWorkExperience> workExperienceList) {
		this.workExperienceList = new ArrayList<ShareHrWorkExperience>();
		if(null != workExperienceList && workExperienceList.size() > 0){
			this.workExperienceList.addAll(workExperienceList);
		}
	}

	/**
	 * Reads 0 unless set, because this field, unlike most ints here, has no -1 default.
	 */
	public int getIsEntryAssistant() {
		return isEntryAssistant;
	}

	public void setIsEntryAssistant(int isEntryAssistant) {
		this.isEntryAssistant = isEntryAssistant;
	}

	/**
	 * Static accessor for the serialization id. It always returns the same constant whatever the
	 * instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
