/*
 * Read-only set of four contact strings with no setters, so values arrive only through reflective
 * filling. Any of them is null when the data leaves it out.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * The service's contact details (ABOUT).
 */
public class AboutBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String email;
    private String url;
    private String tel;
    private String qq;

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public String getTel() {
        return tel;
    }

    public String getQq() {
        return qq;
    }
}
