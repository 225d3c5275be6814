/*
 * Brings the list module's divider under this app's ListItem type, so it can sit in an ItemAdapter
 * beside other rows.
 */
package com.nf.android.eoa.ui.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A blank gap between rows, the given height in dp.
 */
public class DividerItem extends com.nf.android.common.listmodule.listitems.DividerItem implements ListItem {

    public DividerItem(Context context, int dividerHeight) {
        super(context, dividerHeight);
    }

    /** The gap as a view of its own, outside a list. */
    public View getView(int position, ViewGroup parent) {
        // Creates and binds in one step, the same order an adapter follows for a new row.
        View view = createView(position, parent);
        bindView(view, position, parent);
        return view;
    }
}
