/*
 * Placeholder row for empty lists, showing an optional message and icon from the listitem_no_date
 * layout. Callers can tune the icon and text margins, text colour and size. Every constructor uses
 * the fixed key "item_no_data", so two such rows compare equal by key. bindView applies each
 * setting only when it differs from its sentinel: -1 for icon and margins, 0 for colour and size,
 * and empty for the message.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

/**
 * 为空数据时设置的提示text及色彩
 */
public class ItemNoData extends AbsListItem{
	
	String message;
	int iconRes;
	private int textColor;
	private float textSize;
	
	/**
	 * -1 leaves the layout's margin; any other value is written in pixels into the LinearLayout
	 * params.
	 */
	private int iconTopMargin = -1;
	private int textTopMargin = -1;
	private int textBottomMargin = -1;
	
	public ItemNoData(Context context) {  
        // Passes -1 for both message and icon, so bindView leaves the layout's default text and
        // image in place.
        this(context,-1,-1);  
    }
	
	public void setIconTopMargin(int marginTop){
		iconTopMargin = marginTop;
	}

	public void setTextBottomMargin(int textBottomMargin) {
		this.textBottomMargin = textBottomMargin;
	}

	public void setTextTopMargin(int textTopMargin) {
		this.textTopMargin = textTopMargin;
	}

	/**
	 * @param message -1代表没有提示text
	 */
	public ItemNoData(Context context,int message,int iconRes) {
		super(context,"item_no_data");
		// A message id of -1 becomes the empty string, which bindView skips, so the layout's own
		// text stays.
		String messageStr = message != -1 ? context.getString(message) : "";
		this.iconRes = iconRes;
		this.message = messageStr;
	}
	
	public ItemNoData(Context context, String message,int iconRes) {
		super(context,"item_no_data");
		this.iconRes = iconRes;
		this.message = message;
	}
	
	@Override
	public View createView(int position, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(LayoutResources.listitem_no_date, null);
		// Clears any click listener on the root before bindView, which attaches the base listener
		// only if one was set.
		view.setOnClickListener(null);
		this.bindView(view,position,parent);
		return view;
	}
	
	@Override
	public void bindView(View view, int position, ViewGroup parent) {
		super.bindView(view, position, parent);
		TextView errmsg_tv = view.findViewById(ViewIds.errmsg);
		ImageView errmsg_iv = view.findViewById(ViewIds.imageview1);

		// With iconRes at -1 the image view keeps whatever the layout gives it.
		if(iconRes != -1){
			if(iconRes != -1){
				errmsg_iv.setImageResource(iconRes);
			}else{
				errmsg_iv.setVisibility(View.GONE);
			}
		}

		if (iconTopMargin != -1){
			// The cast requires the icon's parent in the layout to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) errmsg_iv.getLayoutParams();
			layoutParams.topMargin = iconTopMargin;
			errmsg_iv.setLayoutParams(layoutParams);
		}

		if (textTopMargin != -1){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) errmsg_tv.getLayoutParams();
			layoutParams.topMargin = textTopMargin;
			errmsg_tv.setLayoutParams(layoutParams);
		}

		if (textBottomMargin != -1){
			// Top and bottom text margins go into the same params object, so both can take effect
			// in one bind.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) errmsg_tv.getLayoutParams();
			layoutParams.bottomMargin = textBottomMargin;
			errmsg_tv.setLayoutParams(layoutParams);
		}

		if (!TextUtils.isEmpty(message)){
			errmsg_tv.setText(message);
		}
		
		// textColor defaults to 0, which equals Color.TRANSPARENT, so the layout colour stays
		// until setTextColor is called; transparent text cannot be chosen this way.
		if(textColor != Color.TRANSPARENT){
			errmsg_tv.setTextColor(textColor);
		}
		// 0 keeps the layout's size; TextView.setTextSize(float) reads the value as scaled sp.
		if(textSize != 0){
			errmsg_tv.setTextSize(textSize);
		}
	}
	
	public void setTextColor(int textColor){
		this.textColor = textColor;
	}
	
	public void setTextSize(float textSize){
		this.textSize = textSize;
	}
	
}
