/*
 * Lists school levels, each with a Chinese label and an integer code. It converts in both
 * directions between code, label and constant. Lookups that match nothing fall back to unkown
 * (code 0) in fromValue and fromName, but to null in getNameByValue.
 */
package com.nf.android.eoa.ui.eventtype;

public enum CurriculumTypeEnums {
    unkown("未知", 0),
    highschool("中学", 1),
    primaryschool("小学", 2),
    kindergarten("幼师", 3),
    all("全区", 4);


    private String codeName;
    private int codeValue;

    CurriculumTypeEnums(String codeName, int codeValue) {
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    /**
     * Unlike fromValue, this returns null for -1 and unknown codes; 0 gives the label "未知".
     */
    public static String getNameByValue(int code) {
        if (code == -1) {
            return null;
        }
        CurriculumTypeEnums[] ccList = values();
        for (CurriculumTypeEnums cc : ccList) {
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

    /**
     * Compares against four constants, so 0, -1 and any other unmatched code all yield unkown;
     * e.g. 3 gives kindergarten.
     */
    public static CurriculumTypeEnums fromValue(int code){
        if(code == highschool.getCodeValue()){
            return highschool;
        }
        if(code == primaryschool.getCodeValue()){
            return primaryschool;
        }
        if(code == kindergarten.getCodeValue()){
            return kindergarten;
        }
        if(code == all.getCodeValue()){
            return all;
        }
        return unkown;
    }

    /**
     * Matches the exact label text, so "中学" gives highschool and anything else gives unkown.
     * equals is called on name, so a null name throws NullPointerException.
     */
    public  static CurriculumTypeEnums fromName(String name){
        if(name.equals(highschool.getCodeName())){
            return highschool;
        }
        if(name.equals(primaryschool.getCodeName())){
            return primaryschool;
        }
        if(name.equals(kindergarten.getCodeName())){
            return kindergarten;
        }
        if(name.equals(all.getCodeName())){
            return all;
        }
        return unkown;
    }


}
