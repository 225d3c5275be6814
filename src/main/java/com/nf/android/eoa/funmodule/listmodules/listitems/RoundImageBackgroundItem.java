/*
 * List row with a rounded image, a title and a subtitle. The setters store values, and createView
 * inflates the layout and then binds them.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.widget.RoundImageView;

public class RoundImageBackgroundItem extends AbsListItem {

    private int imageResId;
    private String titleText;
    private String  subtitleText;

    public RoundImageBackgroundItem(Context context) {
        super(context);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // Unlike the other items, this inflation passes the parent as the root.
        View view = View.inflate(context, 2131493095, parent);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        RoundImageView roundImageView = (RoundImageView) view.findViewById(2131296700);
        TextView tvTitle = (TextView) view.findViewById(2131297266);
        TextView tvSubTitle = (TextView) view.findViewById(2131297212);

        // An image resource id of 0 keeps whatever image the layout defines.
        if (imageResId != 0) {
            roundImageView.setImageResource(imageResId);
        }
        // Null text is written too, so an unset title or subtitle shows as empty.
        tvTitle.setText(titleText);
        tvSubTitle.setText(subtitleText);
    }


    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }
}
