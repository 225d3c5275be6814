/*
 * Stacks a list of child items vertically inside one white LinearLayout, optionally headed by a
 * subtitle built from the key. createView builds the container and gives it the container id.
 * bindView looks the container up by that id, finds the view itself, and rebuilds the title and
 * every child in it.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.R;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SubTitleItem;

import java.util.List;

public class ListGroupItem extends AbsListItem {
    List<AbsListItem> children;

    public ListGroupItem(Context context, String key, List<AbsListItem> children) {
        super(context, key);
        this.children = children;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        LinearLayout linearLayout = new LinearLayout(context);
        // findViewById on a view also checks the view's own id, so this id lets bindView locate
        // the container whether it receives this fresh view or a reused one.
        linearLayout.setId(R.id.container);
        linearLayout.setBackgroundColor(context.getResources().getColor(com.nf.android.eoa.R.color.white));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        bindView(linearLayout, position, parent);
        return linearLayout;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup parent) {
        super.bindView(convertView, position, parent);
        LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container);
        // Clearing first keeps a rebind from stacking a second copy of the title and children.
        container.removeAllViews();

        // An empty child list leaves an empty container, with no title even when the key is set.
        if (children.size() > 0) {
            if (!TextUtils.isEmpty(key)) {
                SubTitleItem item = new SubTitleItem(context, key);
                int m12dp = com.donkingliang.imageselector.utils.DensityUtils.dp2px(12f);
                item.setMargins(m12dp, m12dp, m12dp);
                View titleView  = item.createView(0, null);
                item.bindView(titleView, 0, null);
                // The title goes in at index 0 with 12dp margins, above the children added after
                // it; each child is created with its own index but bound with position 0.
                container.addView(titleView, 0);
            }
            for (int i = 0; i < children.size(); i++) {
                AbsListItem listItem = children.get(i);
                View view = listItem.createView(i, null);
                listItem.bindView(view, 0 , null);
                container.addView(view);
            }
        }
    }


}
