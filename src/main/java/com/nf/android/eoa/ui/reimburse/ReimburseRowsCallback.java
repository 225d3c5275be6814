/*
 * Supplies only the row text for reimbursement pages; row building and list handling stay in
 * BeanRowsCallback, which subclasses reach through this constructor.
 */
package com.nf.android.eoa.ui.reimburse;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nf.android.eoa.protocol.response.ReimburseBean;
import com.nf.android.eoa.ui.BeanRowsCallback;
import com.nf.android.eoa.ui.item.ListItem;

import java.util.List;

/** Reimbursements as rows: who, what, how much, when. */
class ReimburseRowsCallback extends BeanRowsCallback<ReimburseBean> {

    ReimburseRowsCallback(Context context, List<ReimburseBean> beans, List<ListItem> rows, BaseAdapter adapter,
            boolean firstPage) {
        super(ReimburseBean.class, context, beans, rows, adapter, firstPage);
    }

    @Override
    protected String rowText(ReimburseBean bean) {
        // User, type and amount on one line, each separated by two spaces, with the time on a
        // second line.
        return bean.user_name + "  " + bean.baoxiao_type + "  " + bean.price + "\n" + bean.baoxiao_time;
    }
}
