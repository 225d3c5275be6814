/*
 * Carries one notice, reusing the Entry type from CourseNoticeListRespone.
 */
package com.nf.android.eoa.protocol.response;

public class CourseNoticeDetailRespone extends BaseRespone {

    public CourseNoticeListRespone.Entry entry;

}
