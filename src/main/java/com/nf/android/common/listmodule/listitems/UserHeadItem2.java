/*
 * Shows a row with the key as a label and a round-style avatar loaded by Glide from avatarUrl. The
 * view built last is kept, and the URL can be changed with setAvatarUrl before the next bind.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.resources.ids.DrawableResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;
import com.nf.android.common.utils.ResourceUtils;

public class UserHeadItem2 extends AbsListItem {

    private String avatarUrl;

    /**
     * Holds the view from the latest createView only.
     */
    private View headView;

    public UserHeadItem2(Context context, String text, String avatarUrl) {
        super(context, text);
        this.avatarUrl = avatarUrl;
    }

    @Override
    public View createView(int position, ViewGroup root) {
        headView = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_userhead, null);
        bindView(headView, position, root);
        return headView;
    }

    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public void bindView(View view, int position, ViewGroup root) {
        super.bindView(view, position, root);
        ((TextView)view.findViewById(ViewIds.item_name)).setText(key);
        // With an empty URL, the image is left untouched, keeping the layout's default or an image
        // loaded earlier into that view. Otherwise the avatar loads with default_head_icon as its
        // placeholder.
        if(!TextUtils.isEmpty(avatarUrl)) {
            ImageView head = (ImageView) view.findViewById(ViewIds.user_head);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(avatarUrl);
            requestBuilder.apply(ResourceUtils.avatarOptions(DrawableResources.default_head_icon));
            requestBuilder.into(head);
        }
    }
}
