/*
 * Shows a single submit button whose text is the item key. Top and bottom margins default to the
 * dp20 dimension and are applied in createView. Background, text color and text size are applied
 * in bindView only when set to a non-zero value. Two SubmitButtonItems are equal when their keys
 * are equal.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.resources.ids.DimensionResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class SubmitButtonItem extends AbsListItem {

    private float topMargin;
    private float bottomMargin;
    private int backgroundResId;
    private int textColor;
    private int textSize;

    private Drawable backgroundDrawable;

    public SubmitButtonItem(Context context, String text) {
        super(context, text);
        // getDimension returns pixels as a float, so the defaults already match the screen
        // density.
        topMargin = context.getResources().getDimension(DimensionResources.dp20);
        bottomMargin = context.getResources().getDimension(DimensionResources.dp20);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public View createView(int position, ViewGroup root) {
        View returnView = LayoutInflater.from(context).inflate(LayoutResources.item_submitbutton, null);
        Button btn = (Button) returnView.findViewById(ViewIds.bottom_submit);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn.getLayoutParams();
        // Margins are set only when the view is created, so setTopMargin must come before
        // createView. The cast truncates: 52.5 becomes 52.
        lp.topMargin = (int) topMargin;
        lp.bottomMargin = (int)bottomMargin;
        btn.setLayoutParams(lp);
        bindView(returnView, position, root);
        return returnView;
    }

    @Override
    public boolean equals(Object item) {
        // Equality rests only on the key text, not on colors or margins.
        if(item instanceof SubmitButtonItem) {
            return this.getKey().equals(((SubmitButtonItem) item).getKey());
        } else {
            return false;
        }
    }

    @Override
    public void bindView(View view, int position, ViewGroup root) {
        super.bindView(view, position, root);
        Button button = (Button) view.findViewById(ViewIds.bottom_submit);
        button.setText(getKey());

        // A drawable takes precedence over a resource id; with neither, the layout's background
        // stays.
        if(backgroundDrawable != null) {
            button.setBackground(backgroundDrawable);
        } else if (backgroundResId != 0) {
            button.setBackgroundResource(backgroundResId);
        }

        // 0 means "not set" for color and size, so a fully transparent color or a size of 0 cannot
        // be applied.
        if(textColor != 0) {
            button.setTextColor(textColor);
        }

        if(textSize != 0) {
            button.setTextSize(textSize);
        }
    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
}
