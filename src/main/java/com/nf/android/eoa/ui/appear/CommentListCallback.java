/*
 * Comment page callback for the report detail screen. Comments and their rows are kept in the
 * activity's two lists, and the report's head item always comes first among the rows, so the rows
 * list is one longer than the comments list.
 */
package com.nf.android.eoa.ui.appear;

import android.graphics.Color;

import com.nf.android.eoa.protocol.response.CommentBean;
import com.nf.android.eoa.ui.item.TextListItem;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.List;

/** A page of a report's comments under its head: page mode 1 starts over, 2 adds the next page. */
class CommentListCallback extends HttpRequester.ListCallBack<CommentBean> {

    private final BackLogDetailActivity activity;
    private final int pageMode;

    CommentListCallback(BackLogDetailActivity activity, int pageMode) {
        super(CommentBean.class);
        this.activity = activity;
        this.pageMode = pageMode;
    }

    @Override
    protected void onList(List<CommentBean> list) {
        // Starting over adds the head item again, keeping it at row 0; any page mode other than 1
        // appends.
        if (pageMode == 1) {
            activity.comments.clear();
            activity.items.clear();
            activity.items.add(activity.headerItem);
        }
        for (CommentBean comment : list) {
            activity.comments.add(comment);
            // Each row shows the commenter and the date on one line and the reply below it, in
            // black.
            activity.items.add(new TextListItem(activity,
                    comment.getUser_name() + "  " + comment.getInfoDate() + "\n" + comment.getReply_content(), Color.BLACK));
        }
        activity.commentAdapter.notifyDataSetChanged();
    }
}
