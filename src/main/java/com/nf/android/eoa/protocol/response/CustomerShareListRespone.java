/*
 * Carries a list of CustomerSharerBean entries in entry.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class CustomerShareListRespone extends BaseRespone {
    public List<CustomerSharerBean> entry;
}
