/*
 * List row with a title and a content line. Styling is applied once in createView: the panel
 * background, the title size and color, and the content background, color and size. bindView only
 * writes the two strings, so a rebound view keeps the style it was created with. Each style field
 * uses 0 to mean unset and then leaves the layout's default.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.listmodule.listitems.AbsListItem;

public  class LeftStateMarqueeTextViewItem extends AbsListItem {

    public LeftStateMarqueeTextViewItem(Context context) {
        super(context, "");
    }
    /**
     * These fields are declared after the constructor but still start at zero, which the
     * createView checks treat as unset.
     */
    private int backgroundColor;
    private String title;
    private int titleTextColor;
    private String content;
    private int contentTextColor;

    private int contentBackground;

    private int titleTextSize;
    private int contentTextSize;


    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493089, null);

        ViewGroup topPanel = (ViewGroup) view.findViewById(R.id.topPanel);
        // Because 0 is the unset marker, a fully transparent color value of 0 can never be
        // applied.
        if (backgroundColor != 0) {
            topPanel.setBackgroundColor(backgroundColor);
        }

        TextView tvTitle = (TextView) view.findViewById(butterknife.R.id.title);
        if (titleTextSize != 0) {
            // TextView.setTextSize(float) takes scaled pixels, so a value of 14 means 14sp.
            tvTitle.setTextSize(titleTextSize);
        }
        if (titleTextColor != 0) {
            tvTitle.setTextColor(titleTextColor);
        }

        TextView tvContent = (TextView) view.findViewById(2131296722);
        if (contentBackground != 0) {
            // contentBackground is a resource id, unlike the ARGB color ints used for the text
            // colors.
            tvContent.setBackgroundResource(contentBackground);
        }
        if (contentTextColor != 0) {
            tvContent.setTextColor(contentTextColor);
        }
        if (contentTextSize != 0) {
            tvContent.setTextSize(contentTextSize);
        }

        bindView(view, 0, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        ((TextView) view.findViewById(butterknife.R.id.title)).setText(title);
        ((TextView) view.findViewById(2131296722)).setText(content);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentBackground(int contentBackground) {
        this.contentBackground = contentBackground;
    }


    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }


    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }


}
