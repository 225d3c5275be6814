/*
 * Holds a company id, company name and entry day, all set once in the constructor and exposed only
 * through getters. Implementing Serializable lets it be passed through Serializable channels such
 * as intent extras.
 */
package com.nf.android.eoa.ui.business.apphr;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
    private String companyId;
    private String companyName;
    private String entryDay;

    public CompanyInfo(String companyId, String companyName, String entryDay) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.entryDay = entryDay;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEntryDay() {
        return entryDay;
    }
}
