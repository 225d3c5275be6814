/*
 * Mutable work-history entry with a getter and setter for each of six text values. Nothing is
 * validated or derived, so an entry can hold any mix of null and filled values.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * One work-experience entry of a ShareHrStaff record.
 */
public class ShareHrWorkExperience implements Serializable {

    private static final long serialVersionUID = 1L;

    private String companyName;
    /**
     * startDay and endDay are free text; no order between them is checked.
     */
    private String startDay;
    private String endDay;
    private String position;
    private String description;
    /**
     * description and reason are independent free-text values with no length limit here.
     */
    private String reason;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
