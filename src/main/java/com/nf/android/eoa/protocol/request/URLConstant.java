/*
 * Holds the addresses the app requests: two base hosts, one full file-preview address, and a long
 * list of endpoint paths that each begin with a slash and carry no host. Callers read the static
 * fields directly; nothing here joins a path to a host. Fields marked final are compile-time
 * constants that Java copies into each calling class. The others can be reassigned by any code at
 * run time, so readers see whichever value was stored last. Every value is a plain literal with no
 * building or checking, so a path is only as right as its spelling.
 */
package com.nf.android.eoa.protocol.request;

/**
 * Only static fields, no methods and no state beyond them; URL paths are case-sensitive, so
 * capitals inside a path, as in BusinessHandle, are part of the route.
 */
public class URLConstant {
	/**
	 * Not final, so callers read the current value on each access rather than a copy fixed when
	 * they were compiled. It has no trailing slash while every endpoint path starts with one, so
	 * plain concatenation gives exactly one slash between host and path.
	 */
	public static String BASE_URL = "https://app.example";
	/**
	 * Holds the same value as BASE_URL but is a separate field, so reassigning one leaves the
	 * other unchanged.
	 */
	public static String BASE_H5_URL = "https://app.example";
	/**
	 * A final String set from a literal is a compile-time constant: callers get the text copied in
	 * when they compile, so editing it here takes effect in a caller only after that caller is
	 * recompiled too.
	 */
	public static final String GET_HOLIDAY = "/termial/office/worktable/getHoliday";

	/**
	 * Starts with /connect rather than the /termial root used by most entries, and is not final,
	 * so other code may overwrite it.
	 */
	public static String UPDATE_URL = "/connect/phone/office/getversion";

	/**
	 * Starts with /phone, the same root as the registration, password-reset, company-exit and
	 * public-key entries further down, not the /termial root most entries use.
	 */
	public static String PHONE_LOGIN = "/phone/login/login";

	public static String QUERY_USER_INFO = "/termial/office/user/queryUserDetail";

	/**
	 * Shares the /termial/office/dep/list prefix with DEP_LIST_NEWS; both are final, while the
	 * other department paths such as SET_USER_TO_DEP and SET_DEP_MANAGER are reassignable.
	 */
	public static final String DEP_VERSION_NEW = "/termial/office/dep/list/version";

	public static final String DEP_LIST_NEWS = "/termial/office/dep/list/treeList";

	public static String ADD_DEPARRMENT = "/termial/office/dep/save";

	public static final String TASK_LIST = "/termial/office/task/list";

	public static final String BACKLOG_COUNT = "/termial/office/todo/new/count";

	public static final String NOTICE_LIST = "/termial/office/notice/list";

	public static final String NOTICE_DETAIL = "/termial/office/notice/detail";

	public static final String SAVE_NOTICE = "/termial/office/notice/save";

	public static String NEWS_DETAILS = "/termial/office/news/details";

	public static final String EDUCATION_NOTICE_LIST = "/termial/office/education/noticeList";

	public static final String EDUCATION_NOTICE_DETAIL = "/termial/office/education/noticeDetail";

	public static final String EDUCATION_COURSEDETAIL = "/termial/office/education/course/courseDetail";

	public static final String EDUCATION_CATALOGUE = "/termial/office/education/course/courseCatalogue";

	public static final String JUDGE_ORDER = "/termial/office/education/order/judgeOrder";

	/**
	 * Lives under education/coupon rather than education/order like JUDGE_ORDER, so the two paths
	 * are not siblings even though their names pair up.
	 */
	public static final String SUBMIT_ORDER = "/termial/office/education/coupon/submitOrder";

	/**
	 * The only path under /payment; it shares no prefix with the education order paths above and
	 * is not final.
	 */
	public static String UNIFIED_ORDER = "/payment/payorder/unifiedOrder";

	/**
	 * This and the three comment paths below share the /termial/office/education/course prefix
	 * with the course detail and catalogue paths.
	 */
	public static final String EDUCATION_STUDY_PROGRESS = "/termial/office/education/course/recordStudyTime";

	public static final String EDUCATION_GET_STUDY_STATUS = "/termial/office/education/course/getStudyCourseStatus";

	public static final String EDUCATION_COMMENTS_LIST = "/termial/office/education/course/getCommentsList";

	public static final String EDUCATION_PUBLISH_COMMENT = "/termial/office/education/course/publishComment";

	public static final String EDUCATION_DEL_COMMENT = "/termial/office/education/course/delComments";

	public static final String REPORT_LIST = "/termial/office/report/list";

	public static final String REPORT_DETAIL = "/termial/office/report/detail";

	public static final String SAVE_REPORT = "/termial/office/report/save";

	/**
	 * The reply save path extends SELETE_REPLY by /save, so a prefix check against SELETE_REPLY
	 * also matches this one.
	 */
	public static final String ADD_REPLY = "/termial/office/reply/save";

	/**
	 * Equals the common prefix of every other customer path, so a test such as
	 * startsWith(CUSTOMER_LIST) also matches those, and CUSTOMER_DB_VERSION and ADD_CUSTOMER too.
	 */
	public static final String CUSTOMER_LIST = "/termial/office/customer";

	public static final String CUSTOMER_SHARED_LIST = "/termial/office/customer/querymysubcuslist";

	public static final String CUSTOMER_DETAIL = "/termial/office/customer/getCustomer";

	public static final String UPDATE_CUSTOMER = "/termial/office/customer/update";

	/**
	 * The customer paths mix naming styles (cus_user, cus_del, comment_list beside getCustomer and
	 * update); each is copied as the server spells it.
	 */
	public static final String SHARE_CUSTOMER = "/termial/office/customer/cus_user";

	public static final String CUSTOMER_SHARER_LIST = "/termial/office/customer/querymysubmembers";

	public static final String CUSTOMER_CONTACT_LIST = "/termial/office/customer/comment_list";

	public static final String DELETE_CUSTOMER = "/termial/office/customer/cus_del";

	/**
	 * The approval list, pass, reject, cancel and transfer paths all share
	 * /termial/office/approval.
	 */
	public static final String APPROVALING_LIST = "/termial/office/approval/getApprovalingList";

	public static final String APPROVAL_FORME_LIST = "/termial/office/approval/forMeApprovalList";

	public static final String APPROVAL_APPLY_LIST = "/termial/office/approval/getApplyList";

	public static final String APPROVAL_PASS = "/termial/office/approval/pass";

	public static final String APPROVAL_REJECT = "/termial/office/approval/reject";

	public static final String APPROVAL_CANCEL = "/termial/office/approval/cancel";

	public static final String APPROVAL_TRANSFER = "/termial/office/approval/transferredtrial";

	public static final String READED = "/termial/office/event/reading";

	/**
	 * Not final, unlike REIMBURSE_DETAIL and SAVE_REIMBURSE; the same split holds for LEAVE
	 * against VACATION_DETAIL and ADD_VACATION, so only the list paths can be swapped at run time.
	 */
	public static String REIMBURSE_LIST = "/termial/office/baoxiao/new";

	public static final String REIMBURSE_DETAIL = "/termial/office/baoxiao/detail";

	public static final String SAVE_REIMBURSE = "/termial/office/baoxiao/save";

	public static String LEAVE = "/termial/office/leave/new";

	public static final String VACATION_DETAIL = "/termial/office/leave/detail";

	/**
	 * Not final; the business routes below use the capitalized BusinessHandle segment, shared with
	 * BUSINESS_CALLBACK.
	 */
	public static String RIGISTER_BUSINESS = "/termial/office/registerBusiness/save";

	public static String ALL_BUSINESS_END = "/termial/office/BusinessHandle/getAllBusinssEndList";

	/**
	 * First segment is /terminal, not /termial; they are different routes, and
	 * FIND_QUICKVIEWS_LIST, DEL_QUICKVIEWS and CRASH_SAVE also use /terminal.
	 */
	public static final String ADD_QUICKVIEWS = "/terminal/office/speedyContent/save";

	public static final String ADD_VACATION = "/termial/office/leave/save";

	public static final String WORKTABLE_SELF = "/termial/office/worktable/self";

	public static final String ADD_CUSTOMER = "/termial/office/customer/save";

	public static final String FIND_QUICKVIEWS_LIST = "/terminal/office/speedyContent/findList";

	public static final String DEL_QUICKVIEWS = "/terminal/office/speedyContent/del";

	public static final String CUSTOMER_DB_VERSION = "/termial/office/customer/version";

	/**
	 * Attendance rule endpoints (list, save, del, white list) sit under worktable, while punching,
	 * supplements and statistics sit under punchcardphone.
	 */
	public static final String ATTENDANCE_RULE = "/termial/office/worktable/list";

	public static final String ATTENDANCE_RECORD = "/termial/office/punchcardphone/findPunchCalendar";

	/**
	 * Same punch calendar route as ATTENDANCE_RECORD with an Other suffix, as a separate endpoint.
	 */
	public static final String ATTENDANCE_RECORD_OTHER = "/termial/office/punchcardphone/findPunchCalendarOther";

	public static final String ADD_ATTENDANCE_RULE = "/termial/office/worktable/save";

	public static final String DELETE_RULE_BYID = "/termial/office/worktable/del";

	public static final String PUNCH_CARD_PHONE_SAVE = "/termial/office/punchcardphone/save";

	/**
	 * Outsave is a separate route from the plain punch save above, not a parameter of it.
	 */
	public static final String PUNCH_CARD_PHONE_OUT_SAVE = "/termial/office/punchcardphone/outsave";

	public static final String FIND_TODAY_ATTENDANCE = "/termial/office/punchcardphone/findTodayAttendance";

	public static final String ATTENDANCE_OPENAUTO_PUNCHCARD = "/termial/office/punchcardphone/openAutoPunchCard";

	public static final String SAVE_WHITE_LIST = "/termial/office/worktable/whiteListSave";

	public static final String GET_WHITE_LIST = "/termial/office/worktable/getWhiteList";

	public static final String ATTENDANCE_SAVE_SUPPLEMENT = "/termial/office/punchcardphone/saveSupplement";

	public static final String ATTENDANCE_SHOW_SUPPLEMENT = "/termial/office/punchcardphone/showSupplement";

	public static final String ATTENDANCE_STATISTICS = "/termial/office/punchcardphone/attendanceStatistics";

	public static final String ATTENDANCE_STATISTICS_DETAIL = "/termial/office/punchcardphone/findAttendanceDetailedList";

	/**
	 * The three certification paths sit under /termial/office/certification; the signing flow
	 * below has its own sendAuthCode and verifyAuthCode under sign/entryRegister.
	 */
	public static final String CERT_WHETHER_FLEXIBLE_AUTH = "/termial/office/certification/whetherFlexibleAuth";

	public static final String CERT_SEND_AUTH_CODE = "/termial/office/certification/sendAuthCode";

	public static final String CERT_VERIFY_AUTH_CODE = "/termial/office/certification/verifyAuthCode";

	public static final String GET_CURRENT_TIMEMILLIS = "/termial/office/worktable/getCurrentTimeMillis";

	/**
	 * The four secondpwd paths share /termial/office/user/secondpwd and differ only in their last
	 * segment.
	 */
	public static final String SEND_CODE = "/termial/office/user/secondpwd/sendCode";

	public static final String CHECK_CODE = "/termial/office/user/secondpwd/checkCode";

	public static final String SET_PWD = "/termial/office/user/secondpwd/setPwd";

	public static final String CHECK_SECOND_CODE = "/termial/office/user/secondpwd/checkSecondPwd";

	/**
	 * Uses the sign/entryRegister prefix of the electronic-signing block at the end of the class,
	 * although it is declared here.
	 */
	public static final String EL_SIGNATURE_SEND_EMAIL = "/termial/office/sign/entryRegister/sendMail";

	/**
	 * From here through KINDER_GARTENS_GET_ALL_TOPICLIST the paths use /termial/kindergartens
	 * instead of /termial/office, split into user and post groups.
	 */
	public static final String GET_USER_UNREAD_NUM = "/termial/kindergartens/user/getUserUnReadNum";

	public static final String KINDER_GARTENS_GET_POST_LIST = "/termial/kindergartens/post/getPostList";

	public static final String KINDER_GARTENS_GET_USER_INFO = "/termial/kindergartens/user/getUserInfo";

	public static final String KINDER_GARTENS_SEND_POST = "/termial/kindergartens/post/sendPost";

	public static final String KINDER_GARTENS_GET_POST_DETAIL = "/termial/kindergartens/post/getPostDetail";

	public static final String KINDER_GARTENS_SET_TOP = "/termial/kindergartens/post/setTop";

	public static final String KINDER_GARTENS_DELETE_POST = "/termial/kindergartens/post/deletePost";

	public static final String KINDER_GARTENS_GETREPLY_LIST = "/termial/kindergartens/post/getReplyList";

	public static final String KINDER_GARTENS_DELETE_REPLY = "/termial/kindergartens/post/deleteReply";

	public static final String KINDER_GARTENS_POST_REPLY = "/termial/kindergartens/post/postReply";

	public static final String KINDER_GARTENS_RECENTLYADVISORY = "/termial/kindergartens/user/recentlyAdvisory";

	public static final String KINDER_GARTENS_RECENTLYADVISORY_STUDENTS = "/termial/kindergartens/user/recentlyAdvisoryStudents";

	public static final String KINDER_GARTENS_GET_COURSE_LIST = "/termial/kindergartens/user/getCourseList";

	public static final String KINDER_GARTENS_USER_LIST = "/termial/kindergartens/user/getUserList";

	/**
	 * Under kindergartens/user, a different route from EDUCATION_STUDY_PROGRESS under
	 * office/education/course.
	 */
	public static final String UPDATE_STUDY_TIME = "/termial/kindergartens/user/updateStudyTime";

	public static final String KINDER_GARTENS_GET_ALL_TOPICLIST = "/termial/kindergartens/post/getAllTopicList";

	/**
	 * The SHARE_HR paths use /termial/office/entryRegister; ten of them have a counterpart with
	 * the same last segment under /termial/office/sign/entryRegister, for example findDetail and
	 * El_SIGNATURE_FIND_DETAIL, while getFieldConfig and isEntry have none.
	 */
	public static final String SHARE_HR_FIND_COMPANY_DETAIL = "/termial/office/entryRegister/findDetail";

	public static final String SHARE_HR_FIND_COMPANY_DETAIL_BYID = "/termial/office/entryRegister/findDetailById";

	public static final String SHARE_HR_GET_FIELD_CONFIG = "/termial/office/entryRegister/getFieldConfig";

	public static final String SHARE_HR_FIND_COMPANY_LIST = "/termial/office/entryRegister/findCompanyList";

	public static final String SHARE_HR_UPLOAD_FILE = "/termial/office/entryRegister/uploadFile";

	public static final String SHARE_HR_SAVE = "/termial/office/entryRegister/save";

	public static final String SHARE_HR_HISTORY_LIST = "/termial/office/entryRegister/selectHistoryList";

	public static final String SHARE_HR_UPDATE = "/termial/office/entryRegister/inJobUpdate";

	public static final String SHARE_HR_REVOCATION = "/termial/office/entryRegister/revocation";

	public static final String SHARE_HR_NEWEST_FILE_LIST = "/termial/office/entryRegister/selectNewestFileList";

	public static final String SHARE_HR_HISTORY_IMG_URL = "/termial/office/entryRegister/getHistoryImg";

	/**
	 * Despite the SHARE_HR name, this path sits under verifyQrCode, not entryRegister.
	 */
	public static final String SHARE_HR_VERIFY_QRCODE = "/termial/office/verifyQrCode/verifyQrCode";

	public static final String SHARE_HR_IS_ENTRY = "/termial/office/entryRegister/isEntry";

	/**
	 * 设置用户到部门
	 */
	public static String SET_USER_TO_DEP = "/termial/office/dep/setUserToDep";

	/**
	 * 移除用户到公共部门
	 */
	public static String REMOVE_USER = "/termial/office/dep/removeUserFromDep";

	/**
	 * 设置部门经理
	 */
	public static String SET_DEP_MANAGER = "/termial/office/dep/setDepManager";

	/**
	 * 设置业务员顺序
	 */
	public static String SET_BUSINESS_OF_GROUP = "/termial/office/user/setYewuyuanOfGroup";

	/**
	 * 删除用户
	 */
	public static String DEL_USER = "/termial/office/user/del";

	/**
	 * 注册
	 */
	public static String REGISTER = "/phone/reg/regNew";

	/**
	 * 设置验证码
	 */
	public static String CODER = "/phone/reg/setCoder";

	/**
	 * 检测验证码是否正确
	 */
	public static String CHECK_CODER = "/phone/reg/checkcode";
	/**
	 * 个人注册
	 */
	public static String PERSONAL_REGISTER = "/phone/reg/personreg";

	/**
	 * 检测个人用户是否可以创建公司
	 */
	public static String PERSONAL_CHECKREG = "/phone/reg/checkreg";

	/**
	 * 按条件重置密码 设置密码
	 */
	public static String FIND_PASSWORD = "/phone/office/password/updatePassword";

	/**
	 * 修改密码
	 */
	public static String MODIFY_PASSWORD = "/termial/office/user/updatePassword";

	/**
	 * 修改头像
	 */
	public static String INFO_HEAD_EDIT = "/termial/office/user/setHeader";

	/**
	 * 修改个人信息
	 */
	public static String INFO_EDIT = "/termial/office/user/userInfoEdit";

	/**
	 * 修改其他用户密码
	 */
	public static String MODIFY_OTHER_PASSWORD = "/termial/office/user/updateOtherPassword";

	/**
	 * 修改关联手机号码
	 */
	public static String MODIFY_PHONE = "/phone/office/password/updatePhone";

	/**
	 * 退出公司
	 */
	public static String LOGOUT_COMPANY = "/phone/office/password/outCompany";
	/**
	 * 查询本月工资
	 */
	public static String FIND_SALARY = "/termial/office/user/findsalary";
	/**
	 * 查询本月工资明细
	 */
	public static String FIND_SALARY_MONTH = "/termial/office/user/findsalarymonth";

	/**
	 * 查询年度工资
	 */
	public static String FIND_SALARY_YEAR = "/termial/office/user/findsalaryyear";

	/**
	 * Not final, unlike TASK_LIST and SUB_TASK_LIST; saving a task and saving its progress
	 * (UPDATE_TASK) are separate routes.
	 */
	public static String TASK_SAVE = "/termial/office/task/save";

	/**
	 * 修改任务进度
	 */
	public static String UPDATE_TASK = "/termial/office/task/taskProgressSave";
	/**
	 * Looks up a single task by id through the byId segment of the task routes.
	 */
	public static String TASK_RECORD = "/termial/office/task/byId";

	public static String TASK_USER_RECORD = "/termial/office/task/taskToUser";

	/**
	 * Combines both roots, /termial then /phone/office/push; a different route from LOGOUT_COMPANY
	 * under /phone/office/password despite the similar names.
	 */
	public static String LOGOUT = "/termial/phone/office/push/logout";

	/**
	 * Shares the /termial/phone/office/push prefix with LOGOUT.
	 */
	public static String SET_PUSH_IDENTIFIER = "/termial/phone/office/push/set_android_identifier";

	/**
	 * The path sits under the customer routes, customer/appr/del_record, whatever the field name
	 * suggests.
	 */
	public static String SET_MODIFY_RESULT_NOT_SHOW = "/termial/office/customer/appr/del_record";

	/**
	 * Same capitalized BusinessHandle segment as ALL_BUSINESS_END.
	 */
	public static String BUSINESS_CALLBACK = "/termial/office/BusinessHandle/withdrawOperation";

	public static String FEEDBACK = "/termial/office/feedback/save";

	/**
	 * Another /terminal path, grouped with the quick-view routes rather than /termial.
	 */
	public static String CRASH_SAVE = "/terminal/office/appRecordContent/contentSave";

	/**
	 * Bare reply prefix; ADD_REPLY is this path plus /save.
	 */
	public static String SELETE_REPLY = "/termial/office/reply";

	public static final String SUB_TASK_LIST = "/termial/office/task/child_list";

	/**
	 * The only path under personcontract.
	 */
	public static String GET_PERSONCONTRACT = "/termial/office/personcontract/get";
	/**
	 * 请求后台说明页面
	 */
	public static String ABOUT = "/termial/office/about";
	/**
	 * 获取RSA公钥
	 */
	public static final String GET_RAS_PUBLICKEY = "/phone/login/getRsa";

	/**
	 * 上班时间设置开关
	 */
	public static String ATTENDANCE_TIME_SWITCH = "/termial/office/attendance/timeSwitchUpdate";

	/**
	 * Unlike the endpoint paths, this is a full address with its own host, so it is not meant to
	 * follow BASE_URL; being final, it cannot be swapped at run time as BASE_URL can.
	 */
	public static final String BASE_FILE_VIEW = "https://fileview.example/onlinePreview";

	/*
	 * 异地入职相关接口 start
	 */
	/**
	 * 基础模块-保存基础信息
	 */
	public static String SAVE_BASE_INFORMATION = "/termial/office/usercompanymsg/base";
	/**
	 * 基础模块-查询基础信息
	 */
	public static String FIND_BASE_INFORMATION = "/termial/office/usercompanymsg/findBase";
	/**
	 * 文化教育模块-保存文化教育信息
	 */
	public static String SAVE_EDUCATION = "/termial/office/usercompanymsg/education";
	/**
	 * 文化教育模块-删除文化教育信息
	 */
	public static String DEL_EDUCATION = "/termial/office/usercompanymsg/delEducation";
	/**
	 * 文化教育模块-查询文化教育信息
	 */
	public static String FIND_EDUCATION = "/termial/office/usercompanymsg/findEducation";

	/**
	 * 家庭关系模块-保存家庭关系信息
	 */
	public static String SAVE_FAMILY = "/termial/office/usercompanymsg/family";
	/**
	 * 家庭关系模块-删除家庭关系信息
	 */
	public static String DEL_FAMILY = "/termial/office/usercompanymsg/delFamily";
	/**
	 * 家庭关系模块-查询家庭关系信息
	 */
	public static String FIND_FAMILY = "/termial/office/usercompanymsg/findFamily";

	/**
	 * 工作经历模块-保存工作经历信息
	 */
	public static String SAVE_WORK_EXPERIENCE = "/termial/office/usercompanymsg/workexperience";
	/**
	 * 工作经历模块-删除工作经历信息
	 */
	public static String DEL_WORK_EXPERIENCE = "/termial/office/usercompanymsg/delWorkExperience";
	/**
	 * 工作经历模块-查询工作经历信息
	 */
	public static String FIND_WORK_EXPERIENCE = "/termial/office/usercompanymsg/findWorkExperience";

	/**
	 * 兴趣爱好模块-保存兴趣爱好信息
	 */
	public static String SAVE_INTEREST = "/termial/office/usercompanymsg/interest";
	/**
	 * 兴趣爱好模块-查询兴趣爱好信息
	 */
	public static String FIND_INTEREST = "/termial/office/usercompanymsg/findInterest";
	/**
	 * 提交信息之后查询是否可以提交
	 */
	public static String FIND_ALL_PREVIEW = "/termial/office/usercompanymsg/findAllPreview";
	/**
	 * 保存入职信息
	 */
	public static String DIFFERNT_USER_MOVE_IN = "/termial/office/differentusermovein/save";
	/**
	 * 查询异地入职信息
	 */
	public static String DIFF_MOVEIN_FINDDIFFERENT = "/termial/office/differentusermovein/findDifferent";
	/**
	 * 复员军人异地入职
	 */
	public static String STUDENTS_USER_MOVE_IN = "/termial/office/studentsusermovein/save";
	/**
	 * 复员军人入职查询
	 */
	public static String STUDENTS_FIND_ALLINFO = "/termial/office/studentsusermovein/findAllStuderentInfo";
	/**
	 * 保存档案调取申请信息
	 */
	public static String SAVE_FILINGLETTER_INFO = "/termial/office/filingLetter/save";

	/**
	 * 查询档案调取申请信息
	 */
	public static String DIFF_FILINGLETTER_FINDDIFFERENT = "/termial/office/filingLetter/findDetailInfo";

	/**
	 * 保存居民保险信息续保申请或新居民保险续保
	 */
	public static String SAVE_CERTIFY = "/termial/office/certifyIssueController/save";
	/**
	 * 查询保存的居民保险信息续保申请或新居民保险续保信息
	 */
	public static String DIFF_CERTIFYISSUE_FINDDIFFERENT = "/termial/office/certifyIssueController/findDetailInfo";

	/**
	 * 保存公积金信息
	 */
	public static String SAVE_PROVIDENT_FUND = "/termial/office/accumulationfundextraction/save";
	/**
	 * 查询公积金信息
	 */
	public static String DIFF_FUNDEXTRACTION_FINDDIFFERENT = "/termial/office/accumulationfundextraction/findDetailInfo";

	/**
	 * Each relocation module pairs a save path with a lookup path on the same controller; here
	 * moveinInsuranceApply/save pairs with the field below.
	 */
	public static String SAVE_MOVE_INSURANCE = "/termial/office/moveinInsuranceApply/save";

	/**
	 * Every DIFF_*_FINDDIFFERENT field ends in findDetailInfo except DIFF_MOVEIN_FINDDIFFERENT,
	 * which ends in findDifferent, so the name alone does not give the last segment.
	 */
	public static String DIFF_MOVEININSURANCEAPPLY_FINDDIFFERENT = "/termial/office/moveinInsuranceApply/findDetailInfo";

	/**
	 * A save path, though its name lacks the SAVE_ prefix used by the neighbouring save fields.
	 */
	public static String MATERNITY_INSURANCE = "/termial/office/maternityInsurance/save";
	public static String DIFF_MATERNITY_FINDDIFFERENT = "/termial/office/maternityInsurance/findDetailInfo";
	/*
	 * 异地入职相关接口 end
	 */

	/**
	 * 获取电子签名状态
	 */
	public static final String El_SIGNATURE_FIND_DETAIL = "/termial/office/sign/entryRegister/findDetail";
	/**
	 * By-id variant of the sign/entryRegister findDetail route above it.
	 */
	public static final String El_SIGNATURE_FIND_DETAIL_BYID = "/termial/office/sign/entryRegister/findDetailById";
	/**
	 * 查询公司列表
	 */
	public static final String CERT_FIND_COMPANYLIST = "/termial/office/sign/entryRegister/findCompanyList";
	/**
	 * 保存待入职信息
	 */
	public static final String CERT_SAVE_WAIT_ENTRY = "/termial/office/sign/entryRegister/saveWaitEntry";
	/**
	 * 保存
	 */
	public static final String El_SIGNATURE_SAVE = "/termial/office/sign/entryRegister/save";
	/**
	 * 入职变更
	 */
	public static final String El_SIGNATURE_UPDATE = "/termial/office/sign/entryRegister/inJobUpdate";
	/**
	 * 上传照片
	 */
	public static final String El_SIGNATURE_UPLOAD_FILE = "/termial/office/sign/entryRegister/uploadFile";
	/**
	 * 获取最新未签的电子合同数据
	 */
	public static final String EL_SIGNATURE_GET_USER_UNSIGN = "/termial/office/sign/entryRegister/getUserUnSign";
	/**
	 * 获取最新已经签约的电子合同数据
	 */
	public static final String EL_SIGNATURE_GET_USER_SIGN = "/termial/office/sign/entryRegister/getUserSign";
	/**
	 * 拒签
	 */
	public static final String EL_SIGNATURE_REFUSE_SIGN = "/termial/office/sign/entryRegister/refuseSign";
	/**
	 * 签约
	 */
	public static final String EL_SIGNATURE_DOPERSONALSIGN = "/termial/office/sign/entryRegister/doPersonalSign";
	/**
	 * 发送电子合同验证码
	 */
	public static final String EL_SIGNATURE_SEND_CONTRACT_AUTHCODE = "/termial/office/sign/entryRegister/sendContractAuthCode";
	/**
	 * 提交签约结果
	 */
	public static final String EL_SIGNATURE_SUBMIT_CONTRACT = "/termial/office/sign/entryRegister/submitContract";
	/**
	 * 获取我所有签约合同
	 */
	public static final String EL_SIGNATURE_GET_USER_ALREADY_SIGN = "/termial/office/sign/entryRegister/getUserAlreadySign";
	/**
	 * 获取电子合同Id
	 */
	public static final String EL_SIGNATURE_GET_USER_CONTRACT_ID = "/termial/office/sign/entryRegister/getUserContractId";
	/**
	 * A sign/entryRegister route, separate from CERT_SEND_AUTH_CODE under certification and from
	 * EL_SIGNATURE_SEND_CONTRACT_AUTHCODE.
	 */
	public static final String EL_SIGNATURE_SEND_AUTHCODE = "/termial/office/sign/entryRegister/sendAuthCode";
	/**
	 * Verification partner of the send path above, on the same sign/entryRegister controller.
	 */
	public static final String EL_SIGNATURE_VERIFY_AUTHCODE = "/termial/office/sign/entryRegister/verifyAuthCode";
	/**
	 * 获取历史记录
	 */
	public static final String ELSIGNATURE_HISTORY_LIST = "/termial/office/sign/entryRegister/selectHistoryList";
	/**
	 * 撤销更新状态
	 */
	public static final String ELSIGNATURE_REVOCATION = "/termial/office/sign/entryRegister/revocation";

	/**
	 * 获取最新附件列表
	 */
	public static final String ELSIGNATURE_NEWEST_FILE_LIST = "/termial/office/sign/entryRegister/selectNewestFileList";

	/**
	 * 获取历史图片路径
	 */
	public static final String ELSIGNATURE_HISTORY_IMG_URL = "/termial/office/sign/entryRegister/getHistoryImg";


}
