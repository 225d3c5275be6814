/*
 * Detail response that reuses the list's Entry type for a single notice.
 */
package com.nf.android.eoa.protocol.response;

public class NoticeDetailRespone extends BaseRespone {
    public NoticeListRespone.Entry entry;
}
