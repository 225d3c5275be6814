/*
 * Carries the course's chapter list as EducationChapterVo items in entry.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.bean.EducationChapterVo;

import java.util.List;

public class CourseCatalogue extends BaseRespone {

	public List<EducationChapterVo> entry;

}
