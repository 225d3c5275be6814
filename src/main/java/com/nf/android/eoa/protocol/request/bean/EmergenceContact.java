/*
 * Plain mutable pair of a name and a phone number. Both start null and are stored exactly as
 * given, with no format check on telPhone.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * An emergency contact of a ShareHrStaff record.
 */
public class EmergenceContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String telPhone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
