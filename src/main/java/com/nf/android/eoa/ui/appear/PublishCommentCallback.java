/*
 * Reply to a posted comment: the detail screen is marked as changed, its page counter is reset to
 * 1, and page 1 of the comments is loaded again. A failure does nothing.
 */
package com.nf.android.eoa.ui.appear;

import com.nf.android.eoa.utils.HttpRequester;

/** A comment was posted: the report's comments load again from the first page. */
class PublishCommentCallback implements HttpRequester.DataCallBack {

    private final BackLogDetailActivity activity;

    PublishCommentCallback(BackLogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.dataChanged = true;
        // The counter is reset before the load, so later pages count on from the fresh first page.
        activity.currentPage = 1;
        activity.loadComments(1);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }
}
