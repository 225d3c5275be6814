/*
 * Holds one company's name and its payslip lines as a list of SalaryTypeBeanOther, read through
 * getters only. The list stays null until the object is filled from outside.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One company's payslip of a month (FIND_SALARY): its lines.
 */
public class SalaryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String companyName;
    private ArrayList<SalaryTypeBeanOther> items;

    public String getCompanyName() {
        return companyName;
    }

    public ArrayList<SalaryTypeBeanOther> getItems() {
        return items;
    }
}
