/*
 * Lists reimbursement types with Chinese labels and codes 1 to 7 in declaration order. Code 0 is
 * never assigned and means "none" in both lookups. The medical label ends with a space, and the
 * lookups compare exact text.
 */
package com.nf.android.eoa.ui.eventtype;

import android.text.TextUtils;

public enum ReimburseTypeEnums {

    transport("交通费", 1),
    communication("通讯费", 2),
    entertainment("招待费", 3),
    trip("差旅费", 4),
    meals("伙食补贴", 5),
    medical("医药费 ", 6),
    other("其他", 7);

    private String codeName;
    private int codeValue;

    ReimburseTypeEnums(String codeName, int codeValue) {
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    /**
     * Codes outside 1–7, including 0, return null; e.g. 4 gives "差旅费".
     */
    public static String getNameByValue(int code) {
        if (code == 0) {
            return null;
        }
        ReimburseTypeEnums[] ccList = values();
        for (ReimburseTypeEnums cc : ccList) {
            if (code == cc.getCodeValue()) {
                return cc.getCodeName();
            }
        }
        return null;
    }

    /**
     * Index i in the returned array corresponds to code i + 1; e.g. index 5 is the medical label,
     * code 6.
     */
    public static String[] getNames() {
        ReimburseTypeEnums[] ccList = values();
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
     * Needs the exact label: "医药费 " with its trailing space gives 6, while "医药费" without it gives
     * 0, as do null and empty input.
     */
    public static int getValueByName(String codeName) {
        if (TextUtils.isEmpty(codeName)) {
            return 0;
        }
        ReimburseTypeEnums[] ccList = values();
        for (ReimburseTypeEnums cc : ccList) {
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
