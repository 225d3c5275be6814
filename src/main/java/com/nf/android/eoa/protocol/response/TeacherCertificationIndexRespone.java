/*
 * Response whose entry bundles posts, publicity images, the user and three long time values.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class TeacherCertificationIndexRespone extends BaseRespone {
    /**
     * Non-static inner class: each Entry is tied to an enclosing response object.
     */
    public class Entry{
        public List<TeacherCertificationPost> postList;
        public List<TeacherCertificationPublicityIcon> imageList;
        public TeacherCertificationUser user;
        public long startTime;
        public long endTime;
        public long currentTime;
    }
    public Entry entry;
}
