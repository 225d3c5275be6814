/*
 * Carries the user's attendance rule: an AttendanceBaseInfo extended with a day range, a practical
 * end time, and card counts and flags.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;

import java.io.Serializable;

public class AttendanceMyRuleBean extends BaseRespone {
    public Entry entry;

    public class Entry extends AttendanceBaseInfo implements Serializable {
        public String startDay;
        public String endDay;
        public String practicalEndTime;
        public int outCard;
        public boolean afterCard;
        public boolean morningCard;
    }
}
