/*
 * Holds a single row of the entry form's education, work or family list as mutable string
 * properties. Each display value sits next to a ...Code partner: name, major, education, role and
 * sex. Which fields matter depends on the list the row belongs to, and the rest stay null. Every
 * getter and setter is a plain field access with no checks. Callers must keep each display value
 * and its code in step, and must decide from the list type which fields to read.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * One row of the education / work / family list of the entry form. For work, name is the company
 * and role the position; for family, role is the relation and unit the employer.
 */
public class SchoolBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Code partner of name. Set it together with name whenever a choice is made from a list.
     */
    private String nameCode;
    private String major;
    private String majorCode;
    private String education;
    private String educationCode;
    /**
     * Start and end times are free text, and this class checks no ordering between them.
     */
    private String startTime;
    private String endTime;
    private String role;
    private String roleCode;
    private String sex;
    private String sexCode;
    /**
     * Age, number and unit have no code partner and are stored exactly as given.
     */
    private String age;
    private String number;
    private String unit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCode() {
        return nameCode;
    }

    /**
     * Changes only the code. A caller that changes the choice must also call setName, or the shown
     * label and the stored code will disagree.
     */
    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMajorCode() {
        return majorCode;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducationCode() {
        return educationCode;
    }

    public void setEducationCode(String educationCode) {
        this.educationCode = educationCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRole() {
        return role;
    }

    /**
     * The same field serves different meanings per list, so readers must know which list the row
     * came from before interpreting it.
     */
    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
