/*
 * Lists the approval states, each with a Chinese label and an integer code from 0 to 4.
 */
package com.nf.android.eoa.ui.eventtype;

public enum ApprovalStateEnums {
    approvaling("审批中", 0),
    passed("已通过", 1),
    reject("已驳回", 2),
    caceled("已撤销", 3),
    transfored("已转审", 4);

    private String codeName;
    private int codeValue;

    ApprovalStateEnums(String codeName, int codeValue) {
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    /**
     * Returns the label for a code, e.g. 2 gives "已驳回". -1 and any code outside 0–4 give null.
     */
    public static String getNameByValue(int code) {
        if (code == -1) {
            return null;
        }
        ApprovalStateEnums[] ccList = values();
        for (ApprovalStateEnums cc : ccList) {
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
