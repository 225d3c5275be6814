/*
 * Read-only form-field configuration whose natural order is its sort value. Collections.sort or a
 * sorted collection therefore lists entries in ascending sort order.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * One configured field of the entry registration form (getShareHrFieldConfig). attribute 1 marks
 * a company-defined extra field; such fields are listed in the order of sort.
 */
public class ShareHrStaffFieldConfig implements Serializable, Comparable<ShareHrStaffFieldConfig> {

    private static final long serialVersionUID = 1L;

    private String id;
    private String field;
    private String fieldName;
    private String placeholder;
    private boolean required;
    private int attribute;
    private int sort;

    public String getId() {
        return id;
    }

    public String getField() {
        return field;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public boolean getRequired() {
        return required;
    }

    public int getAttribute() {
        return attribute;
    }

    @Override
    public int compareTo(ShareHrStaffFieldConfig other) {
        // An explicit comparison avoids the int overflow that subtraction could cause for
        // far-apart values; for example, 2 against 5 gives -1. Equal sort values compare as 0, so
        // a TreeSet keeps only one of several entries sharing a sort value.
        return sort < other.sort ? -1 : (sort == other.sort ? 0 : 1);
    }
}
