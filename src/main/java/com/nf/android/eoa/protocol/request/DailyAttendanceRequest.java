/*
 * Body for a single punch: the attendance type, the Wi-Fi name and MAC address or the coordinates
 * and address, the rule table id, the work status, a note and whether the punch was automatic.
 */
package com.nf.android.eoa.protocol.request;

import java.io.Serializable;

public class DailyAttendanceRequest extends BaseRequestBean
{
    public Entry entry;

    public DailyAttendanceRequest()
    {
        this.entry = new Entry();
    }

    public static class Entry implements Serializable
    {
        public int attendanceType;

        public String wifiName;

        public String macAddress;

        public double lat;

        public double lng;

        public String workTableId;

        public String address;

        public int workType;

        public String content;
        
        /**
         * 0-手动打卡 1-自动打卡
         */
        public int autoPunchCard;
    }

}
