/*
 * Immutable value for one grid entry; the title, icon resource and id name are set once in the
 * constructor and read directly.
 */
package com.nf.android.eoa.ui.common.model;

/**
 * An entry of the business grid: its title, icon, and the id name that picks what it opens.
 */
public class BusinessItem {

    public final String title;
    public final int iconRes;
    public final String idName;

    public BusinessItem(String title, int iconRes, String idName) {
        this.title = title;
        this.iconRes = iconRes;
        this.idName = idName;
    }
}
