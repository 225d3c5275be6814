/*
 * Asks for the holiday data of one year, given as a string in a pre-created entry.
 */
package com.nf.android.eoa.protocol.request;

public class GetHolidayRequest extends BaseRequestBean
{
    public Entry entry;

    public GetHolidayRequest()
    {
        this.entry = new Entry();
    }

    public class Entry
    {
        public String year;
    }

}
