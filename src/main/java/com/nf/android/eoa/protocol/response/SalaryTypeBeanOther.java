/*
 * Keeps a payslip line's name and amount as text behind getters only. Callers must parse the
 * amount before computing with it.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * One line of a payslip: the item's name and its amount.
 */
public class SalaryTypeBeanOther implements Serializable {

    private static final long serialVersionUID = 1L;

    private String salaryType;
    private String salary;

    public String getSalaryType() {
        return salaryType;
    }

    public String getSalary() {
        return salary;
    }
}
