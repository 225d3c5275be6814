/*
 * A row with two lines of text: createView inflates the two-line layout and passes it to bindView,
 * which puts the key in the first TextView and secondText in the second.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class TwoLineTextItem extends AbsListItem {

    /**
     * Text for the second line; it can be replaced later through setSecondText.
     */
    private String secondText;

    public TwoLineTextItem(Context context, String msName, String secondText) {
        super(context, msName);
        this.secondText = secondText;
    }


    @Override
    public View createView(int position, ViewGroup listView) {
        View inflate = LayoutInflater.from(context).inflate(LayoutResources.item_textview_two_line, null);
        bindView(inflate,position,listView);
        return inflate;
    }

    public void setSecondText(String secondText) {
        // Only updates the field; a row already on screen shows the new text when bindView runs
        // again.
        this.secondText = secondText;
    }

    @Override
    public void bindView(View view, int position, ViewGroup listView) {
        super.bindView(view, position, listView);
        TextView text1 = view.findViewById(ViewIds.text1);
        TextView text2 = view.findViewById(ViewIds.text2);
        text1.setText(key);
        text2.setText(secondText);
    }
}
