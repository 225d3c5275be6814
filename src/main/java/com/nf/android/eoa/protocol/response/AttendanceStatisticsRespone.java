/*
 * Carries six integer counters in Entry, named for morning and afternoon attendance results.
 */
package com.nf.android.eoa.protocol.response;

public class AttendanceStatisticsRespone extends BaseRespone {
    public Entry entry;

    public class Entry {
        public int morningNormalCount;
        public int afternoonNormalCount1;
        public int morningMissCardCount;
        public int morningLateCount;
        public int afternoonLeaveEarlyCount;
        public int afternoonMissCardCount1;
    }

}
