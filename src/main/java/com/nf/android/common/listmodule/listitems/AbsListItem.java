/*
 * Base for every row in the list module: it keeps the key used for equality, an enabled flag, and
 * optional background, bound data, tag and click wiring. Subclasses inflate a layout in createView
 * and pass it to bindView. bindView applies the background, remembers the view and attaches the
 * click listener either to the whole row or to chosen child ids. Rows compare equal only when both
 * keys are non-empty, the classes match and the keys are equal.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import common.list.module.core.item.ListItem;

/**
 * 功能：列表基类
 * 注意：Item子类必须继承此类
 */
public abstract class AbsListItem implements ListItem {
	/***
	 * 上下文
	 */
	protected Context context;

	/**
	 * item的标识，用区分，一般根据key来比较是否相等
	 */
	protected String key;
	/**
	 * 自定义返回的view
	 */
	protected View view;

	/**
	 * Reported through isEnabled; the divider, subtitle and section-header rows override isEnabled
	 * to return false.
	 */
	protected boolean enabled = true;

 	/**
	 * 背景
	 */
	private Drawable background;

	/***
	 * 点击监听
	 */
	private View.OnClickListener clickListener;
	/**
	 * 需要点击监听的view
	 */
	private int[] clickIds;

	/**
	 * 标签
	 */
	private String tag;

	/**
	 * 所绑定的数据
	 */
	private Object data;

	public AbsListItem(Context context, String key) {
		this.context = context;
		this.key = key;
		this.enabled = true;
	}

	/**
	 * Leaves key null, so equals never matches this row against another AbsListItem until setKey
	 * is called.
	 */
	public AbsListItem(Context context) {
		this.context = context;
		this.enabled = true;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setKey(String key) {
		this.key = key;
	}
	public String getKey(){
		return key;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AbsListItem) {
			// An empty key on either side makes rows unequal, even a row compared with itself.
			if (TextUtils.isEmpty(key)) {
				return false;
			}
			AbsListItem otherItem = (AbsListItem) obj;
			if (TextUtils.isEmpty(otherItem.getKey())) {
				return false;
			}
			// Classes are compared by canonical name, so a subclass row never equals a base-class
			// row with the same key.
			if (!obj.getClass().getCanonicalName()
					.equals(this.getClass().getCanonicalName())) {
				return false;
			}
			return this.getKey().equals(otherItem.getKey());
		}
		// Objects that are not AbsListItem fall back to Object.equals, which is identity.
		return super.equals(obj);
	}

	public Object getData() {
		return data;
	}

	/**
	 * 设置需要单独监听点击事件id的view 默认整个view都可以点击
	 */
	public void setClickListenerForIds(View.OnClickListener clickListener,
			final int... clickIds) {
		// The ids are applied at the next bindView. Calling with no ids stores an empty array, not
		// null, so no child gets the listener and neither does the whole row.
		this.clickIds = clickIds;
		this.clickListener = clickListener;
	}

	public void setBackground(Drawable background){
		this.background = background;
	}

	public String getTag() {
		return tag;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		// clickIds is left as it was, so if ids were set earlier the new listener goes to those
		// children only.
		this.clickListener = clickListener;
	}

	public int getItemType() {
		return 0;
	}

	/**
	 * 生成的view
	 */
	public abstract View createView(int position, ViewGroup parent);

	@Override
	public boolean matches(String text) {
		return false;
	}

	/**
	 * The null check returns before any state changes, so a null view leaves the earlier view
	 * reference untouched.
	 */
	public void bindView(View view, int position, ViewGroup parent) {
		if (view == null) {
			return;
		}
		if (background != null){
			view.setBackground(background);
		}
		// Keeps the most recently bound view so the row can reach it later.
		this.view = view;
		if (clickListener != null) {
			if (clickIds == null) {
				this.view.setOnClickListener(clickListener);
			} else {
				for (int clickId : clickIds) {
					// Each id must exist in the bound layout, since findViewById's result is used
					// without a null check.
					this.view.findViewById(clickId).setOnClickListener(
							clickListener);
				}
			}
		}
	}

}
