/*
 * Each instance is bound to the id of the row that opened the picker; onDateSet formats the picked
 * day as yyyy-MM-dd and writes it to the start text or the end text.
 */
package com.nf.android.eoa.ui.statistics;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Calendar;

/** Shows the picked date as the start or the end of the range, by the row that was tapped. */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final TimeIntervalPickActivity activity;
    private final int viewId;

    DateSetListener(TimeIntervalPickActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // month is zero-based in both DatePicker and Calendar, so it passes through unchanged; the
        // time of day stays at now, which the date-only format drops.
        calendar.set(year, month, dayOfMonth);
        String date = DateUtils.formatDate(calendar.getTime());
        if (viewId == R.id.start_time_ly) {
            activity.startTimeShow.setText(date);
        } else {
            activity.endTimeShow.setText(date);
        }
    }
}
