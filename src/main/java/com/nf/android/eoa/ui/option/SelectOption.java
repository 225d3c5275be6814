/*
 * Holds one selectable option: its display name, int value and description text.
 */
package com.nf.android.eoa.ui.option;

public class SelectOption {
	public String name;
	public int value;
	public String description;
	public SelectOption(String name, int value, String description){
		this.name = name;
		this.value = value;
		this.description = description;
	}

}
