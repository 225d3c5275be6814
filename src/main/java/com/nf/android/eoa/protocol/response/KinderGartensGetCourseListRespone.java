/*
 * Response carrying a list of course records, each with an id, a name, a type code, two long
 * timestamps and a url.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class KinderGartensGetCourseListRespone extends BaseRespone {
    public List<Entry> entry;
    public class Entry{
        public String id;
        public String courseName;
        public int curriculumType;//课程类型 1：早操2：课间操3：主题课程
        public long createTime;
        public long updateTime;
        public String url;
    }
}
