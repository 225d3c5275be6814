/*
 * Holds the counts and summary texts of pending items returned by the server, and derives totals
 * from them. getApprove sums the leave, customer and baoxiao counts. getCount adds the notice and
 * report counts on top. getTodoCount counts how many of the three content strings are non-empty.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * 待办事项的数量
 */

public class BacklogBean implements Serializable {
    private static final transient long serialVersionUID = -5787351264681861682L;
    private int report_count;//日志
    private int share_count;//分享
    private int notice_count;//通知
    /**
     * leave_count, baoxiao_count and customer_count are public, so they can be set directly as
     * well as through their setters.
     */
    public int leave_count;//审批请假
    public int baoxiao_count;//报销
    public int customer_count;//客户
    private String shenpi_content;
    private String report_content;
    private String notice_content;

    public int getReport_count() {
        return report_count;
    }

    public void setReport_count(int report_count) {
        this.report_count = report_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getNotice_count() {
        return notice_count;
    }

    public void setNotice_count(int notice_count) {
        this.notice_count = notice_count;
    }

    public void setLeave_count(int leave_count) {
        this.leave_count = leave_count;
    }

    public void setBaoxiao_count(int baoxiao_count) {
        this.baoxiao_count = baoxiao_count;
    }

    public String getShenpi_content() {
        return shenpi_content;
    }

    public String getReport_content() {
        return report_content;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public int getLeave_count() {
        return leave_count;
    }

    public int getBaoxiao_count() {
        return baoxiao_count;
    }

    public void setShenpi_content(String shenpi_content) {
        this.shenpi_content = shenpi_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public void setReport_content(String report_content) {
        this.report_content = report_content;
    }

    /**
     * Example: leave 2, customer 1 and baoxiao 3 give 6.
     */
    public int getApprove() {
        return leave_count + customer_count + baoxiao_count;
    }

    /**
     * share_count is not part of this total; continuing the example with notice 4 and report 5
     * gives 6 + 4 + 5 = 15.
     */
    public int getCount() {
        return getApprove() + getNotice_count() + getReport_count();
    }

    public int getCustomer_count() {
        return customer_count;
    }

    public void setCustomer_count(int customer_count) {
        this.customer_count = customer_count;
    }

    @Override
    public String toString() {
        return "BacklogBean{" +
                "report_count=" + report_count +
                ", share_count=" + share_count +
                ", notice_count=" + notice_count +
                ", leave_count=" + leave_count +
                ", baoxiao_count=" + baoxiao_count +
                ", customer_count=" + customer_count +
                ", shenpi_content='" + shenpi_content + '\'' +
                ", report_content='" + report_content + '\'' +
                ", notice_content='" + notice_content + '\'' +
                '}';
    }

    /**
     * Result is 0 to 3, one for each of the shenpi, report and notice content that is non-null and
     * non-empty; for example shenpi "a", report null and notice "" give 1.
     */
    public int getTodoCount() {
        int i = 0;
        i += isFieldEmpty(getShenpi_content());
        i += isFieldEmpty(getReport_content());
        i += isFieldEmpty(getNotice_content());
        return i;
    }

    /**
     * Returns 0 for null or a zero-length string and 1 for anything else, including whitespace
     * only, so results can be summed directly.
     */
    public int isFieldEmpty(String str) {
        if (str == null || str.length() == 0)
            return 0;
        return 1;
    }
}
