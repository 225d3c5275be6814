/*
 * Calendar response that nests year, month and day records, plus a helper that flattens the days
 * of every month into one lookup table keyed by the day string.
 */
package com.nf.android.eoa.protocol.response;

import java.util.HashMap;
import java.util.List;

public class GetHolidayRespone extends BaseRespone {
    public YearEntry entry;
    public class YearEntry{
        public String year;
        public String month;
        public List<MonthEntry> monthList;
    }
    public class MonthEntry{
        public String year;
        public String month;
        public List<DayEntry> dayList;
    }
    public class DayEntry{
        public String year;
        public String month;
        public String day;  //yyyy-mm-dd格式
        public int type;    //1：工作日，0：休息日，2：节假日
        public String name;
    }

    /**
     * Walks monthList, then each dayList, and maps each day string to its record, so a day seen
     * twice keeps the later record. entry, monthList and every dayList must be non-null. Example:
     * months of 30 and 31 days give a 61-key map.
     */
    public static HashMap<String, DayEntry> getDayEntryMap(GetHolidayRespone respon){
        HashMap<String, DayEntry> hashMap = new HashMap<>();
        for (int i = 0; i < respon.entry.monthList.size(); i++) {
            MonthEntry monthEntry = respon.entry.monthList.get(i);
            for (int j = 0; j < monthEntry.dayList.size(); j++) {
                hashMap.put(monthEntry.dayList.get(j).day, monthEntry.dayList.get(j));
            }
        }
        return  hashMap;
    }

}
