/*
 * Paged query for approvals shown to the current user, filtered by approval type and a search
 * string.
 */
package com.nf.android.eoa.protocol.request;

public class ApprovalForMeRequest extends PageNumSizeBaseRequest
{
    public Entry entry;

    public ApprovalForMeRequest()
    {
        // The entry is created up front, so callers can set filters on it directly.
        this.entry = new Entry();
    }

    public static class Entry
    {
        /**
         * 审批类型  0所有 1请假 2补卡 3拜访 4 出差 5 外出
         */
        public int approvalType;
        /**
         * 搜索的语句
         */
        public String selectCondition;


    }
}
