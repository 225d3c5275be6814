/*
 * Shows a labelled edit field and keeps the typed text in the inherited value field. createView
 * inflates the layout and calls bindView, which fills in the label, the hint, the stored value and
 * an optional length cap. bindView then attaches a text watcher and a touch listener. The touch
 * listener uses isScrollable so that a field with internal scrolling gets drag gestures instead of
 * the surrounding list.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class EditTextItem extends AbsEditItem
{
	
	/**
	 * 0 means no length limit is applied.
	 */
	private int maxLength;
	
	public EditTextItem(Context context, String keyText, boolean must, String defaultHint) {
		super(context,keyText, must, defaultHint);
	}

	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_edit, null);
		bindView(v,position,parent);
		return v;
	}

	
	public void setMaxLength(int max)
	{
		maxLength = max;
	}
	public void bindView(View i, int position, ViewGroup parent)
    {
		super.bindView(i,position,parent);
		
		 TextView item_name = (TextView)i.findViewById(ViewIds.item_name);
		 
		 if(TextUtils.isEmpty(key))
		 {
			 // INVISIBLE still takes up layout space, so an empty key hides the label without
			 // shifting the field.
			 item_name.setVisibility(View.INVISIBLE);
		 }
		 else
		 {
			 // Required items use labelSpannable when it exists; otherwise the plain key is shown.
			 item_name.setText(must && labelSpannable != null ? labelSpannable : key);
		 }
		 
		 final EditText item_right = (EditText)i.findViewById(ViewIds.item_right);
		 if(item_right!=null)
		 {
			item_right.setHint(inputHint);
			if(!TextUtils.isEmpty(value))
				item_right.setText(value);
			if(maxLength!=0)
			{
				item_right.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
			}
		
			item_right.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every edit is written back to value, so the item's value tracks the field
					// without querying the view.
					value = s.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			item_right.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	                // While the field can scroll, the parent is told not to take the gesture.
	                // ACTION_UP releases this so the list scrolls normally again afterwards.
	                if (isScrollable(item_right)) {
	                    v.getParent().requestDisallowInterceptTouchEvent(true);
	                }
	                switch (event.getAction() & MotionEvent.ACTION_MASK) {
	                case MotionEvent.ACTION_UP:
	                    v.getParent().requestDisallowInterceptTouchEvent(false);
	                    break;
	                }
	                // Returning false lets the EditText handle the event itself, so taps still
	                // place the cursor.
	                return false;
	            }
	        });
			
		 }
    }
	
	/**
     * Determines if given EditText is scrollable
     *
     * @param editText EditText
     *
     * @return true if EditText is scrollable with internal scrollbar exists otherwise false
     */
    public static boolean isScrollable(final EditText editText) {
        int offset;
        int range;

        offset = editText.getScrollY();
        // range is how far the laid-out text exceeds the visible content height. Example: a 300px
        // text layout in a 200px field with 10px top and bottom padding gives 300 - 180 = 120.
        range = editText.getLayout().getHeight() -
        		(editText.getHeight() - editText.getCompoundPaddingTop() -
        				editText.getCompoundPaddingBottom());
        if (range == 0) {
            return false;
        }

        // With range 120, offset 0 gives 0 < 119, so the result is true. Text shorter than the
        // field gives a negative range, for example -50, and offset 0 then fails both tests.
        return (offset > 0 || offset < range - 1);
    }
	
}
