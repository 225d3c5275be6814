/*
 * Lists the approval types, each with a Chinese label and an integer code from 0 to 3.
 */
package com.nf.android.eoa.ui.eventtype;

public enum ApprovalTypeEnums {
    vacation("请假", 0),
    suppliment("补卡", 1),
    reimburse("报销", 2),
    Rest("加班", 3);


    private String codeName;
    private int codeValue;

    ApprovalTypeEnums(String codeName, int codeValue) {
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    /**
     * Looks up the label by a linear scan, e.g. 3 gives "加班". -1 and unknown codes give null.
     */
    public static String getNameByValue(int code) {
        if (code == -1) {
            return null;
        }
        ApprovalTypeEnums[] ccList = values();
        for (ApprovalTypeEnums cc : ccList) {
            if (code == cc.getCodeValue()) {
                return cc.getCodeName();
            }
        }
        return null;
    }


    public int getCodeValue() {
        return codeValue;
    }

    public String getCodeName() {
        return codeName;
    }


}
