/*
 * Works like a pick row: a label and a value from a separate layout, with no value color,
 * alignment or single-line options. bindView runs the base binding and then updateViews, which
 * refreshes the label, its color and width, the ellipsis, the hint and the value from the fields.
 * When another PickStyleItem is set as the dependency, its value decides isEnabled.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class PickStyleItem extends AbsEditItem{
	
	private PickStyleItem dependsOn;

	private int titleColor;

	private int maxEms;

	private TextUtils.TruncateAt ellipsize;

	public PickStyleItem(Context context, String keyText, boolean must,  String defaultHint) {
		super(context,keyText, must, defaultHint);
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_pick_style2, null);
		TextView item_right =(TextView)  v.findViewById(ViewIds.item_right);
		bindView(v,position,parent);
		
		return v;
	}

	@Override
	public boolean isEnabled() {
		if(dependsOn==null)
			return enabled;
		else
		{
            // Enabled only while the other item's value is non-empty; the enabled flag is ignored
            // in that case.
            return !TextUtils.isEmpty(dependsOn.getValue());
		}
	}

	public void updateViews()
	{
		 TextView item_name = (TextView) this.view.findViewById(ViewIds.item_name);
		 TextView item_right = (TextView) this.view.findViewById(ViewIds.item_right);
		 item_name.setText(must?labelSpannable:key);
        // 0 means no custom color, so the label is reset to black on every refresh.
        if(titleColor!=0)
        {
            item_name.setTextColor(titleColor);
        } else
        {
            item_name.setTextColor(context.getResources().getColor(android.R.color.black));
        }
		 // Equal min and max ems give the label a fixed width.
		 if(maxEms!=0)
		 {
			 item_name.setMaxEms(maxEms);
			 item_name.setMinEms(maxEms);
		 }

		if(ellipsize!=null)
			item_right.setEllipsize(ellipsize);

        item_right.setHint(inputHint);

		item_right.setText(value);
	}

	@Override
	public void bindView(View i, int position, ViewGroup parent) {
		super.bindView(i, position, parent);

        updateViews();
	}


}
