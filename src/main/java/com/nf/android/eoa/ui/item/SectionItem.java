/*
 * A grey TextListItem that turns selectable off in its constructor, so isEnabled reports false and
 * the list can ignore taps on it.
 */
package com.nf.android.eoa.ui.item;

import android.content.Context;
import android.graphics.Color;

/**
 * A heading row between groups of rows.
 */
public class SectionItem extends TextListItem {

    public SectionItem(Context context, String title) {
        super(context, title, Color.GRAY);
        setSelectable(false);
    }
}
