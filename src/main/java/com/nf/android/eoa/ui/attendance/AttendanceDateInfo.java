/*
 * Groups one day's attendance: a start-of-day record, an end-of-day record, any number of out
 * records, and a date string. It is Serializable so it can travel in an intent or bundle, which
 * requires the AttendanceInfo values to be serializable too.
 */
package com.nf.android.eoa.ui.attendance;

import com.nf.android.eoa.protocol.request.AttendanceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceDateInfo implements Serializable {
    private AttendanceInfo dayBeginInfo;
    private AttendanceInfo dayEndInfo;
    private List<AttendanceInfo> outInfo;
    private String date;

    /**
     * outInfo starts as an empty list, so addOutInfo works without a setter and getOutInfo never
     * returns null.
     */
    public AttendanceDateInfo() {
        outInfo = new ArrayList<>();
    }

    public void addOutInfo(AttendanceInfo outInfo) {
        this.outInfo.add(outInfo);
    }

    public void setDayBeginInfo(AttendanceInfo dayBeginInfo) {
        this.dayBeginInfo = dayBeginInfo;
    }

    public void setDayEndInfo(AttendanceInfo dayEndInfo) {
        this.dayEndInfo = dayEndInfo;
    }


    public void setDate(String date) {
        this.date = date;
    }

    public AttendanceInfo getDayEndInfo() {
        return dayEndInfo;
    }

    /**
     * Returns the live list, so any change the caller makes also changes this object.
     */
    public List<AttendanceInfo> getOutInfo() {
        return outInfo;
    }


    public AttendanceInfo getDayBeginInfo() {
        return dayBeginInfo;
    }
}
