package com.nf.android.eoa.ui.item;

/**
 * A row of the older screens' lists: the same row contract as the list module's.
 */
public interface ListItem extends common.list.module.core.item.ListItem {
}
