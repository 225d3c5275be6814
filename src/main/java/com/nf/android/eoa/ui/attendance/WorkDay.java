/*
 * Pairs each weekday with a Chinese display name and an index string, where Monday is "1" and
 * Sunday is "7".
 */
package com.nf.android.eoa.ui.attendance;

public enum WorkDay {
    SUNDAY("星期日", "7"), MONDAY("星期一", "1"), TUESDAY("星期二", "2"),
    WEDNESDAY("星期三", "3"), THURSDAY("星期四", "4"), FRIDAY("星期五", "5"),
    SATURDAY("星期六", "6");


    private String name;//成员变量
    private String index;//成员变量

    private WorkDay(String name, String index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Returns the constant for "1" through "7". Any other string, including null, returns null,
     * because equals is called on the literal.
     */
    public static WorkDay fromIndex(String index) {
        if ("7".equals(index)) {
            return WorkDay.SUNDAY;
        } else if ("1".equals(index)) {
            return WorkDay.MONDAY;
        } else if ("2".equals(index)) {
            return WorkDay.TUESDAY;
        } else if ("3".equals(index)) {
            return WorkDay.WEDNESDAY;
        } else if ("4".equals(index)) {
            return WorkDay.THURSDAY;
        } else if ("5".equals(index)) {
            return WorkDay.FRIDAY;
        } else if ("6".equals(index)) {
            return WorkDay.SATURDAY;
        }
        return null;
    }

    public String getIndex() {
        return index;
    }

}
