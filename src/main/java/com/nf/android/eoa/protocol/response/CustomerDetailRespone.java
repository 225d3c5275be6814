/*
 * Carries a single CustomerInfo record in entry.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.ui.customer.CustomerInfo;

public class CustomerDetailRespone extends BaseRespone {
    public CustomerInfo entry;
}
