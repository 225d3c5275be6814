/*
 * Holds one fixed key/value pair that only the constructor sets; the two getters read it back and
 * nothing can change it afterwards.
 */
package com.nf.android.eoa.protocol.response;

/**
 * One key/value row of a grouped list; the key "divider" marks the end of a group.
 */
public class ChildItemBean {

    private String key;
    private String value;

    public ChildItemBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
