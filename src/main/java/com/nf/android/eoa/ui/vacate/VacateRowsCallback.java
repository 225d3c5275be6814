/*
 * Turns a page number into BeanRowsCallback's first-page flag and supplies the text of each leave
 * row.
 */
package com.nf.android.eoa.ui.vacate;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nf.android.eoa.protocol.response.VacateBean;
import com.nf.android.eoa.ui.BeanRowsCallback;
import com.nf.android.eoa.ui.item.ListItem;

import java.util.List;

/** Leave requests as rows: who, which days, how long. */
class VacateRowsCallback extends BeanRowsCallback<VacateBean> {

    VacateRowsCallback(Context context, List<VacateBean> beans, List<ListItem> rows, BaseAdapter adapter,
            int currentPage) {
        // Only page 1 counts as first; 0, 2 or any other page appends.
        super(VacateBean.class, context, beans, rows, adapter, currentPage == 1);
    }

    @Override
    protected String rowText(VacateBean bean) {
        // Name and leave length on the first line, then the begin and end dates joined by a tilde.
        return bean.user_name + "  " + bean.leave_day + "\n" + bean.leave_begin_date + " ~ " + bean.leave_end_date;
    }
}
