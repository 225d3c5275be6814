/*
 * Fixes ItemListAdapter's row type to this app's ListItem, so one adapter can mix text, divider,
 * empty and report rows.
 */
package com.nf.android.eoa.ui.item;

import android.content.Context;

import com.nf.android.eoa.ui.adapter.ItemListAdapter;

import java.util.List;

/**
 * A list of rows of any kind.
 */
public class ItemAdapter extends ItemListAdapter<ListItem> {

    public ItemAdapter(Context context, List<ListItem> items) {
        super(context, items);
    }
}
