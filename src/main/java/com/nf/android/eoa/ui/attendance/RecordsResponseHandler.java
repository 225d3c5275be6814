/*
 * Page callback for the user's attendance records, using the fragment's events and adapter; page 1
 * replaces the list, and other pages append.
 */
package com.nf.android.eoa.ui.attendance;

import com.nf.android.eoa.ui.EventPageCallback;

/** A page of the user's attendance records. */
class RecordsResponseHandler extends EventPageCallback {

    RecordsResponseHandler(MyAttendanceFragment fragment, int load) {
        super(fragment, load);
    }
}
