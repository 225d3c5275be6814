/*
 * Builds two lines of row text per VacateBean for BeanListAdapter: the name and the leave period
 * on the first line, then the approver's name, remark and date.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;

import com.nf.android.eoa.protocol.response.VacateBean;

import java.util.List;

/**
 * Leave requests with their approval: who, which dates, and the approver's word.
 */
public class VacateListAdapter extends BeanListAdapter<VacateBean> {

    /** Told of a tap on a row's approve or reject button. */
    public interface AdapterCallback {
        void onClick(int location, View v);
    }

    public VacateListAdapter(Context context, List<VacateBean> vacates, int type) {
        super(context, vacates);
    }

    @Override
    protected String rowText(VacateBean bean) {
        // The period reads "begin ~ end" with both values as they come; a null reference field
        // shows as "null", because the fields are joined by plain concatenation.
        return bean.user_name + "  " + bean.leave_begin_date + " ~ " + bean.leave_end_date + "\n"
                + bean.leave_appr_name + "  " + bean.leave_appr_desc + "  " + bean.leave_appr_date;
    }
}
