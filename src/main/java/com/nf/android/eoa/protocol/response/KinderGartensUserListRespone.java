/*
 * Response whose entry is a plain list of user records.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class KinderGartensUserListRespone extends BaseRespone {
    public List<TeacherCertificationUser> entry;
}
