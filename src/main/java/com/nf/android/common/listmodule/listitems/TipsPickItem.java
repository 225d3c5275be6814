/*
 * A PickItem with an extra tip line above or below the picker row. The tip text and color come
 * from the constructor. The layout is chosen from tipsGravity when the view is created, and
 * bindView fills the tip on top of PickItem's own binding.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class TipsPickItem extends PickItem {

    String tipsText;
    /**
     * A color value passed straight to setTextColor, not a resource id.
     */
    int tipsColor;

    int tipsGravity;


    public TipsPickItem(Context context, String key, boolean must, String tips, String tipsText, int textColor) {
        super(context, key, must, tips);
        this.tipsText = tipsText;
        this.tipsColor = textColor;
        // Tips sit above the row unless setTipsGravity changes this before createView.
        this.tipsGravity = Gravity.TOP;
    }

    @Override
    public View createView(int position, ViewGroup root) {
        ViewGroup returnView = null;

        // Only Gravity.TOP and Gravity.BOTTOM select a layout.
        if(Gravity.TOP == tipsGravity) {
            returnView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutResources.item_edititem_pick_with_toptips, null);
        } else if(Gravity.BOTTOM == tipsGravity) {
            returnView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutResources.item_edititem_pick_with_bottomtips, null);
        }

        bindView(returnView, position, root);
        return returnView;
    }

    /**
     * Takes effect only on the next createView, since the layout is chosen there.
     */
    public void setTipsGravity(int tipsGravity) {
        this.tipsGravity = tipsGravity;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup root) {
        super.bindView(convertView, position, root);
        TextView tipsView = (TextView) convertView.findViewById(ViewIds.item_tips);
        tipsView.setText(tipsText);
        tipsView.setTextColor(tipsColor);
    }
}
