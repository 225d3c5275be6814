/*
 * Adds nothing to EventPageCallback; the fragment and page passed in decide everything.
 */
package com.nf.android.eoa.ui.share;

import com.nf.android.eoa.ui.EventPageCallback;

/** A page of the user's own shares. */
class MyShareCallback extends EventPageCallback {

    MyShareCallback(MyShareFragment fragment, int page) {
        super(fragment, page);
    }
}
