/*
 * Keeps a banner's picture path, title and target page as text behind getters only. The fields
 * stay null until the object is filled from outside, and nothing here loads the picture or opens
 * the page.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * A banner picture of the teacher-training home: its image path, title and the page it opens.
 */
public class TeacherCertificationPublicityIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private String jumpUrl;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
