/*
 * Section header row for a group of fields. It binds the key as a bold title, plus an optional
 * subtitle, an optional state label and a left bar that is coloured when leftColor is not -1. The
 * row is never enabled. Subtitle and state visibility are reset on every bind from subtitle and
 * showState.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

/**
 * 模块分隔标题 如 "基本信息"  "证件信息"  "邮寄信息" 这类
 */
public class ModuleDividerTipsItem extends AbsListItem {

    private String subtitle;
    private boolean showState;
    /**
     * -1 leaves the bar with its layout colour.
     */
    private int leftColor = -1;

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public boolean isShowState() {
        return showState;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ModuleDividerTipsItem(Context context) {
        // With no key, the title shows empty text and base equals never matches this row.
        super(context);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = View.inflate(context,LayoutResources.item_module_divider_tips, null);
        TextView tv_title = view.findViewById(ViewIds.tv_title);
        TextPaint textPaint = tv_title.getPaint();
        // Fake bold is set on the title's paint once, at inflation, and is not part of bindView.
        textPaint.setFakeBoldText(true);
        this.bindView(view, position, parent);
        return view;
    }

    @Override
    public boolean equals(Object obj) {
        // Against a SubTitleItem only the keys are compared, ignoring class; any other object goes
        // through the base rule, which also requires the same class.
        if (obj instanceof SubTitleItem) {
            return this.key.equals(((SubTitleItem) obj).key);
        }
        return super.equals(obj);
    }

    public ModuleDividerTipsItem(Context context, String key) {
        super(context, key);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView tv_title = view.findViewById(ViewIds.tv_title);
        TextView tv_subtitle = view.findViewById(ViewIds.subtitle);
        TextView item_state = view.findViewById(ViewIds.item_state);//状态
        // The key doubles as the visible title.
        tv_title.setText(this.key);

        View view_left = view.findViewById(ViewIds.view_left);//左边的竖条
        if (leftColor != -1) {
            view_left.setBackgroundColor(leftColor);
        }


        // An empty or null subtitle hides its view, so the title stands alone.
        if (!TextUtils.isEmpty(subtitle)) {
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(subtitle);
        } else {
            tv_subtitle.setVisibility(View.GONE);
        }
        // The state label's visibility is written on every bind, so a rebound view follows the
        // current showState.
        item_state.setVisibility(showState ? View.VISIBLE : View.GONE);

    }


}
