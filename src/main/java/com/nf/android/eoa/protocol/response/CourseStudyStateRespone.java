/*
 * Carries two integer fields in Entry: studyStatus and testOver.
 */
package com.nf.android.eoa.protocol.response;

public class CourseStudyStateRespone extends BaseRespone {
    public Entry entry;

    public class Entry {
        public int studyStatus;
        public int testOver;
    }
}
