/*
 * Town entry with an integer id. It does not override equals, so two towns are equal only when
 * they are the same object.
 */
package com.nf.android.eoa.widget.addressselector;

/**
 * 乡镇（街道）
 */
public class Town extends CodeItem {

    public int id;

}
