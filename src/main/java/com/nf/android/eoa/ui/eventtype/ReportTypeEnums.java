/*
 * Lists report periods with Chinese labels and string codes "0" to "3". getNameByCode maps a code
 * string back to its label.
 */
package com.nf.android.eoa.ui.eventtype;

import android.text.TextUtils;

public enum ReportTypeEnums {
    daily("日报", "0"),
    weekly("周报", "1"),
    monthly("月报", "2"),
    others("其他汇报", "3");

    private String codeName;
    private String codeValue;

    ReportTypeEnums(String codeName, String codeValue) {
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    /**
     * Null or empty input returns null. Codes are compared as text, so "1" gives "周报" but "01"
     * matches nothing and returns null.
     */
    public static String getNameByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        ReportTypeEnums[] ccList = values();
        for (ReportTypeEnums cc : ccList) {
            if (code.equals(cc.getCodeValue())) {
                return cc.getCodeName();
            }
        }
        return null;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public String getCodeName() {
        return codeName;
    }


}
