/*
 * Brings the list module's no-data row under this app's ListItem type, so item adapters can hold
 * it.
 */
package com.nf.android.eoa.ui.item;

import android.content.Context;

import com.nf.android.common.listmodule.listitems.ItemNoData;

/**
 * The row shown when a list has nothing to show.
 */
public class EmptyListItem extends ItemNoData implements ListItem {

    public EmptyListItem(Context context) {
        super(context);
    }
}
