/*
 * Loads comments into EventCommentFragment's comments list and commentAdapter through
 * BeanPageCallback. Refresh type 1 is passed as true so the list is replaced; type 2 adds a page.
 * The answer's totalpage updates maxPage first.
 */
package com.nf.android.eoa.ui.eventdetail;

import com.nf.android.eoa.protocol.response.CommentBean;
import com.nf.android.eoa.ui.BeanPageCallback;

import org.json.JSONObject;

/** A page of comments: refresh type 1 replaces them, 2 adds the next page; the answer's total sets the page count. */
class CommentLoadCallback extends BeanPageCallback<CommentBean> {

    private final EventCommentFragment fragment;

    CommentLoadCallback(EventCommentFragment fragment, int refreshType) {
        super(CommentBean.class, fragment.comments, fragment.commentAdapter, refreshType == 1);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        // A missing totalpage yields -1, which leaves the fragment's maxPage as it was.
        int total = ((JSONObject) obj).optInt("totalpage", -1);
        if (total >= 0) {
            fragment.maxPage = total;
        }
        // The base class still receives the whole answer object after maxPage is set.
        super.onSuccess(obj);
    }
}
