/*
 * Carries a list of AttendanceInfo records in entry, together with the BaseRespone fields.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.AttendanceInfo;

import java.util.List;

public class AttendanceStatisticsDetailRespone extends BaseRespone {
    public List<AttendanceInfo> entry;
}
