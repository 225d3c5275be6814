/*
 * Lists leave types with Chinese labels and codes 1 to 8 in declaration order. Code 0 is never
 * assigned, so it works as "none": getNameByValue(0) returns null, and getValueByName returns 0
 * for empty or unknown labels.
 */
package com.nf.android.eoa.ui.eventtype;

import android.text.TextUtils;

public enum LeaveTypeEnums {
    annual("年假", 1),
    casual("事假", 2),
    sick("病假", 3),
    Rest("调休假", 4),
    marriage("婚假", 5),
    maternity("产假", 6),
    paternity("陪产假", 7),
    other("其他", 8);

    private String codeName;
    private int codeValue;

    LeaveTypeEnums(String codeName, int codeValue) {
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    /**
     * Any code outside 1–8, including 0, returns null; e.g. 3 gives "病假".
     */
    public static String getNameByValue(int code) {
        if (code == 0) {
            return null;
        }
        LeaveTypeEnums[] ccList = values();
        for (LeaveTypeEnums cc : ccList) {
            if (code == cc.getCodeValue()) {
                return cc.getCodeName();
            }
        }
        return null;
    }

    /**
     * Labels come back in declaration order, so index i maps to code i + 1; e.g. index 2 is "病假",
     * code 3.
     */
    public static String[] getNames() {
        LeaveTypeEnums[] ccList = values();
        String[] nameList = new String[ccList.length];
        for (int i = 0; i < ccList.length; i++) {
            nameList[i] = ccList[i].codeName;
        }
        return nameList;
    }

    public int getCodeValue() {
        return codeValue;
    }

    /**
     * Null, empty and unmatched labels all return 0; matching is exact text.
     */
    public static int getValueByName(String codeName) {
        if (TextUtils.isEmpty(codeName)) {
            return 0;
        }
        LeaveTypeEnums[] ccList = values();
        for (LeaveTypeEnums cc : ccList) {
            if (codeName.equals(cc.getCodeName())) {
                return cc.getCodeValue();
            }
        }
        return 0;
    }

    public String getCodeName() {
        return codeName;
    }


}
