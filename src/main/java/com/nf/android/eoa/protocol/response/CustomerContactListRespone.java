/*
 * Carries a list of CustomerContact records in entry.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.ui.customer.CustomerContact;

import java.util.List;

public class CustomerContactListRespone extends BaseRespone {
    public List<CustomerContact> entry;
}
