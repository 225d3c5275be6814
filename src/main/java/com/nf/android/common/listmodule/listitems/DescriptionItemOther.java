/*
 * Same title-plus-descriptions row as the plain description item, but inflated from the
 * item_description_other layout. Text gathered by addDescriptions is kept in one buffer and
 * written out together with the title on each bind. Colours are applied only when they differ from
 * the -1 sentinel.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

/**
 * 带标题说明的item
 */
public class DescriptionItemOther extends AbsListItem {

	/**
	 * Each colour stays at -1 unless changed, which tells bindView to leave the layout's colour
	 * alone.
	 */
	private int backgroundColor = -1;
	private int titleColor = -1;
	private int descriptionColor = -1;
	
	public DescriptionItemOther(Context context) {
		super(context);
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		// Uses the alternate layout; it must provide the parentPanel, title and descriptions ids
		// that bindView looks up.
		View view = View.inflate(context, LayoutResources.item_description_other, null);
		this.bindView(view,position,parent);
		return view;
	}

	String title;
	/**
	 * Never reset, so the text keeps growing for as long as this item lives.
	 */
	StringBuffer descriptions = new StringBuffer();
	
	public void setTitle(String title){
		this.title = title;
	}
	
	@Override
	public void bindView(View view, int position, ViewGroup parent) {
		super.bindView(view, position, parent);
		
		ViewGroup parentPanel = view.findViewById(ViewIds.parentPanel);
		
		TextView tv_title = view.findViewById(ViewIds.title);
		TextView tv_description = view.findViewById(ViewIds.descriptions);
		
		tv_title.setText(title);
		tv_description.setText(descriptions.toString());

		// parentPanel is looked up on every bind but only coloured when a colour other than -1 is
		// held.
		if (backgroundColor != -1) {
			parentPanel.setBackgroundColor(backgroundColor);
		}

		if (titleColor != -1) {
			tv_title.setTextColor(titleColor);
		}
		
		if (descriptionColor != -1) {
			tv_description.setTextColor(descriptionColor);
		}

	}

	/**
	 * Newlines go only between strings of one call. For example, addDescriptions("x") then
	 * addDescriptions("y","z") gives "xy\nz".
	 */
	public void addDescriptions(String... descriptions_p){
		for(int i=0;i<descriptions_p.length;i++){
			descriptions.append(descriptions_p[i]);
			if(i != (descriptions_p.length-1)){
				descriptions.append("\n");
			}
		}
	}
	
}
