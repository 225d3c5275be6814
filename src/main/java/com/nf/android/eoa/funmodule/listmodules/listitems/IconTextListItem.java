/*
 * Shows a row with an icon, a title and a detail line; createView inflates the small divider
 * layout and binds it at once. bindView takes the icon from a drawable resource when one is set.
 * Only when the resource id is zero does it load iconUrl through Glide with avatar options. With
 * neither, the image view keeps whatever the layout gives it.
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

public class IconTextListItem extends AbsListItem {
    private String detail;
    private String title;

    public String getIconUrl() {
        return iconUrl;
    }

    private String iconUrl;

    /**
     * Used only when the item was built with an icon resource of zero.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private int iconRes;
    /**
     * The title argument is stored in detail and the detail argument in title. As a result,
     * bindView shows the fourth argument in the title view and the third in the detail view.
     */
    public IconTextListItem(Context context, int iconRes, String title, String detail) {
        super(context);
        this.detail = title;
        this.title = detail;
        this.iconRes = iconRes;
    }

    @Override
    public View createView(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.divider_small, null);
        bindView(view, index, parent);
        return view;
    }

    /**
     * Replaces the text shown in the detail view on the next bind.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public void bindView(View view, int index, ViewGroup parent) {
        ImageView ivIcon = (ImageView) view.findViewById(R.id.itemlist_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.itemlist_title);
        TextView tvDetail = (TextView) view.findViewById(R.id.itemlist_detail);
        // A non-zero resource takes priority over any URL set through setIconUrl.
        if(iconRes != 0){
            ivIcon.setImageResource(iconRes);
        }else if(!TextUtils.isEmpty(iconUrl)){
            RequestBuilder<Drawable> drawableGlideRequest = Glide.with(context).
                    load(iconUrl);
            drawableGlideRequest.apply(ResourceUtils.avatarOptions(R.drawable.avator));
            drawableGlideRequest.into(ivIcon);
        }
        tvTitle.setText(title);
        tvDetail.setText(detail);
    }
}
