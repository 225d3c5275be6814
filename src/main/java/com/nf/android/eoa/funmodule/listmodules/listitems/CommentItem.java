/*
 * List row for a single comment: an author title, the body, a relative time, an indicator mark and
 * an avatar loaded with Glide. Values are set through chained setters that return the item.
 * createView then inflates the layout, and bindView fills it.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.utils.TimeUtils;

public class CommentItem extends AbsListItem {

    private String title;
    private String content;
    private String avatarUrl;
    private long time;
    private boolean showIndicator;
    /**
     * bindView reads this field; when it is non-empty, the title is shown as a reply.
     */
    private String replierName;

    public CommentItem(Context context) {
        super(context, "");
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = View.inflate(context, 2131493052, null);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvContent = (TextView) view.findViewById(com.baidu.ocr.ui.R.id.content);
        TextView tvTime = (TextView) view.findViewById(2131296510);
        TextView tvIndicator = (TextView) view.findViewById(2131297220);
        ImageView ivAvatar = (ImageView) view.findViewById(2131296760);
        if (!TextUtils.isEmpty(replierName)) {
            // With replierName "B" and title "C", the text becomes "B 回复 C"; otherwise the title
            // is shown alone.
            tvTitle.setText(replierName + " 回复 " + title);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        // time is passed to TimeUtils.formatRelativeTime unchanged; it stays 0 if setTime is never
        // called.
        tvTime.setText(TimeUtils.formatRelativeTime(time));
        // INVISIBLE rather than GONE keeps the indicator's space when it is hidden.
        tvIndicator.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
        // An empty or null avatarUrl skips the load, and the ImageView keeps whatever image it
        // already holds.
        if (!TextUtils.isEmpty(avatarUrl)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(avatarUrl);
            // Applies the options that ResourceUtils.imageOptions builds from a drawable id before
            // loading into the avatar view.
            requestBuilder.apply(ResourceUtils.imageOptions(2131230915));
            requestBuilder.into(ivAvatar);
        }
    }

    public CommentItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommentItem setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentItem setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public CommentItem setTime(long time) {
        this.time = time;
        return this;
    }

    public CommentItem setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }
}
