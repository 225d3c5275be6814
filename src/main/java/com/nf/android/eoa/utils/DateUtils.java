/*
 * Formats dates and times through SimpleDateFormat and Calendar in the device's default time zone.
 * Every weekday-list helper funnels into formatWeekdayNumbers, and the alarm helpers share
 * minutesOfDay and todayAt, which turn an "HH:mm" text into an epoch time today. Relative and
 * alarm times read the clock at call time, so the same input gives a different result later.
 */
package com.nf.android.eoa.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts used across the app: "yyyy-MM-dd" dates, "HH:mm" times, weekday lists of
 * attendance rules ("1,2,5": 1 = Monday .. 7 = Sunday) and relative times of posts and comments.
 */
public class DateUtils {

    /** A start-of-work reminder fires this many minutes before the rule's start time. */
    public static final int REMIND_BEFORE_WORK_MINUTES = 10;

    /**
     * Indexed by weekday number minus 1, Monday first, unlike the Sunday-first order formatWeekDay
     * follows.
     */
    private static final String[] WEEKDAY_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private static SimpleDateFormat pattern(String pattern) {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe; Locale.CHINA fixes digits and symbols whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** "2024-05-01" */
    public static String formatDate(Date date) {
        return pattern("yyyy-MM-dd").format(date);
    }

    /** "08:30" */
    public static String formatTime(Date date) {
        return pattern("HH:mm").format(date);
    }

    /** "2024-05-01 08:30" */
    public static String formatDateTime(Date date) {
        return pattern("yyyy-MM-dd HH:mm").format(date);
    }

    /** The "yyyy-MM-dd HH:mm" text of a time in milliseconds. */
    public static String parseDate(long timeMillis) {
        return formatDateTime(new Date(timeMillis));
    }

    /** dayOfWeek as Calendar.DAY_OF_WEEK (1 = Sunday): "星期日" .. "星期六". */
    public static String formatWeekDay(int dayOfWeek) {
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // A value outside 1..7 gives an empty text rather than an index error.
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            return "";
        }
        return names[dayOfWeek - 1];
    }

    /**
     * Weekday numbers of a rule, comma separated, 1 = Monday .. 7 = Sunday, as names:
     * "1,2,3" gives "周一、周二、周三". Entries that are not 1..7 are skipped; null gives "".
     */
    public static String formatWeekdayNumbers(String workDays) {
        StringBuilder sb = new StringBuilder();
        if (workDays == null) {
            return "";
        }
        // Entries are trimmed and kept in input order, repeats included: "1, 3,x,9" gives 周一、周三,
        // since x fails to parse and 9 is out of range.
        for (String day : workDays.split(",")) {
            int index;
            try {
                index = Integer.parseInt(day.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (index < 1 || index > 7) {
                continue;
            }
            // The separator goes only between names, so skipped entries never leave a stray 、.
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(WEEKDAY_NAMES[index - 1]);
        }
        return sb.toString();
    }

    /** Same as formatWeekdayNumbers. */
    public static String formatWorkDays(String workDays) {
        return formatWeekdayNumbers(workDays);
    }

    /** Same as formatWeekdayNumbers, for the days picked in WorkTimeSettingActivity. */
    public static String formatSelectedWorkDays(String workDays) {
        return formatWeekdayNumbers(workDays);
    }

    /** Same as formatWeekdayNumbers. */
    public static String format(String workDays) {
        return formatWeekdayNumbers(workDays);
    }

    /** Minutes of the day of an "HH:mm" or "HH:mm:ss" text, -1 when it is not one. */
    private static int minutesOfDay(String time) {
        if (time == null) {
            return -1;
        }
        // Only the first two parts are read, so "08:30:15" gives 8 * 60 + 30 = 510 and the seconds
        // are dropped; hour and minute are not range-checked.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Compares two "HH:mm" times of day: 1 when time1 is earlier than time2, 0 when equal, -1 when
     * later.
     */
    public static int compareTimes(String time1, String time2) {
        int m1 = minutesOfDay(time1);
        int m2 = minutesOfDay(time2);
        // A text that is not a time counts as -1, so it sorts earlier than any valid time.
        if (m1 < m2) {
            return 1;
        } else if (m1 == m2) {
            return 0;
        }
        return -1;
    }

    /** Today at the given "HH:mm" time, in milliseconds; 0 when the text is not a time. */
    private static long todayAt(String time, int offsetMinutes) {
        int minutes = minutesOfDay(time);
        if (minutes < 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        // Clears the clock to midnight today, then adds the minutes so Calendar carries over:
        // "08:30" with -10 gives 510 - 10 = 500, which is 08:20, and "00:05" with -10 gives 23:55
        // of the previous day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, minutes + offsetMinutes);
        return calendar.getTimeInMillis();
    }

    /** The reminder time for a start of work at workBeginTime ("HH:mm"), today. */
    public static long getAlarmBeforeWork(String workBeginTime) {
        return todayAt(workBeginTime, -REMIND_BEFORE_WORK_MINUTES);
    }

    /** The reminder time for an end of work at workEndTime ("HH:mm"), today. */
    public static long getAlarmAfterWork(String workEndTime) {
        // No offset: this reminder falls on the end time itself.
        return todayAt(workEndTime, 0);
    }

    /**
     * "刚刚" under a minute, "5分钟前", "3小时前" within a day, "昨天 08:30", and the date for older
     * times.
     */
    public static String formatRelativeTime(long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        // A time in the future is shown in full rather than as a negative count.
        if (diff < 0) {
            return formatDateTime(new Date(timeMillis));
        }
        long minutes = diff / (60 * 1000);
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            // Division floors, so 90 minutes ago gives 90 / 60 = 1 and the text 1小时前.
            return (minutes / 60) + "小时前";
        }
        // Reached only at 24 hours or more, so a post from late yesterday still reads in hours;
        // year and day of year are compared together so the check also holds across a new year.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + formatTime(time.getTime());
        }
        return formatDate(time.getTime());
    }

    /** A duration in minutes: "45分钟", "2小时5分钟". */
    public static String formatDuration(long minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        // 125 gives 2小时5分钟; whole hours keep the minutes part, so 60 gives 1小时0分钟.
        return (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }

    /** Today's date and weekday, shown on the attendance row: "2024-05-01 星期三". */
    public static String getAttendanceStatus(Context context) {
        // A single Calendar supplies both parts, so the date and the weekday cannot fall on either
        // side of midnight.
        Calendar calendar = Calendar.getInstance();
        return formatDate(calendar.getTime()) + " " + formatWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
    }
}
