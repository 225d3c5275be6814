/*
 * Mutable field-value entry whose identity rests on the field key alone. dataId, fieldName,
 * fieldValue and version never affect equals or hashCode, so a HashSet or HashMap also treats two
 * entries with the same key as one.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * The value of one company-defined extra field of a ShareHrStaff record. Two entries are equal
 * when they hold the same field key, so a probe carrying only the key finds its entry in a list.
 */
public class ShareExtendFieldData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dataId;
    private String field;
    private String fieldName;
    private String fieldValue;
    private int version;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * Changing field after the entry is in a hash-based collection changes its hash, and the
     * collection can then no longer find it. Set the key before inserting.
     */
    public void setField(String field) {
        this.field = field;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShareExtendFieldData)) {
            return false;
        }
        String other = ((ShareExtendFieldData) o).field;
        // Two entries with null keys are equal. Because the check uses instanceof, a subclass
        // instance can also equal a base instance.
        return field == null ? other == null : field.equals(other);
    }

    @Override
    public int hashCode() {
        // Built from the same single value as equals, so equal entries always share a hash; a null
        // key hashes to 0.
        return field == null ? 0 : field.hashCode();
    }
}
