/*
 * Request to delete one attendance rule group; the constructor stores the given id in a fresh
 * entry.
 */
package com.nf.android.eoa.protocol.request;

/**
 * 删除考勤组
 */
public class DeleteAttendanceRuleRequest extends BaseRequestBean
{
    public Entry entry;

    public DeleteAttendanceRuleRequest(String id)
    {
        this.entry = new Entry();
        this.entry.id=id;
    }

    class Entry
    {
        public String id;
    }

}
