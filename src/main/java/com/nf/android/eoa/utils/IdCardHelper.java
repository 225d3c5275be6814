/*
 * Checks a Chinese id number by its length. A 15-digit number needs all digits and a real birth
 * date. An 18-digit number also needs a final check character equal to checkCode over its first 17
 * digits. convertTo18Digits inserts century 19 and appends that same character. The birth-date
 * test parses strictly and refuses dates in the future.
 */
package com.nf.android.eoa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Checks Chinese resident id numbers: the old 15-digit form (yyMMdd birth date) and the 18-digit
 * form (yyyyMMdd birth date and an ISO 7064 check character, 0-9 or X), and converts 15 to 18.
 */
public class IdCardHelper {

    /**
     * Weight of each of the first 17 digits, index 0 for the leftmost.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Check character for each remainder of the weighted sum mod 11; remainder 2, for example,
     * gives X.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** True for a valid 15- or 18-digit number. */
    public boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Surrounding spaces are trimmed here only; the 15- and 18-digit checks called directly
        // get no trimming.
        String id = idCard.trim();
        if (id.length() == 15) {
            return isValid15Digit(id);
        }
        if (id.length() == 18) {
            return isValid18Digit(id);
        }
        return false;
    }

    /** 15 digits with a real birth date (19yyMMdd) at positions 7-12. */
    public boolean isValid15Digit(String idCard) {
        if (idCard == null || !idCard.matches("\\d{15}")) {
            return false;
        }
        // The old form has a two-digit year, so "19" is put in front: digits 491231 at positions
        // 7-12 are checked as 19491231.
        return isValidBirthDate("19" + idCard.substring(6, 12));
    }

    /** 17 digits, a real birth date at positions 7-14 and the right check character. */
    public boolean isValid18Digit(String idCard) {
        // A lower-case x is accepted as the last character and upper-cased before the comparison
        // below.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!isValidBirthDate(idCard.substring(6, 14))) {
            return false;
        }
        return Character.toUpperCase(idCard.charAt(17)) == checkCode(idCard.substring(0, 17));
    }

    /** The 18-digit form of a 15-digit number (century 19 and the check character added). */
    public String convertTo18Digits(String idCard) {
        // Anything not 15 characters long, null included, is returned unchanged.
        if (idCard == null || idCard.length() != 15) {
            return idCard;
        }
        // Example: 110105491231002 becomes the body 11010519491231002, and its check character is
        // then appended.
        String body = idCard.substring(0, 6) + "19" + idCard.substring(6);
        return body + checkCode(body);
    }

    private static char checkCode(String first17) {
        // Worked: for the first 17 digits 10000000000000000 the sum is 1*7 = 7, and CHECK_CODES[7]
        // is '5'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    private static boolean isValidBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            Calendar min = Calendar.getInstance();
            min.set(1900, Calendar.JANUARY, 1);
            // Dates after now or before 1 January 1900 fail, so a birth date cannot lie in the
            // future.
            return !date.after(new Date()) && !date.before(min.getTime());
        } catch (ParseException e) {
            return false;
        }
    }
}
