/*
 * Bundles attendance data into four separate lists inside Entry: work tables, whitelisted users
 * with their day ranges, attendance records and leave records.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.protocol.request.AttendanceInfo;

import java.util.List;

public class AttendanceRecordRespone extends BaseRespone {
    public Entry entry;

    public class Entry {
        /**
         * Reuses the rule entry type from AttendanceMyRuleBean, so each work table carries the
         * same fields as a rule.
         */
        public List<AttendanceMyRuleBean.Entry> workTableList;
        public List<RecordWhiteListUserInfo> whiteList;
        public List<AttendanceInfo> attendanceInfoList;
        public List<Leave> leaveList;
    }

    public class RecordWhiteListUserInfo extends AttendanceBaseInfo.UserSimpleVo {
        public String startDay;
        public String endDay;
        public String companyId;
        public String userId;


        /**
         * Passes uid on to UserSimpleVo. This constructor does not set the userId field declared
         * in this class.
         */
        public RecordWhiteListUserInfo(String uid) {
            super(uid);
        }
    }

    public class Leave {
        private String id;
        private String userId;
        private String departmentId;
        private String leaveInfo;
        private String startTime;
        private String endTime;
        private int leaveType;
        private float day;
        private int leaveState;
    }


}
