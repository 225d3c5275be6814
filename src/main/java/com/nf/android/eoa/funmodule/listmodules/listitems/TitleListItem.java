/*
 * A header row built from a dialog-title layout. createView inflates it, applies an optional
 * background colour, text size and text colour, then binds at index 0. bindView sets an optional
 * icon background and writes the key as the title text. Each optional value is applied only when
 * non-zero, so zero keeps the layout's default. Layout and ids come from the OCR library's R
 * class, and the title id from ButterKnife's.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.listmodule.listitems.AbsListItem;

public class TitleListItem extends AbsListItem {
    /**
     * Zero keeps the icon background the layout defines.
     */
    private int imageBackground;
    public TitleListItem(Context context, String key) {
        super(context,key);
    }

    private int backgroundColor;

    /**
     * Passed to the single-argument setTextSize, which reads it as scaled pixels.
     */
    private int textSize;

    private int textColor;

    @Override
    public View createView(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);

        ViewGroup topPanel = (ViewGroup)view.findViewById(com.baidu.ocr.ui.R.id.topPanel);
        if(backgroundColor != 0){
            topPanel.setBackgroundColor(backgroundColor);
        }

        // The title view is found by an id from ButterKnife's R class, in both createView and
        // bindView.
        TextView tvTitle = view.findViewById(butterknife.R.id.title);
        if(textSize != 0){
            tvTitle.setTextSize(textSize);
        }
        if(textColor != 0){
            tvTitle.setTextColor(textColor);
        }
        // Always binds at index 0, ignoring the index argument.
        bindView(view, 0, parent);
        return view;
    }

    @Override
    public void bindView(View view, int index, ViewGroup parent) {
        super.bindView(view, index, parent);
        ImageView ivIcon = view.findViewById(R.id.iv_title_icon);
        if(imageBackground != 0){
            ivIcon.setBackgroundResource(imageBackground);
        }
        TextView tvTitle = view.findViewById(butterknife.R.id.title);
        tvTitle.setText(key);
    }

    /**
     * Must be set before the view is bound to take effect.
     */
    public void setImageBackground(int imageBackground) {
        this.imageBackground = imageBackground;
    }
}
