/*
 * A row with a title on the left and a value on the right: the key fills the left view and
 * rightText fills the right one. createView applies the optional right text color once, before
 * binding, while bindView only sets text. A color set after the view exists therefore does not
 * reach that view.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

/**
 * 左右文字
 */
public class RightTextItem extends AbsListItem {

    private String rightText;
    /**
     * A color value rather than a resource id, since it goes straight to setTextColor; 0 keeps the
     * layout's color.
     */
    private int rightTextColor;

    public RightTextItem(Context context, String titleText, String rightText) {
        super(context, titleText);
        this.rightText = rightText;
    }

    @Override
    public View createView(int position, ViewGroup listView) {
        View inflate = LayoutInflater.from(context).inflate(LayoutResources.item_two_text_view, null);

        TextView tv_rightText = inflate.findViewById(ViewIds.item_right);
        if(rightTextColor != 0){
            tv_rightText.setTextColor(rightTextColor);
        }

        bindView(inflate,position,listView);
        return inflate;
    }

    @Override
    public void bindView(View view, int position, ViewGroup listView) {
        super.bindView(view, position, listView);
        TextView tv_title = view.findViewById(ViewIds.item_name);
        TextView tv_rightText = view.findViewById(ViewIds.item_right);
        tv_title.setText(key);
        tv_rightText.setText(rightText);
    }


    public void setRightTextColor(int color){
        this.rightTextColor = color;
    }
}
