package com.nf.android.eoa.protocol.response;

import java.io.Serializable;
import java.util.List;

/**
 * This class does not extend BaseRespone. It and its nested classes carry fixed serialVersionUIDs,
 * so stored logins stay readable.
 */
public class LoginResponseBean implements Serializable {

    private static final long serialVersionUID = 1661727702303945585L;

    public String resUrl;

    public List<UserInfoBean.PermissionInfo> permissionInfo;

    public String[] userRoleList;

    public LoginUserInfo userInfo;

    public int companyType;         //公司类型，1：有牌公司，2：无牌公司
    public String deptName;     //部门名称
    public int hasLaw;              //是否有法务权限，0 无，1 有

    public int labourContractStatus;   // 员工劳务合同权限，0 否，1 是
    public int whetherFlexible;     // 是否具有弹性工作权限，0 否，1 是'
    public int idCardError;
    public String companyOperatorName;
    public String companyOperatorTelephone;

    public int isCoerceRealName;        //是否强制实名认证，0 否 1是
    public String resumeId;             //简历主键ID
    public String operatorId;
    public int isUserManager;           //是否具有'用人筛选'权限，0 否 1是
    public int hasTeacherPrivilege;     //是否具有教师考勤小程序权限，0 否 1是

    /**
     * The flags in this block use 1 for yes and 2 for no, unlike the 0/1 flags above. A test
     * against 0 will never match them.
     */
    public int isSubmitEntry;           //是否提交入职 1:是 2:否
    public int isSignSubmitEntry;       //是否已签署入职提交授权协议 1:是 2:否
    public int isInvite;                //是否发送过邀请 1：是 2：否
    public int secondPwdType;   //密码类型  0:MD5  1:MD5加盐
    public List<CompanyInfoList> companyInfoList;

    /**
     * A non-static inner class, so every instance belongs to an enclosing LoginResponseBean.
     */
    public class CompanyInfoList implements Serializable {

        private static final long serialVersionUID = 3428643786085917761L;
        public String id;
        public String companyName; //企业名字
    }

    /**
     * user_gender is a String holding "1" or "2", not an int. whetherAutoPunchCard is the only int
     * flag here and uses 0/1.
     */
    public class LoginUserInfo implements Serializable {
        private static final long serialVersionUID = -1772021459973836732L;
        public String token_id;
        public String id;           //user_id
        public String company_id;   //企业id
        public String company_name; //企业名字
        public String company_account;  //企业账号
        public String user_name;    //用户名字
        public String user_mobile;  //用户手机号
        public String user_gender;  //用户性别 1=男，2=女
        public String user_birth;   //用户生日
        public String user_reg_date;    //用户注册日期
        public String user_type;    //用户类型
        public String im_login_name;    //IM登录用户名
        public String im_login_pwd; //IM登录密码
        public String user_email;   //用户邮箱
        public String user_picture; //用户头像
        public String dep_id;
        public String idCard;  //证件号码
        public String nativePlace; //户籍
		public String marketId;//人脸门禁、识别ID
		public int whetherAutoPunchCard; //是否有权限参与自动打卡 0 否 1是

    }
}
