/*
 * Settings-style row with a left icon, a title, right-hand text carrying an arrow drawable, and an
 * optional red dot, inflated from item_simple_lefticon. The title also serves as the key, so rows
 * with the same title compare equal. The icon comes from a resource id when it is non-zero,
 * otherwise from iconUrl loaded with Glide. Colours are applied only when they are non-zero.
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

public class LeftIconItem extends AbsListItem {

	private int iconRes;
	private String title;
	private String iconUrl;

	/**
	 * When false, createView removes the compound drawables from the right text view, which hides
	 * the arrow.
	 */
	private boolean showArrow = true;
	private String rightText;

	private int titleColor;
	private int rightTextColor;
	private boolean showRedDot;


	public LeftIconItem(Context context, int iconRes, String title) {
		// The title doubles as the key that equals compares.
		super(context, title);

		this.iconRes = iconRes;
		this.title = title;;
	}

	public LeftIconItem(Context context, int iconRes, String title, boolean showRedDot) {
		super(context, title);

		this.iconRes = iconRes;
		this.title = title;
		this.showRedDot = showRedDot;
	}


	@Override
	public View createView(int position, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutResources.item_simple_lefticon, null);

		// Done in createView rather than bindView, so the arrow is removed once per inflated view
		// and rebinding does not bring it back.
		if (!showArrow){
			TextView tv_rightText = view.findViewById(ViewIds.right_arrow);
			tv_rightText.setCompoundDrawables(null,null,null,null);
		}

		this.bindView(view, position, parent);
		return view;
	}

	@Override
	public void bindView(View view, int position, ViewGroup parent) {
		super.bindView(view, position, parent);

		ImageView iv_icon = view.findViewById(ViewIds.lefticon);
		TextView tv_title = view.findViewById(ViewIds.title);
		TextView tv_rightText = view.findViewById(ViewIds.right_arrow);
		ImageView iv_redDot = view.findViewById(ViewIds.iv_red_dots);

		// Both branches set visibility, so a rebound view never keeps the previous dot state.
		if (showRedDot){
			iv_redDot.setVisibility(View.VISIBLE);
		}else{
			iv_redDot.setVisibility(View.GONE);
		}

		// The resource id wins over the URL; if the id is 0 and the URL is empty, the icon keeps
		// the layout's image.
		if (iconRes != 0) {
			iv_icon.setImageResource(iconRes);
		} else if (!TextUtils.isEmpty(iconUrl)){

			RequestBuilder<Drawable> requestBuilder = Glide
					.with(context)
					.load(iconUrl);
			// Options built for default_head_icon are applied before into() starts loading the
			// image into the icon view.
			requestBuilder.apply(ResourceUtils.getRequestOptions(DrawableResources.default_head_icon));
			requestBuilder.into(iv_icon);
		}
		tv_title.setText(title);
		tv_rightText.setText(rightText);

		// 0 means the layout's title colour is kept.
		if (titleColor != 0){
			tv_title.setTextColor(titleColor);
		}

		// Likewise 0 keeps the right text's layout colour.
		if (rightTextColor != 0){
			tv_rightText.setTextColor(rightTextColor);
		}

	}


}
