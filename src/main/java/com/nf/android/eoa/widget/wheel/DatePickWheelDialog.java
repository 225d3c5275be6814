/*
 * Shows a date and time picker dialog built from five wheels: year, month, day, hour and minute.
 * Callers fill a Builder, which stores values in DatePickParams. create() passes hideTime to the
 * private constructor, and apply() copies the title, buttons and initial date into the dialog's
 * fields. onCreate inflates the layout, finds and configures the wheels, sets padding and
 * listeners, and only then calls setDate. This is needed because setDate and getDate read the
 * wheel fields that initViews assigns. The year and month change listeners rebuild the day wheel
 * so it offers 28, 29, 30 or 31 days.
 */
package com.nf.android.eoa.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nf.android.eoa.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickWheelDialog extends Dialog {

    /**
     * Month numbers are stored 1-based as strings and compared against String.valueOf(monthIndex +
     * 1).
     */
    String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
    String[] shortMonths = {"4", "6", "9", "11"};

    final List<String> longMonthList = Arrays.asList(longMonths);
    final List<String> shortMonthList = Arrays.asList(shortMonths);

    /**
     * The year wheel's item index is the year minus minYear; for example, 2024 maps to item 34.
     */
    private static int minYear = 1990;
    private static int maxYear = 2100;

    public static class DatePickParams {

        public final Context context;

        public CharSequence title;
        public CharSequence positiveText;
        public View.OnClickListener positiveListener;
        public Calendar initialDate;
        public boolean hideTime;

        private CharSequence negativeText;
        private View.OnClickListener negativeListener;

        public DatePickParams(final Context context) {
            this.context = context;
            initialDate = Calendar.getInstance();
        }

        /**
         * Null fields are skipped, so an unset title or button leaves the dialog default. hideTime
         * is not applied here because create() already passed it to the constructor.
         */
        public void apply(final DatePickWheelDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }

            if (positiveText != null) {
                dialog.setPositiveButton(positiveText, positiveListener);
            }

            if (negativeText != null) {
                dialog.setNegativeButton(negativeText, negativeListener);
            }

            if (initialDate != null) {
                dialog.setInitialDate(initialDate);
            }
        }
    }

    public static class Builder {

        private final DatePickParams params;

        public Builder(final Context context) {
            params = new DatePickParams(context);
        }

        public Builder setTitle(final CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setPositiveButton(final CharSequence text,
                                         final View.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setHideTime(final boolean hideTime) {
            params.hideTime = hideTime;
            return this;
        }

        public Builder setNegativeButton(final CharSequence text,
                                         final View.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public DatePickWheelDialog create() {
            // The dialog's fields are filled before show() triggers onCreate, which reads them to
            // configure the views.
            final DatePickWheelDialog dialog = new DatePickWheelDialog(params.context, params.hideTime);
            params.apply(dialog);
            return dialog;
        }

    }

    private void initViews() {
        yearWheel = (WheelView) findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(minYear,
                maxYear);
        yearWheel.setAdapter(numericWheelAdapter1);
        yearWheel.setLabel("年");

        monthWheel = (WheelView) findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
        monthWheel.setAdapter(numericWheelAdapter2);
        monthWheel.setLabel("月");

        dayWheel = (WheelView) findViewById(R.id.day);
        dayWheel.setLabel("日");

        hourWheel = (WheelView) findViewById(R.id.hour);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(0, 23);
        hourWheel.setAdapter(numericWheelAdapter3);
        hourWheel.setLabel("时");

        minuteWheel = (WheelView) findViewById(R.id.minute);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(0, 59, "%02d");
        minuteWheel.setAdapter(numericWheelAdapter4);
        minuteWheel.setLabel("分");

        // Hiding the hour and minute wheels does not change their values, so getDate still reads
        // whatever they hold; setDate loads them from the given time.
        if (hideTime) {
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        }

        positiveButton = (TextView) findViewById(R.id.positive_btn);
        // A button's text and visibility are set only when text was supplied; otherwise the
        // layout's own state remains.
        if (positiveText != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
        }
        negativeButton = (TextView) findViewById(R.id.negative_btn);
        if (negativeText != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        }

    }

    private void setListeners() {
        yearWheel.addChangingListener(yearDayRangeListener);
        monthWheel.addChangingListener(monthDayRangeListener);
        // A button without its own listener falls back to closing the dialog.
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        } else {
            negativeButton.setOnClickListener(dismissListener);
        }

        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        } else {
            positiveButton.setOnClickListener(dismissListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_datetime);

        initViews();
        applyItemPadding();
        setListeners();
        setDate(initialDate);
    }

    private void applyItemPadding() {
        // For example, at density 2.0, 13dp becomes (int)(26 + 0.5) = 26px.
        int padding = dpToPx(this.context.getResources(), 13);
        dayWheel.itemPadding = padding;
        hourWheel.itemPadding = padding;
        minuteWheel.itemPadding = padding;
        monthWheel.itemPadding = padding;
        yearWheel.itemPadding = padding;
    }

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView positiveButton;
    private TextView negativeButton;

    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;
    private Calendar initialDate;

    private boolean hideTime;
    private final Context context;

    private DatePickWheelDialog(Context context, boolean hideTime) {
        super(context);
        this.hideTime = hideTime;
        this.context = context;
    }

    public static int dpToPx(Resources resources, final int size) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive sizes.
        return (int) (size * resources.getDisplayMetrics().density + 0.5f);
    }

    private void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    private void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    private void setInitialDate(Calendar initialDate) {
        this.initialDate = initialDate;
    }

    /**
     * A null date leaves the wheels unchanged. The method expects onCreate to have run, because it
     * uses the wheel fields.
     */
    public DatePickWheelDialog setDate(Calendar date) {
        if (date == null) {
            return this;
        }

        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so it is used directly as the month wheel index, and 1 is
        // added for the month-length lookup.
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        int h = date.get(Calendar.HOUR_OF_DAY);
        int m = date.get(Calendar.MINUTE);
        yearWheel.setCurrentItem(year - minYear);
        monthWheel.setCurrentItem(month);
        if (longMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // This applies the Gregorian leap-year rule: 2000 gets 29 days because it is divisible
            // by 400, while 2100 gets 28 because it is divisible by 100 but not 400.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        // Day values start at 1, so day 15 is item 14.
        dayWheel.setCurrentItem(day - 1);
        hourWheel.setCurrentItem(h);
        minuteWheel.setCurrentItem(m);
        return this;
    }

    public Calendar getDate() {
        Calendar date = Calendar.getInstance();
        int year = yearWheel.getCurrentItem();
        // Only the year, month, day, hour and minute are set, so the seconds and milliseconds from
        // getInstance() stay at the current time.
        date.set(year + minYear, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
        return date;
    }

    /**
     * When the year changes, the day range is recalculated using the new year and the month
     * currently shown. Only February depends on the year.
     */
    private final OnWheelChangedListener yearDayRangeListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int year = newValue + minYear;
            if (longMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (shortMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }

    };

    /**
     * When the month changes, the day range is recalculated for the new month, using the year
     * currently selected for February.
     */
    private final OnWheelChangedListener monthDayRangeListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int month = newValue + 1;
            if (longMonthList.contains(String.valueOf(month))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (shortMonthList.contains(String.valueOf(month))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
                        || ((yearWheel.getCurrentItem() + minYear) % 400 == 0))
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    };


    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        public void onClick(final View v) {
            dismiss();
        }
    };

}
