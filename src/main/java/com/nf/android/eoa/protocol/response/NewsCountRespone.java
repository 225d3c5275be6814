/*
 * Response with per-category counters and text for reports, approvals, notices and salary, each
 * stored as a count plus content pair. Entry is a static nested class, so it can be created
 * without a response instance.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

public class NewsCountRespone extends BaseRespone {
    public Entry entry;
    public static class Entry implements Serializable{
        public int reportCount;
        public String reportContent;

        public int approvalCount;
        public String approvalContent;

        public int noticeCount;
        public String noticeContent;

        public int salaryCount;
        public String salaryContent;
    }
}
