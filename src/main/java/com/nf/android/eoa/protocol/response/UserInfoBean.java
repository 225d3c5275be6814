/*
 * Keeps the session's user data in one lazily created object that every caller reaches through
 * getInstance, so a value set on one screen is seen by all others. Role and permission checks read
 * the stored userRoleList and permission_info, and they return false whenever those are null, as
 * they are before login and after clear. clear resets every field in place instead of dropping the
 * instance, so references held elsewhere stay valid but see empty values. The transient fields are
 * skipped by Java serialization and come back as null and false in a deserialized copy.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user, one shared instance. Login (LoginAPI, BusinessManChooseCompanyActivity)
 * fills it from LoginResponseBean; later replies update single flags; logout clears it.
 * <p>
 * Permissions are the values of the login's permissionInfo list (server paths such as
 * "/termial/office/attendance"). Roles are codes "type-sub": "1..." HR staff, "2..." and "4-1"
 * PSB service staff, "4-2" graduate.
 */
public class UserInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Created on the first getInstance call and never replaced afterwards; clear empties it
     * instead.
     */
    private static UserInfoBean instance;

    private String token_id;
    private String id;
    private String company_id;
    private String company_name;
    private String company_account;
    private String user_name;
    private String user_mobile;
    private String user_gender;
    private String user_birth;
    private String user_reg_date;
    private String user_type;
    private String user_email;
    private String user_picture;
    private String im_login_name;
    private String dep_id;
    private String dep_name;
    private String id_card;
    private String nativePlace;
    private String marketId;
    private String resUrl;
    private String resumeId;
    private String operatorId;
    private String companyOperatorName;
    private String companyOperatorTelephone;
    private String managerName;
    private String managerMobile;
    private String studyTrainId;
    private String isUserManager;
    /**
     * The int flags default to 0 and clear returns them to 0, so 0 also stands for "no data yet".
     */
    private int companyType;
    private int hasLaw;
    private int hasTeacherPrivilege;
    private int secondPwdType;
    private int labourContractStatus;
    private int idCardError;
    private int isInvite;
    private int isSubmitEntry;
    private int isSignSubmitEntry;
    private int isOpenCertification;
    private int isOpenEntryAssistant;
    private int realCertification;
    private boolean whetherAutoPunchCard;
    private boolean logined;
    /**
     * The granted server paths, checked only by exact string match in isAuthority.
     */
    private List<String> permission_info;
    /**
     * Role codes written as "type" or "type-sub", read only by hasRole.
     */
    private String[] userRoleList;
    /**
     * Transient, so Java serialization writes neither this entry nor refreshFragment.
     */
    private transient NewsCountRespone.Entry newsCountResponeEntry;
    private transient boolean refreshFragment;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot each build an
     * instance. Later calls only return the stored one.
     */
    public static synchronized UserInfoBean getInstance() {
        if (instance == null) {
            instance = new UserInfoBean();
        }
        return instance;
    }

    /** One entry of the login's permission list. */
    public static class PermissionInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String value;
    }

    /** Forgets the logged-in user (logout). */
    public void clear() {
        // Resets fields in place, so this same object stays the singleton and every holder of it
        // sees the cleared values.
        token_id = null;
        id = null;
        company_id = null;
        company_name = null;
        company_account = null;
        user_name = null;
        user_mobile = null;
        user_gender = null;
        user_birth = null;
        user_reg_date = null;
        user_type = null;
        user_email = null;
        user_picture = null;
        im_login_name = null;
        dep_id = null;
        dep_name = null;
        id_card = null;
        nativePlace = null;
        marketId = null;
        resUrl = null;
        resumeId = null;
        operatorId = null;
        companyOperatorName = null;
        companyOperatorTelephone = null;
        managerName = null;
        managerMobile = null;
        studyTrainId = null;
        isUserManager = null;
        // Numeric and boolean fields go back to their defaults, matching a freshly created
        // instance.
        companyType = 0;
        hasLaw = 0;
        hasTeacherPrivilege = 0;
        secondPwdType = 0;
        labourContractStatus = 0;
        idCardError = 0;
        isInvite = 0;
        isSubmitEntry = 0;
        isSignSubmitEntry = 0;
        isOpenCertification = 0;
        isOpenEntryAssistant = 0;
        realCertification = 0;
        whetherAutoPunchCard = false;
        // From here on isLogined reports false until someone sets it again.
        logined = false;
        permission_info = null;
        userRoleList = null;
        newsCountResponeEntry = null;
        refreshFragment = false;
    }

    /** Whether the login granted the permission (a server path). */
    public boolean isAuthority(String permission) {
        // Uses an exact match, so "/termial/office/attendance" is granted only if that very string
        // is in the list; a prefix or a longer path does not count. A null list or a null argument
        // gives false.
        return permission_info != null && permission != null && permission_info.contains(permission);
    }

    /** A graduate holds the role "4-2". */
    public boolean isGraduate() {
        // Needs the whole code to match, so "4-2-1" or "4-20" does not count as a graduate.
        return hasRole("4-2", false);
    }

    /** An HR user holds a role of type "1". */
    public boolean isHRUser() {
        // Matches by type, so "1" and "1-3" qualify, while "10" and "11-1" do not.
        return hasRole("1", true);
    }

    /**
     * With typeOnly true, the bare type or any "type-" sub-role is accepted; with false, the whole
     * code must match. Null entries are skipped, and a null array gives false.
     */
    private boolean hasRole(String code, boolean typeOnly) {
        if (userRoleList == null) {
            return false;
        }
        for (String role : userRoleList) {
            if (role == null) {
                continue;
            }
            // Trace for code "1" with typeOnly: role "1-2" starts with "1-" and matches, while
            // role "12" neither equals "1" nor starts with "1-" and is passed over.
            if (typeOnly ? (role.equals(code) || role.startsWith(code + "-")) : role.equals(code)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUserManager() {
        // Only the exact string "1" counts; null, "0" or any other text means not a manager.
        return "1".equals(isUserManager);
    }

    /**
     * Stores the raw server text as given; isUserManager interprets it.
     */
    public void setIsUserManager(String isUserManager) {
        this.isUserManager = isUserManager;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_account() {
        return company_account;
    }

    public void setCompany_account(String company_account) {
        this.company_account = company_account;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_birth() {
        return user_birth;
    }

    public void setUser_birth(String user_birth) {
        this.user_birth = user_birth;
    }

    public void setUser_reg_date(String user_reg_date) {
        this.user_reg_date = user_reg_date;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public void setUser_picture(String user_picture) {
        this.user_picture = user_picture;
    }

    public void setIm_login_name(String im_login_name) {
        this.im_login_name = im_login_name;
    }

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setCompanyOperatorName(String companyOperatorName) {
        this.companyOperatorName = companyOperatorName;
    }

    public void setCompanyOperatorTelephone(String companyOperatorTelephone) {
        this.companyOperatorTelephone = companyOperatorTelephone;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerMobile() {
        return managerMobile;
    }

    public void setManagerMobile(String managerMobile) {
        this.managerMobile = managerMobile;
    }

    public String getStudyTrainId() {
        return studyTrainId;
    }

    public void setStudyTrainId(String studyTrainId) {
        this.studyTrainId = studyTrainId;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public int getHasLaw() {
        return hasLaw;
    }

    public void setHasLaw(int hasLaw) {
        this.hasLaw = hasLaw;
    }

    public int getHasTeacherPrivilege() {
        return hasTeacherPrivilege;
    }

    public void setHasTeacherPrivilege(int hasTeacherPrivilege) {
        this.hasTeacherPrivilege = hasTeacherPrivilege;
    }

    public int getSecondPwdType() {
        return secondPwdType;
    }

    public void setSecondPwdType(int secondPwdType) {
        this.secondPwdType = secondPwdType;
    }

    public int getLabourContractStatus() {
        return labourContractStatus;
    }

    public void setLabourContractStatus(int labourContractStatus) {
        this.labourContractStatus = labourContractStatus;
    }

    public int getIdCardError() {
        return idCardError;
    }

    public void setIdCardError(int idCardError) {
        this.idCardError = idCardError;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }

    public int getIsSubmitEntry() {
        return isSubmitEntry;
    }

    public void setIsSubmitEntry(int isSubmitEntry) {
        this.isSubmitEntry = isSubmitEntry;
    }

    public int getIsSignSubmitEntry() {
        return isSignSubmitEntry;
    }

    public void setIsSignSubmitEntry(int isSignSubmitEntry) {
        this.isSignSubmitEntry = isSignSubmitEntry;
    }

    public int getIsOpenCertification() {
        return isOpenCertification;
    }

    public void setIsOpenCertification(int isOpenCertification) {
        this.isOpenCertification = isOpenCertification;
    }

    public int getIsOpenEntryAssistant() {
        return isOpenEntryAssistant;
    }

    public void setIsOpenEntryAssistant(int isOpenEntryAssistant) {
        this.isOpenEntryAssistant = isOpenEntryAssistant;
    }

    public void setRealCertification(int realCertification) {
        this.realCertification = realCertification;
    }

    public boolean isWhetherAutoPunchCard() {
        return whetherAutoPunchCard;
    }

    public void setWhetherAutoPunchCard(boolean whetherAutoPunchCard) {
        this.whetherAutoPunchCard = whetherAutoPunchCard;
    }

    public boolean isLogined() {
        return logined;
    }

    /**
     * Only sets the flag; it does not check whether a token or id is present.
     */
    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list change what isAuthority
     * reports.
     */
    public void setPermission_info(List<String> permission_info) {
        this.permission_info = permission_info;
    }

    /**
     * Returns the stored array itself, so writing into it changes the results of later role
     * checks.
     */
    public String[] getUserRoleList() {
        return userRoleList;
    }

    /**
     * Keeps the array reference as given. Null entries are allowed because hasRole skips them.
     */
    public void setUserRoleList(String[] userRoleList) {
        this.userRoleList = userRoleList;
    }

    public NewsCountRespone.Entry getNewsCountResponeEntry() {
        return newsCountResponeEntry;
    }

    /**
     * Held in memory only, because the field is transient.
     */
    public void setNewsCountResponeEntry(NewsCountRespone.Entry newsCountResponeEntry) {
        this.newsCountResponeEntry = newsCountResponeEntry;
    }

    /**
     * The flag is transient and reset to false by clear.
     */
    public void setRefreshFragment(boolean refreshFragment) {
        this.refreshFragment = refreshFragment;
    }
}
