/*
 * Sorts approval entries newest first by turning each createTime into a Date and returning 1 when
 * the first entry is earlier, so later entries come ahead.
 */
package com.nf.android.eoa.utils;

import com.nf.android.eoa.protocol.response.ApprovalForMeRespone;

import java.util.Comparator;
import java.util.Date;

public class ApprovalForMeDateComparator implements Comparator<ApprovalForMeRespone.Entry> {
    /**
     * 按创建时间比较两条记录（降序）
     *
     * @param first  记录
     * @param second 记录
     * @return 比较结果
     */
    @Override
    public int compare(ApprovalForMeRespone.Entry first, ApprovalForMeRespone.Entry second) {
        // 创建日期实例
        Date dateFirst  = new Date(first.createTime);
        Date dateSecond = new Date(second.createTime);
        //对比日期 降序
        if (dateFirst.before(dateSecond)) {
            // Equal createTime values return 0, so a stable sort keeps them in their incoming
            // order.
            return 1;
        }else if (dateFirst.after(dateSecond)) {
            return -1;
        }else {
            return 0;
        }
    }
}
