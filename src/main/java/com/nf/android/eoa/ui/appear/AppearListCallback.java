/*
 * Report page callback for the all-reports fragment: it hands the fragment's events, items and
 * adapter to BeanRowsCallback, and it builds an AppearListItem for each report instead of a text
 * row.
 */
package com.nf.android.eoa.ui.appear;

import android.content.Context;

import com.nf.android.eoa.protocol.response.AppearBean;
import com.nf.android.eoa.ui.BeanRowsCallback;
import com.nf.android.eoa.ui.item.AppearListItem;
import com.nf.android.eoa.ui.item.ListItem;

import java.util.List;

/** A page of reports: page mode 1 replaces the list, 2 adds the next page. */
class AppearListCallback extends BeanRowsCallback<AppearBean> {

    AppearListCallback(AllAppearFragment fragment, int pageMode) {
        // Only pageMode 1 counts as a first page; any other value appends. The fragment's events
        // list must hold AppearBean items.
        super(AppearBean.class, fragment.getActivity(), (List) fragment.events, fragment.items, fragment.listAdapter,
                pageMode == 1);
    }

    @Override
    protected ListItem row(Context context, AppearBean bean) {
        return new AppearListItem(context, bean);
    }

    @Override
    protected String rowText(AppearBean bean) {
        // Meets the abstract contract but is not used, because row is overridden.
        return bean.content;
    }
}
