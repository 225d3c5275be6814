/*
 * Row with a head image, a title, right-hand text and a bottom divider line, inflated from
 * item_simple_userhead. The image comes from iconRes when it is non-zero, otherwise from iconUrl
 * through Glide with a default head icon option. The arrow is stripped in createView unless
 * setShowArrow(true) was called first. Colours and divider visibility are applied on each bind. No
 * key is set, so base equals never matches these rows.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import common.list.module.core.DrawableResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;
import com.nf.android.common.utils.ResourceUtils;

public class UserHeadItem extends AbsListItem {

	private int iconRes;
	private String title;
	private String iconUrl;

	/**
	 * Defaults to false, so the arrow is hidden unless it is turned on before createView.
	 */
	private boolean showArrow;
	private String rightText;

	private int textColor;
	private int rightTextColor;
	/**
	 * The divider shows by default and is written on each bind.
	 */
	private boolean dividerVisible = true;

	public UserHeadItem(Context context, int iconRes, String title) {
		super(context);

		this.iconRes = iconRes;
		this.title = title;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutResources.item_simple_userhead, null);

		// Checked only here, so changing showArrow later has no effect on a view that already
		// exists.
		if (!showArrow){
			TextView tv_rightText = view.findViewById(ViewIds.right_arrow);
			tv_rightText.setCompoundDrawables(null,null,null,null);
		}
		this.bindView(view, position, parent);
		return view;
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	@Override
	public void bindView(View view, int position, ViewGroup parent) {
		super.bindView(view, position, parent);

		ImageView iv_icon = view.findViewById(ViewIds.lefticon);
		TextView tv_title = view.findViewById(ViewIds.title);
		TextView tv_rightText = view.findViewById(ViewIds.right_arrow);

		// iconRes takes priority over iconUrl; with neither set, the layout's image stays.
		if (iconRes != 0) {
			iv_icon.setImageResource(iconRes);
		} else if (!TextUtils.isEmpty(iconUrl)) {

			RequestBuilder<Drawable> requestBuilder = Glide
					.with(context)
					.load(iconUrl);
			// Request options for default_head_icon are applied before into() starts the load into
			// the icon view.
			requestBuilder.apply(ResourceUtils.getRequestOptions(DrawableResources.default_head_icon));
			requestBuilder.into(iv_icon);
		}
		tv_title.setText(title);
		tv_rightText.setText(rightText);

		// 0 keeps the title's layout colour.
		if (textColor != 0){
			tv_title.setTextColor(textColor);
		}

		if (rightTextColor != 0){
			tv_rightText.setTextColor(rightTextColor);
		}
		// Visibility is written on every bind, so a rebound view follows this row's current
		// setting.
		view.findViewById(ViewIds.line).setVisibility(dividerVisible ? View.VISIBLE : View.GONE);

	}

	public void setRightTextColor(int rightTextColor) {
		this.rightTextColor = rightTextColor;
	}

	/**
	 * Takes effect at the next bindView; views already bound keep their line until they are bound
	 * again.
	 */
	public void setDividerVisible(boolean dividerVisible) {
		this.dividerVisible = dividerVisible;
	}
}
