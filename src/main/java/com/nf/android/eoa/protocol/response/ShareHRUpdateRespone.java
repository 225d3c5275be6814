/*
 * Response type whose only added field, entry, holds a BusinessEndBean.
 */
package com.nf.android.eoa.protocol.response;

public class ShareHRUpdateRespone extends BaseRespone {
    public BusinessEndBean entry;

}
