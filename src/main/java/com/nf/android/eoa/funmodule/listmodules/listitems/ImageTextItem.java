/*
 * Displays a row with an icon, a title and a subtitle. The icon comes from a drawable resource
 * given to the constructor. When that resource is 0, it comes instead from an image URL set
 * afterwards with setImageUrl and loaded by Glide.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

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
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.R;

public class ImageTextItem extends AbsListItem {
    private String title;
    private String subtitle;
    private String imageUrl;
    /**
     * 0 means no resource; any non-zero value takes priority over imageUrl.
     */
    private int imageRes;

    public ImageTextItem(Context context, int imageRes, String title, String subtitle) {
        super(context);
        this.title = title;
        this.subtitle = subtitle;
        this.imageRes = imageRes;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, null);
        bindView(view, position, parent);
        return view;
    }

    /**
     * Must be called before binding to take effect, and is used only when imageRes is 0.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    @Override
    public void bindView(View contentView, int position, ViewGroup parent) {
        ImageView ivImage = (ImageView) contentView.findViewById(R.id.ivImage);
        TextView tvSubTitle = (TextView) contentView.findViewById(R.id.tvSubTitle);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        // When the resource is 0 and the URL is empty or null, the ImageView is left untouched and
        // keeps whatever it showed before.
        if (imageRes != 0) {
            ivImage.setImageResource(imageRes);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imageUrl);
            // The options from ResourceUtils are built around the default avatar drawable for this
            // Glide request.
            requestBuilder.apply(ResourceUtils.getImageOptions(R.drawable.avatar_default));
            requestBuilder.into(ivImage);
        }
        tvSubTitle.setText(subtitle);
        tvTitle.setText(title);
    }

}
