/*
 * Response whose entry holds one area record and two separate lists of post records, topList and
 * postList, both of the same type.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class KinderGartensGetAllTopicListRespone extends BaseRespone {
    public Entry entry;
    public class Entry{
        public TeacherCertificationArea userArea;
        public List<TeacherCertificationPost> topList;
        public List<TeacherCertificationPost> postList;
    }
}
