package com.nf.android.eoa.ui.item;

import android.content.Context;

/**
 * A blank gap between rows, the given height in dp.
 */
public class DividerItem extends com.nf.android.common.listmodule.listitems.DividerItem implements ListItem {

    public DividerItem(Context context, int dividerHeight) {
        super(context, dividerHeight);
    }
}
