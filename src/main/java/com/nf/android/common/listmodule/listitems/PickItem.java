/*
 * Shows a labelled, read-only value that is chosen elsewhere, with optional styling and a
 * dependency on another PickItem. createView inflates the layout and applies alignment and
 * bottom-aligned label placement once, at inflation. bindView then calls updateViews, which
 * redraws the label, colors, width, hint and value from the fields. Setters return this for
 * chaining and reach the view only when updateViews next runs.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ids.ColorResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class PickItem extends AbsEditItem{
	protected boolean alignRight;

    /**
     * When set, this replaces the enabled flag in isEnabled.
     */
    private PickItem dependsOn;

    private int titleColor;
    private int valueColor;
	private int maxEms;

	private boolean singleLine;
	private TextUtils.TruncateAt ellipsize;
	private boolean bottomAligned;
	public PickItem(Context context, String keyText, boolean must,  String defaultHint) {
		super(context,keyText, must, defaultHint);
	}

    public PickItem setTitleColor(int color)
    {
        titleColor = color;
        return this;
    }

    public PickItem setValueColor(int color)
    {
        valueColor = color;
        return this;
    }
	@Override
	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_pick, null);
		TextView item_right =(TextView)  v.findViewById(ViewIds.item_right);
		item_right.setGravity(alignRight?Gravity.RIGHT:Gravity.LEFT);
		if(bottomAligned)
		{
			TextView item_name = (TextView) v.findViewById(ViewIds.item_name);
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) item_name.getLayoutParams();
			// The label's bottom is tied to the value's bottom, so when the value spans several
			// lines the label lines up with the last one.
			layoutParams.bottomToBottom = item_right.getId();

			item_name.setLayoutParams(layoutParams);

			// 双行或者更多行，底部对齐
			item_right.setMinEms(1);
		}
		bindView(v,position,parent);
		
		return v;
	}

	@Override
	public boolean isEnabled() {
		if(dependsOn==null)
			return enabled;
		else
		{
            // Enabled only while dependsOn holds a non-empty value; an empty or null value
            // disables this item.
            return !TextUtils.isEmpty(dependsOn.getValue());
		}
	}

	public void updateViews()
	{
		 // Works on the view field rather than on a parameter, so it relies on that field pointing
		 // at the bound row.
		 TextView item_name = (TextView) this.view.findViewById(ViewIds.item_name);
		 TextView item_right = (TextView) this.view.findViewById(ViewIds.item_right);

        item_name.setText(must?labelSpannable:key);
        // 0 means unset, and the label falls back to black. An unset valueColor, by contrast,
        // leaves the layout's color.
        if(titleColor!=0)
        {
            item_name.setTextColor(titleColor);
        } else
        {
            item_name.setTextColor(context.getResources().getColor(android.R.color.black));
        }

        if(valueColor!=0)
        {
            item_right.setTextColor(valueColor);
        }

		 // Setting both min and max ems fixes the label width, so rows that share a maxEms line up
		 // their values.
		 if(maxEms!=0)
		 {
			 item_name.setMaxEms(maxEms);
			 item_name.setMinEms(maxEms);
		 }

		 if(ellipsize!=null)
			item_right.setEllipsize(ellipsize);

        item_right.setHint(inputHint);
        item_right.setText(value);

		 if(this.singleLine)
		 {
			 item_right.setSingleLine(true);
		 }
	}
	public PickItem(Context context, String keyText, boolean must,  String defaultHint, boolean color999) {
		super(context,keyText, must, defaultHint);

		// Passing true starts the label in the color_999 resource instead of black.
		if(color999)
		{
			setTitleColor(context.getResources().getColor(ColorResources.color_999));
		}
	}

	public PickItem setAlignRight(boolean alignRight)
	{
		this.alignRight = alignRight;
        return this;
	}

	@Override
	public void bindView(View i, int position, ViewGroup parent) {
		super.bindView(i, position, parent);


        updateViews();
	}

    public PickItem setDependsOn(PickItem dependsOn) {
        this.dependsOn = dependsOn;
        return this;
    }

	public void setMaxEms(int maxEms) {
		this.maxEms = maxEms;
	}
}
