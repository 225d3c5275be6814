/*
 * Compares date strings by parsing both with a single pattern chosen at construction and ordering
 * them latest first.
 */
package com.nf.android.eoa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateStringComparator implements Comparator<String> {
    /**
     * One parser serves every comparison, so a comparator instance should not be used from several
     * threads at once, because SimpleDateFormat keeps mutable parse state.
     */
    private SimpleDateFormat formatter;

    /**
     * 构造方法，具体的格式由subForamt间接指定
     * @param subFormat 日期字符串格式
     */
    public DateStringComparator(String subFormat) {
        //具体的格式由subFormat指定
        formatter=new SimpleDateFormat(subFormat);
    }

    /**
     * 比较两个字符串格式日期的大小
     *
     * @param s1 日期字符串
     * @param s2 日期字符串
     * @return 比较结果
     */
    @Override
    public int compare(String s1, String s2) {
        // 创建日期实例
        Date dt1;
        Date dt2;
        try {
            dt1 = formatter.parse(s1);
            dt2 = formatter.parse(s2);
        }catch (ParseException e){
            LogUtils.error("ComparatorDate", "ComparatorDate--compare--SimpleDateFormat.parse--error : "+s1+" , "+s2);
            // If either string fails to parse, the pair is reported as equal after an error log,
            // and sorting goes on.
            return 0;
        }
        // An earlier first date returns 1, which puts later dates first in ascending sorts.
        if (dt1.before(dt2)) {
            //此处得到的结果是正常结果的相反数！！！
            return 1;
        } else if (dt1.after(dt2)) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public Comparator<String> reversed() {
        return null;
    }
}
