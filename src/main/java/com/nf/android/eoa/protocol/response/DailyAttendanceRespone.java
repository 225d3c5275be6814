/*
 * Carries one attendance time as a string, together with integer workTime and punchStatus codes.
 */
package com.nf.android.eoa.protocol.response;

public class DailyAttendanceRespone extends BaseRespone {
    public Entry entry;

    public class Entry  {
        public String attendanceTime;
        public int workTime;
        public int punchStatus;
    }
}
