/*
 * Last step of the contact sync: the received members are written to the local store through the
 * service's contact helper, and then the service stops. A failed request stops it too, so the
 * service ends either way.
 */
package com.nf.android.eoa.service;

import com.nf.android.eoa.db.entities.DepMember;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.List;

/** The members replace the stored ones, and the sync ends. */
class DepMemberSyncCallback extends HttpRequester.ListCallBack<DepMember> {

    private final SynchronizationContactService service;

    DepMemberSyncCallback(SynchronizationContactService service) {
        super(DepMember.class);
        this.service = service;
    }

    @Override
    protected void onList(List<DepMember> list) {
        // The list becomes an array to match the helper's parameter; an empty page still reaches
        // the helper.
        service.contactHelper.insertDepMembers(list.toArray(new DepMember[0]));
        service.stopSelf();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        service.stopSelf();
    }
}
