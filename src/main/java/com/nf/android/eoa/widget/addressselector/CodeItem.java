/*
 * Dictionary entry pairing a display name with a stored value, both public and also readable
 * through getters.
 */
package com.nf.android.eoa.widget.addressselector;

/**
 * 字典值
 */
public class CodeItem {

	/**
	 * 字典项名称
	 */
	public String name;
	/**
	 * 字典项值
	 */
	public String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
