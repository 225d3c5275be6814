/*
 * Carries a list of CustomerInfo records in entry.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.ui.customer.CustomerInfo;

import java.util.List;

public class CustomerListRespone extends BaseRespone {

    public List<CustomerInfo> entry;
}
