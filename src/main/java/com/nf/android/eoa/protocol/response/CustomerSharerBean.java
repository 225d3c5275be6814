/*
 * Holds one sharer's user id, name and customer count as strings behind getters only. The count
 * stays text, so callers must parse it before doing any arithmetic with it.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * A subordinate who shares customers (getMySubMembers), with the count of his customers.
 */
public class CustomerSharerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String myUserId;
    private String userName;
    private String cusCout;

    public String getMyUserId() {
        return myUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCusCout() {
        return cusCout;
    }
}
