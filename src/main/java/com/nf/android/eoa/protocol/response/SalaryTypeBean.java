/*
 * Serializable salary record with string fields plus an int salaryTime and an int readStatus,
 * accessed through getters and setters. readStatus is public and starts at -1, so a record whose
 * status was never set can be told apart from one set to 0. Because it is public, code can also
 * write it directly, bypassing setReadStatus.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

public class SalaryTypeBean implements Serializable {

    /**
     * Explicit version id, so serialized instances stay readable after compatible changes.
     */
    private static final long serialVersionUID = 129436951357043737L;

    private String cpRelation;

    private String dateCreate;

    private String month;

    private String salary;
    /**
     * Held as an int, unlike the string fields around it, and defaults to 0.
     */
    private int salaryTime;

    private String salaryType;

    public int readStatus = -1;

    public String getCpRelation() {
        return cpRelation;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public String getMonth() {
        return month;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getSalary() {
        return salary;
    }

    public int getSalaryTime() {
        return salaryTime;
    }

    public String getSalaryType() {
        return salaryType;
    }

    public void setCpRelation(String cpRelation) {
        this.cpRelation = cpRelation;
    }

    public void setDateCreate(String dateCreate) {
        this.dateCreate = dateCreate;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSalaryTime(int salaryTime) {
        this.salaryTime = salaryTime;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

}
