/*
 * Static string helpers: full-width to half-width conversion, extension extraction, an 11-digit
 * number check, a weekday formula and zero-padded date text.
 */
package com.nf.android.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
    public static boolean isValidInput(String s)
    {
        return true;
    }
    public static boolean isValidText(String s)
    {
        return true;
    }

    /**
     * Maps the ideographic space 12288 to ASCII space and full-width forms 65281 to 65374 onto 33
     * to 126 by subtracting 65248, so 65313 becomes 65, the letter A. A null argument throws
     * NullPointerException.
     */
    public static String toHalfWidth(String QJstr) {
        char[] c = QJstr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288){
                c[i] = (char) 32;
            } else if ((c[i]>65280)&&(c[i]<65375)){
                c[i] -= 65248;
            }
        }
        return new String(c);
    }

    /**
     * Returns the text after the last dot: a.tar.gz gives gz, while name. or a name without a dot
     * gives an empty string.
     */
    public static String getFileExtension(String startupImg) {
        if(TextUtils.isEmpty(startupImg)) {
            return "";
        } else {
            String ext = startupImg;

            int index = startupImg.lastIndexOf('.');
            if (index > -1) {
                ext = startupImg.substring(index + 1);
            } else {
                return "";
            }

            return ext;
        }
    }

    public static boolean isPhoneNumber(String phoneNumber){
        if(phoneNumber==null){
            return false;
        }
        // Requires exactly 11 digits starting with 1; spaces or a leading plus sign fail.
        Pattern p = Pattern.compile("^[1][0-9][0-9]{9}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * January and February count as months 13 and 14 of the previous year; the result runs from 1
     * for Monday to 7 for Sunday.
     */
    public static int getWeekday(int year, int month, int day) {
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        int weekday = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;
        return weekday;
    }

    /**
     * Month and day below 10 get a leading zero; the year is not padded.
     */
    public static String formatDate(int year, int month, int day) {
        StringBuilder date = new StringBuilder();
        date.append(formatYearMonth(year, month));

        String strDay = day < 10 ? "0" + day : String.valueOf(day);
        date.append("-").append(strDay);

        return date.toString();
    }

    public static String formatYearMonth(int year, int month) {
        StringBuilder date = new StringBuilder();
        date.append(year);

        String strMonth = month < 10 ? "0" + month : String.valueOf(month);
        date.append("-").append(strMonth);

        return date.toString();
    }

}
