/*
 * Exposes an education record through getters only, so every field stays null until the object is
 * filled from outside. Display code should read the ...Name labels, and the paired fields keep the
 * codes. The start and end times are plain text, and this class enforces no format or order on
 * them.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * One education record of the entry form; school, major and education are codes, each with a
 * ...Name label.
 */
public class EducBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String school;
    private String schoolName;
    private String major;
    private String majorName;
    private String education;
    private String educationName;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getSchool() {
        return school;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getMajor() {
        return major;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getEducation() {
        return education;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
