/*
 * Carries one attendance application detail. Its entry adds user, time, patch-card, attachment and
 * approval fields to DailyAttendanceRequest.Entry.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.DailyAttendanceRequest;

import java.io.Serializable;
import java.util.List;

public class AttendanceApplyDetailRespone extends BaseRespone {


    public Entry entry;

    /**
     * Declared static, unlike the inner Entry classes elsewhere here, so it can be created without
     * an enclosing response object; it is also Serializable.
     */
    public static class Entry extends DailyAttendanceRequest.Entry implements Serializable {
        public int type;
        public int workTime;
        public int supplementStatus;
        public String supplementTime;
        public String id;
        public String userId;
        public String companyId;
        public String userName;
        public String depId;
        public String userImg;
        public long createTime;
        public String patchCardId;
        public String attendanceTime;
        public String attendanceDay;
        public List<Attachment> attachmentList;
        public List<Approval> approvalList;
    }
}
