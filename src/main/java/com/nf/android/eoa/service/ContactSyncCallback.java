/*
 * Second step of the contact sync chain: a successful reply makes the service send its member-list
 * request, and any failure stops the service.
 */
package com.nf.android.eoa.service;

import com.nf.android.eoa.utils.HttpRequester;

/** The company's contact book answered: the departments are fetched next. */
class ContactSyncCallback implements HttpRequester.DataCallBack {

    private final SynchronizationContactService service;

    ContactSyncCallback(SynchronizationContactService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object obj) {
        service.requestMemberList();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // A failed step ends the whole sync; nothing is retried here.
        service.stopSelf();
    }
}
