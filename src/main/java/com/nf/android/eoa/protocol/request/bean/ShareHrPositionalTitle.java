/*
 * Mutable professional-title entry with a getter and setter for each of its four text values. All
 * start null and are stored as given.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * One professional title of a ShareHrStaff record.
 */
public class ShareHrPositionalTitle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    private String level;
    /**
     * Kept as text, with no date parsing or format check in this class.
     */
    private String approvalDay;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getApprovalDay() {
        return approvalDay;
    }

    public void setApprovalDay(String approvalDay) {
        this.approvalDay = approvalDay;
    }
}
