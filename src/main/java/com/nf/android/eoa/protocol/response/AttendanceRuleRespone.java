/*
 * Carries a single AttendanceBaseInfo rule in entry, together with the BaseRespone fields.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;

import java.io.Serializable;

public class AttendanceRuleRespone extends BaseRespone implements Serializable {

    public AttendanceBaseInfo entry;
}
