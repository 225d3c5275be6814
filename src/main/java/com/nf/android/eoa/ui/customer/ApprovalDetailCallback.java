/*
 * Fills ModifyDetialActivity's contacts list and contactAdapter with CustomerContactBean rows
 * through BeanPageCallback, always passing true as the last argument.
 */
package com.nf.android.eoa.ui.customer;

import com.nf.android.eoa.protocol.response.CustomerContactBean;
import com.nf.android.eoa.ui.BeanPageCallback;

/** The contacts of the customer whose change waits for approval. */
class ApprovalDetailCallback extends BeanPageCallback<CustomerContactBean> {

    ApprovalDetailCallback(ModifyDetialActivity activity) {
        super(CustomerContactBean.class, activity.contacts, activity.contactAdapter, true);
    }
}
