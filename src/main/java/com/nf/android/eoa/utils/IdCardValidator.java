/*
 * A static front for IdCardHelper's check; it creates a new helper for each call, since the helper
 * holds no state.
 */
package com.nf.android.eoa.utils;

/**
 * Static check of a resident id number (15 or 18 digits), as IdCardHelper.isValidIdCard.
 */
public class IdCardValidator {

    public static boolean isValidIdCard(String idCard) {
        return new IdCardHelper().isValidIdCard(idCard);
    }
}
