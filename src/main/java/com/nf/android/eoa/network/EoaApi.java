/*
 * Declares the client side of an HTTP backend as a Retrofit service interface, which
 * Retrofit.create turns into an object whose methods each build one POST request to the annotated
 * path. Arguments reach the server in one of three ways: @Query values added to the URL, a single
 * @Body object run through the converter configured on the Retrofit instance, or @PartMap entries
 * sent as multipart form parts. Each method returns a Call that sends nothing until execute or
 * enqueue is invoked, and the response body is converted into the method's declared response
 * class. The interface holds no state of its own. Its endpoints cover approvals, attendance
 * punching, customers, onboarding records, contract signing, courses and forum posts.
 */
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

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import java.util.HashMap;

import okhttp3.RequestBody;

public interface EoaApi {

    /**
     * 校验二维码是否合法
     *
     * @param params
     */
    @POST("/termial/office/verifyQrCode/verifyQrCode")
   Call<FindCompanyListRespone> verifyQrCode(@Query("params") String params);

    /**
     * 取消审批
     *
     * @param dataType:数据类型: 值为应用跟审批类别一致
     * @param dataId:数据ID
     */
    @POST("/termial/office/approval/cancel")
    Call<BaseRespone> cancelApproval(@Query("dataType") int dataType,
                                             @Query("dataId") String dataId);

    /**
     * 查看通告列表
     *
     * @param pageNum
     * @param pageSize
     */
    @POST("/termial/office/notice/list")
    Call<NoticeListRespone> getNoticeList(@Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);


    /**
     * 驳回审批
     *
     * @param dataType:数据类型: 值为应用跟审批类别一致
     * @param dataId:数据ID
     * @param approvalRemark:审批内容
     */
    @POST("/termial/office/approval/reject")
    Call<BaseRespone> rejectApproval(@Query("dataType") int dataType,
                                             @Query("dataId") String dataId,
                                             @Query("approvalRemark") String approvalRemark);


    /**
     * 获取白名单
     */
    @POST("/termial/office/worktable/getWhiteList")
    Call<AttendanceRuleRespone> getAttendanceWhiteList(@Body BaseRequestBean bean);

    /**
     * 获取详情
     *
     * @param bean 报销id
     */
    @POST("/termial/office/baoxiao/detail")
    Call<ReimburseDetailRespone> getReimburseDetail(@Body IDRequest bean);

    /**
     * Approves the item identified by the same dataType and dataId pair that cancelApproval and
     * rejectApproval take. approvalRemark travels in the URL query, so it is percent-encoded
     * rather than sent as a body.
     */
    @POST("/termial/office/approval/pass")
    Call<BaseRespone> approvePass(@Query("dataType") int dataType,
                                          @Query("dataId") String dataId,
                                          @Query("approvalRemark") String approvalRemark);

    /**
     * Takes the same three values as approvePass plus trialUserId, all as query parameters. A null
     * remark or trialUserId is simply omitted from the URL instead of failing.
     */
    @POST("/termial/office/approval/transferredtrial")
    Call<BaseRespone> transferApproval(@Query("dataType") int dataType,
                                               @Query("dataId") String dataId,
                                               @Query("approvalRemark") String approvalRemark,
                                               @Query("trialUserId") String trialUserId);

    /**
     * 新增或修改考勤规则
     *
     * @param addOrUpdateAttendanceRequest 考勤规则Bean
     */
    @POST("/termial/office/worktable/save")
    Call<BaseRespone> saveAttendanceWorkTable(@Body AddOrUpdateAttendanceRequest addOrUpdateAttendanceRequest);

    /**
     * The whole ApprovalForMeRequest is the request body. The reply is parsed into
     * ApprovalForMeRespone.
     */
    @POST("/termial/office/approval/forMeApprovalList")
    Call<ApprovalForMeRespone> getApprovalForMeList(@Body ApprovalForMeRequest approvalForMeRequest);

    /**
     * Reads the list of attendance rule tables into AddOrUpdateAttendanceRespone.
     * saveAttendanceWorkTable writes to the same worktable branch but returns only a BaseRespone.
     */
    @POST("/termial/office/worktable/list")
    Call<AddOrUpdateAttendanceRespone> getAttendanceWorkTableList(@Body BaseRequestBean requestBean);

    /**
     * Saves a punch from the phone and returns a DailyAttendanceRespone. The out-of-office
     * variant, saveOutAttendance, returns only a BaseRespone.
     */
    @POST("/termial/office/punchcardphone/save")
    Call<DailyAttendanceRespone> saveDailyAttendance(@Body DailyAttendanceRequest dailyAttendanceRequest);

    /**
     * The body is a DeleteAttendanceRuleRequest, posted to the worktable del path.
     */
    @POST("/termial/office/worktable/del")
    Call<BaseRespone> deleteAttendanceRule(@Body DeleteAttendanceRuleRequest dailyAttendanceRequest);

    /**
     * Sends a GetHolidayRequest body and parses the reply into GetHolidayRespone.
     */
    @POST("/termial/office/worktable/getHoliday")
    Call<GetHolidayRespone> getHolidays(@Body GetHolidayRequest dailyAttendanceRequest);

    /**
     * Takes the same IDRequest body as getReimburseDetail; only the path and the response class
     * differ.
     */
    @POST("/termial/office/leave/detail")
    Call<VacationDetailRespone> getVacationDetail(@Body IDRequest idRequest);

    /**
     * Posts the whole OrderRequest to the coupon branch. judgeCourseOrder, by contrast, sends just
     * a courseId to the order branch and gets an integer entry back.
     */
    @POST("/termial/office/education/coupon/submitOrder")
    Call<BaseRespone> submitCourseOrder(@Body OrderRequest orderRequest);

    /**
     * Returns the same AttendanceRecordRespone class as getPunchCalendar, but from the
     * findPunchCalendarOther path and with an OtherAttendanceRecordRequest body.
     */
    @POST("/termial/office/punchcardphone/findPunchCalendarOther")
    Call<AttendanceRecordRespone> getOtherAttendanceRecord(@Body OtherAttendanceRecordRequest otherAttendanceRecordRequest);

    /**
     * Out-of-office punch save, sent as an OutAttendanceRequest body.
     */
    @POST("/termial/office/punchcardphone/outsave")
    Call<BaseRespone> saveOutAttendance(@Body OutAttendanceRequest outAttendanceRequest);

    /**
     * Sends a RecentlyAdvisotyStudentRequest body to the kindergartens user branch.
     */
    @POST("/termial/kindergartens/user/recentlyAdvisoryStudents")
    Call<KinderGartensRecentlyAdvioseryRespone> getRecentlyAdvisoryStudents(@Body RecentlyAdvisotyStudentRequest request);

    /**
     * Writes the list that getAttendanceWhiteList reads back as an AttendanceRuleRespone.
     */
    @POST("/termial/office/worktable/whiteListSave")
    Call<BaseRespone> saveWhiteList(@Body SaveWhiteListRequest saveWhiteListRequest);

    /**
     * Shares its path and request class with getVacationApplyList. Choosing between the two only
     * decides whether the reply is parsed as ReimburseRespone or VacationRespone. The contents of
     * the VacationRequest body are therefore the only thing that differs on the wire between the
     * two calls.
     */
    @POST("/termial/office/approval/getApplyList")
    Call<ReimburseRespone> getReimburseApplyList(@Body VacationRequest vacationRequest);

    /**
     * The counterpart of getReimburseApplyList at the same path; the reply is parsed as
     * VacationRespone.
     */
    @POST("/termial/office/approval/getApplyList")
    Call<VacationRespone> getVacationApplyList(@Body VacationRequest vacationRequest);

    /**
     * Posts a ShareHrStaff body under the /sign/entryRegister branch. saveEntryStaff sends the
     * same body type to /entryRegister/save and both parse into ShareHRUpdateRespone. Calling the
     * wrong one therefore compiles and runs, but reaches the other branch.
     */
    @POST("/termial/office/sign/entryRegister/save")
    Call<ShareHRUpdateRespone> saveShareHrStaff(@Body ShareHrStaff request);

    /**
     * The sign-branch in-job update; updateEntryInJobStaff takes the same ShareHrStaff body for
     * the /entryRegister branch.
     */
    @POST("/termial/office/sign/entryRegister/inJobUpdate")
    Call<ShareHRUpdateRespone> updateSignInJobStaff(@Body ShareHrStaff request);

    @POST("/termial/office/worktable/self")
    Call<AttendanceMyRuleBean> getMyAttendanceRule(@Body BaseRespone requestBean);

    /**
     * The body here is a StringEntryRespone instance, converted and posted as the request.
     */
    @POST("/termial/office/punchcardphone/findPunchCalendar")
    Call<AttendanceRecordRespone> getPunchCalendar(@Body StringEntryRespone stringEntryRespone);

    /**
     * Sends a CustomerInfo body. updateCustomer posts the same class to the customer update path.
     */
    @POST("/termial/office/customer/save")
    Call<BaseRespone> saveCustomer(@Body CustomerInfo bean);

    /**
     * type is a String query value, and setSecondPwd takes it again together with the received
     * code.
     */
    @POST("/termial/office/user/secondpwd/sendCode")
    Call<BaseRespone> sendSecondPwdCode(@Query("type") String type);

    /**
     * type is an int, so it is always present in the query.
     */
    @POST("/termial/office/sign/entryRegister/getUserContractId")
    Call<UserContractRespone> getUserContractId(@Query("type") int type);

    /**
     * 提交合同信息
     * @param contractId
     * @param posX
     * @param posY
     * @param posType
     * @param key
     */
    @POST("/termial/office/sign/entryRegister/submitContract")
    Call<StringEntryRespone> submitContract(@Query("contractId") String contractId,
                                                    @Query("posX") float posX,
                                                    @Query("posY") float posY,
                                                    @Query("posType") int posType,
                                                    @Query("key") String key);

    /**
     * 获取入职和备案配置项
     * @param companyId
     * @param type
     */
    @POST("/termial/office/entryRegister/getFieldConfig")
    Call<ShareHRConfigDataListRespone> getShareHrFieldConfig(@Query("companyId") String companyId, @Query("type") int type);

    /**
     * 查看下级成员 用于客户分享
     *
     * @param userId
     */
    @POST("/termial/office/customer/querymysubmembers")
    Call<CustomerShareListRespone> getMySubMembers(@Query("userId")
                                                           String userId,
                                                   @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * condition is a String and is dropped from the URL when null. type, pageNum and pageSize are
     * ints and are always sent.
     */
    @POST("/termial/kindergartens/user/getUserList")
    Call<KinderGartensUserListRespone> getKinderGartensUserList(@Query("condition") String condition,
                                                                @Query("type") int type,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);


    /**
     * areaId and keyword are left out of the URL when null. The argument order here (areaId,
     * curriculumType, keyword, pageNum, pageSize) differs from getKinderGartensAllTopicList, so
     * positional calls must be matched to each method.
     */
    @POST("/termial/kindergartens/post/getPostList")
    Call<KinderGartensGetPostListRespone> getKinderGartensPostList(@Query("areaId") String areaId,
                                                                   @Query("curriculumType") int curriculumType,
                                                                   @Query("keyword") String keyword,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);


    /**
     * studyTime is a long, written into the URL in decimal; for example, 90000L becomes
     * studyTime=90000. The reply is the same CourseStudyStateRespone class that
     * getCourseStudyStatus returns.
     */
    @POST("/termial/office/education/course/recordStudyTime")
    Call<CourseStudyStateRespone> recordStudyTime(@Query("wareHistoryId") String wareHistoryId, @Query("studyTime") long studyTime, @Query("studyStatus") int studyStatus, @Query("isFirst") int isFirst);

    /**
     * 个人签署
     *
     * @param contractId
     * @param authCode
     */
    @POST("/termial/office/sign/entryRegister/doPersonalSign")
    Call<BaseRespone> doPersonalSign(@Query("contractId") String contractId,
                                             @Query("authCode") String authCode);

    /**
     * eventId and replyContent are Strings, while eventType is an int and is always sent.
     */
    @POST("/termial/office/reply/save")
    Call<BaseRespone> saveReply(@Query("eventId") String eventId,
                                        @Query("replyContent") String replyContent,
                                        @Query("eventType") int eventType);

    /**
     * 查看下级客户
     *
     * @param userId
     */
    @POST("/termial/office/customer/querymysubcuslist")
    Call<CustomerListRespone> getMySubCustomerList(@Query("userId")
                                                           String userId, @Query("myUserId") String myUserId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Kindergarten post replies add an int operation and an eventUserId to the eventId and
     * replyContent pair used by saveReply.
     */
    @POST("/termial/kindergartens/post/postReply")
  Call<BaseRespone> replyKinderGartenPost(@Query("eventId") String eventId,
                                          @Query("replyContent") String replyContent,
                                          @Query("operation") int operation,
                                          @Query("eventUserId") String eventUserId);

    /**
     * type, userId and content are all Strings, so any of them that is null is omitted from the
     * query rather than sent empty.
     */
    @POST("/terminal/office/speedyContent/save")
    Call<BaseRespone> saveQuickView(@Query("type") String type,
                                        @Query("userId") String userId,
                                        @Query("content") String content);

    /**
     * Every field, including mobile and idCard, is sent as a URL query parameter, not in a body.
     */
    @POST("/termial/office/sign/entryRegister/saveWaitEntry")
  Call<BaseRespone> saveWaitEntry(@Query("companyId") String companyId,
                                  @Query("mobile") String mobile,
                                  @Query("userName") String userName,
                                  @Query("idCard") String idCard);

    /**
     * Five String query values; any that are null are left out of the URL.
     */
    @POST("/termial/office/customer/cus_user")
    Call<BaseRespone> bindCustomerUser(@Query("cusId") String cusId,
                                               @Query("userId") String userId,
                                               @Query("userName") String userName,
                                               @Query("visiableId") String visiableId,
                                               @Query("visiableName") String visiableName);


    /**
     * Each map entry becomes one multipart part, named by its key, with content and media type
     * taken from its RequestBody. A null map, key or value makes the Call fail before sending.
     * Parts follow the map's iteration order, which HashMap does not fix.
     */
    @Multipart
    @POST("/termial/office/punchcardphone/saveSupplement")
    Call<BaseRespone> saveSupplement(@PartMap HashMap<String, RequestBody> params);

    /**
     * Takes no arguments; Retrofit still sends the POST, with an empty body.
     */
    @POST("/termial/kindergartens/user/getCourseList")
  Call<KinderGartensGetCourseListRespone> getKinderGartensCourseList();

    /**
     * The sign-branch detail needs only type. getEntryCompanyDetail also takes a companyId, and
     * both parse into ShareHRCompanyDetailRespone.
     */
    @POST("/termial/office/sign/entryRegister/findDetail")
    Call<ShareHRCompanyDetailRespone> getShareHrCompanyDetail(@Query("type") int type);

    /**
     * The /entryRegister counterpart of getShareHrCompanyDetail.
     */
    @POST("/termial/office/entryRegister/findDetail")
    Call<ShareHRCompanyDetailRespone> getEntryCompanyDetail(@Query("companyId") String companyId, @Query("type") int type);

    /**
     * Both cusId and userId go in the query; if either is null it is omitted.
     */
    @POST("/termial/office/customer/cus_del")
    Call<BaseRespone> deleteCustomer(@Query("cusId") String cusId, @Query("userId") String userId);

    /**
     * Paged list whose entries getCourseNoticeDetail opens by id.
     */
    @POST("/termial/office/education/noticeList")
    Call<CourseNoticeListRespone> getCourseNoticeList(@Query("pageNum") int pageNum,
                                                      @Query("pageSize") int pageSize);

    /**
     * getDepartmentVersion posts the same kind of body to the version path and returns a
     * StringEntryRespone.
     */
    @POST("/termial/office/dep/list/treeList")
    Call<NewContactRespone> getDepartmentTree(@Body BaseRequestBean baseRequestBean);

    /**
     * Same ShareHrStaff body as updateSignInJobStaff, but aimed at the /entryRegister branch.
     */
    @POST("/termial/office/entryRegister/inJobUpdate")
    Call<ShareHRUpdateRespone> updateEntryInJobStaff(@Body ShareHrStaff request);

    /**
     * Sign-branch lookup by id; getEntryDetailById is the /entryRegister equivalent with the same
     * response class.
     */
    @POST("/termial/office/sign/entryRegister/findDetailById")
    Call<ShareHRCompanyDetailRespone> getSignCompanyDetailById(@Query("id") String id);

    /**
     * id and the int sourse are both sent as query parameters.
     */
    @POST("/termial/office/education/course/courseDetail")
    Call<EducationCourseRespone> getCourseDetail(@Query("id") String id, @Query("sourse") int sourse);

    /**
     * Takes paging values as well as eventId and returns an EventReadRespone.
     */
    @POST("/termial/office/event/reading")
    Call<EventReadRespone> markEventRead(@Query("eventId") String eventId,
                                         @Query("pageNum") int pageNum,
                                         @Query("pageSize") int pageSize);

    /**
     * companyId and userId are sent as query strings and omitted when null.
     */
    @POST("/termial/office/customer/version")
  Call<CustomerDBVersionRespone> getCustomerDbVersion(@Query("companyId") String companyId,
                                                      @Query("userId") String userId);

    /**
     * condition filters the paged list and is omitted when null.
     */
    @POST("/terminal/office/speedyContent/findList")
    Call<QuickViewsListRespone> getQuickViewList(@Query("userId") String userId,
                                                 @Query("condition") String condition,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);

    /**
     * Multipart post built from the map under the same rules as saveSupplement.
     */
    @Multipart
    @POST("/termial/kindergartens/post/sendPost")
   Call<BaseRespone> sendKinderGartenPost(@PartMap HashMap<String, RequestBody> params);

    /**
     * 查看新消息数量
     */
    @POST("/termial/office/todo/new/count")
    Call<NewsCountRespone> getNewsCount();

    /**
     * Takes a BaseRequestBean body like getDepartmentTree, but the reply is a single
     * StringEntryRespone.
     */
    @POST("/termial/office/dep/list/version")
    Call<StringEntryRespone> getDepartmentVersion(@Body BaseRequestBean baseRequestBean);

    /**
     * 保存入职档案
     * @param request
     */
    @POST("/termial/office/entryRegister/save")
    Call<ShareHRUpdateRespone> saveEntryStaff(@Body ShareHrStaff request);

    /**
     * 判断是否填写过入职档案
     * @param companyId
     */
    @POST("/termial/office/entryRegister/isEntry")
    Call<BaseRespone> checkIsEntry(@Query("companyId") String companyId);

    /**
     * stickStatus is an int, so a value is always sent.
     */
    @POST("/termial/kindergartens/post/setTop")
   Call<BaseRespone> setPostTop(@Query("id") String id, @Query("stickStatus") int stickStatus);

    /**
     * Paged comments for one courseId. publishCourseComment and deleteCourseComment change the
     * same list.
     */
    @POST("/termial/office/education/course/getCommentsList")
Call<EducationCommentListRespone> getCourseCommentsList(@Query("courseId") String courseId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 拒绝签署
     * @param contractId
     * @param errorMessage
     */
    @POST("/termial/office/sign/entryRegister/refuseSign")
    Call<StringEntryRespone> refuseSign(@Query("contractId") String contractId,
                                                @Query("errorMessage") String errorMessage);

    /**
     * Sign-branch upload; uploadEntryFile posts an identical map to the /entryRegister branch.
     */
    @Multipart
    @POST("/termial/office/sign/entryRegister/uploadFile")
    Call<BaseRespone> uploadSignFile(@PartMap HashMap<String, RequestBody> params);

    /**
     * 查看是否开通灵活用工
     */
    @POST("/termial/office/certification/whetherFlexibleAuth")
    Call<CertWhetherFlexbleAuthRespone> checkFlexibleAuth();

    /**
     *  获取档案列表数据
     */
    @POST("/termial/office/entryRegister/findCompanyList")
    Call<FindCompanyListRespone> getFindCompanyList(@Body BaseRequestBean requestBean);

    /**
     * 查看用户是否已签署
     * @param contractId
     */
    @POST("/termial/office/sign/entryRegister/getUserAlreadySign")
    Call<StringEntryRespone> getUserAlreadySigned(@Query("contractId") String contractId);

    /**
     * contractId and mailNum are both sent as query strings.
     */
    @POST("/termial/office/sign/entryRegister/sendMail")
    Call<StringEntryRespone> sendContractMail(@Query("contractId") String contractId, @Query("mailNum") String mailNum);

    /**
     * The leave request travels as multipart parts from the map, unlike getVacationDetail, which
     * uses an IDRequest body.
     */
    @Multipart
    @POST("/termial/office/leave/save")
    Call<BaseRespone> saveLeave(@PartMap HashMap<String, RequestBody> params);

    /**
     * No arguments; the reply is parsed as TeacherCertificationIndexRespone.
     */
    @POST("/termial/kindergartens/user/getUserInfo")
   Call<TeacherCertificationIndexRespone> getKinderGartensUserInfo();

    /**
     * 获取历史签署记录
     * @param contractId
     */
    @POST("/termial/office/sign/entryRegister/getHistoryImg")
    Call<StringEntryRespone> getSignHistoryImage(@Query("id") String contractId);

    /**
     * The Java parameter reply is sent under the key replyContent; the annotation value, not the
     * parameter name, decides what the server receives.
     */
    @POST("/termial/office/education/course/publishComment")
    Call<StringEntryRespone> publishCourseComment(@Query("replyContent") String reply, @Query("courseId") String courseId);

    /**
     * Multipart save. getReportDetail and getReportList read reports back through query
     * parameters.
     */
    @Multipart
    @POST("/termial/office/report/save")
    Call<BaseRespone> saveReport(@PartMap HashMap<String, RequestBody> params);

    /**
     * Sign-branch newest files; getEntryNewestFileList returns the same class from the
     * /entryRegister branch.
     */
    @POST("/termial/office/sign/entryRegister/selectNewestFileList")
    Call<shareHRNewestFileListRespone> getSignNewestFileList();

    /**
     * Entry-branch revocation by id; revokeSignContract does the same on the /sign/entryRegister
     * branch.
     */
    @POST("/termial/office/entryRegister/revocation")
    Call<BaseRespone> revokeEntry(@Query("id") String id);

    /**
     * courseHistoryId is also the key that getCourseStudyStatus takes.
     */
    @POST("/termial/office/education/course/courseCatalogue")
    Call<CourseCatalogue> getCourseCatalogue(@Query("courseId") String courseId, @Query("courseHistoryId") String courseHistoryId);

    /**
     * Same map rules as uploadSignFile, but sent to the /entryRegister path.
     */
    @Multipart
    @POST("/termial/office/entryRegister/uploadFile")
    Call<BaseRespone> uploadEntryFile(@PartMap HashMap<String, RequestBody> params);

    @POST("/termial/kindergartens/user/getUserUnReadNum")
    Call<IntEntryRespone> getUnreadNum();

    /**
     * studyTime is a String here, unlike the long used by recordStudyTime, so the caller formats
     * the value before sending it.
     */
    @POST("/termial/kindergartens/user/updateStudyTime")
   Call<BaseRespone> updateStudyTime(@Query("studyTime") String studyTime);

    /**
     * 认证验证码校验
     * @param thirdId
     * @param authCode
     */
    @POST("/termial/office/certification/verifyAuthCode")
    Call<BaseRespone> verifyCertificationAuthCode(@Query("flowId") String thirdId,
                                                          @Query("authCode") String authCode);

    /**
     * Multipart reimbursement save; getReimburseDetail reads one back with an IDRequest body.
     */
    @Multipart
    @POST("/termial/office/baoxiao/save")
    Call<BaseRespone> saveReimburse(@PartMap HashMap<String, RequestBody> params);

    /**
     * The /entryRegister counterpart of getSignNewestFileList.
     */
    @POST("/termial/office/entryRegister/selectNewestFileList")
    Call<shareHRNewestFileListRespone> getEntryNewestFileList();

    /**
     * Deletes a kindergarten post by id from the query.
     */
    @POST("/termial/kindergartens/post/deletePost")
   Call<BaseRespone> deletePost(@Query("id") String id);

    /**
     * 加密串
     */
    @POST("/phone/login/getRsa")
    Call<RSAKeyResponse> getRsaKey();

    /**
     * No arguments; the time value comes back inside a StringEntryRespone.
     */
    @POST("/termial/office/worktable/getCurrentTimeMillis")
    Call<StringEntryRespone> getCurrentTimeMillis();

    /**
     * 判断是否可以提交订单
     *
     * @param courseId
     */
    @POST("/termial/office/education/order/judgeOrder")
    Call<IntegerEntryRespone> judgeCourseOrder(@Query("courseId") String courseId);

    /**
     * No arguments; the reply is parsed as TodayAttendanceRespone.
     */
    @POST("/termial/office/punchcardphone/findTodayAttendance")
    Call<TodayAttendanceRespone> getTodayAttendance();

    /**
     * 员工撤销
     * @param id
     */
    @POST("/termial/office/sign/entryRegister/revocation")
    Call<BaseRespone> revokeSignContract(@Query("id") String id);

    /**
     * Shares the CourseStudyStateRespone class with recordStudyTime.
     */
    @POST("/termial/office/education/course/getStudyCourseStatus")
    Call<CourseStudyStateRespone> getCourseStudyStatus(@Query("courseHistoryId") String courseHistoryId);

    /**
     * cusId is the same query key used by deleteCustomer, bindCustomerUser and
     * getCustomerComments.
     */
    @POST(" /termial/office/customer/getCustomer")
    Call<CustomerDetailRespone> getCustomerDetail(@Query("cusId") String cusId);

    /**
     * Removes one course comment by id.
     */
    @POST("/termial/office/education/course/delComments")
    Call<StringEntryRespone> deleteCourseComment(@Query("id") String id);

    /**
     * Reads one post by id; its replies come from getKinderGartensReplyList, keyed by eventId.
     */
    @POST("/termial/kindergartens/post/getPostDetail")
    Call<KinderGartensTopicDetailRespone> getPostDetail(@Query("id") String id);

    /**
     * attendanceDay is a String query value. getAttendanceDetailedList takes the same day together
     * with attendanceType and workType.
     */
    @POST("/termial/office/punchcardphone/attendanceStatistics")
    Call<AttendanceStatisticsRespone> getAttendanceStatistics(@Query("attendanceDay") String attendanceDay);

    /**
     * Returns the comment list for one cusId.
     */
    @POST("/termial/office/customer/comment_list")
    Call<CustomerContactListRespone> getCustomerComments(@Query("cusId") String cusId);

    /**
     * 获取历史签署记录
     * @param id
     */
    @POST("/termial/office/entryRegister/getHistoryImg")
    Call<StringEntryRespone> getEntryHistoryImage(@Query("id") String id);

    /**
     * 工作日志详情
     *
     * @param id 日志Id
     */
    @POST("/termial/office/report/detail")
    Call<ReportDetailRespone> getReportDetail(@Query("id") String id);

    /**
     * Entry-branch lookup by id, mirroring getSignCompanyDetailById.
     */
    @POST("/termial/office/entryRegister/findDetailById")
    Call<ShareHRCompanyDetailRespone> getEntryDetailById(@Query("id") String id);

    /**
     * Reads one supplement record by id into AttendanceApplyDetailRespone.
     */
    @POST("/termial/office/punchcardphone/showSupplement")
    Call<AttendanceApplyDetailRespone> getSupplementDetail(@Query("id") String id);

    /**
     * Requests a code for one contractId; doPersonalSign takes a contractId together with an
     * authCode.
     */
    @POST("/termial/office/sign/entryRegister/sendContractAuthCode")
    Call<StringEntryRespone> sendContractAuthCode(@Query("contractId") String contractId);

    /**
     * Checks a code on its own. setSecondPwd takes a code together with the new password.
     */
    @POST("/termial/office/user/secondpwd/checkCode")
    Call<BaseRespone> checkSecondPwdCode(@Query("code") String code);

    /**
     * Reads one notice by id into NoticeDetailRespone.
     */
    @POST("/termial/office/notice/detail")
    Call<NoticeDetailRespone> getNoticeDetail(@Query("id") String id);

    /**
     * The Java parameter replyId is sent under the key id.
     */
    @POST("/termial/kindergartens/post/deleteReply")
  Call<BaseRespone> deleteKinderGartenReply(@Query("id") String replyId);

    /**
     * secondPwd is placed in the URL query exactly as passed, apart from percent-encoding. pwdType
     * is an int and is always sent.
     */
    @POST("/termial/office/user/secondpwd/checkSecondPwd")
    Call<BaseRespone> checkSecondPwd(@Query("pwdType") int pwdType,
                                             @Query("secondPwd") String secondPwd);

    /**
     * Two int filters and one String day; a null day is omitted while both ints are always sent.
     */
    @POST("/termial/office/punchcardphone/findAttendanceDetailedList")
  Call<AttendanceStatisticsDetailRespone> getAttendanceDetailedList(@Query("attendanceType") int attendanceType,
                                                                    @Query("attendanceDay") String attendanceDay,
                                                                    @Query("workType") int workType);

    /**
     * punchSwitch is an int query value, so a value is always sent.
     */
    @POST("/termial/office/punchcardphone/openAutoPunchCard")
    Call<BaseRespone> openAutoPunchCard(@Query("punchSwitch") int punchSwitch);

    /**
     * Uses the same CustomerInfo body class as saveCustomer.
     */
    @POST("/termial/office/customer/update")
    Call<BaseRespone> updateCustomer(@Body CustomerInfo customerInfo);

    /**
     * Opens one course notice listed by getCourseNoticeList.
     */
    @POST("/termial/office/education/noticeDetail")
   Call<CourseNoticeDetailRespone> getCourseNoticeDetail(@Query("id") String id);

    /**
     * myOther is an int and is always sent, along with the paging values.
     */
    @POST("/termial/office/report/list")
    Call<ReportListRespone> getReportList(@Query("myOther") int myOther,
                                          @Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize);

    /**
     * The Java parameter companyId is sent under the key id.
     */
    @POST("/termial/office/entryRegister/selectHistoryList")
    Call<ShareHrHistoryListRespone> getShareHrHistoryList(@Query("pageNum") int pageNum,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("id") String companyId);

    /**
     * Same shape as getShareHrHistoryList, but on the /sign/entryRegister branch.
     */
    @POST("/termial/office/sign/entryRegister/selectHistoryList")
    Call<ShareHrHistoryListRespone> getSignHistoryList(@Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("id") String id);

    /**
     * Arguments run pageNum, pageSize, areaId, curriculumType, which is not the order used by
     * getKinderGartensPostList.
     */
    @POST("/termial/kindergartens/post/getAllTopicList")
    Call<KinderGartensGetAllTopicListRespone> getKinderGartensAllTopicList(@Query("pageNum") int pageNum,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("areaId") String areaId,
                                                                           @Query("curriculumType") int curriculumType);

    /**
     * Paged replies for one eventId.
     */
    @POST("/termial/kindergartens/post/getReplyList")
   Call<KinderGartensCommentListRespone> getKinderGartensReplyList(@Query("eventId") String eventId,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);

    /**
     * 删除快速回复内容
     *
     * @param id     快速回复id
     * @param userId 用户id
     */
    @POST("/terminal/office/speedyContent/del")
    Call<BaseRespone> deleteQuickView(@Query("id") String id,
                                              @Query("userId") String userId);

    /**
     * 获取用户的客户列表
     *
     * @param userId 用户id
     */
    @POST("/termial/office/customer")
    Call<CustomerListRespone> getCustomerList(@Query("userId") String userId,
                                                      @Query("companyId") String companyId,
                                                      @Query("pageNum") int pageNum,
                                                      @Query("pageSize") int pageSize);

    /**
     * All four values go in the query, including secondPwd, and a null String among them is
     * omitted.
     */
    @POST("/termial/office/user/secondpwd/setPwd")
    Call<BaseRespone> setSecondPwd(@Query("type") String type,
                                           @Query("code") String code,
                                           @Query("pwdType") int pwdType,
                                           @Query("secondPwd") String secondPwd);

    /**
     * Sign-branch verification takes agreeConId in addition to flowId and authCode.
     * verifyCertificationAuthCode omits it and sends its thirdId argument under flowId.
     */
    @POST("/termial/office/sign/entryRegister/verifyAuthCode")
    Call<BaseRespone> verifySignAuthCode(@Query("flowId") String flowId,
                                                 @Query("authCode") String authCode,
                                                 @Query("agreeConId") String agreeConId);

    /**
     * Sends identity and bank card fields as query strings. sendSignAuthCode takes the same four
     * plus agreeConId.
     */
    @POST("/termial/office/certification/sendAuthCode")
    Call<StringEntryRespone> sendCertificationAuthCode(@Query("certificateCode") String certificateCode,
                                                               @Query("name") String name,
                                                               @Query("bankCardNo") String bankCardNo,
                                                               @Query("mobilePhone") String mobilePhone);

    /**
     * The sign-branch variant of sendCertificationAuthCode, with agreeConId added.
     */
    @POST("/termial/office/sign/entryRegister/sendAuthCode")
    Call<StringEntryRespone> sendSignAuthCode(@Query("certificateCode") String certificateCode,
                                                      @Query("name") String name,
                                                      @Query("bankCardNo") String bankCardNo,
                                                      @Query("mobilePhone") String mobilePhone,
                                                      @Query("agreeConId") String agreeConId);

    /**
     * Multipart notice save under the same map rules as saveSupplement.
     */
    @Multipart
    @POST("/termial/office/notice/save")
    Call<BaseRespone> saveNotice(@PartMap HashMap<String, RequestBody> params);

    /**
     * Takes no arguments. getFindCompanyList reaches /entryRegister/findCompanyList with a
     * BaseRequestBean body and parses into a different response class.
     */
    @POST("/termial/office/sign/entryRegister/findCompanyList")
    Call<CertFindComanyListRespone> getCertCompanyList();

}
