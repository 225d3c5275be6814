/*
 * Builds a dialog at the bottom of the screen from the common_date_picker layout, with five
 * NumberPickers for year, month, day, hour and minute. They start at the given date, clamped to
 * the range. Changing year or month recomputes how many days the day wheel offers. The setters
 * only take effect when the fields are read, at show time or on confirm. Confirm combines the
 * wheels into one Calendar, clamps it between minTime and maxTime, and passes it to the listener
 * together with the sender.
 */
package com.nf.android.common.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

import java.util.Calendar;

/**
 * Dialog at the bottom of the screen for picking a date, optionally without the day and with the
 * time, between a lowest and a highest moment. Confirming hands the picked moment (epoch
 * milliseconds, kept inside the range) to the listener together with the object given to show.
 * Dates are Gregorian; the lunar option is accepted and not offered.
 */
public class DatePicker {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the first entry belongs to Sunday, whose
     * DAY_OF_WEEK is 1.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final Context context;
    private final OnDateSelectListener listener;
    /**
     * Epoch milliseconds. The year wheel spans only the years of the two bounds, while the other
     * wheels always cover their full ranges, so a pick beyond the exact bounds is pulled back on
     * confirm.
     */
    private final long minTime;
    private final long maxTime;
    /**
     * Whether each wheel wraps from its last value to its first.
     */
    private boolean cyclic = true;
    private boolean showDay = true;
    private boolean showTime = true;
    private boolean showWeek;
    private boolean lunar;

    public DatePicker(Context context, OnDateSelectListener listener, long minTime, long maxTime) {
        this.context = context;
        this.listener = listener;
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Shows the day of the week next to each day.
     */
    public void setShowWeek(boolean showWeek) {
        this.showWeek = showWeek;
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    /**
     * Opens the dialog on the given date ("yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with time); an
     * unreadable date opens on now.
     */
    public void show(final Object sender, String date) {
        final Calendar calendar = Calendar.getInstance();
        // Text longer than 10 characters, the length of yyyy-MM-dd, is parsed with the time
        // pattern. parseDate returns 0 for null or unreadable text, which falls back to now below.
        long start = DateFormatUtil.parseDate(date, date != null && date.length() > 10);
        calendar.setTimeInMillis(start != 0 ? start : System.currentTimeMillis());

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutResources.common_date_picker);
        Window window = dialog.getWindow();
        // The dialog is left in its default placement if it has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(minTime);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(maxTime);

        // For example, a minTime in year Y and a maxTime in year Y+3 give a year wheel of four
        // values. A start date outside them is set to the nearer end by picker.
        final NumberPicker year = picker(dialog, ViewIds.dpv_year, min.get(Calendar.YEAR), max.get(Calendar.YEAR),
                calendar.get(Calendar.YEAR));
        // Calendar months start at 0, so the wheel shows the month plus 1 and confirm subtracts 1
        // again.
        final NumberPicker month = picker(dialog, ViewIds.dpv_month, 1, 12, calendar.get(Calendar.MONTH) + 1);
        // The day wheel starts at 31 for every month, and updateDays below narrows it before the
        // dialog shows. NumberPicker lowers a start day that is past the new maximum.
        final NumberPicker day = picker(dialog, ViewIds.dpv_day, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = picker(dialog, ViewIds.dpv_hour, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = picker(dialog, ViewIds.dpv_minute, 0, 59, calendar.get(Calendar.MINUTE));

        // Only year and month change the length of a month, so day, hour and minute need no
        // listener.
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(year, month, day);
            }
        };
        year.setOnValueChangedListener(dayRange);
        month.setOnValueChangedListener(dayRange);
        // This runs once before showing, so the first view already has the right day count and
        // labels.
        updateDays(year, month, day);

        // Hidden wheels keep their values, but confirm ignores them and uses day 1 and 00:00
        // instead.
        setVisible(showDay, day, dialog.findViewById(ViewIds.tv_day_unit));
        setVisible(showTime, hour, dialog.findViewById(ViewIds.tv_hour_unit), minute,
                dialog.findViewById(ViewIds.tv_minute_unit));

        dialog.findViewById(ViewIds.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(ViewIds.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes the seconds and milliseconds that set() leaves alone, so the
                // result is a whole minute.
                picked.clear();
                // For example, with showDay and showTime off, year Y and month 5 give the first
                // day of month 5 at midnight local time.
                picked.set(year.getValue(), month.getValue() - 1, showDay ? day.getValue() : 1,
                        showTime ? hour.getValue() : 0, showTime ? minute.getValue() : 0);
                // The result is clamped to the range: a pick one minute before minTime on the
                // lowest allowed day becomes minTime itself.
                long value = Math.max(minTime, Math.min(maxTime, picked.getTimeInMillis()));
                dialog.dismiss();
                // A null listener is allowed; the dialog then just closes.
                if (listener != null) {
                    listener.onDateSelect(sender, value);
                }
            }
        });
        dialog.show();
    }

    private NumberPicker picker(Dialog dialog, int id, int minValue, int maxValue, int value) {
        NumberPicker picker = (NumberPicker) dialog.findViewById(id);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        // The start value is clamped first, so it always lies inside the range set just above.
        picker.setValue(Math.max(minValue, Math.min(maxValue, value)));
        // This applies after the range is set, so the wrap setting covers the final range.
        picker.setWrapSelectorWheel(cyclic);
        return picker;
    }

    /**
     * Limits the day to the length of the picked month and labels the days with their weekday when
     * asked to.
     */
    private void updateDays(final NumberPicker year, final NumberPicker month, NumberPicker day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The day is set to 1 so the month cannot roll over. getActualMaximum then gives 28 or 29
        // for February and 30 or 31 for other months.
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (showWeek) {
            // The formatter reads the wheels each time a label is drawn, so labels follow later
            // year or month changes; each call sets a new formatter.
            day.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(year.getValue(), month.getValue() - 1, value);
                    // For example, if the day falls on a Sunday, DAY_OF_WEEK is 1 and the label is
                    // the day number, a space, then WEEK_DAYS[0].
                    return value + " " + WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
                }
            });
        }
    }

    /**
     * Every view passed in must exist; a missing unit label in the layout throws
     * NullPointerException here.
     */
    private static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * sender is whatever object was passed to show, returned unchanged so one listener can tell
     * calls apart; value is in epoch milliseconds.
     */
    public interface OnDateSelectListener {
        void onDateSelect(Object sender, long value);
    }
}
