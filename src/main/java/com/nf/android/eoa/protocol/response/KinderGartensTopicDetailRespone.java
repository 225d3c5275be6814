/*
 * Response carrying one post record, the same type the post lists use.
 */
package com.nf.android.eoa.protocol.response;

public class KinderGartensTopicDetailRespone extends BaseRespone {
    public TeacherCertificationPost entry;
}
