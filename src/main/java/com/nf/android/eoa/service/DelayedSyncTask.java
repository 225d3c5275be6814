/*
 * Runnable that starts the contact sync chain by asking the service for the company contacts;
 * whoever posts it decides when that happens.
 */
package com.nf.android.eoa.service;

/** Starts the contact sync once the service has settled. */
class DelayedSyncTask implements Runnable {

    private final SynchronizationContactService service;

    DelayedSyncTask(SynchronizationContactService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.requestCompanyContacts();
    }
}
