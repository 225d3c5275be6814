/*
 * The first-page flag is read from the fragment's page field when this callback is built, so the
 * page must be set before the callback is created.
 */
package com.nf.android.eoa.ui.reimburse;

import com.nf.android.eoa.protocol.response.ReimburseBean;
import com.nf.android.eoa.ui.BeanPageCallback;

/** A page of reimbursements the user has approved or rejected. */
class ApprovalHistoryCallback extends BeanPageCallback<ReimburseBean> {

    ApprovalHistoryCallback(ReimburseApprovalHistoryFragment fragment) {
        super(ReimburseBean.class, fragment.reimburses, fragment.adapter, fragment.page == 1);
    }
}
