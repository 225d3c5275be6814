/*
 * Binds a labelled single-line input field and mirrors its text into the inherited value field.
 * The setters store settings that bindView applies in a fixed order: focus, then input type and
 * filters, then the stored text, then a new text watcher. The watcher updates value, marks edited
 * and forwards events to an optional TextChangeListener. A bound view may be reused for another
 * item, so the watcher is kept as a tag on the field and the next bind can detach it first.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class InputItem extends AbsEditItem{

	private boolean rightAlign;

    /**
     * Receives the field's text events. onTextChanged is forwarded only when the replaced length
     * and the inserted length differ.
     */
    public static interface TextChangeListener{
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after);


        public void afterTextChanged(Editable s);

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) ;
    }
	public InputItem(Context context, String keyText,boolean must, String defaultHint) {
		super(context,keyText,must, defaultHint);
	}

	
	public void setRightAlign(boolean rightAlign)
	{
		this.rightAlign = rightAlign;
	}

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;

    }

    public void setAllowedChars(String chars)
    {
        allowedChars = chars;
    }

    /**
     * Does nothing before a view exists. Setting empty text runs the field's watcher, so value is
     * also cleared when this item's watcher is attached.
     */
    public void clearText()
    {
        if(view!=null)
        {
            final EditText item_right = (EditText)view.findViewById(ViewIds.item_right);
            item_right.setText("");
        }

    }
	
	@Override
	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_input, null);
		bindView(v,position, parent);
		return v;
	}




	private InputFilter[] inputFilters;
	private String allowedChars;
	/**
	 * -1 means no explicit input type, so plain text is used.
	 */
	private int inputType = -1;
    private boolean focusable = true;
    private View.OnFocusChangeListener focusListener;
	
	public void bindView(View i, int position, ViewGroup parent)
    {
	    super.bindView(i, position, parent);
	    final View v ;
	    if(i == null)
            v = this.view;
	    else
	        v = i;
	    
	    TextView item_name = (TextView)v.findViewById(ViewIds.item_name);
		 final EditText item_right = (EditText)v.findViewById(ViewIds.item_right);
		 item_name.setText(must?labelSpannable:key);
		 item_right.setHint(inputHint);
        item_right.setCursorVisible(focusable);
        item_right.setFocusable(focusable);
        item_right.setFocusableInTouchMode(focusable);
        item_right.setGravity(rightAlign ? Gravity.RIGHT : Gravity.LEFT);
		if(focusListener!=null)
        {
            item_right.setOnFocusChangeListener(focusListener);
        }

		// allowedChars takes priority over inputType. An explicit inputFilters array then replaces
		// whatever filters this block set.
		if(!TextUtils.isEmpty(allowedChars))
        {
            item_right.setInputType(InputType.TYPE_CLASS_TEXT);
            // rejects the whole input when any character is not in allowedChars
            InputFilter filter4 = new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        if (source != null ) {

                            // The whole inserted text is rejected if any character is outside
                            // allowedChars. With "0123456789", pasting "12a" inserts nothing,
                            // while "12" goes in. Only the new text is checked, not what is
                            // already in the field.
                            for (int i = 0; i < source.length(); i++) {
                                if(!allowedChars.contains(String.valueOf(source.charAt(i))))
                                    return "";
                            }

                        }

                        return null;
                    }

            };
            item_right.setFilters(new InputFilter[]{filter4});
        }
		 else if(inputType!=-1)
        {
            item_right.setInputType(inputType);
            // An empty filter array clears filters left on the same view by an earlier bind.
            item_right.setFilters(new InputFilter[]{});
        }
        else
        {
            item_right.setInputType(InputType.TYPE_CLASS_TEXT);
            item_right.setFilters(new InputFilter[]{});
        }
		 if(inputFilters!=null)
		 {
			 item_right.setFilters(inputFilters);
		 }
		
		 // The previous watcher is removed before setText so that this text change is not written
		 // into whichever item last owned the view.
		 TextWatcher oldWatcher = (TextWatcher)item_right.getTag(ViewIds.item_right);
		 if(oldWatcher!=null)
			 item_right.removeTextChangedListener(oldWatcher);
		 // The new watcher is added only after the text is set, so restoring value neither fires
		 // the listener nor sets edited.
		 if(!TextUtils.isEmpty(value))
			 item_right.setText(value);
		 else
			 item_right.setText("");

		 TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				value = s.toString();
                if(listener!=null)
                {
                    // Replacing one character with another (before 1, count 1) updates value but
                    // is not forwarded.
                    if(before!=count)
                    listener.onTextChanged(s, start, before, count);
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
                if(listener!=null)
                    listener.beforeTextChanged(s, start, count, after);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// edited becomes true on any change after binding, including clearText. Nothing in
				// this class sets it back to false.
				edited = true;
                if(listener!=null)
                    listener.afterTextChanged(s);
			}
		};
		 item_right.addTextChangedListener(watcher);
		 item_right.setTag(ViewIds.item_right, watcher);
    }

    public void setInputType(int inputType) {

        this.inputType = inputType;
    }

    public void setInputFilters(InputFilter[] filters)
	 {
		 this.inputFilters = filters;
	 }

	public TextChangeListener listener;

    public void setListener(TextChangeListener listener)
    {
        this.listener = listener;
    }

    public boolean edited;
}
