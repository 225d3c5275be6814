/*
 * Holds one contact's record: ids, name, phone, email, avatar path, letter, company and the chain
 * of parent departments, plus a picked flag and an optional link to its Department. Equality goes
 * by user_id alone, and SelectedMemberManager relies on this when it searches, adds and removes
 * members in lists. As a Serializable with plain fields it can travel in intents, and Gson in
 * SelectedMemberManager.toJson writes every non-transient field, including the picked flag and
 * superDepment.
 */
package com.nf.android.eoa.ui.contactnew;

import java.io.Serializable;

public class DepMember implements Serializable {


    /**
     * 部门成员所属的部门对象，可能为空
     */
    public Department superDepment;

    public static final long serialVersionUID = 1L;
    public Long _id;
    public String dep_id;//部门编号
    public String user_id;//成员编号
    public String user_manage;
    public String user_mobile;//电话
    public String email;//电子邮箱

    public String user_name;//成员名称
    public String user_picture;
    public String letter;//拼音
    public String company_id;
    public String im_login_name;
    /**
     * Parent department ids joined by '|'. SelectedMemberManager splits it, so 'd1|d2' makes the
     * member count toward both d1 and d2; null means the member is tracked in no department.
     */
    public String fatherDeptList;
    public String fatherDeptNameList;
    /**
     * Assigns every field except isPicked and superDepment, so a new member starts unpicked and
     * unlinked.
     */
    public DepMember(
            Long _id,
            String dep_id,
            String user_id,
            String user_manage,
            String user_mobile,
            String email,
            String user_name,
            String user_picture,
            String letter,
            String company_id,
            String im_login_name,
            String fatherDeptList,
            String fatherDeptNameList) {
        this._id = _id;
        this.dep_id = dep_id;
        this.user_id = user_id;
        this.user_manage = user_manage;
        this.user_mobile = user_mobile;
        this.email = email;
        this.user_name = user_name;
        this.user_picture = user_picture;
        this.letter = letter;
        this.company_id = company_id;
        this.im_login_name = im_login_name;
        this.fatherDeptList = fatherDeptList;
        this.fatherDeptNameList = fatherDeptNameList;

    }

    public void setPicked(boolean picked) {
        isPicked = picked;
    }

    /**
     * Selection state, false on creation. Only setPicked changes it, either directly or through
     * Department.setPicked cascading down to members.
     */
    private boolean isPicked;




    /**
     * Leaves every field null and isPicked false; callers fill it through the setters.
     */
    public DepMember(){}

    public String getDepId() {
        return this.dep_id;
    }

    /**
     * Same value as getDepId; both read dep_id.
     */
    public String getDepartmentId() {
        return this.dep_id;
    }


    public String getEmail() {
        return this.email;
    }


    public String getFatherDeptList() {
        return this.fatherDeptList;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof DepMember){
            DepMember other = (DepMember)o;
            // Two members with the same user_id are equal even if every other field differs, so
            // list contains, indexOf and remove treat them as one person. This object's user_id
            // must be non-null.
            if(this.user_id.equals(other.user_id)){
                return true;
            }
        }
        return false;
    }

    public void setImLoginName(String im_login_name) {
        this.im_login_name = im_login_name;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getUserId() {
        return this.user_id;
    }


    public String getUserManage() {
        return this.user_manage;
    }


    public String getUserMobile() {
        return this.user_mobile;
    }


    public String getUserName() {
        return this.user_name;
    }

    public String getUserPicture() {
        return this.user_picture;
    }

    public Long getId() {
        return this._id;
    }

    public boolean isPicked() {
        return isPicked;
    }

    public void setSuperDepment(Department superDepment) {
        this.superDepment = superDepment;
    }

    public void setDepId(String dep_id) {
        this.dep_id = dep_id;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public void setFatherDeptList(String fatherDeptList) {
        this.fatherDeptList = fatherDeptList;
    }

    public void setFatherDeptNameList(String fatherDeptNameList) {
        this.fatherDeptNameList = fatherDeptNameList;
    }

    public String getFatherDeptNameList() {
        return this.fatherDeptNameList;
    }



    public String getImLoginName() {
        return this.im_login_name;
    }




    public String getLetter() {
        return this.letter;
    }


    public void setUserManage(String user_manage) {
        this.user_manage = user_manage;
    }


    public void setUserMobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }


    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public void setUserPicture(String user_picture) {
        this.user_picture = user_picture;
    }

    public void setId(Long _id) {
        this._id = _id;
    }


    public String getCompanyId() {
        return this.company_id;
    }

    public void setCompanyId(String company_id) {
        this.company_id = company_id;
    }
}
