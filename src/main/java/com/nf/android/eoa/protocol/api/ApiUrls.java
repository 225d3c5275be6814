/*
 * Holds endpoint path constants only; the final class and private constructor mean it is neither
 * instantiated nor extended. Every value starts with the same "/legacy/" segment followed by a
 * camel-case action name. Each field is a compile-time String constant, so the compiler copies its
 * value into every class that reads it. Editing a path therefore means rebuilding those callers as
 * well.
 */
package com.nf.android.eoa.protocol.api;

/**
 * Paths of the older screens' server calls (posted by HttpRequester to the base address, as
 * protocol.request.URLConstant's are). The server stand-in serves none of them.
 */
public final class ApiUrls {

    /**
     * Private, so the class is used only through its static fields.
     */
    private ApiUrls() {
    }

    /**
     * The upper-case constants run in strict alphabetical order by name. Inserting a new path in
     * its sorted place keeps duplicates easy to spot.
     */
    public static final String ADD_APPEAR = "/legacy/addAppear";
    public static final String ADD_ATTENDANCE_RULE = "/legacy/addAttendanceRule";
    public static final String ADD_COMMENT = "/legacy/addComment";
    public static final String ADD_CONTACT = "/legacy/addContact";
    public static final String ADD_DEPARTMENT = "/legacy/addDepartment";
    /**
     * The path is the constant name in camel case. For example, ADD_DEP_MEMBER becomes
     * "/legacy/addDepMember" and VACATE_LIST_BY_STATE becomes "/legacy/vacateListByState".
     */
    public static final String ADD_DEP_MEMBER = "/legacy/addDepMember";
    public static final String ADD_FOLLOW_UP = "/legacy/addFollowUp";
    public static final String ADD_REIMBURSE = "/legacy/addReimburse";
    public static final String ALL_MEMBERS_LOCUS = "/legacy/allMembersLocus";
    /**
     * APPEAR_LIST and the lower-case appearList below hold the identical path, so both names reach
     * the same endpoint. Changing one value does not change the other.
     */
    public static final String APPEAR_LIST = "/legacy/appearList";
    public static final String APPROVAL_CUSTOMER_DETAIL = "/legacy/approvalCustomerDetail";
    public static final String ATTENDANCE_LIST = "/legacy/attendanceList";
    public static final String ATTENDANCE_RULE_DETAIL = "/legacy/attendanceRuleDetail";
    public static final String ATTENDANCE_RULE_LIST = "/legacy/attendanceRuleList";
    public static final String ATTENDANCE_SIGN = "/legacy/attendanceSign";
    public static final String ATTENDANCE_STATISTICS = "/legacy/attendanceStatistics";
    public static final String ATTENDANCE_STATUS = "/legacy/attendanceStatus";
    public static final String ATTENDANCE_SUPPLEMENT = "/legacy/attendanceSupplement";
    public static final String ATTENDANCE_TIME_SWITCH = "/legacy/attendanceTimeSwitch";
    public static final String COMMENT_LIST = "/legacy/commentList";
    public static final String COMPANY_CONTACTS = "/legacy/companyContacts";
    public static final String CONTACT_LIST = "/legacy/contactList";
    public static final String DELETE_ATTENDANCE_RULE = "/legacy/deleteAttendanceRule";
    public static final String DELETE_DEP_MEMBER = "/legacy/deleteDepMember";
    public static final String DEPARTMENT_LIST = "/legacy/departmentList";
    public static final String DEP_MEMBERS = "/legacy/depMembers";
    public static final String DEP_REQUEST = "/legacy/depRequest";
    public static final String EVENT_DETAIL = "/legacy/eventDetail";
    public static final String EVENT_READ_LIST = "/legacy/eventReadList";
    public static final String FOLLOW_UP_LIST = "/legacy/followUpList";
    public static final String GET_VALIDATE_CODE = "/legacy/getValidateCode";
    public static final String JOIN_COMPANY = "/legacy/joinCompany";
    public static final String LEAVE_ADD = "/legacy/leaveAdd";
    public static final String LEAVE_APPROVAL_HISTORY = "/legacy/leaveApprovalHistory";
    public static final String LEAVE_APPROVE = "/legacy/leaveApprove";
    public static final String LEAVE_LIST = "/legacy/leaveList";
    public static final String LEAVE_USER_LIST = "/legacy/leaveUserList";
    public static final String MANAGER_OPTIONS = "/legacy/managerOptions";
    public static final String MEMBER_LEAD = "/legacy/memberLead";
    public static final String MEMBER_LIST = "/legacy/memberList";
    public static final String MEMBER_LOCATION_HISTORY = "/legacy/memberLocationHistory";
    public static final String MY_LOCATION_HISTORY = "/legacy/myLocationHistory";
    /**
     * NOTICE_LIST and the lower-case noticeList below hold the same string. Callers may use
     * either, and the two must be edited together to stay in step.
     */
    public static final String NOTICE_LIST = "/legacy/noticeList";
    public static final String NOTICE_READ_LIST = "/legacy/noticeReadList";
    public static final String PUBLISH_COMMENT = "/legacy/publishComment";
    public static final String REIMBURSE_APPROVAL_HISTORY = "/legacy/reimburseApprovalHistory";
    public static final String REIMBURSE_LIST = "/legacy/reimburseList";
    public static final String REIMBURSE_PENDING = "/legacy/reimbursePending";
    public static final String REMOVE_USER = "/legacy/removeUser";
    public static final String SET_DEP_MANAGER = "/legacy/setDepManager";
    public static final String SHARE_ADD = "/legacy/shareAdd";
    public static final String SHARE_LIST = "/legacy/shareList";
    public static final String STATISTICS = "/legacy/statistics";
    public static final String SUBMIT_VOTE = "/legacy/submitVote";
    public static final String UPDATE_ATTENDANCE_RULE = "/legacy/updateAttendanceRule";
    public static final String USER_WORK_LIST = "/legacy/userWorkList";
    public static final String VACATE_APPROVE_LIST = "/legacy/vacateApproveList";
    public static final String VACATE_LIST = "/legacy/vacateList";
    public static final String VACATE_LIST_BY_STATE = "/legacy/vacateListByState";
    /**
     * The lower-case names form their own alphabetical run after the upper-case block. appearList
     * and noticeList repeat upper-case values; approvalCustomerList, approvalCustomerState,
     * noticeAuthority and reportSubmit have no upper-case twin.
     */
    public static final String appearList = "/legacy/appearList";
    public static final String approvalCustomerList = "/legacy/approvalCustomerList";
    public static final String approvalCustomerState = "/legacy/approvalCustomerState";
    public static final String noticeAuthority = "/legacy/noticeAuthority";
    public static final String noticeList = "/legacy/noticeList";
    public static final String reportSubmit = "/legacy/reportSubmit";
}
