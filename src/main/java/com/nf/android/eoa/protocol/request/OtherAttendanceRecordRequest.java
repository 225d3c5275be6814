/*
 * Asks for another user's attendance records for one month; both the user id and the month are
 * strings in a pre-created entry.
 */
package com.nf.android.eoa.protocol.request;

public class OtherAttendanceRecordRequest extends BaseRequestBean
{
    public Entry entry;

    public OtherAttendanceRecordRequest()
    {
        this.entry = new Entry();
    }

    public class Entry
    {
        public String userId;

        public String month;
    }

}
