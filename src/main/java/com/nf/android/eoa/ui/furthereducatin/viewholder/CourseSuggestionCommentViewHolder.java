/*
 * Shows one comment row. The caller sets the avatar URL, content, reply target, time and reply
 * flag through chained setters, then calls bind to push them into the views. bind finds views
 * through the base class cache and loads the avatar with Glide on the activity's UI thread. Setter
 * values stay on the holder, so a value that is not set again before the next bind keeps its
 * earlier value.
 */
package com.nf.android.eoa.ui.furthereducatin.viewholder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.utils.DateUtils;

public class CourseSuggestionCommentViewHolder extends BaseViewHolder {

    private String imageUrl;

    private String authorName;

    private String replyTo;

    private String content;

    private long time;

    private boolean showReply;

    public TextView replyView;

    private Activity activity;

    /**
     * The activity serves both as the Glide context and as the thread target for the avatar load.
     */
    public CourseSuggestionCommentViewHolder(Activity activity, @NonNull View itemView) {
        super(activity, itemView, 1003, 2131493052);
        this.activity = activity;
    }


    public CourseSuggestionCommentViewHolder setAvatarUrl(String avatarUrl) {
        this.imageUrl = avatarUrl;
        return this;
    }

    /**
     * true shows the reply view; false makes it INVISIBLE, which keeps its space in the layout.
     */
    public CourseSuggestionCommentViewHolder setShowReply(boolean showReply) {
        this.showReply = showReply;
        return this;
    }

    public CourseSuggestionCommentViewHolder setContent(String content) {
        this.content = content;
        return this;
    }

    public CourseSuggestionCommentViewHolder setReplyTo(String replyTo) {
        this.replyTo = replyTo;
        return this;
    }

    public CourseSuggestionCommentViewHolder setTime(long time) {
        this.time = time;
        return this;
    }

    /**
     * Run this after the setters for the row, since it reads only the stored fields.
     */
    public void bind() {
        TextView titleView = findView(R.id.title);
        TextView contentView = findView(com.baidu.ocr.ui.R.id.content);
        TextView timeView = findView(2131296510);
        // replyView is public but only assigned here, so it is null until the first bind.
        replyView = findView(2131297220);
        ImageView avatarView = findView(2131296760);

        if (!TextUtils.isEmpty(authorName)) {
            titleView.setText(authorName + " 回复 " + replyTo);
        } else {
            titleView.setText(replyTo);
        }

        contentView.setText(content);
        // time is whatever setTime last stored, or 0 if it was never called.
        timeView.setText(DateUtils.formatRelativeTime(time));
        replyView.setVisibility(showReply ? View.VISIBLE : View.INVISIBLE);
        // An empty or null URL skips the load, so the avatar view keeps the image it already had.
        if (!TextUtils.isEmpty(imageUrl)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder<Drawable> glide = Glide.with(activity).load(imageUrl);
                    glide.apply(ResourceUtils.imageOptions(2131230915));
                    glide.into(avatarView);
                }
            });
        }
    }
}
