/*
 * A text row built in code rather than from a layout. createView makes a vertical LinearLayout
 * holding a TextView with the stored color, size, gravity, spacing, typeface, ellipsizing and
 * margins, plus an optional one-pixel separator and background, then calls bindView, which sets
 * only the text. Styling is therefore fixed when a view is created, and setters affect only views
 * created later. The key also drives equals and the substring search in matches.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.resources.ids.ColorResources;
import app.resources.ids.DimenResources;
import app.resources.ids.ViewIds;
import com.nf.android.common.utils.DensityUtils;

/**
 * 带 上下左右边界和样式 的文本
 */
public class StyledTextItem extends AbsListItem {


    /**
     * When non-null, this replaces the key as the displayed text.
     */
    private SpannableString spannableText;
    private boolean separatorVisible;
    /**
     * Margins are in dp, and 0 selects a default (start and end 12, top 14, bottom 10), so an
     * exact zero margin cannot be requested.
     */
    private float marginTop;
    private float marginBottom;
    private float marginEnd;
    private float marginStart;
    private float lineSpacing;
    /**
     * Held in sp, because TextView.setTextSize(float) reads its argument as sp.
     */
    private float textSize;
    private int textColor;
    private int backgroundColor;
    private int gravity;
    /**
     * -1 keeps the TextView's default typeface; other values are passed to
     * Typeface.defaultFromStyle.
     */
    private int typefaceStyle;
    private TextUtils.TruncateAt ellipsize;

    public StyledTextItem(Context context, String msName, int textColor) {
        super(context, msName);
        this.textColor = textColor;
        this.textSize = context.getResources().getDimension(DimenResources.text_size_12sp);
        // getDimension returns pixels, so dividing by scaledDensity turns the value back into sp;
        // for example, 12sp at a scaledDensity of 2 gives 24 px, and 24 / 2 = 12.
        this.textSize = textSize / context.getResources().getDisplayMetrics().scaledDensity;
        gravity = Gravity.CENTER_HORIZONTAL;
        typefaceStyle = -1;
    }

    @Override
    public View createView(int position, ViewGroup listView) {
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        // The id lets bindView find this TextView again inside the parent.
        textView.setId(ViewIds.item_name);

        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
        if (lineSpacing != 0) {
            textView.setLineSpacing(lineSpacing, 1f);
        }
        if (typefaceStyle != -1) {
            textView.getPaint().setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        }
        // Ellipsizing is set up together with single-line mode, so setting ellipsize also limits
        // the text to one line.
        if(ellipsize != null){
            textView.setSingleLine(true);
            textView.setEllipsize(ellipsize);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(params);

        int start = DensityUtils.dp2px(context, marginStart == 0 ? 12 : marginStart);
        int end = DensityUtils.dp2px(context, marginEnd == 0 ? 12 : marginEnd);
        int top = DensityUtils.dp2px(context, marginTop == 0 ? 14 : marginTop);
        int bottom = DensityUtils.dp2px(context, marginBottom == 0 ? 10 : marginBottom);

        params.topMargin = top;
        params.bottomMargin = bottom;
        params.leftMargin = start;
        params.rightMargin = end;
        parent.addView(textView, params);

        if (separatorVisible) {
            View view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(ColorResources.msg_h_line));
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
            params2.gravity = Gravity.BOTTOM;
            view.setLayoutParams(params2);
            parent.addView(view);
        }

        if(backgroundColor != 0){
            parent.setBackgroundColor(backgroundColor);
        }

        bindView(parent, position, listView);
        return parent;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextSizeRes(int dimId) {
        // Uses the same px-to-sp conversion as the constructor, so dimId can be any dimension
        // resource.
        this.textSize = context.getResources().getDimension(dimId);
        this.textSize = textSize / context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public boolean equals(Object obj) {
        // Items are equal when their keys are equal; all styling is ignored.
        if (obj instanceof StyledTextItem) {
            return key.equals(((StyledTextItem) obj).key);
        }
        return false;
    }

    /**
     * Takes a value already in sp, unlike setTextSizeRes, which takes a resource id.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setSeparatorVisible(boolean separatorVisible) {
        this.separatorVisible = separatorVisible;
    }

    @Override
    public void bindView(View view, int position, ViewGroup listView) {
        super.bindView(view, position, listView);

        // The cast requires a view made by createView.
        LinearLayout parent = (LinearLayout) view;
        TextView textView = parent.findViewById(ViewIds.item_name);
        if (spannableText != null) {
            textView.setText(spannableText);
        } else {
            textView.setText(key);
        }

    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }


    @Override
    public boolean matches(String keyword) {
        // True when keyword occurs anywhere in the key; an empty keyword matches every item.
        return key.indexOf(keyword) != -1;
    }


    /**
     * 设置边距 单位 dp
     */
    public void setMargins(float top, float start, float bottom, float end) {
        // The parameter order is top, start, bottom, end, which differs from the field order.
        this.marginTop = top;
        this.marginBottom = bottom;
        this.marginEnd = end;
        this.marginStart = start;
    }

    public void setBackgroundColor(int color){
        this.backgroundColor = color;
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize){
        // Passing null turns off both ellipsizing and single-line mode for views created later.
        this.ellipsize = ellipsize;
    }
}
