/*
 * Page callback for a member's work events on WorkFlowFragment; page 1 replaces the list, and
 * other pages append.
 */
package com.nf.android.eoa.ui.contact;

import com.nf.android.eoa.ui.EventPageCallback;

/** A page of a member's work events. */
class PageLoadCallback extends EventPageCallback {

    PageLoadCallback(WorkFlowFragment fragment, int pageNum) {
        super(fragment.events, fragment.eventAdapter, pageNum);
    }
}
