/*
 * Orders vacation entries newest first by createTime.
 */
package com.nf.android.eoa.utils;

import com.nf.android.eoa.protocol.response.VacationRespone;

import java.util.Comparator;
import java.util.Date;

/**
 * 按创建时间倒序排列
 */

public class VacationEntryComparator implements Comparator<VacationRespone.Entry> {
    @Override
    public int compare(VacationRespone.Entry lh, VacationRespone.Entry rh) {
        Date date = new Date(lh.createTime);
        Date date2 = new Date(rh.createTime);
        if (date.before(date2)) {
            return 1;
        } else if (date.after(date2)) {
            return -1;
        } else {
            return 0;
        }
    }
}
