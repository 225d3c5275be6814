/*
 * After a successful comment post, resets the fragment's currentPage to 1 and loads the first page
 * of comments again.
 */
package com.nf.android.eoa.ui.eventdetail;

import com.nf.android.eoa.utils.HttpRequester;

/** A comment was posted: the comments load again from the first page. */
class CommentPostCallback implements HttpRequester.DataCallBack {

    private final EventCommentFragment fragment;

    CommentPostCallback(EventCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        fragment.currentPage = 1;
        fragment.loadComments(1);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }
}
