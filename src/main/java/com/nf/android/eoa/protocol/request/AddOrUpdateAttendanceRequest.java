/*
 * Carries one attendance rule, created with the request, inside a paged request body so the rule
 * can be saved.
 */
package com.nf.android.eoa.protocol.request;

/**
 * 创建考勤规则
 */
public class AddOrUpdateAttendanceRequest extends PageNumSizeBaseRequest {
	public AttendanceBaseInfo entry= new AttendanceBaseInfo();
	
}
