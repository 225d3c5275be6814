/*
 * Title row that is never enabled, inflated from item_subtitle. bindView shows the key as the
 * title and writes the stored left and right margins into the ConstraintLayout params of the title
 * and of the right-hand view. The margins default to 0, so every bind resets them unless
 * setMargins was called.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class SubTitleItem extends AbsListItem {

	private int leftMargin;
	private int rightMargin;

	public SubTitleItem(Context context) {
		super(context);
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View view = View.inflate(context,LayoutResources.item_subtitle, null);
		this.bindView(view, position, parent);
		return view;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SubTitleItem) {
			// Keys are compared directly, so two SubTitleItems with empty keys are equal here,
			// unlike under the base rule.
			return this.key.equals(((SubTitleItem) obj).key);
		}
		return super.equals(obj);
	}

	public SubTitleItem(Context context, String key) {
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
		// The cast requires the title to sit inside a ConstraintLayout in the layout.
		ConstraintLayout.LayoutParams textViewLayoutParams = (ConstraintLayout.LayoutParams) tv_title.getLayoutParams();
		// Margins are in pixels and overwrite the layout's values on every bind.
		textViewLayoutParams.leftMargin = leftMargin;
		textViewLayoutParams.rightMargin = rightMargin;
		tv_title.setLayoutParams(textViewLayoutParams);
		
		tv_title.setText(this.key);

		View view_right = view.findViewById(ViewIds.view_right);
		ConstraintLayout.LayoutParams viewLayoutParams = (ConstraintLayout.LayoutParams) view_right.getLayoutParams();
		// The right-hand view gets the same right margin as the title.
		viewLayoutParams.rightMargin = rightMargin;
		view_right.setLayoutParams(viewLayoutParams);
	}

	/**
	 * Stores the left and right margins for the next bind.
	 */
	public void setMargins(int marginTop, int marginLeft, int marginRight){
		this.leftMargin = marginLeft;
		this.rightMargin = marginRight;
	}

}
