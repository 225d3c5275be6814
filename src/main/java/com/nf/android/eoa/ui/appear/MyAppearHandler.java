/*
 * Page callback for the user's own reports, built on EventPageCallback: a load of 1 replaces the
 * list, and other values append.
 */
package com.nf.android.eoa.ui.appear;

import com.nf.android.eoa.ui.EventPageCallback;

/** A page of the user's own reports. */
class MyAppearHandler extends EventPageCallback {

    MyAppearHandler(MyAppearFragment fragment, int load) {
        super(fragment.events, fragment.eventAdapter, load);
    }
}
