// Small replacement of the CalendarView library's (com.haibin.calendarview) Calendar bean: one day (year, month 1-12, day) with an optional scheme mark (text and colour).
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {

    private static final long serialVersionUID = 141315161718191143L;

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** Whether this is today's date. */
    public boolean isCurrentDay() {
        // Computed here from the device clock each time; in the CalendarView library it returns a
        // flag that the view sets when it builds the day.
        java.util.Calendar today = java.util.Calendar.getInstance();
        return year == today.get(java.util.Calendar.YEAR)
                && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Days from the other date to this one: negative when this day is earlier, 0 on the same day. */
    public int differ(Calendar calendar) {
        return (int) (toDayNumber() - calendar.toDayNumber());
    }

    private long toDayNumber() {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }

    /** The date as yyyyMMdd, e.g. 20190305; also the key of setSchemeDate's map. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? "0" + day : String.valueOf(day));
    }
}
