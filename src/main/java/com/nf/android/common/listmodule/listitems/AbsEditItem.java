/*
 * Base for list rows that edit text: it holds the input hint, the current value and a required
 * flag. When the row is required it also builds a label from the key followed by " *", with only
 * the star part coloured red. The constructor and setKey build that label the same way, while
 * setMust changes only the flag. Subclasses read inputHint and value when they bind their editors.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.resources.ids.ColorResources;

/**
 * 文本框编辑的item都必须继承此类
 * 
 */
public abstract class AbsEditItem extends AbsListItem {
	/***
	 * 编辑框中提示文本
	 */
	protected String inputHint;
	/***
	 * 是否是必须要填写的
	 */
	protected boolean must;

	/**
	 * Current text of the row; null until setValue is called or a subclass's editor writes it.
	 */
	protected String value;

	/**
	 * Null unless the row is required and has a non-empty key; it is built only in the constructor
	 * and setKey.
	 */
	protected SpannableString labelSpannable;

	public AbsEditItem(Context context, String key, boolean must,
			String inputHint) {
		super(context, key);
		this.must = must;
		this.inputHint = inputHint;
		this.enabled = true;
		// Example: key "Name" gives "Name *", and the span runs from index 4 to 6, so only " *" is
		// red. An empty or null key leaves labelSpannable null.
		if (must && !TextUtils.isEmpty(key)) {
			labelSpannable = new SpannableString(key + " *");
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
					.getResources().getColor(ColorResources.pure_red));
			labelSpannable.setSpan(colorSpan, key.length(),
					labelSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

	}

	/**
	 * 设置是否是必须填写的
	 */
	public void setMust(boolean must) {
		// Does not rebuild labelSpannable; only the next setKey call with a non-empty name does
		// that.
		this.must = must;
	}

	@Override
	public void setKey(String name) {
		super.setKey(name);
		// A row that is not required keeps whatever label was built earlier, because nothing here
		// clears labelSpannable.
		if (must && !TextUtils.isEmpty(name)) {
			labelSpannable = new SpannableString(name + " *");
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
					.getResources().getColor(ColorResources.pure_red));
			labelSpannable.setSpan(colorSpan, name.length(),
					labelSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public void setInputHint(String inputHint) {
		this.inputHint = inputHint;
	}

	public void setValue(String text) {
		this.value = text;
	}

	public String getValue() {
		return value;
	}

	public boolean isMust() {
		return must;
	}

	@Override
	public String toString() {
		return "AbsEditItem{" + "typeName='" + key + '\'' + ", isMust="
				+ must + ", inputHint='" + inputHint + '\''
				+ ", spannableString=" + labelSpannable + '}';
	}
}
