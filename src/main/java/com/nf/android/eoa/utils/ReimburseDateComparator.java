/*
 * Sorts reimbursement entries newest first by comparing their createTime values as Date instants.
 * An earlier first entry returns 1, and equal times return 0.
 */
package com.nf.android.eoa.utils;

import com.nf.android.eoa.protocol.response.ReimburseRespone;

import java.util.Comparator;
import java.util.Date;

public class ReimburseDateComparator implements Comparator<ReimburseRespone.Entry> {
    /**
     * 按创建时间比较两条记录（降序）
     *
     * @param first  记录
     * @param second 记录
     * @return 比较结果
     */
    @Override
    public int compare(ReimburseRespone.Entry first, ReimburseRespone.Entry second) {
        // 创建日期实例
        Date dateFirst  = new Date(first.createTime);
        Date dateSecond = new Date(second.createTime);
        //对比日期 降序
        if (dateFirst.before(dateSecond)) {
            //此处得到的结果是正常结果的相反数！！！
            return 1;
        }else if (dateFirst.after(dateSecond)) {
            // A later first entry returns -1, so it moves ahead of the second.
            return -1;
        }else {
            return 0;
        }
    }
}
