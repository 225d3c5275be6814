/*
 * Draws a row with a left icon, a primary and a secondary line of text, and a hint on the right.
 * createView inflates the layout and applies colors, gravity and optional icon spacing; the layout
 * constraints are set only there. bindView calls updateViews to refresh the icon, texts, sizes,
 * single-line modes, highlight and divider margins from the fields. The text setters return this
 * for chaining and take effect on the next updateViews. The key passed to the base class is empty.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ids.ColorResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class TwoLineItem extends AbsEditItem{
	private int iconRes;
	private String secondaryText;
	private String primaryText;
	/**
	 * Opaque black as an ARGB int. secondaryColor, by contrast, is read from the color_999
	 * resource in the constructor.
	 */
	private int primaryColor = 0xFF000000;//黑色

	private float secondaryTextSize;
	private float primaryTextSize;
	private int secondaryColor;

	public TwoLineItem(Context context, int iconRes, boolean must, String defaultHint) {
		super(context,"", must, defaultHint);
		this.iconRes = iconRes;
		this.secondaryColor= context.getResources().getColor(ColorResources.color_999);

	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_pick_lefticon_two_line, null);
        TextView text1 = (TextView)v.findViewById(ViewIds.text1);
        TextView text2 = (TextView)v.findViewById(ViewIds.text2);
        text1.setTextColor(primaryColor);
        text2.setTextColor(secondaryColor);

		// 0 keeps the layout's own gravity.
		if(gravity!=0)
		{
			text1.setGravity(gravity);
			text2.setGravity(gravity);
		}
		if(iconSpaced)
		{
			View viewStub = v.findViewById(ViewIds.view_stub);
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) text1.getLayoutParams();
			// Both text lines start after view_stub instead of their layout default, which leaves
			// a gap after the icon.
			layoutParams.startToEnd = viewStub.getId();
			text1.setLayoutParams(layoutParams);

			ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) text2.getLayoutParams();
			layoutParams2.startToEnd = viewStub.getId();
			text2.setLayoutParams(layoutParams2);
		}
		bindView(v,position,parent);
		return v;
	}

	private boolean iconSpaced;
	public void setIconSpaced(boolean iconSpaced)
	{
		this.iconSpaced = iconSpaced;
	}

	private int gravity;

	public TwoLineItem setSecondaryText(String secondaryText) {
		this.secondaryText = secondaryText;
		return this;
	}

	public TwoLineItem setPrimaryText(String primaryText) {
		this.primaryText = primaryText;

		return this;
	}

	public void updateViews()
	{
		ImageView imageView = (ImageView) this.view.findViewById(ViewIds.left_icon);

		TextView text1 = (TextView)this.view.findViewById(ViewIds.text1);
		TextView text2 = (TextView)this.view.findViewById(ViewIds.text2);
		TextView item_right = (TextView)this.view.findViewById(ViewIds.item_right);
		View lineView = this.view.findViewById(ViewIds.line);

		// 0 keeps whatever image the layout already has.
		if(iconRes!=0)
			imageView.setImageResource(iconRes);

		text1.setTextColor(primaryColor);
		text2.setTextColor(secondaryColor);
		// The hint shows only while both lines are empty; text on either line clears it.
		item_right.setHint(inputHint);
		text1.setText(primaryText);
		if(!TextUtils.isEmpty(primaryText))
		{
			item_right.setHint("");
		}
		text2.setText(secondaryText);
		if(!TextUtils.isEmpty(secondaryText))
			item_right.setHint("");

		// 0 keeps the layout's size. Non-zero values go through setTextSize(float), which uses sp
		// units.
		if(primaryTextSize!=0)
			text1.setTextSize(primaryTextSize);

		if(secondaryTextSize!=0)
			text2.setTextSize(secondaryTextSize);

		// When highlightText is set, it is appended to the secondary line and that line is redrawn
		// with color spans.
		if(!TextUtils.isEmpty(highlightText))
		{
			applyHighlight(text2, secondaryText, highlightText);
		}

		if(singleLinePrimary)
		{
			text1.setSingleLine(true);
			text1.setEllipsize(TextUtils.TruncateAt.END);
		}

		if(singleLineSecondary)
		{
			text2.setSingleLine(true);
			text2.setEllipsize(TextUtils.TruncateAt.END);
		}

		// Applies the same pixel margin on both sides of the divider; 0 leaves the layout's
		// margins.
		if(dividerMargin!=0) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
			layoutParams.leftMargin = dividerMargin;
			layoutParams.rightMargin = dividerMargin;
			lineView.setLayoutParams(layoutParams);
		}

	}

	private boolean singleLinePrimary;
	private boolean singleLineSecondary;
	private int dividerMargin;

	@Override
	public void bindView(View i, int position, ViewGroup parent) {
		super.bindView(i, position, parent);

		updateViews();
	}

	private String highlightText;

	/**
	 * The parameters are named primary and secondary, but updateViews passes the secondary line's
	 * text and highlightText. If either one is empty, the other is shown without spans.
	 */
	private void applyHighlight(TextView item_right, String primary, String secondary) {
		if(TextUtils.isEmpty(primary))
			item_right.setText(secondary);
		else if(TextUtils.isEmpty(secondary))
			item_right.setText(primary);
		else{
			// Example: "Ann" and "(3)" give "Ann(3)". The span in the current text color covers 0
			// to 4, and the color_777 span covers 3 to 6.
			SpannableStringBuilder ss = new SpannableStringBuilder(primary+secondary);
			ForegroundColorSpan foreColor0 = new ForegroundColorSpan(item_right.getCurrentTextColor());
			ForegroundColorSpan foreColor = new ForegroundColorSpan(context.getResources().getColor(ColorResources.color_777));
			ss.setSpan(foreColor0, 0, primary.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(foreColor, primary.length(), primary.length()+secondary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			item_right.setText(ss);
		}
	}

	public void setDividerMargin(int value) {
		this.dividerMargin = value;
	}
}
