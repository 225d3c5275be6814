// Small replacement of the CalendarView library's (com.haibin.calendarview) CalendarView: one month as a 7-column grid with week labels; a tap selects a day, a sideways swipe changes the month, days in setSchemeDate's map get a dot in their scheme colour.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range and never calls onCalendarOutOfRange; the CalendarView
         * library calls it for a tapped day outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        /** isClick is true for a tap, false when the selection follows a month change or start-up. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK_LABELS = {"日", "一", "二", "三", "四", "五", "六"};

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private boolean onlyCurrentMode;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private final MonthView monthView;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = dayOf(curYear, curMonth, curDay);

        LinearLayout weekBar = new LinearLayout(context);
        for (String label : WEEK_LABELS) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setGravity(Gravity.CENTER);
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        int pad = dp(8);
        weekBar.setPadding(0, pad, 0, pad);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** Shows only the days of the month itself, no days of the months around it. */
    public void setOnlyCurrentMode() {
        onlyCurrentMode = true;
        monthView.invalidate();
    }

    /** Reports the selected day (today at first) once the view is set up, then every selection. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    notifySelect(false);
                }
            });
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** Replaces the scheme marks; keys are the days' Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.putAll(schemeDates);
        }
        monthView.invalidate();
    }

    /** Shows the day's month and selects the day. */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month, day);
    }

    private void showMonth(int year, int month, int day) {
        boolean monthChanged = year != shownYear || month != shownMonth;
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        selected = dayOf(year, month, day);
        monthView.invalidate();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        notifySelect(false);
    }

    /** Moves a month forward (1) or back (-1); selects today in the current month, else the 1st. */
    private void moveMonth(int step) {
        int index = shownYear * 12 + (shownMonth - 1) + step;
        int year = index / 12;
        int month = index % 12 + 1;
        showMonth(year, month, year == curYear && month == curMonth ? curDay : 1);
    }

    private void notifySelect(boolean isClick) {
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    private Calendar dayOf(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    private int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the month's 1st. */
    private int firstColumn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** The day grid of the shown month: six rows of seven cells. */
    private class MonthView extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int rowHeight = dp(48);
        private float downX;
        private float downY;

        MonthView(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(15));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rowHeight * 6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            int first = firstColumn(shownYear, shownMonth);
            int days = daysInMonth(shownYear, shownMonth);
            int previousDays = daysInMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
            for (int cell = 0; cell < 42; cell++) {
                int day = cell - first + 1;
                float cx = (cell % 7 + 0.5f) * cellWidth;
                float cy = (cell / 7 + 0.5f) * rowHeight;
                if (day < 1 || day > days) {
                    if (!onlyCurrentMode) {
                        textPaint.setColor(Color.LTGRAY);
                        int otherDay = day < 1 ? previousDays + day : day - days;
                        canvas.drawText(String.valueOf(otherDay), cx, cy + textPaint.getTextSize() / 3, textPaint);
                    }
                    continue;
                }
                boolean isSelected = selected.getYear() == shownYear && selected.getMonth() == shownMonth && selected.getDay() == day;
                if (isSelected) {
                    fillPaint.setColor(0xFF3F8CF0);
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight) * 0.4f, fillPaint);
                }
                boolean isToday = shownYear == curYear && shownMonth == curMonth && day == curDay;
                textPaint.setColor(isSelected ? Color.WHITE : isToday ? 0xFF3F8CF0 : Color.DKGRAY);
                canvas.drawText(String.valueOf(day), cx, cy + textPaint.getTextSize() / 3, textPaint);
                Calendar scheme = schemes.get(dayOf(shownYear, shownMonth, day).toString());
                if (scheme != null) {
                    fillPaint.setColor(scheme.getSchemeColor());
                    canvas.drawCircle(cx, cy + rowHeight * 0.32f, dp(3), fillPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - downX;
                    if (Math.abs(dx) > dp(50) && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                        moveMonth(dx < 0 ? 1 : -1);
                    } else {
                        tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void tap(float x, float y) {
            if (getWidth() == 0) {
                return;
            }
            int column = Math.min(6, (int) (x / (getWidth() / 7f)));
            int row = Math.min(5, (int) (y / rowHeight));
            int day = row * 7 + column - firstColumn(shownYear, shownMonth) + 1;
            // Taps on the grey days of the months around are ignored in this stub; the
            // CalendarView library selects such a day and moves to its month.
            if (day < 1 || day > daysInMonth(shownYear, shownMonth)) {
                return;
            }
            selected = dayOf(shownYear, shownMonth, day);
            invalidate();
            performClick();
            notifySelect(true);
        }
    }
}
