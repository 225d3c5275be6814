/*
 * Shows each CommentBean as one text row through BeanListAdapter: the user name and date on the
 * first line, the reply content on the second.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;

import com.nf.android.eoa.protocol.response.CommentBean;

import java.util.List;

/**
 * Comments on an event: who, when, and what was said.
 */
public class CommentAdapter extends BeanListAdapter<CommentBean> {

    public CommentAdapter(Context context, List<CommentBean> comments) {
        super(context, comments);
    }

    @Override
    protected String rowText(CommentBean bean) {
        return bean.getUser_name() + "  " + bean.getInfoDate() + "\n" + bean.getReply_content();
    }
}
