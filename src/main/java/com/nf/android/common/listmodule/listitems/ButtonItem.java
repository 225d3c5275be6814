/*
 * Renders a list row as a single button whose label is the item's key. createView inflates the
 * button layout and calls bindView, which lets the base class bind first and then applies the
 * label, the text color and an optional background. The setters only change fields, so they show
 * up on the next bind.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class ButtonItem extends AbsListItem{

	/**
	 * A color value passed straight to setTextColor, not a resource id.
	 */
	private int textColor;

    private int backgroundResId;


    public ButtonItem(Context context, String text, int textColor) {
		super(context, text);
		this.textColor = textColor;
        // -1 means no custom background, so bindView keeps the layout's own.
        this.backgroundResId = -1;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_deletecircle_button, null);
		bindView(v, position, parent);
		return v;
	}


	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setText(String text)
	{
		this.key = text;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof ButtonItem)
		{
			// Two buttons are equal when their keys match, whatever their color or background.
			return this.getKey().equals(((ButtonItem)o).getKey());
		}
		return false;
	}

    @Override
    public void bindView(View i, int position, ViewGroup parent)
    {
    	super.bindView(i,position, parent);
    	 TextView bt_submit = (TextView)i.findViewById(ViewIds.bt_submit);
    	 if(backgroundResId!=-1)
    	 {
    		 bt_submit.setBackgroundResource(backgroundResId);
    	 }
         bt_submit.setText(getKey());
         bt_submit.setTextColor(textColor);
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

}
