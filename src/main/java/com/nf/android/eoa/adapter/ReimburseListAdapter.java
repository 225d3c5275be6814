/*
 * Builds two lines of row text per ReimburseBean for BeanListAdapter: name, type and price on the
 * first line, then the approver's name, remark and date.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;

import com.nf.android.eoa.protocol.response.ReimburseBean;

import java.util.List;

/**
 * Reimbursements with their approval: who, what, how much, and the approver's word.
 */
public class ReimburseListAdapter extends BeanListAdapter<ReimburseBean> {

    public ReimburseListAdapter(Context context, List<ReimburseBean> reimburses, int type) {
        super(context, reimburses);
    }

    @Override
    protected String rowText(ReimburseBean bean) {
        // Fields are concatenated as they are, so a null reference field shows as the text "null".
        return bean.user_name + "  " + bean.baoxiao_type + "  " + bean.price + "\n" + bean.baoxiao_appr_name + "  "
                + bean.baoxiao_appr_desc + "  " + bean.baoxiao_appr_date;
    }
}
