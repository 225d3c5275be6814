/*
 * Paged approval list query whose entry is created in the constructor and selects the data type
 * and the list type.
 */
package com.nf.android.eoa.protocol.request;

public class ApprovalRequest extends PageNumSizeBaseRequest
{
    public Entry entry;

    public ApprovalRequest()
    {
        this.entry = new Entry();
    }

    public static class Entry
    {
        public int dataType;

        public int listType;
    }
}
