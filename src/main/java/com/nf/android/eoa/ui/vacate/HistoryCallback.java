/*
 * The first-page flag comes from the fragment's currentPage at construction, so the page must be
 * set before this callback is created.
 */
package com.nf.android.eoa.ui.vacate;

import com.nf.android.eoa.protocol.response.VacateBean;
import com.nf.android.eoa.ui.BeanPageCallback;

/** A page of leave requests the user has approved or rejected. */
class HistoryCallback extends BeanPageCallback<VacateBean> {

    HistoryCallback(VacateApprovalHistoryFragment fragment) {
        super(VacateBean.class, fragment.vacates, fragment.adapter, fragment.currentPage == 1);
    }
}
