/*
 * Models a department as a tree node holding its child departments, its loaded members, a
 * separately stored user count and a picked flag. setPicked pushes a selection down the whole
 * subtree and onto members, while isAllPicked checks the subtree and clears the flag where
 * something is unpicked. Equality is by id.
 */
package com.nf.android.eoa.ui.contactnew;

import java.io.Serializable;
import java.util.List;

/**
 * 部门设计成树结构，父部门知道孩子的信息
 */
public class Department implements Serializable {

    public String id;
    public String companyId;
    public String parentId;
    public String type;
    public String departmentName;
    public String departmentTime;
    public List<Department> childTypes;
    public List<DepMember> depMembers;
    /**
     * Set from outside and independent of depMembers, which may be null before members are loaded;
     * hasNoUsers reads this count, not the list.
     */
    public int userCount = 0;

    public boolean isPicked;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public List<DepMember> getDepMembers() {
        return depMembers;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public int getUserCount() {
        return this.userCount;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof Department){
            Department other = (Department)o;
            return this.id.equals(other.id);
        }
        return false;
    }

    public List<Department> getChildTypes() {
        return this.childTypes;
    }

    public boolean isMemberListEmpty() {
        if(depMembers==null || depMembers.size()==0){
            return true;
        }
        return false;
    }

    public boolean hasNoUsers() {
        return this.userCount==0;
    }

    /**
     * 判断部门是否全选，递归判断
     * 副作用，会更新isPicked字段
     */
    public boolean isAllPicked(){
        if(childTypes!=null){
            for (Department dept : childTypes) {
                if(!dept.isAllPicked()){
                    isPicked = false;
                    return false;
                }
            }
        }
        if(depMembers!=null){
            for(DepMember depMember : depMembers){
                if(!depMember.isPicked()){
                    isPicked = false;
                    return false;
                }
            }
        }
        // With no unpicked child or member, the stored flag decides. A department whose subtree is
        // fully picked but whose own isPicked is false still returns false, and an empty
        // department returns its flag as is.
        return isPicked;
    }

    /**
     * Recurses through every descendant, so the cost grows with the subtree; null child and member
     * lists are skipped.
     */
    public void setPicked(boolean picked) {
        isPicked = picked;
        if(childTypes!=null){
            for(Department dept : childTypes){
                dept.setPicked(picked);
            }
        }
        if(depMembers!=null){
            for(DepMember member: depMembers){
                member.setPicked(picked);
            }
        }
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setChildTypes(List<Department> childTypes) {
        this.childTypes = childTypes;
    }

    public void setDepMembers(List<DepMember> depMembers) {
        this.depMembers = depMembers;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * 释放该部门下面的数据
     */
    public void releaseData(){
        this.depMembers = null;
        this.childTypes = null;
        System.gc();
    }

}
