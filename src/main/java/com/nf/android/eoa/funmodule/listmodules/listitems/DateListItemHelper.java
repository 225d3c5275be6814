/*
 * Gives the picker ListItemPicker a second name as an empty nested subclass, so it adds no
 * behaviour of its own; the outer class has a private constructor and cannot be created.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

/**
 * Holder of the list-item pickers for screens that name them as DateListItemHelper.ListItemPicker.
 */
public class DateListItemHelper {

    private DateListItemHelper() {
    }

    /**
     * The date, date-range and address pickers of picker.ListItemPicker (showDatePicker,
     * showAddressPicker, ... and SelectCallback) under this name.
     */
    public static class ListItemPicker extends com.nf.android.eoa.funmodule.listmodules.listitems.picker.ListItemPicker {
    }
}
