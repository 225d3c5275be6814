/*
 * Detail response that reuses the list's Report type for a single report.
 */
package com.nf.android.eoa.protocol.response;

public class ReportDetailRespone extends BaseRespone {
    public ReportListRespone.Report entry;
}
