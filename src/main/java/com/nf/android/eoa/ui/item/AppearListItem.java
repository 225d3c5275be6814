/*
 * The row text is fixed when the item is built: user name and date joined by two spaces, a line
 * break, then the content, drawn in black by TextListItem.
 */
package com.nf.android.eoa.ui.item;

import android.content.Context;
import android.graphics.Color;

import com.nf.android.eoa.protocol.response.AppearBean;

/**
 * A report's row: who, when and what; it keeps the report for the tap that opens it.
 */
public class AppearListItem extends TextListItem {

    private final AppearBean appear;

    public AppearListItem(Context context, AppearBean appear) {
        super(context, appear.user_name + "  " + appear.date + "\n" + appear.content, Color.BLACK);
        this.appear = appear;
    }

    public AppearBean getAppearBean() {
        return appear;
    }
}
