/*
 * Response type whose only added field, entry, holds one AttendanceInfo.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.AttendanceInfo;

public class TodayAttendanceRespone extends BaseRespone{
    public AttendanceInfo entry;
}
