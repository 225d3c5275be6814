/*
 * Paged request keyed by a single id that sits beside pageNum and pageSize.
 */
package com.nf.android.eoa.protocol.request;

public class IDPageSizeRequest extends PageNumSizeBaseRequest
{
    public String id;
}
