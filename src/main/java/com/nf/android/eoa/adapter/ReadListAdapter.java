/*
 * Turns each ReadBean into one row of text for BeanListAdapter: the user's name, then the read
 * date when read equals 1, and otherwise the string resource for unread.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.ReadBean;

import java.util.List;

/**
 * Readers of an event: name, and when it was read or that it is still unread.
 */
public class ReadListAdapter extends BeanListAdapter<ReadBean> {

    /**
     * Kept so the unread text can be looked up each time a row is built.
     */
    private final Context context;

    public ReadListAdapter(Context context, List<ReadBean> reads) {
        super(context, reads);
        this.context = context;
    }

    @Override
    protected String rowText(ReadBean bean) {
        return bean.user_name + "  " + (bean.read == 1 ? bean.read_date : context.getString(R.string.l1_rest_unread));
    }
}
