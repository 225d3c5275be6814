/*
 * Page callback for colleagues' reports shown as plain text rows. A load of 1 replaces the rows;
 * any other value appends.
 */
package com.nf.android.eoa.ui.appear;

import com.nf.android.eoa.protocol.response.CommonEventBean;
import com.nf.android.eoa.ui.BeanRowsCallback;

/** A page of colleagues' reports: load 1 replaces the list, others add the next page. */
class ColleagueAppearHandler extends BeanRowsCallback<CommonEventBean> {

    ColleagueAppearHandler(ColleagueAppearFragment fragment, int load) {
        super(CommonEventBean.class, fragment.getActivity(), fragment.events, fragment.items, fragment.listAdapter,
                load == 1);
    }

    @Override
    protected String rowText(CommonEventBean bean) {
        // Name and date are separated by two spaces on the first line, and the content goes on the
        // line below.
        return bean.user_name + "  " + bean.date + "\n" + bean.content;
    }
}
