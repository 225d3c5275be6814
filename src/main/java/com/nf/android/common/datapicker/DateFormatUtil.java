/*
 * Static helpers that format and parse dates with SimpleDateFormat, using the China locale and the
 * default time zone. A new formatter is built on every call, so no SimpleDateFormat state is
 * shared between calls.
 */
package com.nf.android.common.datapicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between epoch milliseconds and "yyyy-MM-dd" text, or "yyyy-MM-dd HH:mm" with time.
 */
public class DateFormatUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatDate(long timeMillis, boolean showTime) {
        return new SimpleDateFormat(showTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA)
                .format(new Date(timeMillis));
    }

    /**
     * Returns 0 when the text does not match the pattern.
     */
    public static long parseDate(String date, boolean showTime) {
        try {
            return new SimpleDateFormat(showTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA)
                    .parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // Null text ends up here as well, which is why NullPointerException is caught next to
            // ParseException.
            return 0;
        }
    }
}
