/*
 * Department step of the contact sync: the received departments are stored through the service's
 * contact helper, and only then is the member request sent, so members are fetched after their
 * departments are saved. A failure stops the service.
 */
package com.nf.android.eoa.service;

import com.nf.android.eoa.db.entities.Department;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.List;

/** The departments replace the stored ones; their members are fetched next. */
class DepSyncCallback extends HttpRequester.ListCallBack<Department> {

    private final SynchronizationContactService service;

    DepSyncCallback(SynchronizationContactService service) {
        super(Department.class);
        this.service = service;
    }

    @Override
    protected void onList(List<Department> list) {
        service.contactHelper.insertDepartment(true, list.toArray(new Department[0]));
        service.requestDepMembers();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        service.stopSelf();
    }
}
