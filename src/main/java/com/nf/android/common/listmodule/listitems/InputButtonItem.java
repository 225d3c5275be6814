/*
 * Extends the single-line input row with an icon button beside the field. bindView runs the input
 * binding first, then sets the icon, the click listener and the visibility on the button. These
 * values are read at each bind, so the setters apply from the next bind onward.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class InputButtonItem extends InputItem{
	private View.OnClickListener clickListener2;
	private int buttonIconRes;
	public InputButtonItem(Context context, String keyText,boolean must, String defaultHint, int buttonIcon) {
		super(context,keyText,must,defaultHint);
		buttonIconRes = buttonIcon;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_input_right_btn, null);
		bindView(v,position,parent);
		return v;
	}

	public void setButtonClickListener(View.OnClickListener listener)
	{
		clickListener2 = listener;
	}
	
	/**
	 * Defaults to false, so the button stays INVISIBLE, still taking up space, until
	 * setButtonVisible(true) is called.
	 */
	private boolean buttonVisible;


	public void setButtonVisible(boolean b)
	{
		buttonVisible = b;
	}
	public void bindView(View i, int position, ViewGroup parent)
	{
		super.bindView(i,position,parent);
		// A null view falls back to the item's stored view.
		final View view = i==null?this.view:i;
		final ImageView button = (ImageView) view.findViewById(ViewIds.item_extrafilebtn);
		button.setImageResource(buttonIconRes);
		// With no listener set, the button's existing click handler is left as it is.
		if(clickListener2!=null)
			button.setOnClickListener(clickListener2);
		button.setVisibility(buttonVisible?View.VISIBLE:View.INVISIBLE);
	}
}
