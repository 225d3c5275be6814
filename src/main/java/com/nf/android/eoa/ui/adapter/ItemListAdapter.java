/*
 * Adapter for lists of ListItem rows; it adds nothing to ListModuleAdapter beyond limiting the
 * item type to ListItem.
 */
package com.nf.android.eoa.ui.adapter;

import android.content.Context;

import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.eoa.ui.item.ListItem;

import java.util.List;

/**
 * Shows a list of rows, each drawing itself.
 */
public class ItemListAdapter<T extends ListItem> extends ListModuleAdapter<T> {

    public ItemListAdapter(Context context, List<T> items) {
        super(context, items);
    }
}
