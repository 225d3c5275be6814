/*
 * Mutable family-member entry. relation can only be written here while relationName has both
 * accessors, and neither is derived from the other.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * One family member of a ShareHrStaff record; relation is the code, relationName its label.
 */
public class ShareHrFamily implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String relation;
    private String relationName;
    private String telPhone;
    private String company;
    /**
     * A primitive int, so an unset age reads as 0 rather than null and cannot be told apart from
     * an explicit 0.
     */
    private int age;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
