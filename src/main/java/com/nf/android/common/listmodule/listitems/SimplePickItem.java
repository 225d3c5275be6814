/*
 * Minimal pick row: a label and a value text with a hint, from a simple layout. createView
 * inflates the layout and calls bindView, which runs the base binding and then updateViews.
 * updateViews reads the view field and copies the label, label color, hint and value into it.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class SimplePickItem extends AbsEditItem{


	

	public SimplePickItem(Context context, String keyText, boolean must,  String defaultHint) {
		super(context,keyText, must, defaultHint);
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_pick_simple, null);
		TextView item_right =(TextView)  v.findViewById(ViewIds.item_right);
		bindView(v,position,parent);
		
		return v;
	}

	public void updateViews()
	{
		 TextView item_name = (TextView) this.view.findViewById(ViewIds.item_name);
		 TextView item_right = (TextView) this.view.findViewById(ViewIds.item_right);
		 // Required items show labelSpannable instead of the plain key.
		 item_name.setText(must?labelSpannable:key);
		 // textColor 0 resets the label to black on each refresh, so a color left on a reused row
		 // does not carry over.
		 if(textColor!=0)
		 {
		 	item_name.setTextColor(textColor);
		 } else
         {
             item_name.setTextColor(context.getResources().getColor(android.R.color.black));
         }
         item_right.setHint(inputHint);
         item_right.setText(value);
	}



	@Override
	public void bindView(View i, int position, ViewGroup parent) {
		super.bindView(i, position, parent);

        updateViews();
	}

	private int textColor;
}
