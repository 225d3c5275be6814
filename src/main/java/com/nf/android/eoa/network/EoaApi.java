package com.nf.android.eoa.network;

import com.nf.android.eoa.protocol.request.AddOrUpdateAttendanceRequest;
import com.nf.android.eoa.protocol.request.ApprovalForMeRequest;
import com.nf.android.eoa.protocol.request.BaseRequestBean;
import com.nf.android.eoa.protocol.request.DailyAttendanceRequest;
import com.nf.android.eoa.protocol.request.DeleteAttendanceRuleRequest;
import com.nf.android.eoa.protocol.request.GetHolidayRequest;
import com.nf.android.eoa.protocol.request.IDRequest;
import com.nf.android.eoa.protocol.request.OrderRequest;
import com.nf.android.eoa.protocol.request.OtherAttendanceRecordRequest;
import com.nf.android.eoa.protocol.request.OutAttendanceRequest;
import com.nf.android.eoa.protocol.request.RecentlyAdvisotyStudentRequest;
import com.nf.android.eoa.protocol.request.SaveWhiteListRequest;
import com.nf.android.eoa.protocol.request.VacationRequest;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.response.AddOrUpdateAttendanceRespone;
import com.nf.android.eoa.protocol.response.ApprovalForMeRespone;
import com.nf.android.eoa.protocol.response.AttendanceApplyDetailRespone;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.protocol.response.AttendanceRecordRespone;
import com.nf.android.eoa.protocol.response.AttendanceRuleRespone;
import com.nf.android.eoa.protocol.response.AttendanceStatisticsDetailRespone;
import com.nf.android.eoa.protocol.response.AttendanceStatisticsRespone;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.CertFindComanyListRespone;
import com.nf.android.eoa.protocol.response.CertWhetherFlexbleAuthRespone;
import com.nf.android.eoa.protocol.response.CourseCatalogue;
import com.nf.android.eoa.protocol.response.CourseNoticeDetailRespone;
import com.nf.android.eoa.protocol.response.CourseNoticeListRespone;
import com.nf.android.eoa.protocol.response.CourseStudyStateRespone;
import com.nf.android.eoa.protocol.response.CustomerContactListRespone;
import com.nf.android.eoa.protocol.response.CustomerDBVersionRespone;
import com.nf.android.eoa.protocol.response.CustomerDetailRespone;
import com.nf.android.eoa.protocol.response.CustomerListRespone;
import com.nf.android.eoa.protocol.response.CustomerShareListRespone;
import com.nf.android.eoa.protocol.response.DailyAttendanceRespone;
import com.nf.android.eoa.protocol.response.EducationCommentListRespone;
import com.nf.android.eoa.protocol.response.EducationCourseRespone;
import com.nf.android.eoa.protocol.response.EventReadRespone;
import com.nf.android.eoa.protocol.response.FindCompanyListRespone;
import com.nf.android.eoa.protocol.response.GetHolidayRespone;
import com.nf.android.eoa.protocol.response.IntEntryRespone;
import com.nf.android.eoa.protocol.response.IntegerEntryRespone;
import com.nf.android.eoa.protocol.response.KinderGartensCommentListRespone;
import com.nf.android.eoa.protocol.response.KinderGartensGetAllTopicListRespone;
import com.nf.android.eoa.protocol.response.KinderGartensGetCourseListRespone;
import com.nf.android.eoa.protocol.response.KinderGartensGetPostListRespone;
import com.nf.android.eoa.protocol.response.KinderGartensRecentlyAdvioseryRespone;
import com.nf.android.eoa.protocol.response.KinderGartensTopicDetailRespone;
import com.nf.android.eoa.protocol.response.KinderGartensUserListRespone;
import com.nf.android.eoa.protocol.response.NewContactRespone;
import com.nf.android.eoa.protocol.response.NewsCountRespone;
import com.nf.android.eoa.protocol.response.NoticeDetailRespone;
import com.nf.android.eoa.protocol.response.NoticeListRespone;
import com.nf.android.eoa.protocol.response.QuickViewsListRespone;
import com.nf.android.eoa.protocol.response.RSAKeyResponse;
import com.nf.android.eoa.protocol.response.ReimburseDetailRespone;
import com.nf.android.eoa.protocol.response.ReimburseRespone;
import com.nf.android.eoa.protocol.response.ReportDetailRespone;
import com.nf.android.eoa.protocol.response.ReportListRespone;
import com.nf.android.eoa.protocol.response.ShareHRCompanyDetailRespone;
import com.nf.android.eoa.protocol.response.ShareHRConfigDataListRespone;
import com.nf.android.eoa.protocol.response.ShareHRUpdateRespone;
import com.nf.android.eoa.protocol.response.ShareHrHistoryListRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationIndexRespone;
import com.nf.android.eoa.protocol.response.TodayAttendanceRespone;
import com.nf.android.eoa.protocol.response.UserContractRespone;
import com.nf.android.eoa.protocol.response.VacationDetailRespone;
import com.nf.android.eoa.protocol.response.VacationRespone;
import com.nf.android.eoa.protocol.response.shareHRNewestFileListRespone;
import com.nf.android.eoa.ui.customer.CustomerInfo;

import d.b_2;

import d.q.a_2;
import d.q.j;
import d.q.m;
import d.q.p;
import d.q.r;

import java.util.HashMap;

import okhttp3.z;

/**
 * Paths are relative, and all but getRsaKey sit under "/termial/office/",
 * "/termial/kindergartens/" or "/terminal/office/". For named parameters the annotation string is
 * the key, and in several methods it differs from the Java name. Renaming a Java parameter leaves
 * the key unchanged; editing the string changes it.
 */
public interface EoaApi {

    /**
     * 校验二维码是否合法
     *
     * @param params
     */
    @m("/termial/office/verifyQrCode/verifyQrCode")
   b_2<FindCompanyListRespone> verifyQrCode(@r("params") String params);

    /**
     * 取消审批
     *
     * @param dataType:数据类型: 值为应用跟审批类别一致
     * @param dataId:数据ID
     */
    @m("/termial/office/approval/cancel")
    b_2<BaseRespone> cancelApproval(@r("dataType") int dataType,
                                             @r("dataId") String dataId);

    /**
     * 查看通告列表
     *
     * @param pageNum
     * @param pageSize
     */
    @m("/termial/office/notice/list")
    b_2<NoticeListRespone> getNoticeList(@r("pageNum") int pageNum,
                                                @r("pageSize") int pageSize);


    /**
     * 驳回审批
     *
     * @param dataType:数据类型: 值为应用跟审批类别一致
     * @param dataId:数据ID
     * @param approvalRemark:审批内容
     */
    @m("/termial/office/approval/reject")
    b_2<BaseRespone> rejectApproval(@r("dataType") int dataType,
                                             @r("dataId") String dataId,
                                             @r("approvalRemark") String approvalRemark);


    /**
     * 获取白名单
     */
    @m("/termial/office/worktable/getWhiteList")
    b_2<AttendanceRuleRespone> getAttendanceWhiteList(@a_2 BaseRequestBean bean);

    /**
     * 获取详情
     *
     * @param bean 报销id
     */
    @m("/termial/office/baoxiao/detail")
    b_2<ReimburseDetailRespone> getReimburseDetail(@a_2 IDRequest bean);

    /**
     * Sends the same dataType, dataId and approvalRemark keys as rejectApproval. dataType follows
     * the approval category, as noted on cancelApproval.
     */
    @m("/termial/office/approval/pass")
    b_2<BaseRespone> approvePass(@r("dataType") int dataType,
                                          @r("dataId") String dataId,
                                          @r("approvalRemark") String approvalRemark);

    /**
     * Same three keys as approvePass plus trialUserId.
     */
    @m("/termial/office/approval/transferredtrial")
    b_2<BaseRespone> transferApproval(@r("dataType") int dataType,
                                               @r("dataId") String dataId,
                                               @r("approvalRemark") String approvalRemark,
                                               @r("trialUserId") String trialUserId);

    /**
     * 新增或修改考勤规则
     *
     * @param addOrUpdateAttendanceRequest 考勤规则Bean
     */
    @m("/termial/office/worktable/save")
    b_2<BaseRespone> saveAttendanceWorkTable(@a_2 AddOrUpdateAttendanceRequest addOrUpdateAttendanceRequest);

    @m("/termial/office/approval/forMeApprovalList")
    b_2<ApprovalForMeRespone> getApprovalForMeList(@a_2 ApprovalForMeRequest approvalForMeRequest);

    @m("/termial/office/worktable/list")
    b_2<AddOrUpdateAttendanceRespone> getAttendanceWorkTableList(@a_2 BaseRequestBean requestBean);

    @m("/termial/office/punchcardphone/save")
    b_2<DailyAttendanceRespone> saveDailyAttendance(@a_2 DailyAttendanceRequest dailyAttendanceRequest);

    @m("/termial/office/worktable/del")
    b_2<BaseRespone> deleteAttendanceRule(@a_2 DeleteAttendanceRuleRequest dailyAttendanceRequest);

    @m("/termial/office/worktable/getHoliday")
    b_2<GetHolidayRespone> getHolidays(@a_2 GetHolidayRequest dailyAttendanceRequest);

    @m("/termial/office/leave/detail")
    b_2<VacationDetailRespone> getVacationDetail(@a_2 IDRequest idRequest);

    /**
     * judgeCourseOrder reports whether an order may be submitted for a course.
     */
    @m("/termial/office/education/coupon/submitOrder")
    b_2<BaseRespone> submitCourseOrder(@a_2 OrderRequest orderRequest);

    /**
     * Records for someone else use OtherAttendanceRecordRequest. getPunchCalendar reads the same
     * AttendanceRecordRespone type.
     */
    @m("/termial/office/punchcardphone/findPunchCalendarOther")
    b_2<AttendanceRecordRespone> getOtherAttendanceRecord(@a_2 OtherAttendanceRecordRequest otherAttendanceRecordRequest);

    @m("/termial/office/punchcardphone/outsave")
    b_2<BaseRespone> saveOutAttendance(@a_2 OutAttendanceRequest outAttendanceRequest);

    @m("/termial/kindergartens/user/recentlyAdvisoryStudents")
    b_2<KinderGartensRecentlyAdvioseryRespone> getRecentlyAdvisoryStudents(@a_2 RecentlyAdvisotyStudentRequest request);

    /**
     * getAttendanceWhiteList reads the list back as AttendanceRuleRespone.
     */
    @m("/termial/office/worktable/whiteListSave")
    b_2<BaseRespone> saveWhiteList(@a_2 SaveWhiteListRequest saveWhiteListRequest);

    /**
     * Same path and same request type as getVacationApplyList. Only the declared response class
     * differs, so the method the caller picks decides which type the reply is read as.
     */
    @m("/termial/office/approval/getApplyList")
    b_2<ReimburseRespone> getReimburseApplyList(@a_2 VacationRequest vacationRequest);

    /**
     * Shares its path and VacationRequest with getReimburseApplyList. Nothing in the path tells
     * the two lists apart.
     */
    @m("/termial/office/approval/getApplyList")
    b_2<VacationRespone> getVacationApplyList(@a_2 VacationRequest vacationRequest);

    /**
     * Takes the same ShareHrStaff body as saveEntryStaff. Only the "/sign/entryRegister" path
     * prefix differs.
     */
    @m("/termial/office/sign/entryRegister/save")
    b_2<ShareHRUpdateRespone> saveShareHrStaff(@a_2 ShareHrStaff request);

    /**
     * "/sign/entryRegister" counterpart of updateEntryInJobStaff, with the same body type.
     */
    @m("/termial/office/sign/entryRegister/inJobUpdate")
    b_2<ShareHRUpdateRespone> updateSignInJobStaff(@a_2 ShareHrStaff request);

    @m("/termial/office/worktable/self")
    b_2<AttendanceMyRuleBean> getMyAttendanceRule(@a_2 BaseRespone requestBean);

    @m("/termial/office/punchcardphone/findPunchCalendar")
    b_2<AttendanceRecordRespone> getPunchCalendar(@a_2 StringEntryRespone stringEntryRespone);

    /**
     * Creates a customer from the same CustomerInfo type that updateCustomer sends to
     * ".../customer/update".
     */
    @m("/termial/office/customer/save")
    b_2<BaseRespone> saveCustomer(@a_2 CustomerInfo bean);

    /**
     * The key "type" is a String here and in setSecondPwd, but an int in getUserContractId and
     * other methods. Callers must pass the type each method declares.
     */
    @m("/termial/office/user/secondpwd/sendCode")
    b_2<BaseRespone> sendSecondPwdCode(@r("type") String type);

    /**
     * "type" is an int here, unlike the String "type" in the second-password methods.
     */
    @m("/termial/office/sign/entryRegister/getUserContractId")
    b_2<UserContractRespone> getUserContractId(@r("type") int type);

    /**
     * 提交合同信息
     * @param contractId
     * @param posX
     * @param posY
     * @param posType
     * @param key
     */
    @m("/termial/office/sign/entryRegister/submitContract")
    b_2<StringEntryRespone> submitContract(@r("contractId") String contractId,
                                                    @r("posX") float posX,
                                                    @r("posY") float posY,
                                                    @r("posType") int posType,
                                                    @r("key") String key);

    /**
     * 获取入职和备案配置项
     * @param companyId
     * @param type
     */
    @m("/termial/office/entryRegister/getFieldConfig")
    b_2<ShareHRConfigDataListRespone> getShareHrFieldConfig(@r("companyId") String companyId, @r("type") int type);

    /**
     * 查看下级成员 用于客户分享
     *
     * @param userId
     */
    @m("/termial/office/customer/querymysubmembers")
    b_2<CustomerShareListRespone> getMySubMembers(@r("userId")
                                                           String userId,
                                                   @r("pageNum") int pageNum, @r("pageSize") int pageSize);

    /**
     * condition and type come before paging.
     */
    @m("/termial/kindergartens/user/getUserList")
    b_2<KinderGartensUserListRespone> getKinderGartensUserList(@r("condition") String condition,
                                                                @r("type") int type,
                                                                @r("pageNum") int pageNum,
                                                                @r("pageSize") int pageSize);


    /**
     * areaId, curriculumType and keyword come before paging. The order differs from
     * getKinderGartensAllTopicList.
     */
    @m("/termial/kindergartens/post/getPostList")
    b_2<KinderGartensGetPostListRespone> getKinderGartensPostList(@r("areaId") String areaId,
                                                                   @r("curriculumType") int curriculumType,
                                                                   @r("keyword") String keyword,
                                                                   @r("pageNum") int pageNum,
                                                                   @r("pageSize") int pageSize);


    /**
     * studyTime is a long here, but updateStudyTime sends studyTime as a String. isFirst and
     * studyStatus are ints, not booleans.
     */
    @m("/termial/office/education/course/recordStudyTime")
    b_2<CourseStudyStateRespone> recordStudyTime(@r("wareHistoryId") String wareHistoryId, @r("studyTime") long studyTime, @r("studyStatus") int studyStatus, @r("isFirst") int isFirst);

    /**
     * 个人签署
     *
     * @param contractId
     * @param authCode
     */
    @m("/termial/office/sign/entryRegister/doPersonalSign")
    b_2<BaseRespone> doPersonalSign(@r("contractId") String contractId,
                                             @r("authCode") String authCode);

    /**
     * eventType is an int that goes with eventId.
     */
    @m("/termial/office/reply/save")
    b_2<BaseRespone> saveReply(@r("eventId") String eventId,
                                        @r("replyContent") String replyContent,
                                        @r("eventType") int eventType);

    /**
     * 查看下级客户
     *
     * @param userId
     */
    @m("/termial/office/customer/querymysubcuslist")
    b_2<CustomerListRespone> getMySubCustomerList(@r("userId")
                                                           String userId, @r("myUserId") String myUserId, @r("pageNum") int pageNum, @r("pageSize") int pageSize);

    /**
     * operation is an int. eventUserId is sent alongside eventId.
     */
    @m("/termial/kindergartens/post/postReply")
  b_2<BaseRespone> replyKinderGartenPost(@r("eventId") String eventId,
                                          @r("replyContent") String replyContent,
                                          @r("operation") int operation,
                                          @r("eventUserId") String eventUserId);

    @m("/terminal/office/speedyContent/save")
    b_2<BaseRespone> saveQuickView(@r("type") String type,
                                        @r("userId") String userId,
                                        @r("content") String content);

    @m("/termial/office/sign/entryRegister/saveWaitEntry")
  b_2<BaseRespone> saveWaitEntry(@r("companyId") String companyId,
                                  @r("mobile") String mobile,
                                  @r("userName") String userName,
                                  @r("idCard") String idCard);

    /**
     * Sends both ids and display names. The keys "visiableId" and "visiableName" are spelled as
     * written.
     */
    @m("/termial/office/customer/cus_user")
    b_2<BaseRespone> bindCustomerUser(@r("cusId") String cusId,
                                               @r("userId") String userId,
                                               @r("userName") String userName,
                                               @r("visiableId") String visiableId,
                                               @r("visiableName") String visiableName);


    /**
     * The map form has no named parameters. Its keys are whatever the caller puts in the map, so
     * nothing here fixes their names or checks that required ones are present.
     */
    @j
    @m("/termial/office/punchcardphone/saveSupplement")
    b_2<BaseRespone> saveSupplement(@p HashMap<String, z> params);

    @m("/termial/kindergartens/user/getCourseList")
  b_2<KinderGartensGetCourseListRespone> getKinderGartensCourseList();

    /**
     * Takes only type. The "/entryRegister" twin, getEntryCompanyDetail, also needs companyId.
     */
    @m("/termial/office/sign/entryRegister/findDetail")
    b_2<ShareHRCompanyDetailRespone> getShareHrCompanyDetail(@r("type") int type);

    /**
     * Same response type as getShareHrCompanyDetail. It needs companyId in addition to type.
     */
    @m("/termial/office/entryRegister/findDetail")
    b_2<ShareHRCompanyDetailRespone> getEntryCompanyDetail(@r("companyId") String companyId, @r("type") int type);

    /**
     * Needs both cusId and userId.
     */
    @m("/termial/office/customer/cus_del")
    b_2<BaseRespone> deleteCustomer(@r("cusId") String cusId, @r("userId") String userId);

    @m("/termial/office/education/noticeList")
    b_2<CourseNoticeListRespone> getCourseNoticeList(@r("pageNum") int pageNum,
                                                      @r("pageSize") int pageSize);

    @m("/termial/office/dep/list/treeList")
    b_2<NewContactRespone> getDepartmentTree(@a_2 BaseRequestBean baseRequestBean);

    /**
     * "/entryRegister" counterpart of updateSignInJobStaff, and it takes the same ShareHrStaff
     * body.
     */
    @m("/termial/office/entryRegister/inJobUpdate")
    b_2<ShareHRUpdateRespone> updateEntryInJobStaff(@a_2 ShareHrStaff request);

    /**
     * Sign-flow lookup by id. getEntryDetailById is the "/entryRegister" twin with the same
     * response type.
     */
    @m("/termial/office/sign/entryRegister/findDetailById")
    b_2<ShareHRCompanyDetailRespone> getSignCompanyDetailById(@r("id") String id);

    /**
     * The key is "sourse" exactly as written, and the value is an int.
     */
    @m("/termial/office/education/course/courseDetail")
    b_2<EducationCourseRespone> getCourseDetail(@r("id") String id, @r("sourse") int sourse);

    @m("/termial/office/event/reading")
    b_2<EventReadRespone> markEventRead(@r("eventId") String eventId,
                                         @r("pageNum") int pageNum,
                                         @r("pageSize") int pageSize);

    /**
     * Takes companyId and userId. getCustomerList sends the same pair plus paging.
     */
    @m("/termial/office/customer/version")
  b_2<CustomerDBVersionRespone> getCustomerDbVersion(@r("companyId") String companyId,
                                                      @r("userId") String userId);

    @m("/terminal/office/speedyContent/findList")
    b_2<QuickViewsListRespone> getQuickViewList(@r("userId") String userId,
                                                 @r("condition") String condition,
                                                 @r("pageNum") int pageNum,
                                                 @r("pageSize") int pageSize);

    /**
     * Map-based like saveSupplement, so the caller builds the keys.
     */
    @j
    @m("/termial/kindergartens/post/sendPost")
   b_2<BaseRespone> sendKinderGartenPost(@p HashMap<String, z> params);

    /**
     * 查看新消息数量
     */
    @m("/termial/office/todo/new/count")
    b_2<NewsCountRespone> getNewsCount();

    /**
     * Returns a StringEntryRespone. getDepartmentTree takes the same BaseRequestBean type.
     */
    @m("/termial/office/dep/list/version")
    b_2<StringEntryRespone> getDepartmentVersion(@a_2 BaseRequestBean baseRequestBean);

    /**
     * 保存入职档案
     * @param request
     */
    @m("/termial/office/entryRegister/save")
    b_2<ShareHRUpdateRespone> saveEntryStaff(@a_2 ShareHrStaff request);

    /**
     * 判断是否填写过入职档案
     * @param companyId
     */
    @m("/termial/office/entryRegister/isEntry")
    b_2<BaseRespone> checkIsEntry(@r("companyId") String companyId);

    /**
     * stickStatus is an int and is sent as given.
     */
    @m("/termial/kindergartens/post/setTop")
   b_2<BaseRespone> setPostTop(@r("id") String id, @r("stickStatus") int stickStatus);

    @m("/termial/office/education/course/getCommentsList")
b_2<EducationCommentListRespone> getCourseCommentsList(@r("courseId") String courseId, @r("pageNum") int pageNum, @r("pageSize") int pageSize);

    /**
     * 拒绝签署
     * @param contractId
     * @param errorMessage
     */
    @m("/termial/office/sign/entryRegister/refuseSign")
    b_2<StringEntryRespone> refuseSign(@r("contractId") String contractId,
                                                @r("errorMessage") String errorMessage);

    /**
     * Map-based. It mirrors uploadEntryFile under the "/sign/entryRegister" prefix instead of
     * "/entryRegister".
     */
    @j
    @m("/termial/office/sign/entryRegister/uploadFile")
    b_2<BaseRespone> uploadSignFile(@p HashMap<String, z> params);

    /**
     * 查看是否开通灵活用工
     */
    @m("/termial/office/certification/whetherFlexibleAuth")
    b_2<CertWhetherFlexbleAuthRespone> checkFlexibleAuth();

    /**
     *  获取档案列表数据
     */
    @m("/termial/office/entryRegister/findCompanyList")
    b_2<FindCompanyListRespone> getFindCompanyList(@a_2 BaseRequestBean requestBean);

    /**
     * 查看用户是否已签署
     * @param contractId
     */
    @m("/termial/office/sign/entryRegister/getUserAlreadySign")
    b_2<StringEntryRespone> getUserAlreadySigned(@r("contractId") String contractId);

    /**
     * mailNum is sent as a String together with contractId.
     */
    @m("/termial/office/sign/entryRegister/sendMail")
    b_2<StringEntryRespone> sendContractMail(@r("contractId") String contractId, @r("mailNum") String mailNum);

    /**
     * Map-based, so the caller builds the keys.
     */
    @j
    @m("/termial/office/leave/save")
    b_2<BaseRespone> saveLeave(@p HashMap<String, z> params);

    @m("/termial/kindergartens/user/getUserInfo")
   b_2<TeacherCertificationIndexRespone> getKinderGartensUserInfo();

    /**
     * 获取历史签署记录
     * @param contractId
     */
    @m("/termial/office/sign/entryRegister/getHistoryImg")
    b_2<StringEntryRespone> getSignHistoryImage(@r("id") String contractId);

    /**
     * The argument order is reply first, then courseId. The reply text goes out under the key
     * "replyContent".
     */
    @m("/termial/office/education/course/publishComment")
    b_2<StringEntryRespone> publishCourseComment(@r("replyContent") String reply, @r("courseId") String courseId);

    /**
     * Map-based, so the caller builds the keys.
     */
    @j
    @m("/termial/office/report/save")
    b_2<BaseRespone> saveReport(@p HashMap<String, z> params);

    /**
     * Sign-flow newest files. getEntryNewestFileList returns the same type from the
     * "/entryRegister" prefix.
     */
    @m("/termial/office/sign/entryRegister/selectNewestFileList")
    b_2<shareHRNewestFileListRespone> getSignNewestFileList();

    /**
     * Revocation under "/entryRegister". revokeSignContract hits the "/sign/entryRegister" path
     * with the same single "id" key.
     */
    @m("/termial/office/entryRegister/revocation")
    b_2<BaseRespone> revokeEntry(@r("id") String id);

    /**
     * Needs both courseId and courseHistoryId. getCourseStudyStatus takes courseHistoryId alone.
     */
    @m("/termial/office/education/course/courseCatalogue")
    b_2<CourseCatalogue> getCourseCatalogue(@r("courseId") String courseId, @r("courseHistoryId") String courseHistoryId);

    /**
     * Map-based counterpart of uploadSignFile under the "/entryRegister" prefix.
     */
    @j
    @m("/termial/office/entryRegister/uploadFile")
    b_2<BaseRespone> uploadEntryFile(@p HashMap<String, z> params);

    @m("/termial/kindergartens/user/getUserUnReadNum")
    b_2<IntEntryRespone> getUnreadNum();

    /**
     * studyTime is a String here, unlike the long in recordStudyTime.
     */
    @m("/termial/kindergartens/user/updateStudyTime")
   b_2<BaseRespone> updateStudyTime(@r("studyTime") String studyTime);

    /**
     * 认证验证码校验
     * @param thirdId
     * @param authCode
     */
    @m("/termial/office/certification/verifyAuthCode")
    b_2<BaseRespone> verifyCertificationAuthCode(@r("flowId") String thirdId,
                                                          @r("authCode") String authCode);

    /**
     * Map-based, so the caller builds the keys.
     */
    @j
    @m("/termial/office/baoxiao/save")
    b_2<BaseRespone> saveReimburse(@p HashMap<String, z> params);

    /**
     * "/entryRegister" twin of getSignNewestFileList.
     */
    @m("/termial/office/entryRegister/selectNewestFileList")
    b_2<shareHRNewestFileListRespone> getEntryNewestFileList();

    @m("/termial/kindergartens/post/deletePost")
   b_2<BaseRespone> deletePost(@r("id") String id);

    /**
     * 加密串
     */
    @m("/phone/login/getRsa")
    b_2<RSAKeyResponse> getRsaKey();

    /**
     * The time comes back inside a StringEntryRespone, not as a numeric type.
     */
    @m("/termial/office/worktable/getCurrentTimeMillis")
    b_2<StringEntryRespone> getCurrentTimeMillis();

    /**
     * 判断是否可以提交订单
     *
     * @param courseId
     */
    @m("/termial/office/education/order/judgeOrder")
    b_2<IntegerEntryRespone> judgeCourseOrder(@r("courseId") String courseId);

    @m("/termial/office/punchcardphone/findTodayAttendance")
    b_2<TodayAttendanceRespone> getTodayAttendance();

    /**
     * 员工撤销
     * @param id
     */
    @m("/termial/office/sign/entryRegister/revocation")
    b_2<BaseRespone> revokeSignContract(@r("id") String id);

    @m("/termial/office/education/course/getStudyCourseStatus")
    b_2<CourseStudyStateRespone> getCourseStudyStatus(@r("courseHistoryId") String courseHistoryId);

    @m(" /termial/office/customer/getCustomer")
    b_2<CustomerDetailRespone> getCustomerDetail(@r("cusId") String cusId);

    @m("/termial/office/education/course/delComments")
    b_2<StringEntryRespone> deleteCourseComment(@r("id") String id);

    @m("/termial/kindergartens/post/getPostDetail")
    b_2<KinderGartensTopicDetailRespone> getPostDetail(@r("id") String id);

    /**
     * attendanceDay is a String, the same key as in getAttendanceDetailedList.
     */
    @m("/termial/office/punchcardphone/attendanceStatistics")
    b_2<AttendanceStatisticsRespone> getAttendanceStatistics(@r("attendanceDay") String attendanceDay);

    @m("/termial/office/customer/comment_list")
    b_2<CustomerContactListRespone> getCustomerComments(@r("cusId") String cusId);

    /**
     * 获取历史签署记录
     * @param id
     */
    @m("/termial/office/entryRegister/getHistoryImg")
    b_2<StringEntryRespone> getEntryHistoryImage(@r("id") String id);

    /**
     * 工作日志详情
     *
     * @param id 日志Id
     */
    @m("/termial/office/report/detail")
    b_2<ReportDetailRespone> getReportDetail(@r("id") String id);

    /**
     * "/entryRegister" twin of getSignCompanyDetailById.
     */
    @m("/termial/office/entryRegister/findDetailById")
    b_2<ShareHRCompanyDetailRespone> getEntryDetailById(@r("id") String id);

    @m("/termial/office/punchcardphone/showSupplement")
    b_2<AttendanceApplyDetailRespone> getSupplementDetail(@r("id") String id);

    @m("/termial/office/sign/entryRegister/sendContractAuthCode")
    b_2<StringEntryRespone> sendContractAuthCode(@r("contractId") String contractId);

    @m("/termial/office/user/secondpwd/checkCode")
    b_2<BaseRespone> checkSecondPwdCode(@r("code") String code);

    @m("/termial/office/notice/detail")
    b_2<NoticeDetailRespone> getNoticeDetail(@r("id") String id);

    /**
     * replyId goes out under the key "id".
     */
    @m("/termial/kindergartens/post/deleteReply")
  b_2<BaseRespone> deleteKinderGartenReply(@r("id") String replyId);

    /**
     * pwdType is an int. secondPwd is sent as the String the caller gives.
     */
    @m("/termial/office/user/secondpwd/checkSecondPwd")
    b_2<BaseRespone> checkSecondPwd(@r("pwdType") int pwdType,
                                             @r("secondPwd") String secondPwd);

    /**
     * attendanceDay is a String. attendanceType and workType are ints.
     */
    @m("/termial/office/punchcardphone/findAttendanceDetailedList")
  b_2<AttendanceStatisticsDetailRespone> getAttendanceDetailedList(@r("attendanceType") int attendanceType,
                                                                    @r("attendanceDay") String attendanceDay,
                                                                    @r("workType") int workType);

    /**
     * punchSwitch is an int, not a boolean.
     */
    @m("/termial/office/punchcardphone/openAutoPunchCard")
    b_2<BaseRespone> openAutoPunchCard(@r("punchSwitch") int punchSwitch);

    /**
     * Same CustomerInfo type as saveCustomer, sent to the update path.
     */
    @m("/termial/office/customer/update")
    b_2<BaseRespone> updateCustomer(@a_2 CustomerInfo customerInfo);

    @m("/termial/office/education/noticeDetail")
   b_2<CourseNoticeDetailRespone> getCourseNoticeDetail(@r("id") String id);

    /**
     * myOther is an int that selects the list together with the paging values.
     */
    @m("/termial/office/report/list")
    b_2<ReportListRespone> getReportList(@r("myOther") int myOther,
                                          @r("pageNum") int pageNum,
                                          @r("pageSize") int pageSize);

    /**
     * companyId goes out under the key "id". getSignHistoryList uses the same key for its own id,
     * and the two differ only in path prefix.
     */
    @m("/termial/office/entryRegister/selectHistoryList")
    b_2<ShareHrHistoryListRespone> getShareHrHistoryList(@r("pageNum") int pageNum,
                                                          @r("pageSize") int pageSize,
                                                          @r("id") String companyId);

    /**
     * Sign-flow twin of getShareHrHistoryList. The argument order is pageNum, pageSize, then id.
     */
    @m("/termial/office/sign/entryRegister/selectHistoryList")
    b_2<ShareHrHistoryListRespone> getSignHistoryList(@r("pageNum") int pageNum,
                                                       @r("pageSize") int pageSize,
                                                       @r("id") String id);

    /**
     * Paging comes first here, then areaId and curriculumType. getKinderGartensPostList puts
     * paging last, so positional arguments do not carry over between the two.
     */
    @m("/termial/kindergartens/post/getAllTopicList")
    b_2<KinderGartensGetAllTopicListRespone> getKinderGartensAllTopicList(@r("pageNum") int pageNum,
                                                                           @r("pageSize") int pageSize,
                                                                           @r("areaId") String areaId,
                                                                           @r("curriculumType") int curriculumType);

    @m("/termial/kindergartens/post/getReplyList")
   b_2<KinderGartensCommentListRespone> getKinderGartensReplyList(@r("eventId") String eventId,
                                                                   @r("pageNum") int pageNum,
                                                                   @r("pageSize") int pageSize);

    /**
     * 删除快速回复内容
     *
     * @param id     快速回复id
     * @param userId 用户id
     */
    @m("/terminal/office/speedyContent/del")
    b_2<BaseRespone> deleteQuickView(@r("id") String id,
                                              @r("userId") String userId);

    /**
     * 获取用户的客户列表
     *
     * @param userId 用户id
     */
    @m("/termial/office/customer")
    b_2<CustomerListRespone> getCustomerList(@r("userId") String userId,
                                                      @r("companyId") String companyId,
                                                      @r("pageNum") int pageNum,
                                                      @r("pageSize") int pageSize);

    /**
     * Takes the "code" value and the password together in one call. The code is checked on its own
     * by checkSecondPwdCode.
     */
    @m("/termial/office/user/secondpwd/setPwd")
    b_2<BaseRespone> setSecondPwd(@r("type") String type,
                                           @r("code") String code,
                                           @r("pwdType") int pwdType,
                                           @r("secondPwd") String secondPwd);

    /**
     * Sign-flow verification adds agreeConId to flowId and authCode. The certification variant
     * sends only the first two.
     */
    @m("/termial/office/sign/entryRegister/verifyAuthCode")
    b_2<BaseRespone> verifySignAuthCode(@r("flowId") String flowId,
                                                 @r("authCode") String authCode,
                                                 @r("agreeConId") String agreeConId);

    /**
     * Sends the same four keys as sendSignAuthCode, which adds agreeConId.
     */
    @m("/termial/office/certification/sendAuthCode")
    b_2<StringEntryRespone> sendCertificationAuthCode(@r("certificateCode") String certificateCode,
                                                               @r("name") String name,
                                                               @r("bankCardNo") String bankCardNo,
                                                               @r("mobilePhone") String mobilePhone);

    /**
     * Certification fields plus agreeConId. The same agreeConId is passed again to
     * verifySignAuthCode.
     */
    @m("/termial/office/sign/entryRegister/sendAuthCode")
    b_2<StringEntryRespone> sendSignAuthCode(@r("certificateCode") String certificateCode,
                                                      @r("name") String name,
                                                      @r("bankCardNo") String bankCardNo,
                                                      @r("mobilePhone") String mobilePhone,
                                                      @r("agreeConId") String agreeConId);

    /**
     * Map-based, so the caller builds the keys.
     */
    @j
    @m("/termial/office/notice/save")
    b_2<BaseRespone> saveNotice(@p HashMap<String, z> params);

    /**
     * No arguments. The "/entryRegister" list, getFindCompanyList, takes a request body and
     * returns a different type.
     */
    @m("/termial/office/sign/entryRegister/findCompanyList")
    b_2<CertFindComanyListRespone> getCertCompanyList();

}
