/*
 * All handling is inherited from EventPageCallback, driven by the fragment and page number given.
 */
package com.nf.android.eoa.ui.share;

import com.nf.android.eoa.ui.EventPageCallback;

/** A page of colleagues' shares. */
class SharesResponseCallback extends EventPageCallback {

    SharesResponseCallback(ColleagueShareFragment fragment, int page) {
        super(fragment, page);
    }
}
