/*
 * Holds one approval step: who approves, their status, the time, the approval node level and a
 * remark, together with the approver's name and picture.
 */
package com.nf.android.eoa.protocol.request;

import java.io.Serializable;

public class Approval implements Serializable
{
    public String approvalUserId;

    public int approvalStatus;

    public String applyUserId;

    public long approvalTime;

    public String dataId;

    /**
     * 0-待审批 1-已审核
     */
    public int dataType;

    /**
     * 审批节点
     */
    public int level;

    public String userName;

    public String picture;

    /**
     * 审批备注
     */
    public String approvalRemark;

    /**
     * Two approvals are equal when the approver id and the status match. Time, level and remark
     * are ignored, so the same approver with a changed status counts as a different entry.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Approval)
        {
            return this.approvalUserId.equals(((Approval) o).approvalUserId) && this.approvalStatus == ((Approval) o).approvalStatus;
        }
        return false;

    }
}
