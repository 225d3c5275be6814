/*
 * A TimePickerDialog subclass whose onStop override runs none of the superclass stop logic, so
 * stopping the dialog does only what Dialog's other callbacks do.
 */
package com.nf.android.common.widget;

import android.app.TimePickerDialog;
import android.content.Context;

public class NoStopTimePickerDialog extends TimePickerDialog {
    public NoStopTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    /**
     * The body is empty and super.onStop is not called.
     */
    @Override
    protected void onStop() {
        // Skips the default onStop handling of TimePickerDialog
    }
}
