/*
 * Search box row: an edit item with an empty key and no required marker, inflated from
 * item_search. bindView fills the EditText from inputHint and value and applies a background
 * resource. It then copies each edit back into value, so getValue returns the live text. An editor
 * action listener can be attached for keyboard actions.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class SearchEditItem extends AbsEditItem {

	private int backgroundRes;
	private TextView.OnEditorActionListener editorActionListener;

	public SearchEditItem(Context context, String hint) {
		// An empty key with must=false means no starred label is built, and base equals never
		// matches this row.
		super(context, "", false, hint);
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View view = View.inflate(context, LayoutResources.item_search, null);
		this.bindView(view, position, parent);
		return view;
	}

	@Override
	public void bindView(View view, int position, ViewGroup parent) {
		super.bindView(view, position, parent);
		EditText item_right = (EditText) view.findViewById(ViewIds.item_right);
		item_right.setHint(inputHint);
		// The text is set before the watcher is added, so restoring value does not run the
		// watcher.
		item_right.setText(value);
		// With backgroundRes left at 0, this removes the EditText's background.
		item_right.setBackgroundResource(backgroundRes);

		// A new watcher is added on every bind; binding the same EditText again leaves the earlier
		// watchers attached too.
		item_right.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps value in step with each change to the text.
				value = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		// A null listener, the default, clears any editor action handling.
		item_right.setOnEditorActionListener(editorActionListener);
	}

	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}

	public void setEditorActionListener(TextView.OnEditorActionListener editorActionListener){
		this.editorActionListener = editorActionListener;
	}
}
