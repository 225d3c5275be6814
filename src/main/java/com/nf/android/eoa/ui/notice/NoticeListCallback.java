/*
 * Hands BeanRowsCallback the fragment's event list, row list and adapter, and supplies NoticeItem
 * rows and the notice content as row text.
 */
package com.nf.android.eoa.ui.notice;

import android.content.Context;

import com.nf.android.eoa.protocol.response.NoticeBean;
import com.nf.android.eoa.ui.BeanRowsCallback;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.item.NoticeItem;

import java.util.List;

/** A page of notices: mode 1 replaces the list, 2 adds the next page. */
class NoticeListCallback extends BeanRowsCallback<NoticeBean> {

    NoticeListCallback(NoticeFragment fragment, int mode) {
        // The raw List cast lets the fragment's events list be passed as the bean list; only mode
        // 1 sets the first-page flag, so any other mode, not just 2, appends.
        super(NoticeBean.class, fragment.getActivity(), (List) fragment.events, fragment.items, fragment.listAdapter,
                mode == 1);
    }

    @Override
    protected ListItem row(Context context, NoticeBean bean) {
        return new NoticeItem(context, bean);
    }

    @Override
    protected String rowText(NoticeBean bean) {
        return bean.content;
    }
}
