/*
 * Serializable profile of a user: account, area, identity and contact strings, int codes, counters
 * and two long times. All 21 fields are private and each has one getter and one setter that pass
 * the value straight through, with no validation, trimming or defaults, so unset strings stay null
 * and unset numbers stay 0.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

public class TeacherCertificationUser  implements Serializable {
    /**
     * Fixed stream id for Java serialization; a stream written under another value is rejected
     * with InvalidClassException on read.
     */
    private static final long serialVersionUID = 8713575987752462437L;
    private String account;

    private String areaId;

    private String areaName;

    /**
     * areaPath, areaId and areaName are independent strings; setting one does not update the
     * others.
     */
    private String areaPath;

    private long createTime;

    /**
     * curriculumType, gender, type and visible are int codes with no constants defined here; their
     * meaning is decided by the code that sets them.
     */
    private int curriculumType;

    private int gender;

    /**
     * id and userId are two separate fields; nothing in this class keeps them in step.
     */
    private String id;

    private String idCard;

    private String mobile;

    private String name;

    /**
     * privilege is kept as one String; any parsing of it happens outside this class.
     */
    private String privilege;

    /**
     * Default serialization writes every instance field here, pwd and idCard included, because
     * none is marked transient.
     */
    private String pwd;

    private int signInDays;

    /**
     * studyTimes is a long, unlike the int counters signInDays and unReadNum, so copying it into
     * an int can truncate.
     */
    private long studyTimes;

    private int type;

    private int unReadNum;

    private long updateTime;

    private String userId;

    private String userImg;

    private int visible;

    public String getAccount() {
        return this.account;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public String getAreaPath() {
        return this.areaPath;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getCurriculumType() {
        return this.curriculumType;
    }

    public int getGender() {
        return this.gender;
    }

    public String getId() {
        return this.id;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public String getPrivilege() {
        return this.privilege;
    }

    public String getPwd() {
        return this.pwd;
    }

    public int getSignInDays() {
        return this.signInDays;
    }

    public long getStudyTimes() {
        return this.studyTimes;
    }

    public int getType() {
        return this.type;
    }

    public int getUnReadNum() {
        return this.unReadNum;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserImg() {
        return this.userImg;
    }

    public int getVisible() {
        return this.visible;
    }

    public void setAccount(final String account) {
        this.account = account;
    }

    public void setAreaId(final String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(final String areaName) {
        this.areaName = areaName;
    }

    public void setAreaPath(final String areaPath) {
        this.areaPath = areaPath;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public void setCurriculumType(final int curriculumType) {
        this.curriculumType = curriculumType;
    }

    public void setGender(final int gender) {
        this.gender = gender;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPrivilege(final String privilege) {
        this.privilege = privilege;
    }

    /**
     * Stores the value exactly as given, like every setter here.
     */
    public void setPwd(final String pwd) {
        this.pwd = pwd;
    }

    public void setSignInDays(final int signInDays) {
        this.signInDays = signInDays;
    }

    public void setStudyTimes(final long studyTimes) {
        this.studyTimes = studyTimes;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setUnReadNum(final int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserImg(final String userImg) {
        this.userImg = userImg;
    }

    public void setVisible(final int visible) {
        this.visible = visible;
    }
    
}
