/*
 * Carries a list of AttendanceBaseInfo records in entry, next to the common fields inherited from
 * BaseRespone.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;

import java.io.Serializable;
import java.util.List;

public class AddOrUpdateAttendanceRespone extends BaseRespone implements Serializable {

    public List<AttendanceBaseInfo> entry;

}
