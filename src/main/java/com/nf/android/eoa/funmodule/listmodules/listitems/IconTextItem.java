/*
 * List row with a text label and an icon view, both fixed at construction. The icon's visibility
 * depends on whether an icon URL is present.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;

/**
 * 显示图片和文字的item
 */

public class IconTextItem extends AbsListItem {

    private String text;
    private String iconUrl;

    public IconTextItem(Context context, String iconUrl, String text) {
        super(context);
        this.iconUrl = iconUrl;
        this.text = text;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493206, null);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView tvText = (TextView) view.findViewById(2131296712);
        ImageView ivIcon = (ImageView) view.findViewById(2131296735);
        // An empty text leaves the label's layout text unchanged.
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
        // iconUrl decides only the icon's visibility: the icon is shown when the URL is non-empty
        // and removed from the layout when it is empty.
        if (!TextUtils.isEmpty(iconUrl)) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        // The base binding runs after the subclass fields are set, which is the reverse of the
        // order the other items here use.
        super.bindView(view, position, parent);
    }

    public String getText() {
        return text;
    }
}
