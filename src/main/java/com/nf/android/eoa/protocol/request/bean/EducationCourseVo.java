/*
 * Read-only course record whose fields have no setters, so they are filled reflectively and
 * carried between components through Serializable. Every value has a plain getter. The only logic
 * is everPurcharse, which folds the three buyStatus states into a bought or not-bought flag.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * A continuing-education course. buyStatus: 0 not bought, 1 bought and valid, 2 bought and expired.
 */
public class EducationCourseVo implements Serializable {

    /**
     * Fixed at 1, so Java serialization still accepts a stored instance after compatible changes
     * to the class's fields.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String courseHistoryId;
    private String courseName;
    private String courseDesc;
    private String subjectsName;
    private String teacher;
    private String teacherDesc;
    private String prelectObject;
    private String picFileUrl;
    private String fitYears;
    private String startTime;
    private String endTime;
    /**
     * newPrice is text, so any numeric use must parse it and handle null or malformed values.
     */
    private String newPrice;
    private int times;
    private int courseType;
    private int status;
    private int needTest;
    private int buyStatus;

    public String getId() {
        return id;
    }

    public String getCourseHistoryId() {
        return courseHistoryId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getSubjectsName() {
        return subjectsName;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public String getPrelectObject() {
        return prelectObject;
    }

    public String getPicFileUrl() {
        return picFileUrl;
    }

    public String getFitYears() {
        return fitYears;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public int getTimes() {
        return times;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getStatus() {
        return status;
    }

    public int getNeedTest() {
        return needTest;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    /** Whether the course was ever bought (valid or expired). */
    public boolean everPurcharse() {
        // Example: buyStatus 2 returns true and 0 returns false; any value outside 0 to 2 also
        // returns false.
        return buyStatus == 1 || buyStatus == 2;
    }
}
