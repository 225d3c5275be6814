/*
 * Carries one EducationCourseVo in entry; the response class itself is also Serializable.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.bean.EducationCourseVo;

import java.io.Serializable;

public class EducationCourseRespone extends BaseRespone implements Serializable {
    public EducationCourseVo entry;

}
