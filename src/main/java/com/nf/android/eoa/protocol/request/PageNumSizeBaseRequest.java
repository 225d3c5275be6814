/*
 * Base for paged requests, adding a page number and a page size; both default to 0.
 */
package com.nf.android.eoa.protocol.request;

public class PageNumSizeBaseRequest extends BaseRequestBean
{
    public int pageNum;

    public int pageSize;
}
