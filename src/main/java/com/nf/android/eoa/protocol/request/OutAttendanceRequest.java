/*
 * Body for recording an outing: address, latitude, longitude and a note, held in an entry the
 * constructor creates.
 */
package com.nf.android.eoa.protocol.request;

public class OutAttendanceRequest extends BaseRequestBean
{
    public Entry entry;

    public OutAttendanceRequest()
    {
        this.entry = new Entry();
    }

    public class Entry
    {
        public String address;

        public double lat;

        public double lng;

        public String content;
    }

}
