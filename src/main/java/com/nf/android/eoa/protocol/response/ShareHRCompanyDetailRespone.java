/*
 * Response type whose entry field carries a single ShareHrStaff record.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;

public class ShareHRCompanyDetailRespone extends BaseRespone {

    public ShareHrStaff entry;

}
