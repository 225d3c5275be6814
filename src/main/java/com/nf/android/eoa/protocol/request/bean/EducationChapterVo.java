/*
 * Read-only holder for a chapter name and its ordered list of coursewares. With no setters or
 * constructor, both are filled reflectively, for example by deserialization, and either is null
 * when the data omits it.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter of a course catalogue with its coursewares.
 */
public class EducationChapterVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<EducationCourseWareVo> courseWareVoList;

    public String getName() {
        return name;
    }

    public List<EducationCourseWareVo> getCourseWareVoList() {
        return courseWareVoList;
    }
}
