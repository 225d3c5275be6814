/*
 * Response whose entry is the bare list of post records, with no wrapper object.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class KinderGartensGetPostListRespone extends BaseRespone {
    public List<TeacherCertificationPost> entry;
}
