/*
 * Shows the item key as a line of tip text. The view built last is kept in tipsView.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class TipsItem extends AbsListItem {

    private View tipsView;

    public TipsItem(Context context, String key) {
        super(context, key);
    }

    @Override
    public View createView(int position, ViewGroup root) {
        // Overwritten on every createView, so it refers to the latest view only.
        tipsView = LayoutInflater.from(context).inflate(LayoutResources.item_tips_view, null);

        bindView(tipsView, position, root);
        return tipsView;
    }

    @Override
    public void bindView(View view, int position, ViewGroup root) {
        super.bindView(view, position, root);
        TextView textView  = (TextView)view.findViewById(ViewIds.tv_tips);
        textView.setText(getKey());
    }
}
