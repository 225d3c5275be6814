/*
 * Read-only pair of a version number and the field configurations it covers. With no setters, both
 * come from reflective filling, and the list is null when the data lacks it.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The entry registration form's field configuration of a company, with its version.
 */
public class ShareFieldConfigVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    private int version;
    private List<ShareHrStaffFieldConfig> fieldConfigList;

    public int getVersion() {
        return version;
    }

    public List<ShareHrStaffFieldConfig> getFieldConfigList() {
        return fieldConfigList;
    }
}
