/*
 * Carries one employment entry of the form (id, company, position, start and end, all as strings)
 * as a read-only Serializable value; only getters exist, so the fields are filled from outside
 * these methods.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * One work record of the entry form.
 */
public class WorkBean implements Serializable {

    /**
     * A fixed version id lets serialized copies be read back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String companyName;
    private String position;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
