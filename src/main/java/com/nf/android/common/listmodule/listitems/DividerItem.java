/*
 * Non-clickable spacer row. createView builds a vertical LinearLayout in code, holding a blank
 * view of the given height and, optionally, a 1-pixel line in the divider colour below it. Heights
 * arrive in dp and are converted to pixels once in the constructors. bindView is overridden
 * without calling the base, so the base background, click wiring and stored view reference are not
 * applied.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.ids.ColorResources;
import com.nf.android.common.utils.DensityUtils;

/**
 * 间隔item，可在底部带一条分割线
 */
public class DividerItem extends AbsListItem {

	/**
	 * -1 sentinel; bindView colours the root only when another value is held.
	 */
	private int viewBackgroundColor = -1;

	/**
	 * 0, the default from the shorter constructors, means no background is set on the layout.
	 */
	private int layoutBackgroundColor;
	private int dividerHeight;
	private boolean showDivider;

	public DividerItem(Context context,int dividerHeight) {
		// Defaults to showing the bottom line.
		this(context, dividerHeight, true);
	}
	
	@Override
	public View createView(int position, ViewGroup parent) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		View topLineView = new View(context);
		// The blank view's height is the pixel value computed in the constructor.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
		topLineView.setLayoutParams(lp);
		linearLayout.addView(topLineView);

		if (showDivider){
			View divider = new View(context);
			divider.setBackgroundColor(context.getResources().getColor(ColorResources.divider_color));
			// The line is a fixed 1 pixel high and is not converted from dp.
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			divider.setLayoutParams(lp);
			linearLayout.addView(divider);
		}

		if (layoutBackgroundColor != 0){
			linearLayout.setBackgroundColor(layoutBackgroundColor);
		}

		this.bindView(linearLayout, position, parent);

		return linearLayout;
	}

	public DividerItem(Context context,int dividerHeight,boolean showDivider){
		super(context);

		// Converted from dp once here; createView reuses the pixel value for every view it builds.
		this.dividerHeight = DensityUtils.dipToPx(context, dividerHeight);;
		this.showDivider = showDivider;

	}

	public DividerItem(Context context,int dividerHeight,boolean showDivider,int layoutBackgroundColor){
		super(context);

		this.dividerHeight = DensityUtils.dipToPx(context, dividerHeight);;
		this.showDivider = showDivider;
		this.layoutBackgroundColor = layoutBackgroundColor;

	}

	@Override
	public boolean isEnabled() {
		// Always false, so the spacer reports itself as not enabled whatever setEnabled was given.
		return false;
	}
	
	@Override
	public void bindView(View view, int position, ViewGroup parent) {
		if (viewBackgroundColor != -1) {
			view.setBackgroundColor(viewBackgroundColor);
		}
	}

}
