/*
 * Maps lists of CodeItem rows to parallel String arrays of their name field, keeping list order so
 * that a position chosen in a dialog indexes the same row.
 */
package com.nf.android.eoa.widget.addressselector;

import java.util.List;

/**
 * Turns dictionary rows into the name arrays the pick dialogs show; index i of the array is row i
 * of the list.
 */
public class AddressUtil {

    /** The names of items in list order, or null for a null list. */
    public static String[] toNameArray(List<? extends CodeItem> items) {
        if (items == null) {
            return null;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // A row whose name is null leaves null at that index; nothing is skipped, so the
            // indexes still line up.
            names[i] = items.get(i).name;
        }
        return names;
    }

    /** Same as toNameArray. */
    public static String[] toNames(List<? extends CodeItem> items) {
        return toNameArray(items);
    }
}
