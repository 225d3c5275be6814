/*
 * Mutable education entry with a getter and setter for each value. education has a setter but no
 * getter, so only educationName can be read back through this class. Setting one of them never
 * updates the other.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * One education entry of a ShareHrStaff record; education is the code, educationName its label.
 */
public class ShareHrEducationExperience implements Serializable {

    private static final long serialVersionUID = 1L;

    private String schoolName;
    /**
     * startDay and endDay are plain strings, with no check of format or that the start comes
     * before the end.
     */
    private String startDay;
    private String endDay;
    private String education;
    private String educationName;
    private String profession;
    private String honor;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    /**
     * Stores the code only; educationName is not derived from it and must be set separately.
     */
    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }
}
