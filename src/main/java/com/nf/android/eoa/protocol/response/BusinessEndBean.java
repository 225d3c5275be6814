/*
 * Application record carried through Serializable. Every value is text with a getter, and state
 * alone has a setter, so a holder can change an entry's state in place while the rest stays as
 * received.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * One submitted HR business application (the ALL_BUSINESS_END list), passed between screens as the
 * "bean" extra.
 */
public class BusinessEndBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String businessId;
    private String businessName;
    private String type;
    private String state;
    private String paymentStatus;
    private String paymentItem;
    /**
     * chargeAmount and chargeUnit are separate strings; parsing or combining them is left to
     * callers, which must handle null.
     */
    private String chargeAmount;
    private String chargeUnit;
    private String companyId;
    private String dataHistoryId;
    private String dateTime;
    private String approvalRemark;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    /**
     * The only mutator. A changed state is seen by every holder of the same object, but a copy
     * that went through serialization is a separate object and does not see it.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentItem() {
        return paymentItem;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeUnit() {
        return chargeUnit;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDataHistoryId() {
        return dataHistoryId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getApprovalRemark() {
        return approvalRemark;
    }
}
